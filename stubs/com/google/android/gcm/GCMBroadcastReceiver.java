/*
 * Stand-in for the GCM client library's GCMBroadcastReceiver (Google's library is not served here): it hands each
 * broadcast of the GCM service to the app's service <package>.GCMIntentService.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {
	@Override
	public final void onReceive(Context context, Intent intent) {
		context.startService(intent.setClassName(context, context.getPackageName() + ".GCMIntentService"));
	}
}

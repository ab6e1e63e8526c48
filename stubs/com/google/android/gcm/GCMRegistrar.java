/*
 * Stand-in for the GCM client library's GCMRegistrar (Google's library is not served here): it checks the device
 * and the manifest, and sends the registration request to the GCM service on the device, whose answer a run
 * delivers as a broadcast.
 */
package com.google.android.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public final class GCMRegistrar {
	private static final String GSF_PACKAGE = "com.google.android.gsf";

	/** Throws when the device has no GCM service. */
	public static void checkDevice(Context context) {
		try {
			context.getPackageManager().getPackageInfo(GSF_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("Device does not have package " + GSF_PACKAGE);
		}
	}

	/** Throws when no receiver of the app takes GCM messages. */
	public static void checkManifest(Context context) {
		Intent receive = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(context.getPackageName());
		if (context.getPackageManager().queryBroadcastReceivers(receive, 0).isEmpty()) {
			throw new IllegalStateException("No receiver for action " + receive.getAction());
		}
	}

	public static String getRegistrationId(Context context) {
		return prefs(context).getString("regId", "");
	}

	static void setRegistrationId(Context context, String registrationId) {
		prefs(context).edit().putString("regId", registrationId).commit();
	}

	public static void register(Context context, String... senderIds) {
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER").setPackage(GSF_PACKAGE);
		intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		intent.putExtra("sender", TextUtils.join(",", senderIds));
		context.startService(intent);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
	}
}

/*
 * Receives GCM callbacks: onRegistered stores the registration token under deviceToken in the
 * app's private preferences, where shikigamics reads it and decides whether to register again.
 * onMessage turns each push into a status-bar notification built from the Ticker, Title, Text and
 * Info extras, and tapping it opens the shikigamics activity. The unregister and error callbacks
 * do nothing.
 */
package com.mivirio.shikigamics;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService{

	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}
	
	

	@Override
	@SuppressLint("NewApi")
	public void onRegistered(Context context, String registrationId) {
		Log.e("GCMIntentService onRegistered", registrationId);
		// Uses the same preference file name as shikigamics and Splash. commit writes
		// synchronously, so the token is stored before the callback returns.
		SharedPreferences pref = context.getSharedPreferences("com.mivirio.shikigamics", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("deviceToken", registrationId);
		editor.commit();
	}

	/**
	 * GCMから端末の登録が解除された時に呼ばれます。
	 * @param context
	 * @param registrationId
	 */
	@Override
	protected void onUnregistered(Context context, String registrationId) {
		

	}

	/**
	 * GCMでエラーが起きた時に呼ばれます。
	 * @param context application's context.
	 * @param errorId error id returned by the GCM service.
	 */
	@Override
	public void onError(Context context, String errorId) {
	}

	/**
	 * GCMからの通知を受けた時に呼ばれます。
	 * @param context application's context.
	 * @param intent intent holding the GCM message.
	 */
	@Override
	protected void onMessage(Context context, Intent intent) {
		
		Bundle extra = intent.getExtras();
		
		//通知バーへの表示
		generateNotification(context, extra);
		
		
	}

	/**
	 * GCMからのメッセージを通知バーに表示する
	 * @param context
	 * @param extra GCMから通知されたメッセージ
	 */
	@SuppressLint("NewApi")
	private static void generateNotification(Context context,Bundle extra) {
		//アプリのActivityを起動するIntentを設定
		Intent intent = new Intent(context,shikigamics.class);

        //通知関連サービスを取得します。
        NotificationManager nm = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        // Uses request code 0 and no flags; the wrapped intent only starts the game activity.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0);
        
        // When expanded, BigTextStyle shows the full Text and the Info summary; when collapsed,
        // the builder's title and text are shown. Posting under the fixed id app_name below
        // replaces any earlier notification from this code.
        Notification notification = new Notification.BigTextStyle(
                new Notification.Builder(context)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setTicker(extra.getString("Ticker"))
                    .setContentTitle(extra.getString("Title"))
                    .setContentText(extra.getString("Text"))
                    .setContentIntent(pIntent)       
                    .setAutoCancel(true)
                )
                
                .bigText(extra.getString("Text"))
                .setBigContentTitle(extra.getString("Title"))
                .setSummaryText(extra.getString("Info"))
                .build();

		//通知の実行
		nm.notify(R.string.app_name, notification);

	}

}

/*
 * Launch screen that plays the bundled splash video only until the game has started once, then
 * hands over to shikigamics. It reads isFirstAccess from the shared preferences, and
 * shikigamics.onCreateView sets that key to "1", so later launches go straight to the game. When
 * the video ends, onCompletion starts the game and finishes this activity, so Back does not return
 * here.
 */
package com.mivirio.shikigamics;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.widget.VideoView;

public class Splash extends Activity implements MediaPlayer.OnCompletionListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences pref = getSharedPreferences("com.mivirio.shikigamics", MODE_PRIVATE);
		Log.v("isFirstAccess", pref.getString("isFirstAccess", "NON"));
		
		// 端末の最初の動作なら
		if (pref.getString("isFirstAccess", "").equals("")) {
			Log.d("videoPath", "android.resource://" + getPackageName() + "/" + "default.mp4");
		
			setContentView(R.layout.splash);
			VideoView video = (VideoView) findViewById(R.id.videoView);
			video.setVideoPath("android.resource://" + getPackageName() + "/" + R.raw.splash);
			video.start();
			video.setOnCompletionListener(this);
		} else {
			Intent intent = new Intent(this, shikigamics.class);
			startActivity(intent);
			finish();
		}

	}

	public void onCompletion(MediaPlayer mediaPlayer) {
		Intent intent = new Intent(this, shikigamics.class);
		startActivity(intent);
		finish();
	}
}

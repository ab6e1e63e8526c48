/*
 * Starts the app through its launcher intent and checks the splash behaviour. On a first launch
 * the splash video plays, and the game activity starts only once it completes. When the
 * first-access preference is already set, the game starts at once with no video view.
 */
package com.mivirio.shikigamics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

/** Starts the app from its launcher activity, as Android does. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	private Splash launch() {
		// Resolving the launch intent from the package checks the manifest's launcher entry rather
		// than naming Splash directly.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.mivirio.shikigamics");
		assertEquals(Splash.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(Splash.class, launcher).setup().get();
	}

	@Test
	public void firstLaunchPlaysTheSplashVideoThenStartsTheGame() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof App);
		Splash splash = launch();
		VideoView video = splash.findViewById(R.id.videoView);
		ShadowVideoView shadow = shadowOf(video);
		assertEquals("android.resource://com.mivirio.shikigamics/" + R.raw.splash, shadow.getVideoPath());
		assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
		// Nothing is started while the video plays.
		assertNull(shadowOf(splash).getNextStartedActivity());

		// Completing the video by hand stands for playback ending. It should start the game and
		// finish the splash.
		shadow.getOnCompletionListener().onCompletion(null);
		assertEquals(shikigamics.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void laterLaunchStartsTheGameAtOnce() {
		// A prior launch is simulated by storing isFirstAccess as "1" in the app's shared
		// preferences before the splash is created.
		RuntimeEnvironment.getApplication().getSharedPreferences("com.mivirio.shikigamics", 0).edit().putString("isFirstAccess", "1").commit();
		Splash splash = launch();
		assertNull(splash.findViewById(R.id.videoView));
		assertEquals(shikigamics.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}

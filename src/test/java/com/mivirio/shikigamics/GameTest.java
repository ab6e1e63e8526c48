/*
 * Tests the game activity's start-up state, resume, vibration and browser calls on a
 * Robolectric-hosted device. After startGame, static members of shikigamics read the activity's
 * context, billing service binding and stored preferences.
 */
package com.mivirio.shikigamics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.view.ViewGroup;
import java.util.UUID;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVibrator;

public class GameTest extends HostedTest {
	@Test
	public void gameStartShowsTheEngineViewAndKeepsWhatTheGameReads() {
		// With only a plain activity as context, the first-access flag reads back empty. Starting
		// the game then sets it to "1".
		shikigamics.context = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals("", shikigamics.getIsFirstAccess());

		shikigamics game = startGame();
		ViewGroup content = game.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertSame(game, shikigamics.context);
		// The same object comes back because the store is a local Binder, so the billing interface
		// is found in-process rather than through a proxy.
		assertSame(store, shikigamics.mService);
		assertEquals("1.0", shikigamics.getAppVersionInJava());
		assertEquals("1", shikigamics.getIsFirstAccess());
		String uuid = shikigamics.getUuid();
		// Round-tripping through UUID.fromString proves the string is well formed. The next
		// assertion shows that each call makes a new one.
		assertEquals(uuid, UUID.fromString(uuid).toString());
		assertNotEquals(uuid, shikigamics.getUuid());
	}

	@Test
	public void resumeClearsTheNotifications() {
		ActivityController<shikigamics> game = Robolectric.buildActivity(shikigamics.class).setup();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is posted under R.string.app_name, the same id that PushTest's message
		// notification uses.
		nm.notify(R.string.app_name, new Notification.Builder(app).setSmallIcon(R.drawable.ic_launcher).build());
		game.pause().resume();
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void vibrations() {
		shikigamics game = startGame();
		ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
		game.eventVib1();
		assertEquals(10, vibrator.getMilliseconds());
		game.eventVib2();
		// A repeat of -1 tells Android to play the 10, 10, 10 pattern once and not loop it.
		assertArrayEquals(new long[] {10, 10, 10}, vibrator.getPattern());
		assertEquals(-1, vibrator.getRepeat());
	}

	@Test
	public void openBrowzerViewsTheUrl() {
		shikigamics game = startGame();
		shikigamics.openBrowzer("https://example.com/news");
		// The view intent is recorded on the game's shadow, so the static openBrowzer starts it
		// from the running game.
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("https://example.com/news"), view.getData());
	}
}

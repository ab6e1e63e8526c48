/*
 * Tests push handling by sending the GCM service's broadcasts by hand. It then follows each one
 * through the receiver into GCMIntentService and checks the registration kept and the notification
 * posted.
 */
package com.mivirio.shikigamics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** The GCM service's side is a broadcast that the test sends; the app's manifest receiver takes it on. */
public class PushTest extends HostedTest {
	private void deliver(Intent broadcast) {
		// Clearing first makes the service started below the one this broadcast caused. It also
		// drops earlier REGISTER requests from what registrations() sees.
		shadowOf(app).clearStartedServices();
		app.sendBroadcast(broadcast.addCategory("com.mivirio.shikigamics"));
		// The receiver runs on the main looper, so it must be idled before its started service can
		// be read.
		ShadowLooper.idleMainLooper();
		Intent handedOn = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), handedOn.getComponent().getClassName());
		// Robolectric records started services but does not run them, so the handed-on intent is
		// handled here directly.
		Robolectric.buildIntentService(GCMIntentService.class, handedOn).create().handleIntent();
	}

	@Test
	public void firstGameStartRegistersAndTheRegistrationIsKept() {
		startGame();
		// The first start sends exactly one REGISTER request, addressed to the GCM framework
		// package.
		assertEquals(List.of("com.google.android.gsf"), registrations());

		deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "token-1"));
		assertEquals("token-1", shikigamics.getDeveceToken());
		startGame();
		// With a registration already kept, a second start sends no new request.
		assertEquals(List.of(), registrations());
	}

	/** The packages that the GCM registration requests went to. */
	private List<String> registrations() {
		return shadowOf(app).getAllStartedServices().stream()
				.filter(i -> "com.google.android.c2dm.intent.REGISTER".equals(i.getAction())).map(Intent::getPackage).toList();
	}

	@Test
	public void messageIsNotifiedAndOpensTheGame() {
		deliver(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("Ticker", "tick").putExtra("Title", "title").putExtra("Text", "text").putExtra("Info", "info"));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Ticker, Title, Text and Info become the ticker, title, text and summary. The
		// notification's id is R.string.app_name, it auto-cancels, and tapping it opens the game
		// activity.
		Notification n = shadowOf(nm).getNotification(R.string.app_name);
		assertEquals("tick", n.tickerText);
		assertEquals("title", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("text", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("info", n.extras.getString(Notification.EXTRA_SUMMARY_TEXT));
		assertEquals(R.drawable.ic_launcher, n.icon);
		assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertEquals(shikigamics.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}

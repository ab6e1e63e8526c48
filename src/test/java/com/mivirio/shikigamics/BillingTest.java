package com.mivirio.shikigamics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** What reached the game's native side is read from the engine stand-in's log. */
public class BillingTest extends HostedTest {
	/**
	 * Gives the messages logged under "Java2Cocos2dx." plus the callback name, in logging order.
	 * The list is empty when nothing was logged.
	 */
	private static List<String> received(String function) {
		return ShadowLog.getLogsForTag("Java2Cocos2dx." + function).stream().map(item -> item.msg).toList();
	}

	@Test
	public void purchaseStartsTheBuyIntentUnlessOwnedOrNotSold() {
		store.sell("gem", "100");
		store.sell("sword", "300");
		store.own("sword");
		shikigamics game = startGame();

		shikigamics.iap_requestPurchasing("unknown");
		shikigamics.purchaseForItemId("sword");
		assertNull(shadowOf(game).getLastIntentSenderRequest());
		assertEquals(List.of("sword"), received("onRestored"));

		shikigamics.iap_requestPurchasing("gem");
		// 1001 is the request code that the purchase results in the next test are sent back under.
		assertEquals(1001, shadowOf(game).getLastIntentSenderRequest().requestCode);
	}

	@Test
	public void purchaseResultReachesTheGameOnlyWhenPaid() {
		shikigamics game = startGame();
		// A cancelled result and a paid result whose data is not JSON are both dropped. Only the
		// paid "gem" result reaches onSuccess.
		game.onActivityResult(1001, Activity.RESULT_CANCELED, new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"no\"}"));
		game.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", "not json"));
		game.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"gem\"}"));
		assertEquals(List.of("gem"), received("onSuccess"));
	}

	@Test
	public void restoreReachesTheGameForEachOwnedItem() {
		startGame();
		shikigamics.startRestore();
		assertEquals(List.of(), received("onMainSceneRestored"));

		store.own("gem");
		store.own("sword");
		shikigamics.startRestore();
		assertEquals(List.of("gem", "sword"), received("onMainSceneRestored"));
	}
}

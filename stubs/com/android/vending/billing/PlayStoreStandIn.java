/*
 * Stand-in for the Google Play Store's billing service (not rebuilt): a run binds it in place of the Play Store.
 * It sells the products it is given and owns none (unpaid) until its caller says that one is owned.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import org.json.JSONObject;

public class PlayStoreStandIn extends IInAppBillingService.Stub {
	private final Context context;
	private final Map<String, String> prices = new HashMap<>();
	private final Set<String> owned = new LinkedHashSet<>();

	public PlayStoreStandIn(Context context) {
		this.context = context;
	}

	public void sell(String productId, String price) {
		prices.put(productId, price);
	}

	public void own(String productId) {
		owned.add(productId);
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<>();
		for (String id : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
			if (prices.containsKey(id)) {
				details.add(new JSONObject(Map.of("productId", id, "price", prices.get(id))).toString());
			}
		}
		Bundle answer = answer(0);
		answer.putStringArrayList("DETAILS_LIST", details);
		return answer;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		if (!prices.containsKey(sku)) {
			return answer(4);
		}
		if (owned.contains(sku)) {
			return answer(7);
		}
		Bundle answer = answer(0);
		Intent buy = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending").putExtra("sku", sku);
		answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, buy, 0));
		return answer;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> data = new ArrayList<>();
		for (String id : owned) {
			// Each record here holds only productId, and the answer carries only
			// INAPP_PURCHASE_DATA_LIST. The Play Store also sends order and token fields, plus
			// INAPP_PURCHASE_ITEM_LIST and INAPP_DATA_SIGNATURE_LIST.
			data.add(new JSONObject(Map.of("productId", id)).toString());
		}
		Bundle answer = answer(0);
		answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		return answer;
	}

	private static Bundle answer(int responseCode) {
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", responseCode);
		return answer;
	}
}

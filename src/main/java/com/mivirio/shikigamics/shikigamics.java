/*
 * Hosts the Cocos2d-x game and bridges it to Android services: Google Play in-app billing, GCM
 * push registration, vibration, browser launch and stored preferences. onCreateView stores the
 * activity in the static context, binds the billing service whose connection callback fills
 * mService, reads the version name and marks the first launch done. The static methods read that
 * shared state, so they work only after onCreateView has run and, for billing, after the service
 * has connected. A purchase leaves through startIntentSenderForResult with request code 1001 and
 * comes back in onActivityResult, which reports the bought product to native code through
 * Java2Cocos2dx.
 */
package com.mivirio.shikigamics;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.Vibrator;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class shikigamics extends Cocos2dxActivity{

    private static native void nativePurchasingResult(boolean p_purchaseSucceeded);

	private static native void nativePurchasingRestoreResult(String p_productionID);

	protected static native void onSuccess(String productId);

	public native void onRestored(String productId);



	/**
	 * Only mServiceConn sets or clears this. It stays null until the bind started in onCreateView
	 * connects, and restore and requestPurchase need it non-null.
	 */
	static IInAppBillingService mService;

	static {
	// Loads the native game library when the class is first loaded, so that the native methods
	// declared here can bind.
	System.loadLibrary("cocos2dcpp");
	}
	/**アプリのバージョン名をここで保持しておく*/
	public static String appVersion = "";



	/**
	 * Shared activity handle set in onCreateView. The static helpers cast it to shikigamics, so
	 * any call made before that point meets null.
	 */
	public static Activity context = null;

    /**
     * Both purchase entry points only forward the product id to requestPurchase on the live
     * activity.
     */
    public static void iap_requestPurchasing(String sku){
    	Log.v("shikigamics", "iap_requestPurchasing");
    	((shikigamics)context).requestPurchase(sku);
    }
    

    public static void purchaseForItemId(String item_id) {
        Log.v("shikigamics class", "purchaseForItemId");
    	((shikigamics)context).requestPurchase(item_id);
    }
    
    
    ////////////////
    //リストア
    //////////////////
    public static String startRestore() {
    	
    	Log.v("shikigamics class", "purchaseForItemId");
    	// Delegates to the instance. Owned products are reported through one onMainSceneRestored
    	// call each, while the returned value is the local sku, which keeps its initial value.
    	return ((shikigamics)context).restore();
    }
    

    
    private String restore() {
    	
        Log.v("shikigamics", "restore");
    	
    	String sku = "";
        try {
            // Asks version 3 of the Play billing API for the owned in-app items. Passing null as
            // the continuation token fetches the first page of results.
            Bundle ownedItems = mService.getPurchases(3, context.getPackageName(), "inapp", null);
            
            ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            
            // Each entry is a purchase JSON string. A malformed entry is logged and skipped, so
            // the remaining entries are still reported.
            for (String thisResponse : ownedSkus) {
                try {
                    JSONObject jsonObject = new JSONObject(thisResponse);



                    Log.v("shikigamics restore sku", sku);
                    
                    //ネイティブコードを呼び出す
                    Java2Cocos2dx.onMainSceneRestored(jsonObject.getString("productId"));
                	
                    

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        
        return sku;
        
    }
    
    
    /**
     * Looks up the product details, then asks Play for a buy intent and, on response 0, launches
     * the purchase screen, whose result comes back in onActivityResult.
     */
    private void requestPurchase(String param_product_id) {
    	
    	
        Log.v("shikigamics class", "requestPurchase:"+param_product_id);

        // 購入アイテムの productId リストを作成して、商品を購入する
        ArrayList<String> skuList = new ArrayList<String> ();
        skuList.add(param_product_id);
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

        Log.v("shikigamics class01", "requestPurchase:"+param_product_id);
        
        try {
            Log.v("shikigamics class02", "requestPurchase:"+param_product_id);

            // Details come back as JSON strings under DETAILS_LIST. A RemoteException here or from
            // getBuyIntent ends the attempt with only a log line.
            Bundle skuDetails = mService.getSkuDetails(3, context.getPackageName(), "inapp", querySkus);
            Log.v("shikigamics class03", "requestPurchase:"+param_product_id);

            ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
            String sku = "";

            Log.v("shikigamics class04", "requestPurchase:"+param_product_id);
            // sku ends as the productId of the last entry, which for the single requested id is
            // normally that id itself. If the list is empty, sku keeps its initial value.
            for (String thisResponse : responseList) {
                JSONObject object = new JSONObject(thisResponse);
                sku = object.getString("productId");
                String price = object.getString("price");


                Log.v("shikigamics sku", sku);
                Log.v("shikigamics price", price);

            }

            Log.v("shikigamics class05", "requestPurchase:"+param_product_id);
            Bundle buyIntentBundle = mService.getBuyIntent(3, context.getPackageName(), sku, "inapp", "YOUR_DEVELOPER_PAYLOAD");
            Log.v("shikigamics class06", "requestPurchase:"+param_product_id);
            int responseCode = buyIntentBundle.getInt("RESPONSE_CODE");
            Log.v("shikigamics class07", "requestPurchase:"+param_product_id);

            Log.v("shikigamics class08 responseCode", Integer.toString(responseCode));

            // Example: a product already bought returns 7, logged as ITEM_ALREADY_OWNED, so native
            // code is told it was restored. Because the next check is separate, 7 also reaches the
            // else branch and its log line. A 0 opens the purchase screen, and any other code is
            // only logged.
            if (responseCode == 7) {
                Java2Cocos2dx.onRestored(sku);
                Log.v("BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED", "BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED");
            }

            if (responseCode == 0) {
                Log.v("shikigamics class09", "requestPurchase:"+param_product_id);
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                try {
                    Log.v("shikigamics class010", "requestPurchase:"+param_product_id);

                    // Request code 1001 must match the check in onActivityResult. The empty Intent
                    // and the zero flags add nothing to the launch.
                    context.startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), 0, 0, 0);

                } catch (IntentSender.SendIntentException e) {
                    Log.v("shikigamics class", "SendIntentException:");
                    e.printStackTrace();
                }

            } else {
                Log.v("shikigamics class" ,"購入不可能:");
            }
            Log.v("shikigamics class11", "requestPurchase:"+param_product_id);
        } catch (JSONException e) {
            Log.v("shikigamics class" ,"JSONException:");
        } catch (RemoteException e) {
            Log.v("shikigamics class" ,"RemoteException:");
            e.printStackTrace();
        }

    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {



    	Log.v("shikigamics class resultCode", Integer.toString(resultCode));
        if (requestCode == 1001) {
            // data can be null, for example when the purchase screen is dismissed, so the extra is
            // read only when data exists.
            String purchaseData = data != null ? data.getStringExtra("INAPP_PURCHASE_DATA") : null;
            if (resultCode == Activity.RESULT_OK) {
                Log.v("shikigamics class", "RESULT_OK");
                Log.v("shikigamics class", Integer.toString(requestCode));

                try {
                    // INAPP_PURCHASE_DATA is a JSON object, and only its productId is passed to
                    // native code. A parse failure is logged as a failed purchase, and native code
                    // is not notified.
                    JSONObject obj = new JSONObject(purchaseData);
                    String sku = obj.getString("productId");
                    
                    //ネイティブコードを呼び出す
                    Java2Cocos2dx.onSuccess(sku);
                    
                    Log.v("shikigamics class onActivityResult", sku);
                    Log.v("shikigamics class" ,"onActivityResult 購入成功:");
                } catch (JSONException e) {
                    Log.v("shikigamics class" ,"onActivityResult 購入失敗:");
                    e.printStackTrace();
                }
            } else {
                Log.v("shikigamics class", "RESULT_NG");
                Log.v("shikigamics class", Integer.toString(requestCode));
            }
        }
    }

   public void eventVib1(){
	    Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
	    // Gives one short pulse of 10 ms.
	    vibrator.vibrate(10);
    } 
    public void eventVib2(){
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // The array alternates off and on times in ms, starting with off: wait 10, vibrate 10,
        // wait 10. The -1 plays the pattern once without repeating.
        long[] pattern = {10,10,10}; // OFF/ON/OFF/ON...
        vibrator.vibrate(pattern, -1);
    } 
    public static String getAppVersionInJava(){

           return appVersion;
    }

    public static String getUuid() {
        
        // Returns a new random UUID on every call and stores none, so a caller that needs a stable
        // id must keep it itself.
        return UUID.randomUUID().toString();
    }
    
    public static void openBrowzer(String Url){
    	// Opens the URL in whatever app handles ACTION_VIEW. It uses the static context, so
    	// onCreateView must have run first.
    	Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(Url));     
    	context.startActivity(i); 
    	}
    
    public static String getDeveceToken(){
    	
    	SharedPreferences pref = context.getSharedPreferences("com.mivirio.shikigamics", MODE_PRIVATE);
    	
    	// Returns the GCM token that GCMIntentService.onRegistered saved, or the empty default if
    	// none has been saved yet.
    	return pref.getString("deviceToken", "");
    }

    
    public static String getIsFirstAccess(){
    	
    	SharedPreferences pref = context.getSharedPreferences("com.mivirio.shikigamics", MODE_PRIVATE);
    	
    	// Returns "1" once onCreateView has run at least once on this install, otherwise the empty
    	// default. Splash reads the same key.
    	return pref.getString("isFirstAccess", "");
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void onResume() {
        super.onResume();


        NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(NOTIFICATION_SERVICE);
        // Clears all of the app's notifications, including those posted by GCMIntentService,
        // whenever the game comes to the foreground.
        mNotificationManager.cancelAll();
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {

        Log.v("shikigamics", "onCreateView");

    	Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
    	// Requests an RGB 5-6-5 surface with no alpha channel, a 16-bit depth buffer and an 8-bit
    	// stencil buffer.
    	glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        // Set here, when the view is created, and the static helpers depend on it from then on.
        context = this;

        //billingサービスに接続
        bindService(new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), mServiceConn, Context.BIND_AUTO_CREATE);
        	
        	//バージョン名を取得
            PackageManager packageManager = Cocos2dxActivity.getContext().getPackageManager();
            PackageInfo packageinfo =null;
            try {
                // If the lookup fails, the exception is swallowed and appVersion keeps its initial
                // empty value.
                packageinfo = packageManager.getPackageInfo("com.mivirio.shikigamics", PackageManager.GET_META_DATA);
                appVersion = packageinfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                
            }        
            
      //デバイストークン未取得なら
    	SharedPreferences pref = getSharedPreferences("com.mivirio.shikigamics", MODE_PRIVATE);
    	// Registers with GCM only while no token is stored. The token arrives later in
    	// GCMIntentService.onRegistered, and once it is saved, later launches skip this block.
    	if (pref.getString("deviceToken", "").equals("")) {   

            // GCM利用したプッシュ通知の準備(GCMへ端末登録)
            GCMRegistrar.checkDevice(this);
            GCMRegistrar.checkManifest(this);
            GCMRegistrar.getRegistrationId(this);
            GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
    	}
            
    	//初回フラグを（少なくとも一度起動後はここをとおるので）立てる
		SharedPreferences.Editor editor = pref.edit();
		// Written on every view creation. From then on, Splash skips the video and goes straight
		// to this activity.
		editor.putString("isFirstAccess", "1");
		editor.commit();

		return glSurfaceView;
    
    
    }
         
    /**
     * Static, so it is shared by every instance of the activity. onServiceConnected wraps the
     * binder as the billing interface and onServiceDisconnected drops it, so a billing call
     * between a disconnect and a reconnect meets null.
     */
    static ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
        }
    };

}

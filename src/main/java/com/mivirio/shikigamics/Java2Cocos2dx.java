/*
 * Native callbacks that report purchased, restored and already-owned products to the game.
 */
package com.mivirio.shikigamics;

public class Java2Cocos2dx {
	
	public static native void onSuccess(String productId); 
	
	public static native void onRestored(String productId);
	
	public static native void onMainSceneRestored(String productId);
}

/*
 * Stand-in for the cocos2d-x engine's Cocos2dxGLSurfaceView (the engine's renderer is not rebuilt): the GL view
 * that the game's scenes are drawn into.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}
}

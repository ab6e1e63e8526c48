/*
 * Stand-in for the game's native library libcocos2dcpp.so (the cocos2d-x engine and the game's scenes are not
 * rebuilt): the JNI functions that Java calls, each handing the product id it got to android.util.Log under the
 * tag "Java2Cocos2dx.<function>", so that a run sees what the game's native side received.
 */
#include <jni.h>

static void received(JNIEnv *env, const char *tag, jstring productId) {
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, tag), productId);
}

JNIEXPORT void JNICALL Java_com_mivirio_shikigamics_Java2Cocos2dx_onSuccess(JNIEnv *env, jclass cls, jstring productId) {
	received(env, "Java2Cocos2dx.onSuccess", productId);
}

JNIEXPORT void JNICALL Java_com_mivirio_shikigamics_Java2Cocos2dx_onRestored(JNIEnv *env, jclass cls, jstring productId) {
	received(env, "Java2Cocos2dx.onRestored", productId);
}

JNIEXPORT void JNICALL Java_com_mivirio_shikigamics_Java2Cocos2dx_onMainSceneRestored(JNIEnv *env, jclass cls, jstring productId) {
	received(env, "Java2Cocos2dx.onMainSceneRestored", productId);
}

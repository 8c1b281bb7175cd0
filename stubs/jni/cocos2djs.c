/* Stand-in for the engine's native library (libcocos2djs.so), which the tree does not hold.
 * Built with gcc during the Maven build and loaded by Cocos2dxActivity with System.loadLibrary.
 * Each native method of org.cocos2dx.lib records its call as a log line (android.util.Log, tag
 * "cocos2djs") and does nothing else. */
#include <jni.h>
#include <stdio.h>

static void logCall(JNIEnv *env, const char *call, jstring text)
{
    char line[512];
    const char *s = text ? (*env)->GetStringUTFChars(env, text, NULL) : NULL;
    snprintf(line, sizeof line, "%s%s%s", call, s ? " " : "", s ? s : "");
    if (s) (*env)->ReleaseStringUTFChars(env, text, s);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "cocos2djs"), (*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_B_b(JNIEnv *env, jclass cls, jint focusChange)
{
    char call[64];
    snprintf(call, sizeof call, "onAudioFocusChange(%d)", focusChange);
    logCall(env, call, NULL);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_Cocos2dxWebViewHelper__1onJsCallback(JNIEnv *env, jclass cls, jint index, jstring message)
{
    char call[64];
    snprintf(call, sizeof call, "onJsCallback(%d)", index);
    logCall(env, call, message);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_Cocos2dxWebViewHelper__1didFinishLoading(JNIEnv *env, jclass cls, jint index, jstring url)
{
    char call[64];
    snprintf(call, sizeof call, "didFinishLoading(%d)", index);
    logCall(env, call, url);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_Cocos2dxEditBox_onKeyboardInputNative(JNIEnv *env, jclass cls, jstring text)
{
    logCall(env, "onKeyboardInput", text);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_Cocos2dxDownloader_nativeOnFinish(JNIEnv *env, jobject self, jint id, jint taskId, jint errCode, jstring errStr, jbyteArray data)
{
    char call[96];
    snprintf(call, sizeof call, "nativeOnFinish(%d, %d, %d)", id, taskId, errCode);
    logCall(env, call, errStr);
}

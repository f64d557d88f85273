/*
 * Stand-in for the native library "dalnevo" loaded by com.dalnevo.android.mode.DalnevoMode.
 * It hands out TEST keys only (no production secrets): a 24-character 3DES key, an 8-character
 * CBC IV and an app key. The passport stand-in server reads the same keys through DalnevoMode.
 */
#include <jni.h>

static const char KEY[] = "WeKeyStandInTestKey24chr"; /* 24 ASCII characters */
static const char IV[] = "TestIV08";                  /* 8 ASCII characters */
static const char APP_KEY[] = "wekey-standin-test-appkey";

JNIEXPORT jstring JNICALL
Java_com_dalnevo_android_mode_DalnevoMode_getDalneVoKey(JNIEnv *env, jobject self)
{
	(void)self;
	return (*env)->NewStringUTF(env, KEY);
}

JNIEXPORT jstring JNICALL
Java_com_dalnevo_android_mode_DalnevoMode_getDalneVoIV(JNIEnv *env, jobject self)
{
	(void)self;
	return (*env)->NewStringUTF(env, IV);
}

JNIEXPORT jstring JNICALL
Java_com_dalnevo_android_mode_DalnevoMode_getDalneVoAppKey(JNIEnv *env, jobject self)
{
	(void)self;
	return (*env)->NewStringUTF(env, APP_KEY);
}

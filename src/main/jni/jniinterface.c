/* The app's native library: net.SocketClient loads it through jni.NativeLoader; it declares no native method. */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
	return JNI_VERSION_1_6;
}

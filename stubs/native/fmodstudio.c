/* Stand-in for the FMOD Studio library (libfmodstudio, loaded after libfmod): a loadable JNI library that plays no sound. */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}

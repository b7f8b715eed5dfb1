/*
 * Stand-in for the native key library "wlqq_security" that com.solnorix.encrypt.DESUtils loads.
 * getKey answers the key from the setting: the Java system property "wlqq.security.key", else the
 * environment variable WLQQ_SECURITY_KEY; with neither set it throws IllegalStateException.
 */
#include <jni.h>
#include <stdlib.h>

JNIEXPORT jstring JNICALL
Java_com_solnorix_encrypt_DESUtils_getKey(JNIEnv *env, jclass cls, jobject context)
{
    jclass systemClass = (*env)->FindClass(env, "java/lang/System");
    if (systemClass != NULL) {
        jmethodID getProperty = (*env)->GetStaticMethodID(env, systemClass, "getProperty",
                                                          "(Ljava/lang/String;)Ljava/lang/String;");
        if (getProperty != NULL) {
            jstring name = (*env)->NewStringUTF(env, "wlqq.security.key");
            jstring value = (jstring) (*env)->CallStaticObjectMethod(env, systemClass, getProperty, name);
            (*env)->DeleteLocalRef(env, name);
            if ((*env)->ExceptionCheck(env)) {
                return NULL;
            }
            if (value != NULL && (*env)->GetStringUTFLength(env, value) > 0) {
                return value;
            }
        }
    }
    const char *key = getenv("WLQQ_SECURITY_KEY");
    if (key != NULL && key[0] != '\0') {
        return (*env)->NewStringUTF(env, key);
    }
    jclass error = (*env)->FindClass(env, "java/lang/IllegalStateException");
    if (error != NULL) {
        (*env)->ThrowNew(env, error,
                         "no key: set system property wlqq.security.key or env WLQQ_SECURITY_KEY");
    }
    return NULL;
}

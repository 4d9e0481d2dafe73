/*
 * Stand-in for the game engine, the native library LOLI2, which is not part of this project.
 * It implements every native method of MainActivity: each call is logged with its arguments
 * through android.util.Log (tag LOLI2), and the engine's edit text is kept: insertText appends,
 * deleteBackward drops the last whole character, getEditString returns it and init empties it.
 * init, render and framemove answer true. Strings are kept in the JVM's modified UTF-8.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define TEXT_MAX 4096

static char text[TEXT_MAX];
static size_t text_len = 0;

static void log_line(JNIEnv *env, const char *line)
{
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "LOLI2"), (*env)->NewStringUTF(env, line));
}

static void log_string(JNIEnv *env, const char *prefix, jstring value)
{
    char line[TEXT_MAX + 64];
    const char *chars = value ? (*env)->GetStringUTFChars(env, value, NULL) : "null";
    snprintf(line, sizeof line, "%s%s", prefix, chars);
    if (value)
        (*env)->ReleaseStringUTFChars(env, value, chars);
    log_line(env, line);
}

/* The start of the character that ends at end: past continuation bytes (10xxxxxx) to the lead
 * byte, and past a high surrogate too when the lead byte began a low one (ED B0..BF). */
static size_t char_start(size_t end)
{
    size_t start = end;
    while (start > 0 && (text[--start] & 0xC0) == 0x80)
        ;
    if (end - start == 3 && (unsigned char)text[start] == 0xED && (unsigned char)text[start + 1] >= 0xB0
        && start >= 3 && (unsigned char)text[start - 3] == 0xED && ((unsigned char)text[start - 2] & 0xF0) == 0xA0)
        start -= 3;
    return start;
}

JNIEXPORT jboolean JNICALL Java_com_velberia_mobile3d_iloli91_MainActivity_init(JNIEnv *env, jobject self)
{
    text_len = 0;
    text[0] = '\0';
    log_line(env, "init");
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_velberia_mobile3d_iloli91_MainActivity_GameBecomeActive(JNIEnv *env, jobject self)
{
    log_line(env, "GameBecomeActive");
}

JNIEXPORT void JNICALL Java_com_velberia_mobile3d_iloli91_MainActivity_GameResignActive(JNIEnv *env, jobject self)
{
    log_line(env, "GameResignActive");
}

JNIEXPORT void JNICALL Java_com_velberia_mobile3d_iloli91_MainActivity_cleanup(JNIEnv *env, jobject self)
{
    log_line(env, "cleanup");
}

JNIEXPORT jboolean JNICALL Java_com_velberia_mobile3d_iloli91_MainActivity_render(JNIEnv *env, jobject self)
{
    log_line(env, "render");
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_velberia_mobile3d_iloli91_MainActivity_onResize(JNIEnv *env, jobject self,
    jint width, jint height, jfloat density, jint orientation)
{
    char line[128];
    snprintf(line, sizeof line, "onResize %d %d %g %d", width, height, density, orientation);
    log_line(env, line);
}

JNIEXPORT jboolean JNICALL Java_com_velberia_mobile3d_iloli91_MainActivity_keyEvent(JNIEnv *env, jobject self,
    jint action, jint keyCode, jobject event)
{
    char line[64];
    snprintf(line, sizeof line, "keyEvent %d %d", action, keyCode);
    log_line(env, line);
    return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_velberia_mobile3d_iloli91_MainActivity_onTouch(JNIEnv *env, jobject self, jbyteArray touch)
{
    jsize count = touch ? (*env)->GetArrayLength(env, touch) : 0;
    char line[2 * TEXT_MAX + 16] = "onTouch ";
    size_t pos = strlen(line);
    jbyte *bytes = count ? (*env)->GetByteArrayElements(env, touch, NULL) : NULL;
    for (jsize i = 0; i < count && pos + 3 < sizeof line; i++)
        pos += snprintf(line + pos, sizeof line - pos, "%02x", (unsigned char)bytes[i]);
    if (bytes)
        (*env)->ReleaseByteArrayElements(env, touch, bytes, JNI_ABORT);
    log_line(env, line);
}

JNIEXPORT void JNICALL Java_com_velberia_mobile3d_iloli91_MainActivity_insertText(JNIEnv *env, jobject self, jstring value)
{
    if (value) {
        const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
        size_t len = strlen(chars);
        if (text_len + len < TEXT_MAX) {
            memcpy(text + text_len, chars, len + 1);
            text_len += len;
        }
        (*env)->ReleaseStringUTFChars(env, value, chars);
    }
    log_string(env, "insertText ", value);
}

JNIEXPORT void JNICALL Java_com_velberia_mobile3d_iloli91_MainActivity_deleteBackward(JNIEnv *env, jobject self)
{
    text_len = char_start(text_len);
    text[text_len] = '\0';
    log_line(env, "deleteBackward");
}

JNIEXPORT jboolean JNICALL Java_com_velberia_mobile3d_iloli91_MainActivity_multitouchEvent(JNIEnv *env, jobject self,
    jint action, jint count, jfloatArray inputs, jint changed, jobject event)
{
    char line[96];
    snprintf(line, sizeof line, "multitouchEvent %d %d %d", action, count, changed);
    log_line(env, line);
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_velberia_mobile3d_iloli91_MainActivity_framemove(JNIEnv *env, jobject self)
{
    log_line(env, "framemove");
    return JNI_TRUE;
}

JNIEXPORT jstring JNICALL Java_com_velberia_mobile3d_iloli91_MainActivity_getEditString(JNIEnv *env, jobject self)
{
    log_line(env, "getEditString");
    return (*env)->NewStringUTF(env, text);
}

JNIEXPORT void JNICALL Java_com_velberia_mobile3d_iloli91_MainActivity_SendSpecialMessage(JNIEnv *env, jobject self,
    jint type, jstring content)
{
    char prefix[48];
    snprintf(prefix, sizeof prefix, "SendSpecialMessage %d ", type);
    log_string(env, prefix, content);
}

/*
 * Stand-in for the game's native C++ engine (libBingoCity-New.so), which is not rebuilt here.
 * It holds the JNI functions of the native methods the Java code calls, and nothing of the game:
 * each prints its name and arguments on one line to standard error and keeps the line, which
 * engine.EngineLog.lines() hands back. nativeGetUserId answers the id of the last nativeLoginResult,
 * else the user id given to nativeGameOpen; nativeGetPurchase answers 0.
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static char *log_text;
static size_t log_len;
static char *open_id, *login_id;

typedef struct { char text[8192]; size_t len; } Line;

static void put(Line *line, const char *fmt, ...) {
    va_list ap;
    va_start(ap, fmt);
    int n = vsnprintf(line->text + line->len, sizeof line->text - line->len, fmt, ap);
    va_end(ap);
    if (n > 0) line->len += (size_t) n < sizeof line->text - line->len ? (size_t) n : sizeof line->text - line->len - 1;
}

static void put_text(Line *line, const unsigned char *text, size_t len) {
    put(line, "\"");
    for (size_t i = 0; i < len; i++) put(line, text[i] >= 32 && text[i] < 127 ? "%c" : "\\x%02x", text[i]);
    put(line, "\"");
}

static char *copy(JNIEnv *env, jstring s) {
    if (s == NULL) return NULL;
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    char *result = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return result;
}

/* Records one call. types: i int, s String, b byte[], I int[], J long[]. */
static void record(JNIEnv *env, const char *name, const char *types, ...) {
    Line line = {.len = 0};
    va_list ap;
    va_start(ap, types);
    put(&line, "%s(", name);
    for (const char *t = types; *t; t++) {
        if (t != types) put(&line, ", ");
        if (*t == 'i') { put(&line, "%d", va_arg(ap, jint)); continue; }
        jobject value = va_arg(ap, jobject);
        if (value == NULL) { put(&line, "null"); continue; }
        jsize n = *t == 's' ? 0 : (*env)->GetArrayLength(env, value);
        if (*t == 's') {
            char *s = copy(env, value);
            put_text(&line, (unsigned char *) s, strlen(s));
            free(s);
        } else if (*t == 'b') {
            jbyte *bytes = (*env)->GetByteArrayElements(env, value, NULL);
            put_text(&line, (unsigned char *) bytes, (size_t) n);
            (*env)->ReleaseByteArrayElements(env, value, bytes, JNI_ABORT);
        } else {
            put(&line, "[");
            for (jsize i = 0; i < n; i++) {
                jlong v;
                if (*t == 'I') { jint x; (*env)->GetIntArrayRegion(env, value, i, 1, &x); v = x; }
                else (*env)->GetLongArrayRegion(env, value, i, 1, &v);
                put(&line, i ? ", %lld" : "%lld", (long long) v);
            }
            put(&line, "]");
        }
    }
    va_end(ap);
    put(&line, ")\n");
    pthread_mutex_lock(&lock);
    fputs(line.text, stderr);
    log_text = realloc(log_text, log_len + line.len + 1);
    memcpy(log_text + log_len, line.text, line.len + 1);
    log_len += line.len;
    pthread_mutex_unlock(&lock);
}

static void keep_id(JNIEnv *env, char **slot, jstring id) {
    char *copied = copy(env, id);
    pthread_mutex_lock(&lock);
    free(*slot);
    *slot = copied;
    pthread_mutex_unlock(&lock);
}

#define ENGINE(ret, name) JNIEXPORT ret JNICALL Java_kr_co_tk_game_BaseGameView_##name

ENGINE(jint, nativeGetPurchase)(JNIEnv *env, jclass c) { record(env, "nativeGetPurchase", ""); return 0; }
ENGINE(void, nativeGameOpen)(JNIEnv *env, jclass c, jstring path, jstring gcmId, jstring userId, jstring name, jstring oldId) {
    record(env, "nativeGameOpen", "sssss", path, gcmId, userId, name, oldId);
    keep_id(env, &open_id, userId);
}
ENGINE(void, nativeOnTouch)(JNIEnv *env, jclass c, jint type, jint x, jint y) { record(env, "nativeOnTouch", "iii", type, x, y); }
ENGINE(void, nativeScreenCreate)(JNIEnv *env, jclass c, jint svWidth, jint svHeight, jint lcdWidth, jint lcdHeight) {
    record(env, "nativeScreenCreate", "iiii", svWidth, svHeight, lcdWidth, lcdHeight);
}
ENGINE(void, nativeScreenChange)(JNIEnv *env, jclass c, jint w, jint h) { record(env, "nativeScreenChange", "ii", w, h); }
ENGINE(void, nativeUpdate)(JNIEnv *env, jclass c) { record(env, "nativeUpdate", ""); }
ENGINE(void, nativeOnBackPress)(JNIEnv *env, jclass c) { record(env, "nativeOnBackPress", ""); }
ENGINE(void, nativeGameShow)(JNIEnv *env, jclass c) { record(env, "nativeGameShow", ""); }
ENGINE(void, nativeGameHide)(JNIEnv *env, jclass c) { record(env, "nativeGameHide", ""); }
ENGINE(void, nativeGameClose)(JNIEnv *env, jclass c) { record(env, "nativeGameClose", ""); }
ENGINE(void, nativeGameInput)(JNIEnv *env, jclass c, jstring text) { record(env, "nativeGameInput", "s", text); }
ENGINE(void, nativeGameInputByte)(JNIEnv *env, jclass c, jbyteArray text) { record(env, "nativeGameInputByte", "b", text); }
ENGINE(void, nativeGameInputUpdate)(JNIEnv *env, jclass c, jbyteArray text) { record(env, "nativeGameInputUpdate", "b", text); }
ENGINE(void, nativeSetFcmId)(JNIEnv *env, jclass c, jstring id) { record(env, "nativeSetFcmId", "s", id); }
ENGINE(void, nativeSetSchemeParam)(JNIEnv *env, jclass c, jstring scheme) { record(env, "nativeSetSchemeParam", "s", scheme); }
ENGINE(void, nativeSendMessage)(JNIEnv *env, jclass c, jint cmd, jint resp, jint error) { record(env, "nativeSendMessage", "iii", cmd, resp, error); }
ENGINE(jstring, nativeGetUserId)(JNIEnv *env, jclass c) {
    record(env, "nativeGetUserId", "");
    pthread_mutex_lock(&lock);
    const char *id = login_id ? login_id : open_id;
    jstring result = id ? (*env)->NewStringUTF(env, id) : NULL;
    pthread_mutex_unlock(&lock);
    return result;
}
ENGINE(void, nativeShowKeyboard)(JNIEnv *env, jclass c, jint count, jint height) { record(env, "nativeShowKeyboard", "ii", count, height); }
ENGINE(void, nativeLoginResult)(JNIEnv *env, jclass c, jstring id, jstring name, jstring email, jstring gender, jint nGender, jint nLogin) {
    record(env, "nativeLoginResult", "ssssii", id, name, email, gender, nGender, nLogin);
    keep_id(env, &login_id, id);
}
ENGINE(void, nativeItemResult)(JNIEnv *env, jclass c, jstring key, jint value) { record(env, "nativeItemResult", "si", key, value); }
ENGINE(void, nativeGameFBFriend)(JNIEnv *env, jclass c, jlongArray ids, jbyteArray names, jintArray sexes, jstring picUrl, jintArray appUsers) {
    record(env, "nativeGameFBFriend", "JbIsI", ids, names, sexes, picUrl, appUsers);
}
ENGINE(void, nativeGameFBShare)(JNIEnv *env, jclass c, jint success) { record(env, "nativeGameFBShare", "i", success); }
ENGINE(void, nativeGameFBInviteFriend)(JNIEnv *env, jclass c, jstring token, jbyteArray names, jintArray sexes, jstring picUrl, jintArray appUsers) {
    record(env, "nativeGameFBInviteFriend", "sbIsI", token, names, sexes, picUrl, appUsers);
}
ENGINE(void, nativeGameFBInvite)(JNIEnv *env, jclass c, jint success) { record(env, "nativeGameFBInvite", "i", success); }
ENGINE(void, nativeItemDialogHide)(JNIEnv *env, jclass c) { record(env, "nativeItemDialogHide", ""); }
ENGINE(void, nativeLogoutResult)(JNIEnv *env, jclass c) { record(env, "nativeLogoutResult", ""); }

JNIEXPORT jstring JNICALL Java_engine_EngineLog_lines(JNIEnv *env, jclass c) {
    pthread_mutex_lock(&lock);
    jstring result = (*env)->NewStringUTF(env, log_text ? log_text : "");
    pthread_mutex_unlock(&lock);
    return result;
}

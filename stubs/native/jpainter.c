/*
 * Stand-in for the host program's bridge library jpainter.dll (the C++ IDE that drives the
 * painter is not part of this project). It implements the Java side's native methods only:
 * the host's request queue is standard input, one request a line, and whatever reaches the
 * host is printed on standard output, one line each.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static void print_string(JNIEnv *env, const char *prefix, jstring s, const char *suffix)
{
    const char *text = s != NULL ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
    printf("%s%s%s", prefix, text != NULL ? text : "null", suffix);
    if (text != NULL)
        (*env)->ReleaseStringUTFChars(env, s, text);
}

static void property_changed(JNIEnv *env, jobject source, jstring name)
{
    jclass cls = (*env)->GetObjectClass(env, source);
    jmethodID getName = (*env)->GetMethodID(env, (*env)->FindClass(env, "java/lang/Class"),
                                            "getName", "()Ljava/lang/String;");
    print_string(env, "property changed: ", name, "");
    print_string(env, " on ", (jstring)(*env)->CallObjectMethod(env, cls, getName), "\n");
    fflush(stdout);
}

JNIEXPORT jint JNICALL Java_zalroto_painter_Painter_GetNextRequest(JNIEnv *env, jclass cls, jint level)
{
    char line[4096];
    if (fgets(line, sizeof line, stdin) == NULL)
        return 1;
    line[strcspn(line, "\r\n")] = '\0';
    printf("request (level %d): %s\n", (int)level, line);
    fflush(stdout);
    return strcmp(line, "quit") == 0 ? 1 : 0;
}

JNIEXPORT void JNICALL Java_zalroto_painter_MSPainterForm_SetJavaFormPointer(JNIEnv *env, jobject form, jint fptr)
{
    printf("form pointer: %d\n", (int)fptr);
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_zalroto_painter_PainterForm_notifyActionPerformed(JNIEnv *env, jobject form, jstring command)
{
    print_string(env, "action: ", command, "\n");
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_zalroto_painter_PainterForm_NotifyPropertyChanged(JNIEnv *env, jobject form, jobject source, jstring name)
{
    property_changed(env, source, name);
}

JNIEXPORT void JNICALL Java_zalroto_painter_CustomizerForm_NotifyPropertyChanged(JNIEnv *env, jobject form, jobject source, jstring name)
{
    property_changed(env, source, name);
}

JNIEXPORT void JNICALL Java_zalroto_painter_CustomPropertyEditorForm_NotifyPropertyChanged(JNIEnv *env, jobject form, jobject source, jstring name)
{
    property_changed(env, source, name);
}

JNIEXPORT void JNICALL Java_zalroto_debugger_Helper_PrintCallBack(JNIEnv *env, jobject helper, jstring text)
{
    print_string(env, "", text, "\n");
    fflush(stdout);
}

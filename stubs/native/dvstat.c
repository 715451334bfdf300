/* Stand-in for the risk plug-in's native library libdvstat: plain JNI answers for SYControlNativeMethod, AntiMemHack and BridgeCheatingDetector. */
#include <jni.h>
#include <dirent.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/time.h>
#include <sys/utsname.h>
#include <unistd.h>

typedef struct { char *text; size_t length, size; } Buffer;

static void put(Buffer *b, const char *s, size_t n) {
    if (b->length + n + 1 > b->size) {
        b->size = (b->length + n + 1) * 2;
        b->text = realloc(b->text, b->size);
    }
    memcpy(b->text + b->length, s, n);
    b->length += n;
    b->text[b->length] = 0;
}

static void puts_(Buffer *b, const char *s) { put(b, s, strlen(s)); }

static void put_json(Buffer *b, const char *s, size_t n) {
    char escape[8];
    puts_(b, "\"");
    for (size_t i = 0; i < n; i++) {
        unsigned char c = (unsigned char) s[i];
        if (c == '"' || c == '\\') { escape[0] = '\\'; escape[1] = c; put(b, escape, 2); }
        else if (c < 0x20) { snprintf(escape, sizeof escape, "\\u%04x", c); puts_(b, escape); }
        else put(b, (const char *) &c, 1);
    }
    puts_(b, "\"");
}

static Buffer read_file(const char *path, size_t limit) {
    Buffer b = {0};
    char chunk[4096];
    FILE *f = fopen(path, "r");
    puts_(&b, "");
    if (!f) return b;
    size_t n;
    while (b.length < limit && (n = fread(chunk, 1, sizeof chunk, f)) > 0) put(&b, chunk, n);
    fclose(f);
    return b;
}

static jstring answer(JNIEnv *env, Buffer *b) {
    jstring s = (*env)->NewStringUTF(env, b->text ? b->text : "");
    free(b->text);
    return s;
}

static jstring call_string(JNIEnv *env, jobject target, const char *name) {
    jclass cls = (*env)->GetObjectClass(env, target);
    jmethodID m = (*env)->GetMethodID(env, cls, name, "()Ljava/lang/String;");
    return m ? (*env)->CallObjectMethod(env, target, m) : NULL;
}

/* SYControlNativeMethod: domain and paths from the same setting as the stand-in server */

static jstring server_base(JNIEnv *env) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, "security.server.url"),
                                          (*env)->NewStringUTF(env, "http://127.0.0.1:8765"));
}

JNIEXPORT jstring JNICALL Java_com_sy_check_plugin_utils_SYControlNativeMethod_nativeGetSecureDomain(JNIEnv *env, jclass c) {
    return server_base(env);
}

JNIEXPORT jstring JNICALL Java_com_sy_check_plugin_utils_SYControlNativeMethod_nativeGetSecureInitPath(JNIEnv *env, jclass c) {
    return (*env)->NewStringUTF(env, "risk/init");
}

JNIEXPORT jstring JNICALL Java_com_sy_check_plugin_utils_SYControlNativeMethod_nativeGetSecureReportPath(JNIEnv *env, jclass c) {
    return (*env)->NewStringUTF(env, "risk/report");
}

JNIEXPORT jstring JNICALL Java_com_sy_check_plugin_utils_SYControlNativeMethod_nativeCollectEnvEvidence(JNIEnv *env, jclass c) {
    Buffer b = {0}, file;
    char line[4096], number[64];
    int libraries = 0, connections = -1;
    puts_(&b, "{\"in_raw\":");
    file = read_file("/proc/bus/input/devices", 65536);
    put_json(&b, file.text, file.length);
    free(file.text);
    FILE *f = fopen("/proc/net/tcp", "r");
    while (f && fgets(line, sizeof line, f)) connections++;
    if (f) fclose(f);
    f = fopen("/proc/self/maps", "r");
    while (f && fgets(line, sizeof line, f)) if (strstr(line, ".so")) libraries++;
    if (f) fclose(f);
    snprintf(number, sizeof number, ",\"nt\":{\"tcp\":%d}", connections < 0 ? 0 : connections);
    puts_(&b, number);
    snprintf(number, sizeof number, ",\"so\":{\"mapped\":%d}", libraries);
    puts_(&b, number);
    snprintf(number, sizeof number, ",\"vm\":{\"uid\":%d,\"pid\":%d}", (int) getuid(), (int) getpid());
    puts_(&b, number);
    puts_(&b, ",\"cgroup\":");
    file = read_file("/proc/self/cgroup", 1024);
    char *end = strchr(file.text, '\n');
    put_json(&b, file.text, end ? (size_t) (end - file.text) : file.length);
    free(file.text);
    puts_(&b, ",\"cmdline\":");
    file = read_file("/proc/self/cmdline", 1024);
    for (size_t i = 0; i + 1 < file.length; i++) if (!file.text[i]) file.text[i] = ' ';
    put_json(&b, file.text, file.length ? strlen(file.text) : 0);
    free(file.text);
    puts_(&b, ",\"cwd\":");
    if (!getcwd(line, sizeof line)) line[0] = 0;
    put_json(&b, line, strlen(line));
    puts_(&b, "}");
    return answer(env, &b);
}

JNIEXPORT jstring JNICALL Java_com_sy_check_plugin_utils_SYControlNativeMethod_nativeCollectSignatureEvidence(JNIEnv *env, jclass c, jobject context) {
    Buffer b = {0};
    const char *keys[] = {"pkg", "getPackageName", "code_path", "getPackageCodePath"};
    puts_(&b, "{");
    for (int i = 0; i < 4; i += 2) {
        jstring value = call_string(env, context, keys[i + 1]);
        const char *text = value ? (*env)->GetStringUTFChars(env, value, NULL) : "";
        if (i) puts_(&b, ",");
        put_json(&b, keys[i], strlen(keys[i]));
        puts_(&b, ":");
        put_json(&b, text, strlen(text));
        if (value) (*env)->ReleaseStringUTFChars(env, value, text);
    }
    puts_(&b, "}");
    return answer(env, &b);
}

JNIEXPORT jstring JNICALL Java_com_sy_check_plugin_utils_SYControlNativeMethod_nativeGetSystemProps(JNIEnv *env, jclass c) {
    Buffer b = {0};
    struct utsname u;
    uname(&u);
    puts_(&b, "{\"hardware\":");
    put_json(&b, u.machine, strlen(u.machine));
    puts_(&b, ",\"kernel\":");
    put_json(&b, u.release, strlen(u.release));
    puts_(&b, "}");
    return answer(env, &b);
}

JNIEXPORT jstring JNICALL Java_com_sy_check_plugin_utils_SYControlNativeMethod_nativeLlxd(JNIEnv *env, jclass c, jobject context, jstring seed, jstring evidence) {
    return seed;
}

JNIEXPORT jstring JNICALL Java_com_sy_check_plugin_utils_SYControlNativeMethod_nativeXxsd(JNIEnv *env, jclass c, jobject context, jstring seed, jstring evidence) {
    return seed;
}

JNIEXPORT jstring JNICALL Java_com_sy_check_plugin_utils_SYControlNativeMethod_nativeWwtw(JNIEnv *env, jclass c, jobject context) {
    char text[32];
    struct timeval now;
    gettimeofday(&now, NULL);
    snprintf(text, sizeof text, "%lld", (long long) now.tv_sec * 1000 + now.tv_usec / 1000);
    return (*env)->NewStringUTF(env, text);
}

/* AntiMemHack: bait values checked every period; a changed bait or an attached tracer goes up to onRisk */

static JavaVM *vm;
static jclass guard_class;
static int bait_count, period_ms, risk_score;
static volatile int guard_running;
static int *baits;
static pthread_t guard_thread;

static int tracer_pid(void) {
    char line[256];
    int pid = 0;
    FILE *f = fopen("/proc/self/status", "r");
    while (f && fgets(line, sizeof line, f)) if (!strncmp(line, "TracerPid:", 10)) pid = atoi(line + 10);
    if (f) fclose(f);
    return pid;
}

static void risk(JNIEnv *env, int score, const char *category, const char *description) {
    jmethodID on_risk = (*env)->GetStaticMethodID(env, guard_class, "onRisk", "(ILjava/lang/String;Ljava/lang/String;)V");
    risk_score = score;
    jstring type = (*env)->NewStringUTF(env, category), text = (*env)->NewStringUTF(env, description);
    (*env)->CallStaticVoidMethod(env, guard_class, on_risk, score, type, text);
    (*env)->ExceptionClear(env);
    (*env)->DeleteLocalRef(env, type);
    (*env)->DeleteLocalRef(env, text);
}

static void *guard_loop(void *unused) {
    JNIEnv *env;
    char text[96];
    (*vm)->AttachCurrentThread(vm, (void **) &env, NULL);
    while (guard_running) {
        for (int i = 0; i < bait_count; i++) {
            if (baits[i] != 0x5A5A0000 + i) {
                snprintf(text, sizeof text, "bait %d changed to %d", i, baits[i]);
                risk(env, 90, "mem_scan_res", text);
                baits[i] = 0x5A5A0000 + i;
            }
        }
        int tracer = tracer_pid();
        if (tracer) {
            snprintf(text, sizeof text, "TracerPid=%d", tracer);
            risk(env, 70, "ptrace_attach", text);
        }
        for (int waited = 0; guard_running && waited < period_ms; waited += 50) usleep(50000);
    }
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

JNIEXPORT jint JNICALL Java_com_sy_check_plugin_utils_AntiMemHack_nativeTestConnection(JNIEnv *env, jclass c) {
    return 1;
}

JNIEXPORT void JNICALL Java_com_sy_check_plugin_utils_AntiMemHack_nativeInit(JNIEnv *env, jclass c, jint count, jint period, jboolean debug) {
    (*env)->GetJavaVM(env, &vm);
    if (!guard_class) guard_class = (*env)->NewGlobalRef(env, c);
    if (guard_running) return;
    free(baits);
    bait_count = count > 0 ? count : 1;
    period_ms = period > 0 ? period : 800;
    baits = malloc(sizeof(int) * bait_count);
    for (int i = 0; i < bait_count; i++) baits[i] = 0x5A5A0000 + i;
}

JNIEXPORT void JNICALL Java_com_sy_check_plugin_utils_AntiMemHack_nativeStart(JNIEnv *env, jclass c) {
    if (guard_running || !baits) return;
    guard_running = 1;
    pthread_create(&guard_thread, NULL, guard_loop, NULL);
}

JNIEXPORT void JNICALL Java_com_sy_check_plugin_utils_AntiMemHack_nativeStop(JNIEnv *env, jclass c) {
    if (!guard_running) return;
    guard_running = 0;
    pthread_join(guard_thread, NULL);
}

JNIEXPORT void JNICALL Java_com_sy_check_plugin_utils_AntiMemHack_nativeCleanup(JNIEnv *env, jclass c) {
    if (guard_running) return;
    free(baits);
    baits = NULL;
    bait_count = 0;
}

JNIEXPORT jint JNICALL Java_com_sy_check_plugin_utils_AntiMemHack_nativeGetBaitValue32(JNIEnv *env, jclass c) {
    return baits ? baits[0] : 0;
}

JNIEXPORT jlong JNICALL Java_com_sy_check_plugin_utils_AntiMemHack_nativeGetBaitAddr32(JNIEnv *env, jclass c) {
    return (jlong) (intptr_t) baits;
}

JNIEXPORT jint JNICALL Java_com_sy_check_plugin_utils_AntiMemHack_nativeGetRiskScore(JNIEnv *env, jclass c) {
    return risk_score;
}

/* BridgeCheatingDetector: polls /dev/input and rescans the input devices when a node appears */

static jclass detector_class;
static volatile int probe_running;
static int probe_interval;
static pthread_t probe_thread;

static int input_nodes(void) {
    int n = 0;
    struct dirent *entry;
    DIR *dir = opendir("/dev/input");
    while (dir && (entry = readdir(dir))) if (!strncmp(entry->d_name, "event", 5)) n++;
    if (dir) closedir(dir);
    return n;
}

static void *probe_loop(void *unused) {
    JNIEnv *env;
    int known = input_nodes();
    (*vm)->AttachCurrentThread(vm, (void **) &env, NULL);
    while (probe_running) {
        for (int waited = 0; probe_running && waited < probe_interval * 1000; waited += 50) usleep(50000);
        int now = input_nodes();
        if (probe_running && now > known) {
            jmethodID scan = (*env)->GetStaticMethodID(env, detector_class, "scanInputDevices", "(Ljava/lang/String;)V");
            jstring source = (*env)->NewStringUTF(env, "io_probe");
            (*env)->CallStaticVoidMethod(env, detector_class, scan, source);
            (*env)->ExceptionClear(env);
            (*env)->DeleteLocalRef(env, source);
        }
        known = now;
    }
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

JNIEXPORT void JNICALL Java_com_sy_check_plugin_utils_BridgeCheatingDetector_nativeStartIoProbe(JNIEnv *env, jclass c, jint ptrace_timeout, jint poll_interval) {
    if (probe_running) return;
    (*env)->GetJavaVM(env, &vm);
    if (!detector_class) detector_class = (*env)->NewGlobalRef(env, c);
    probe_interval = poll_interval > 0 ? poll_interval : 10;
    probe_running = 1;
    pthread_create(&probe_thread, NULL, probe_loop, NULL);
}

JNIEXPORT void JNICALL Java_com_sy_check_plugin_utils_BridgeCheatingDetector_nativeStopIoProbe(JNIEnv *env, jclass c) {
    if (!probe_running) return;
    probe_running = 0;
    pthread_join(probe_thread, NULL);
}

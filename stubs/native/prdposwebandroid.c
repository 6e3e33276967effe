/*
 * Stand-in for the native engine libprdposwebandroid (the terminal's script browser), which is not
 * part of this project. It gives every `native` method of the app its symbol and does only what the
 * app's own code needs from the engine:
 *  - each setJavaObj keeps a global reference to the object it is given (by name for the
 *    (String, Object) form);
 *  - pwMain answers the start through the registered ScreenRunTimeCoordinator's
 *    setPWLIBRESP("FINALIZADA=OK_BROWSER") and returns;
 *  - the ENTER key (onKeyDown whose key, its second value, is 13) runs the pending library call: it reads
 *    getPWLIBFUNC()/getPWLIBFUNCPARAMS() and answers setPWLIBRESP("FINALIZADA=OK_" + function);
 *  - nativeSetVar/nativeGetVar and nativeSetEnv/nativeGetEnv keep name/value pairs;
 *  - every other native returns its type's neutral value and does nothing else.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MAX_ENTRIES 256
#define KEY_ENTER 13

typedef struct {
    char *name;
    char *value;
} Entry;

typedef struct {
    Entry entries[MAX_ENTRIES];
    int count;
} Table;

typedef struct {
    char *name;
    jobject obj;
} Named;

static Table vars;
static Table envs;
static Named named[MAX_ENTRIES];
static int namedCount;

/* one slot per class whose setJavaObj(Object) registers a single object */
enum Slot {
    SLOT_BLUETOOTH, SLOT_CONTACTLESS, SLOT_EVENT, SLOT_NETWORK, SLOT_PINPAD, SLOT_PRINTER,
    SLOT_SCANNER, SLOT_SMARTCARD, SLOT_SYSTEM_FUNCTIONS, SLOT_SYSTEM_INFO, SLOT_TIMER_EVENTS,
    SLOT_PINPAD_COORDINATOR, SLOT_COUNT
};
static jobject slots[SLOT_COUNT];

static void keep(JNIEnv *env, jobject *slot, jobject obj) {
    if (*slot != NULL) {
        (*env)->DeleteGlobalRef(env, *slot);
    }
    *slot = obj != NULL ? (*env)->NewGlobalRef(env, obj) : NULL;
}

static char *copyString(JNIEnv *env, jstring text) {
    if (text == NULL) {
        return NULL;
    }
    const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
    char *copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, text, chars);
    return copy;
}

static Entry *find(Table *table, const char *name) {
    for (int i = 0; i < table->count; i++) {
        if (strcmp(table->entries[i].name, name) == 0) {
            return &table->entries[i];
        }
    }
    return NULL;
}

static void put(JNIEnv *env, Table *table, jstring name, jstring value) {
    if (name == NULL) {
        return;
    }
    char *key = copyString(env, name);
    Entry *entry = find(table, key);
    if (entry == NULL) {
        if (table->count == MAX_ENTRIES) {
            free(key);
            return;
        }
        entry = &table->entries[table->count++];
        entry->name = key;
    } else {
        free(key);
        free(entry->value);
    }
    entry->value = copyString(env, value);
}

static jstring get(JNIEnv *env, Table *table, jstring name) {
    if (name == NULL) {
        return NULL;
    }
    char *key = copyString(env, name);
    Entry *entry = find(table, key);
    free(key);
    return entry != NULL && entry->value != NULL ? (*env)->NewStringUTF(env, entry->value) : NULL;
}

static jobject namedObject(const char *name) {
    for (int i = 0; i < namedCount; i++) {
        if (strcmp(named[i].name, name) == 0) {
            return named[i].obj;
        }
    }
    return NULL;
}

static jstring callString(JNIEnv *env, jobject obj, const char *method) {
    jclass type = (*env)->GetObjectClass(env, obj);
    jmethodID id = (*env)->GetMethodID(env, type, method, "()Ljava/lang/String;");
    return (jstring) (*env)->CallObjectMethod(env, obj, id);
}

/* answers the library call through ScreenRunTimeCoordinator.setPWLIBRESP */
static void answer(JNIEnv *env, const char *function) {
    jobject runtime = namedObject("ScreenRunTimeCoordinator");
    if (runtime == NULL) {
        return;
    }
    char response[512];
    snprintf(response, sizeof response, "FINALIZADA=OK_%s", function);
    jclass type = (*env)->GetObjectClass(env, runtime);
    jmethodID setResponse = (*env)->GetMethodID(env, type, "setPWLIBRESP", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, runtime, setResponse, (*env)->NewStringUTF(env, response));
}

static void runPendingCall(JNIEnv *env) {
    jobject runtime = namedObject("ScreenRunTimeCoordinator");
    if (runtime == NULL) {
        return;
    }
    jstring function = callString(env, runtime, "getPWLIBFUNC");
    if ((*env)->ExceptionCheck(env) || function == NULL) {
        return;
    }
    jstring params = callString(env, runtime, "getPWLIBFUNCPARAMS");
    if ((*env)->ExceptionCheck(env)) {
        return;
    }
    (void) params;
    char *name = copyString(env, function);
    if (name[0] != '\0') {
        answer(env, name);
    }
    free(name);
}

#define HAL(cls, method) Java_com_sylefen_pwhal_common_coordinator_##cls##_##method
#define POSWEB(pkg, cls, method) Java_br_com_sollavex_android_porting_posweb_##pkg##_##cls##_##method
#define SET_JAVA_OBJ(name, slot) \
    JNIEXPORT void JNICALL name(JNIEnv *env, jobject self, jobject obj) { keep(env, &slots[slot], obj); }

/* HAL coordinators */
SET_JAVA_OBJ(HAL(NativeBluetoothImp, setJavaObj), SLOT_BLUETOOTH)
SET_JAVA_OBJ(HAL(NativeContactlessImp, setJavaObj), SLOT_CONTACTLESS)
SET_JAVA_OBJ(HAL(NativeEventImp, setJavaObj), SLOT_EVENT)
SET_JAVA_OBJ(HAL(NativeNetworkImp, setJavaObj), SLOT_NETWORK)
SET_JAVA_OBJ(HAL(NativePPImplementation, setJavaObj), SLOT_PINPAD)
SET_JAVA_OBJ(HAL(NativePrinterImp, setJavaObj), SLOT_PRINTER)
SET_JAVA_OBJ(HAL(NativeScannerImp, setJavaObj), SLOT_SCANNER)
SET_JAVA_OBJ(HAL(NativeSmartcardImp, setJavaObj), SLOT_SMARTCARD)
SET_JAVA_OBJ(HAL(NativeSystemFunctionsImp, setJavaObj), SLOT_SYSTEM_FUNCTIONS)
SET_JAVA_OBJ(HAL(NativeSystemInfoImp, setJavaObj), SLOT_SYSTEM_INFO)
SET_JAVA_OBJ(POSWEB(components_java2c, PWTimerEventsNative, setJavaObj), SLOT_TIMER_EVENTS)
SET_JAVA_OBJ(POSWEB(components_java2c, PinPadCoordinatorNative, setJavaObj), SLOT_PINPAD_COORDINATOR)

JNIEXPORT void JNICALL HAL(NativeEventImp, onKeyEvent)(JNIEnv *env, jobject self, jint key) {}

JNIEXPORT void JNICALL HAL(NativeEventImp, onMagneticEvent)(JNIEnv *env, jobject self, jstring track1,
        jint status1, jstring track2, jint status2, jstring track3, jint status3) {}

JNIEXPORT void JNICALL HAL(NativeEventImp, onSmartEvent)(JNIEnv *env, jobject self, jlong event) {}

JNIEXPORT void JNICALL HAL(NativeEventImp, onTouchEvent)(JNIEnv *env, jobject self, jfloat x, jfloat y) {}

/* named objects: ScreenCoordinator, ScreenRunTimeCoordinator, InitializerScreenCoordinator, ... */
JNIEXPORT void JNICALL POSWEB(native_1init, PWCoordinator, setJavaObj)(JNIEnv *env, jobject self,
        jstring name, jobject obj) {
    if (name == NULL) {
        return;
    }
    char *key = copyString(env, name);
    for (int i = 0; i < namedCount; i++) {
        if (strcmp(named[i].name, key) == 0) {
            free(key);
            keep(env, &named[i].obj, obj);
            return;
        }
    }
    if (namedCount == MAX_ENTRIES) {
        free(key);
        return;
    }
    named[namedCount].name = key;
    named[namedCount].obj = NULL;
    keep(env, &named[namedCount++].obj, obj);
}

/* browser actions */
JNIEXPORT void JNICALL POSWEB(components_java2c, Java2CBrowserActionsNative, pwMain)(JNIEnv *env, jobject self,
        jstring dataPath, jstring sdPath, jint posType, jint versionCode, jint volume, jint volumeStream,
        jboolean forcingDrive, jboolean blankImage, jboolean toneCapped) {
    answer(env, "BROWSER");
}

JNIEXPORT jstring JNICALL POSWEB(components_java2c, Java2CBrowserActionsNative, nativeGetVar)(JNIEnv *env,
        jobject self, jstring name) {
    return get(env, &vars, name);
}

JNIEXPORT jstring JNICALL POSWEB(components_java2c, Java2CBrowserActionsNative, nativeGetEnv)(JNIEnv *env,
        jobject self, jstring name) {
    return get(env, &envs, name);
}

JNIEXPORT void JNICALL POSWEB(components_java2c, Java2CBrowserActionsNative, nativeSetVar)(JNIEnv *env,
        jobject self, jstring name, jstring value) {
    put(env, &vars, name, value);
}

JNIEXPORT void JNICALL POSWEB(components_java2c, Java2CBrowserActionsNative, nativeSetEnv)(JNIEnv *env,
        jobject self, jstring name, jstring value) {
    put(env, &envs, name, value);
}

JNIEXPORT jint JNICALL POSWEB(components_java2c, Java2CBrowserActionsNative, nativeIsIdlePage)(JNIEnv *env,
        jobject self) {
    return 0;
}

JNIEXPORT void JNICALL POSWEB(components_java2c, Java2CBrowserActionsNative, nativeStartExternalCall)(JNIEnv *env,
        jobject self) {}

JNIEXPORT void JNICALL POSWEB(components_java2c, Java2CBrowserActionsNative, restarForTesting)(JNIEnv *env,
        jobject self) {}

JNIEXPORT void JNICALL POSWEB(components_java2c, Java2CBrowserActionsNative, processEvent)(JNIEnv *env,
        jobject self, jlong code, jint item, jbyte list) {}

JNIEXPORT jint JNICALL POSWEB(components_java2c, Java2CBrowserActionsNative, getLineOfEvtInputOnIconGridOrText)(
        JNIEnv *env, jobject self, jint event, jbyte mode) {
    return 0;
}

JNIEXPORT jboolean JNICALL POSWEB(components_java2c, Java2CBrowserActionsNative, checkIfStringInputIsValid)(
        JNIEnv *env, jobject self, jint event) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL POSWEB(components_java2c, Java2CBrowserActionsNative, hasOpenSmartOrMagDevice)(
        JNIEnv *env, jobject self) {
    return JNI_FALSE;
}

/* UI events */
JNIEXPORT void JNICALL POSWEB(components_java2c, Java2CUiEventsNative, processEvent)(JNIEnv *env, jobject self,
        jlong code, jint item, jbyte list) {}

JNIEXPORT void JNICALL POSWEB(components_java2c, Java2CUiEventsNative, onKeyDown)(JNIEnv *env, jobject self,
        jint keyCode, jint key) {
    if (key == KEY_ENTER) {
        runPendingCall(env);
    }
}

JNIEXPORT void JNICALL POSWEB(components_java2c, Java2CUiEventsNative, codeReaderEvent)(JNIEnv *env, jobject self,
        jstring pan, jstring cvs, jint digits) {}

JNIEXPORT void JNICALL POSWEB(components_java2c, Java2CUiEventsNative, goToURL)(JNIEnv *env, jobject self,
        jstring url) {}

JNIEXPORT void JNICALL POSWEB(components_java2c, Java2CUiEventsNative, nativeChangeCurrentRow)(JNIEnv *env,
        jobject self, jint row) {}

JNIEXPORT void JNICALL POSWEB(components_java2c, Java2CUiEventsNative, onScrollEvent)(JNIEnv *env, jobject self) {}

JNIEXPORT void JNICALL POSWEB(components_java2c, Java2CUiEventsNative, processButtonEvent)(JNIEnv *env,
        jobject self, jint dialogId) {}

JNIEXPORT void JNICALL POSWEB(components_java2c, Java2CUiEventsNative, processDialogEvent)(JNIEnv *env,
        jobject self, jbyte button, jstring param) {}

JNIEXPORT void JNICALL POSWEB(components_java2c, Java2CUiEventsNative, processTouchEvent)(JNIEnv *env,
        jobject self, jint x, jint y) {}

JNIEXPORT void JNICALL POSWEB(components_java2c, Java2CUiEventsNative, runSurfaceWidgetButtonAction)(JNIEnv *env,
        jobject self, jlong buttonId) {}

JNIEXPORT jobjectArray JNICALL POSWEB(components_java2c, Java2CUiEventsNative, validateString)(JNIEnv *env,
        jobject self, jstring text, jint minimum, jint maximum) {
    return NULL;
}

/* timers */
JNIEXPORT void JNICALL POSWEB(components_java2c, PWTimerEventsNative, processTimerEvent)(JNIEnv *env,
        jobject self, jint id) {}

JNIEXPORT jobject JNICALL POSWEB(components_java2c, PWTimerEventsNative, getDynClocks)(JNIEnv *env, jobject self) {
    return NULL;
}

JNIEXPORT void JNICALL POSWEB(components_java2c, PWTimerEventsNative, processEvent)(JNIEnv *env, jobject self,
        jlong code, jint item, jbyte list) {}

/* pin pad coordinator */
JNIEXPORT void JNICALL POSWEB(components_java2c, PinPadCoordinatorNative, releaseConnection)(JNIEnv *env,
        jobject self) {}

/* infrastructure and debug control */
JNIEXPORT void JNICALL POSWEB(components_c2java_infrastructure, InfrastructureNative, grantedPermission)(
        JNIEnv *env, jobject self) {}

JNIEXPORT void JNICALL POSWEB(components_c2java_infrastructure, InfrastructureNative, sendAuthResponse)(
        JNIEnv *env, jobject self, jbyte result) {}

JNIEXPORT void JNICALL POSWEB(components_c2java_dfc, DFCNative, debugStartStop)(JNIEnv *env, jobject self,
        jbyte status) {}

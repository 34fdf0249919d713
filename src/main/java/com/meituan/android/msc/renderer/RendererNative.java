/*
 * Declares the Java side of a JNI bridge: static native methods implemented in native code, plus a
 * one-time initialization step that gates their use. initIfNeed runs a fixed sequence of k.a calls
 * under the class lock and records the outcome in isInited, which initSucceeded and
 * setupNativeDOMMetricsHandleIfNeeded read under that same lock. Two AtomicBoolean flags make DOM
 * metrics setup and trace listener registration first-call-only for the lifetime of the class.
 * beginEvent and endEvent forward event names to the registered TraceListener and do nothing until
 * one is set.
 */
package com.meituan.android.msc.renderer;

import android.support.annotation.Keep;

import com.meituan.android.soloader.k;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public class RendererNative {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Boxed flag guarded by the RendererNative.class lock. Only initIfNeed writes it, and it turns
     * true only after every step of that method has returned without an UnsatisfiedLinkError.
     */
    private static Boolean isInited = false;
    /**
     * Becomes true on the first setTraceListener call, whatever listener that call passes,
     * including null.
     */
    private static final AtomicBoolean isTraceSet = new AtomicBoolean(false);
    /**
     * Set by the first setupNativeDOMMetricsHandleIfNeeded call that gets past the init check. It
     * is never reset, so the native setup runs once per class lifetime.
     */
    private static final AtomicBoolean isNativeDOMMetricsHandleInited = new AtomicBoolean(false);
    /**
     * Assigned at most once, by the setTraceListener call that flips isTraceSet.
     */
    private static TraceListener mTraceListener;
    /**
     * Thirteen names. initIfNeed wraps this array in a new ArrayList for each call that passes it,
     * so no caller holds a reference to the array itself.
     */
    private static final String[] RENDERER_SO_FILES = {
            "libc++_shared.so",
            "libmtv8.so",
            "libv8.mt.so",
            "libmsc_jsi.so",
            "libmscexecutor.so",
            "libfb.so",
            "libmscjni.so",
            "libmtv8jsi.so",
            "libmtquickjsi.so",
            "libfolly_json.so",
            "libglog.so",
            "libglog_init.so",
            "libmsc.so",

    };

    /**
     * Takes the class lock so a thread that is waiting on initIfNeed sees the final result and not
     * a value from partway through.
     */
    public static boolean initSucceeded() {
        synchronized (RendererNative.class) {
            return isInited;
        }
    }

    /**
     * Calling a native method that has no bound implementation throws UnsatisfiedLinkError, and
     * initSucceeded is the check this class offers before these declarations are used.
     */
    public static native void jni_RegisterDocument(long nativePtr, int startDocumentIndex, long id, int varSyncState);
    public static native long jni_CreateMTDocument(MTDocumentConfig config);

    public static native void newDocumentRegistryInUIThread(
            long id,
            int index,
            boolean isToSetupAnimationThread);

    public static native void newDocumentUnRegistryInUIThread(long id, int index);

    public static native void jni_runNativeFunction(long task);

    public static native void jni_runOnBlinkThread(Runnable runnable);

    public static native void jni_performBlockOnBlinkThread(long id, Runnable runnable);

    public static native long jni_DocumentNewCachedJNI(int nativeHandlerId, String key);

    public static native void jni_DocumentSetUpJNI(MTDocument jsObj, long id, int type, long rootId, int argNumber, long imageManagerPtr);

    public static native void jni_DocumentSetUpCachedJNI(CachedDocument jsObj, long id, int i, long updateChunk, long nativeHandlerId);

    public static native void jni_DocumentOnDestroyJNI(long id);

    public static native void jni_evaluateScript(long id, String raw, String fileName);

    public static native void jni_DocumentOnDestroyCachedJNI(long id);

    public static native void jni_DocumentSetNativeCallBackJNI(long id, boolean setNow, NativeCallback callback);
    public static native void jni_DocumentSetNativeCallBackCachedJNI(long id, NativeCallback callback);

    public static native void jni_DocumentCreateNodeJNI(long id, long key, String type, long varyState, Map<String, Object> oldProps);

    public static native void jni_DocumentUpdateNodeJNI(long id, long key, String type, Map<String, Object> oldProps);

    public static native void jni_DocumentSetChildrenJNI(long id, long key, int[] children);

    public static native void jni_DocumentSetScreenAdaptationJNI(long id, boolean isRpx, float rpxRatio);

    public static native void jni_DocumentAddCssJNI(long id, String cssTexr);

    public static native void jni_DocumentSetPackageMD5JNI(long id, String payloadMd5);
    public static native void jni_DocumentSetCacheDataMapJNI(long id, Map<Integer, String> varCachedKeyMap);
    public static native void jni_DocumentSetMinLastLoadDurationThresholdInMs(long id, int minLastLoadDurationThresholdInMs);
    public static native void jni_DocumentSetCacheWindowSizeJNI(long id, float cacheWindowWidth, float cacheWindowHeight);
    public static native void jni_DocumentSetWidthHeightFixJNI(long id, long key, boolean diffWidth, boolean diffHeight, float width, float height);
    public static native void jni_DocumentUpdateScrollOffsetJNI(long id, long key, double offsetX, double offsetY, long trigerSyncState);

    public static native void jni_DocumentSetSizeJNI(long id, float width, float height, float devicePixelRatio);

    public static native void jni_DocumentDisplay(long id);

    public static native void jni_DocumentFlushUITasksIfNeededJNI(long id);

    public static native boolean jni_DocumentIsCreatedByDomApi(MTDocument jsObj, long id);

    public static native void jni_DocumentManagerChildrenJNI(long id, long key, int[] addKeys, int[] addIndexes,
                                                             int[] addAfterRefs, int[] removeChildrenKeys,
                                                             int[] removeindexs);

    public static native void jni_DocumentFlushUICommandsJNI(long id);

    public static native String jni_DocumentGetCachedMainPackageFilePath(long id);

    public static native String jni_DocumentGetCachedSubPackageFilePath(long id);

    public static native void jni_DocumentSetCacheConfigJNI(long id, String mainPackageMD5, String mainPackageFile, String subPackageMD5, float width, String subPackageFile, String dataMapString, int windowHeight);

    public static native int jni_DocumentReadRenderingCacheJNI(long id, String mainPackageFile);

    public static native int jni_DocumentGenerateRenderingCacheJNI(long id, String mainPackageFile, Map<Integer, String> cacheKeyDataMap, String mainPackageFilePath, String subpackageFilePath, String dataMapString, float viewWidth, String mainPackageMD5, String subPackageMD5, int windowHeight, boolean debugMode, boolean resetRenderingStatus);

    public static native int jni_DocumentGetCachedLastLoadDurationInMs(long id);

    public static native void jni_DocumentFlushRemainScrollCommandOneFrameJNI(long id, long nodeId, boolean needUpload);
    public static native void jni_DocumentLayoutRootJNI(long id, boolean variableState, String reason);

    public static native void jni_DocumentMarkInitComplete(MTDocument jsObj, long id);

    public static native void jni_setWXSTransportCallback(long id, WXSTransportEventCallback callback);

    public static native void jni_setWXSLoadScriptCallback(long id, WXSLoadScriptCallback callback);

    public static native void jni_triggerWXSPropChangeEvent(long id, String pageComponentId, long nodeId,
                                                                  Map<String, Object> props);

    /**
     * Two overloads share this name, and Java picks between them by argument list. This one takes
     * an int change type, and the next takes a flag and three float values.
     */
    public static native void jni_updateCustomState(long id, long nodeId, int stateChangeType);

    public static native void jni_updateCustomState(long id, long nodeId, boolean on,
                                                          float current, float beginValue, float endValue);


    public static native void jni_setupNativeDOMMetricsHandle(long id, int layer, NativeDOMMetricsTag.Handler tag);

    public static native void jni_triggerWXSEvent(long id, String apiExcuteId, long nodeId,
                                                        Map<String, Object> params);

    public static native void jni_JSEngineRegisterDOMApi(long id, int handlerId, String apiName, String apiConfig);

    public static native void jni_enableCustomScrollView(long id);

    public static native void jni_enableCustomScrollViewScheduleInScrolling(long id);

    public static native void jni_updateScheduleCommandTime(long id, byte acceptedCommand, double currentMilisTime);

    public static native void jni_SetMscScrollViewContentOffsetJNI(long id, long nodeId, float x, float y);

    public static native void jni_DocumentSetJSCallBackJNI(long id, JSCallback jsCallback);

    public static native void jni_fireNativeDomEvent(long id, String jsEventName, byte[] serializeStr);

    /**
     * Unlike most of the declarations above, this one takes no long id argument.
     */
    public static native String[] jni_GetCachedTracesJNI();

    /**
     * Returns at once when isLoadPrivateJSCore is false and leaves isInited untouched. Example:
     * initIfNeed(false, true) on a fresh class leaves initSucceeded() false.
     */
    public static void initIfNeed(boolean isLoadPrivateJSCore, boolean isLoadV8) {
        if (!isLoadPrivateJSCore) return;
        synchronized (RendererNative.class) {
            // The check runs inside the lock, so concurrent callers run the sequence at most once
            // after a success. Example: initIfNeed(true, false) succeeding and then
            // initIfNeed(true, true) means the isLoadV8 branch is never reached.
            if (isInited) return;

            try {
                // The order of these calls is fixed, and the first and last of them also receive
                // the full RENDERER_SO_FILES list. When isLoadV8 is false, only the "mscrenderer"
                // call runs.
                if (isLoadV8) {
                    k.a("c++_shared", new ArrayList<>(Arrays.asList(RENDERER_SO_FILES)));
                    k.a("mtv8");
                    k.a("v8.mt");
                    k.a("msc_jsi");
                    k.a("mscexecutor");
                    k.a("fb");
                    k.a("mscjni");
                    k.a("mtv8jsi");
                    k.a("mtquickjsi");
                    k.a("folly_json");
                    k.a("glog");
                    k.a("glog_init");
                    k.a("msc");
                }
                k.a("mscrenderer", new ArrayList<>(Arrays.asList(RENDERER_SO_FILES)));

                // Reached only if every preceding call in the try block returned normally.
                isInited = true;
            } catch (UnsatisfiedLinkError ignore) {
                // Only UnsatisfiedLinkError is caught, and any other throwable leaves this method.
                // Because isInited stays false, a later call retries the whole sequence from the
                // start.
                isInited = false;
            }
        }
    }

    /**
     * The init check releases the lock before the flag is claimed. A call made before a successful
     * init returns without setting the flag, so a later call can still do the setup.
     */
    public static void setupNativeDOMMetricsHandleIfNeeded(long id, int layer, NativeDOMMetricsTag.Handler tag) {
        synchronized (RendererNative.class) {
            if (!isInited) return;
        }
        // getAndSet claims the flag atomically, so only one thread reaches the native call. Any
        // later call with a different id, layer or handler is ignored.
        if (isNativeDOMMetricsHandleInited.getAndSet(true)) return;

        jni_setupNativeDOMMetricsHandle(id, layer, tag);
    }

    public static boolean isNativeDOMMetricsHandleInited() {
        return isNativeDOMMetricsHandleInited.get();
    }

    /**
     * Receives begin and end notifications by event name through beginEvent and endEvent.
     */
    public interface TraceListener {
        void onBeginEvent(String name);

        void onEndEvent(String name);
    }

    public static boolean isTraceSet() {
        return isTraceSet.get();
    }

    public static void setTraceListener(TraceListener traceListener) {
        // The first call wins even if it passes null, and every later listener is silently
        // dropped. The flag is set before the assignment, so beginEvent can still see no listener
        // just after isTraceSet() returns true.
        if (isTraceSet.getAndSet(true)) return;
        RendererNative.mTraceListener = traceListener;
    }

    public static void beginEvent(String name) {
        // Reading the field once into a local makes the null check and the call use the same
        // reference.
        TraceListener traceListener = mTraceListener;
        if (traceListener != null) {
            traceListener.onBeginEvent(name);
        }
    }

    public static void endEvent(String name) {
        TraceListener traceListener = mTraceListener;
        if (traceListener != null) {
            traceListener.onEndEvent(name);
        }
    }
}

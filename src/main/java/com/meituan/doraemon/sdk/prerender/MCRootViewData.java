/*
 * Holds the state of one pre-rendered React Native page: its root view, bundle and component
 * names, a weak handle to the MRN instance, the pre-render status and time, and a queue of
 * native-module calls held back while the page is pre-rendered. registerFilterModuleMethodInvoke
 * installs a listener with MCFilterMethodManager. While the context has no current activity, that
 * listener queues calls to modules in blackAPIRules through addMethodInvoke instead of running
 * them, and it records every call's module and method for hasInvokedNativeAPI.
 * invokeRecordedModuleMethod later replays the queue in order on the native-modules queue thread
 * through MCCommonModule. clear tears the page down in a fixed order, and static helpers decide
 * whether a new URI matches a cached page's props.
 */
package com.meituan.doraemon.sdk.prerender;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.text.TextUtils;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.queue.MessageQueueThread;
import com.meituan.android.mrn.engine.JSCallExceptionHandler;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.module.MRNExceptionsManagerModule;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.mrn.IMCFilterMethodListener;
import com.meituan.doraemon.api.mrn.MCCommonModule;
import com.meituan.doraemon.api.mrn.MCFilterMethodManager;
import com.meituan.doraemon.api.thread.MCThreadUtil;
import com.meituan.doraemon.sdk.MCDiffAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The task-queue methods and the listener accessors synchronize on this instance, because the
 * replay loop reaches them from the native-modules queue thread. The other fields are set without
 * locking.
 */
public final class MCRootViewData {

    /**
     * These are status values stored in preRenderStatus, and isPreRenderOK accepts only SUCCESS
     * and UPDATE as a usable pre-render.
     */
    public static final String PRE_RENDER_SUCCESS = "渲染成功";
    public static final String PRE_RENDER_NO = "没有渲染";
    public static final String PRE_RENDER_CLEAR = "渲染清空";

    /**
     * updateAppProperties sets this status when it restarts the page with new URI parameters.
     */
    @SuppressWarnings("WeakerAccess")
    public static final String PRE_RENDER_UPDATE = "渲染更新";

    /**
     * Each method first asks PatchProxy.isSupport; when it reports support, the call is handed to
     * PatchProxy.accessDispatch and the body that follows is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * setRootView sets this field. clear and removeJSCallExceptionHandler call it without a null
     * check, so it must be set before they run.
     */
    @NonNull
    private MCRootView rootView;
    /**
     * clear cancels this pending UI-thread task through MCThreadUtil and then drops the reference,
     * so getRemoveRunnable can return null afterwards.
     */
    @NonNull
    private MCRootViewCacheManager.RemoveRunnable removeRunnable;
    /**
     * compareBundleVersion compares this value against the version MRNBundleManager currently
     * holds for bundleName.
     */
    private String bundleVersion;

    @NonNull
    private String bundleName;

    @NonNull
    private String componentName;

    /**
     * The handler is registered with MRNExceptionsManagerModule. removeJSCallExceptionHandler
     * nulls it only after the module has accepted the removal, so a failed attempt leaves it
     * stored for a later try.
     */
    private JSCallExceptionHandler jsExceptionHandler;
    /**
     * The reference is weak, so this entry does not keep the instance alive.
     * releaseMRNInstanceCount nulls it after one releaseCount call, so the count is released at
     * most once per stored instance.
     */
    private WeakReference<MRNInstance> mrnInstanceWeakReference;

    /**
     * Maps a module name to the method names called on it. It is filled for every filtered call,
     * whether or not that call is deferred, and is created lazily, so null means nothing has been
     * recorded.
     */
    private Map<String, Set<String>> nativeAPIRecordMap;
    /**
     * An entry is either a whole module name or "Module$method", and addMethodInvoke checks both
     * forms. A module listed by name has every one of its methods deferred.
     */
    private static HashSet<String> blackAPIRules = new HashSet<>();

    /**
     * Holds the listener currently registered with MCFilterMethodManager. Each anonymous listener
     * compares itself with this field to learn whether it has been replaced or cleared.
     */
    private volatile IMCFilterMethodListener listener;

    static {
        // Calls to these modules are deferred while the page is pre-rendered
        blackAPIRules.add("MCStatisticsModule");
        blackAPIRules.add("MCPreRenderModule");
        blackAPIRules.add("MCLogModule");
    }

    /**
     * Holds deferred calls in FIFO order: addMethodInvoke appends and getAndRemoveMethodInvokeTask
     * takes from index 0. The list is created on the first filtered call, even when that call is
     * not deferred.
     */
    private ArrayList<MethodInvokeTask> methodInvoke;

    private Uri uri;

    /**
     * The status starts as NO. It becomes SUCCESS in setRootView, UPDATE in updateAppProperties
     * and CLEAR in clear.
     */
    private String preRenderStatus;
    /**
     * Holds wall-clock milliseconds from System.currentTimeMillis taken in setRootView, and stays
     * 0 until a root view is attached.
     */
    private long preRenderStartTime;

    /**
     * With these defaults, an instance that has no root view yet reports "not rendered" and a
     * start time of 0.
     */
    public MCRootViewData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c7a542da6153ebb8be94d618a45d1feb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c7a542da6153ebb8be94d618a45d1feb");
            return;
        }
        preRenderStatus = PRE_RENDER_NO;
        preRenderStartTime = 0L;
    }

    @NonNull
    public String getBundleName() {
        return bundleName;
    }

    public void setBundleName(@NonNull String bundleName) {
        this.bundleName = bundleName;
    }

    @NonNull
    public String getComponentName() {
        return componentName;
    }

    public void setComponentName(@NonNull String componentName) {
        this.componentName = componentName;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    /**
     * A null argument is ignored, so this cannot clear an existing reference;
     * releaseMRNInstanceCount does that.
     */
    public void setMrnInstance(MRNInstance mrnInstance) {
        if (PatchProxy.isSupport(new Object[]{mrnInstance}, this, changeQuickRedirect, false, "b5b0bd3c1914ae40c3e3814f0324b1e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mrnInstance}, this, changeQuickRedirect, false, "b5b0bd3c1914ae40c3e3814f0324b1e9");
            return;
        }
        if (mrnInstance != null) {
            this.mrnInstanceWeakReference = new WeakReference<>(mrnInstance);
        }
    }

    /**
     * Returns null when no instance was ever set, when it has been released, or when it has been
     * garbage-collected.
     */
    public MRNInstance getMrnInstance() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d5fa6e751afe1e2fd3bb208e8a3cc04a", 4611686018427387904L)) {
            return (MRNInstance) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d5fa6e751afe1e2fd3bb208e8a3cc04a");
        }
        return mrnInstanceWeakReference != null ? mrnInstanceWeakReference.get() : null;
    }

    public JSCallExceptionHandler getJsExceptionHandler() {
        return jsExceptionHandler;
    }

    public void setJsExceptionHandler(JSCallExceptionHandler jsExceptionHandler) {
        this.jsExceptionHandler = jsExceptionHandler;
    }

    /**
     * Finds MRNExceptionsManagerModule through the root view's current React context. If the
     * manager, context or module is missing, the handler stays stored and nothing changes.
     * Exceptions are logged rather than thrown, so clear goes on to its later steps.
     */
    public void removeJSCallExceptionHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e8159d176020b325f282f86d1c7d6010", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e8159d176020b325f282f86d1c7d6010");
            return;
        }
        if (jsExceptionHandler == null) {
            return;
        }
        try {
            ReactInstanceManager instanceManager = getRootView().getReactInstanceManager();
            if (instanceManager != null && instanceManager.getCurrentReactContext() != null) {
                MRNExceptionsManagerModule exceptionsManagerModule = instanceManager.getCurrentReactContext().getNativeModule(MRNExceptionsManagerModule.class);
                if (exceptionsManagerModule != null) {
                    exceptionsManagerModule.removeJSCallExceptionHandler(jsExceptionHandler);
                    jsExceptionHandler = null;
                }
            }
        } catch (Exception e) {
            MCLog.babel("MCRootViewCacheManager", e);
        }
    }

    /**
     * Restarts the React application in the existing root view, passing the URI's query parameters
     * as props. Nothing happens when the root view has no instance manager, and in that case the
     * status is left unchanged.
     */
    @Deprecated
    public void updateAppProperties(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, "6f62a83bd763b7e37f164ee0824e7449", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, "6f62a83bd763b7e37f164ee0824e7449");
            return;
        }
        final ReactInstanceManager reactInstanceManager = rootView.getReactInstanceManager();
        if (reactInstanceManager != null) {
            preRenderStatus = PRE_RENDER_UPDATE;
            Bundle arguments = new Bundle();
            // Each value is put as a string. A key repeated in the URI keeps only its first value,
            // because Uri.getQueryParameter returns the first one.
            for (String key : uri.getQueryParameterNames()) {
                arguments.putString(key, uri.getQueryParameter(key));
            }
            rootView.setPageUri(uri);
            // This is a one-shot listener. After a run that succeeded without an exception, the
            // deferred calls are discarded rather than replayed; after a failure they are kept.
            // Either way the listener unregisters itself, so later bundle runs do not trigger it.
            rootView.setRunningJSBundleListener(new OnRunningJSBundleListener() {
                @Override
                public void onRunJSBundle(final boolean runSuccess, final boolean hasException) {
                    if (PatchProxy.isSupport(new Object[]{new Byte(runSuccess ? (byte) 1 : (byte) 0), new Byte(hasException ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "cfcfa1e8a8a888e18201a14792bd38db", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{new Byte(runSuccess ? (byte) 1 : (byte) 0), new Byte(hasException ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "cfcfa1e8a8a888e18201a14792bd38db");
                        return;
                    }
                    if (runSuccess && !hasException) {
                        clearAllMethodInvokeTasks();
                    }
                    rootView.setRunningJSBundleListener(null);
                }
            });
            rootView.startReactApplication(reactInstanceManager, componentName, arguments, null);
        }
    }

    public String getBundleVersion() {
        return bundleVersion;
    }

    public void setBundleVersion(String bundleVersion) {
        this.bundleVersion = bundleVersion;
    }

    /**
     * Returns true only when MRNBundleManager has the bundle and its version equals the stored
     * one. For example, stored "1.2.0" against current "1.2.1" gives false, and a missing bundle
     * also gives false. TextUtils.equals treats two nulls as equal.
     */
    public boolean compareBundleVersion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "653da54c15064d4d442804adb47fb213", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "653da54c15064d4d442804adb47fb213");
        }
        MRNBundle bundle = MRNBundleManager.sharedInstance().getBundle(bundleName);
        if (bundle != null) {
            return TextUtils.equals(bundleVersion, bundle.version);
        }
        return false;
    }

    /**
     * The order of these steps matters. removeFilterMethodListener unregisters whatever
     * getListener returns, so it must run before setListener(null); otherwise it would find null
     * and leave the listener registered. The pending remove task is cancelled first, and the MRN
     * instance count is released last, after the view has been unmounted and the queue dropped.
     */
    @UiThread
    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b1f3361089a4685371148fff645e0948", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b1f3361089a4685371148fff645e0948");
            return;
        }
        preRenderStatus = PRE_RENDER_CLEAR;
        MCThreadUtil.cancelUiThreadRunnable(getRemoveRunnable());
        removeFilterMethodListener();
        removeJSCallExceptionHandler();
        getRootView().unmountReactApplication();
        MCLog.logan("MCPage:clear", "uri=" + uri);
        clearAllMethodInvokeTasks();
        setListener(null);
        setRemoveRunnable(null);
        releaseMRNInstanceCount();
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c98fe2daee4d1cfa5bf5177f66e73758", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c98fe2daee4d1cfa5bf5177f66e73758");
        }
        StringBuilder builder = new StringBuilder();
        builder.append("bundle=");
        builder.append(getBundleName());
        builder.append(",");

        builder.append("component=");
        builder.append(getComponentName());
        builder.append(",");

        builder.append("version=");
        builder.append(bundleVersion);
        builder.append(",");

        builder.append("methodInvoke=");
        builder.append(methodInvoke);
        builder.append(",");

        builder.append("mrnInstance=");
        builder.append(getMrnInstance());

        return builder.toString();
    }

    /**
     * Clears the field before calling releaseCount, so a repeated call finds null and releases
     * nothing. If the instance was already collected, only the reference is dropped.
     */
    public void releaseMRNInstanceCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c68a8e544bb43db6a4b9e023191713ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c68a8e544bb43db6a4b9e023191713ec");
            return;
        }
        if (mrnInstanceWeakReference != null) {
            MRNInstance instance = mrnInstanceWeakReference.get();
            mrnInstanceWeakReference = null;
            if (instance != null) {
                instance.releaseCount();
            }
        }
    }

    /**
     * These are synchronized accessors over the volatile field. The filter callbacks read it to
     * check whether they are still the current listener.
     */
    private synchronized IMCFilterMethodListener getListener() {
        return listener;
    }

    private synchronized void setListener(IMCFilterMethodListener listener) {
        this.listener = listener;
    }

    @NonNull
    public MCRootView getRootView() {
        return rootView;
    }

    /**
     * Attaching a view marks the pre-render as successful and starts the timer. Calling this again
     * resets the start time.
     */
    public void setRootView(@NonNull MCRootView rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, false, "43e3aec2a47ab15f808b3bbdc86964b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, false, "43e3aec2a47ab15f808b3bbdc86964b1");
            return;
        }
        this.rootView = rootView;
        preRenderStatus = PRE_RENDER_SUCCESS;
        preRenderStartTime = System.currentTimeMillis();
    }

    @NonNull
    public MCRootViewCacheManager.RemoveRunnable getRemoveRunnable() {
        return removeRunnable;
    }

    public void setRemoveRunnable(MCRootViewCacheManager.RemoveRunnable removeRunnable) {
        this.removeRunnable = removeRunnable;
    }

    /**
     * 判断页面是否调用了此API
     *
     * @param moduleName 为null 或者是空串 判断方法是无效的
     * @param methodName 方法名 为null 或者是空串 只判断moduleName方法
     * @return 调用过 true 未调用过 false
     */
    public boolean hasInvokedNativeAPI(String moduleName, String methodName) {
        if (PatchProxy.isSupport(new Object[]{moduleName, methodName}, this, changeQuickRedirect, false, "96902f36d6f9e63b68505bd8276d59e7", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{moduleName, methodName}, this, changeQuickRedirect, false, "96902f36d6f9e63b68505bd8276d59e7");
        }
        // An empty record map or an empty module name gives false. An empty method name checks
        // only whether the module was called at all. Example: after one filtered call to module M,
        // method a, both (M, null) and (M, a) return true, while (M, b) returns false.
        if (nativeAPIRecordMap == null || nativeAPIRecordMap.isEmpty() || TextUtils.isEmpty(moduleName)) {
            return false;
        }

        if (TextUtils.isEmpty(methodName)) {
            return nativeAPIRecordMap.containsKey(moduleName);
        }

        Set<String> methodSet = nativeAPIRecordMap.get(moduleName);
        if (methodSet == null || methodSet.isEmpty()) {
            return false;
        } else {
            return methodSet.contains(methodName);
        }
    }

    /**
     * Its only caller here is addMethodInvoke, which holds this instance's lock, so updates to the
     * plain HashMap happen under that lock. A method recorded twice collapses into one set entry.
     */
    private void recordAllNativeAPIInvokeNames(String moduleName, String methodName) {
        if (PatchProxy.isSupport(new Object[]{moduleName, methodName}, this, changeQuickRedirect, false, "a6f831a71edd5aad7d1d2a1cc2ba6326", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{moduleName, methodName}, this, changeQuickRedirect, false, "a6f831a71edd5aad7d1d2a1cc2ba6326");
            return;
        }
        if (nativeAPIRecordMap == null) {
            nativeAPIRecordMap = new HashMap<>(4);
        }
        Set<String> methodSet = nativeAPIRecordMap.get(moduleName);
        if (methodSet == null) {
            methodSet = new HashSet<>(4);
        }
        methodSet.add(methodName);
        // The put is needed for a newly created set and rewrites the same set for an existing
        // module.
        nativeAPIRecordMap.put(moduleName, methodSet);
    }

    /**
     * Returns true when the call was queued and must not run now, and false when the caller should
     * let it run as usual. Every call is recorded first, including those that pass through.
     * Example: any method of MCLogModule is queued, while module X method y is queued only if
     * "X$y" is in blackAPIRules.
     */
    public synchronized boolean addMethodInvoke(String moduleName, String methodName, ReadableMap args, Promise callback) {
        if (PatchProxy.isSupport(new Object[]{moduleName, methodName, args, callback}, this, changeQuickRedirect, false, "691ad2b6462db0c53a356dd891498fbd", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{moduleName, methodName, args, callback}, this, changeQuickRedirect, false, "691ad2b6462db0c53a356dd891498fbd");
        }

        recordAllNativeAPIInvokeNames(moduleName, methodName);

        if (methodInvoke == null) {
            methodInvoke = new ArrayList<>(4);
        }
        if (!blackAPIRules.contains(moduleName) && !blackAPIRules.contains(moduleName + "$" + methodName)) {
            return false;
        }
        MethodInvokeTask methodInvokeTask = new MethodInvokeTask();
        methodInvokeTask.methodName = methodName;
        methodInvokeTask.moduleName = moduleName;
        methodInvokeTask.readableMap = args;
        methodInvokeTask.promise = callback;
        methodInvoke.add(methodInvokeTask);
        return true;
    }

    /**
     * Drops the queued calls without invoking them, so their promises are neither resolved nor
     * rejected here.
     */
    public synchronized void clearAllMethodInvokeTasks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e89ebb9127eb36688f2e345987074dae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e89ebb9127eb36688f2e345987074dae");
            return;
        }
        if (methodInvoke != null && methodInvoke.size() > 0) {
            methodInvoke.clear();
        }
    }

    /**
     * Takes tasks from the head, so replay keeps the order in which calls were queued. Returns
     * null when the queue is empty or was never created.
     */
    private synchronized MethodInvokeTask getAndRemoveMethodInvokeTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "490806edb95830c224fa9ab7ded0da1e", 4611686018427387904L)) {
            return (MethodInvokeTask) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "490806edb95830c224fa9ab7ded0da1e");
        }
        if (methodInvoke != null && !methodInvoke.isEmpty()) {
            return methodInvoke.remove(0);
        }
        return null;
    }

    /**
     * A queue that was never created counts as empty.
     */
    public synchronized boolean isMethodInvokeTasksEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6658e0d018873bce857b21487fb6733e", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6658e0d018873bce857b21487fb6733e");
        }
        return methodInvoke == null || methodInvoke.isEmpty();
    }

    /**
     * Creates a fresh listener, stores it, and registers it with MCFilterMethodManager for the
     * current React context. The stored reference is what lets earlier listeners see that they are
     * stale. The context is found through the root view, so setRootView must come first.
     */
    public void registerFilterModuleMethodInvoke() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "12dbb2362f776f6be962cdb600f15f81", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "12dbb2362f776f6be962cdb600f15f81");
            return;
        }
        setListener(new IMCFilterMethodListener() {

            // Decides for each native call whether to defer it. A replaced listener lets the call
            // through. If page data is found and it is this object, the call goes to
            // addMethodInvoke; data for a different page lets the call through. No page data at
            // all, for instance once the context has a current activity, unregisters this listener
            // and lets the call through.
            @Override
            public boolean filter(ReactApplicationContext reactApplicationContext, int engineId, String moduleName, String method, ReadableMap args, Promise promise) {
                if (PatchProxy.isSupport(new Object[]{reactApplicationContext, new Integer(engineId), moduleName, method, args, promise}, this, changeQuickRedirect, false, "fbadfb9a772997e831e96551b5b13697", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{reactApplicationContext, new Integer(engineId), moduleName, method, args, promise}, this, changeQuickRedirect, false, "fbadfb9a772997e831e96551b5b13697");
                }
                IMCFilterMethodListener listener = getListener();
                //if 说明是老的，已释放，result=false 这次方法调用按原来流程走
                if (listener != this) {
                    return false;
                }
                MCRootViewData viewData = getViewData(reactApplicationContext, engineId);
                if (viewData != null) {
                    if (viewData == MCRootViewData.this) {
                        return MCRootViewData.this.addMethodInvoke(moduleName, method, args, promise);
                    } else {
                        return false;
                    }
                }
                MCFilterMethodManager.instance().remove(reactApplicationContext, this);
                return false;
            }

            @Override
            public void onMethodInvokeFail(ReactApplicationContext reactApplicationContext, int engineId, String moduleName, String method, int errorCode) {
                if (PatchProxy.isSupport(new Object[]{reactApplicationContext, new Integer(engineId), moduleName, method, new Integer(errorCode)}, this, changeQuickRedirect, false, "ba0192b0b59c88d5db2b82710d78f3b4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{reactApplicationContext, new Integer(engineId), moduleName, method, new Integer(errorCode)}, this, changeQuickRedirect, false, "ba0192b0b59c88d5db2b82710d78f3b4");
                    return;
                }
                // Only the current listener reacts to failures; one that has been replaced or
                // cleared ignores them.
                IMCFilterMethodListener currentListener = getListener();
                if (currentListener != this) {
                    return;
                }
                // Failures with error codes 3200 or 5005, or any failure in MCNetworkModule, make
                // MCRootViewCacheManager clear this page's view.
                if (errorCode == 3200 || errorCode == 5005 || "MCNetworkModule".equals(moduleName)) {
                    MCRootViewCacheManager.getInstance().clearView(MCRootViewData.this);
                    MCLog.logan("MCPageRootViewData", moduleName + ", " + method + " 调用失败清除View缓存");
                }
            }
        });
        // Registers the listener against whatever context getReactContext finds through the root
        // view at this moment.
        MCFilterMethodManager.instance().put(getReactContext(), getListener());
    }

    /**
     * If the replay could not be scheduled, the queue is discarded rather than kept for a later
     * attempt. That happens when there is no listener, the queue is empty, the bridge is missing
     * or destroyed, there is no queue thread, or an exception occurs.
     */
    public void invokeRecordedModuleMethod() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "43ce7441bc33f7c950ee637d5287bf74", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "43ce7441bc33f7c950ee637d5287bf74");
            return;
        }
        boolean result;
        result = invokeRecordedModuleMethodInternal();
        if (!result) {
            clearAllMethodInvokeTasks();
        }
    }

    /**
     * Returns true once a replay runnable has been posted to the native-modules queue thread, not
     * once the calls have finished.
     */
    private boolean invokeRecordedModuleMethodInternal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ced717cf99c05faf89ca64f16948af9e", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ced717cf99c05faf89ca64f16948af9e");
        }
        // A null listener, as after clear, means no replay is attempted.
        if (getListener() == null || isMethodInvokeTasksEmpty()) {
            return false;
        }
        try {
            final CatalystInstance catalystInstance = getCatalystInstance();
            if (catalystInstance == null || catalystInstance.isDestroyed() || catalystInstance.getReactQueueConfiguration() == null) {
                return false;
            }
            final MessageQueueThread messageQueueThread = catalystInstance.getReactQueueConfiguration().getNativeModulesQueueThread();
            if (messageQueueThread != null) {
                // Drains the queue one task at a time through MCCommonModule.invoke, checking the
                // bridge again on each turn. If the bridge is destroyed or the module is missing,
                // the remaining tasks are discarded. Each task is taken under the lock but invoked
                // outside it, so calls queued meanwhile are picked up by the same loop.
                messageQueueThread.runOnQueue(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5b28b326857958a3903589c4f02df2ec", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5b28b326857958a3903589c4f02df2ec");
                            return;
                        }
                        try {
                            final MCCommonModule commonModule = catalystInstance.getNativeModule(MCCommonModule.class);
                            while (true) {
                                if (catalystInstance.isDestroyed() || commonModule == null) {
                                    clearAllMethodInvokeTasks();
                                    break;
                                }
                                MethodInvokeTask methodInvoke = getAndRemoveMethodInvokeTask();
                                if (methodInvoke == null) {
                                    break;
                                }
                                commonModule.invoke(methodInvoke.moduleName, methodInvoke.methodName, methodInvoke.readableMap, methodInvoke.promise);
                                // Stopping here has the same effect as the next iteration finding
                                // no task; it only saves one lock round-trip.
                                if (isMethodInvokeTasksEmpty()) {
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            MCLog.babel("MCRootViewCacheManager", e);
                        }
                    }
                });
                return true;
            }
            return false;
        } catch (Exception e) {
            MCLog.babel("MCRootViewCacheManager", e);
            return false;
        }
    }

    /**
     * Returns null when the root view, its instance manager, a current context, or that context's
     * catalyst instance is missing.
     */
    public CatalystInstance getCatalystInstance() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "26c6c29fe548066c4bbc69fd9ddfc1b9", 4611686018427387904L)) {
            return (CatalystInstance) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "26c6c29fe548066c4bbc69fd9ddfc1b9");
        }
        ReactContext reactContext = getReactContext();
        if (reactContext != null && reactContext.hasCatalystInstance()) {
            return reactContext.getCatalystInstance();
        }
        return null;
    }

    /**
     * Casts the current context to ReactApplicationContext. Returns null when there is no root
     * view, no instance manager, or no current context.
     */
    public ReactApplicationContext getReactContext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8bab21f4c1b498c23a51a5ccb8e81d10", 4611686018427387904L)) {
            return (ReactApplicationContext) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8bab21f4c1b498c23a51a5ccb8e81d10");
        }
        if (rootView == null) {
            return null;
        }
        ReactInstanceManager manager = rootView.getReactInstanceManager();
        if (manager != null) {
            return (ReactApplicationContext) manager.getCurrentReactContext();
        }
        return null;
    }

    /**
     * True only when a catalyst instance that has not been destroyed can be reached from the root
     * view.
     */
    public boolean isValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "75e16052921e9433f7f7d45a431b0bb3", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "75e16052921e9433f7f7d45a431b0bb3");
        }
        CatalystInstance catalystInstance = getCatalystInstance();
        return catalystInstance != null && !catalystInstance.isDestroyed();
    }

    /**
     * Only unregisters the listener; the stored one stays set. Its callbacks therefore still see
     * themselves as current until setListener(null) runs, as it does in clear.
     */
    public boolean removeFilterMethodListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "692fd94765ad840d45f98235b7b49cf5", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "692fd94765ad840d45f98235b7b49cf5");
        }
        if (getListener() == null) {
            return false;
        }
        return MCFilterMethodManager.instance().remove(getReactContext(), getListener());
    }

    public String getPreRenderStatus() {
        return preRenderStatus;
    }

    public long getPreRenderStartTime() {
        return preRenderStartTime;
    }

    /**
     * A plain holder for one deferred call. On replay, the promise is passed back unchanged to
     * MCCommonModule.invoke.
     */
    public static class MethodInvokeTask {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String methodName;
        public String moduleName;
        public ReadableMap readableMap;
        public Promise promise;
    }

    /**
     * Returns null when the context is missing, has no active catalyst instance, or already has a
     * current activity. Otherwise it looks the page up by engine id when that is positive, and by
     * context when it is not.
     */
    private static MCRootViewData getViewData(ReactApplicationContext reactApplicationContext, int engineId) {
        if (PatchProxy.isSupport(new Object[]{reactApplicationContext, new Integer(engineId)}, null, changeQuickRedirect, true, "df49b7f830bde2326ffcdf7b58f7cda9", 4611686018427387904L)) {
            return (MCRootViewData) PatchProxy.accessDispatch(new Object[]{reactApplicationContext, new Integer(engineId)}, null, changeQuickRedirect, true, "df49b7f830bde2326ffcdf7b58f7cda9");
        }
        if (reactApplicationContext == null || !reactApplicationContext.hasActiveCatalystInstance() || reactApplicationContext.getCurrentActivity() != null) {
            return null;
        }
        if (engineId > 0) {
            return MCRootViewCacheManager.getInstance().getViewData(engineId);
        } else {
            return MCRootViewCacheManager.getInstance().getViewData(reactApplicationContext);
        }
    }

    /**
     * Applies the same conditions as getViewData, reduced to whether a page is found.
     */
    private static boolean checkPreRendering(ReactApplicationContext reactApplicationContext, int engineId) {
        if (PatchProxy.isSupport(new Object[]{reactApplicationContext, new Integer(engineId)}, null, changeQuickRedirect, true, "77ae8afc1c70834774314f2a249a238a", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{reactApplicationContext, new Integer(engineId)}, null, changeQuickRedirect, true, "77ae8afc1c70834774314f2a249a238a");
        }
        if (reactApplicationContext != null && reactApplicationContext.hasActiveCatalystInstance() && reactApplicationContext.getCurrentActivity() == null) {
            if (engineId > 0) {
                return MCRootViewCacheManager.getInstance().getViewData(engineId) != null;
            } else {
                return MCRootViewCacheManager.getInstance().getViewData(reactApplicationContext) != null;
            }
        }
        return false;
    }

    /**
     * These are query keys ignored when a cached page is matched against a new URI: fixed names
     * plus whatever MCDiffAdapter supplies.
     */
    public static final List<String> blackUriKey;

    static {
        blackUriKey = new ArrayList<>(12);
        blackUriKey.addAll(Arrays.asList("isMCPrerender", "mc_component", "mrn_component", "displayStartTime", "predictionStatus"));
        blackUriKey.addAll(MCDiffAdapter.getPreRenderUriBlackKeyList());
    }

    /**
     * These prefixes are ignored the same way; any key starting with one of them is skipped.
     */
    public static final List<String> blackUriStartWithKeySet = Arrays.asList("aid_", "fromAid_");

    /**
     * Returns true when every non-ignored query parameter equals the bundle's string for that key,
     * and the bundle holds nothing beyond those keys and ignored ones. Example: uri ?id=1&aid_x=2
     * against {id:"1", mc_component:"c"} gives true, because id matches, aid_x is skipped and
     * mc_component is ignored. An extra key foo in the bundle would give false.
     */
    @SuppressWarnings("deprecation")
    public static boolean bundleCompareUri(Uri uri, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{uri, bundle}, null, changeQuickRedirect, true, "60ebbd60b4c2cc6c38e26d354b8b43f9", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{uri, bundle}, null, changeQuickRedirect, true, "60ebbd60b4c2cc6c38e26d354b8b43f9");
        }
        if (uri == null || bundle == null) {
            return false;
        }
        // Works on a copy of the mappings, so removing keys never changes the caller's bundle.
        Bundle tempBundle = new Bundle(bundle);
        Set<String> uriKeySet = uri.getQueryParameterNames();
        for (String key : uriKeySet) {
            if (!TextUtils.isEmpty(key)) {
                if (!uriFilterKey(key)) {
                    // getString reads a missing or non-string bundle entry as null, so that entry
                    // fails against the URI's value.
                    if (!TextUtils.equals(uri.getQueryParameter(key), tempBundle.getString(key))) {
                        return false;
                    }
                }
            }
            // Every URI key is removed from the copy, including empty and ignored ones, so only
            // the bundle's extra keys remain.
            tempBundle.remove(key);
        }
        for (String blackKey : blackUriKey) {
            tempBundle.remove(blackKey);
        }
        Set<String> bundleKeySet = tempBundle.keySet();
        if (bundleKeySet != null && !bundleKeySet.isEmpty()) {
            // Iterate over a copy, keys are removed from the bundle inside the loop
            for (String bundleKey : new ArrayList<>(bundleKeySet)) {
                for (String blackKey : blackUriStartWithKeySet) {
                    if (bundleKey != null && bundleKey.startsWith(blackKey)) {
                        tempBundle.remove(bundleKey);
                    }
                }
            }
        }
        return tempBundle.isEmpty();
    }

    /**
     * Checks exact names first, then prefixes. Example: "fromAid_home" matches by prefix, while
     * "aid" matches nothing and returns false.
     */
    public static boolean uriFilterKey(@NonNull String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, "73578a7c44140298fcc261b6edb8506f", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, "73578a7c44140298fcc261b6edb8506f");
        }
        for (String blackKey : blackUriKey) {
            if (TextUtils.equals(blackKey, key)) {
                return true;
            }
        }
        for (String blackKey : blackUriStartWithKeySet) {
            if (key != null && key.startsWith(blackKey)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPreRenderOK(String status) {
        if (PatchProxy.isSupport(new Object[]{status}, null, changeQuickRedirect, true, "ce1eaccde142c24b7934957528c810a0", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{status}, null, changeQuickRedirect, true, "ce1eaccde142c24b7934957528c810a0");
        }
        // CLEAR, NO and null all give false.
        return PRE_RENDER_SUCCESS.equals(status) || PRE_RENDER_UPDATE.equals(status);
    }
}

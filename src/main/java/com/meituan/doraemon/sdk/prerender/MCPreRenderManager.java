/*
 * Queues pre-rendering of bundles onto a single background worker and tracks the pending work so
 * it can be cancelled. startPreRender validates a request, wraps the caller's callback in
 * ProxyPreRenderCallback, and submits a Task that hands the data to
 * MCPreRenderProducer.preRenderJsBundle. It records the returned Future in futureTaskMap under a
 * UriWrapper key, then blocks on MCPreRenderProducer.LOCK. The proxy removes that entry when the
 * producer reports a result, and removePreRenderView cancels one entry and clears its cached view.
 * onLowMemory, registered on the first accepted request, cancels every entry and clears all cached
 * views.
 */
package com.meituan.doraemon.sdk.prerender;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.thread.MCExecutor;
import com.meituan.doraemon.api.thread.MCThreadUtil;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.base.MCConstants;
import com.meituan.doraemon.sdk.debug.MCDebug;
import com.meituan.doraemon.sdk.utils.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.JarvisShortcuts;

import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MCPreRenderManager implements ComponentCallbacks {
    public static final String TAG = "MCPreRenderManager";
    public static ChangeQuickRedirect changeQuickRedirect = null;
    /**
     * Serves both as the executor's queue capacity and as the initial capacity of futureTaskMap.
     */
    private static int MAX_SIZE = 5;
    private static volatile MCPreRenderManager instance;
    /**
     * Guards registerComponentCallbacks so that this object is registered with the application
     * context only once.
     */
    private AtomicBoolean alreadyRegister;
    private ThreadPoolExecutor mExecutor;
    /**
     * Pending pre-render Futures keyed by target page. Being a Hashtable, each single operation
     * locks the map itself, and the multi-step blocks below lock the same object.
     */
    private Map<UriWrapper, Future> futureTaskMap;

    /**
     * Runnable handed to the executor; on the worker thread it only forwards its data to the
     * producer.
     */
    public class Task implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private MCPreRenderData data;

        public Task(MCPreRenderData data) {
            Object[] objArr = {MCPreRenderManager.this, data};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "abc177cd0963104b075aec2ed0c0ed4f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "abc177cd0963104b075aec2ed0c0ed4f");
            } else {
                this.data = data;
            }
        }

        @Override // java.lang.Runnable
        public void run() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "867bbcda486406aa8502ed52975e4d01", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "867bbcda486406aa8502ed52975e4d01");
            } else {
                MCPreRenderProducer.preRenderJsBundle(this.data);
            }
        }
    }

    /**
     * Wrapper that startPreRender places on MCPreRenderData. Each result is forwarded to the
     * caller's callback, if there is one, and the request's Future is then dropped from
     * futureTaskMap, so removePreRenderView and onLowMemory no longer cancel it.
     */
    public class ProxyPreRenderCallback implements MCPreRenderProducer.IMCPreRenderCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        private MCPreRenderProducer.IMCPreRenderCallback callback;
        private UriWrapper uriWrapper;

        public ProxyPreRenderCallback(MCPreRenderProducer.IMCPreRenderCallback callback, UriWrapper uriWrapper) {
            Object[] objArr = {MCPreRenderManager.this, callback, uriWrapper};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4fd0be999b3c7da7e9c5f85296fed2ab", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4fd0be999b3c7da7e9c5f85296fed2ab");
                return;
            }
            this.callback = callback;
            this.uriWrapper = uriWrapper;
        }

        @Override // com.meituan.doraemon.sdk.prerender.MCPreRenderProducer.IMCPreRenderCallback
        public void onPreLoadSuccess() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "01dfd337ce9ba2d7e973d81da6edfa72", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "01dfd337ce9ba2d7e973d81da6edfa72");
                return;
            }
            if (this.callback != null) {
                this.callback.onPreLoadSuccess();
            }
            if (this.uriWrapper != null) {
                // The remove takes the Hashtable's monitor, so it cannot slip in between the
                // submit and the put in startPreRender, which hold that monitor together.
                MCPreRenderManager.this.futureTaskMap.remove(this.uriWrapper);
            }
        }

        @Override // com.meituan.doraemon.sdk.prerender.MCPreRenderProducer.IMCPreRenderCallback
        public void onPreLoadError(MCPreRenderErrorType type) {
            Object[] objArr = {type};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2059fa6aab0336f0cace51db9148fcc0", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2059fa6aab0336f0cace51db9148fcc0");
                return;
            }
            if (this.callback != null) {
                this.callback.onPreLoadError(type);
            }
            if (this.uriWrapper != null) {
                MCPreRenderManager.this.futureTaskMap.remove(this.uriWrapper);
            }
        }
    }

    public MCPreRenderManager() {
        // As elsewhere, a true PatchProxy.isSupport hands the call to accessDispatch and skips the
        // body.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "71adbc299ddde9045339a586a56d2b45", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "71adbc299ddde9045339a586a56d2b45");
            return;
        }
        this.alreadyRegister = new AtomicBoolean();
        // At most one worker, no core threads and a 30 s idle timeout, so a thread exists only
        // while there is work. The queue holds MAX_SIZE (5) waiting tasks; with the worker busy
        // and 5 tasks waiting, a sixth submit makes DiscardOldestPolicy drop the oldest waiting
        // task and queue the new one.
        this.mExecutor = JarvisShortcuts.newThreadPoolExecutor("MCThread-preRender", 0, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingDeque(MAX_SIZE), MCExecutor.sThreadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());
        // Lets the idle worker end after the 30 s keep-alive; ThreadPoolExecutor accepts this
        // setting only because that keep-alive is above zero.
        this.mExecutor.allowCoreThreadTimeOut(true);
        this.futureTaskMap = new Hashtable(MAX_SIZE);
    }

    public static MCPreRenderManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "cf2c7819a436a86d44d07b185a169dce", 4611686018427387904L)) {
            return (MCPreRenderManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "cf2c7819a436a86d44d07b185a169dce");
        }
        if (instance == null) {
            synchronized (MCPreRenderManager.class) {
                if (instance == null) {
                    instance = new MCPreRenderManager();
                }
            }
        }
        return instance;
    }

    public void startPreRender(Uri uri) {
        Object[] objArr = {uri};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "175cb8bb0a6e285e37a8f90a530952be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "175cb8bb0a6e285e37a8f90a530952be");
        } else {
            // Passes 0 and no callback both to getPreRenderData and to the main overload.
            startPreRender(MCPreRenderData.getPreRenderData(uri, 0, null), null);
        }
    }

    public void startPreRender(Uri uri, int i, MCPreRenderProducer.IMCPreRenderCallback callback) {
        Object[] objArr = {uri, Integer.valueOf(i), callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "441c94ba070aa28065fb704ef1f37652", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "441c94ba070aa28065fb704ef1f37652");
        } else {
            startPreRender(MCPreRenderData.getPreRenderData(uri, i, callback), callback);
        }
    }

    public void startPreRender(MCPreRenderData data, MCPreRenderProducer.IMCPreRenderCallback callback) {
        Object[] objArr = {data, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3c93a13666b0371330be632ba9a342c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3c93a13666b0371330be632ba9a342c7");
        } else if (data == null) {
            // Null data leaves nothing to carry the error, so it goes straight to the callback;
            // without a callback nothing is reported or logged.
            if (callback != null) {
                callback.onPreLoadError(MCPreRenderErrorType.ERROR_PRE_RENDER_URL_INVALID);
                MCLog.logan(TAG, "error:  " + MCPreRenderErrorType.ERROR_PRE_RENDER_URL_INVALID);
            }
        } else if (!MCPreRenderHorn.instance().isPreRenderEnable()) {
            // The checks run in order: the switch from MCPreRenderHorn, then an initialised app
            // context, then the bundle name rule. The first failure reports its error type through
            // the data and returns without queuing anything.
            data.onPreLoadError(MCPreRenderErrorType.ERROR_PRE_RENDER_DISABLE);
            MCLog.logan(TAG, "isPreRenderEnable = false ,bundleName = " + data.getBundleName());
        } else if (MCEnviroment.getAppContext() == null) {
            data.onPreLoadError(MCPreRenderErrorType.ERROR_PRE_RENDER_MC_NON_INIT);
            MCLog.logan(TAG, "error:  " + MCPreRenderErrorType.ERROR_PRE_RENDER_MC_NON_INIT);
        } else if (checkBundleName(data.getBundleName())) {
            // Debug builds fail fast on the UI thread, because the wait below can stall the caller
            // for up to a second.
            if (MCDebug.isDebug() && MCThreadUtil.isOnUiThread()) {
                throw new IllegalThreadStateException("don't call startPreRender on the main thread");
            }
            // Registration happens only for accepted requests, so onLowMemory cleanup starts once
            // something has been queued.
            registerComponentCallbacks();
            Task task = new Task(data);
            // Built the same way as in removePreRenderView, which needs an equal UriWrapper to
            // find and cancel this Future.
            UriWrapper uriWrapper = UriWrapper.get(data.getUri(), data.getComponentName());
            // Swaps the data's callback for a proxy around the one it already held, so a producer
            // result both reaches the original callback and clears the map entry.
            data.setPreLoadCallback(new ProxyPreRenderCallback(data.preRenderCallback, uriWrapper));
            // Submit and put run under the map's monitor, so onLowMemory's iteration and the
            // proxy's removal see either both steps or neither.
            synchronized (this.futureTaskMap) {
                Future submit = this.mExecutor.submit(task);
                if (submit != null) {
                    this.futureTaskMap.put(uriWrapper, submit);
                }
            }
            // Block the caller for up to one second while the producer starts rendering
            synchronized (MCPreRenderProducer.LOCK) {
                try {
                    // Returns early when the producer notifies LOCK, otherwise after 1000 ms. An
                    // interrupt also ends the wait and stays set on the thread.
                    MCPreRenderProducer.LOCK.wait(1000L);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        } else {
            // Bundle names that fail checkBundleName end here with the invalid-URL error.
            data.onPreLoadError(MCPreRenderErrorType.ERROR_PRE_RENDER_URL_INVALID);
            MCLog.logan(TAG, "error:  " + MCPreRenderErrorType.ERROR_PRE_RENDER_URL_INVALID);
        }
    }

    /**
     * Rebuilds the key that startPreRender used. The URI is first passed through
     * mayBeTranslateUriToMiniAppUri, and its entry must be non-empty. The component is taken from
     * the URI or, if absent, looked up from the bundle name built from biz and entry.
     */
    public void removePreRenderView(Uri uri) {
        Object[] objArr = {uri};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3045acaec4cc66946bc79e7ded0b0210", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3045acaec4cc66946bc79e7ded0b0210");
        } else if (uri != null) {
            Uri mayBeTranslateUriToMiniAppUri = MCPreRenderData.mayBeTranslateUriToMiniAppUri(uri);
            String entryByUri = CommonUtils.getEntryByUri(mayBeTranslateUriToMiniAppUri);
            if (!TextUtils.isEmpty(entryByUri)) {
                String bundleName = MCConstants.buildBundleName(MCPreRenderPageRouterHandler.getBizByUri(mayBeTranslateUriToMiniAppUri), entryByUri);
                String componentByUri = CommonUtils.getComponentByUri(mayBeTranslateUriToMiniAppUri);
                if (TextUtils.isEmpty(componentByUri)) {
                    componentByUri = MCPreRenderPageRouterHandler.getComponentByBundleName(bundleName);
                }
                Future remove = this.futureTaskMap.remove(UriWrapper.get(mayBeTranslateUriToMiniAppUri, componentByUri));
                if (remove != null) {
                    // cancel(false) stops a task still waiting in the queue but does not interrupt
                    // one the worker is already running.
                    remove.cancel(false);
                }
                // When no component is found, the pending task is still looked up and cancelled,
                // but no cached view is cleared.
                if (!TextUtils.isEmpty(componentByUri)) {
                    MCRootViewCacheManager.getInstance().clearView(mayBeTranslateUriToMiniAppUri, componentByUri);
                }
            }
        }
    }

    private void registerComponentCallbacks() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "26d737b98c094776a71442272f17107c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "26d737b98c094776a71442272f17107c");
        } else if (MCEnviroment.getAppContext() != null && this.alreadyRegister.compareAndSet(false, true)) {
            MCEnviroment.getAppContext().registerComponentCallbacks(this);
        }
    }

    @Override // android.content.ComponentCallbacks
    public void onConfigurationChanged(Configuration configuration) {
    }

    @Override // android.content.ComponentCallbacks
    public void onLowMemory() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cf6f6e20b3887555cfeb71fef54cc7ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cf6f6e20b3887555cfeb71fef54cc7ba");
            return;
        }
        // Cached views are cleared first. Every tracked Future is then cancelled under the map's
        // monitor, so no submit and put from startPreRender can interleave with the iteration, and
        // the map is emptied.
        MCRootViewCacheManager.getInstance().clearAllViews();
        synchronized (this.futureTaskMap) {
            for (Future future : this.futureTaskMap.values()) {
                if (future != null) {
                    future.cancel(false);
                }
            }
            this.futureTaskMap.clear();
        }
    }

    private boolean checkBundleName(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b08b38c3f8fc8939db9a8178f48a42d9", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b08b38c3f8fc8939db9a8178f48a42d9")).booleanValue();
        }
        // Only names beginning with "rn_" pass: "rn_home" is accepted, while "home", "" and null
        // are logged and rejected.
        if (TextUtils.isEmpty(str) || !str.startsWith("rn_")) {
            MCLog.logan(TAG, "BundleName not conform to the rules ,bundleName = " + str);
            return false;
        }
        return true;
    }
}

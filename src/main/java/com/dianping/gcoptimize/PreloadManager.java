/*
 * Matches preloaded results with callbacks that Picasso code registers later, keyed by page id,
 * module name and a normalized URL. pendingCallbacks maps each key to a PendingCallback holding
 * callback, state and result. tryPreload reports a hit when an entry has a non-Default state but
 * no callback yet. preloadWithCallback stores the callback and, for Success or Fail, posts
 * delivery to the JS engine handler, where resolveSuccess or resolveFailure answers the bridge and
 * drops the entry. Both public entry points share one lock.
 */
package com.dianping.gcoptimize;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.dianping.agentsdk.framework.AgentTask;
import com.dianping.monitor.DeviceInfoUtils;
import com.dianping.monitor.impl.MetricMonitor;
import com.dianping.picassocontroller.bridge.PicassoBridge;
import com.dianping.picassocontroller.jse.JSEngineProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

/**
 * 预请求管理类
 * 作用：
 *      对同一个任务进行多次 register
 *      根据 module-name, url ，execId(Physical Page id) 等字段，定位一次预请求；
 */

public class PreloadManager {
    /**
     * Every method here first asks PatchProxy.isSupport; when it reports true, the call goes to
     * accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * volatile so the double-checked lock in getInstance cannot publish a reference before the
     * constructor's writes are visible to other threads.
     */
    private static volatile PreloadManager instance;
    private static AtomicInteger sequence = new AtomicInteger(0);

    // 线程池
    private ThreadPoolExecutor executor;

    // 回调对象（保存 picasso 传入的 callback）
    private ConcurrentHashMap<String, PendingCallback> pendingCallbacks;

    // 当前正在执行的预请求任务
    private ConcurrentHashMap<Integer, AtomicReference<AgentTask>> inFlight;

    private Context context;

    /**
     * Makes the state read, callback read and callback registration in tryPreload and
     * preloadWithCallback one step per call; the runnables posted to the JS thread run outside it.
     */
    private Lock lock;

    /**
     * The unsynchronized null test keeps later calls lock-free; the second test inside the class
     * monitor stops two racing first callers from each creating an instance.
     */
    public static PreloadManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "ef7e6ef6b0bd23c9e5f296dfa7ce9cb2", 4611686018427387904L)) {
            return (PreloadManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "ef7e6ef6b0bd23c9e5f296dfa7ce9cb2");
        }
        if (instance == null) {
            synchronized (PreloadManager.class) {
                if (instance == null) {
                    instance = new PreloadManager();
                }
            }
        }
        return instance;
    }

    public PreloadManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8244783a0fa7302a5e7f008450ce5060", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8244783a0fa7302a5e7f008450ce5060");
            return;
        }
        // The maps are concurrent because the posted runnables remove entries without holding the
        // lock.
        executor = Jarvis.newThreadPoolExecutor("picasso_module_pre_load_mapi", 2,
                3, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        pendingCallbacks = new ConcurrentHashMap<>();
        inFlight = new ConcurrentHashMap<>();
        lock = new ReentrantLock();
    }

    // 当前 execId 没有正在执行的预请求时为 true
    private boolean isIdle(int execId) {
        if (PatchProxy.isSupport(new Object[]{execId}, this, changeQuickRedirect, false, "2ad8d22408a505765a801f09a2354d8a", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{execId}, this, changeQuickRedirect, false, "2ad8d22408a505765a801f09a2354d8a");
        }
        // Only a missing entry counts as idle; an entry whose AtomicReference holds null still
        // counts as busy.
        return inFlight.get(execId) == null;
    }

    /**
     * @param execId physical page id
     * @param module module name
     * @param url 预请求的 URL
     * @return true 代表该次 preload 命中
     */
    @WorkerThread
    public boolean tryPreload(int execId, String module, String url) {
        if (PatchProxy.isSupport(new Object[]{execId, module, url}, this, changeQuickRedirect, false, "1f4e706847dd124a6193e3fb2b6951fc", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{execId, module, url}, this, changeQuickRedirect, false, "1f4e706847dd124a6193e3fb2b6951fc");
        }
        // Order of checks: no entry or state Default is a miss; an entry that already has a
        // callback is a miss because the Picasso side is waiting on it; otherwise a hit metric is
        // sent, still under the lock, and true is returned. Any exception, including one from the
        // metric, reads as a miss.
        lock.lock();
        try {
            String key = buildKey(execId, module, url);
            PreloadState state = getState(key);
            if (state == PreloadState.Default) {
                return false;
            }
            PicassoBridge callback = getCallback(key);
            if (callback != null) {
                // 证明在 picasso 中已经注册回调了
                return false;
            }
            recordStat(key, 1);
            return true;
        } catch (Exception ex) {
            return false;
        } finally {
            lock.unlock();
        }


    }

    @WorkerThread
    public void preloadWithCallback(int execId, String module, String url, final PicassoBridge callback) {
        if (PatchProxy.isSupport(new Object[]{execId, module, url, callback}, this, changeQuickRedirect, false, "ab80badb02572411ad065f889321aa9c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{execId, module, url, callback}, this, changeQuickRedirect, false, "ab80badb02572411ad065f889321aa9c");
            return;
        }
        lock.lock();
        try {
            // With no inFlight entry for execId the call returns at once, neither registering the
            // callback nor ever invoking it.
            if (isIdle(execId)) {
                // no need to do that
                return;
            }
            // 生成唯一的 key 值
            final String key = buildKey(execId, module, url);
            // 将 callback 提前注册
            registerCallback(key, callback);
            // The callback is registered before the state is read, so an entry still in state
            // Default keeps it stored; only Success and Fail are answered here.
            final PreloadState preloadState = getState(key);
            // Concatenation turns a null result into the text "null", which resolveSuccess cannot
            // parse as an object and replaces with an empty JSONObject.
            final String result = "" + getResult(key);
            // Posting makes the bridge answer on the JS engine thread rather than this worker
            // thread; key, callback and result are captured as finals.
            if (preloadState == PreloadState.Success) {
                // 如果已经拿到结果，直接在 JS 线程回调
                JSEngineProvider.getInstance(context).getEngine().getHandler().post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9295e6ae29117110ea9bdbb9acde55bd", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9295e6ae29117110ea9bdbb9acde55bd");
                            return;
                        }
                        resolveSuccess(key, callback, result);
                    }
                });
                // The entry is dropped right after posting, so a later call with this key finds
                // state Default even before the runnable runs; the second remove in resolveSuccess
                // is then a no-op.
                pendingCallbacks.remove(key);
            } else if (preloadState == PreloadState.Fail) {
                JSEngineProvider.getInstance(context).getEngine().getHandler().post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a5a21626b08800eacd2b98bbaefc4ab7", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a5a21626b08800eacd2b98bbaefc4ab7");
                            return;
                        }
                        resolveFailure(key, callback, result);
                    }
                });
                pendingCallbacks.remove(key);
            }
        } catch (Exception e) {
            // An exception anywhere in the try, including while reaching the JS engine, answers
            // the callback at once on the calling thread; String.valueOf turns a null message into
            // "null".
            resolveFailure(buildKey(execId, module, url), callback, String.valueOf(e.getMessage()));
        } finally {
            lock.unlock();
        }
    }

    /**
     * 生成唯一key(id + moudle + url) 来标识一个 preload 请求
     *
     * @param id  physical page id
     * @param url https://xxxxx.do
     */
    private String buildKey(int id, String module, String url) {
        if (PatchProxy.isSupport(new Object[]{id, module, url}, this, changeQuickRedirect, false, "4d02367b33cad7470dc01fa7932f1876", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{id, module, url}, this, changeQuickRedirect, false, "4d02367b33cad7470dc01fa7932f1876");
        }
        return id + "_____" + module + "_____" + normalizeUrl(url);
    }

    /**
     * 把 URL 中不重要的信息（如：查询参数的值）过滤掉，只保留排序后的参数名
     */
    private String normalizeUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "314e5ba92b8cc0d3ef81fa127495931f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "314e5ba92b8cc0d3ef81fa127495931f");
        }
        // Null or empty input gives the empty string. Otherwise http becomes https so both schemes
        // share a key, and the result is scheme, authority and path plus "@name" per sorted query
        // name; fragment and values are dropped, and a missing scheme or authority appears as the
        // text "null".
        String shortUrl = "";
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http://")) {
                url = url.replaceFirst("http://", "https://");
            }
            Uri uri = Uri.parse(url);
            StringBuilder queryBuilder = new StringBuilder();
            try {
                // Names come from a Set, so a repeated parameter appears once, and sorting makes
                // the key independent of parameter order; if reading names throws, as for an
                // opaque URI, no query part is added.
                Set<String> querySet = uri.getQueryParameterNames();
                if (querySet != null && querySet.size() > 0) {
                    String[] queryArray = new String[querySet.size()];
                    querySet.toArray(queryArray);
                    Arrays.sort(queryArray);
                    for (String query : queryArray) {
                        queryBuilder.append("@").append(query);
                    }
                }
            } catch (Exception e) {
                // do nothing
            }
            shortUrl = uri.getScheme() + "://" + uri.getAuthority() + uri.getPath() + queryBuilder.toString();
        }
        return shortUrl;
    }

    /**
     * 注册 PendingCallback
     */
    private void registerCallback(String key, PicassoBridge callback) {
        if (PatchProxy.isSupport(new Object[]{key, callback}, this, changeQuickRedirect, false, "fb00965b32d520702a3bab8582d1239f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, callback}, this, changeQuickRedirect, false, "fb00965b32d520702a3bab8582d1239f");
            return;
        }
        // An existing entry keeps its state and result and only has its callback replaced, so a
        // second registration for the same key overwrites the first; a new entry starts in state
        // Default.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        PendingCallback pc = pendingCallbacks.get(key);
        if (pc != null) {
            pc.setCallback(callback);
        } else {
            pc = new PendingCallback(callback);
            pendingCallbacks.put(key, pc);
        }
    }

    private PreloadState getState(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "9bf6303752d25a4485f30e8783ec5aaf", 4611686018427387904L)) {
            return (PreloadState) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "9bf6303752d25a4485f30e8783ec5aaf");
        }
        // Empty keys and absent entries both read as Default, which the callers treat as nothing
        // preloaded.
        if (TextUtils.isEmpty(key)) {
            return PreloadState.Default;
        }
        PendingCallback pc = pendingCallbacks.get(key);
        return pc == null ? PreloadState.Default : pc.getState();
    }

    private PicassoBridge getCallback(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "cdcd6ba6bdbdfd3afbd6c3825b0e5e27", 4611686018427387904L)) {
            return (PicassoBridge) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "cdcd6ba6bdbdfd3afbd6c3825b0e5e27");
        }
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        PendingCallback pc = pendingCallbacks.get(key);
        return pc == null ? null : pc.getCallback();
    }

    private String getResult(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "793e775e3a4a5df1e08192fd4a69e43a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "793e775e3a4a5df1e08192fd4a69e43a");
        }
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        PendingCallback pc = pendingCallbacks.get(key);
        return pc == null ? "" : pc.getResult();
    }

    private void resolveSuccess(String key, PicassoBridge preloadedCallback, String result) {
        if (PatchProxy.isSupport(new Object[]{key, preloadedCallback, result}, this, changeQuickRedirect, false, "10791f3411272a6626e962a365c34561", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, preloadedCallback, result}, this, changeQuickRedirect, false, "10791f3411272a6626e962a365c34561");
            return;
        }
        // A null callback or empty key returns before anything is removed; text that is not a JSON
        // object is replaced by an empty JSONObject so the bridge always gets an object.
        if (preloadedCallback == null) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        JSONObject resultJson;
        try {
            resultJson = new JSONObject(result);
        } catch (Exception e) {
            resultJson = new JSONObject();
        }
        // The entry is removed only after the bridge call returns; if success throws, the entry
        // stays.
        preloadedCallback.success(resultJson);
        pendingCallbacks.remove(key);
    }

    private void resolveFailure(String key, PicassoBridge preloadedCallback, String errorMsg) {
        if (PatchProxy.isSupport(new Object[]{key, preloadedCallback, errorMsg}, this, changeQuickRedirect, false, "1ee553b18e2b84f1d316ce3d4ce2994b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, preloadedCallback, errorMsg}, this, changeQuickRedirect, false, "1ee553b18e2b84f1d316ce3d4ce2994b");
            return;
        }
        if (preloadedCallback == null) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // The bridge receives an object whose errMsg field holds the message.
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("errMsg", errorMsg);
        } catch (Exception e) {
            // do nothing
        }
        preloadedCallback.error(resultJson);
        pendingCallbacks.remove(key);
    }

    private void recordStat(String key, int type) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(type)}, this, changeQuickRedirect, false, "87ee8494729edf17dc46f2c23de94aa0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, new Integer(type)}, this, changeQuickRedirect, false, "87ee8494729edf17dc46f2c23de94aa0");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Splits the key back into page id, module and normalized URL; if the module contains the
        // separator, or the normalized URL is empty so split drops the trailing empty field, the
        // length is not 3 and nothing is sent.
        String[] data = key.split("_____");
        if (data != null && data.length == 3) {
            String moduleName = data[1];
            String preloadUrl = data[2];
            // Each call sends a fresh monitor tagged with platform, OS and app version, module and
            // URL; type 0 counts a send and type 1 a hit, while any other type still calls send
            // with no value added.
            MetricMonitor metricMonitor = new MetricMonitor(10, context);
            metricMonitor.addTag("platform", "android");
            metricMonitor.addTag("osVersion", DeviceInfoUtils.getOsVersion());
            metricMonitor.addTag("appVersion", DeviceInfoUtils.getAppVersion(context) + "");
            metricMonitor.addTag("moduleName", moduleName);
            metricMonitor.addTag("preloadurl", preloadUrl);
            if (type == 0) {
                metricMonitor.addValues("preloadmapi_send", Collections.singletonList(Float.valueOf(1.0f)));
            } else if (type == 1) {
                metricMonitor.addValues("preloadmapi_hit", Collections.singletonList(Float.valueOf(1.0f)));
            }
            metricMonitor.send();
        }
    }
}

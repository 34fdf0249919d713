/*
 * Runs background tasks on a single shared pool of three threads. Once given a context, it also
 * subscribes to a remote config key and pushes each parsed update into the VideoManager singleton.
 * The constructor builds the pool, so execute() works before init() has run. init() stores the
 * application context and debug flag and then registers the config callback. That callback reads
 * the debug flag back through getInstance(), which is why init() sets the flag before it
 * registers.
 */
package com.meituan.poi.video.manager;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoExecutor {
    /**
     * Passed to every PatchProxy call in this class, including the ones inside the anonymous
     * factory and callback classes.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Instance
     */
    private static volatile VideoExecutor instance;

    /**
     * application Context
     */
    private Context appContext;
    /**
     * if debug mode
     */
    private boolean debugMode;
    /**
     * thread pool
     */
    private ThreadPoolExecutor executor;
    /**
     * if init
     */
    private boolean initialized;

    /**
     * Public, so callers can build extra instances, each with its own three-thread pool; only
     * getInstance() caches one.
     */
    public VideoExecutor() {
        // If PatchProxy reports support for this call, the body is skipped and the call is
        // dispatched through PatchProxy instead; the same guard opens each non-trivial method in
        // both classes.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6e2d67b8c0acf7695c504ec526e60845", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6e2d67b8c0acf7695c504ec526e60845");
            return;
        }
        debugMode = false;
        initialized = false;
        // Building the pool here rather than in init() means execute() accepts tasks even if
        // init() never ran or got a null context.
        createExecutor(3);
    }

    /**
     * Get instance of VideoExecutor
     *
     * @return VideoExecutor object
     */
    public static VideoExecutor getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "196514202be2869211c39943f45ac622", 4611686018427387904L)) {
            return (VideoExecutor) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "196514202be2869211c39943f45ac622");
        }
        // Double-checked locking: the first check skips the lock once the instance exists, the
        // second stops two threads that both saw null from each creating one, and the volatile
        // field publishes the finished object to other threads.
        if (instance == null) {
            synchronized (VideoExecutor.class) {
                if (instance == null) {
                    instance = new VideoExecutor();
                }
            }
        }
        return instance;
    }

    /**
     * create pool
     *
     * @param threadCount threadCount
     */
    private void createExecutor(int threadCount) {
        if (PatchProxy.isSupport(new Object[]{threadCount}, this, changeQuickRedirect, false, "b29bcbf14a8813dac9459f2e2fd67920", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{threadCount}, this, changeQuickRedirect, false, "b29bcbf14a8813dac9459f2e2fd67920");
            return;
        }

        // Core and maximum sizes are equal, so the pool never exceeds threadCount threads. The
        // queue is unbounded, so extra tasks wait in line instead of being rejected.
        executor = new ThreadPoolExecutor(threadCount, threadCount,
                60L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            // This counter shadows the threadCount parameter inside the factory and numbers
            // threads from 1, giving names poi_video_#1, poi_video_#2 and so on.
            private AtomicInteger threadCount = new AtomicInteger();

            @Override
            public Thread newThread(Runnable runnable) {
                if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, "a2cba7d240111900bf31fa72c719cc47", 4611686018427387904L)) {
                    return (Thread) PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, "a2cba7d240111900bf31fa72c719cc47");
                }
                return new Thread(runnable, "poi_video_#" + threadCount.incrementAndGet());
            }
        });
        // Idle core threads exit after the 60 ms keep-alive, so an idle pool holds no threads;
        // later tasks start new threads whose numbers keep rising, e.g. #4 after #1 to #3 have
        // timed out.
        executor.allowCoreThreadTimeOut(true);
    }

    /**
     * init
     *
     * @param context   application context
     * @param debugMode if debug mode
     */
    public void init(Context context, boolean debugMode) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(debugMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7b2a66153134c4ce5ff0df8a5a3f4096", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(debugMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7b2a66153134c4ce5ff0df8a5a3f4096");
            return;
        }
        // With a null context the instance stays uninitialized and no config is registered, though
        // execute() still works.
        if (context == null) {
            return;
        }
        initialized = true;
        // Set before registerHornConfig, which reads the flag back through the singleton.
        this.debugMode = debugMode;
        // Keeping the application context rather than the caller's keeps this long-lived singleton
        // from holding a shorter-lived context such as an activity.
        appContext = context.getApplicationContext();
        registerHornConfig(appContext);
    }

    /**
     * if initialized
     */
    public boolean isInitialized() {
        return initialized;
    }

    /**
     *  register the Horn config callback
     */
    private static void registerHornConfig(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "f40acd7405755fed5c3d6d7d0a225320", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "f40acd7405755fed5c3d6d7d0a225320");
            return;
        }
        // Debug mode for this config key follows the singleton's flag, so it must already be set.
        Horn.debug(context, "enhanced_camera_config", getInstance().isDebugMode());
        Horn.register("enhanced_camera_config", new HornCallback() {
            @Override
            public void onChanged(boolean success, String data) {
                if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), data}, this, changeQuickRedirect, false, "4f14221dcf944467f13267a2782efcaa", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), data}, this, changeQuickRedirect, false, "4f14221dcf944467f13267a2782efcaa");
                    return;
                }
                // Failed fetches and empty payloads return early, leaving VideoManager's current
                // values untouched.
                if (!success) {
                    return;
                }
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                try {
                    // Each opt call falls back to its default when the key is absent or can't be
                    // converted, and every setter runs. For example, a payload of
                    // {"videoClarity":3} sets clarity to 3 but also puts max length back to 300,
                    // time tag to 60 and signInLocal to false.
                    JSONObject obj = new JSONObject(data);
                    int len = obj.optInt("videoMaxLength", 300); // videoMaxLength
                    VideoManager.getInstance().setMaxLength(len);
                    int clarity = obj.optInt("videoClarity", 2); // videoClarity
                    VideoManager.getInstance().setClarity(clarity);
                    int time_tag = obj.optInt("videoTimeTag", 60); // videoTimeTag
                    VideoManager.getInstance().setTimeTag(time_tag);
                    boolean signin_local = obj.optBoolean("signInLocal", false); // 是否线下签到  signInLocal
                    VideoManager.getInstance().setSignInLocal(signin_local);
                    String cloudPath = obj.optString("s3UploadURL", "https://storage.example"); //云存储路径  s3UploadURL
                    VideoManager.getInstance().setCloudPath(cloudPath);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * if debug mode
     *
     * @return debug
     */
    public boolean isDebugMode() {
        return debugMode;
    }


    /**
     * run the task on the thread pool
     */
    public void execute(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, "e263af88b8c9f25752b2e4d1895a549b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, "e263af88b8c9f25752b2e4d1895a549b");
            return;
        }
        // A null runnable or a rejected submission is caught and only printed, so the caller is
        // never told that the task did not run.
        try {
            executor.execute(runnable);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}

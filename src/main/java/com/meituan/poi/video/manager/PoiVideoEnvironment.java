/*
 * Holds app-wide setup for the video feature as a lazily created singleton. init stores the
 * application context and the enhanced-camera flag, then registers a Horn listener for
 * "enhanced_camera_config". Each online, non-empty update is parsed as JSON and its video length,
 * clarity, time tag, sign-in-local flag and upload URL are written into the PoiVideoManager
 * singleton. The constructor also builds a small thread pool, and execute hands background tasks
 * to it.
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

public class PoiVideoEnvironment {
    /**
     * Every method first asks PatchProxy.isSupport with this field. When that returns true, the
     * call goes to PatchProxy.accessDispatch and the body below it is skipped, so the plain logic
     * runs only when the check is false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a reference to a
     * half-built object.
     */
    private static volatile PoiVideoEnvironment instance = null;

    private Context appContext;
    private ThreadPoolExecutor executor;
    private boolean enhancedCamera;
    /**
     * Only init sets this, and only when it gets a non-null context, so isInitialized stays false
     * until such a call.
     */
    private boolean initialized;

    public PoiVideoEnvironment() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "6e2d67b8c0acf7695c504ec526e60845", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "6e2d67b8c0acf7695c504ec526e60845");
            return;
        }
        enhancedCamera = false;
        initialized = false;
        // Three worker threads at most.
        createExecutor(3);
    }

    public static PoiVideoEnvironment getInstance() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "196514202be2869211c39943f45ac622", 4611686018427387904L)) {
            return (PoiVideoEnvironment) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "196514202be2869211c39943f45ac622");
        }
        if (instance == null) {
            synchronized (PoiVideoEnvironment.class) {
                if (instance == null) {
                    instance = new PoiVideoEnvironment();
                }
            }
        }
        return instance;
    }

    private void createExecutor(int threadCount) {
        Object[] args = {Integer.valueOf(threadCount)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b29bcbf14a8813dac9459f2e2fd67920", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b29bcbf14a8813dac9459f2e2fd67920");
            return;
        }
        // Core and maximum size are equal and the queue is unbounded, so the pool never grows past
        // threadCount; extra tasks wait in the queue. The 60 is in milliseconds.
        executor = new ThreadPoolExecutor(threadCount, threadCount, 60, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {

                    // Shared by every thread this factory creates and never reset, so numbering
                    // keeps climbing for the life of the pool.
                    private AtomicInteger threadIndex = new AtomicInteger(0);

                    @Override
                    public Thread newThread(Runnable r) {
                        Object[] args = {r};
                        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a2cba7d240111900bf31fa72c719cc47", 4611686018427387904L)) {
                            return (Thread) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "a2cba7d240111900bf31fa72c719cc47");
                        }
                        // The first three threads are named poi_video_#1 to #3. If they time out
                        // and are recreated, the new ones continue as #4, #5 and so on.
                        return new Thread(r, "poi_video_#" + threadIndex.incrementAndGet());
                    }
                });
        // With core timeout enabled, idle workers exit after 60 ms, so the pool can fall to zero
        // threads between bursts. The next task starts a fresh thread.
        executor.allowCoreThreadTimeOut(true);
    }

    public void init(Context context, boolean enhancedCamera) {
        Object[] args = {context, Byte.valueOf(enhancedCamera ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "7b2a66153134c4ce5ff0df8a5a3f4096", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "7b2a66153134c4ce5ff0df8a5a3f4096");
            return;
        }
        // A null context returns before any state changes, so no Horn listener is registered and
        // initialized stays false.
        if (context == null) {
            return;
        }
        initialized = true;
        // Must be assigned before registerHornConfig, which reads the flag back through
        // getInstance().isEnhancedCamera(). That read sees this value only when init is called on
        // the singleton itself.
        this.enhancedCamera = enhancedCamera;
        appContext = context.getApplicationContext();

        registerHornConfig(appContext);
    }

    public boolean isInitialized() {
        return initialized;
    }

    private static void registerHornConfig(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "f40acd7405755fed5c3d6d7d0a225320", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "f40acd7405755fed5c3d6d7d0a225320");
            return;
        }
        // Passes the enhanced-camera flag to Horn under the same key that is registered below.
        Horn.debug(context, "enhanced_camera_config", PoiVideoEnvironment.getInstance().isEnhancedCamera());
        Horn.register("enhanced_camera_config", new HornCallback() {

            @Override
            public void onChanged(boolean isOnline, String result) {
                Object[] args = {Byte.valueOf(isOnline ? (byte) 1 : (byte) 0), result};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "4f14221dcf944467f13267a2782efcaa", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "4f14221dcf944467f13267a2782efcaa");
                    return;
                }
                // Offline deliveries and empty results are ignored, so settings from an earlier
                // update stay in place.
                if (!isOnline) {
                    return;
                }
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                try {
                    // Only this parse can throw; the opt readers fall back to defaults. Malformed
                    // text therefore changes nothing, while valid JSON sets all five values. A
                    // missing key writes its default back: after a push with videoMaxLength 120, a
                    // later push without that key sets it to 300 again.
                    JSONObject config = new JSONObject(result);
                    int videoMaxLength = config.optInt("videoMaxLength", 300);
                    PoiVideoManager.getInstance().setVideoMaxLength(videoMaxLength);
                    int videoClarity = config.optInt("videoClarity", 2);
                    PoiVideoManager.getInstance().setClarity(videoClarity);
                    int videoTimeTag = config.optInt("videoTimeTag", 60);
                    PoiVideoManager.getInstance().setTimeTag(videoTimeTag);
                    boolean signInLocal = config.optBoolean("signInLocal", false);
                    PoiVideoManager.getInstance().setSignInLocal(signInLocal);
                    String uploadURL = config.optString("s3UploadURL", "https://storage.example");
                    PoiVideoManager.getInstance().setUploadUrl(uploadURL);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public boolean isEnhancedCamera() {
        return enhancedCamera;
    }

    public void execute(Runnable runnable) {
        Object[] args = {runnable};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e263af88b8c9f25752b2e4d1895a549b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "e263af88b8c9f25752b2e4d1895a549b");
            return;
        }
        try {
            // ThreadPoolExecutor.execute throws NullPointerException for a null task and
            // RejectedExecutionException on rejection. Both are caught and printed here, so the
            // caller never sees a failure and the task is simply not run.
            executor.execute(runnable);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}

// Stand-in for the OneId device-id SDK (not served here): the id server can't be reached, so the device's one id is made on the device and kept there.
package com.meituan.android.common.unionid.oneid;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.common.unionid.oneid.cache.IOneIdCallback;

import java.util.UUID;

public class OneIdHandler {

    private static final String STORE = "oneid_cache";
    private static final String KEY = "one_id";
    private static volatile OneIdHandler instance;

    private final Context context;
    private volatile String oneId;
    private volatile boolean callbacksRegistered;

    private OneIdHandler(Context context) {
        this.context = context;
    }

    public static OneIdHandler getInstance(Context context) {
        if (instance == null) {
            synchronized (OneIdHandler.class) {
                if (instance == null) {
                    Context applicationContext = context.getApplicationContext();
                    instance = new OneIdHandler(applicationContext != null ? applicationContext : context);
                }
            }
        }
        return instance;
    }

    /**
     * Reads the kept id, making and keeping one the first time.
     */
    public synchronized void init() {
        if (!TextUtils.isEmpty(oneId)) {
            return;
        }
        SharedPreferences store = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
        String kept = store.getString(KEY, null);
        if (TextUtils.isEmpty(kept)) {
            kept = UUID.randomUUID().toString().replace("-", "");
            store.edit().putString(KEY, kept).apply();
        }
        oneId = kept;
    }

    public void getOneId(IOneIdCallback callback) {
        init();
        if (callback != null) {
            callback.call(oneId);
        }
    }

    /**
     * The id kept on the device; empty before init.
     */
    public String getLocalOneId() {
        if (TextUtils.isEmpty(oneId)) {
            String kept = context.getSharedPreferences(STORE, Context.MODE_PRIVATE).getString(KEY, "");
            return kept == null ? "" : kept;
        }
        return oneId;
    }

    public String getOneIdFromLocal() {
        return getLocalOneId();
    }

    /**
     * The id is checked again each time the app comes to the front.
     */
    public void registerActivityLifecycleCallback(Context context, boolean foregroundOnly) {
        if (callbacksRegistered || !(context.getApplicationContext() instanceof Application)) {
            return;
        }
        callbacksRegistered = true;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                init();
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}

/*
 * Caches a device UUID in a shared instance. getUuid returns the cached value, or else loads it
 * once from the uuid library's own cache and registers a listener. The two listeners then keep the
 * volatile uuid field current as the library reports new or changed values. getUuidReflective
 * instead asks for a synchronous UUID through reflection and reports a failure metric when that
 * throws.
 */
package com.meituan.android.risk.mtretrofit.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.risk.mtretrofit.monitor.log.RiskLogger;
import com.meituan.android.risk.mtretrofit.monitor.report.ReportSampler;
import com.meituan.android.risk.mtretrofit.utils.ReflectUtils;
import com.meituan.uuid.GetUUID;
import com.meituan.uuid.UUIDChangedListener;
import com.meituan.uuid.UUIDListener;

public class UuidManager {

    /**
     * Written by getUuid and by both listeners and read without a lock; volatile makes each write
     * visible to other threads.
     */
    public volatile String uuid;

    /**
     * Set only after the cache load and listener registration, so later calls never load again
     * even if uuid is still empty, and then return whatever the listeners have set.
     */
    private volatile boolean loaded;

    public UUIDChangedListener changedListener;

    public UUIDListener listener;

    public UuidManager() {
        changedListener = new UUIDChangedListener() {
            @Override
            public void notifyChanged(String oldUuid, String currentUuid) {
                RiskLogger.log("GetUUIDManager", "notifyChanged, oldUUID:" + oldUuid + ", currentUUID:" + currentUuid, true);

                // A non-empty currentUuid wins; otherwise a non-empty oldUuid is taken, and if
                // both are empty the held value stays.
                if (!TextUtils.isEmpty(currentUuid)) {
                    uuid = currentUuid;
                } else {
                    if (!TextUtils.isEmpty(oldUuid) && !oldUuid.equals(uuid)) {
                        uuid = oldUuid;
                    }
                }
            }
        };
        listener = new UUIDListener() {
            @Override
            public void notify(Context context, String newUuid) {
                RiskLogger.log("GetUUIDManager", "notify, uuid:" + newUuid, true);

                // Empty notifications are ignored, so a known UUID is never cleared here.
                if (!TextUtils.isEmpty(newUuid)) {
                    uuid = newUuid;
                }
            }
        };
    }

    private static volatile UuidManager instance;

    public static UuidManager getInstance() {
        if (instance == null) {
            synchronized (UuidManager.class) {
                if (instance == null) {
                    instance = new UuidManager();
                }
            }
        }
        return instance;
    }


    public String getUuid(Context context) {
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }

        if (!loaded) {
            // Uses the class lock, the same one getInstance uses, so a load and a first
            // getInstance call wait for each other.
            synchronized (UuidManager.class) {
                if (!loaded) {
                    uuid = GetUUID.getInstance().loadUUIDFromSelfCache(context, changedListener);
                    GetUUID.getInstance().registerUUIDListener(listener);
                    loaded = true;
                }
            }
        }
        return uuid;
    }

    public String getUuidReflective(Context context, int status) {
        String uuid = "";
        try {
            Object instance = null;
            instance = ReflectUtils.invokeStaticMethod("com.meituan.uuid.GetUUID", "getInstance");
            if (instance != null) {
                // The listener class is looked up by name to match the method signature, and null
                // is passed as the listener.
                uuid = (String) ReflectUtils.invokeObjectMethod("getSyncUUID", instance, new Class[]{Context.class, Class.forName("com.meituan.uuid.UUIDListener")}, new Object[]{context, null});
            }
        } catch (Exception e) {
            // A missing class or method, or a non-String result, reports "risk_uuid_fail" with the
            // caller's status in the duration slot, then returns ""; a null instance returns ""
            // without a report.
            ReportSampler.report("risk_uuid_fail", status, 0, 100);
            uuid = "";
        }
        return uuid;
    }
}

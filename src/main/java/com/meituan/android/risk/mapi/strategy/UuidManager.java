/*
 * Supplies the device UUID from the GetUUID library and caches it in a process-wide instance. The
 * first getUUID call loads the cached UUID and registers a listener under a class lock. After
 * that, the two listeners overwrite the uuid field whenever the library reports a new value.
 * getUuidFallback instead asks the library synchronously through reflection and reports a failure
 * event when that throws.
 */
package com.meituan.android.risk.mapi.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.risk.mapi.monitor.log.RiskLog;
import com.meituan.android.risk.mapi.monitor.report.ReportSampler;
import com.meituan.android.risk.mapi.utils.ReflectUtils;
import com.meituan.uuid.GetUUID;
import com.meituan.uuid.UUIDChangedListener;
import com.meituan.uuid.UUIDListener;

/**
 * 获取Uuid
 */
public class UuidManager {

    private static volatile UuidManager instance;

    public UUIDChangedListener changedListener;
    public UUIDListener listener;

    public volatile String uuid;
    private volatile boolean initialized;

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

    public UuidManager() {
        changedListener = new UUIDChangedListener() {
            @Override
            public void notifyChanged(String oldUUID, String currentUUID) {
                RiskLog.log("GetUUIDManager", "notifyChanged, oldUUID:" + oldUUID + ", currentUUID:" + currentUUID, true);
                if (!TextUtils.isEmpty(currentUUID)) {
                    uuid = currentUUID;
                } else if (!TextUtils.isEmpty(oldUUID) && !oldUUID.equals(uuid)) {
                    uuid = oldUUID;
                }
            }
        };
        listener = new UUIDListener() {
            @Override
            public void notify(Context context, String uuid) {
                RiskLog.log("GetUUIDManager", "notify, uuid:" + uuid, true);
                if (!TextUtils.isEmpty(uuid)) {
                    UuidManager.this.uuid = uuid;
                }
            }
        };
    }

    public String getUUID(Context ctx) {
        // 已有uuid直接返回
        if(!TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        // 未初始化，加锁
        if(!initialized) {
            synchronized (UuidManager.class){
                // 再判断一次初始化状态
                if(!initialized) {
                    uuid = GetUUID.getInstance().loadUUIDFromSelfCache(ctx, changedListener);
                    GetUUID.getInstance().registerUUIDListener(listener);
                    initialized = true;
                }
            }
        }
        return uuid;
    }

    public String getUuidFallback(Context context, int result){
        String uuid = "";
        try {
            Object instance = ReflectUtils.invokeStaticMethod("com.meituan.uuid.GetUUID", "getInstance");
            if (instance != null) {
                // The UUIDListener argument is null, and the result goes into a local variable, so
                // the uuid field is not updated.
                uuid = (String) ReflectUtils.invokeObjectMethod("getSyncUUID", instance, new Class[]{Context.class, Class.forName("com.meituan.uuid.UUIDListener")}, new Object[]{context, null});
            }
        }catch (Exception e){
            // Any failure, including reflection errors, reports risk_uuid_fail with the caller's
            // result as the value and returns an empty string.
            ReportSampler.reportEvent("risk_uuid_fail", result, 0L, 100);
            uuid = "";
        }
        return uuid;
    }
}

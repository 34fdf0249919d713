package com.meituan.android.mrn.config;

import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.mrn.utils.config.ConfigManager;
import com.meituan.android.mrn.utils.config.ConfigOptions;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * MRN 功能开关：各配置类按 key 注册（类型、默认值、所在 Horn key），Horn 下发后按类型解析，
 * 通过 INSTANCE.getValue(key) 读取。取不到或解析失败时是默认值。
 */
public class MRNFeatureConfigManager {
    private static final String TAG = "MRNFeatureConfigManager";

    public static final MRNFeatureConfigManager INSTANCE = new MRNFeatureConfigManager();

    private final Gson mGson = new Gson();
    private final Map<String, Slot> mSlots = new ConcurrentHashMap<>();
    private final Map<String, HornListener> mHornListeners = new ConcurrentHashMap<>();

    private static final class Slot {
        final String key;
        final Type type;
        final Object defaultValue;
        final String hornKey;
        final String desc;
        final ConfigOptions options;
        volatile Object value;
        volatile boolean loaded;

        Slot(String key, Type type, Object defaultValue, String hornKey, String desc, ConfigOptions options) {
            this.key = key;
            this.type = type;
            this.defaultValue = defaultValue;
            this.hornKey = hornKey;
            this.desc = desc;
            this.options = options;
            this.value = defaultValue;
        }
    }

    private final class HornListener implements HornCallback {
        private final String mHornType;
        private final List<Slot> mSlotList = new ArrayList<>();
        private String mLastConfig;

        HornListener(String hornType) {
            mHornType = hornType;
        }

        synchronized void add(Slot slot) {
            mSlotList.add(slot);
            if (mLastConfig != null) {
                apply(slot, mLastConfig);
            }
        }

        @Override
        public void onChanged(boolean enable, String result) {
            if (!enable || TextUtils.isEmpty(result)) {
                return;
            }
            synchronized (this) {
                mLastConfig = result;
                for (Slot slot : mSlotList) {
                    apply(slot, result);
                }
            }
        }

        private void apply(Slot slot, String config) {
            if (slot.loaded && slot.options.validWhenRelaunch) {
                // 本次启动已经读过配置，新值下次启动生效
                return;
            }
            slot.loaded = true;
            try {
                JsonElement root = new JsonParser().parse(config);
                if (!root.isJsonObject()) {
                    return;
                }
                JsonObject object = root.getAsJsonObject();
                if (!object.has(slot.key)) {
                    return;
                }
                Object value = mGson.fromJson(object.get(slot.key), slot.type);
                if (value != null) {
                    slot.value = value;
                }
            } catch (Exception e) {
                FLog.e(TAG, "parse horn config " + mHornType + "." + slot.key + " failed", e);
            }
        }
    }

    public static void registerKey(String key, Type type, Object defaultValue, String hornKey, String desc) {
        registerKey(key, type, defaultValue, hornKey, desc, ConfigManager.getDefaultOptions());
    }

    public static void registerKey(String key, Type type, Object defaultValue, String hornKey, String desc, ConfigOptions options) {
        INSTANCE.register(key, type, defaultValue, hornKey, desc, options == null ? ConfigManager.getDefaultOptions() : options);
    }

    private void register(String key, Type type, Object defaultValue, String hornKey, String desc, ConfigOptions options) {
        if (TextUtils.isEmpty(key) || type == null) {
            return;
        }
        Slot slot = new Slot(key, type, defaultValue, hornKey, desc, options);
        mSlots.put(key, slot);
        if (TextUtils.isEmpty(hornKey)) {
            return;
        }
        String hornType = hornKey + (options.keySuffix == null ? "" : options.keySuffix);
        HornListener listener;
        boolean isNew = false;
        synchronized (mHornListeners) {
            listener = mHornListeners.get(hornType);
            if (listener == null) {
                listener = new HornListener(hornType);
                mHornListeners.put(hornType, listener);
                isNew = true;
            }
        }
        listener.add(slot);
        if (isNew) {
            Horn.register(hornType, listener);
        }
    }

    /**
     * 读取已注册 key 的当前值；未注册的 key 返回 null。
     */
    public Object getValue(String key) {
        Slot slot = key == null ? null : mSlots.get(key);
        return slot == null ? null : slot.value;
    }
}

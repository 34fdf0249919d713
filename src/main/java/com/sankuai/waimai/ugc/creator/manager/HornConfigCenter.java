/*
 * Loads a JSON feature config stored under the Horn key UGC_Horn_Config into a ConfigData object
 * and keeps it current. Construction registers a change callback, then applies the cached Horn
 * value, and only then sets ready, so change notifications arriving earlier are dropped. Each
 * accepted payload is parsed with Gson and swaps in a new ConfigData, leaving the previous one in
 * place when the payload is empty, unparsable or parses to null. getInstance lazily creates one
 * shared instance, and readers see whichever ConfigData is current.
 */
package com.sankuai.waimai.ugc.creator.manager;

import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class HornConfigCenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile is needed for the double-checked locking in getInstance; without it another thread
     * could see a reference to an object not yet fully constructed.
     */
    private static volatile HornConfigCenter instance;
    private static final Gson gson = new Gson();

    /**
     * Swapped as a whole rather than changed in place, and volatile so a swap made from the
     * callback is seen by other threads.
     */
    private volatile ConfigData config;
    /**
     * Gates onConfigChanged; false until the cached value has been applied.
     */
    private volatile boolean ready;

    public HornConfigCenter() {
        // Robust 热修复补丁分发
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "dc1a008d61cfd99abe4d404add828f07", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "dc1a008d61cfd99abe4d404add828f07");
            return;
        }

        // Default before any payload arrives: an empty list, so getEnableOptAlbumLoadingTime
        // returns a list even when Horn has nothing.
        config = new ConfigData();
        ready = false;
        registerHornCallback();
    }

    public static HornConfigCenter getInstance() {
        // Robust 热修复补丁分发
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "beb8b45d858b644ff2514e2adbd1cf13", 4611686018427387904L)) {
            return (HornConfigCenter) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "beb8b45d858b644ff2514e2adbd1cf13");
        }
        // The second null check inside the lock stops two threads that both passed the first check
        // from each constructing an instance.
        if (instance == null) {
            synchronized (HornConfigCenter.class) {
                if (instance == null) {
                    instance = new HornConfigCenter();
                }
            }
        }
        return instance;
    }

    public void registerHornCallback() {
        // Robust 热修复补丁分发
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "74e00e350bea5020e272569bbc528c3e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "74e00e350bea5020e272569bbc528c3e");
            return;
        }

        Horn.register("UGC_Horn_Config", new HornCallback() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(boolean b, String indexConfig) {
                // Robust 热修复补丁分发
                if (PatchProxy.isSupport(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), indexConfig}, this, changeQuickRedirect, false, "3aef31dc9cf75af66ca96e3dd4fb9cc6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), indexConfig}, this, changeQuickRedirect, false, "3aef31dc9cf75af66ca96e3dd4fb9cc6");
                    return;
                }
                // Only a true first argument triggers a reparse; other notifications are ignored.
                if (b) {
                    HornConfigCenter.this.onConfigChanged(indexConfig);
                }
            }
        });

        // Applies the locally cached value right after registering, so the config is usable
        // without waiting for a change notification.
        String hornConfig = Horn.accessCache("UGC_Horn_Config");
        parseConfig(hornConfig);
        ready = true;
    }

    private void parseConfig(String raw) {
        // Robust 热修复补丁分发
        if (PatchProxy.isSupport(new Object[]{raw}, this, changeQuickRedirect, false, "d791053d5b9efcfd2bf46917c5d71f44", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{raw}, this, changeQuickRedirect, false, "d791053d5b9efcfd2bf46917c5d71f44");
            return;
        }

        // Null or empty input keeps the current config instead of resetting it to defaults.
        if (TextUtils.isEmpty(raw)) {
            return;
        }
        try {
            // Gson builds ConfigData through its no-arg constructor, so a missing key keeps the
            // empty-list default, while an explicit JSON null sets the field to null.
            ConfigData configData = gson.fromJson(raw, ConfigData.class);
            if (configData != null) {
                config = configData;
            }
        } catch (Exception e) {
            // A malformed payload is logged and the previous config stays active.
            Log.e("HornConfigCenter", "parse error", e);
        }
    }

    private void onConfigChanged(final String indexConfig) {
        // Robust 热修复补丁分发
        if (PatchProxy.isSupport(new Object[]{indexConfig}, this, changeQuickRedirect, false, "0c29222fc4e51608ca34c59723f12c9a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{indexConfig}, this, changeQuickRedirect, false, "0c29222fc4e51608ca34c59723f12c9a");
            return;
        }

        // Notifications received before the constructor has applied the cached value are
        // discarded, not queued.
        if (!ready) {
            return;
        }
        if (TextUtils.isEmpty(indexConfig)) {
            return;
        }
        parseConfig(indexConfig);
    }

    public List<String> getEnableOptAlbumLoadingTime() {
        // Returns the current config's own list, not a copy; a later payload replaces the whole
        // ConfigData, so a list already handed out keeps its old values.
        return config.enableOptAlbumLoadingTime;
    }

    /**
     * Keep preserves this class under code shrinking, which Gson's reflective parsing relies on,
     * and SerializedName maps the JSON key enable_opt_album_loading_time to the field.
     */
    @Keep
    public static class ConfigData {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("enable_opt_album_loading_time")
        public List<String> enableOptAlbumLoadingTime = new ArrayList<>();

    }
}

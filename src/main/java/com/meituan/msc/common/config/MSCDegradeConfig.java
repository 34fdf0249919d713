/*
 * Holds the remote degrade switches under the key msc_degrade_config as one lazily created shared
 * instance. parseConfig turns a JSON string into a Config through the inherited fromJson and
 * stores it in the inherited config field. The static getConfig and isMetaDegradeEnabled read that
 * field through getInstance. Every method first asks PatchProxy whether a replacement is
 * registered on changeQuickRedirect; if so, it dispatches there and returns that result instead of
 * running its own body.
 */
package com.meituan.msc.common.config;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.msc.lib.interfaces.ConfigStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MSCDegradeConfig extends ConfigStore<MSCDegradeConfig.Config> {
    /**
     * volatile, so a thread that skips the lock in getInstance still sees a fully constructed
     * object.
     */
    private static volatile MSCDegradeConfig instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    @Keep
    public static class Config {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Gson fills this from the JSON key enable_meta_degrade; when the key is absent the field
         * keeps its initializer, so the switch is off by default.
         */
        @SerializedName("enable_meta_degrade")
        public boolean enableMetaDegrade = false;
    }

    public static MSCDegradeConfig getInstance() {
        if (PatchProxy.isSupport(new Object[0], null,
                MSCDegradeConfig.changeQuickRedirect, true, "53e71eead989aae0fd77fa85d4f19e6d",
                4611686018427387904L)) {
            return (MSCDegradeConfig) PatchProxy.accessDispatch(new Object[0], null,
                    MSCDegradeConfig.changeQuickRedirect, true,
                    "53e71eead989aae0fd77fa85d4f19e6d");
        }
        // Double-checked locking: the unlocked check keeps the common path lock-free, and the
        // second check inside the lock stops two racing threads from each creating an instance.
        if (null == instance) {
            synchronized (MSCDegradeConfig.class) {
                if (null == instance) {
                    instance = new MSCDegradeConfig();
                }
            }
        }
        return instance;
    }

    public MSCDegradeConfig() {
        super("msc_degrade_config", Config.class);
        if (PatchProxy.isSupport(new Object[0], this,
                MSCDegradeConfig.changeQuickRedirect, false, "3188c5d7a2fb2a2b2cf7e9e3ee60eb7b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    MSCDegradeConfig.changeQuickRedirect, false,
                    "3188c5d7a2fb2a2b2cf7e9e3ee60eb7b");
            return;
        }
    }

    @Override
    public void parseConfig(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this,
                MSCDegradeConfig.changeQuickRedirect, false, "9887f595f46b8a3550979c3c6e6563ce",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str}, this,
                    MSCDegradeConfig.changeQuickRedirect, false,
                    "9887f595f46b8a3550979c3c6e6563ce");
            return;
        }
        // The base class sees every string first, including empty ones; only a non-empty string
        // replaces config below, so an empty update leaves config as it stood after super.
        super.parseConfig(str);
        if (TextUtils.isEmpty(str)) {
            return;
        }
        config = fromJson(str);
    }

    @NonNull
    public static Config getConfig() {
        if (PatchProxy.isSupport(new Object[0], null,
                MSCDegradeConfig.changeQuickRedirect, true, "328fd721ea171996eb9acc72866fb494",
                4611686018427387904L)) {
            return (Config) PatchProxy.accessDispatch(new Object[0], null,
                    MSCDegradeConfig.changeQuickRedirect, true,
                    "328fd721ea171996eb9acc72866fb494");
        }
        // Whether this is non-null before the first parseConfig depends on what the base class
        // puts in config.
        return MSCDegradeConfig.getInstance().config;
    }

    public static boolean isMetaDegradeEnabled() {
        if (PatchProxy.isSupport(new Object[0], null,
                MSCDegradeConfig.changeQuickRedirect, true, "567b2b36fb0dbcbcf9a5780a55adcec1",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null,
                    MSCDegradeConfig.changeQuickRedirect, true,
                    "567b2b36fb0dbcbcf9a5780a55adcec1");
        }
        // Example: after parseConfig with {"enable_meta_degrade":true} this returns true, and a
        // JSON without that key yields false.
        return getConfig().enableMetaDegrade;
    }
}

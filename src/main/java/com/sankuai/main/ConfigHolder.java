/*
 * Keeps one shared IConfigManager, a KnbConfigManager built in the private constructor, and hands
 * it out through a lazily created singleton. getInstance first asks PatchProxy whether a redirect
 * handles the call and returns its dispatched result if so; otherwise it returns the nested
 * SingletonHolder's instance.
 */
package com.sankuai.main;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.base.iservices.IConfigManager;
import com.sankuai.base.impl.KnbConfigManager;

public class ConfigHolder {

    public static ChangeQuickRedirect changeQuickRedirect;

    private ConfigHolder(){
        // When a redirect takes over construction, the method returns early and configManager is
        // left null.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "79c2748621e806bf363c45dc6d0ae5f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "79c2748621e806bf363c45dc6d0ae5f5");
            return;
        }
        configManager = new KnbConfigManager();
    }
    private IConfigManager configManager;

    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Built once when SingletonHolder is first initialized, which the JVM does lazily and
         * thread-safely on first access.
         */
        private static final ConfigHolder instance = new ConfigHolder();
        public static ConfigHolder getInstance() {
            return instance;
        }
    }

    public static ConfigHolder getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "816bbc788ffd3275b3bb1ea547eb9773", 4611686018427387904L)) {
            return (ConfigHolder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "816bbc788ffd3275b3bb1ea547eb9773");
        }
        return SingletonHolder.getInstance();
    }


    public IConfigManager getConfigManager() {
        return configManager;
    }



}

/*
 * Holds one process-wide IConfigManager, a KnbConfigManager built in the private constructor. The
 * single ConfigManagerHolder lives in the nested InstanceHolder, whose static field is set when
 * that class is first touched, so construction is lazy and happens once under the JVM's
 * class-initialisation lock. Like each method here, the constructor and getInstance first ask
 * PatchProxy whether a replacement applies and, if so, hand the call to it instead of running the
 * normal body.
 */
package com.sankuai.main;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.base.impl.KnbConfigManager;
import com.sankuai.base.iservices.IConfigManager;

public class ConfigManagerHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    private IConfigManager configManager;

    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final ConfigManagerHolder instance = new ConfigManagerHolder();

        public static ConfigManagerHolder getInstance() {
            return instance;
        }
    }

    private ConfigManagerHolder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "79c2748621e806bf363c45dc6d0ae5f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "79c2748621e806bf363c45dc6d0ae5f5");
        } else {
            configManager = new KnbConfigManager();
        }
    }

    public static ConfigManagerHolder getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "816bbc788ffd3275b3bb1ea547eb9773", 4611686018427387904L)) {
            return (ConfigManagerHolder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "816bbc788ffd3275b3bb1ea547eb9773");
        }
        return InstanceHolder.getInstance();
    }

    public IConfigManager getConfigManager() {
        return configManager;
    }
}

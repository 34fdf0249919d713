/*
 * Singleton A/B lookup that forwards each key to the provider held by MCEnviroment and returns
 * null when no provider is registered there; it keeps no state of its own, so results reflect
 * whatever provider is set at call time.
 */
package com.meituan.doraemon.ab;

import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CustomABProvider implements IMCCustomAB {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holder class: the JVM builds the instance only when instance() first reads this field, and
     * class initialisation makes that creation happen once.
     */
    private static class SingletonInstance {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final CustomABProvider instance = new CustomABProvider();
    }

    public static CustomABProvider instance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9bc9f22173b06a2f911e6916746ebfac", 4611686018427387904L)) {
            return (CustomABProvider) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9bc9f22173b06a2f911e6916746ebfac");
        }
        return SingletonInstance.instance;
    }

    @Override // com.meituan.doraemon.ab.IMCCustomAB
    public String getAB(String abTestKey) {
        Object[] objArr = {abTestKey};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "49d4eb3e2aced8c8f54a06a98b44f2a3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "49d4eb3e2aced8c8f54a06a98b44f2a3");
        }
        // A missing provider gives null rather than an exception, so callers must treat null as
        // "no value for this key".
        if (MCEnviroment.getCustomABProvider() != null) {
            return MCEnviroment.getCustomABProvider().getAB(abTestKey);
        }
        return null;
    }
}

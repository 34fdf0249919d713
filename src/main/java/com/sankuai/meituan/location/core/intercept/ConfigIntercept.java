/*
 * Holds an optional PrivacyPolicyInterceptor that is stored and returned only while
 * InnerMTLocationManager.isDebug() is true. Outside debug mode the setter ignores its argument and
 * the getter returns null. Both accessors can be diverted by the patch hook before the debug check
 * runs.
 */
package com.sankuai.meituan.location.core.intercept;

import com.meituan.android.privacy.interfaces.config.PrivacyPolicy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.InnerMTLocationManager;

public class ConfigIntercept {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A static field with no synchronization. It stays null unless it is set while debug mode is
     * on.
     */
    private static PrivacyPolicyInterceptor privacyPolicyInterceptor;

    /**
     * Receives a PrivacyPolicy and a string and returns a PrivacyPolicy; this class only stores
     * the callback and never invokes it.
     */
    public interface PrivacyPolicyInterceptor {
        PrivacyPolicy intercept(PrivacyPolicy privacyPolicy, String str);
    }

    public static PrivacyPolicyInterceptor getPrivacyPolicyInterceptor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2cae1df65a563c58b1342e9eefc11b24", 4611686018427387904L)) {
            // The debug check runs on every read. If isDebug later returns false, an interceptor
            // stored earlier is hidden from callers but stays in the field.
            if (InnerMTLocationManager.isDebug()) {
                return privacyPolicyInterceptor;
            }
            return null;
        }
        return (PrivacyPolicyInterceptor) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2cae1df65a563c58b1342e9eefc11b24");
    }

    public static void setPrivacyPolicyInterceptor(PrivacyPolicyInterceptor privacyPolicyInterceptor2) {
        Object[] objArr = {privacyPolicyInterceptor2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ce5fbd5a859a5b96d1abd5e4856e2b9f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ce5fbd5a859a5b96d1abd5e4856e2b9f");
        } else if (InnerMTLocationManager.isDebug()) {
            privacyPolicyInterceptor = privacyPolicyInterceptor2;
        }
    }
}

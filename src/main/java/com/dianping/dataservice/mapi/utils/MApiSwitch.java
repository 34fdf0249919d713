/*
 * Provides one shared MApiSwitch whose isEnabled reports the pop-enabled flag from MapiConfig, so
 * the result always follows the current config rather than a stored value. The instance is created
 * through the nested holder class when it is first used. Each method first asks PatchProxy whether
 * a redirect is registered in changeQuickRedirect and, if so, returns the dispatched result
 * instead of running its own body.
 */
package com.dianping.dataservice.mapi.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Deprecated
public class MApiSwitch {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static MApiSwitch getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "54719b062a679e4f02878132c170b906", 4611686018427387904L) ? (MApiSwitch) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "54719b062a679e4f02878132c170b906") : InstanceHolder.getInstance();
    }

    private MApiSwitch() {
    }

    /**
     * Does nothing; the shared instance is never cleared or rebuilt.
     */
    public void release() {
    }

    public boolean isEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3054f0bcf8da98868fe9f86d4b473c1a", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3054f0bcf8da98868fe9f86d4b473c1a")).booleanValue() : MapiConfig.getInstance().getPopEnabled();
    }

    public static final class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Built once when InstanceHolder is first loaded, so every getInstance call returns this
         * same object.
         */
        private static final MApiSwitch INSTANCE = new MApiSwitch();

        public static MApiSwitch getInstance() {
            return INSTANCE;
        }
    }
}

/*
 * Keeps two debug switches. The test-environment flag is stored with CIPStorageCenter under the
 * "titans" channel, while the new-Titans choice lives only in static fields. The new-Titans state
 * has three values: unset, enabled and disabled. Until setNewTitans makes an explicit choice,
 * isNewTitans returns the caller's default and caches it, and newTitansEnable reports whichever
 * value was set last. Calling setEnvTest puts the new-Titans state back to unset.
 */
package com.sankuai.titans.debug.business.env;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TitansEnvUtils {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TITANS_CHANNEL = "titans";
    private static final String TITANS_ENV_SWITCHER = "titans_env_switcher";
    /**
     * States for newTitansStatus. NULL means no explicit choice has been made since start-up or
     * since the last setEnvTest.
     */
    private static final int NEW_TITANS_STATUS_NULL = 1;
    private static final int NEW_TITANS_STATUS_ENABLE = 2;
    private static final int NEW_TITANS_STATUS_DISABLE = 3;
    /**
     * Last resolved new-Titans value. It is false until setNewTitans or isNewTitans assigns it.
     */
    private static boolean newTitansEnable;
    private static int newTitansStatus = NEW_TITANS_STATUS_NULL;

    public static void setEnvTest(Context context, boolean enable) {
        if(PatchProxy.isSupport(new Object[]{context, new Byte(enable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "b733ac73735a9df0e436d3e010a61bad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(enable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "b733ac73735a9df0e436d3e010a61bad");
            return;
        }
        CIPStorageCenter.instance(context, TITANS_CHANNEL).setBoolean(TITANS_ENV_SWITCHER, enable);
        // Clears any explicit new-Titans choice, so the next isNewTitans call falls back to its
        // default.
        newTitansStatus = NEW_TITANS_STATUS_NULL;
    }

    public static void setNewTitans(boolean enable) {
        newTitansStatus = enable ? NEW_TITANS_STATUS_ENABLE : NEW_TITANS_STATUS_DISABLE;
        newTitansEnable = enable;
    }

    public static boolean isEnvTest(Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "bb57d4b512b2241a9f10bf167eb2719e", 4611686018427387904L)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "bb57d4b512b2241a9f10bf167eb2719e")).booleanValue();
        }
        // Returns false when the switch has never been written.
        return CIPStorageCenter.instance(context, TITANS_CHANNEL).getBoolean(TITANS_ENV_SWITCHER, false);
    }

    public static boolean isNewTitans(boolean defaultValue) {
        if(PatchProxy.isSupport(new Object[]{new Byte(defaultValue ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "e4dda0a66e60c33c192d17236ee6bf2e", 4611686018427387904L)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{new Byte(defaultValue ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "e4dda0a66e60c33c192d17236ee6bf2e")).booleanValue();
        }
        // With no explicit choice the default wins and is cached. For example, isNewTitans(true)
        // returns true and newTitansEnable() then reports true. The status stays NULL, so a later
        // isNewTitans(false) returns false.
        if (NEW_TITANS_STATUS_NULL == newTitansStatus) {
            newTitansEnable = defaultValue;
            return newTitansEnable;
        }
        // Once a choice has been made, defaultValue is ignored.
        return NEW_TITANS_STATUS_ENABLE == newTitansStatus;
    }

    public static boolean newTitansEnable() {
        return newTitansEnable;
    }
}

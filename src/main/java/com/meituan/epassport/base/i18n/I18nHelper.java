/*
 * Holds a single static II18nInterface for the whole process. setI18nInterface must be called
 * before getI18nInterface, which otherwise throws IllegalStateException, unless PatchProxy takes
 * over the call.
 */
package com.meituan.epassport.base.i18n;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class I18nHelper {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts null and is replaced on every setI18nInterface call, with no null check.
     */
    private static II18nInterface sII18nInterface;

    public static void setI18nInterface(II18nInterface sII18nInterface) {
        I18nHelper.sII18nInterface = sII18nInterface;
    }

    public static II18nInterface getI18nInterface() {
        // When PatchProxy reports a redirect, the dispatched result is returned and the null check
        // below is skipped.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "88010560acccb5243b3e17bf6dad5393", 4611686018427387904L)) {
            return (II18nInterface) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "88010560acccb5243b3e17bf6dad5393");
        }
        if (sII18nInterface == null) {
            throw new IllegalStateException("EPassportI18nManager not initialized!");
        }
        return sII18nInterface;
    }
}

/*
 * Installs the text lookup built by I18nInterfaceFactory into I18nHelper, so text requested
 * through I18nHelper is resolved by I18nUtils.
 */
package com.meituan.epassport.i18n;

import com.meituan.epassport.base.i18n.I18nHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EPassportI18nManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void init() {
        // When a patch redirect is active for this static method, the patched code handles init
        // and no interface is installed here.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "");
        } else {
            I18nHelper.setI18nInterface(I18nInterfaceFactory.getI18nInterface());
        }
    }
}

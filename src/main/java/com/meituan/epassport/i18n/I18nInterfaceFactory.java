/*
 * Builds the II18nInterface that EPassportI18nManager.init hands to I18nHelper. It is an anonymous
 * adapter whose two getI18nText overloads pass the key, the optional template parameters and the
 * default text unchanged to the I18nUtils singleton and return its result. The adapter keeps no
 * lookup state of its own.
 */
package com.meituan.epassport.i18n;

import com.meituan.epassport.base.i18n.II18nInterface;
import com.meituan.epassport.i18n.utils.I18nUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class I18nInterfaceFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static II18nInterface getI18nInterface() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (II18nInterface) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "");
        }
        // A new adapter is created on each unpatched call; every instance forwards to
        // I18nUtils.getInstance(), so separate instances behave alike.
        return new II18nInterface() {
            // Instance-level patch slot, checked with this as the target and false for a
            // non-static call, unlike the class-level slot above.
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getI18nText(String textKey, String defaultText) {
                if (PatchProxy.isSupport(new Object[]{textKey, defaultText}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[]{textKey, defaultText}, this, changeQuickRedirect, false, "");
                }
                return I18nUtils.getInstance().getText(textKey, defaultText);
            }

            @Override
            public String getI18nText(String textKey, Map<String, Object> templateParams, String defaultText) {
                if (PatchProxy.isSupport(new Object[]{textKey, templateParams, defaultText}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[]{textKey, templateParams, defaultText}, this, changeQuickRedirect, false, "");
                }
                // The template overload stays separate so parameter maps reach I18nUtils intact
                // rather than being folded into the default text.
                return I18nUtils.getInstance().getText(textKey, templateParams, defaultText);
            }
        };
    }
}

/*
 * Supplies a ClickAction parameter by asking the DynamicAccountLoginFragment for getSecondaryParam
 * on every getParam call.
 */
package com.meituan.passport.login.fragment;

import com.meituan.passport.clickaction.ParamProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DynamicAccountSecondaryParamProvider implements ParamProvider {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    private final DynamicAccountLoginFragment fragment;

    public DynamicAccountSecondaryParamProvider(DynamicAccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object getParam() {
        // When PatchProxy claims this call, the value from accessDispatch is returned instead of
        // the fragment's secondary parameter, so the fragment is not queried; both calls share one
        // key string.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "10408e4968fbd059f2c6f03e794127db", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "10408e4968fbd059f2c6f03e794127db");
        }

        return fragment.getSecondaryParam();
    }

}

/*
 * Supplies the parameter for a ClickAction by asking the DynamicAccountLoginFragment for
 * getLoginParam each time getParam is called.
 */
package com.meituan.passport.login.fragment;

import com.meituan.passport.clickaction.ParamProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DynamicAccountParamProvider implements ParamProvider {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    private final DynamicAccountLoginFragment fragment;

    public DynamicAccountParamProvider(DynamicAccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object getParam() {
        // When PatchProxy claims this call, the value from accessDispatch is returned in place of
        // the fragment's login parameter; both calls use the same key string.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a58f243854ef7c0259b9fb1e429ca84e", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a58f243854ef7c0259b9fb1e429ca84e");
        }

        return fragment.getLoginParam();
    }

}

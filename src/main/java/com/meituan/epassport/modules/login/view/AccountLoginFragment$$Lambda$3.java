/*
 * Holds an AccountLoginFragment and, on click, calls its _lambda$initEditEvent$74 with the tapped
 * view. Every method starts with the same guard: build an argument array and read the static
 * changeQuickRedirect. If PatchProxy.isSupport accepts it, the method returns what
 * PatchProxy.accessDispatch produces instead of continuing.
 */
package com.meituan.epassport.modules.login.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

final public class AccountLoginFragment$$Lambda$3 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Final and assigned only in the constructor, so each listener stays tied to the one fragment
     * it was built with.
     */
    private final AccountLoginFragment fragment;

    public AccountLoginFragment$$Lambda$3(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    private static View.OnClickListener obtain(AccountLoginFragment fragment) {
        Object[] objects = {fragment};
        ChangeQuickRedirect changeQuickRedirect = AccountLoginFragment$$Lambda$3.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "bbe27a91a08b09f7f178165f4cb28aa4", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "bbe27a91a08b09f7f178165f4cb28aa4");
        }
        return new AccountLoginFragment$$Lambda$3(fragment);
    }

    public static View.OnClickListener lambdaFactory$(AccountLoginFragment fragment) {
        Object[] objects = {fragment};
        ChangeQuickRedirect changeQuickRedirect = AccountLoginFragment$$Lambda$3.changeQuickRedirect;
        // Each method passes its own distinct key string, so the three checks in this class are
        // looked up separately.
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "415251d35b6992552736d57d08891523", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "415251d35b6992552736d57d08891523");
        }
        return new AccountLoginFragment$$Lambda$3(fragment);
    }

    @Override
    public void onClick(View view) {
        Object[] objects = {view};
        ChangeQuickRedirect changeQuickRedirect = AccountLoginFragment$$Lambda$3.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "50e415466b70a22ef38b35261ebc7fc2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "50e415466b70a22ef38b35261ebc7fc2");
            // The early return is required: without it the fragment method would run as well as
            // the replacement.
            return;
        }
        fragment._lambda$initEditEvent$74(view);
    }
}

/*
 * Action1 consumer bound to an AccountLoginFragment. Each value it receives is cast to
 * AccountLoginInfo and passed to _lambda$initEvent$77, with nothing returned. As in the class's
 * other guarded methods, PatchProxy.isSupport on the static changeQuickRedirect decides first
 * whether PatchProxy.accessDispatch takes the call instead.
 */
package com.meituan.epassport.modules.login.view;

import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

final public class AccountLoginFragment$$Lambda$6 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AccountLoginFragment fragment;

    public AccountLoginFragment$$Lambda$6(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Same construction as lambdaFactory$ below, with a separate key string.
     */
    private static Action1 obtain(AccountLoginFragment fragment) {
        Object[] objects = {fragment};
        ChangeQuickRedirect changeQuickRedirect = AccountLoginFragment$$Lambda$6.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "10523082c57423fea8f9128aa1766bda", 4611686018427387904L)) {
            return (Action1) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "10523082c57423fea8f9128aa1766bda");
        }
        return new AccountLoginFragment$$Lambda$6(fragment);
    }

    public static Action1 lambdaFactory$(AccountLoginFragment fragment) {
        Object[] objects = {fragment};
        ChangeQuickRedirect changeQuickRedirect = AccountLoginFragment$$Lambda$6.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "b24916271b7ab783a9df11c235a5ca9e", 4611686018427387904L)) {
            return (Action1) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "b24916271b7ab783a9df11c235a5ca9e");
        }
        return new AccountLoginFragment$$Lambda$6(fragment);
    }

    @Override
    public void call(Object o) {
        // The received value becomes objects[0], the sole argument a replacement gets.
        Object[] objects = {o};
        ChangeQuickRedirect changeQuickRedirect = AccountLoginFragment$$Lambda$6.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "a4d5e71fa88c130efb41dc693a7d109d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "a4d5e71fa88c130efb41dc693a7d109d");
            // Void call, so after dispatching it just returns; nothing from the replacement is
            // used.
            return;
        }
        // Only AccountLoginInfo or null survives this cast; any other value stops here with
        // ClassCastException before the fragment sees it.
        fragment._lambda$initEvent$77((AccountLoginInfo) o);
    }
}

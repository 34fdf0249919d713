package com.sankuai.mhotel.biz.mine;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

/**
 * Error callback paired with ApiResultAction; it forwards the failure to
 * LogoutHelper.onLogoutError. It holds no state, so the shared INSTANCE serves every
 * subscription.
 */
public final class ErrorAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Action1 INSTANCE = new ErrorAction();

    @Override
    public void call(Object o) {
        Object[] args = {o};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "bfc95cee1f9f451f2546946d86339fbf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "bfc95cee1f9f451f2546946d86339fbf");
        } else {
            LogoutHelper.onLogoutError((Throwable) o);
        }
    }
}

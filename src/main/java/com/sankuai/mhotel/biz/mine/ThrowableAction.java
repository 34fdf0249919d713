package com.sankuai.mhotel.biz.mine;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

/**
 * Error counterpart of ParrotApiResultAction: it forwards the Throwable to
 * LogoutHelper.onDeleteTokenError. It holds no state, so INSTANCE can be reused everywhere.
 */
public final class ThrowableAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Action1 INSTANCE = new ThrowableAction();

    @Override
    public void call(Object o) {
        Object[] args = {o};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "71588d889ae66aaae26a1f846869af79", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "71588d889ae66aaae26a1f846869af79");
        } else {
            LogoutHelper.onDeleteTokenError((Throwable) o);
        }
    }
}

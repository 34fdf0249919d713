package com.sankuai.mhotel.biz.mine;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.APIResult;

import rx.functions.Action1;

/**
 * Stateless callback that casts each emitted item to APIResult, so any other type throws
 * ClassCastException, and forwards it to LogoutHelper.onLogoutResult.
 */
public final class ApiResultAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Action1 INSTANCE = new ApiResultAction();

    @Override
    public void call(Object o) {
        Object[] args = {o};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "0f4f1b6dba09aca5a45b1dea7760fed6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "0f4f1b6dba09aca5a45b1dea7760fed6");
        } else {
            LogoutHelper.onLogoutResult((APIResult) o);
        }
    }
}

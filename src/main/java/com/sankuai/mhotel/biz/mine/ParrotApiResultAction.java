package com.sankuai.mhotel.biz.mine;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.parrot.ParrotApiResult;

import rx.functions.Action1;

/**
 * Stateless callback that casts each emitted item to ParrotApiResult, throwing ClassCastException
 * for other types, and passes it to LogoutHelper.checkParrotResult.
 */
public final class ParrotApiResultAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Action1 INSTANCE = new ParrotApiResultAction();

    @Override
    public void call(Object o) {
        Object[] args = {o};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d0c1f52b9169af4d9222773efea34394", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "d0c1f52b9169af4d9222773efea34394");
        } else {
            LogoutHelper.checkParrotResult((ParrotApiResult) o);
        }
    }
}

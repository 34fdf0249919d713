/*
 * Wraps a FindPassWordPresenter and two strings as an RxJava Action1, so the presenter's
 * _lambda$sendSmsAccountInternal$58 can be passed where a value callback is expected. The
 * presenter and the strings are fixed at construction. Each call casts the emitted value to
 * BizApiResponse and forwards it with both strings. Every method except the constructor first asks
 * PatchProxy.isSupport about changeQuickRedirect; when that is true, PatchProxy.accessDispatch
 * handles the call and the normal body is skipped.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class FindPassWordPresenter$$Lambda$7 implements Action1 {
    /**
     * Static hook read by each PatchProxy check below; it is shared by all instances, so one
     * assignment affects every one of them at once.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Captured once and never reassigned, so every call forwards the same account and type that
     * the instance was built with.
     */
    private final String account;

    private final FindPassWordPresenter arg$1;
    private final String type;

    /**
     * Argument order matters: str becomes account and str2 becomes type, and call passes them to
     * the presenter in that order. The constructor has no PatchProxy check.
     */
    public FindPassWordPresenter$$Lambda$7(FindPassWordPresenter findPassWordPresenter, String str, String str2) {
        this.arg$1 = findPassWordPresenter;
        this.account = str;
        this.type = str2;
    }

    private static Action1 get$Lambda(FindPassWordPresenter findPassWordPresenter, String str, String str2) {
        Object[] objArr = {findPassWordPresenter, str, str2};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$7.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "c6bd1b0acde5a372461991a38f696a95", 4611686018427387904L) ? (Action1) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "c6bd1b0acde5a372461991a38f696a95") : new FindPassWordPresenter$$Lambda$7(findPassWordPresenter, str, str2);
    }

    /**
     * Returns a new instance on every call unless a patch is active; a patched result is cast to
     * Action1.
     */
    public static Action1 lambdaFactory$(FindPassWordPresenter findPassWordPresenter, String str, String str2) {
        Object[] objArr = {findPassWordPresenter, str, str2};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$7.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "b4f70253992db985f04af4517517aff4", 4611686018427387904L) ? (Action1) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "b4f70253992db985f04af4517517aff4") : new FindPassWordPresenter$$Lambda$7(findPassWordPresenter, str, str2);
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        // A value that is not a BizApiResponse makes the cast below throw ClassCastException; a
        // null value passes the cast and reaches the presenter as null.
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$7.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0900a41315cd500f0e2dc21946c4d639", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0900a41315cd500f0e2dc21946c4d639");
            return;
        }
        this.arg$1._lambda$sendSmsAccountInternal$58(this.account, this.type, (BizApiResponse) obj);
    }
}

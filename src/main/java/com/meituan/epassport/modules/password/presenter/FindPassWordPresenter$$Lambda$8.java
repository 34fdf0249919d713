/*
 * Adapts a FindPassWordPresenter to an RxJava Action1 that takes a Throwable and hands it to the
 * presenter's _lambda$sendSmsAccountInternal$59. Only the presenter is captured, so all the
 * context the handler gets is the presenter's own state plus the Throwable. As in the other
 * classes here, each method except the constructor first checks PatchProxy.isSupport against the
 * static changeQuickRedirect and, when that is true, lets PatchProxy.accessDispatch run instead.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class FindPassWordPresenter$$Lambda$8 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FindPassWordPresenter arg$1;

    /**
     * Stores the presenter without any PatchProxy check, so construction always captures it, even
     * while a patch is active.
     */
    public FindPassWordPresenter$$Lambda$8(FindPassWordPresenter findPassWordPresenter) {
        this.arg$1 = findPassWordPresenter;
    }

    private static Action1 get$Lambda(FindPassWordPresenter findPassWordPresenter) {
        Object[] objArr = {findPassWordPresenter};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$8.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "944ec2a850082fe46e00d4d000074655", 4611686018427387904L) ? (Action1) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "944ec2a850082fe46e00d4d000074655") : new FindPassWordPresenter$$Lambda$8(findPassWordPresenter);
    }

    /**
     * Builds a new wrapper on each call unless PatchProxy supplies the Action1 instead.
     */
    public static Action1 lambdaFactory$(FindPassWordPresenter findPassWordPresenter) {
        Object[] objArr = {findPassWordPresenter};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$8.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "34c0b8defd5e7d08c7b8405d91ef7c42", 4611686018427387904L) ? (Action1) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "34c0b8defd5e7d08c7b8405d91ef7c42") : new FindPassWordPresenter$$Lambda$8(findPassWordPresenter);
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        // The Throwable cast throws ClassCastException for any other type; null passes through.
        // While a patch is active, the presenter method is not reached.
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$8.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "804658ff017387242ffb1cdee9e864dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "804658ff017387242ffb1cdee9e864dd");
            return;
        }
        this.arg$1._lambda$sendSmsAccountInternal$59((Throwable) obj);
    }
}

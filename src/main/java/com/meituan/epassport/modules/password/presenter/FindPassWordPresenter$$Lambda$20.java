/*
 * Binds a FindPassWordPresenter together with two fixed strings into an RxJava Func2. Each call
 * then forwards the two fixed strings plus the two incoming values to _lambda$null$55 and returns
 * the result. The strings are supplied once through lambdaFactory$ (or the private get$Lambda) and
 * kept for the wrapper's lifetime. The factories and call each first let PatchProxy, via the
 * static changeQuickRedirect hook, substitute a registered replacement.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func2;

public final class FindPassWordPresenter$$Lambda$20 implements Func2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FindPassWordPresenter arg$1;
    /**
     * Captured at construction and passed as the first two arguments on every call, ahead of the
     * two values the Func2 receives; final, so they never change after creation.
     */
    private final String arg$2;
    private final String arg$3;

    public FindPassWordPresenter$$Lambda$20(FindPassWordPresenter findPassWordPresenter, String firstText, String secondText) {
        this.arg$1 = findPassWordPresenter;
        this.arg$2 = firstText;
        this.arg$3 = secondText;
    }

    private static Func2 get$Lambda(FindPassWordPresenter findPassWordPresenter, String firstText, String secondText) {
        // All three factory arguments go into the args array, so a replacement sees the presenter
        // and both strings in that order.
        Object[] args = new Object[]{findPassWordPresenter, firstText, secondText};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$20.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "78a9bc62348a1efa3e8b6f756da464b4", 4611686018427387904L)) {
            return (Func2) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "78a9bc62348a1efa3e8b6f756da464b4");
        }
        return new FindPassWordPresenter$$Lambda$20(findPassWordPresenter, firstText, secondText);
    }

    public static Func2 lambdaFactory$(FindPassWordPresenter findPassWordPresenter, String firstText, String secondText) {
        Object[] args = new Object[]{findPassWordPresenter, firstText, secondText};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$20.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "ba5a8da13560e28ab5e466ef2a5e40c2", 4611686018427387904L)) {
            return (Func2) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "ba5a8da13560e28ab5e466ef2a5e40c2");
        }
        return new FindPassWordPresenter$$Lambda$20(findPassWordPresenter, firstText, secondText);
    }

    @Override
    public Object call(Object first, Object second) {
        Object[] args = new Object[]{first, second};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$20.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "55d9d7167b506cc35aa0f6de5610f2da", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "55d9d7167b506cc35aa0f6de5610f2da");
        }
        // Argument order matters: captured arg$2 and arg$3 come first, then first and second. For
        // example, with captured "a","b", call("c","d") makes the presenter receive
        // ("a","b","c","d"). Only the two call arguments are cast; the captured strings are
        // already typed.
        return this.arg$1._lambda$null$55(this.arg$2, this.arg$3, (String) first, (String) second);
    }
}

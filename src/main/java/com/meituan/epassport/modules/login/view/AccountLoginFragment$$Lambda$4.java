/*
 * FuncN that hands an array of values to the static AccountLoginFragment._lambda$initEvent$75 and
 * returns its result, holding no fragment, so one shared instance serves every caller.
 */
package com.meituan.epassport.modules.login.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.FuncN;

final public class AccountLoginFragment$$Lambda$4 implements FuncN {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built once at class load; lambdaFactory$ returns it with no PatchProxy check.
     */
    private static final AccountLoginFragment$$Lambda$4 instance = new AccountLoginFragment$$Lambda$4();

    public static FuncN lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object[] objects) {
        // Wraps the whole incoming array as one element, so a replacement sees a single argument:
        // the array itself.
        Object[] objects1 = {objects};
        ChangeQuickRedirect changeQuickRedirect = AccountLoginFragment$$Lambda$4.changeQuickRedirect;
        if (PatchProxy.isSupport(objects1, this, changeQuickRedirect, false, "9d8b13c32a949baa7271f83e2e8ce633", 4611686018427387904L)) {
            return (Object) PatchProxy.accessDispatch(objects1, this, changeQuickRedirect, false, "9d8b13c32a949baa7271f83e2e8ce633");
        }
        return AccountLoginFragment._lambda$initEvent$75(objects);
    }
}

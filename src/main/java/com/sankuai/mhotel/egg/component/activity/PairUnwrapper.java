/*
 * An RxJava Func1 that casts each incoming value to an Android Pair and returns what
 * RxBaseActivity.pairFirst yields for it.
 */
package com.sankuai.mhotel.egg.component.activity;

import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

public final class PairUnwrapper implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The class has no fields besides the statics, so this single instance can be reused across
     * streams.
     */
    public static final Func1 INSTANCE = new PairUnwrapper();

    @Override
    public Object call(Object param) {
        Object[] os = {param};
        ChangeQuickRedirect changeQuickRedirect = PairUnwrapper.changeQuickRedirect;
        // Robust hotfix hook: a loaded patch replaces this method body
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "4b7f6a00ca270c4137f4efa13093d0c0",
                4611686018427387904L)) {
            return (Object) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "4b7f6a00ca270c4137f4efa13093d0c0");
        }
        // A non-Pair input throws ClassCastException, and a null input reaches pairFirst as null.
        return RxBaseActivity.pairFirst((Pair) param);
    }
}

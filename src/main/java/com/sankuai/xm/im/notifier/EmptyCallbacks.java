package com.sankuai.xm.im.notifier;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.Callback2;
import com.sankuai.xm.im.utils.Logger2;

public class EmptyCallbacks {
    /**
     * While this stays null, PatchProxy.isSupport is still consulted, but the local method bodies
     * run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The argument is only packed into the dispatch array; the returned callback neither keeps nor
     * uses it, so its role is to fix the type parameter T.
     */
    public static <T> Callback2<T> getEmptyCallback(@NonNull final T t) {
        Object[] objArr = {t};
        ChangeQuickRedirect changeQuickRedirect = EmptyCallbacks.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "80e7d48dbc959837864160d2b9ea7d14", 4611686018427387904L)) {
            // When a redirect applies, its return value is cast and returned in place of a new
            // callback.
            return (Callback2) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "80e7d48dbc959837864160d2b9ea7d14");
        }
        return new Callback2<T>() {
            // This field is separate from the outer class's field, so each anonymous class can be
            // redirected on its own.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.sankuai.xm.im.Callback2
            public void onSuccess(T t2) {
                Object[] objArr2 = {t2};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "a0724ba272cf3f22aec04bb664bd3060", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "a0724ba272cf3f22aec04bb664bd3060");
                } else {
                    // The same message is logged for every value of t2, including null.
                    Logger2.log("getEmptyCallbackInstance onSuccess");
                }
            }

            @Override // com.sankuai.xm.im.Callback2
            public void onFailure(int i, String str) {
                Object[] objArr2 = {new Integer(i), str};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "f656502c18c9fb99bf5b3ff36b25e2ac", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "f656502c18c9fb99bf5b3ff36b25e2ac");
                } else {
                    // The error code and message are not written to the log; only the fixed text
                    // is.
                    Logger2.log("getEmptyCallbackInstance onFailure");
                }
            }
        };
    }

    public static Callback2<Void> getVoidEmptyCallback() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = EmptyCallbacks.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "18c81cb6e5f1beaf992ecbd7c8f2f6ef", 4611686018427387904L)) {
            return (Callback2) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "18c81cb6e5f1beaf992ecbd7c8f2f6ef");
        }
        return new Callback2<Void>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // onSuccess delegates here, so a redirect on this method covers the success path.
            public void handleSuccess(Void r3) {
                Object[] objArr2 = {r3};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "5d37863c6f614cd37a2dedcdec828698", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "5d37863c6f614cd37a2dedcdec828698");
                } else {
                    Logger2.log("getEmptyCallbackInstance onSuccess");
                }
            }

            @Override // com.sankuai.xm.im.Callback2
            public void onSuccess(Void r1) {
                handleSuccess(r1);
            }

            @Override // com.sankuai.xm.im.Callback2
            public void onFailure(int i, String str) {
                // The int code is boxed because the dispatch array holds only objects.
                Object[] objArr2 = {new Integer(i), str};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "70f651921e960aa11048dd6474d3410f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "70f651921e960aa11048dd6474d3410f");
                } else {
                    Logger2.log("getEmptyCallbackInstance onFailure");
                }
            }
        };
    }
}

/*
 * RxJava error callback bound to one module position. The fragment and position are fixed at
 * construction. Each emitted value is cast to Throwable and passed with that position to
 * onOperationError.
 */
package com.sankuai.mhotel.biz.home.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class ModuleErrorAction implements Action1<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final HomeAppSettingFragment fragment;
    private final int position;

    public ModuleErrorAction(HomeAppSettingFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override // rx.functions.Action1
    public void call(Object param) {
        // A redirect reported by PatchProxy takes the call instead; otherwise a non-Throwable
        // value makes the cast throw ClassCastException.
        if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, false, "29c1f062e502e5a7733c95b3ab36d864", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, false, "29c1f062e502e5a7733c95b3ab36d864");
        } else {
            this.fragment.onOperationError(this.position, (Throwable) param);
        }
    }
}

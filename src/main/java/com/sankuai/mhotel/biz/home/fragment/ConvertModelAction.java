/*
 * Adapts an RxJava Action1 callback to HomeAppSettingFragment$2: each emitted value is cast to
 * HomeModuleConvertModel and passed to that object's convert method.
 */
package com.sankuai.mhotel.biz.home.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.model.HomeModuleConvertModel;

import rx.functions.Action1;

public final class ConvertModelAction implements Action1<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final HomeAppSettingFragment$2 fragment;

    public ConvertModelAction(HomeAppSettingFragment$2 fragment) {
        this.fragment = fragment;
    }

    @Override // rx.functions.Action1
    public void call(Object param) {
        // When PatchProxy reports a redirect for this method, the call is dispatched there and
        // convert is skipped; otherwise a value of another type makes the cast throw
        // ClassCastException.
        if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, false, "5c6163f2accf3e007b5c867df9300de4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, false, "5c6163f2accf3e007b5c867df9300de4");
        } else {
            this.fragment.convert((HomeModuleConvertModel) param);
        }
    }
}

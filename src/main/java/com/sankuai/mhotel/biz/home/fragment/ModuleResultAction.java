/*
 * RxJava result callback for one module operation. It captures the fragment, the module's position
 * and its HomeModuleModel at construction. Each emission is cast to APIResult and passed, with the
 * captured position and module, to onOperationResult.
 */
package com.sankuai.mhotel.biz.home.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.model.HomeModuleModel;
import com.sankuai.mhotel.egg.bean.APIResult;

import rx.functions.Action1;

public final class ModuleResultAction implements Action1<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final HomeAppSettingFragment fragment;
    private final int position;
    private final HomeModuleModel module;

    public ModuleResultAction(HomeAppSettingFragment fragment, int position, HomeModuleModel module) {
        this.fragment = fragment;
        this.position = position;
        this.module = module;
    }

    @Override // rx.functions.Action1
    public void call(Object param) {
        // When PatchProxy reports a redirect, the call goes there and onOperationResult is
        // skipped. Otherwise a value that is not an APIResult makes the cast throw
        // ClassCastException.
        if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, false, "77f4d376e247e009ec1119c5a30251cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, false, "77f4d376e247e009ec1119c5a30251cd");
        } else {
            this.fragment.onOperationResult(this.position, this.module, (APIResult) param);
        }
    }
}

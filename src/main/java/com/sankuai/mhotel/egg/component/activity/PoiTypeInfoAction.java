package com.sankuai.mhotel.egg.component.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.poi.AuthPoiTypeInfo;

import rx.functions.Action1;

/**
 * Passes each emitted item to handleAuthPoiTypeInfo. The item must be an AuthPoiTypeInfo or null; any
 * other type throws ClassCastException at the cast.
 */
public final class PoiTypeInfoAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final BaseManagerActivity activity;

    public PoiTypeInfoAction(BaseManagerActivity baseManagerActivity) {
        this.activity = baseManagerActivity;
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "19a171deaca50629414d69b71e78617f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "19a171deaca50629414d69b71e78617f");
        } else {
            this.activity.handleAuthPoiTypeInfo((AuthPoiTypeInfo) obj);
        }
    }
}

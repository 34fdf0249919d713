/*
 * Computes an area code for the point and settings held in an AreaOptions by handing the options
 * to AreaCodeResolver.getAreaCode and returning its int result unchanged.
 */
package com.sankuai.meituan.mapsdk.outlinecore.area;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.internal.AreaCodeResolver;

public final class AreaCodeHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 根据经纬度计算区域编码
     */
    public static int getAreaCode(@NonNull AreaOptions options) {
        Object[] os = {options};
        ChangeQuickRedirect redirect = AreaCodeHelper.changeQuickRedirect;
        // When PatchProxy accepts the call, the dispatched result is unboxed and returned, and the
        // resolver is never called.
        if (PatchProxy.isSupport(os, null, redirect, true, "f720af5cd5f7c3e79886413a7348d860",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(os, null, redirect, true,
                    "f720af5cd5f7c3e79886413a7348d860");
        }
        return AreaCodeResolver.getAreaCode(options);
    }


}

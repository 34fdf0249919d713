/*
 * Ties the tag name "swiper" to SwiperComponent: getTagName reports the tag, and createComponent
 * returns a new SwiperComponent on each call unless a Robust patch takes over.
 */
package com.sankuai.waimai.mach.component.swiper;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.mach.ITagProcessor;
import com.sankuai.waimai.mach.component.base.BaseComponent;

public class SwiperTagProcessor implements ITagProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    @NonNull
    public BaseComponent createComponent() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a patch is installed in changeQuickRedirect and supports this method, the patch
        // builds and returns the component instead.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e7d36c59b98757101fdf3dbc07565053", 4611686018427387904L)) {
            return (BaseComponent) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e7d36c59b98757101fdf3dbc07565053");
        }
        // Each call yields a separate instance.
        return new SwiperComponent();
    }

    @Override
    @NonNull
    public String getTagName() {
        return "swiper";
    }
}

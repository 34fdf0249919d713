/*
 * Resolves a scroll-page view's two indicator colors from the model's color strings. switchModel
 * casts and delegates to bindScrollPageViewModel, which binds base fields, stops for hidden views,
 * and otherwise sets normalColor and selectedColor. Each color falls back to a default when its
 * string is empty or fails to parse.
 */
package com.dianping.picassocommonmodules.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.dianping.picasso.model.PicassoModel;
import com.dianping.picasso.model.params.PicassoModelParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScrollPageViewParams extends PicassoModelParams {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * -7829368 is 0xFF888888, opaque gray, and -1 is 0xFFFFFFFF, opaque white.
     */
    private static int defaultNormalColor = -7829368;
    private static int defaultSelectedColor = -1;

    public int normalColor;
    public int selectedColor;

    @Override
    public void switchModel(PicassoModel picassoModel) {
        bindScrollPageViewModel((ScrollPageViewModel) picassoModel);
    }

    public void bindScrollPageViewModel(ScrollPageViewModel model) {
        Object[] objArr = {model};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0e89fc48cbbabd3a85b63d793d2c4404", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0e89fc48cbbabd3a85b63d793d2c4404");
            return;
        }
        super.switchModel(model);
        // Hidden views skip color resolution, so both colors keep whatever they held before.
        if (model.hidden) {
            return;
        }

        // Setting the default before parsing means a parse exception leaves the fallback in place
        // rather than an older value.
        normalColor = defaultNormalColor;
        if (!TextUtils.isEmpty(model.indicatorColor)) {
            try {
                normalColor = Color.parseColor(model.indicatorColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        selectedColor = defaultSelectedColor;
        // The selected color is parsed from indicatorImage, which is read as a color string such
        // as "#FF0000".
        if (!TextUtils.isEmpty(model.indicatorImage)) {
            try {
                selectedColor = Color.parseColor(model.indicatorImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

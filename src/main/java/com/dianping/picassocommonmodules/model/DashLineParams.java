/*
 * Turns a dash-line model into drawing values: one resolved ARGB line color and an array of dash
 * lengths in pixels. switchModel casts the incoming model and hands it to bindDashLineModel, which
 * lets the base class bind shared fields first and then fills lineColor and dashes.
 */
package com.dianping.picassocommonmodules.model;

import android.graphics.Color;

import com.dianping.picasso.PicassoUtils;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picasso.model.params.PicassoModelParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DashLineParams extends PicassoModelParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int lineColor;
    public float[] dashes;

    @Override
    public void switchModel(PicassoModel picassoModel) {
        bindDashLineModel((DashLineModel) picassoModel);
    }

    public void bindDashLineModel(DashLineModel model) {
        Object[] objArr = {model};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a replacement for this method, the call is forwarded and the
        // body below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e58597d91ac26ac5f63cd28bca65d643", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e58597d91ac26ac5f63cd28bca65d643");
            return;
        }
        super.switchModel(model);
        // A missing or invalid dashStyle falls back to -16777216, which is 0xFF000000, opaque
        // black.
        this.lineColor = PicassoUtils.isValidColor(model.dashStyle) ? Color.parseColor(model.dashStyle) : -16777216;
        // With null dashIntervals, dashes is not touched and keeps any array from an earlier bind.
        if (model.dashIntervals != null) {
            this.dashes = new float[model.dashIntervals.length];
            for (int i = 0; i < model.dashIntervals.length; i++) {
                this.dashes[i] = dp2px((float) model.dashIntervals[i]);
            }
        }
    }
}

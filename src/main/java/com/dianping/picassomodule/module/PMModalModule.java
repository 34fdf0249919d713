/*
 * Shows a toast requested by script, on the host's UI thread. When the controller is a painting
 * wrapper whose agent holds a DMDialog, the toast is attached to that dialog; otherwise the
 * controller's context is used as the Activity. Message, duration and position come from the
 * request, and "position" picks both the gravity and a 50 dp edge margin.
 */
package com.dianping.picassomodule.module;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;

import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.bridge.PicassoBridge;
import com.dianping.picassocontroller.vc.PicassoViewController;
import com.dianping.picassomodule.PicassoAgent;
import com.dianping.picassomodule.hostwrapper.PicassoHostWrapper;
import com.dianping.picassomodule.utils.PicassoPaintingWrapper;
import com.dianping.shield.dynamic.widget.DMDialog;
import com.sankuai.meituan.android.ui.widget.CustomToast;

import org.json.JSONObject;

@PCSBModule(name = "moduleModal", stringify = true)
public class PMModalModule {

    @PCSBMethod
    public void toast(final PicassoViewController picassoViewController, final JSONObject jsonObject, PicassoBridge jsCallBackAdapter) {
        // Controllers that are not a PicassoHostWrapper get no toast, and no callback is made on
        // any path.
        if (picassoViewController instanceof PicassoHostWrapper) {
            ((PicassoHostWrapper) picassoViewController).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DMDialog dmDialog = null;
                    // The agent returned by getHoloAgent is cast to PicassoAgent to reach its
                    // dialog field.
                    if (picassoViewController instanceof PicassoPaintingWrapper)
                        dmDialog = ((PicassoAgent) ((PicassoPaintingWrapper) picassoViewController).getHoloAgent()).dmDialog;

                    CustomToast toast;
                    // Anchoring on the open dialog lets the toast appear with the dialog; without
                    // one the context must be an Activity for the cast to hold.
                    if (dmDialog != null)
                        toast = new CustomToast(dmDialog, jsonObject.optString("message"), jsonObject.optInt("duration")).setGravity(getToastGravity(jsonObject.optString("position")));
                    else
                        toast = new CustomToast((Activity) picassoViewController.getContext(), jsonObject.optString("message"), jsonObject.optInt("duration")).setGravity(getToastGravity(jsonObject.optString("position")));

                    // "top" and "bottom" push the toast 50 dp in from that edge; "center", an
                    // empty position or any other value gets no margin.
                    if ("top".equals(jsonObject.optString("position")))
                        toast.setMargins(0, CustomToast.dpToPx(picassoViewController.getContext(), 50), 0, 0);
                    else if ("bottom".equals(jsonObject.optString("position")))
                        toast.setMargins(0, 0, 0, CustomToast.dpToPx(picassoViewController.getContext(), 50));
                    toast.show();
                }
            });
        }
    }

    /**
     * Maps "center" to CENTER and "top" to TOP plus horizontal centering; empty or any other
     * value, including "bottom", gives BOTTOM plus horizontal centering.
     */
    private int getToastGravity(String position) {
        if (TextUtils.isEmpty(position))
            return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        if (position.equals("center"))
            return Gravity.CENTER;
        if (position.equals("top"))
            return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }
}

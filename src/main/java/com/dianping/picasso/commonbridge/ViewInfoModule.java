/*
 * Exposes a bridge call, registered as module "viewInfo", that reports where a tagged view sits on
 * screen. The host type is checked first, on the calling thread. The rest of the work moves to the
 * main thread, where the context, tag, PicassoView and tagged view are checked in that order, and
 * the first failure is sent back as an error reply. On success the reply holds the view's x and y,
 * each converted with ViewUtils.px2dip, and every error reply is built by getErrorObj.
 */
package com.dianping.picasso.commonbridge;

import android.app.Activity;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.View;

import com.dianping.codelog.NovaCodeLog;
import com.dianping.jscore.model.JSONBuilder;
import com.dianping.picasso.PicassoView;
import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.annotation.PCSModel;
import com.dianping.picassocontroller.bridge.PicassoBridge;
import com.dianping.picassocontroller.jse.JseHelper;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.dianping.picassocontroller.vc.PicassoViewController;
import com.dianping.util.ViewUtils;

import org.json.JSONObject;

@Keep
@PCSBModule(name = "viewInfo")
public class ViewInfoModule {

    @Keep
    @PCSBMethod(name = "getViewLocationOnScreen")
    public void getViewLocationOnScreen(final PicassoHost host, final ViewArgument argument, final PicassoBridge callback) {
        // The cast below and getPicassoView both need a PicassoViewController, so a wrong host is
        // rejected before any thread switch.
        if (!(host instanceof PicassoViewController)) {
            callback.error(getErrorObj("host 类型错误"));
            return;
        }

        PicassoViewController picassoViewController = (PicassoViewController) host;
        // Finding the view and reading its screen location touch the view tree, so this work runs
        // on the main thread.
        JseHelper.runOnMainThread(picassoViewController, new Runnable() {
            @Override
            public void run() {
                if (!(host.getContext() instanceof Activity)) {
                    callback.error(getErrorObj("context 为空"));
                    return;
                }

                if (TextUtils.isEmpty(argument.viewTag)) {
                    callback.error(getErrorObj("View Tag 为空"));
                    return;
                }

                PicassoView picassoView = ((PicassoViewController) host).getPicassoView();
                if (picassoView == null) {
                    callback.error(getErrorObj("找不到对应的 PicassoView"));
                    return;
                }
                // The tag is compared with equals against each view's tag, starting from the
                // PicassoView and going down through its children.
                View targetView = picassoView.findViewWithTag(argument.viewTag);
                if (targetView == null) {
                    callback.error(getErrorObj("找不到对应的 View"));
                    return;
                }

                try {
                    int[] positionArray = new int[2];
                    // Fills index 0 with the x coordinate and index 1 with the y coordinate, in
                    // pixels.
                    targetView.getLocationOnScreen(positionArray);

                    JSONBuilder builder = new JSONBuilder();
                    builder.put("x", ViewUtils.px2dip(host.getContext(), positionArray[0]));
                    builder.put("y", ViewUtils.px2dip(host.getContext(), positionArray[1]));
                    callback.success(builder.toJSONObject());
                } catch (Exception exception) {
                    String viewTag = argument.viewTag;
                    NovaCodeLog.i(ViewInfoModule.class, "locate exception the view tag: " + viewTag);
                    callback.error(getErrorObj("View 定位失败"));
                }
            }
        });
    }

    /**
     * errCode is always 0 and info is always null, so callers can tell failures apart only by
     * errMsg.
     */
    private JSONObject getErrorObj(String errorMessage) {
        JSONBuilder builder = new JSONBuilder();
        builder.put("errCode",0);
        builder.put("info", null);
        builder.put("errMsg", errorMessage);
        return builder.toJSONObject();
    }

    @Keep
    @PCSModel
    public static class ViewArgument {
        public String viewTag;
    }

}

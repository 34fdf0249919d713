/*
 * Lets scripts read values from the ChartItem singleton through a mainBoard bridge module. get
 * uses the PicassoHorn config to decide whether to run the lookup at once on the calling thread or
 * post it through JseHelper for the host; either way getSync does the work. getSync reads each
 * requested key and falls back to ChartItem's union id for the key unionID. It replies once with
 * an object holding only the non-null values.
 */
package com.dianping.picasso.commonbridge;

import android.support.annotation.Keep;

import com.dianping.jscore.model.JSONBuilder;
import com.dianping.mainboard.ChartItem;
import com.dianping.picasso.PicassoHorn;
import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.annotation.PCSModel;
import com.dianping.picassocontroller.bridge.PicassoBridge;
import com.dianping.picassocontroller.jse.JseHelper;
import com.dianping.picassocontroller.vc.JSHost;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
@PCSBModule(name = "mainBoard")
public class MainBoardModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Keep
    @PCSBMethod
    public void get(final PicassoHost hostRef, final KeysArgument keysArgument,
                           final PicassoBridge bridge) {
        if (PatchProxy.isSupport(new Object[]{hostRef, keysArgument, bridge}, this, changeQuickRedirect, false, "c7fc43777dc1a0a657721dfe62d3186e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{hostRef, keysArgument, bridge}, this, changeQuickRedirect, false, "c7fc43777dc1a0a657721dfe62d3186e");
            return;
        }

        PicassoHorn.HornConfig config = PicassoHorn.getHornConfig();
        // A missing config is treated like syncBridge false, so the posted path is the default.
        if (null != config && config.syncBridge) {
            getSync(hostRef, keysArgument, bridge);
        } else {
            // The Runnable captures the final parameters, so both the lookup and the bridge reply
            // happen only when JseHelper runs it for this host.
            JseHelper.post(hostRef, new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "78dcebc5b608890c2bd26b72445eeb32", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "78dcebc5b608890c2bd26b72445eeb32");
                        return;
                    }
                    getSync(hostRef, keysArgument, bridge);
                }
            });
        }

    }

    public void getSync(PicassoHost hostRef, KeysArgument keysArgument, PicassoBridge bridge) {
        if (PatchProxy.isSupport(new Object[]{hostRef, keysArgument, bridge}, this, changeQuickRedirect, false, "12ccf2279a63fdac2265ac9f48aea18f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{hostRef, keysArgument, bridge}, this, changeQuickRedirect, false, "12ccf2279a63fdac2265ac9f48aea18f");
            return;
        }
    JSONBuilder jsonBuilder = new JSONBuilder();
    // keysArgument must be non-null. A null or empty keys array still sends success with an empty
    // object.
    if (keysArgument . keys != null && keysArgument . keys . length > 0){
        for (String key : keysArgument.keys) {
            Object value = ChartItem.getInstance().get(key);
            // getUnionId is used only when ChartItem has no value for unionID. For example, keys
            // [unionID, city] with city unset and a non-null union id yield just {unionID: ...}.
            if (value == null && "unionID".equals(key)){
                value = ChartItem.getInstance().getUnionId();
            }
            // Null values are left out rather than sent as null, so keys without a value simply do
            // not appear in the reply.
            if (value != null) jsonBuilder.put(key, value);
        }
    }
    bridge . success (jsonBuilder.toJSONObject());
    }

    @Keep
    @PCSModel
    public static class KeysArgument {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String[] keys;
    }
}

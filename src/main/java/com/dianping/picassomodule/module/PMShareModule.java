/*
 * Exposes two bridge methods under the module name "moduleShare" that read share fields from the
 * JSON args and hand them to the ShareHelper singleton. Each method first lets the Robust patch
 * proxy take over the call, then casts env to PerformanceHost and posts a Runnable, so the share
 * runs later through that host rather than inside the bridge call. The two methods differ in
 * ShareHelper's seventh argument and in how "animated" is treated: share honours it only for
 * PicassoProtocol environments and binds a capture provider first, while directShare passes it
 * straight through.
 */
package com.dianping.picassomodule.module;

import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.bridge.PicassoBridge;
import com.dianping.picassocontroller.vc.PerformanceHost;
import com.dianping.picassocontroller.vc.ViewComponent;
import com.dianping.picassomodule.protocols.PicassoProtocol;
import com.dianping.picassomodule.utils.ShareHelper;
import com.dianping.picassomodule.utils.ShareListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

@PCSBModule(name = "moduleShare", stringify = true)
public class PMShareModule {
    // Robust hot-patch hook
    public static ChangeQuickRedirect changeQuickRedirect;

    public PMShareModule() {
    }

    /**
     * Shares with ShareHelper's seventh argument false. env must be a PerformanceHost, or the cast
     * below throws before anything is posted.
     */
    @PCSBMethod
    public void share(final ViewComponent env, final JSONObject args, PicassoBridge callback) {
        // When PatchProxy reports a registered patch for this method, the call is handed to
        // accessDispatch and the original body is skipped by the return.
        if (PatchProxy.isSupport(new Object[]{env, args, callback}, this, changeQuickRedirect, false, "828f38e75e72bd3923323c890e41b209", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{env, args, callback}, this, changeQuickRedirect, false, "828f38e75e72bd3923323c890e41b209");
            return;
        }
        ((PerformanceHost) env).post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public final void run() {
                // The posted Runnable has its own patch hook, so the deferred body can be replaced
                // separately from the outer method.
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cc510d19bb8149ec249914b03b55825c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cc510d19bb8149ec249914b03b55825c");
                    return;
                }

                // Stays false for any env that is not a PicassoProtocol, even if args asks for
                // animation.
                boolean animated = false;
                if (env instanceof PicassoProtocol) {
                    // optBoolean yields false when the key is missing or not a boolean, so
                    // omitting "animated" means no capture provider and no animation.
                    animated = args.optBoolean("animated");
                    // The capture provider is bound on the same posted run and before
                    // ShareHelper.share is called.
                    if (animated) {
                        ((PicassoProtocol) env).getBridge().bindCaptureProvider();
                    }
                }

                // Missing keys fall back to org.json's defaults: 0 for "type" and empty strings
                // for the text fields.
                ShareHelper.getInstance().share(env.getContext(), args.optInt("type"), args.optString("title"), args.optString("desc"), args.optString("url"), args.optString("image"), false, animated, new ShareListener()
                {
                    public static ChangeQuickRedirect changeQuickRedirect;
                });
            }
        });
    }

    /**
     * Same flow as share, but with ShareHelper's seventh argument true and no PicassoProtocol
     * check, so no capture provider is bound even when "animated" is true.
     */
    @PCSBMethod
    public void directShare(final ViewComponent env, final JSONObject args, PicassoBridge callback) {
        if (PatchProxy.isSupport(new Object[]{env, args, callback}, this, changeQuickRedirect, false, "b411895d41ee770f47979342d7600231", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{env, args, callback}, this, changeQuickRedirect, false, "b411895d41ee770f47979342d7600231");
            return;
        }
        ((PerformanceHost) env).post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public final void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "81bb66b01463cfadf1a051a28d1b898e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "81bb66b01463cfadf1a051a28d1b898e");
                    return;
                }

                // Here "animated" goes to ShareHelper as read from args, for any env type.
                ShareHelper.getInstance().share(env.getContext(), args.optInt("type"), args.optString("title"), args.optString("desc"), args.optString("url"), args.optString("image"), true, args.optBoolean("animated"), new ShareListener()
                {
                    public static ChangeQuickRedirect changeQuickRedirect;
                });
            }
        });
    }
}

/*
 * Exposes a bridge module named CNB whose exc call runs a named JS-bridge method for a Picasso
 * host. It first runs any pending KNB init callback, then posts the real work to the main looper
 * of the host's context. There, params must hold "method" and may hold "args" as JSON text. The
 * args gain an isPicasso flag and go to JsBridgeHelper with the bridge's callback id, and the
 * answer comes back through a PicassoBridgeCallback. Cells reuse their own JS host through
 * executeAndStore, while other hosts get a new DefaultJsHost and use executeHandler with the host
 * id.
 */
package com.dianping.bridge;

import android.os.Handler;
import android.support.annotation.Keep;

import com.dianping.base.PicassoViewCell;
import com.dianping.bridge.callback.PicassoBridgeCallback;
import com.dianping.bridge.helper.JsBridgeHelper;
import com.dianping.bridge.jshost.DefaultJsHost;
import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.bridge.PicassoBridge;
import com.dianping.picassocontroller.vc.PicassoViewHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KNBInitCallback;
import com.sankuai.meituan.android.knb.KNBWebManager;

import org.json.JSONException;
import org.json.JSONObject;

@PCSBModule(name = "CNB", stringify = true)
@Keep
public class CNB {
    public static ChangeQuickRedirect changeQuickRedirect;

    @PCSBMethod(name = "exc")
    @Keep
    public void exc(final PicassoViewHost host, final JSONObject params, final PicassoBridge bridge) {
        // When PatchProxy reports support for this method, the call is dispatched to it and the
        // body below does not run; the same guard opens each method here.
        if(PatchProxy.isSupport(new Object[]{host,params,bridge}, this, changeQuickRedirect, false, "d95a8136bc07e64a0b7f3954f5bc6779", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{host,params,bridge}, this, changeQuickRedirect, false, "d95a8136bc07e64a0b7f3954f5bc6779");
            return;
        }
        KNBInitCallback knbInitCallback = KNBWebManager.getInitCallback();
        if (knbInitCallback != null){
            knbInitCallback.init(host.getContext());
            // The init callback is cleared after its one use, so a later exc call does not
            // initialise KNB again.
            KNBWebManager.setInitCallback(null);
        }
        // exc returns before the bridge method runs, so the result reaches the caller only through
        // the callback.
        new Handler(host.getContext().getMainLooper()).post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            public void run() {
                if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0be7bf4292f9fbdfb9cabb02e7beb41c", 4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0be7bf4292f9fbdfb9cabb02e7beb41c");
                    return;
                }
                PicassoBridgeCallback callback = new PicassoBridgeCallback(bridge);
                if (params.has("method")){
                    try {
                        String communicationMethod = params.getString("method");
                        JSONObject arg = new JSONObject();
                        if (params.has("args")) {
                            // "args" is read as a string and parsed as a JSON object. Malformed
                            // text throws JSONException, which is printed and answered with an
                            // error.
                            arg = new JSONObject(params.getString("args"));
                        }
                        // Every forwarded arg object carries isPicasso=true even without args,
                        // e.g. an empty object becomes {"isPicasso":true}.
                        arg.put("isPicasso",true);
                        if (host instanceof PicassoViewCell){
                            DefaultJsHost jsHost = ((PicassoViewCell) host).getJsHost();
                            JsBridgeHelper.getInstance().executeAndStore(jsHost, communicationMethod, arg, callback, bridge.getCallbackId());
                        }else{
                            DefaultJsHost jsHost = new DefaultJsHost(host.getContext());
                            JsBridgeHelper.getInstance().executeHandler(jsHost, communicationMethod, arg, callback, bridge.getCallbackId(),host.getHostId());
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onError("args error");
                    }
                }else{
                    // A missing method key is answered with "method error", and no helper call is
                    // made.
                    callback.onError("method error");
                }
            }
        });
    }
}

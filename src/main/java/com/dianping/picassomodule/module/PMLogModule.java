/*
 * Forwards a script's log call to PicassoModuleLogger as a PicassoLogPayload, but only while
 * PicassoManager.isDebuggable() is true; otherwise the call does nothing. Each module instance
 * creates one payload object in its constructor. Every log call overwrites that object field by
 * field and then sends it.
 */
package com.dianping.picassomodule.module;

import com.dianping.picasso.PicassoManager;
import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.bridge.PicassoBridge;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.dianping.picassomodule.debug.PicassoLogPayload;
import com.dianping.picassomodule.debug.PicassoModuleLogger;
import com.dianping.picassomodule.protocols.PicassoProtocol;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

@PCSBModule(name = "moduleLog", stringify = true)
public class PMLogModule {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Reused across log calls; each call sets all six fields below before sendLog, so those fields
     * never carry values from an earlier call.
     */
    private PicassoLogPayload model;

    public PMLogModule() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "35d5867ec2f71b6c2304d46520280e6d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "35d5867ec2f71b6c2304d46520280e6d");
            return;
        }
        this.model = new PicassoLogPayload();
    }

    @PCSBMethod
    public void log(PicassoHost controller, JSONObject params, PicassoBridge bridge) {
        Object[] objArr = {controller, params, bridge};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "28c206ec5c9466e72297a835dae0ef68", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "28c206ec5c9466e72297a835dae0ef68");
        } else if (PicassoManager.isDebuggable()) {
            // request and response both hold the same pretty-printed params text, and code is
            // always 200 for this method.
            this.model.response = PicassoModuleLogger.prettyPrintJson(params.toString());
            this.model.hostId = controller.getId();
            this.model.method = "log";
            this.model.code = 200;
            // Precondition: the host must implement PicassoProtocol, or this cast throws
            // ClassCastException.
            this.model.hostName = ((PicassoProtocol) controller).getHostName();
            this.model.request = PicassoModuleLogger.prettyPrintJson(params.toString());
            PicassoModuleLogger.getInstance().sendLog(this.model);
        }
    }
}

/*
 * Adapts BridgeCallback results to a PicassoBridge: results whose status marks success or failure,
 * or whose result field is "next", are forwarded with the result field stripped, and errors are
 * wrapped in a JSON object before sending. Each method starts with a PatchProxy guard that, when
 * supported, hands the call to a dispatched replacement and returns early. A null bridge makes
 * both methods do nothing.
 */
package com.dianping.bridge.callback;

import com.dianping.picassocontroller.bridge.PicassoBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class PicassoBridgeCallback implements BridgeCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May be null; both callbacks then drop their input.
     */
    public PicassoBridge bridge;
    public PicassoBridgeCallback(PicassoBridge bridge) {
        if (PatchProxy.isSupport(new Object[]{bridge}, this, changeQuickRedirect, false, "a6b6d55c151de6bc6092e661bc1a745c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bridge}, this, changeQuickRedirect, false, "a6b6d55c151de6bc6092e661bc1a745c");
            return;
        }
        this.bridge = bridge;
    }

    @Override
    public void onResult(JSONObject jsonObject, String callbackId) {
        if (PatchProxy.isSupport(new Object[]{jsonObject, callbackId}, this, changeQuickRedirect, false, "70dc5bda5c8331b8b5df228a12b441e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject, callbackId}, this, changeQuickRedirect, false, "70dc5bda5c8331b8b5df228a12b441e6");
            return;
        }
        if (bridge == null) return;
        try {
            // Status "success"/"1" and "fail"/"0" are handled alike; any other status falls
            // through to the "next" check, and anything else is sent nowhere. Example:
            // {status:"1", result:"x", code:2} is sent as {status:"1", code:2}.
            if (jsonObject.has("status") && ("success".equals(jsonObject.getString("status")) || "1".equals(jsonObject.getString("status")))) {
                if (jsonObject.has("result")) jsonObject.remove("result");
                bridge.sendResult(jsonObject);
            } else if (jsonObject.has("status") && ("fail".equals(jsonObject.get("status")) || "0".equals(jsonObject.getString("status")))) {
                if (jsonObject.has("result")) jsonObject.remove("result");
                bridge.sendResult(jsonObject);
            } else if (jsonObject.has("result") && "next".equals(jsonObject.getString("result"))) {
                // The object is changed in place, so the caller's object also loses its result
                // key.
                jsonObject.remove("result");
                bridge.sendResult(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError(String errMsg) {
        if (PatchProxy.isSupport(new Object[]{errMsg}, this, changeQuickRedirect, false, "413df2b95177864a27740cb670c78126", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{errMsg}, this, changeQuickRedirect, false, "413df2b95177864a27740cb670c78126");
            return;
        }
        try {
            // Sent to the bridge as {"errMsg": errMsg}.
            JSONObject error = new JSONObject();
            error.put("errMsg", errMsg);
            if (bridge != null) bridge.sendError(error);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

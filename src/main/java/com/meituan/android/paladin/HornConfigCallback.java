/*
 * Receives the result string of a Horn config update, logs it when PaladinManager is in debug
 * mode, and parses its "customer" JSON object into a new PaladinConfig that replaces the manager's
 * current config.
 */
package com.meituan.android.paladin;

import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

/**
 * paladin 动态下发回调类
 */
public class HornConfigCallback implements HornCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onChanged(boolean success, String result) {
        // When PatchProxy reports a redirect for this method, the call goes to accessDispatch with
        // the boolean passed as a Byte of 1 or 0, and the rest of the body is skipped.
        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), result}, this, changeQuickRedirect, false, "fa0b9a9969eac2e450acf05b42088997", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), result}, this, changeQuickRedirect, false, "fa0b9a9969eac2e450acf05b42088997");
            return;
        }
        if(PaladinManager.getInstance().isDebug()) {
            HornLogger.log(result);
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            // With no "customer" object, setConfig is not called and the earlier config stays in
            // place.
            JSONObject configObject = jsonObject.optJSONObject("customer");
            if (configObject != null) {
                PaladinConfig config = new PaladinConfig();
                // The opt getters fall back to false, or NaN for ratio, when a key is missing, so
                // a partial object still yields a config.
                config.setEnable(configObject.optBoolean("enable"));
                config.setShutDown(configObject.optBoolean("shutDown"));
                config.setRatio(configObject.optDouble("ratio"));
                PaladinManager.getInstance().setConfig(config);
            }
        } catch (Exception e) {

        }
    }
}

/*
 * Carries a session's identifiers and flags across the web bridge by writing them into a JSON
 * object under fixed keys. The no-argument writeToJSON builds a fresh object and fills it through
 * the one-argument form, so both produce the same keys.
 */
package com.sankuai.mhotel.egg.service.webs.model;

import com.dianping.titansmodel.BridgeResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class PoiSessionInfo extends BridgeResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long poiId;

    public boolean isMaster;

    public boolean isSinglePoi;

    public String token;

    public String pushToken;

    public boolean isKp;

    public long partnerId;

    @Override
    public void writeToJSON(JSONObject jsonObject) {
        // When PatchProxy reports a replacement for this method, the call is handed to it and the
        // local body is skipped.
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, "1bcf44f2f28fe524133b9a97d550ec88", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, "1bcf44f2f28fe524133b9a97d550ec88");
            return;
        }
        try {
            // The key is spelled isKP although the field is isKp, so readers of the JSON must use
            // that spelling. A JSONException is only printed, which leaves any keys already put in
            // place.
            jsonObject.put("isKP", isKp);
            jsonObject.put("poiId", poiId);
            jsonObject.put("isMaster", isMaster);
            jsonObject.put("isSinglePoi", isSinglePoi);
            jsonObject.put("partnerId", partnerId);
            jsonObject.put("token", token);
            jsonObject.put("pushToken", pushToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject writeToJSON() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dc7a4674915ce0f2e9a96a9d45cff972", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dc7a4674915ce0f2e9a96a9d45cff972");
        }
        JSONObject json = new JSONObject();
        writeToJSON(json);
        return json;
    }
}

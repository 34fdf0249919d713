/*
 * Session data returned to the web page through the bridge as a flat JSON object. writeToJSON()
 * creates a new object and fills it through writeToJSON(JSONObject), so both forms produce the
 * same seven keys.
 */
package com.sankuai.mhotel.egg.service.webs.model;

import com.dianping.titansmodel.BridgeResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSession extends BridgeResult {

    public static ChangeQuickRedirect changeQuickRedirect;

    public long poiId;
    public boolean isKp;
    public long partnerId;
    public boolean isMaster;
    public String token;
    public String pushToken;
    public boolean isSinglePoi;

    @Override
    public void writeToJSON(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, "1bcf44f2f28fe524133b9a97d550ec88", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, "1bcf44f2f28fe524133b9a97d550ec88");
            return;
        }

        try {
            // The field isKp is written under the key "isKP"; for example, poiId 12, isKp true and
            // token "t" give {"isKP":true,"poiId":12,...,"token":"t"}. A null token or pushToken
            // removes that key instead of writing a null value.
            jsonObject.put("isKP", this.isKp);
            jsonObject.put("poiId", this.poiId);
            jsonObject.put("isMaster", this.isMaster);
            jsonObject.put("isSinglePoi", this.isSinglePoi);
            jsonObject.put("partnerId", this.partnerId);
            jsonObject.put("token", this.token);
            jsonObject.put("pushToken", this.pushToken);
        } catch (JSONException e) {
            // On a JSONException the keys written before the failing one stay in the object.
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject writeToJSON() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dc7a4674915ce0f2e9a96a9d45cff972", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dc7a4674915ce0f2e9a96a9d45cff972");
        }

        JSONObject jsonObject = new JSONObject();
        writeToJSON(jsonObject);
        return jsonObject;
    }

}

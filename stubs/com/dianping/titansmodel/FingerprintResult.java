// Stand-in for com.dianping.titansmodel (web container's bridge models, not served here): FingerprintResult bridge result.
package com.dianping.titansmodel;

import org.json.JSONException;
import org.json.JSONObject;

public class FingerprintResult extends BridgeResult {
    public String fingerprint;

    @Override
    public void writeToJSON(JSONObject jsonObject) {
        super.writeToJSON(jsonObject);
        try {
            jsonObject.put("fingerprint", fingerprint);
        } catch (JSONException ignored) {
        }
    }
}

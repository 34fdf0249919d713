// Stand-in for com.dianping.titansmodel (web container's bridge models, not served here): UserInfoResult bridge result.
package com.dianping.titansmodel;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoResult extends BridgeResult {
    public String userId;
    public String token;
    public String uuid;

    @Override
    public void writeToJSON(JSONObject jsonObject) {
        super.writeToJSON(jsonObject);
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("token", token);
            jsonObject.put("uuid", uuid);
        } catch (JSONException ignored) {
        }
    }
}

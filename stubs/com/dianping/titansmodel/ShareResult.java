// Stand-in for com.dianping.titansmodel (web container's bridge models, not served here): result of a share call.
package com.dianping.titansmodel;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareResult extends BridgeResult {
    /** 请求的分享渠道 */
    public int channel;
    /** 实际分享到的渠道 */
    public int sharedChannel;

    @Override
    public void writeToJSON(JSONObject jsonObject) {
        super.writeToJSON(jsonObject);
        try {
            jsonObject.put("channel", channel);
            jsonObject.put("sharedChannel", sharedChannel);
        } catch (JSONException ignored) {
        }
    }
}

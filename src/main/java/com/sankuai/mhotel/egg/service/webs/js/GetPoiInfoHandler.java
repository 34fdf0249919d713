/*
 * Returns the cached home POI list to the page. HomePrefs stores it as a JSON string. exec wraps
 * that string in a PoiInfoResult, which parses it once and copies four arrays into the bridge
 * reply.
 */
package com.sankuai.mhotel.egg.service.webs.js;

import android.text.TextUtils;

import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titansmodel.BridgeResult;
import com.sankuai.mhotel.egg.global.HomePrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPoiInfoHandler extends DelegatedJsHandler<JSONObject, BridgeResult> {
    public static class PoiInfoResult extends BridgeResult {
        public JSONObject poiData;

        public PoiInfoResult(String data) {
            // Empty or malformed input leaves poiData null, so the reply carries none of the four
            // arrays.
            if (!TextUtils.isEmpty(data)) {
                try {
                    poiData = new JSONObject(data);
                } catch (JSONException e) {
                    // ignore
                }
            }
        }

        @Override
        public void writeToJSON(JSONObject result) {
            if (poiData == null) {
                return;
            }
            try {
                // All four keys are copied in order inside one try. If one is missing or is not an
                // array, getJSONArray throws and every key after it is left out; for example,
                // without prepayPoi only allPoi is sent.
                result.put("allPoi", poiData.getJSONArray("allPoi"));
                result.put("prepayPoi", poiData.getJSONArray("prepayPoi"));
                result.put("groupPoi", poiData.getJSONArray("groupPoi"));
                result.put("zhiLianPoi", poiData.getJSONArray("zhiLianPoi"));
            } catch (JSONException e) {
                // ignore
            }
        }
    }

    @Override
    public void exec() {
        String homePoiListData = HomePrefs.getHomePoiListData();
        successCallback(new PoiInfoResult(homePoiListData));
    }
}

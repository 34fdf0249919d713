/*
 * Passes an ad feedback event from script to FeedbackReporter on the UI thread: the action code,
 * feedback text and third-party URLs are read from the request, the "extra" object becomes a
 * string map marked with "adbridge", and success is answered with an empty object.
 */
package com.dianping.picassomodule.module;

import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.bridge.PicassoBridge;
import com.dianping.picassocontroller.vc.PicassoPageHost;
import com.dianping.picassocontroller.vc.PicassoViewController;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.midas.ad.feedback.FeedbackReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@PCSBModule(name = "moduleMidasFeedback", stringify = true)
public class PMMidasFeedbackModule {

    @PCSBMethod
    public void feedback(final PicassoViewController imp, final JSONObject jsonObject, final PicassoBridge jsCallBackAdapter) {
        ((PicassoPageHost) imp).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Missing fields fall back to org.json defaults: act becomes 0 and feedback an
                // empty string.
                int act = jsonObject.optInt("act");
                String feedback = jsonObject.optString("feedback");
                JSONArray urls = jsonObject.optJSONArray("thirdURLs");
                List<String> thirdURLs = new ArrayList<String>();
                // Without "thirdURLs" an empty list is reported rather than null.
                if (urls != null) {
                    for (int i = 0; i < urls.length(); i++) {
                        thirdURLs.add(urls.optString(i));
                    }
                }
                Map<String, String> reportMap = null;
                if (jsonObject.optJSONObject("extra") != null) {
                    Gson gson = new Gson();
                    // Gson parses the extra object into a string-to-string map via its serialized
                    // JSON text.
                    reportMap = gson.fromJson(jsonObject.optJSONObject("extra").toString(), new TypeToken<Map<String, String>>(){}.getType());
                }
                // Guarantees a mutable map so the bridge marker can be added whether or not
                // "extra" was given.
                if (reportMap == null) {
                    reportMap = new HashMap<>();
                }
                // 添加桥接标识
                reportMap.put("adbridge", "1");
                //桥接
                new FeedbackReporter(imp.getContext()).report(feedback, act, thirdURLs, reportMap);
                // Success is answered right after the report call, with an empty object.
                jsCallBackAdapter.success(new JSONObject());
            }
        });
    }
}

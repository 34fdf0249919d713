/*
 * Handles a JavaScript bridge call that reports live-stream network traffic. exec reads the call's
 * JSON arguments and builds a TrafficRecord with the byte count on the receive or send side. It
 * attaches channel detail, live-stream fields, business fields and an extra map, then hands the
 * record to MetricsReporter. The page gets jsCallback on success, or jsCallbackError with code -1
 * when the arguments are absent or any step throws.
 */
package com.sankuai.meituan.mtlive.core.jsbrige;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.metrics.MetricsReporter;
import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtlive.core.network.NetworkExecutor;

import java.util.HashMap;

import org.json.JSONObject;

public class LiveNetFlowInfoJsHandler extends BaseJsHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
    * Args:
    * liveType
    * flowDirection : 1 = downlink, otherwise uplink
    * categoryId
    * url
    * resolution
    * bizName
    * dataLength
    */
    @Override
    public void exec() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e4beddc11604c3980e2e14187f36335c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e4beddc11604c3980e2e14187f36335c");
            return;
        }
        try {
            // If the bridge supplies no argument object, the call ends with an error before
            // anything is reported.
            JSONObject jSONObject = jsBean().argsJson;
            if (jSONObject == null) {
                jsCallbackError(-1, "JSON can't be not");
                return;
            }
            // optString and optInt turn missing keys into "" and 0, so absent arguments still
            // produce a record; for example, with no dataLength the record carries 0 bytes.
            String optString = jSONObject.optString("liveType");
            int optInt = jSONObject.optInt("dataLength");
            NetworkExecutor.Direction flowDirection = getFlowDirection(jSONObject.optInt("flowDirection"));
            String optString2 = jSONObject.optString("resolution");
            String optString3 = jSONObject.optString("url");
            String optString4 = jSONObject.optString("categoryId");
            String optString5 = jSONObject.optString("bizName");
            TrafficRecord trafficRecord = new TrafficRecord("https://" + optString + ".com");
            // getFlowDirection only ever returns DownLink or UpLink, so exactly one of rxBytes and
            // txBytes receives dataLength.
            if (flowDirection == NetworkExecutor.Direction.DownLink) {
                trafficRecord.rxBytes = optInt;
            } else if (flowDirection == NetworkExecutor.Direction.UpLink) {
                trafficRecord.txBytes = optInt;
            }
            TrafficRecord.Detail detail = new TrafficRecord.Detail();
            detail.channel = "mtlive";
            trafficRecord.setDetail(detail);
            TrafficRecord.MtLive mtLive = new TrafficRecord.MtLive();
            mtLive.url = optString3;
            mtLive.liveType = optString;
            mtLive.resolution = optString2;
            trafficRecord.setMtLive(mtLive);
            TrafficRecord.Business business = new TrafficRecord.Business();
            business.setCategoryId(optString4);
            business.setBizName(optString5);
            trafficRecord.setBusiness(business);
            trafficRecord.url = optString3;
            trafficRecord.channel = "LiveH5";
            trafficRecord.businessName = optString5;
            HashMap hashMap = new HashMap();
            hashMap.put("liveType", optString);
            hashMap.put("resolution", optString2);
            hashMap.put("categoryId", optString4);
            // isNull is true both for a missing key and for an explicit JSON null, and either case
            // records enableBgPlay as true.
            if (!jSONObject.isNull("enableBgPlay")) {
                hashMap.put("enableBgPlay", Boolean.valueOf(jSONObject.optBoolean("enableBgPlay")));
            } else {
                hashMap.put("enableBgPlay", Boolean.valueOf(true));
            }
            trafficRecord.extraMap = hashMap;
            MetricsReporter.getInstance().reportTraffic(trafficRecord);
            jsCallback();
        } catch (Exception unused) {
            jsCallbackError(-1, "非法参数");
        }
    }

    private NetworkExecutor.Direction getFlowDirection(int i) {
        // Only 1 means downlink. Any other value, including 0 from a missing argument, maps to
        // uplink.
        return i == 1 ? NetworkExecutor.Direction.DownLink : NetworkExecutor.Direction.UpLink;
    }

    @Override
    public String getSignature() {
        // Returns a fixed constant to the bridge base class.
        return "fxjqh9T2u1Nf5vj/u9bVXFjQKrxfjLODvTlSHqOStORUJYl6OknMX+J9CNEUnFVoG4JLzybgzbdv/sUgEiTrMw==";
    }
}

/*
 * Receives traffic reports and, for enabled non-shark requests, forwards a per-URL latency to the
 * SharkNetMonitor collector's reportMetric and the host's response code to its reportCode. Flags
 * from NetMonitorConfig decide which requests pass and which latency field is read.
 */
package com.dianping.nvnetwork.shark.monitor;

import android.text.TextUtils;

import com.dianping.nvnetwork.shark.monitor.util.MonitorLog;
import com.meituan.metrics.traffic.report.TrafficReportManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class NetMetricsListener implements TrafficReportManager.ReportListener {

  public static ChangeQuickRedirect changeQuickRedirect;
  private SharkNetMonitor collector;

  public NetMetricsListener(SharkNetMonitor collector) {
    Object[] objArr = {collector};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    // If PatchProxy reports a redirect, accessDispatch runs instead and the constructor returns
    // before collector is set; the same check-and-dispatch guard opens each method here.
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
        "dcd7940911d2cba1b0c4fe4431a39567", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
          "dcd7940911d2cba1b0c4fe4431a39567");
      return;
    }
    this.collector = collector;
  }

  @Override
  public void onReport(Map<String, Object> map, JSONObject jSONObject) {
    Object[] objArr = {map, jSONObject};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
        "e3e03af883fb774a1bbfb746ea087225", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
          "e3e03af883fb774a1bbfb746ea087225");
      return;
    }
    // Global switch: when monitoring is off, neither a metric nor a code is reported.
    if (!NetMonitorConfig.getInstance().isEnabled()) {
      return;
    }
    //shark请求不走这里
    if (map != null && map.containsKey("network_tunnel") && !"shark".equals(map.get("network_tunnel"))) {
      boolean isEnableV2 = NetMonitorConfig.getInstance().isEnableV2();
      boolean isEnable = true;
      // In V2 mode a host listed in ttfbDomainsOnly always passes; otherwise a request passes only
      // under idempotentOnly and only with method GET in any letter case, so "get" passes while
      // "POST" or a missing method is dropped.
      if (isEnableV2) {
        boolean hitTTFBWhiteList = false;
        if (map.get("host") != null) {
          String host = (String)map.get("host");
          final Set<String> ttfbDomainsOnly = NetMonitorConfig.getInstance().getTtfbDomainsOnly();
          if (ttfbDomainsOnly != null && ttfbDomainsOnly.contains(host)) {
            hitTTFBWhiteList = true;
          }
        }
        if (!hitTTFBWhiteList) {
          //如果开启了仅幂等请求，则根据请求方法 method 判断
          if (NetMonitorConfig.getInstance().isIdempotentOnly()) {
            String method = (String) map.get("method");
            isEnable = !TextUtils.isEmpty(method) && "GET".equalsIgnoreCase(method);
          } else {
            isEnable = false;
          }
        }

      }

      if (!isEnable) {
        return;
      }

      if (jSONObject != null) {
        try {
          String urlStr = (String)map.get("url");
          if (urlStr == null) {
            urlStr = "";
          }
          //上报请求的 rtt / ttfb 数据
          if (isEnableV2) {
            // V2 reports net_http_rtt_time only when HTTP RTT is enabled, while V1 reports
            // net_ttfb_time; if the field is absent, nothing is reported.
            if (NetMonitorConfig.getInstance().isHttpRttEnable()) {
              if (jSONObject.has("net_http_rtt_time")) {
                collector.reportMetric(urlStr, jSONObject.getDouble("net_http_rtt_time"));
              }
            }
          } else if (jSONObject.has("net_ttfb_time")) {
            collector.reportMetric(urlStr, jSONObject.getDouble("net_ttfb_time"));
          }
        } catch (Exception e) {
          // A failed cast or a non-numeric JSON value lands here and is only logged, so the code
          // reporting below still runs.
          MonitorLog.logException(e);
        }
      }

      //错误码上报
      if (map.containsKey("host") && map.containsKey("net_response_code")) {
        // net_response_code must hold a non-null Integer, because it is unboxed outside the try
        // block.
        String host = (String)map.get("host");
        int code = (Integer)map.get("net_response_code");
        collector.reportCode(host, code);
      }
    }
  }
}

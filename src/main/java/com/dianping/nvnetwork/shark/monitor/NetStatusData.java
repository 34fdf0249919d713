/*
 * Mutable snapshot of combined network quality that adds RTT, throughput, TTFB and a free-form
 * extra map to the id, status, source and time inherited from MonitorEvent; NetQualityMonitor
 * fills its public fields and reports them.
 */
package com.dianping.nvnetwork.shark.monitor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NetStatusData extends MonitorEvent {

  public static ChangeQuickRedirect changeQuickRedirect;
  public double tcpRtt; //tcp 往返时延 通过 Shark 长连获取
  public double httpRtt; //http 往返时延
  public double throughPut; //网络吞吐率
  public double ttfb; //通过短链计算的 ttfb
  /**
   * Created as a ConcurrentHashMap, so null keys and values are rejected and concurrent puts need
   * no outside locking.
   */
  public Map<String, Object> extra;

  /**
   * V2 and per-type metrics stay 0.0 until a link event fills them.
   */
  public double tcpRttV2;
  public double apiTcpRtt;
  public double confTcpRtt;
  public double ttfbV2;
  public double imgTtfb;
  public double fileTtfb;

  public NetStatusData(int networkId, QualityLevel level) {
    super(networkId, level);
    Object[] objArr = { Integer.valueOf(networkId), level };
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    // When the dispatch handles the call, the body is skipped and extra is not created.
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
        "1b70a8e616c62a081b58e319da149105", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
          "1b70a8e616c62a081b58e319da149105");
      return;
    }
    this.extra = new ConcurrentHashMap<>();
  }

  public double getTcpRtt() {
    return this.tcpRtt;
  }

  public double getHttpRtt() {
    return this.httpRtt;
  }

  public double getThroughPut() {
    return throughPut;
  }

  public double getTtfb() {
    return ttfb;
  }

  public Map<String, Object> getExtra() {
    return extra;
  }

  @Override
  public String toString() {
    // Prints only tcpRtt, httpRtt, ttfb, source, sourceV2, time and networkId; throughput, the V2
    // and per-type timings and extra are left out.
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
        "70955be2eb1ebbce8e0837a752f4a8df", 4611686018427387904L)
        ? (String)PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
        "70955be2eb1ebbce8e0837a752f4a8df")
        : "OutputNetStatusData: tcpRTT=" + tcpRtt + ", httpRTT=" + httpRtt
            + ", ttfb=" + ttfb + ", source=" + source + ", sourceV2=" + sourceV2 + ", time=" + time
            + ", networkId=" + networkId;
  }
}

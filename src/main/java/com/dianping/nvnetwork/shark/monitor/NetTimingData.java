/*
 * Plain mutable record of a timing sample's status, source, V2 source, RTT and time, with -1 in
 * every field marking a value not yet set.
 */
package com.dianping.nvnetwork.shark.monitor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetTimingData
{
  public static ChangeQuickRedirect changeQuickRedirect;
  private int status;
  private int source;
  private int sourceV2;
  private double rtt;
  /**
   * Kept as an int, so a caller's time value must fit the int range.
   */
  private int time;

  public NetTimingData() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
        "3d4d3e1f05990d70fc16f65f077143ad", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
          "3d4d3e1f05990d70fc16f65f077143ad");
      return;
    }
    // The -1 defaults let readers tell unset fields from real zero values, as long as real values
    // are never -1.
    status = -1;
    source = -1;
    sourceV2 = -1;
    rtt = -1;
    time = -1;
  }

  public int getStatus() {
    return status;
  }

  public void setStatus(int paramInt) {
    status = paramInt;
  }

  /**
   * NetQualityMonitor.fillStatus reads this value and records it under crn_http_rtt in extra.
   */
  public int getSource() {
    return source;
  }

  public void setSource(int paramInt) {
    source = paramInt;
  }

  public int getSourceV2() {
    return sourceV2;
  }

  public void setSourceV2(int paramInt) {
    sourceV2 = paramInt;
  }

  public double getRtt() {
    return rtt;
  }

  /**
   * The only setter routed through the PatchProxy check; when the call is dispatched, rtt keeps
   * its previous value.
   */
  public void setRtt(double paramDouble) {
    Object[] objArr = { Double.valueOf(paramDouble) };
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
        "cfc2199532bc17cc5fb5ae140191cdb4", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
          "cfc2199532bc17cc5fb5ae140191cdb4");
      return;
    }
    rtt = paramDouble;
  }

  public void setTime(int paramInt) {
    time = paramInt;
  }

  public int getTime() {
    return time;
  }
}

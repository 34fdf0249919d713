/*
 * Merges network-status events with long-link and short-link quality events into one
 * NetStatusData, picks an overall quality level, and reports a snapshot through
 * TrafficReportManager.reportNetStatus after every update. The single instance from getInstance is
 * driven by updateStatus. A NetStatusData event replaces the held status object, and a link event
 * is stored with its time. fillStatus then copies that link's metrics into the held object and
 * chooses the status. Link state and the report share one lock, so clearStatus cannot interleave
 * with a fill.
 */
package com.dianping.nvnetwork.shark.monitor;

import android.util.Log;

import com.dianping.nvnetwork.shark.monitor.cronet.CronetNetworkStats;
import com.dianping.nvnetwork.shark.monitor.longlink.LongLinkEvent;
import com.dianping.nvnetwork.shark.monitor.shortlink.ShortLinkSample;
import com.dianping.nvnetwork.shark.monitor.util.MonitorClock;
import com.dianping.nvnetwork.shark.monitor.util.MonitorLog;
import com.meituan.metrics.traffic.report.TrafficReportManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class NetQualityMonitor {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Guards the two link states and their times across updateStatus and clearStatus; getInstance
   * locks on the class instead.
   */
  private static final Object lock = new Object();
  private static volatile NetQualityMonitor instance; //单例
  /**
   * Replaced by each incoming NetStatusData and mutated in place by fillStatus, so an object
   * returned earlier by updateStatus keeps receiving link metrics until the next replacement.
   */
  private volatile NetStatusData netStatus; //记录网络状态
  private volatile LongLinkEvent longLinkStatus; //长连质量状态
  private volatile ShortLinkSample shortLinkStatus; //短连质量状态

  /**
   * Event times, checked against MonitorClock in fillStatus for a 60-second freshness window;
   * clearStatus resets them to 0.
   */
  private volatile long longLinkTime; //上次更新长连状态的时间
  private volatile long shortLinkTime; //上次更新短连状态的时间
  /**
   * Rank of each QualityLevel where a higher score means worse quality, used to pick the worse
   * link when both are fresh.
   */
  private static final Map<QualityLevel, Integer> scoreMap = new HashMap<>();

  public NetQualityMonitor() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
        "36ed4e66a0312e5766336f7d8a04d45e", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
          "36ed4e66a0312e5766336f7d8a04d45e");
      return;
    }
    // Starts as network 0 with UNKNOWN status, so reportStatus has a status to read before any
    // NetStatusData arrives.
    netStatus = new NetStatusData(0, QualityLevel.UNKNOWN);
  }

  /**
   * Double-checked locking on the volatile instance creates at most one monitor.
   */
  public static NetQualityMonitor getInstance() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
        "d4af27541c3c38f63708e183827d6ee8", 4611686018427387904L)) {
      return (NetQualityMonitor) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
          "d4af27541c3c38f63708e183827d6ee8");
    } else if (instance == null) {
      synchronized (NetQualityMonitor.class) {
        if (instance == null) {
          instance = new NetQualityMonitor();
        }
      }
      return instance;
    } else {
      return instance;
    }
  }

  /**
   * Applies one event and returns the current status object; an event that is neither a
   * NetStatusData nor a link event changes nothing but still triggers a report.
   */
  public NetStatusData updateStatus(MonitorEvent monitorEvent) {
    Object[] objArr = {monitorEvent};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
        "523030954a0f231e86c47bb84d4c9f53", 4611686018427387904L)) {
      return (NetStatusData) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
          "523030954a0f231e86c47bb84d4c9f53");
    }
    //判断网络状态是否发生变更
    if (monitorEvent instanceof NetStatusData) {
      netStatus = (NetStatusData) monitorEvent;
      if (NetMonitorConfig.getInstance().isEnableV2()) {
        netStatus.statusV2 = monitorEvent.statusV2;
        netStatus.sourceV2 = monitorEvent.sourceV2;
      }
      // Source 8 drops both link states and times, so status selection afterwards uses only links
      // reported after it.
      if (netStatus.getSource() == 8) {
        clearStatus();
        MonitorLog.log("网络类型发生变更，清空长连和短连网络质量");
      }
    }
    // Holding the lock across storing, filling and reporting keeps the reported snapshot
    // consistent with the link just stored; the netStatus swap above happens outside it.
    synchronized (lock) {
      //判断长连网络质量是否发生变更
      if (monitorEvent instanceof LongLinkEvent) {
        QualityLevel oldStatus = longLinkStatus != null
            ? longLinkStatus.getStatus()
            : QualityLevel.UNKNOWN;
        if (monitorEvent.getStatus() != oldStatus) {
          MonitorLog.log("长连网络质量变更, " + oldStatus + " ==> " + monitorEvent.getStatus() + ", source = " + monitorEvent.getSource());
        }
        longLinkStatus = (LongLinkEvent) monitorEvent;
        // The time is stored before fillStatus so that its freshness check sees this event as
        // current.
        longLinkTime = monitorEvent.getTime();
        fillStatus(1);
      }

      //判断短连网络质量是否发生变更
      if (monitorEvent instanceof ShortLinkSample) {
        QualityLevel oldStatus = shortLinkStatus != null
            ? shortLinkStatus.getStatus()
            : QualityLevel.UNKNOWN;
        if (monitorEvent.getStatus() != oldStatus) {
          MonitorLog.log("短连网络质量变更, " + oldStatus + " ==> " + monitorEvent.getStatus() + ", source = " + monitorEvent.getSource());
        }
        shortLinkStatus = (ShortLinkSample) monitorEvent;
        shortLinkTime = monitorEvent.getTime();
        fillStatus(2);
      }

      //网络质量评估埋点
      reportStatus();
    }
    return netStatus;
  }

  //linkType: 1 长连, 2 短连
  private void fillStatus(int linkType) {
    Object[] objArr = {linkType};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
        "8585c36ac8016a18542b2f68b6340bd0", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
          "8585c36ac8016a18542b2f68b6340bd0");
      return;
    }
    // linkType selects which stored link is copied, and a link cleared by clearStatus copies
    // nothing.
    if (netStatus == null) {
      return;
    }

    // Copies long-link timings into the status object and mirrors status, source and the API and
    // config TCP RTTs into extra; getStatus must be non-null, since its value is read.
    if (linkType == 1 && longLinkStatus != null) {
      if (NetMonitorConfig.getInstance().isEnableV2()) {
        netStatus.statusV2 = longLinkStatus.getStatusV2();
        netStatus.sourceV2 = longLinkStatus.getSourceV2();
        netStatus.tcpRttV2 = longLinkStatus.tcpRttV2;
        // The extra map built by the NetStatusData constructor is a ConcurrentHashMap, which
        // rejects null values, so a null statusV2 is not put.
        if (longLinkStatus.getStatusV2() != null) {
          netStatus.extra.put("shark_status_v2", longLinkStatus.getStatusV2().getValue());
        }
        netStatus.extra.put("shark_source_v2", longLinkStatus.getSourceV2());
      }
      netStatus.time = longLinkStatus.getTime();
      netStatus.tcpRtt = longLinkStatus.getTcpRtt();
      netStatus.apiTcpRtt = longLinkStatus.apiTcpRtt;
      netStatus.confTcpRtt = longLinkStatus.confTcpRtt;
      netStatus.httpRtt = longLinkStatus.getHttpRtt();
      netStatus.throughPut = longLinkStatus.getThroughPut();
      netStatus.extra.put("shark_status", longLinkStatus.getStatus().getValue());
      netStatus.extra.put("shark_source", longLinkStatus.getSource());
      netStatus.extra.put("shark_api_tcprtt", longLinkStatus.apiTcpRtt);
      netStatus.extra.put("shark_conf_tcprtt", longLinkStatus.confTcpRtt);
    }
    // Short-link counterpart: it copies ttfb plus the type-two and type-three ttfb, stored as
    // image and file ttfb, with the same mirroring into extra.
    if (linkType == 2 && shortLinkStatus != null) {
      if (NetMonitorConfig.getInstance().isEnableV2()) {
        netStatus.statusV2 = shortLinkStatus.getStatusV2();
        netStatus.sourceV2 = shortLinkStatus.getSourceV2();
        netStatus.ttfbV2 = shortLinkStatus.ttfb2;
        if (shortLinkStatus.getStatusV2() != null) {
          netStatus.extra.put("http_status_v2", shortLinkStatus.getStatusV2().getValue());
        }
        netStatus.extra.put("http_source_v2", shortLinkStatus.getSourceV2());
      }
      netStatus.time = shortLinkStatus.getTime();
      netStatus.ttfb = shortLinkStatus.getTtfb();
      netStatus.imgTtfb = shortLinkStatus.typeTwoTtfb;
      netStatus.fileTtfb = shortLinkStatus.typeThreeTtfb;
      netStatus.extra.put("http_status", shortLinkStatus.getStatus().getValue());
      netStatus.extra.put("http_source", shortLinkStatus.getSource());
      netStatus.extra.put("http_img_ttfb", shortLinkStatus.typeTwoTtfb);
      netStatus.extra.put("http_file_ttfb", shortLinkStatus.typeThreeTtfb);
    }
    // With extraLogV2Enable, the source value of Cronet's main timing stats is added to extra
    // whenever those stats exist.
    if (NetMonitorConfig.getInstance().extraLogV2Enable) {
      NetTimingData nettimingdata = CronetNetworkStats.getInstance().getMainStats();
      if (nettimingdata != null) {
        netStatus.extra.put("crn_http_rtt", nettimingdata.getSource());
      }
    }

    //具体状态信息选取策略
    //1. 只有一个通道有数据，或只有一个通道在最近1分钟以内更新时，以该通道为主
    //2. 长连短连都在最近1分钟以内更新时，以更差评估为主，相同时以本次更新的通道为主
    //3. 长连短连都没有在最近1分钟以内更新时，以短连为主
    long now = MonitorClock.currentTimeMillis();
    // First case: the short link is present and the long link is absent or older than 60 seconds,
    // which also covers both links being stale; for example, a long link updated 90 s ago and a
    // short link 10 s ago give the short link's status.
    if (!(longLinkStatus != null && now - longLinkTime <= 60 * 1000
        || shortLinkStatus == null)) {
      netStatus.status = shortLinkStatus.getStatus();
      netStatus.source = shortLinkStatus.getSource();
    } else if (!(shortLinkStatus != null && now - shortLinkTime <= 60 * 1000
        || longLinkStatus == null)) {
      // Second case: the long link is present and the short link is absent or stale.
      netStatus.status = longLinkStatus.getStatus();
      netStatus.source = longLinkStatus.getSource();
    } else if (longLinkStatus != null && shortLinkStatus != null) {
      // Both links are fresh, so the higher score wins and a tie goes to the link just updated:
      // long MODERATE (2) against short BAD (3) picks short, and GOOD against GOOD from linkType 2
      // picks short. Both statuses must be keys of scoreMap, since each get is unboxed to int. If
      // neither link exists, status and source stay unchanged.
      int longStatusScore = scoreMap.get(longLinkStatus.getStatus());
      int shortStatusScore = scoreMap.get(shortLinkStatus.getStatus());
      if (longStatusScore > shortStatusScore ||
          longStatusScore == shortStatusScore && linkType == 1) {
        netStatus.status = longLinkStatus.getStatus();
        netStatus.source = longLinkStatus.getSource();
      } else {
        netStatus.status = shortLinkStatus.getStatus();
        netStatus.source = shortLinkStatus.getSource();
      }
    }
  }

  /**
   * Forgets both links under the lock; the current netStatus and the metrics already copied into
   * it are kept.
   */
  private void clearStatus() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
        "2fc3bdadeecae318644605d99f229729", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
          "2fc3bdadeecae318644605d99f229729");
      return;
    }
    synchronized (lock) {
      longLinkStatus = null;
      shortLinkStatus = null;
      longLinkTime = 0;
      shortLinkTime = 0;
    }
  }

  /**
   * Builds an insertion-ordered map of the current status and metrics, adding V2 fields only when
   * V2 is enabled, and hands it to reportNetStatus; it is called with the lock held.
   */
  private void reportStatus() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
        "1977f34d7596a40ce9b57d2d733ab6a2", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
          "1977f34d7596a40ce9b57d2d733ab6a2");
      return;
    }
    Map<String, Object> map = new LinkedHashMap<>();
    map.put("netStatus", netStatus.getStatus().getValue());
    if (NetMonitorConfig.getInstance().isEnableV2()) {
      if (netStatus.statusV2 != null) {
        map.put("netStatusV2", netStatus.statusV2.getValue());
      }
      map.put("sourceV2", netStatus.sourceV2);
      map.put("tcpRttV2", netStatus.tcpRttV2);
      map.put("ttfbV2", netStatus.ttfbV2);
    }
    map.put("netStatusUptTime", netStatus.getTime());
    map.put("tcpRtt", netStatus.getTcpRtt());
    map.put("httpRtt", netStatus.getHttpRtt());
    map.put("throughPut", netStatus.getThroughPut());
    map.put("ttfb", netStatus.getTtfb());
    // extra is copied into a new map, so later puts do not reach the reported map; the values
    // themselves are shared.
    map.put("extra", new HashMap<>(netStatus.getExtra()));
    TrafficReportManager.reportNetStatus(map);
    Log.d("NetDataCalculator", "质量评估埋点, map = " + map);
  }

  static {
    // UNKNOWN scores lowest, so when both links are fresh a link with a known level wins over an
    // unknown one.
    scoreMap.put(QualityLevel.UNKNOWN, 0);
    scoreMap.put(QualityLevel.GOOD, 1);
    scoreMap.put(QualityLevel.MODERATE, 2);
    scoreMap.put(QualityLevel.BAD, 3);
    scoreMap.put(QualityLevel.OFFLINE, 4);
  }
}

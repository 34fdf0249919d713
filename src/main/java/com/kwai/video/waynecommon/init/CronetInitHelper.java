/*
 * Starts the native Cronet configuration and returns its init status. When the remote switch for
 * Cronet monitoring is on, it also reports that status as a metric, and a failure while reporting
 * never changes the returned value.
 */
package com.kwai.video.waynecommon.init;

import android.content.Context;
import android.support.annotation.NonNull;

import com.kwai.video.waynecommon.WayneLog;
import com.meituan.cronet.nativec.CronetNativeConfig;
import com.meituan.cronet.nativec.NativeConfigParams;
import com.meituan.cronet.report.MetricReport;
import com.sankuai.meituan.mtlive.core.EngineHornSelector;

public class CronetInitHelper {
  private static final String TAG = "MTCronetInitHelper";

  /**
   * Returns the value read from CronetNativeConfig.isInit() right after init. The caller treats 0
   * as success and maps any other value to a CronetState. Any Throwable from building or sending
   * the report is caught and logged.
   */
  public static int initCronet(@NonNull NativeConfigParams config, Context context) {
    CronetNativeConfig.init(config, context);
    int initStatus = CronetNativeConfig.isInit();
    WayneLog.d(TAG, "2.1. cronetConfig, MTCronetInited result: " + initStatus);
    boolean monitorEnabled = EngineHornSelector.getInstance().getEnableCronetMonitor();
    if (monitorEnabled) {
      try {
        WayneLog.d(TAG, "enableCronetMonitor: " + monitorEnabled);
        MetricReport report = new MetricReport("cronet.init.result");
        report.putParam("cronet_init_status", Integer.valueOf(initStatus));
        // Only a zero status gets the cronet_init type. A nonzero status is still reported, with
        // the metric's default type.
        if (initStatus == 0) {
          report.setType("cronet_init");
        }
        report.report();
      } catch (Throwable e) {
        e.printStackTrace();
        WayneLog.w(TAG, "init cronet monitor exception");
      }
    }
    return initStatus;
  }
}

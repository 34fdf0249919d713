/*
 * Static entry points that pass share outcomes to a result monitor and do nothing when the monitor
 * is null. Failure and cancel reports add the page name read from SharePageInfo at call time. The
 * uninstalled and data helpers are failures with fixed reason codes and messages. The factory
 * returns IShareMonitor, so its result needs a cast to ShareResultMonitor before it can be passed
 * here.
 */
package com.sankuai.android.share.monitor;

import com.meituan.android.base.share.SharePageInfo;
import com.sankuai.android.share.constant.ShareConstants.ShareFailReason;

public class ShareMonitorReporter {

    public static void reportSuccess(ShareResultMonitor monitor){
        if(monitor != null) {
            monitor.reportSuccess();
        }
    }

    public static void reportFailure(ShareResultMonitor monitor,int errCode,String errMsg){
        if(monitor != null) {
            monitor.reportFail(SharePageInfo.getPageName(), errCode, errMsg);
        }
    }

    public static void reportCancel(ShareResultMonitor monitor,int errCode,String errMsg){
        if(monitor != null) {
            monitor.reportCancel(SharePageInfo.getPageName(), errCode, errMsg);
        }
    }

    public static void reportUninstalled(ShareResultMonitor monitor){
        reportFailure(monitor,ShareFailReason.Uninstalled.code,ShareFailReason.Uninstalled.message);
    }

    public static void reportData(ShareResultMonitor monitor){
        reportFailure(monitor,ShareFailReason.Data.code,ShareFailReason.Data.message);
    }
}

/*
 * Tracks the lifetime of page requests for hosts that implement PerformanceHost, keyed by a
 * request string in the host's PageRequestRecords. recordRequestStartInfo has to run first for a
 * key: it stores a start time and the state "requesting". recordRequestEndInfo later reads that
 * entry, stamps the end time and the final state, and forwards the elapsed milliseconds to
 * MonitorReporter. Ending a key that was never started changes nothing and reports nothing.
 */
package com.dianping.picasso.commonbridge;

import android.text.TextUtils;

import com.dianping.picassocontroller.monitor.PageRequestRecords;
import com.dianping.picassocontroller.monitor.MonitorReporter;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.dianping.picassocontroller.vc.PerformanceHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 请求事件的上报
 */

public class RequestUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Opens one record per requestKey in the page's requestRecords. An existing key keeps
     * its original start time, and the first key ever recorded becomes primaryUrl. Empty keys and
     * controllers that are not PerformanceHost are ignored.
     */
    public static void recordRequestStartInfo(PicassoHost vc, String requestKey) {
        if (PatchProxy.isSupport(new Object[]{vc, requestKey}, null, changeQuickRedirect, true, "fc365ceff5a54137b8471df6e7177f5f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{vc, requestKey}, null, changeQuickRedirect, true, "fc365ceff5a54137b8471df6e7177f5f");
            return;
        }

        if (!(vc instanceof PerformanceHost)) {
            return;
        }

        PerformanceHost viewController = (PerformanceHost) vc;

        PageRequestRecords pageRequestRecords = viewController.getPageRequestRecords();
        if (pageRequestRecords == null) {
            return;
        }

        if (!TextUtils.isEmpty(requestKey) && !pageRequestRecords.requestRecords.containsKey(requestKey)) {

            if (TextUtils.isEmpty(pageRequestRecords.primaryUrl)) {
                pageRequestRecords.primaryUrl = requestKey;
            }

            PageRequestRecords.RequestRecord entry = new PageRequestRecords.RequestRecord();
            entry.startTimeMillis = System.currentTimeMillis();
            entry.state = "requesting";
            pageRequestRecords.requestRecords.put(requestKey, entry);
        }
    }

    /**
     * Closes the entry opened for requestKey, with requestProcess becoming its state, e.g.
     * "success_complete" or "fail" as passed by SharkHttpModule.
     */
    public static void recordRequestEndInfo(PicassoHost vc, String requestKey, String requestProcess) {
        if (PatchProxy.isSupport(new Object[]{vc, requestKey, requestProcess}, null, changeQuickRedirect, true, "74bca6015ec72f47181e2336d90213e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{vc, requestKey, requestProcess}, null, changeQuickRedirect, true, "74bca6015ec72f47181e2336d90213e9");
            return;
        }
        if (!(vc instanceof PerformanceHost)) {
            return;
        }

        PerformanceHost viewController = (PerformanceHost) vc;


        PageRequestRecords pageRequestRecords = viewController.getPageRequestRecords();
        if (pageRequestRecords == null) {
            return;
        }

        // Keys never passed to recordRequestStartInfo, including empty keys it ignores, stop here.
        if (!pageRequestRecords.requestRecords.containsKey(requestKey)) {
            return;
        }

        PageRequestRecords.RequestRecord entry = pageRequestRecords.requestRecords.get(requestKey);

        // A negative start time counts as an entry that was not started, so it is not reported.
        if (entry == null || entry.startTimeMillis < 0) {
            return;
        }

        long endTime = System.currentTimeMillis();
        // Example: a start at 1000 ms and an end at 1450 ms give costTime 450; if the wall clock
        // moved backwards between the two calls, the difference is negative and the entry is left
        // unchanged and unreported.
        long costTime = endTime - entry.startTimeMillis;
        if (costTime < 0) {
            return;
        }
        // The entry is updated before reporting and stays in the map, so a second end call for the
        // same key measures again from the same start and reports again.
        entry.endTimeMillis = endTime;
        entry.state = requestProcess;

        MonitorReporter.reportRequest(viewController.getContext(), viewController.getPageUrl(), requestKey, requestProcess, costTime);
    }
}

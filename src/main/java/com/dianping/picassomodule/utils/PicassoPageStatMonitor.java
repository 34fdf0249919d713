/*
 * Tracks one page's load cycle (script fetch, data request, painting) as numbered steps added to
 * an event on a BaseMonitor-derived reporter, plus a separate visual-completion event. Each stage
 * method goes through addEventOnce, which opens the cycle on demand and adds a step type at most
 * once per cycle. endPaint and failPaint send the cycle event, and they, failRequest and abandon
 * then call reset. After the first reset the event name gains a refresh segment, so later cycles
 * on the same instance are reported apart from the first load. Stage outcomes and durations go out
 * through reportStage and reportTiming, each sampled at about 1.1%.
 */
package com.dianping.picassomodule.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.monitor.impl.BaseMonitor;
import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.meituan.android.time.SntpClock;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public final class PicassoPageStatMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * True once startEvent has opened the current cycle; addEventOnce checks it so any stage can
     * open a cycle by itself.
     */
    private boolean started;
    /**
     * SntpClock time when the current cycle opened, or -1 when none is open; reportStage only
     * computes a duration when this is positive.
     */
    private long startTime;
    /**
     * Like paintStartTime below, -1 means no stage is in progress, and it is set back to -1 after
     * each report so a stale start is never reused.
     */
    private long requestStartTime;
    private long paintStartTime;
    private long lastEventTime;
    private String pageName;
    private String eventName;
    private String vcEventName;
    /**
     * Step types already added in this cycle; reset clears it so each type can be added again in
     * the next cycle.
     */
    private Set<Integer> reportedEventTypes;
    /**
     * Request keys seen over the instance's whole life; reset does not clear it, so a second
     * beginRequest with the same key is treated as a refresh.
     */
    private Set<String> requestedKeys;
    private StatReporter reporter;
    // 上报采样阈值
    private int sampleThreshold;
    private int sampleRange;
    private Random random;

    public PicassoPageStatMonitor(Context context, String pageName, String vcPageName) {
        // When a patch is registered for this member, PatchProxy runs it instead and the body
        // below is skipped; each method in this file starts with the same guard.
        if(PatchProxy.isSupport(new Object[]{context, pageName, vcPageName}, this, changeQuickRedirect, false, "85be419cd96e4f108dac3e0b25b06228", 4611686018427387904L)  ) {
            PatchProxy.accessDispatch(new Object[]{context, pageName, vcPageName}, this, changeQuickRedirect, false, "85be419cd96e4f108dac3e0b25b06228");
            return;
        }
        startTime = -1;
        started = false;
        requestStartTime = -1;
        paintStartTime = -1;
        lastEventTime = -1;
        reportedEventTypes = new HashSet<>();
        requestedKeys = new HashSet<>();
        sampleThreshold = 10;
        random = new Random();
        // 采样上线
        sampleRange = 1001;
        this.pageName = pageName;
        // For example, pageName "home" gives "picassomodule.stat/home".
        eventName = "picassomodule.stat/" + pageName;
        // Slashes become dashes, so "a/b" gives "picassomodulevc.stat/a-b"; a null name leaves
        // only the prefix.
        vcEventName = "picassomodulevc.stat/" + (vcPageName != null? vcPageName.replace("/", "-") : "");
        // Token 10 is used only for that one host package name, and 1 for any other.
        int appToken = !"com.sankuai.meituan".equals(context.getPackageName()) ? 1 : 10;
        reporter = new StatReporter(context.getApplicationContext(), appToken);
    }

    public void startEvent() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "5596156c15ccfd2b451d4d9599f1dbae", 4611686018427387904L)  ) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "5596156c15ccfd2b451d4d9599f1dbae");
            return;
        }
        // The start time is fixed before the reporter starts the event, so later durations measure
        // from here.
        startTime = SntpClock.currentTimeMillis();
        reporter.startEvent(eventName);
        started = true;
    }

    public void endFetch () {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "eeafad74dd80f60179863606580c07af", 4611686018427387904L)  ) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "eeafad74dd80f60179863606580c07af");
            return;
        }
        // Step 1 also opens a cycle if none is open; the fetch duration is then measured from
        // startTime.
        addEventOnce(1);
        // The visual-completion event gets its own step 1 here, outside the once-per-cycle check.
        reporter.addEvent(vcEventName, 1);
        reportTiming("fetch_js", 200, null, startTime);
    }

    public void beginRequest (String reqModel) {
        if(PatchProxy.isSupport(new Object[]{reqModel}, this, changeQuickRedirect, false, "3452c54e7908c7238f6f58026c4d7e3d", 4611686018427387904L)  ) {
            PatchProxy.accessDispatch(new Object[]{reqModel}, this, changeQuickRedirect, false, "3452c54e7908c7238f6f58026c4d7e3d");
            return;
        }
        // A key seen before means the same data is loading again: the open cycle is closed without
        // being sent, and a new one starts under the refresh name.
        if (requestedKeys.contains(reqModel)) {
            reset();
            startEvent();
        } else {
            requestedKeys.add(reqModel);
        }
        // Set after any reset so the request duration covers only this request.
        requestStartTime = SntpClock.currentTimeMillis();
        addEventOnce(2);
    }

    public void endRequest (String url) {
        if(PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "a74156e2d6cb1b272d9368832fc631a7", 4611686018427387904L)  ) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "a74156e2d6cb1b272d9368832fc631a7");
            return;
        }
        addEventOnce(3);
        reportTiming("request", 200, url, requestStartTime);
        // Cleared so that a later report without a new beginRequest records 0 ms, since
        // reportTiming ignores non-positive starts.
        requestStartTime = -1;
    }

    public void failRequest (String error) {
        if(PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "98fcb24e09a65bba82bf1426104c0e07", 4611686018427387904L)  ) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "98fcb24e09a65bba82bf1426104c0e07");
            return;
        }
        // Code 1002 is reported while startTime is still set, so its duration spans the whole
        // cycle; reset then drops the cycle without sending it.
        reportStage(1002, error);
        reportTiming("request", 400, error, requestStartTime);
        requestStartTime = -1;
        reset();
    }

    public void markRendered () {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "13d3d0f4b7cb78ab04cd9810e016e18d", 4611686018427387904L)  ) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "13d3d0f4b7cb78ab04cd9810e016e18d");
            return;
        }
        // Steps 6 and 7 only add to the event; it is sent later by endPaint or failPaint.
        addEventOnce(6);
    }

    public void markDisplayed () {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "9c2bf118287e485412f1fcd8facae2f1", 4611686018427387904L)  ) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "9c2bf118287e485412f1fcd8facae2f1");
            return;
        }
        addEventOnce(7);
    }

    public void abandon () {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "666507b70c7542ed1a3e982f643dfd3a", 4611686018427387904L)  ) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "666507b70c7542ed1a3e982f643dfd3a");
            return;
        }
        // Code 1004 marks the cycle abandoned, with its duration taken from startTime before reset
        // clears it.
        reportStage(1004, null);
        reset();
    }

    public void beginPaint() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "50a13cb7c0ee71346f4bb8a143549091", 4611686018427387904L)  ) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "50a13cb7c0ee71346f4bb8a143549091");
            return;
        }
        // Paint start that endPaint or failPaint measure against.
        paintStartTime = SntpClock.currentTimeMillis();
        addEventOnce(4);
    }

    public void endPaint() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "927139c0d12874a5e6e07dc41d6b4236", 4611686018427387904L)  ) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "927139c0d12874a5e6e07dc41d6b4236");
            return;
        }
        // addEventOnce returns true only when step 5 is new in this cycle, and only then is the
        // cycle event sent.
        if (addEventOnce(5)) {
            reporter.sendEvent(eventName);
        }
        // Stage code 200 is reported before reset, so its duration still runs from startTime.
        reportStage(200, null);
        reportTiming("painting", 200, null, paintStartTime);
        paintStartTime = -1;
        reset();
    }

    public void startVcEvent() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "ab9d6062d2d84c0ce3d1a52e07fc107c", 4611686018427387904L)  ) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "ab9d6062d2d84c0ce3d1a52e07fc107c");
            return;
        }
        reporter.startEvent(vcEventName);
    }

    public void sendVcEvent() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "048deffd9dd035f722b8a73b07f3cdb9", 4611686018427387904L)  ) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "048deffd9dd035f722b8a73b07f3cdb9");
            return;
        }
        // Adds step 3 to the visual-completion event that startVcEvent started, then sends it.
        reporter.addEvent(vcEventName, 3);
        reporter.sendEvent(vcEventName);
    }

    public void failPaint(String error) {
        if(PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "b79f94d8306e8590ca727085078d43bd", 4611686018427387904L)  ) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "b79f94d8306e8590ca727085078d43bd");
            return;
        }
        // Same sequence as endPaint, but with stage code 1003, timing code 400 and the error text.
        if(addEventOnce(5)) {
            reporter.sendEvent(eventName);
        }
        reportStage(1003, error);
        reportTiming("painting", 400, error, paintStartTime);
        paintStartTime = -1;
        reset();
    }

    /**
     * Returns true only when type is newly added in this cycle and false for a repeat; for
     * example, beginPaint adds 4 and returns true, and a second beginPaint before reset returns
     * false and adds nothing.
     */
    private boolean addEventOnce(int type) {
        if(PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, "9bc1b2bd2fd6caa8475824af7be273bc", 4611686018427387904L)  ) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, "9bc1b2bd2fd6caa8475824af7be273bc");
        }
        if (!started) {
            startEvent();
        }
        if (!reportedEventTypes.contains(type) ) {
            reporter.addEvent(eventName, type);
            reportedEventTypes.add(type);
            return true;
        }
        return false;
    }

    private void reset() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "a4412e668e0de57214d231046a6d5513", 4611686018427387904L)  ) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "a4412e668e0de57214d231046a6d5513");
            return;
        }
        // From here on, the cycle event uses the refresh name, for example
        // "picassomodule.stat/refresh/home"; nothing on this instance switches back to the
        // first-load name.
        eventName = "picassomodule.stat/refresh/" + pageName;
        started = false;
        startTime = -1;
        reportedEventTypes.clear();
    }

    private void reportStage(int code, String error) {
        if(PatchProxy.isSupport(new Object[]{code, error}, this, changeQuickRedirect, false, "d0963f6562090ea9a2f8bd01b30c2497", 4611686018427387904L)  ) {
            PatchProxy.accessDispatch(new Object[]{code, error}, this, changeQuickRedirect, false, "d0963f6562090ea9a2f8bd01b30c2497");
            return;
        }
        // nextInt(1001) yields 0 to 1000, and 11 of those values are <= 10, so about 1.1% of calls
        // report.
        if (random.nextInt(sampleRange) <= sampleThreshold) {
            int timeCost = 0;
            if (startTime > 0) {
                long endTime = SntpClock.currentTimeMillis();
                // Elapsed milliseconds since the cycle opened, cast to int; it stays 0 when no
                // cycle is open.
                timeCost = (int)(endTime - startTime);
            }
            reporter.pv4(SntpClock.currentTimeMillis(), eventName, 0, 0, code, 0, 0,
                    (int)timeCost, null, error, 100);
        }
    }

    private void reportTiming(String stage, int code, String error, long timing) {
        if(PatchProxy.isSupport(new Object[]{stage, code, error, timing}, this, changeQuickRedirect, false, "530c06b75789cee9fb7180c3f9fe5c76", 4611686018427387904L)  ) {
            PatchProxy.accessDispatch(new Object[]{stage, code, error, timing}, this, changeQuickRedirect, false, "530c06b75789cee9fb7180c3f9fe5c76");
            return;
        }
        if (random.nextInt(sampleRange) <= sampleThreshold) {
            // The key uses the original page name rather than the refresh name, so stage "request"
            // on page "home" gives "picassomodule.stat/request/home".
            String key = "picassomodule.stat/" + stage + "/" + pageName;

            int timeCost = 0;
            // A start of -1 or 0 gives a cost of 0 instead of a huge elapsed time.
            if (timing > 0) {
                long endTime = SntpClock.currentTimeMillis();
                timeCost = (int)(endTime - timing);
            }
            reporter.pv4(SntpClock.currentTimeMillis(), key, 0, 0, code, 0, 0,
                    (int)timeCost, null, error, 100);
        }
    }

    /**
     * BaseMonitor subclass whose only addition is supplying a device id through getUnionid.
     */
    public static class StatReporter extends BaseMonitor{

        public static ChangeQuickRedirect changeQuickRedirect;
        private String unionId;
        private Context context;

        public StatReporter(Context context, int appToken) {
            super(context, appToken);
            if(PatchProxy.isSupport(new Object[]{context, appToken}, this, changeQuickRedirect, false, "3f7195ec3ab2b5a62b3b15a2e7602d96", 4611686018427387904L)  ) {
                PatchProxy.accessDispatch(new Object[]{context, appToken}, this, changeQuickRedirect, false, "3f7195ec3ab2b5a62b3b15a2e7602d96");
                return;
            }
            // Empty means not fetched yet; getUnionid fills it on first use.
            unionId = "";
            this.context = context.getApplicationContext();
        }

        @Override
        public String getUnionid() {
            if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "d291b33e65d2a84f28a8dcf74a687cb7", 4611686018427387904L)  ) {
                return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "d291b33e65d2a84f28a8dcf74a687cb7");
            }
            // The id is looked up whenever the cached value is empty, so an empty or null result
            // is retried on the next call, and null is returned as "".
            if (TextUtils.isEmpty(unionId)) {
                OneIdHandler oneIdHandler = OneIdHandler.getInstance(context);
                oneIdHandler.init();
                unionId = oneIdHandler.getLocalOneId();
            }
            return unionId == null? "" : unionId;
        }
    }

    public interface StatCallback {
        public void onRequestStart(String reqModel);
        public void onRequestSuccess(String url);
        public void onRequestFailed(String error);
        public void onPaintStart();
        public void onPaintEnd();
        public void onVcStart();
        public void onVcEnd();
        public void onReset();
    }
}

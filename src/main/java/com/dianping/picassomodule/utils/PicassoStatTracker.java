/*
 * Tracks how a page loads and paints by feeding event types and sampled timing reports into a
 * monitor service. A load cycle opens at startLoad, or implicitly on the first tryAddEvent. Within
 * a cycle each event type is added at most once, and sentTypes enforces this. Request failure,
 * abort, paint end or paint failure, or a repeated request key close the cycle through reset.
 * After a reset, later cycles use a "refresh" event name. A separate vc event, handled by
 * startRefresh, finishRefresh and finishFetch, sits outside this cycle. UnionIdStatMonitor
 * supplies the base monitor service with a cached union id.
 */
package com.dianping.picassomodule.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.monitor.impl.BaseMonitorService;
import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.meituan.android.time.SntpClock;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public final class PicassoStatTracker {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface StatTrackerListener {
        void onEvent(String event);

        void onRequestSuccess(String event);

        void onRequestFailed(String event);

        void onPaintStart();

        void onPaintEnd();

        void onRefreshStart();

        void onRefreshEnd();

        void onReset();
    }
    
    private String pageName;

    /**
     * Receives every addEvent, startEvent, sendEvent and pv4 call made by this tracker.
     */
    private UnionIdStatMonitor monitor;

    /**
     * Event name for the vc track, built once in the constructor and never changed.
     */
    private String vcEventName;

    /**
     * Start of the current cycle in SntpClock milliseconds, or -1 when no cycle is open; timing
     * reports turn non-positive starts into a time of 0.
     */
    private long startTime;
    /**
     * True from startLoad until reset; tryAddEvent checks it so an event arriving first still
     * opens a cycle.
     */
    private boolean started;
    /**
     * Starts as "picassomodule.stat/<page>" and is replaced by the refresh name on the first
     * reset.
     */
    private String eventName;
    private long requestStartTime;
    private long paintStartTime;
    private long lastPageTime;
    /**
     * Event types already added in this cycle; cleared by reset so the next cycle can add them
     * again.
     */
    private Set<Integer> sentTypes;
    /**
     * Every request key ever seen; reset does not clear it, so reusing a key at any later time
     * restarts the cycle.
     */
    private Set<String> requestKeys;
    /**
     * Sampling gate: nextInt(1001) yields 0 to 1000 and a report passes when it is at most 10, so
     * 11 of 1001 draws, about 1.1%, are sent.
     */
    private int sampleThreshold;
    private Random random;
    private int sampleBound;

    public PicassoStatTracker(Context context, String pageName, String vcName) {
        Object[] objArr = {context, pageName, vcName};
        Object[] objArr2 = objArr;
        ChangeQuickRedirect changeQuickRedirect = PicassoStatTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "85be419cd96e4f108dac3e0b25b06228",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect, false, "85be419cd96e4f108dac3e0b25b06228");
            return;
        }
        this.startTime = -1;
        this.started = false;
        this.requestStartTime = -1;
        this.paintStartTime = -1;
        this.lastPageTime = -1;
        this.sentTypes = new HashSet();
        this.requestKeys = new HashSet();
        this.sampleThreshold = 10;
        this.random = new Random();
        this.sampleBound = 1001;
        this.pageName = pageName;
        // For page "home" this gives "picassomodule.stat/home".
        this.eventName = "picassomodule.stat/" + pageName;
        String str = "picassomodulevc.stat/";
        // Slashes are replaced, so vcName "shop/detail" gives "picassomodulevc.stat/shop-detail";
        // a null vcName leaves just "picassomodulevc.stat/".
        StringBuilder append = new StringBuilder().append(str).append(vcName != null ? vcName.replace("/",
                "-") : "");
        this.vcEventName = append.toString();
        // The monitor type is 10 when the host package equals this literal and 1 otherwise.
        int type = "com.sankuai.meituan".equals(context.getPackageName()) ? 10 : 1;
        this.monitor = new UnionIdStatMonitor(context.getApplicationContext(), type);
    }

    public void startLoad() {
        Object[] objArr = new Object[0];
        Object[] objArr2 = objArr;
        ChangeQuickRedirect changeQuickRedirect = PicassoStatTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5596156c15ccfd2b451d4d9599f1dbae",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect, false, "5596156c15ccfd2b451d4d9599f1dbae");
            return;
        }
        // The start time is recorded before the monitor event starts, so elapsed times also cover
        // the startEvent call.
        this.startTime = SntpClock.currentTimeMillis();
        this.monitor.startEvent(this.eventName);
        this.started = true;
    }

    public void finishFetch() {
        Object[] objArr = new Object[0];
        Object[] objArr2 = objArr;
        ChangeQuickRedirect changeQuickRedirect = PicassoStatTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "eeafad74dd80f60179863606580c07af",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect, false, "eeafad74dd80f60179863606580c07af");
            return;
        }
        // The fetch is timed from startTime; if no cycle was open, tryAddEvent opens one just
        // before, so the reported fetch time is close to 0.
        tryAddEvent(1);
        this.monitor.addEvent(this.vcEventName, 1);
        reportRequest("fetch_js", 200, null, this.startTime);
    }

    public void onRequestStart(String sha) {
        Object[] objArr = {sha};
        Object[] objArr2 = objArr;
        ChangeQuickRedirect changeQuickRedirect = PicassoStatTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3452c54e7908c7238f6f58026c4d7e3d",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect, false, "3452c54e7908c7238f6f58026c4d7e3d");
            return;
        }
        // Seeing the same key again is treated as a fresh load: the old cycle is dropped and a new
        // one starts under the refresh event name.
        if (this.requestKeys.contains(sha)) {
            reset();
            startLoad();
        } else {
            this.requestKeys.add(sha);
        }
        // Set after any restart, so the request is timed from this call and not from the previous
        // cycle.
        this.requestStartTime = SntpClock.currentTimeMillis();
        tryAddEvent(2);
    }

    public void onRequestSuccess(String data) {
        Object[] objArr = {data};
        Object[] objArr2 = objArr;
        ChangeQuickRedirect changeQuickRedirect = PicassoStatTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a74156e2d6cb1b272d9368832fc631a7",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect, false, "a74156e2d6cb1b272d9368832fc631a7");
            return;
        }
        tryAddEvent(3);
        // The request start is cleared after reporting, so a later report without a new
        // onRequestStart gets a time of 0.
        reportRequest("request", 200, data, this.requestStartTime);
        this.requestStartTime = -1;
    }

    public void onRequestFailed(String errorMessage) {
        Object[] objArr = {errorMessage};
        Object[] objArr2 = objArr;
        ChangeQuickRedirect changeQuickRedirect = PicassoStatTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "98fcb24e09a65bba82bf1426104c0e07",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect, false, "98fcb24e09a65bba82bf1426104c0e07");
            return;
        }
        // Reports run before reset because reset clears startTime and renames eventName, which
        // would zero the time and misfile the failure.
        reportStage(1002, errorMessage);
        reportRequest("request", 400, errorMessage, this.requestStartTime);
        this.requestStartTime = -1;
        reset();
    }

    public void onPrepared() {
        Object[] objArr = new Object[0];
        Object[] objArr2 = objArr;
        ChangeQuickRedirect changeQuickRedirect = PicassoStatTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "13d3d0f4b7cb78ab04cd9810e016e18d",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect, false, "13d3d0f4b7cb78ab04cd9810e016e18d");
            return;
        }
        // Type 6 is added at most once per cycle; repeated calls do nothing more.
        tryAddEvent(6);
    }

    public void onReady() {
        Object[] objArr = new Object[0];
        Object[] objArr2 = objArr;
        ChangeQuickRedirect changeQuickRedirect = PicassoStatTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9c2bf118287e485412f1fcd8facae2f1",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect, false, "9c2bf118287e485412f1fcd8facae2f1");
            return;
        }
        tryAddEvent(7);
    }

    public void onAbort() {
        Object[] objArr = new Object[0];
        Object[] objArr2 = objArr;
        ChangeQuickRedirect changeQuickRedirect = PicassoStatTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "666507b70c7542ed1a3e982f643dfd3a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect, false, "666507b70c7542ed1a3e982f643dfd3a");
            return;
        }
        // Abort reports its stage and closes the cycle, but unlike the painting paths it never
        // calls sendEvent.
        reportStage(1004, null);
        reset();
    }

    public void startPainting() {
        Object[] objArr = new Object[0];
        Object[] objArr2 = objArr;
        ChangeQuickRedirect changeQuickRedirect = PicassoStatTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "50a13cb7c0ee71346f4bb8a143549091",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect, false, "50a13cb7c0ee71346f4bb8a143549091");
            return;
        }
        // Only the paint timer is set; the cycle start time is left as it was.
        this.paintStartTime = SntpClock.currentTimeMillis();
        tryAddEvent(4);
    }

    public void finishPainting() {
        Object[] objArr = new Object[0];
        Object[] objArr2 = objArr;
        ChangeQuickRedirect changeQuickRedirect = PicassoStatTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "927139c0d12874a5e6e07dc41d6b4236",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect, false, "927139c0d12874a5e6e07dc41d6b4236");
            return;
        }
        // The page event is sent only when type 5 is newly added, so of finishPainting and
        // paintFailed only the first in a cycle sends it.
        if (tryAddEvent(5)) {
            this.monitor.sendEvent(this.eventName);
        }
        // Stage and request reports use the cycle's timing before reset clears it.
        reportStage(200, null);
        reportRequest("painting", 200, null, this.paintStartTime);
        this.paintStartTime = -1;
        reset();
    }

    public void startRefresh() {
        Object[] objArr = new Object[0];
        Object[] objArr2 = objArr;
        ChangeQuickRedirect changeQuickRedirect = PicassoStatTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ab9d6062d2d84c0ce3d1a52e07fc107c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect, false, "ab9d6062d2d84c0ce3d1a52e07fc107c");
            return;
        }
        // The vc event runs on its own and is not opened or closed by the page cycle or reset.
        this.monitor.startEvent(this.vcEventName);
    }

    public void finishRefresh() {
        Object[] objArr = new Object[0];
        Object[] objArr2 = objArr;
        ChangeQuickRedirect changeQuickRedirect = PicassoStatTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "048deffd9dd035f722b8a73b07f3cdb9",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect, false, "048deffd9dd035f722b8a73b07f3cdb9");
            return;
        }
        // Type 3 is added to the vc event just before sending it, closing the refresh measurement.
        this.monitor.addEvent(this.vcEventName, 3);
        this.monitor.sendEvent(this.vcEventName);
    }

    public void paintFailed(String errorMessage) {
        Object[] objArr = {errorMessage};
        Object[] objArr2 = objArr;
        ChangeQuickRedirect changeQuickRedirect = PicassoStatTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b79f94d8306e8590ca727085078d43bd",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect, false, "b79f94d8306e8590ca727085078d43bd");
            return;
        }
        if (tryAddEvent(5)) {
            this.monitor.sendEvent(this.eventName);
        }
        reportStage(1003, errorMessage);
        reportRequest("painting", 400, errorMessage, this.paintStartTime);
        this.paintStartTime = -1;
        reset();
    }

    /**
     * Returns true only when the type is new to the current cycle. Example: tryAddEvent(2) twice
     * in one cycle adds and returns true, then returns false; after reset it would add again.
     */
    private boolean tryAddEvent(int type) {
        Object[] objArr = {Integer.valueOf(type)};
        Object[] objArr2 = objArr;
        ChangeQuickRedirect changeQuickRedirect = PicassoStatTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9bc1b2bd2fd6caa8475824af7be273bc",
                4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect, false, "9bc1b2bd2fd6caa8475824af7be273bc")).booleanValue();
        }
        if (!this.started) {
            startLoad();
        }
        if (this.sentTypes.contains(Integer.valueOf(type))) {
            return false;
        }
        this.monitor.addEvent(this.eventName, type);
        this.sentTypes.add(Integer.valueOf(type));
        return true;
    }

    private void reset() {
        Object[] objArr = new Object[0];
        Object[] objArr2 = objArr;
        ChangeQuickRedirect changeQuickRedirect = PicassoStatTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a4412e668e0de57214d231046a6d5513",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect, false, "a4412e668e0de57214d231046a6d5513");
            return;
        }
        // Later cycles are reported as "picassomodule.stat/refresh/<page>", so first loads and
        // reloads are counted apart; requestStartTime and paintStartTime are not touched here.
        this.eventName = "picassomodule.stat/refresh/" + this.pageName;
        this.started = false;
        this.startTime = -1;
        this.sentTypes.clear();
    }

    private void reportStage(int stage, String errorMessage) {
        Object[] objArr = {Integer.valueOf(stage), errorMessage};
        Object[] objArr2 = objArr;
        ChangeQuickRedirect changeQuickRedirect = PicassoStatTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d0963f6562090ea9a2f8bd01b30c2497",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect, false, "d0963f6562090ea9a2f8bd01b30c2497");
        } else if (this.random.nextInt(this.sampleBound) <= this.sampleThreshold) {
            // only a small random sample of reports is sent
            int time = this.startTime > 0 ? (int) (SntpClock.currentTimeMillis() -
                    this.startTime) : 0;
            // Elapsed time is in milliseconds cast to int: with startTime 1000 and now 1850 it is
            // 850; with startTime -1 it is 0.
            this.monitor.pv4(SntpClock.currentTimeMillis(), this.eventName, 0, 0, stage, 0, 0, time, (String) null,
                    errorMessage, 100);
        }
    }

    private void reportRequest(String type, int stage, String errorMessage, long startTime) {
        Object[] objArr = {type, Integer.valueOf(stage), errorMessage, Long.valueOf(startTime)};
        Object[] objArr2 = objArr;
        ChangeQuickRedirect changeQuickRedirect = PicassoStatTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "530c06b75789cee9fb7180c3f9fe5c76",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect, false, "530c06b75789cee9fb7180c3f9fe5c76");
        } else if (this.random.nextInt(this.sampleBound) <= this.sampleThreshold) {
            // The name is built per report, e.g. type "request" on page "home" gives
            // "picassomodule.stat/request/home", separate from the cycle's eventName.
            String eventName = "picassomodule.stat/" + type + "/" + this.pageName;
            // Uses the caller's start time, not this.startTime, so fetch, request and paint are
            // each timed from their own start.
            int time = startTime > 0 ? (int) (SntpClock.currentTimeMillis() - startTime) : 0;
            this.monitor.pv4(SntpClock.currentTimeMillis(), eventName, 0, 0, stage, 0, 0, time, (String) null,
                    errorMessage, 100);
        }
    }

    /**
     * Monitor service whose union id is fetched lazily and cached for later calls.
     */
    public static class UnionIdStatMonitor extends BaseMonitorService {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Context appContext;
        private String unionId;

        public UnionIdStatMonitor(Context context, int type) {
            super(context, type);
            Object[] objArr = {context, Integer.valueOf(type)};
            Object[] objArr2 = objArr;
            ChangeQuickRedirect changeQuickRedirect = UnionIdStatMonitor.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3f7195ec3ab2b5a62b3b15a2e7602d96",
                    4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect, false, "3f7195ec3ab2b5a62b3b15a2e7602d96");
                return;
            }
            // Empty at start, so the first getUnionid call queries OneIdHandler.
            this.unionId = "";
            this.appContext = context.getApplicationContext();
        }

        @Override
        public String getUnionid() {
            Object[] objArr = new Object[0];
            Object[] objArr2 = objArr;
            ChangeQuickRedirect changeQuickRedirect = UnionIdStatMonitor.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d291b33e65d2a84f28a8dcf74a687cb7",
                    4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect, false, "d291b33e65d2a84f28a8dcf74a687cb7");
            }
            // The lookup is repeated on each call while the cached value is empty or null, and
            // skipped once a non-empty id is stored.
            if (TextUtils.isEmpty(this.unionId)) {
                OneIdHandler dxId = OneIdHandler.getInstance(this.appContext);
                dxId.init();
                this.unionId = dxId.getLocalOneId();
            }
            // A null id from the handler is turned into "", so callers never receive null.
            return this.unionId == null ? "" : this.unionId;
        }
    }
}

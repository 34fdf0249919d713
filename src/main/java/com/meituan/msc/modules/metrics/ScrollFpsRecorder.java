/*
 * Measures scroll frame rates per page, splitting frames and durations into upward and downward
 * scrolling. beginPage opens a page session, and updateScrollPosition feeds it positions.
 * onScrollStart and onScrollEnd bracket each scroll, and their work is posted to the UI thread,
 * where each scroll end adds its duration and frame count to per-page stats. onPageScrollSummary
 * moves those stats into a reported set along with whole-page totals, and getReport turns that set
 * into per-page JSON. Most public entry points do nothing while the enabled flag is false, which
 * is its initial value.
 */
package com.meituan.msc.modules.metrics;

import android.text.TextUtils;

import com.meituan.msc.common.utils.ConcurrentLongMap;
import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ScrollFpsRecorder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The one open page session, or null. beginPage replaces it, and recordScrollEnd clears it
     * once the session has been marked inactive.
     */
    private ScrollSession currentSession;
    /**
     * Volatile so that writes through setEnabled are seen on other threads. It gates whether work
     * is posted to the UI thread, and the posted tasks do not check it again.
     */
    private volatile boolean enabled;
    /**
     * Stats accumulated since the last summary, keyed by resolved page name.
     */
    private Map<String, PageScrollStats> pageStats;
    /**
     * Entries taken from pageStats at the last summary. This is the only map getReport reads.
     */
    private Map<String, PageScrollStats> reportedPageStats;
    /**
     * Whole-page totals, overwritten by each summary. totalScrollTime is divided by 1E06 in the
     * report.
     */
    private long totalFrameCount;
    private long totalScrollTime;
    /**
     * Eagerly created shared instance returned by getInstance. The public constructor still allows
     * separate instances.
     */
    private static final ScrollFpsRecorder instance = new ScrollFpsRecorder();

    /**
     * Running totals for one page. Times are in the units passed to onScrollEnd, which are treated
     * as nanoseconds wherever they are converted.
     */
    public static class PageScrollStats {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long upScrollTime = 0;
        public int upFrameCount = 0;
        public long downScrollTime = 0;
        public int downFrameCount = 0;

        private PageScrollStats() {
        }
    }

    /**
     * Scroll state of the open page. The current values come from updateScrollPosition, and the
     * last values are snapshots taken at scroll start, so their difference gives the direction.
     */
    public static class ScrollSession {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean active;
        public int currentFrame;
        public int currentTime;
        public String pageKey;
        public int lastFrame;
        public int lastTime;

        public ScrollSession(String str) {
            this.pageKey = str;
            this.active = true;
        }
    }

    /**
     * These static bridges let the anonymous Runnables below reach the private start and end
     * handlers.
     */
    public static void invokeEndScroll(ScrollFpsRecorder scrollFpsRecorder, String str, long j, int i) {
        scrollFpsRecorder.recordScrollEnd(str, j, i);
    }

    public static void invokeStartScroll(ScrollFpsRecorder scrollFpsRecorder, String str) {
        scrollFpsRecorder.markScrollStart(str);
    }

    public static ScrollFpsRecorder getInstance() {
        return instance;
    }

    public ScrollFpsRecorder() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f5b9e60cda5b8ac4c699a491caa76fd0", 4611686018427387904L)) {
            this.currentSession = null;
            this.pageStats = new ConcurrentLongMap<>();
            this.reportedPageStats = new ConcurrentLongMap<>();
            this.enabled = false;
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f5b9e60cda5b8ac4c699a491caa76fd0");
        }
    }

    public void setEnabled(boolean z) {
        this.enabled = z;
    }

    public void onScrollStart(final String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4a1de1692fde1dd30130aefcf5716493", 4611686018427387904L)) {
            // This is logged before the enabled check, so scroll starts are logged even while
            // recording is off.
            ErrorReporter.log("ScrollFPSRecorder", "开始滚动, 页面：", str);
            if (!this.enabled) {
                return;
            }
            // The snapshot is deferred to the UI thread, where recordScrollEnd also runs.
            UiThreadUtil.runOnUiThreadSafe(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (!PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "c7dca586396d0ce07752421ca48d3528", 4611686018427387904L)) {
                        ScrollFpsRecorder.invokeStartScroll(ScrollFpsRecorder.this, str);
                    } else {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "c7dca586396d0ce07752421ca48d3528");
                    }
                }
            });
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4a1de1692fde1dd30130aefcf5716493");
        }
    }

    private void markScrollStart(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2ae3690f55983f06d01325244dafb86e", 4611686018427387904L)) {
            ScrollSession scrollSession = this.currentSession;
            // Without an open session the start is ignored. Otherwise the current values become
            // the baseline for the next direction check.
            if (scrollSession != null) {
                scrollSession.lastFrame = scrollSession.currentFrame;
                this.currentSession.lastTime = this.currentSession.currentTime;
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2ae3690f55983f06d01325244dafb86e");
    }

    public void onScrollEnd(final String str, final long j, final int i) {
        Object[] objArr = {str, new Long(j), new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "37e2fb4f5bb77c71b71dd0a71cc2e817", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "37e2fb4f5bb77c71b71dd0a71cc2e817");
        } else if (this.enabled) {
            UiThreadUtil.runOnUiThreadSafe(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (!PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "14e57674acfad326f5bee04105806fb9", 4611686018427387904L)) {
                        ScrollFpsRecorder.invokeEndScroll(ScrollFpsRecorder.this, str, j, i);
                    } else {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "14e57674acfad326f5bee04105806fb9");
                    }
                }
            });
        }
    }

    private void recordScrollEnd(String str, long j, int i) {
        Object[] objArr = {str, new Long(j), new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "76b87bfcd5edf392305c2c5bd847db55", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "76b87bfcd5edf392305c2c5bd847db55");
            return;
        }
        // A scroll end with no open session, for example before any beginPage, is dropped.
        if (this.currentSession == null) {
            return;
        }
        // upward when the position did not decrease; the frame offset decides if the time offset is unchanged
        int i2 = this.currentSession.currentTime == this.currentSession.lastTime
                ? (this.currentSession.currentFrame - this.currentSession.lastFrame >= 0 ? 1 : 0)
                : (this.currentSession.currentTime - this.currentSession.lastTime >= 0 ? 1 : 0);
        PageScrollStats pageScrollStats = this.pageStats.get(this.currentSession.pageKey);
        // The first scroll end recorded for a page creates its stats entry.
        if (pageScrollStats == null) {
            pageScrollStats = new PageScrollStats();
            this.pageStats.put(this.currentSession.pageKey, pageScrollStats);
        }
        // Example with equal time values: lastFrame 100 and currentFrame 250 give an offset of
        // 150, so i2 is 1 and the scroll counts as upward. A currentFrame of 80 would give -20 and
        // count as downward. An offset of exactly 0 counts as upward.
        if (i2 != 0) {
            pageScrollStats.upScrollTime += j;
            pageScrollStats.upFrameCount += i;
        } else {
            pageScrollStats.downScrollTime += j;
            pageScrollStats.downFrameCount += i;
        }
        // A session marked inactive still records this final scroll end. It is then dropped, so
        // later events are ignored until the next beginPage.
        if (!this.currentSession.active) {
            this.currentSession = null;
        }
        // The rate treats j as nanoseconds: j = 500,000,000 and i = 30 give 1E09 / 5E08 * 30 =
        // 60.0 frames per second. With j = 0 the floating-point division yields Infinity or NaN
        // instead of throwing.
        ErrorReporter.log("ScrollFPSRecorder", "结束滑动, 页面：", str, "，本次帧数：", Integer.valueOf(i), ", 耗时时间: ", Long.valueOf(j), ", 帧率: ", Double.valueOf(1E09 / j * i));
    }

    public void onPageScrollSummary(String str, long j, int i, double d) {
        Object[] objArr = {str, new Long(j), new Integer(i), new Double(d)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "295c3642be3d971440130acfc6f5f1e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "295c3642be3d971440130acfc6f5f1e1");
        } else if (this.enabled) {
            // The reported set is replaced, not merged, so getReport reflects only the period
            // since the previous summary. The moved entries keep their objects, and clearing
            // pageStats means the next scroll end on a page creates a fresh one.
            this.reportedPageStats.clear();
            this.reportedPageStats.putAll(this.pageStats);
            // The totals come from the caller and overwrite earlier values. d is only logged.
            this.totalFrameCount = i;
            this.totalScrollTime = j;
            this.pageStats.clear();
            ErrorReporter.log("ScrollFPSRecorder", "整个页面的滚动FPS帧率, 页面：", str, "，平均帧率：", Double.valueOf(d));
        }
    }

    public void beginPage(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "386510b62b3045baf488468216c2ad13", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "386510b62b3045baf488468216c2ad13");
        } else if (this.enabled) {
            // Any earlier session is discarded along with its baselines. Stats already added to
            // pageStats stay.
            this.currentSession = new ScrollSession(resolvePageName(str, str2));
        }
    }

    public void markPageInactive(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6961b81b4a7054992eb20bce1d8826ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6961b81b4a7054992eb20bce1d8826ce");
        } else if (this.enabled) {
            ScrollSession scrollSession = this.currentSession;
            if (scrollSession != null) {
                // The session is kept until the next recordScrollEnd, so one last scroll can still
                // be counted.
                scrollSession.active = false;
            }
        }
    }

    public void updateScrollFrames(String str, String str2, int i) {
        Object[] objArr = {str, str2, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cf914d81299eae6309e45bfa2a832fa0", 4611686018427387904L)) {
            // Passes 0 as the time value, so when only this method sets positions the times stay
            // equal and direction is decided by frames.
            updateScrollPosition(str, str2, 0, i);
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cf914d81299eae6309e45bfa2a832fa0");
        }
    }

    public void updateScrollPosition(String str, String str2, int i, int i2) {
        Object[] objArr = {str, str2, new Integer(i), new Integer(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fcc7d67f1071b68f9b14e1e1ba22ad96", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fcc7d67f1071b68f9b14e1e1ba22ad96");
        } else if (this.enabled) {
            String resolvePageName = resolvePageName(str, str2);
            ScrollSession scrollSession = this.currentSession;
            // Updates for a page other than the open session are ignored. Pages are compared by
            // resolved name.
            if (scrollSession != null && TextUtils.equals(scrollSession.pageKey, resolvePageName)) {
                this.currentSession.currentTime = i;
                this.currentSession.currentFrame = i2;
            }
        }
    }

    private String resolvePageName(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "176fdc58fce2674e18d1437e4d4e9c6d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "176fdc58fce2674e18d1437e4d4e9c6d");
        }
        // The second argument wins when non-empty, otherwise the first, otherwise "none". So ("a",
        // "") gives "a", ("a", "b") gives "b", and (null, null) gives "none".
        if (!TextUtils.isEmpty(str2)) {
            str = str2;
        }
        return TextUtils.isEmpty(str) ? "none" : str;
    }

    public Map<String, Object> getReport() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cd27e65c6146f6d7aa6bc1363ef94635", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cd27e65c6146f6d7aa6bc1363ef94635");
        }
        Map<String, Object> hashMap = new HashMap<>();
        // When recording is disabled the result is an empty map, even if stats were collected
        // while it was enabled.
        if (!this.enabled) {
            return hashMap;
        }
        for (Map.Entry<String, PageScrollStats> entry : this.reportedPageStats.entrySet()) {
            PageScrollStats value = entry.getValue();
            JSONObject jSONObject = new JSONObject();
            try {
                // frameCount and scrollTime sum both directions. Times are divided by 1E06 and
                // cast to int, truncating toward zero, so 1,999,999 becomes 1.
                jSONObject.put("frameCount", value.upFrameCount + value.downFrameCount);
                jSONObject.put("scrollTime", (int) ((value.upScrollTime + value.downScrollTime) / 1E06));
                jSONObject.put("upFrameCount", value.upFrameCount);
                jSONObject.put("upScrollTime", (int) (value.upScrollTime / 1E06));
                jSONObject.put("downFrameCount", value.downFrameCount);
                jSONObject.put("downScrollTime", (int) (value.downScrollTime / 1E06));
            } catch (JSONException e) {
                // The checked JSONException is rethrown unchecked, so getReport declares no
                // exception.
                throw new RuntimeException(e);
            }
            hashMap.put(entry.getKey(), jSONObject);
        }
        // The totals are added to the same map as the page entries, after them.
        hashMap.put("totalFrameCount", Long.valueOf(this.totalFrameCount));
        hashMap.put("totalScrollTime", Integer.valueOf((int) (this.totalScrollTime / 1E06)));
        return hashMap;
    }
}

/*
 * Builds a map of render-timing tags for one render window by slicing UI and shadow frame traces,
 * aggregating them, and turning durations, counts, flags and time points into milliseconds. Times
 * are held on the System.nanoTime axis; the constructor converts the caller's epoch-millisecond
 * start and end with toNanoTime, and getLongParam converts extras the same way.
 * reportRenderSpendTime clears the map and resolves the request end time, then writes through
 * tagDuration, tagTimePoint, tagCount and tagFlag, all of which reach putTag, where the configured
 * ReportLevel decides what is kept.
 */
package com.meituan.msc.performance;

import com.meituan.msc.config.MSCRenderReportsConfig;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public class RenderSpendTimeStatistic {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 毫秒时间戳换算到 nanoTime 时间轴的偏移量
    private final static long nanoTimeOffset = System.currentTimeMillis() * 1000000L - System.nanoTime();
    /**
     * When true, writing a key already in the map throws, and skipped non-positive values are
     * logged. The duplicate check only sees keys actually stored, so a key dropped for its value
     * or level cannot collide.
     */
    public static boolean debugEnabled = false;
    // key: 埋点 key，value: 上报值
    private Map<String, Object> spendTimes;
    private ReportLevel reportLevel;

    private RenderTraceSource uiTraceSource;
    private RenderTraceSource renderTraceSource;

    private RenderCssTimes cssTimes;
    /**
     * Never null after construction, so getLongParam can call get directly.
     */
    private Map<String, Object> extraParams;


    /**
     * ffpStartTime and uiHandleEndTime bound every trace slice, and ffpStartTime is also the zero
     * point for tagTimePoint.
     */
    private long ffpStartTime;
    /**
     * Set on each report by resolveRequestEndTime; it stays at or below ffpStartTime, often -1,
     * when no extra qualifies.
     */
    private long requestHandleEndTime;
    private long uiHandleEndTime;
    private String renderSourceTag;

    public RenderSpendTimeStatistic(RenderTimeParams timeParams, RenderTraceSource renderTraceSource, RenderTraceSource uiTraceSource,
                                    RenderCssTimes cssTimes) {
        if (PatchProxy.isSupport(new Object[]{timeParams, renderTraceSource, uiTraceSource, cssTimes}, this, changeQuickRedirect, false, "9833365911b4a8ef16b204649e7a9a45", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{timeParams, renderTraceSource, uiTraceSource, cssTimes}, this, changeQuickRedirect, false, "9833365911b4a8ef16b204649e7a9a45");
            return;
        }
        spendTimes = new HashMap<>();
        this.renderTraceSource = renderTraceSource;
        this.uiTraceSource = uiTraceSource;
        ffpStartTime = toNanoTime(timeParams.getStartTime());
        uiHandleEndTime = toNanoTime(timeParams.getEndTime());
        this.cssTimes = cssTimes;
        Map<String, Object> _extras = timeParams.getExtras();
        if (_extras == null) {
            this.extraParams = Collections.emptyMap();
        } else {
            this.extraParams = _extras;
        }

        // The configured value is used as an array index, so it must lie between 0 and the number
        // of ReportLevel constants minus one, or this line throws ArrayIndexOutOfBoundsException.
        reportLevel = ReportLevel.values()[MSCRenderReportsConfig.getFFPPerfTraceLevel()];
    }

    /**
     * Shifts an epoch-millisecond time onto the nanoTime axis with the offset captured once at
     * class load. Example: if at load currentTimeMillis was 1000 and nanoTime was 5,000,000,000,
     * the offset is -4,000,000,000, so toNanoTime(1002) = 1,002,000,000 + 4,000,000,000 =
     * 5,002,000,000, which is two milliseconds after load.
     */
    public static long toNanoTime(long milliTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(milliTime)}, null, changeQuickRedirect, true, "cc7eb2cac3b573cfa24b60ee3c1e65f4", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[]{new Long(milliTime)}, null, changeQuickRedirect, true, "cc7eb2cac3b573cfa24b60ee3c1e65f4");
        }
        return milliTime * 1000000L - nanoTimeOffset;
    }

    /**
     * Each call starts from an empty map. When the UI slice has no frames, it returns early with
     * only the tags written by resolveRequestEndTime.
     */
    public void reportRenderSpendTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4eb24751917bfc68bcac7397a3994c95", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4eb24751917bfc68bcac7397a3994c95");
            return;
        }
        spendTimes.clear();

        // Must run before the main-render branch below, which reads requestHandleEndTime.
        resolveRequestEndTime();

        // Both traces are cut to the window from ffpStartTime to uiHandleEndTime. The shadow list
        // is aggregated only after it is cut again to end at lastShadowEndTime.
        FrameList uiTraceList = uiTraceSource.getSnapshot().slice(ffpStartTime, uiHandleEndTime);
        FrameList shadowTraceList = renderTraceSource.getSnapshot().slice(ffpStartTime, uiHandleEndTime);
        uiTraceList.aggregate();

        // 如果 uiTraceAnalyze 为空说明没有 batch 执行
        if (uiTraceList.isEmpty()) {
            // 兜底处理，不上报残缺数据
            ErrorReporter.d("RenderSpendTimeStatistic", "no render batch");
            return;
        }

        // Starts at Integer.MIN_VALUE so that any qualifying frame raises it; if no frame has
        // samples at index 2, 5 or 6, it stays there.
        AtomicInteger maxBatchId = new AtomicInteger(Integer.MIN_VALUE);
        uiTraceList.forEachReverse(MaxBatchIdPredicate.create(maxBatchId));

        int lastBatchId = maxBatchId.get();
        // Any id below 10001, including the untouched Integer.MIN_VALUE, counts as no batch and
        // skips the lastCpuTime lookup.
        boolean hasBatch = lastBatchId >= 10001;
        long lastShadowEndTime = hasBatch ? shadowTraceList.lastCpuTime(lastBatchId) : 0L;
        boolean setii = false;
        // Fallback for when there is no batch or the lookup gives zero or less: the shadow cpu
        // time at uiHandleEndTime is used, setii is flagged, and hasBatch is cleared so ulbst is
        // omitted. Example: with no qualifying frame, lastBatchId stays Integer.MIN_VALUE,
        // lastShadowEndTime starts at 0, and this branch runs.
        if (lastShadowEndTime <= 0) {
            lastShadowEndTime = shadowTraceList.cpuTimeAt(uiHandleEndTime);
            ErrorReporter.d("RenderSpendTimeStatistic", "use last shadow end time");
            setii = true;
            hasBatch = false;
        }

        ErrorReporter.d("RenderSpendTimeStatistic", "lastBatchId: " + lastBatchId);

        // tagFlag stores setii only when it is true, so an absent setii means the batch lookup was
        // used.
        tagTimePoint(ReportLevel.P1, "set", lastShadowEndTime);
        tagFlag(ReportLevel.P1, "setii", setii);

        // Example: uiHandleEndTime 5,300,000,000 and lastShadowEndTime 5,250,000,000 give
        // 50,000,000 ns, which is tagged as 50 ms. A zero or negative result is dropped by
        // tagDuration.
        long lastUIHandleDuration = uiHandleEndTime - lastShadowEndTime;
        tagDuration(ReportLevel.P0, "lastUIHandleDuration", lastUIHandleDuration);

        // Narrowing to lastShadowEndTime limits srd, scmdc, the frame count and both gap sums to
        // shadow work before that time.
        FrameList slicedShadowTraceList = shadowTraceList.slice(ffpStartTime, lastShadowEndTime);
        slicedShadowTraceList.aggregate();

        long renderDuration = slicedShadowTraceList.getTotal(0);
        tagDuration(ReportLevel.P1, "srd", renderDuration);
        tagCount(ReportLevel.P1, "scmdc", slicedShadowTraceList.getCount(0));
        // totalRenderDuration 是 srd + lastUIHandleDuration
        tagDuration(ReportLevel.P0, "totalRenderDuration", renderDuration + lastUIHandleDuration);
        // srbc2 counts frames in the narrowed shadow slice, while urbc2 counts frames in the full
        // UI slice.
        tagCount(ReportLevel.P1, "srbc2", slicedShadowTraceList.size());
        tagCount(ReportLevel.P1, "urbc2", uiTraceList.size());

        // Either gap sum can come out zero or negative, and then no tag is written.
        tagDuration(ReportLevel.P1, "rbgt", sumRenderGap(slicedShadowTraceList));
        tagDuration(ReportLevel.P1, "rcgt", sumIdleGap(slicedShadowTraceList));

        // Indices 1 to 11 are written at P1 with no prefix, and index 12 at P3 with prefix "s",
        // giving keys such as "s" + TraceKeys.keys[12] + "t".
        reportShadowBatchStats(ReportLevel.P1, slicedShadowTraceList, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11}, "");
        reportShadowBatchStats(ReportLevel.P3, slicedShadowTraceList, new int[]{12}, "s");

        // Only a batch id from the lookup above is used; after the fallback, hasBatch is false.
        if (hasBatch) {
            tagTimePoint(ReportLevel.P1, "ulbst", uiTraceList.firstWallTime(lastBatchId));
        }

        // UI stats take sample index 1 for ucvt and createViewCount, then indices 2 to 9 at P1 and
        // 10 at P3, all prefixed "u" and named from TraceAbbrevKeys.
        tagDuration(ReportLevel.P1, "ucvt", uiTraceList.getTotal(1));
        tagCount(ReportLevel.P0, "createViewCount", uiTraceList.getCount(1));
        reportBatchStats(ReportLevel.P1, uiTraceList, new int[]{2, 3, 4, 5, 6, 7, 8, 9}, "u");
        reportBatchStats(ReportLevel.P3, uiTraceList, new int[]{10}, "u");


        // The main-render stats need requestHandleEndTime strictly between ffpStartTime and
        // lastShadowEndTime. A value at or below ffpStartTime, as resolveRequestEndTime leaves
        // when no extra qualifies, skips this block.
        if (requestHandleEndTime > ffpStartTime && requestHandleEndTime < lastShadowEndTime) {
            // requestHandleEndTime 之后的 shadow 数据
            FrameList mainFrameList = slicedShadowTraceList.slice(requestHandleEndTime, lastShadowEndTime);
            // requestHandleEndTime 之后的 ui 数据
            FrameList slicedUiTraceList = uiTraceList.slice(requestHandleEndTime, uiHandleEndTime);
            // Both sub-slices are aggregated only when the shadow sub-slice has frames; otherwise
            // only a debug line is logged.
            if (!mainFrameList.isEmpty()) {
                mainFrameList.aggregate();
                slicedUiTraceList.aggregate();

                long mainRenderDuration = mainFrameList.getTotal(0);
                tagDuration(ReportLevel.P1, "msrd", mainRenderDuration);
                tagCount(ReportLevel.P1, "mscmdc", mainFrameList.getCount(0));

                // Adds the same lastUIHandleDuration as totalRenderDuration, so the two share
                // their tail after lastShadowEndTime.
                tagDuration(ReportLevel.P0, "mainRenderDuration", mainRenderDuration + lastUIHandleDuration);

                tagDuration(ReportLevel.P1, "murbt", slicedUiTraceList.getTotal(9));
                // find may return null, and then the matching time point is left out of the map.
                StatFrame statFrame = mainFrameList.find(ShadowTraceFilter.getInstance());
                if (statFrame != null) {
                    tagTimePoint(ReportLevel.P1, "mrfr", statFrame.getWallTime());
                }
                statFrame = slicedUiTraceList.find(UiTraceFilter.getInstance());
                if (statFrame != null) {
                    tagTimePoint(ReportLevel.P1, "murfr", statFrame.getWallTime());
                }

                tagDuration(ReportLevel.P1, "mrbgt", sumRenderGap(mainFrameList));
                tagDuration(ReportLevel.P1, "mrcgt", sumIdleGap(mainFrameList));

                // Same indices as for the full shadow slice, but with prefixes "m" and "ms", so
                // the keys do not collide with the unprefixed and "s" ones.
                reportShadowBatchStats(ReportLevel.P1, mainFrameList, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11}, "m");
                reportShadowBatchStats(ReportLevel.P3, mainFrameList, new int[]{12}, "ms");
            } else {
                ErrorReporter.d("RenderSpendTimeStatistic", "mainShadowTraceAnalyzer is empty");
            }

        } else {
            ErrorReporter.d("RenderSpendTimeStatistic", "requestHandleEndTime is invalid");
        }

        // 上报 css 时间点
        tagTimePoint(ReportLevel.P0, "parseCssStart", cssTimes.parseCssStart);
        // Written whether or not the main-render block ran; a non-positive value is skipped.
        tagTimePoint(ReportLevel.P0, "parseCssEnd", cssTimes.parseCssEnd);

        // Searched in the shadow slice narrowed to lastShadowEndTime, so a matching frame after
        // that time is not seen.
        StatFrame receiveStat = slicedShadowTraceList.find(ThreadTraceFilter.getInstance());
        if (receiveStat != null) {
            tagTimePoint(ReportLevel.P0, "receiveFirstRender", receiveStat.getWallTime());
        }
        tagTimePoint(ReportLevel.P0, "uiReceiveFirstRender", cssTimes.uiReceiveFirstRender);
    }

    /**
     * Raises maxBatchId to the frame's index when the frame has samples at index 2, 5 or 6 and its
     * index is larger; returns false for every frame. Example: starting from Integer.MIN_VALUE, a
     * frame with index 10005 that has samples only at 1 and a frame with index 10003 that has
     * samples at 2 leave 10003.
     */
    public static boolean updateMaxBatchId(AtomicInteger maxBatchId, StatFrame statFrame) {
        if (PatchProxy.isSupport(new Object[]{maxBatchId, statFrame}, null, changeQuickRedirect, true, "15abdbdf29b1b2b6e83e71c8f2b3f8c0", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{maxBatchId, statFrame}, null, changeQuickRedirect, true, "15abdbdf29b1b2b6e83e71c8f2b3f8c0")).booleanValue();
        }
        if ((statFrame.hasSamples(2) || statFrame.hasSamples(5) ||
                statFrame.hasSamples(6)) && statFrame.getIndex() > maxBatchId.get()) {
            maxBatchId.set(statFrame.getIndex());
        }
        return false;
    }

    /**
     * Tests only sample index 1; isFirstFlag and isStartFlag below apply the same test.
     */
    public static boolean isShadowBatch(StatFrame statFrame) {
        if (PatchProxy.isSupport(new Object[]{statFrame}, null, changeQuickRedirect, true, "3ca9df297a84af182104003d862aa4ba", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{statFrame}, null, changeQuickRedirect, true, "3ca9df297a84af182104003d862aa4ba")).booleanValue();
        }
        return statFrame.hasSamples(1);
    }


    public static boolean isFirstFlag(StatFrame frame) {
        if (PatchProxy.isSupport(new Object[]{frame}, null, changeQuickRedirect, true, "d1fd42c61ef8a07f481e8bc139a922b4", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{frame}, null, changeQuickRedirect, true, "d1fd42c61ef8a07f481e8bc139a922b4")).booleanValue();
        }
        return frame.hasSamples(1);
    }

    public static boolean isStartFlag(StatFrame frame) {
        if (PatchProxy.isSupport(new Object[]{frame}, null, changeQuickRedirect, true, "f9cd415aa7b4b2a4d829323b7b11a60f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{frame}, null, changeQuickRedirect, true, "f9cd415aa7b4b2a4d829323b7b11a60f")).booleanValue();
        }
        return frame.hasSamples(1);
    }

    /**
     * Reverse traversal with a filter built from a null previous-frame holder and a zero total;
     * the result is whatever the filter added to gapTotal, which is 0 for an empty list.
     */
    private long sumRenderGap(FrameList frameList) {
        if (PatchProxy.isSupport(new Object[]{frameList}, this, changeQuickRedirect, false, "23b008ce15a9ed58b51ab02fdcee96d4", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[]{frameList}, this, changeQuickRedirect, false, "23b008ce15a9ed58b51ab02fdcee96d4");
        }
        AtomicReference<StatFrame> prevFrameRef = new AtomicReference<>(null);
        AtomicLong gapTotal = new AtomicLong(0L);
        frameList.forEachReverse(ReferenceLongFilter.of(prevFrameRef, gapTotal));
        return gapTotal.get();
    }

    /**
     * Adds the previously visited frame's wall time minus this frame's cpu time, then makes this
     * frame the previous one; the first call only seeds the reference. Example: visiting C then B,
     * where C's wall time is 120 and B's cpu time is 100, adds 20. Overlapping frames add negative
     * amounts.
     */
    public static boolean accumulateGap(AtomicReference<StatFrame> prevFrameRef, AtomicLong gapTotal, StatFrame statFrame) {
        if (PatchProxy.isSupport(new Object[]{prevFrameRef, gapTotal, statFrame}, null, changeQuickRedirect, true, "bf250c9ff8c4a8f57f9192c1b13cf6a7", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{prevFrameRef, gapTotal, statFrame}, null, changeQuickRedirect, true, "bf250c9ff8c4a8f57f9192c1b13cf6a7")).booleanValue();
        }
        if (prevFrameRef.get() != null) {
            gapTotal.addAndGet(prevFrameRef.get().getWallTime() - statFrame.getCpuTime());
        }
        prevFrameRef.set(statFrame);
        return false;
    }

    /**
     * Same pattern as sumRenderGap but with a single running total, so the order of visits does
     * not change the sum.
     */
    private long sumIdleGap(FrameList frameList) {
        if (PatchProxy.isSupport(new Object[]{frameList}, this, changeQuickRedirect, false, "95dde4dfad79457482435dd526c68b95", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[]{frameList}, this, changeQuickRedirect, false, "95dde4dfad79457482435dd526c68b95");
        }
        AtomicLong gapTotal = new AtomicLong(0L);
        frameList.forEachReverse(AtomicLongFilter.of(gapTotal));
        return gapTotal.get();
    }

    /**
     * Adds cpu time minus wall time minus the sample-0 total for each frame. Example: a cpu time
     * of 10,000,000, a wall time of 2,000,000 and a total of 5,000,000 add 3,000,000 ns.
     */
    public static boolean accumulateIdle(AtomicLong gapTotal, StatFrame statFrame) {
        if (PatchProxy.isSupport(new Object[]{gapTotal, statFrame}, null, changeQuickRedirect, true, "04beb209f3f13778c9f8a26f0040ebc3", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{gapTotal, statFrame}, null, changeQuickRedirect, true, "04beb209f3f13778c9f8a26f0040ebc3")).booleanValue();
        }
        gapTotal.addAndGet(statFrame.getCpuTime() - statFrame.getWallTime() - statFrame.getTotal(0));
        return false;
    }

    /**
     * Takes the first of requestHandleEndTime, jsPrefetchEndTime and prefetchEndTime whose
     * converted value is after ffpStartTime, and records the source as "biz", "js" or "nat".
     * Example: if requestHandleEndTime is missing (-1) and jsPrefetchEndTime is later than
     * ffpStartTime, the field gets that value and rhes is "js". If none qualifies, the field keeps
     * the last value tried.
     */
    private void resolveRequestEndTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "57609f8b166420e0d86faed32eebde15", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "57609f8b166420e0d86faed32eebde15");
            return;
        }
        long requestHandleEndTime = getLongParam("requestHandleEndTime");
        if (requestHandleEndTime > ffpStartTime) {
            renderSourceTag = "biz";
        } else {
            requestHandleEndTime = getLongParam("jsPrefetchEndTime");
            if (requestHandleEndTime > ffpStartTime) {
                renderSourceTag = "js";
            } else {
                requestHandleEndTime = getLongParam("prefetchEndTime");
                if (requestHandleEndTime > ffpStartTime) {
                    renderSourceTag = "nat";
                }
            }
        }

        this.requestHandleEndTime = requestHandleEndTime;

        // rhes is tagged only together with a usable time, which is the only case where
        // renderSourceTag was set in this call.
        if (requestHandleEndTime <= ffpStartTime) {
            ErrorReporter.d("RenderSpendTimeStatistic", "requestHandleEndTime is less than ffpStartTime");
        } else {
            tagTimePoint(ReportLevel.P0, "requestHandleEndTime", requestHandleEndTime);
            putTag(ReportLevel.P1, "rhes", renderSourceTag);
        }
    }

    /**
     * Writes a total and a count for each index under prefix + TraceAbbrevKeys.keys[i] + "t" or
     * "c", and every index must be valid for that array. The level check up front skips the
     * lookups when nothing would be stored.
     */
    private void reportBatchStats(ReportLevel reportLevel, FrameList frameList, int[] durationIndex, String prefix) {
        if (PatchProxy.isSupport(new Object[]{reportLevel, frameList, durationIndex, prefix}, this, changeQuickRedirect, false, "91c97fb14f09024d27e57596a69e2794", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reportLevel, frameList, durationIndex, prefix}, this, changeQuickRedirect, false, "91c97fb14f09024d27e57596a69e2794");
            return;
        }
        if (!isLevelEnabled(reportLevel)) {
            return;
        }
        for (int i : durationIndex) {
            tagDuration(reportLevel, prefix + TraceAbbrevKeys.keys[i] + "t", frameList.getTotal(i));
            tagCount(reportLevel, prefix + TraceAbbrevKeys.keys[i] + "c", frameList.getCount(i));
        }
    }

    /**
     * Same as reportBatchStats, but keys are named from TraceKeys; it is used for the shadow
     * lists.
     */
    private void reportShadowBatchStats(ReportLevel reportLevel, FrameList frameList, int[] durationIndex, String prefix) {
        if (PatchProxy.isSupport(new Object[]{reportLevel, frameList, durationIndex, prefix}, this, changeQuickRedirect, false, "91e9e7a60732dbe399936741f529828d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reportLevel, frameList, durationIndex, prefix}, this, changeQuickRedirect, false, "91e9e7a60732dbe399936741f529828d");
            return;
        }
        if (!isLevelEnabled(reportLevel)) {
            return;
        }
        for (int i : durationIndex) {
            tagDuration(reportLevel, prefix + TraceKeys.keys[i] + "t", frameList.getTotal(i));
            tagCount(reportLevel, prefix + TraceKeys.keys[i] + "c", frameList.getCount(i));
        }
    }

    /**
     * Stores a positive nanosecond duration as whole milliseconds, truncating, so 2,999,999 ns
     * becomes 2 and anything under one millisecond becomes 0.
     */
    private void tagDuration(ReportLevel reportLevel, String key, long nanoTime) {
        if (PatchProxy.isSupport(new Object[]{reportLevel, key, new Long(nanoTime)}, this, changeQuickRedirect, false, "0db597487334be12b0f0388b23721a75", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reportLevel, key, new Long(nanoTime)}, this, changeQuickRedirect, false, "0db597487334be12b0f0388b23721a75");
            return;
        }
        if (debugEnabled && spendTimes.containsKey(key)) {
            throw new RuntimeException("渲染埋点冲突，冲突的key: " + key);
        }
        if (nanoTime <= 0) {
            if (debugEnabled) {
                ErrorReporter.d("RenderSpendTimeStatistic", "tagSpendTime value <=0，key: ", key,
                        ", value:", nanoTime);
            }
            return;
        }
        putTag(reportLevel, key, nanoTime / 1000000L);
    }

    /**
     * Stores the point as milliseconds after ffpStartTime. Example: with ffpStartTime
     * 5,000,000,000, a point at 5,012,500,000 gives 12. The non-positive check applies to the
     * absolute value, so a positive point before ffpStartTime is stored as a negative offset.
     */
    private void tagTimePoint(ReportLevel reportLevel, String key, long nanoTime) {
        if (PatchProxy.isSupport(new Object[]{reportLevel, key, new Long(nanoTime)}, this, changeQuickRedirect, false, "a4c1eabee6ac0754e64b02e13d9419d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reportLevel, key, new Long(nanoTime)}, this, changeQuickRedirect, false, "a4c1eabee6ac0754e64b02e13d9419d2");
            return;
        }
        if (debugEnabled && spendTimes.containsKey(key)) {
            throw new RuntimeException("渲染埋点冲突，冲突的key: " + key);
        }
        if (nanoTime <= 0) {
            if (debugEnabled) {
                ErrorReporter.d("RenderSpendTimeStatistic", "tagTimePoint value <=0，key: ", key,
                        ", value:", nanoTime);
            }
            return;
        }
        putTag(reportLevel, key, (nanoTime - ffpStartTime) / 1000000L);
    }

    /**
     * Counts of zero or less are skipped, so a missing count key means the count was zero or less,
     * or its level was off.
     */
    private void tagCount(ReportLevel reportLevel, String key, int count) {
        if (PatchProxy.isSupport(new Object[]{reportLevel, key, new Integer(count)}, this, changeQuickRedirect, false, "4865257f383f0b5154c4288a753ddff9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reportLevel, key, new Integer(count)}, this, changeQuickRedirect, false, "4865257f383f0b5154c4288a753ddff9");
            return;
        }
        if (debugEnabled && spendTimes.containsKey(key)) {
            throw new RuntimeException("渲染埋点冲突，冲突的key: " + key);
        }
        if (count <= 0) {
            if (debugEnabled) {
                ErrorReporter.d("RenderSpendTimeStatistic", "tagCount value <=0，key: ", key,
                        ", value:", count);
            }
            return;
        }
        putTag(reportLevel, key, count);
    }


    /**
     * Only true is stored, as a Boolean, so a false flag leaves the key absent.
     */
    private void tagFlag(ReportLevel reportLevel, String key, boolean flag) {
        if (PatchProxy.isSupport(new Object[]{reportLevel, key, new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "434c21780b17c9e0c476bd726e56a265", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reportLevel, key, new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "434c21780b17c9e0c476bd726e56a265");
            return;
        }
        if (debugEnabled && spendTimes.containsKey(key)) {
            throw new RuntimeException("渲染埋点冲突，冲突的key: " + key);
        }
        if (!flag) {
            return;
        }
        putTag(reportLevel, key, flag);

    }

    private void putTag(ReportLevel reportLevel, String key, Object value) {
        if (PatchProxy.isSupport(new Object[]{reportLevel, key, value}, this, changeQuickRedirect, false, "397860ecd6e4107e6ca058646718563c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reportLevel, key, value}, this, changeQuickRedirect, false, "397860ecd6e4107e6ca058646718563c");
            return;
        }
        if (isLevelEnabled(reportLevel)) {
            spendTimes.put(key, value);
        }
    }


    /**
     * Accepts epoch milliseconds as a Number or a numeric String and converts them to the nanoTime
     * axis. A missing key, another type, an unparsable string, or zero or less all give -1.
     * Example: "1500" becomes toNanoTime(1500), while "abc" gives -1.
     */
    private long getLongParam(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "21848bcde065548d409e516441a82af3", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "21848bcde065548d409e516441a82af3");
        }
        Object object = extraParams.get(key);
        long milliTime = -1;
        if (object instanceof Number) {
            milliTime = ((Number) object).longValue();
        } else if (object instanceof String) {
            try {
                milliTime = Long.parseLong((String) object);
            } catch (NumberFormatException ignored) {
            }
        }
        if (milliTime > 0) {
            return toNanoTime(milliTime);
        }
        return -1;
    }

    /**
     * Returns the live map, which the next reportRenderSpendTime call clears and refills.
     */
    public Map<String, Object> getSpendTimes() {
        return spendTimes;
    }

    public Object getTag(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "327c23a1e7bc0b190f06c073d6a75b1a", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "327c23a1e7bc0b190f06c073d6a75b1a");
        }
        return spendTimes.get(key);
    }

    /**
     * Example: with a configured level of ordinal 1, tags at ordinals 0 and 1 are kept and a tag
     * at ordinal 3 is dropped.
     */
    private boolean isLevelEnabled(ReportLevel reportLevel) {
        if (PatchProxy.isSupport(new Object[]{reportLevel}, this, changeQuickRedirect, false, "7981077c72b782ff1a8c970b3abe391d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{reportLevel}, this, changeQuickRedirect, false, "7981077c72b782ff1a8c970b3abe391d")).booleanValue();
        }
        // 配置的等级 ordinal 越大，上报的数据越多
        return reportLevel.ordinal() <= this.reportLevel.ordinal();
    }

    /**
     * Input for one measurement: start and end in epoch milliseconds, plus extras that are wrapped
     * read-only or replaced by an empty map when null.
     */
    public static class RenderTimeParams {
        public static ChangeQuickRedirect changeQuickRedirect;

        private long startTime;
        private long endTime;
        private Map<String, Object> extras;

        public RenderTimeParams(long milliStartTime, long milliEndTime, Map<String, Object> extras) {
            if (PatchProxy.isSupport(new Object[]{new Long(milliStartTime), new Long(milliEndTime), extras}, this, changeQuickRedirect, false, "c3e629304b20748afd27d027aa21044c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Long(milliStartTime), new Long(milliEndTime), extras}, this, changeQuickRedirect, false, "c3e629304b20748afd27d027aa21044c");
                return;
            }
            this.startTime = milliStartTime;
            this.endTime = milliEndTime;
            this.extras = extras != null ? Collections.unmodifiableMap(extras) : Collections.<String, Object>emptyMap();
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public Map<String, Object> getExtras() {
            return extras;
        }
    }


}

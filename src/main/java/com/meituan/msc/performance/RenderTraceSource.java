/*
 * Groups timing samples into a list of StatFrame objects, one for each run of samples that share a
 * type, and widens each frame's start and end to cover the samples it holds. recordSample finds or
 * opens the current frame through startSummary, then passes the sample's nanosecond duration to
 * the frame with its interval; a frame's wall time serves as its start and its CPU time as its
 * end. recordRange later charges a duration backwards across existing frames, and getTraces or
 * getSnapshot copy the list for readers. Only the traces list is accessed under the lock;
 * currentTrace and currentTraceType are read and written without it.
 */
package com.meituan.msc.performance;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class RenderTraceSource {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Guards every access to the traces list.
     */
    private Object lock;
    private int type;
    /**
     * Frames in the order startSummary created them, so the last entry is the newest.
     */
    private List<StatFrame> traces;
    /**
     * Type of currentTrace; a sample whose type differs from this and is not -1 opens a new frame.
     */
    private int currentTraceType;
    private StatFrame currentTrace;

    // Enables consistency checks that throw on inconsistent trace state
    public static boolean debugChecks;

    public RenderTraceSource(int type) {
        Object[] objArr = {new Integer(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f088930bed6f6653ed95c8874d84c109", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f088930bed6f6653ed95c8874d84c109");
            return;
        }
        this.lock = new Object();
        // Initial capacity only; the list keeps growing as frames are added until clear empties
        // it.
        this.traces = new ArrayList(20);
        this.type = type;
    }

    /**
     * Wraps a copy of the frame list, so frames opened after this call do not appear in the
     * snapshot's list.
     */
    public FrameList getSnapshot() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "18ae0012d0ce81b1310683ef7f61fd52", 4611686018427387904L)) {
            return (FrameList) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "18ae0012d0ce81b1310683ef7f61fd52");
        }
        return new FrameList(getTraces());
    }

    public List<StatFrame> getTraces() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "10512842c92c2bf9ac9dcb8938760d8e", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "10512842c92c2bf9ac9dcb8938760d8e");
        }
        List<StatFrame> arrayList = new ArrayList<>();
        synchronized (this.lock) {
            // Copies references under the lock; the StatFrame objects themselves stay shared with
            // this source and can still be updated by later samples.
            arrayList.addAll(this.traces);
        }
        return arrayList;
    }

    public void recordSample(int type, int interval, long startTimeInNs) {
        Object[] objArr = {new Integer(type), new Integer(interval), new Long(startTimeInNs)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2565675b11d363038f4cb906278a8f53", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2565675b11d363038f4cb906278a8f53");
            return;
        }
        boolean needStartNew = false;
        long endTime = System.nanoTime();
        // Duration of the sample up to now in nanoseconds; startTimeInNs has to come from
        // System.nanoTime for this difference to mean anything.
        long value = endTime - startTimeInNs;
        StatFrame perfSummaryTrace = this.currentTrace;
        // A new frame is needed when none exists yet or the type changes, while -1 means keep
        // whatever frame is current. Example: with current type 3, a sample of type 3 or -1 stays
        // in that frame, and type 4 opens a new one.
        if (perfSummaryTrace == null || (type != -1 && type != this.currentTraceType)) {
            needStartNew = true;
        }
        if (needStartNew) {
            // startSummary tests the negation of this same condition, so here it always creates
            // and returns a frame whose start and end are both endTime.
            StatFrame newTrace = startSummary(type, endTime);
            if (newTrace != null) {
                perfSummaryTrace = newTrace;
            }
        }
        // With debugChecks off, a sample for which no frame exists is dropped without notice.
        if (perfSummaryTrace == null) {
            if (debugChecks) {
                throw new RuntimeException("perfSummaryTrace is null");
            }
            return;
        }
        perfSummaryTrace.add(interval, value);
        // A wall time of zero or less counts as unset. Example: a frame opened at 1000 ns that
        // receives a sample started at 800 ns moves its start back to 800.
        if (startTimeInNs < perfSummaryTrace.getWallTime() || perfSummaryTrace.getWallTime() <= 0) {
            if (debugChecks) {
                if (this.currentTrace != this.traces.get(this.traces.size() - 1)) {
                    throw new RuntimeException("currentPerfSummaryTrace is not last");
                } else if (this.traces.size() >= 2 && startTimeInNs < this.traces.get(this.traces.size() - 2).getCpuTime()) {
                    throw new RuntimeException("startTimeInNs is less than last trace endTime");
                }
            }
            perfSummaryTrace.setWallTime(startTimeInNs);
        }
        // The frame's end only ever moves forward, to the latest sample end seen.
        if (endTime > perfSummaryTrace.getCpuTime()) {
            perfSummaryTrace.setCpuTime(endTime);
        }
    }

    // Spreads the duration backwards over the recorded traces, newest first
    public void recordRange(int interval, long startTimeInNs, long durationInNs) {
        // Each frame absorbs at most its own span, CPU time minus wall time. Example: frames
        // spanning 100–150 and 200–260, with start 120 and duration 80: the newer frame takes 60,
        // leaving 20; the older frame does not begin after 120, so it takes the remaining 20 and
        // the method returns. Any duration still left after the oldest frame is not recorded.
        Object[] objArr = {new Integer(interval), new Long(startTimeInNs), new Long(durationInNs)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "689947526c4558d7ba97693a851bf8b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "689947526c4558d7ba97693a851bf8b7");
            return;
        }
        synchronized (this.lock) {
            for (int j = this.traces.size() - 1; j >= 0; j--) {
                StatFrame perfSummaryTrace = this.traces.get(j);
                if (startTimeInNs < perfSummaryTrace.getWallTime() && durationInNs > perfSummaryTrace.getCpuTime() - perfSummaryTrace.getWallTime()) {
                    perfSummaryTrace.add(interval, perfSummaryTrace.getCpuTime() - perfSummaryTrace.getWallTime());
                    durationInNs -= perfSummaryTrace.getCpuTime() - perfSummaryTrace.getWallTime();
                } else {
                    perfSummaryTrace.add(interval, durationInNs);
                    return;
                }
            }
        }
    }

    public StatFrame startSummary(int type, long startTimeInNs) {
        Object[] objArr = {new Integer(type), new Long(startTimeInNs)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "00ad6f5f7927c66715b9ad27c520b778", 4611686018427387904L)) {
            return (StatFrame) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "00ad6f5f7927c66715b9ad27c520b778");
        } else if (this.currentTrace != null && (type == -1 || type == this.currentTraceType)) {
            return null;
        } else {
            // The source's own type goes into the frame's constructor, while the sample type is
            // stored as the frame's index.
            StatFrame perfSummaryTrace = new StatFrame(this.type);
            perfSummaryTrace.setWallTime(startTimeInNs);
            perfSummaryTrace.setCpuTime(startTimeInNs);
            perfSummaryTrace.setIndex(type);
            synchronized (this.lock) {
                this.traces.add(perfSummaryTrace);
            }
            // This frame becomes the one that later samples of the same type, or of type -1,
            // extend.
            this.currentTrace = perfSummaryTrace;
            this.currentTraceType = type;
            return perfSummaryTrace;
        }
    }

    public void clear() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "226853f2d7a2307dd94e3fa9a0061d03", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "226853f2d7a2307dd94e3fa9a0061d03");
            return;
        }
        // With currentTrace null, the next recordSample opens a fresh frame whatever its type;
        // currentTraceType is not reset, but it is not consulted while currentTrace is null.
        this.currentTrace = null;
        synchronized (this.lock) {
            this.traces.clear();
        }
    }
}

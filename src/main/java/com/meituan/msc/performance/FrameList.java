/*
 * Wraps an ordered list of StatFrame samples and answers window and per-slot questions about it.
 * aggregate folds every frame's counts and totals arrays into list-wide arrays that getCount and
 * getTotal read. slice uses indexAfter on wall time and indexAt on CPU time to cut out a
 * sub-range, and returns it as a new FrameList built on a subList view. cpuTimeAt, lastCpuTime and
 * firstWallTime each find one frame, either by time or by its index field, through linear scans
 * whose results depend on the order the caller gave the frames. Every method except getCount and
 * getTotal first asks PatchProxy.isSupport, and on true returns what PatchProxy.accessDispatch
 * yields instead of running its own body.
 */
package com.meituan.msc.performance;

import android.support.annotation.NonNull;

import com.meituan.msc.common.support.java.util.function.Predicate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.List;

public class FrameList {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The caller's list object itself, not a copy, so later changes to that list show up in every
     * query here.
     */
    private List<StatFrame> frames;
    /**
     * Both stay null until aggregate runs on a non-empty list; calling getCount or getTotal before
     * that throws NullPointerException.
     */
    private int[] counts;
    private long[] totals;

    public FrameList(@NonNull List<StatFrame> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a4958c3f5c135aa4bdceed1d5900d296", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a4958c3f5c135aa4bdceed1d5900d296");
        } else {
            // Stored as given; slices made from this instance are subList views over the same
            // storage.
            this.frames = list;
        }
    }

    public boolean isEmpty() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "91a5b031e4fb5afa8e624d134af8cb17", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "91a5b031e4fb5afa8e624d134af8cb17")).booleanValue() : this.frames.isEmpty();
    }

    public int size() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2e4703b6af4b1b2e0a05ed1ef49033fb", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2e4703b6af4b1b2e0a05ed1ef49033fb")).intValue() : this.frames.size();
    }

    // Sums the per-slot counts and totals over all frames.
    public void aggregate() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f54fd7d056ab2aeb93b42912565d9a72", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f54fd7d056ab2aeb93b42912565d9a72");
            return;
        }
        // An empty list leaves counts and totals as they were, which is null unless an earlier
        // call already filled them.
        if (this.frames.isEmpty()) {
            return;
        }
        // The slot count comes from the first frame. Every other frame needs arrays at least this
        // long or the loop throws ArrayIndexOutOfBoundsException, and slots beyond this length are
        // ignored.
        int length = this.frames.get(0).counts.length;
        // Fresh arrays on each call make a repeated aggregate recompute the sums rather than add
        // them on top of the old ones.
        this.counts = new int[length];
        this.totals = new long[length];
        for (StatFrame statFrame : this.frames) {
            for (int i = 0; i < length; i++) {
                int[] iArr = this.counts;
                // Example: frames with counts {1,0} and {2,3} give counts {3,3}; totals are summed
                // the same way.
                iArr[i] = iArr[i] + statFrame.counts[i];
                long[] jArr = this.totals;
                jArr[i] = jArr[i] + statFrame.totals[i];
            }
        }
    }

    public int getCount(int i) {
        return this.counts[i];
    }

    public long getTotal(int i) {
        return this.totals[i];
    }

    // Frames from the first with wall time >= j up to the last with cpu time <= j2.
    public FrameList slice(long j, long j2) {
        Object[] objArr = {new Long(j), new Long(j2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9af94601af9e5af105d9d26822b9227a", 4611686018427387904L)) {
            return (FrameList) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9af94601af9e5af105d9d26822b9227a");
        }
        // Example: frames with (wall, cpu) of (10,5), (20,15), (30,25) and slice(15, 20).
        // indexAt(20) scans from the end, skips cpu 25 and returns 1. indexAfter(15) finds wall 20
        // first at position 1. The result is subList(1, 2), holding only the middle frame.
        int indexAt = indexAt(j2);
        if (indexAt == -1) {
            return new FrameList(Collections.emptyList());
        }
        int indexAfter = indexAfter(j);
        // A start position past the end position means the window holds nothing. The +1 is needed
        // because subList's end bound is exclusive.
        return (indexAfter == -1 || indexAfter > indexAt) ? new FrameList(Collections.emptyList()) : new FrameList(this.frames.subList(indexAfter, indexAt + 1));
    }

    // Visits frames from last to first until the predicate returns true.
    public void forEachReverse(Predicate<StatFrame> predicate) {
        Object[] objArr = {predicate};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6ee343cb452fe3a8cf59ad8dd0b962f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6ee343cb452fe3a8cf59ad8dd0b962f6");
            return;
        }
        // The loop has no body: all work happens inside the predicate, and the first true it
        // returns stops the walk.
        for (int size = this.frames.size() - 1; size >= 0 && !predicate.test(this.frames.get(size)); size--) {
        }
    }

    public StatFrame find(Predicate<StatFrame> predicate) {
        Object[] objArr = {predicate};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eae85ea922b7ad572dcd4a7679f3b49a", 4611686018427387904L)) {
            return (StatFrame) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eae85ea922b7ad572dcd4a7679f3b49a");
        }
        // Scans front to back and returns the first match; the result is null when nothing matches
        // or the list is empty.
        for (StatFrame statFrame : this.frames) {
            if (predicate.test(statFrame)) {
                return statFrame;
            }
        }
        return null;
    }

    public long lastCpuTime(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a01332877de89402ef274cab2c509f9d", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a01332877de89402ef274cab2c509f9d")).longValue();
        }
        StatFrame findByIndex = findByIndex(i, true);
        // Returns -1 when no frame carries index i, which includes any negative i.
        return findByIndex == null ? -1L : findByIndex.getCpuTime();
    }

    public long firstWallTime(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a4eea0996efd9917d79f1d07dafe7ecd", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a4eea0996efd9917d79f1d07dafe7ecd")).longValue();
        }
        StatFrame findByIndex = findByIndex(i, false);
        return findByIndex == null ? -1L : findByIndex.getWallTime();
    }

    public long cpuTimeAt(long j) {
        Object[] objArr = {new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5bc2ea38fdb418a9516f57951c6682a4", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5bc2ea38fdb418a9516f57951c6682a4")).longValue();
        }
        // frameAt gives the last-positioned frame whose CPU time is at most j, so the result is
        // that frame's CPU time (≤ j), or -1 if none qualifies.
        StatFrame frameAt = frameAt(j);
        return frameAt == null ? -1L : frameAt.getCpuTime();
    }

    private StatFrame frameAt(long j) {
        Object[] objArr = {new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9216007c118634f41ef8b15e910f6137", 4611686018427387904L)) {
            return (StatFrame) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9216007c118634f41ef8b15e910f6137");
        }
        // Scanning from the end picks the match nearest the tail of the list. That is the frame
        // with the largest qualifying CPU time only when the frames are in CPU-time order.
        for (int size = this.frames.size() - 1; size >= 0; size--) {
            StatFrame statFrame = this.frames.get(size);
            if (statFrame.getCpuTime() <= j) {
                return statFrame;
            }
        }
        return null;
    }

    private int indexAt(long j) {
        Object[] objArr = {new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "20a8d73a393b3ff3883bafe1e2ec6753", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "20a8d73a393b3ff3883bafe1e2ec6753")).intValue();
        }
        // Uses the same test as frameAt but yields the position. It returns -1 for an empty list
        // or when every frame's CPU time exceeds j.
        for (int size = this.frames.size() - 1; size >= 0; size--) {
            if (this.frames.get(size).getCpuTime() <= j) {
                return size;
            }
        }
        return -1;
    }

    private int indexAfter(long j) {
        Object[] objArr = {new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d0fed266b929fa488946f2d61e7a1d17", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d0fed266b929fa488946f2d61e7a1d17")).intValue();
        }
        // Returns the first position whose wall time reaches j, or -1 when none does.
        for (int i = 0; i < this.frames.size(); i++) {
            if (this.frames.get(i).getWallTime() >= j) {
                return i;
            }
        }
        return -1;
    }

    // Finds the last (fromEnd) or first frame whose index equals i.
    private StatFrame findByIndex(int i, boolean z) {
        Object[] objArr = new Object[2];
        objArr[0] = new Integer(i);
        // The boolean travels in the argument array as byte 1 or 0.
        objArr[1] = z ? (byte) 1 : (byte) 0;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e9db53c65f5933577af0cf9d4f104b5b", 4611686018427387904L)) {
            return (StatFrame) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e9db53c65f5933577af0cf9d4f104b5b");
        }
        // A negative index returns null without scanning.
        if (i < 0) {
            return null;
        }
        if (z) {
            // The backward scan returns the match nearest the end; the forward loop below returns
            // the match nearest the start.
            for (int size = this.frames.size() - 1; size >= 0; size--) {
                StatFrame statFrame = this.frames.get(size);
                if (statFrame.getIndex() == i) {
                    return statFrame;
                }
            }
        } else {
            for (StatFrame statFrame2 : this.frames) {
                if (statFrame2.getIndex() == i) {
                    return statFrame2;
                }
            }
        }
        return null;
    }
}

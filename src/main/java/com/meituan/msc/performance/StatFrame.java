/*
 * Holds one frame's samples, sorted into a fixed number of slots, plus the wall time, CPU time and
 * index that FrameList searches by. add adds a value to a slot's total and bumps that slot's
 * count, and FrameList.aggregate later sums these arrays across frames.
 */
package com.meituan.msc.performance;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StatFrame {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long[] totals;
    public int[] counts;
    public long wallTime;
    public long cpuTime;
    public int index;

    /**
     * i fixes the slot count; both arrays start zeroed. A negative i throws
     * NegativeArraySizeException, and the patch path leaves both arrays null.
     */
    public StatFrame(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d143438ef33e0c4c75ba1c58efeac29a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d143438ef33e0c4c75ba1c58efeac29a");
            return;
        }
        this.counts = new int[i];
        this.totals = new long[i];
    }

    /**
     * Example: add(2, 15) called twice leaves totals[2] = 30 and counts[2] = 2. A slot outside
     * 0..length-1 throws ArrayIndexOutOfBoundsException.
     */
    public void add(int i, long j) {
        Object[] objArr = {new Integer(i), new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eb99a1f90db8321a37f4c038dde8a5a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eb99a1f90db8321a37f4c038dde8a5a1");
            return;
        }
        long[] jArr = this.totals;
        jArr[i] = jArr[i] + j;
        int[] iArr = this.counts;
        iArr[i] = iArr[i] + 1;
    }

    /**
     * index starts at 0 until set, and FrameList.findByIndex matches on it.
     */
    public void setIndex(int i) {
        this.index = i;
    }

    public void setWallTime(long j) {
        Object[] objArr = {new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e9ca24333856f641702794dc64659f9f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e9ca24333856f641702794dc64659f9f");
        } else {
            this.wallTime = j;
        }
    }

    public void setCpuTime(long j) {
        Object[] objArr = {new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "97757a5520a9665af296dcb44513187c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "97757a5520a9665af296dcb44513187c");
        } else {
            this.cpuTime = j;
        }
    }

    public int getIndex() {
        return this.index;
    }

    public long getWallTime() {
        return this.wallTime;
    }

    public long getCpuTime() {
        return this.cpuTime;
    }

    /**
     * True when counts[i] is positive, which any add to slot i makes so; an out-of-range i throws.
     */
    public boolean hasSamples(int i) {
        return this.counts[i] > 0;
    }

    public long getTotal(int i) {
        return this.totals[i];
    }
}

/*
 * Holds a range from start to end tagged with a GPU filter class, and compares such ranges by
 * containment, equality and whether one endpoint falls strictly inside another range. The filter
 * class can be swapped for a small integer code, which then replaces the class reference in the
 * object.
 */
package com.dianping.video.model;

import com.dianping.video.videofilter.gpuimage.GPUImageFilter;
import com.dianping.video.videofilter.gpuimage.GpuFilterTypeOne;
import com.dianping.video.videofilter.gpuimage.GpuFilterTypeThree;
import com.dianping.video.videofilter.gpuimage.GpuFilterTypeTwo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class FilterSegment implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 1L;

    public int index;
    public int start;
    public int end;
    /**
     * Set by callers and cleared by getFilterType once it has been mapped to a code.
     */
    public Class<? extends GPUImageFilter> filterClass;

    // True when this segment covers the other one and is strictly larger.
    public boolean isBefore(FilterSegment filterSegment) {
        if (PatchProxy.isSupport(new Object[]{filterSegment}, this, changeQuickRedirect, false, "e18366f0e616f4e28aedceced27b3672", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{filterSegment}, this, changeQuickRedirect, false, "e18366f0e616f4e28aedceced27b3672");
        } else {
            // Example: 0–10 against 0–5 matches the second clause and returns true; identical
            // ranges, or ranges that only overlap such as 0–5 against 3–8, return false.
            return (start < filterSegment.start && end > filterSegment.end) || (start == filterSegment.start && end > filterSegment.end) || (start < filterSegment.start && end == filterSegment.end);
        }
    }

    // True when this segment lies within the other one and is strictly smaller.
    public boolean isAfter(FilterSegment filterSegment) {
        if (PatchProxy.isSupport(new Object[]{filterSegment}, this, changeQuickRedirect, false, "ad835ade67608ba762c102c5e00a5936", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{filterSegment}, this, changeQuickRedirect, false, "ad835ade67608ba762c102c5e00a5936");
        } else {
            // Mirrors isBefore, so a.isAfter(b) equals b.isBefore(a); e.g. 2–5 against 0–5 returns
            // true through the third clause.
            return (start > filterSegment.start && end < filterSegment.end) || (start == filterSegment.start && end < filterSegment.end) || (start > filterSegment.start && end == filterSegment.end);
        }
    }

    public boolean isSameRange(FilterSegment filterSegment) {
        return (start == filterSegment.start)
                && (end == filterSegment.end);
    }

    public boolean isStartInside(FilterSegment filterSegment) {
        // Both bounds are strict: start 3 against 0–8 is inside, while start 0 or 8 against 0–8 is
        // not.
        return (start > filterSegment.start) && (start < filterSegment.end);
    }

    public boolean isEndInside(FilterSegment filterSegment) {
        // Same strict test for the end point, so end 8 against 0–8 returns false.
        return (end < filterSegment.end) && (end > filterSegment.start);
    }

    /**
     * Stays 0 until getFilterType maps a known class, unless a caller sets it directly.
     */
    public int filterType;

    // Converts a known filter class into its numeric type and drops the class reference.
    public int getFilterType() {
        if (filterClass == GpuFilterTypeOne.class) {
            filterType = 1;
            filterClass = null;
        } else if (filterClass == GpuFilterTypeTwo.class) {
            filterType = 2;
            filterClass = null;
        } else if (filterClass == GpuFilterTypeThree.class) {
            filterType = 3;
            filterClass = null;
        }
        // Unknown classes leave filterType unchanged, and after a first mapping filterClass is
        // null, so later calls return the stored code without rechecking.
        return filterType;
    }

}

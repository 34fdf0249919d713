/*
 * Tracks which byte ranges of a source of known length are cached, as a list of inclusive Interval
 * ranges kept sorted by start and merged each time addInterval runs. findHole, findIntervalAfter
 * and hasRange walk that list from the front and depend on it being sorted and merged; isComplete
 * checks that it has collapsed into one range covering the whole source. The index crosses process
 * boundaries as a Parcelable: the length is written first, then the typed interval list, and the
 * Parcel constructor reads them back in that order. Most methods first ask PatchProxy whether to
 * dispatch the call elsewhere and skip their own body when it says so; the add and lookup methods
 * synchronize on the instance.
 */
package com.dianping.imagemanager.video.cache.file;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.imagemanager.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.LinkedList;

public class FileCacheIndex implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * createFromParcel and newArray only forward to fromParcel and newArrayOf, so the PatchProxy
     * check in fromParcel applies to every index rebuilt from a Parcel.
     */
    public static final Parcelable.Creator<FileCacheIndex> CREATOR = new Parcelable.Creator<FileCacheIndex>() {
        public ChangeQuickRedirect changeQuickRedirect;

        public FileCacheIndex[] newArrayOf(int size) {
            return new FileCacheIndex[size];
        }

        public FileCacheIndex fromParcel(Parcel parcel) {
            Object[] params = {parcel};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            return PatchProxy.isSupport(params, this, redirect, false, "9bbdf6a1210c225cd82c7f3f284acce8", 4611686018427387904L) ? (FileCacheIndex) PatchProxy.accessDispatch(params, this, redirect, false, "9bbdf6a1210c225cd82c7f3f284acce8") : new FileCacheIndex(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public FileCacheIndex createFromParcel(Parcel parcel) {
            return fromParcel(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public FileCacheIndex[] newArray(int size) {
            return newArrayOf(size);
        }
    };
    /**
     * Inclusive ranges; after addInterval they are sorted by start with gaps between them, but a
     * list read from a Parcel is used in the order it was written, unmerged.
     */
    private LinkedList<Interval> intervals;
    /**
     * Total byte count of the source; the last valid offset is sourceLength - 1.
     */
    private int sourceLength;

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    /**
     * An inclusive range [start, end]; ordering compares starts only, and merging changes end in
     * place on objects already in the list.
     */
    public static class Interval implements Parcelable, Comparable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Parcelable.Creator<Interval> CREATOR = new Parcelable.Creator<Interval>() {
            public ChangeQuickRedirect changeQuickRedirect;

            public Interval[] newArrayOf(int size) {
                return new Interval[size];
            }

            public Interval fromParcel(Parcel parcel) {
                Object[] params = {parcel};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                return PatchProxy.isSupport(params, this, redirect, false, "40cb16a5bba3e97367b44766ef6fcd7f", 4611686018427387904L) ? (Interval) PatchProxy.accessDispatch(params, this, redirect, false, "40cb16a5bba3e97367b44766ef6fcd7f") : new Interval(parcel);
            }

            @Override // android.os.Parcelable.Creator
            public Interval createFromParcel(Parcel parcel) {
                return fromParcel(parcel);
            }

            @Override // android.os.Parcelable.Creator
            public Interval[] newArray(int size) {
                return newArrayOf(size);
            }
        };
        public int end;
        public int start;

        @Override // java.lang.Comparable
        public int compareTo(Object obj) {
            // Throws ClassCastException for any argument that is not an Interval.
            return compareStart((Interval) obj);
        }

        @Override // android.os.Parcelable
        public int describeContents() {
            return 0;
        }

        public Interval(int start, int end) {
            Object[] params = {new Integer(start), new Integer(end)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(params, this, redirect, false, "674a4c006dc4c06b92fdf3e531a486fc", 4611686018427387904L)) {
                PatchProxy.accessDispatch(params, this, redirect, false, "674a4c006dc4c06b92fdf3e531a486fc");
                return;
            }
            this.start = start;
            this.end = end;
        }

        public Interval(Parcel parcel) {
            Object[] params = {parcel};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(params, this, redirect, false, "4e589c6386829474382c1542ecac6932", 4611686018427387904L)) {
                PatchProxy.accessDispatch(params, this, redirect, false, "4e589c6386829474382c1542ecac6932");
                return;
            }
            this.start = parcel.readInt();
            this.end = parcel.readInt();
        }

        public int length() {
            // Both ends are inclusive, hence the + 1: [10, 19] holds 10 bytes.
            return (this.end - this.start) + 1;
        }

        @Override // java.lang.Object
        public String toString() {
            Object[] params = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(params, this, redirect, false, "b37f3f073b69300a69055cc1b14a8ddb", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(params, this, redirect, false, "b37f3f073b69300a69055cc1b14a8ddb");
            }
            // The hash code tells apart two instances that hold the same bounds in log output.
            return "Interval@" + hashCode() + "=[" + this.start + "," + this.end + "]";
        }

        @Override // android.os.Parcelable
        public void writeToParcel(Parcel parcel, int flags) {
            Object[] params = {parcel, new Integer(flags)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(params, this, redirect, false, "9610fe3b479d2853bc319f45c635c331", 4611686018427387904L)) {
                PatchProxy.accessDispatch(params, this, redirect, false, "9610fe3b479d2853bc319f45c635c331");
                return;
            }
            // The order start then end must match what the Parcel constructor reads.
            parcel.writeInt(this.start);
            parcel.writeInt(this.end);
        }

        public int compareStart(Interval interval) {
            // Ends are ignored, so [5, 9] and [5, 30] compare as equal and Collections.sort keeps
            // their existing relative order.
            return this.start - interval.start;
        }
    }

    public FileCacheIndex(int sourceLength) {
        Object[] params = {new Integer(sourceLength)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "b3c401158d660015103802f9bb6c6290", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "b3c401158d660015103802f9bb6c6290");
            return;
        }
        this.intervals = new LinkedList<>();
        this.sourceLength = sourceLength;
    }

    public FileCacheIndex(Parcel parcel) {
        Object[] params = {parcel};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(params, this, redirect, false, "4d87747d5d8c382245cca957154532b7", 4611686018427387904L)) {
            // The length is read before the list because writeToParcel writes it first; changing
            // one order without the other corrupts both values.
            this.intervals = new LinkedList<>();
            this.sourceLength = parcel.readInt();
            parcel.readTypedList(this.intervals, Interval.CREATOR);
            Logger2.log("FileCacheIndex", "Create from Parcel: sourceLength=" + this.sourceLength + " " + describeIntervals());
            return;
        }
        PatchProxy.accessDispatch(params, this, redirect, false, "4d87747d5d8c382245cca957154532b7");
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        Object[] params = {parcel, new Integer(flags)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "aecb600ba96bff2138836837b765ee52", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "aecb600ba96bff2138836837b765ee52");
            return;
        }
        parcel.writeInt(this.sourceLength);
        parcel.writeTypedList(this.intervals);
        Logger2.log("FileCacheIndex", "write To Parcel: sourceLength=" + this.sourceLength + " " + describeIntervals());
    }

    public synchronized void addInterval(Interval interval) {
        Object[] params = {interval};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(params, this, redirect, false, "3a37b45757941b9fc5203e08ceffb8e5", 4611686018427387904L)) {
            // The new interval is appended and the whole list is then rebuilt; the caller's
            // Interval object may end up inside the new list with a widened end, or be absorbed
            // into an earlier range and left out.
            this.intervals.add(interval);
            this.intervals = mergeIntervals();
        } else {
            PatchProxy.accessDispatch(params, this, redirect, false, "3a37b45757941b9fc5203e08ceffb8e5");
        }
    }

    // Sorts the intervals and joins overlapping or adjacent ones.
    private synchronized LinkedList<Interval> mergeIntervals() {
        // The range most recently added to merged; any later range that touches it is folded into
        // it.
        Interval last = null;
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "6648d6b1c5e91060cfedf3a8766729d1", 4611686018427387904L)) {
            return (LinkedList) PatchProxy.accessDispatch(params, this, redirect, false, "6648d6b1c5e91060cfedf3a8766729d1");
        }
        LinkedList<Interval> merged = new LinkedList<>();
        // An empty or missing list yields a fresh empty list rather than null.
        if ((this.intervals == null) || (this.intervals.size() < 1)) {
            return merged;
        }
        // Sorting the stored list in place by start is what lets a single forward pass find every
        // overlap.
        Collections.sort(this.intervals);
        for (Interval current : this.intervals) {
            // The + 1 joins ranges that merely touch: [0, 9] then [10, 19] become [0, 19], while
            // [0, 9] then [11, 19] stay apart because byte 10 is missing.
            if (last != null && last.end + 1 >= current.start) {
                // A range wholly inside last, such as [5, 8] after [0, 20], leaves last unchanged
                // and is dropped.
                if (last.end < current.end) {
                    last.end = current.end;
                }
            } else {
                merged.add(current);
                last = current;
            }
        }
        return merged;
    }

    /**
     * Returns the first range whose end lies strictly past offset, which may start before offset;
     * with [0, 9] and [20, 29], offset 5 gives [0, 9] and offset 9 gives [20, 29]. The stored
     * object is returned, so changing it changes the index.
     */
    public synchronized Interval findIntervalAfter(int offset) {
        Object[] params = {new Integer(offset)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "ce62a54b0423c8890c4c768ac738b249", 4611686018427387904L)) {
            return (Interval) PatchProxy.accessDispatch(params, this, redirect, false, "ce62a54b0423c8890c4c768ac738b249");
        }
        if ((this.intervals == null) || (this.intervals.size() < 1)) {
            return null;
        }
        for (Interval interval : this.intervals) {
            if (interval.end > offset) {
                return interval;
            }
        }
        return null;
    }

    // Returns the first uncached range at or after the offset, or null if there is none.
    public synchronized Interval findHole(int offset) {
        Interval interval;
        Interval hole;
        Object[] params = {new Integer(offset)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "556c549e0fff4a322d6e1e5b18272608", 4611686018427387904L)) {
            return (Interval) PatchProxy.accessDispatch(params, this, redirect, false, "556c549e0fff4a322d6e1e5b18272608");
        }
        // An offset at or past the end has nothing left to fetch.
        if (offset >= this.sourceLength) {
            return null;
        }
        if ((this.intervals == null) || (this.intervals.size() < 1)) {
            Logger2.log("FileCacheIndex", "intervals == null || intervals.size() < 1");
            // With nothing cached, everything from the offset to the end of the source is returned.
            return new Interval(Math.max(offset, 0), this.sourceLength - 1);
        }
        Logger2.log("FileCacheIndex", "offset=" + offset);
        // End of the last range starting at or before offset; -1 means no such range, so cachedEnd
        // + 1 is 0.
        int cachedEnd = -1;
        for (Interval current : this.intervals) {
            Logger2.log("FileCacheIndex", "current " + current.toString());
            // Example with sourceLength 100 and ranges [0, 9], [20, 29]: offset 5 sets cachedEnd
            // to 9, then [20, 29] starts after 5 and the hole is [max(5, 10), 19] = [10, 19];
            // offset 15 gives [15, 19].
            if (current.start <= offset) {
                cachedEnd = current.end;
            } else {
                return new Interval(Math.max(offset, cachedEnd + 1), current.start - 1);
            }
        }
        // With no range starting after offset, the hole runs to the end of the source unless the
        // last range reaches it; in the example above offset 25 gives [30, 99].
        hole = cachedEnd < this.sourceLength - 1 ? new Interval(Math.max(offset, cachedEnd + 1), this.sourceLength - 1) : null;
        interval = hole;
        return interval;
    }

    /**
     * True only when one stored range covers every byte from offset to offset + length - 1;
     * because ranges are merged, a request spanning two of them must cross a gap.
     */
    public synchronized boolean hasRange(int offset, int length) {
        Object[] params = {new Integer(offset), new Integer(length)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "827d814f5dcb87849c9225d6607c39ff", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(params, this, redirect, false, "827d814f5dcb87849c9225d6607c39ff")).booleanValue();
        }
        if ((this.intervals == null) || (this.intervals.size() < 1)) {
            return false;
        }
        for (Interval interval : this.intervals) {
            // Ranges are sorted, so once one starts past offset no later one can contain offset:
            // with [0, 9] and [20, 29], offset 12 stops here with false.
            if (interval.start > offset) {
                return false;
            }
            // A range that ends before offset can still pass this test only if it also ends at or
            // past the requested end; for offset 22 and length 5 the range [20, 29] gives 29 >=
            // 26, so true.
            if (interval.end >= (offset + length) - 1) {
                return true;
            }
        }
        return false;
    }

    public synchronized boolean isComplete() {
        boolean complete = false;
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "4987a8726bd2dc97335b343bf0a34f4e", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(params, this, redirect, false, "4987a8726bd2dc97335b343bf0a34f4e")).booleanValue();
        }
        // Merging turns full coverage into exactly one range [0, sourceLength - 1]; several
        // ranges, or one falling short at either end, count as incomplete.
        if (this.intervals.size() == 1 && this.intervals.get(0).start == 0 && this.intervals.get(0).end == this.sourceLength - 1) {
            complete = true;
        }
        return complete;
    }

    /**
     * Builds the text logged when the index is written to or read from a Parcel.
     */
    private synchronized String describeIntervals() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "3ce8b209e4eb3dce9266001dbf143c3a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(params, this, redirect, false, "3ce8b209e4eb3dce9266001dbf143c3a");
        }
        if (this.intervals == null) {
            return "intervals == null";
        }
        // Each range is printed as [start,end] followed by a space.
        if (!(this.intervals.size() < 1)) {
            StringBuilder sb = new StringBuilder("intervals:");
            for (Interval interval : this.intervals) {
                sb.append("[" + interval.start + "," + interval.end + "] ");
            }
            return sb.toString();
        }
        return "intervals.size() < 1";
    }
}

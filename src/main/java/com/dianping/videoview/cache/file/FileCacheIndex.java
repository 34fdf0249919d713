/*
 * Records which positions of a source, numbered 0 to sourceLength - 1, are held, as a list of
 * inclusive intervals kept sorted by start and merged. addInterval appends a range and rebuilds
 * the list by sorting and merging. The query methods walk that list in start order to find the
 * next held interval, the next missing gap, whether a range is fully held, or whether the whole
 * source is held. The index travels through an Android Parcel as sourceLength followed by the
 * interval list. Most methods first ask PatchProxy.isSupport and, when it agrees, return
 * PatchProxy.accessDispatch instead of running their own body.
 */
package com.dianping.videoview.cache.file;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.videoview.utils.LogUtil2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

public class FileCacheIndex implements Parcelable {
    /**
     * Lets Android rebuild an index from a Parcel through the Parcel constructor; newArray only
     * allocates an empty array.
     */
    public static final Creator<FileCacheIndex> CREATOR = new Creator<FileCacheIndex>() {
        public FileCacheIndex createFromParcel(Parcel parcel) {
            Object[] args = new Object[]{parcel};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            return PatchProxy.isSupport(args, this, redirect, false, "fe69b983ab56c206cd8a35ba7ea70dd2", 4611686018427387904L) ? (FileCacheIndex)PatchProxy.accessDispatch(args, this, redirect, false, "fe69b983ab56c206cd8a35ba7ea70dd2") : new FileCacheIndex(parcel);
        }

        public FileCacheIndex[] newArray(int size) {
            return new FileCacheIndex[size];
        }
    };
    /**
     * Shared by every instance and passed to PatchProxy.isSupport and PatchProxy.accessDispatch at
     * the top of the methods below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Sorted by start and free of overlapping or touching neighbours after each addInterval;
     * findIntervalAfter, findGapAt, isCached and isComplete rely on this order.
     */
    private LinkedList<FileCacheIndex.Interval> intervals;
    /**
     * The last valid position is sourceLength - 1, which is where findGapAt ends its trailing gap
     * and where isComplete expects the single interval to end.
     */
    private int sourceLength;

    public FileCacheIndex(int sourceLength) {
        Object[] args = new Object[]{sourceLength};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "580434976b3a2363f4220ec309c0429d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "580434976b3a2363f4220ec309c0429d");
        } else {
            this.intervals = new LinkedList();
            this.sourceLength = sourceLength;
        }
    }

    public FileCacheIndex(Parcel parcel) {
        Object[] args = new Object[]{parcel};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "154057c1c788c66a16df508e279fc263", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "154057c1c788c66a16df508e279fc263");
        } else {
            this.intervals = new LinkedList();
            // The read order must match writeToParcel: sourceLength first, then the typed interval
            // list, which is taken as written and not re-merged.
            this.sourceLength = parcel.readInt();
            parcel.readTypedList(this.intervals, FileCacheIndex.Interval.CREATOR);
            LogUtil2.debug("FileCacheIndex", "Create from Parcel: sourceLength=" + this.sourceLength + " " + this.intervalsToString());
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Object[] args = new Object[]{parcel, flags};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "cdb0d4e6131c1ef0e2d598ceec0d013f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "cdb0d4e6131c1ef0e2d598ceec0d013f");
        } else {
            parcel.writeInt(this.sourceLength);
            parcel.writeTypedList(this.intervals);
            LogUtil2.debug("FileCacheIndex", "write To Parcel: sourceLength=" + this.sourceLength + " " + this.intervalsToString());
        }
    }

    /**
     * Appending alone would leave the list unsorted, so the whole list is rebuilt at once;
     * duplicates and overlaps collapse into one interval.
     */
    public synchronized void addInterval(FileCacheIndex.Interval interval) {
        Object[] args = new Object[]{interval};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "07aa6fee4c2142e165a10cd3026af50c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "07aa6fee4c2142e165a10cd3026af50c");
        } else {
            this.intervals.add(interval);
            this.intervals = this.mergeIntervals();
        }
    }

    /**
     * Sorts intervals in place by start, then folds each interval into the last kept one when it
     * overlaps or touches it; for example [20,29], [0,9], [10,15] sorts to [0,9], [10,15], [20,29]
     * and merges to [0,15], [20,29]. An empty list gives an empty list.
     */
    private synchronized LinkedList<FileCacheIndex.Interval> mergeIntervals() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ff6c974b2522e6c7fe4482a2d8f3850f", 4611686018427387904L)) {
            return (LinkedList)PatchProxy.accessDispatch(args, this, redirect, false, "ff6c974b2522e6c7fe4482a2d8f3850f");
        } else {
            LinkedList<FileCacheIndex.Interval> merged = new LinkedList<>();
            if (this.intervals != null && this.intervals.size() >= 1) {
                Collections.sort(this.intervals);
                FileCacheIndex.Interval previous = null;

                for (FileCacheIndex.Interval current : this.intervals) {
                    // Overlapping or adjacent intervals extend the previous one
                    if (previous != null && previous.end + 1 >= current.start) {
                        if (previous.end < current.end) {
                            // The kept Interval object is widened in place, so an Interval passed
                            // earlier to addInterval can itself change.
                            previous.end = current.end;
                        }
                        continue;
                    }

                    // The kept intervals are the same objects as in the old list, not copies.
                    merged.add(current);
                    previous = current;
                }
                return merged;
            } else {
                return merged;
            }
        }
    }

    /**
     * Returns the first interval in start order whose end is past offset, which either contains
     * offset or starts after it; with [0,9] and [20,29], offset 5 gives [0,9] and offset 9 gives
     * [20,29]. It returns null when nothing ends past offset.
     */
    public synchronized FileCacheIndex.Interval findIntervalAfter(int offset) {
        Object[] args = new Object[]{offset};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "96ba5cf4b2ddb55b015b6f4e01a00668", 4611686018427387904L)) {
            return (FileCacheIndex.Interval)PatchProxy.accessDispatch(args, this, redirect, false, "96ba5cf4b2ddb55b015b6f4e01a00668");
        } else if (this.intervals != null && this.intervals.size() >= 1) {
            Iterator iterator = this.intervals.iterator();

            FileCacheIndex.Interval interval;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                interval = (FileCacheIndex.Interval)iterator.next();
            } while(interval.end <= offset);

            return interval;
        } else {
            return null;
        }
    }

    /**
     * Returns the first run of missing positions at or after offset, or null when offset is past
     * the end or nothing is missing from there on. With sourceLength 100 and [0,9], [20,29] held,
     * offset 5 gives [10,19], offset 25 gives [30,99] and offset 40 gives [40,99].
     */
    public synchronized FileCacheIndex.Interval findGapAt(int offset) {
        Object[] args = new Object[]{offset};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b7cc56af3ab060e3e5e35debe9484965", 4611686018427387904L)) {
            return (FileCacheIndex.Interval)PatchProxy.accessDispatch(args, this, redirect, false, "b7cc56af3ab060e3e5e35debe9484965");
        } else if (offset >= this.sourceLength) {
            return null;
        } else if (this.intervals != null && this.intervals.size() >= 1) {
            int previousEnd = -1;
            LogUtil2.debug("FileCacheIndex", "offset=" + offset);

            FileCacheIndex.Interval interval;
            // previousEnd starts at -1 so that previousEnd + 1 is 0 before any interval has been
            // passed.
            for(Iterator iterator = this.intervals.iterator(); iterator.hasNext(); previousEnd = interval.end) {
                interval = (FileCacheIndex.Interval)iterator.next();
                LogUtil2.debug("FileCacheIndex", "current " + interval.toString());
                if (interval.start > offset) {
                    // Taking the larger of offset and previousEnd + 1 keeps the gap from starting
                    // inside the interval that holds offset.
                    return new FileCacheIndex.Interval(Math.max(offset, previousEnd + 1), interval.start - 1);
                }
            }

            // Past the last interval, the gap runs to the end of the source unless that interval
            // already reaches sourceLength - 1.
            return previousEnd < this.sourceLength - 1 ? new FileCacheIndex.Interval(Math.max(offset, previousEnd + 1), this.sourceLength - 1) : null;
        } else {
            LogUtil2.debug("FileCacheIndex", "intervals == null || intervals.size() < 1");
            // With nothing cached, everything from offset to the end of the source is one gap.
            return new FileCacheIndex.Interval(Math.max(offset, 0), this.sourceLength - 1);
        }
    }

    /**
     * True only when one interval covers offset through offset + length - 1. Because the list is
     * merged, a range that crosses a gap is false: with [0,9] and [20,29], offset 5 length 5 is
     * true, but offset 8 length 5 fails because [0,9] ends before 12 and [20,29] starts after 8.
     */
    public synchronized boolean isCached(int offset, int length) {
        Object[] args = new Object[]{new Integer(offset), new Integer(length)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "9b7b426325b1191aef7bb02366b661ca", 4611686018427387904L)) {
            return (Boolean)PatchProxy.accessDispatch(args, this, redirect, false, "9b7b426325b1191aef7bb02366b661ca");
        } else if (this.intervals != null && this.intervals.size() >= 1) {
            Iterator iterator = this.intervals.iterator();

            FileCacheIndex.Interval interval;
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                interval = (FileCacheIndex.Interval)iterator.next();
                // Intervals are sorted by start, so once one starts after offset no later interval
                // can cover it.
                if (interval.start > offset) {
                    return false;
                }
            } while(interval.end < offset + length - 1);

            return true;
        } else {
            return false;
        }
    }

    /**
     * Merging collapses a fully held source into one interval, so completeness is exactly one
     * interval spanning 0 to sourceLength - 1.
     */
    public synchronized boolean isComplete() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, this, redirect, false, "959ad3d1f7d0de6c0c08ed71d8e62d1d", 4611686018427387904L) ? (Boolean)PatchProxy.accessDispatch(args, this, redirect, false, "959ad3d1f7d0de6c0c08ed71d8e62d1d") : this.intervals.size() == 1 && ((FileCacheIndex.Interval)this.intervals.get(0)).start == 0 && ((FileCacheIndex.Interval)this.intervals.get(0)).end == this.sourceLength - 1;
    }

    /**
     * Builds the text used in the debug logs, such as "intervals:[0,9] [20,29] ".
     */
    private synchronized String intervalsToString() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "730c5e760e9f8f39cf68f082713060ba", 4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(args, this, redirect, false, "730c5e760e9f8f39cf68f082713060ba");
        } else if (this.intervals == null) {
            return "intervals == null";
        } else if (this.intervals.size() < 1) {
            return "intervals.size() < 1";
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append("intervals:");

            for(Iterator iterator = this.intervals.iterator(); iterator.hasNext(); builder.append("] ")) {
                FileCacheIndex.Interval interval = (FileCacheIndex.Interval)iterator.next();
                builder.append("[");
                builder.append(interval.start);
                builder.append(",");
                builder.append(interval.end);
            }

            return builder.toString();
        }
    }

    /**
     * A range with both ends inclusive, ordered by start so that Collections.sort in
     * mergeIntervals can sort the index list.
     */
    public static class Interval implements Parcelable, Comparable {
        public static final Creator<FileCacheIndex.Interval> CREATOR = new Creator<FileCacheIndex.Interval>() {
            public FileCacheIndex.Interval createFromParcel(Parcel parcel) {
                Object[] args = new Object[]{parcel};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                return PatchProxy.isSupport(args, this, redirect, false, "6b7c39affb69d46ca67ea2942ac487c6", 4611686018427387904L) ? (FileCacheIndex.Interval)PatchProxy.accessDispatch(args, this, redirect, false, "6b7c39affb69d46ca67ea2942ac487c6") : new FileCacheIndex.Interval(parcel);
            }

            public FileCacheIndex.Interval[] newArray(int size) {
                return new FileCacheIndex.Interval[size];
            }
        };
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Public and mutable; mergeIntervals changes end directly when it joins intervals.
         */
        public int end;
        public int start;

        public Interval(int start, int end) {
            Object[] args = new Object[]{start, end};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "885689877a8da6ec1ba7b47f7bca9a1b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "885689877a8da6ec1ba7b47f7bca9a1b");
            } else {
                this.start = start;
                this.end = end;
            }
        }

        public Interval(Parcel parcel) {
            Object[] args = new Object[]{parcel};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "a7e43af916e0bd59b46e2b0b53bbd4d8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "a7e43af916e0bd59b46e2b0b53bbd4d8");
            } else {
                // Reads start and then end, matching the order writeToParcel writes them.
                this.start = parcel.readInt();
                this.end = parcel.readInt();
            }
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel parcel, int flags) {
            Object[] args = new Object[]{parcel, flags};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "2b0407819faf80c66a759357a06f125c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "2b0407819faf80c66a759357a06f125c");
            } else {
                parcel.writeInt(this.start);
                parcel.writeInt(this.end);
            }
        }

        public int length() {
            // Both ends count, so [10,19] has length 10.
            return this.end - this.start + 1;
        }

        public int compareTo(Object other) {
            return this.compareStart((FileCacheIndex.Interval)other);
        }

        public int compareStart(FileCacheIndex.Interval other) {
            // The sign of the difference gives the order, and equal starts compare as 0.
            return this.start - other.start;
        }

        public String toString() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            return PatchProxy.isSupport(args, this, redirect, false, "06f8282acbdd6cc8b83d08b5615ebde3", 4611686018427387904L) ? (String)PatchProxy.accessDispatch(args, this, redirect, false, "06f8282acbdd6cc8b83d08b5615ebde3") : "Interval@" + this.hashCode() + "=[" + this.start + "," + this.end + "]";
        }
    }
}

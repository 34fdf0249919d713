/*
 * Counts how many times a layout shift has been recorded and keeps the before and after rectangles
 * of the three most recent shifts. The constructor records the first shift, countLS records each
 * later one and drops the oldest pair once three are held, and compareTo orders instances by count
 * from highest to lowest.
 */
package com.meituan.android.common.weaver.impl.natives.matchers;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.Pair;

import java.util.LinkedList;

public class LayoutShiftInfo implements Comparable<LayoutShiftInfo> {
    private int lsCount;
    private LinkedList<Pair<Rect,Rect>> lsCoordinates; //布局变化的坐标列表(before,after)，记录3次

    public LayoutShiftInfo(@NonNull Rect originRect,@NonNull Rect lsRect) {
        lsCount = 1;
        lsCoordinates = new LinkedList();
        lsCoordinates.addLast(new Pair(originRect,lsRect));
    }

    //计数+1
    public void countLS(@NonNull Rect originRect,@NonNull Rect lsRect) {
        lsCount++;
        // Trimming to two before appending keeps the list at three at most; on the fourth call,
        // size 3 drops to 2 and then goes back to 3.
        while (lsCoordinates.size()>=3) {
            lsCoordinates.removeFirst();
        }
        lsCoordinates.addLast(new Pair(originRect,lsRect));
    }

    /**
     * Descending order: this count 5 against another count 2 returns -3, so the more frequent
     * shift sorts first.
     */
    @Override
    public int compareTo(LayoutShiftInfo another) {
        //降序排序
        return another.lsCount - this.lsCount ;
    }

    @Override
    @NonNull
    public String toString() {
        return new StringBuilder()
                .append("{")
                .append("lsCount:")
                .append(lsCount)
                .append(", lsCoordinates:")
                .append(lsCoordinates)
                .append("}")
                .toString();
    }

    public int getLSCount() {
        return lsCount;
    }

    public LinkedList<Pair<Rect, Rect>> getLSCoordinates() {
        return lsCoordinates;
    }
}

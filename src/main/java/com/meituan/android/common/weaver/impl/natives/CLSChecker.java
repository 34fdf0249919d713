/*
 * Decides when a page's layout has settled by measuring layout shift over a series of back-to-back
 * time windows. setStartPoint places the windows from a start time. Each check call snapshots the
 * visible view tree with getViewRect, scores the movement since the previous snapshot with
 * calculateLS, and adds that score to the window containing the current time. A window whose score
 * passes the threshold restarts every window at that moment, so the page counts as stable only
 * once a full run of windows ends with none above the threshold. The previous snapshot lives in
 * lastViewCoordinate between calls, and check relies on setStartPoint having placed the windows
 * first.
 */
package com.meituan.android.common.weaver.impl.natives;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.common.weaver.impl.RemoteConfig;
import com.meituan.android.common.weaver.impl.utils.DisplayUtil;
import com.meituan.android.common.weaver.impl.utils.FFPDebugger;
import com.meituan.android.common.weaver.impl.utils.Logger;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CLSChecker {
    /**
     * Window length, window count and per-window score limit; the constructor fills them from
     * RemoteConfig and falls back to defaults.
     */
    public int clsCycleLength;
    public int clsCycleNum;
    public double clsCycleThreshold;
    /**
     * Time the current run of windows began, in the same clock as FFPUtil.currentTimeMillis.
     */
    private long startPoint;


    /**
     * One view's hit rectangle, which Android reports in its parent's coordinates, and its visible
     * part in window coordinates, as captured in a single snapshot.
     */
    public static class Coordinate {
        private Rect hitRect;
        private Rect globalVisibleRect;

        public Coordinate(Rect hitRect, Rect globalVisibleRect) {
            this.hitRect = hitRect;
            this.globalVisibleRect = globalVisibleRect;
        }
    }

    private List<CLSCycle> clsCycles;

    /**
     * Any config value at or below zero falls back to a default: 200 per window, 5 windows,
     * threshold 0.02. The window list is sized only here, so checkStable's use of the last element
     * depends on the count being at least 1.
     */
    public CLSChecker() {
        clsCycleLength = RemoteConfig.sConfig.clsCycleLength;
        if (clsCycleLength <= 0) {
            clsCycleLength = 200;
        }
        clsCycleNum = RemoteConfig.sConfig.clsCycleNum;
        if (clsCycleNum <= 0) {
            clsCycleNum = 5;
        }
        clsCycles = new ArrayList<>(clsCycleNum);
        for (int i = 0; i < clsCycleNum; i++) {
            clsCycles.add(new CLSCycle());
        }
        clsCycleThreshold = RemoteConfig.sConfig.clsThreshold;
        if (clsCycleThreshold <= 0) {
            clsCycleThreshold = 0.02d;
        }
    }

    /**
     * Lays the windows end to end and clears their scores. For example, start 1000 and length 200
     * with 5 windows gives 1000–1200, 1200–1400, and so on up to 1800–2000.
     */
    public void setStartPoint(long startPoint) {
        if (FFPDebugger.isDebug()) {
            Logger.getLogger().d("setStartPoint ", startPoint, " ", FFPUtil.formatTimestamp(startPoint));
        }
        this.startPoint = startPoint;
        for (int i = 0; i < clsCycles.size(); i++) {
            CLSCycle clsCycle = clsCycles.get(i);
            clsCycle.beginTime = this.startPoint + i * clsCycleLength;
            clsCycle.endTime = this.startPoint + (i + 1) * clsCycleLength;
            clsCycle.cls = 0;
        }
    }

    /**
     * Snapshot from the previous measurement; each in-window check compares against it and then
     * replaces it.
     */
    private Map<View, Coordinate> lastViewCoordinate;

    /**
     * Takes a baseline snapshot so that the first in-window check can already score movement
     * instead of only storing a snapshot.
     */
    public void initCoordinate(View rootView) {
        Logger.getLogger().d("initCoordinate");
        lastViewCoordinate = getViewRect(rootView);
    }

    public long getStartPoint() {
        return startPoint;
    }

    /**
     * Returns true as soon as checkStable accepts the finished windows; otherwise it scores the
     * current frame and returns false, even when this call triggered a reset.
     */
    public boolean check(@NonNull View rootView) {
        Logger.getLogger().d("cls check ", rootView);
        long checkPoint = FFPUtil.currentTimeMillis();
        if (checkStable(checkPoint)) {
            return true;
        }
        boolean needReset = false;
        for (int i = 0; i < clsCycles.size(); i++) {
            CLSCycle clsCycle = clsCycles.get(i);
            // Windows are treated as (begin, end] and don't overlap, so at most one matches. A
            // time of exactly the start point, or past the last end, falls in none, and such a
            // call neither scores nor updates the snapshot.
            if (checkPoint > clsCycle.beginTime && checkPoint <= clsCycle.endTime) {
                Map<View, Coordinate> viewCoordinate = getViewRect(rootView);
                if (lastViewCoordinate == null) {
                    Logger.getLogger().d("set viewCoordinate");
                    lastViewCoordinate = viewCoordinate;
                } else {
                    Logger.getLogger().d("calculateLS");
                    clsCycle.cls += calculateLS(lastViewCoordinate, viewCoordinate);
                    lastViewCoordinate = viewCoordinate;

                    // One window over the limit is enough to restart the whole run, so later
                    // windows are not scored on this call.
                    if (clsCycle.cls > clsCycleThreshold) {
                        needReset = true;
                        break;
                    }
                }
            }
        }
        Logger.getLogger().d("after cls check");
        logCycles();
        if (needReset) {
            // Restarting at the check time also zeroes every window's score, pushing the earliest
            // possible stable time to checkPoint plus count times length.
            setStartPoint(checkPoint);
        }
        return false;
    }

    private void logCycles() {
        if (!FFPDebugger.isDebug()) {
            return;
        }
        for (int i = 0; i < clsCycles.size(); i++) {
            CLSCycle clsCycle = clsCycles.get(i);
            Logger.getLogger().d("cls cycle ", i, " b ", clsCycle.beginTime, " ", FFPUtil.formatTimestamp(clsCycle.beginTime));
            Logger.getLogger().d("cls cycle ", i, " e ", clsCycle.endTime, " ", FFPUtil.formatTimestamp(clsCycle.endTime));
            Logger.getLogger().d("cls cycle ", i, " cls ", clsCycle.cls);
        }
    }

    /**
     * Reports false while the current time is at or before the last window's end (2000 in the
     * setStartPoint example), then true unless some window's score exceeds the threshold.
     */
    public boolean checkStable(long checkPoint) {
        if (FFPDebugger.isDebug()) {
            Logger.getLogger().d("checkStable at ", checkPoint, " ", FFPUtil.formatTimestamp(checkPoint));
        }
        logCycles();
        if (checkPoint <= clsCycles.get(clsCycles.size() - 1).endTime) {
            Logger.getLogger().d("current is before cls cycle end, page not stable");
            return false;
        }
        boolean ret = true;
        for (int i = 0; i < clsCycles.size(); i++) {
            CLSCycle clsCycle = clsCycles.get(i);
            if (clsCycle.cls > clsCycleThreshold) {
                ret = false;
                break;
            }
        }
        Logger.getLogger().d("page stable:", ret);
        return ret;
    }

    /**
     * Walks the view tree depth first, with linkedList used as a stack, and maps each visible view
     * to its rectangles. A view that isn't eyeable or has no visible part is left out together
     * with its whole subtree, because its children are never pushed. If the root itself fails the
     * check, the result is an empty map.
     */
    private Map<View, Coordinate> getViewRect(View rootView) {
        long start = FFPUtil.currentTimeMillis();
        Map<View, Coordinate> coordinateMap = new HashMap<>();
        if (!FFPUtil.eyeable(rootView, true)) {
            Logger.getLogger().d("root view is not eyeable");
            return coordinateMap;
        }
        // 遍历view树，过滤掉不可见的节点
        LinkedList<View> linkedList = new LinkedList<>();
        // 先压栈rootView
        linkedList.push(rootView);
        // 当栈不空时，弹出栈顶节点，记录其坐标，压入其子节点并重复循环
        long getGlobalVisibleRectCost = 0;
        int getGlobalVisibleRectCallCount = 0;

        while (linkedList.size() > 0) {
            View node = linkedList.pop();
            if (!FFPUtil.eyeable(node)) {
                continue;
            }
            Rect globalVisibleRect = new Rect();
            long getGlobalVisibleRectStart = FFPUtil.currentTimeMillis();
            boolean getGlobalVisibleRect = node.getGlobalVisibleRect(globalVisibleRect);
            getGlobalVisibleRectCost += (FFPUtil.currentTimeMillis() - getGlobalVisibleRectStart);
            getGlobalVisibleRectCallCount++;
            if (!getGlobalVisibleRect) {
                continue;
            }
            Rect hitRect = new Rect();
            node.getHitRect(hitRect);
            if (FFPDebugger.isDebug()) {
                Logger.getLogger().d(getViewInfo(node), ", globalVisibleRect:", globalVisibleRect, ", hitRect:", hitRect);
            }
            // The key is the view object itself, which lets calculateLS match the same view
            // between two snapshots.
            coordinateMap.put(node, new Coordinate(hitRect, globalVisibleRect));
            if (!(node instanceof ViewGroup)) {
                continue;
            }
            ViewGroup viewGroup = (ViewGroup) node;
            // Children are pushed last to first so that child 0 is popped and visited first.
            for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
                View childAt = viewGroup.getChildAt(i);
                if (FFPUtil.eyeable(node)) {
                    linkedList.push(childAt);
                }
            }
        }
        long cost = FFPUtil.currentTimeMillis() - start;
        Logger.getLogger().d("getViewRect visible view count:", coordinateMap.size(), ", cost:", cost);
        Logger.getLogger().d("getGlobalVisibleRect apiCount:", getGlobalVisibleRectCallCount, ", apiCost:", getGlobalVisibleRectCost);
        return coordinateMap;
    }

    /**
     * Scores how far views moved between two snapshots. Only views present in both are compared.
     * The score is the union area of the moved views' old and new visible rectangles, as a share
     * of the screen, times the largest single move as a share of screen width or height. It
     * returns 0 when either map is empty or nothing moved.
     */
    private double calculateLS(Map<View, Coordinate> lastCoordinate, Map<View, Coordinate> currentCoordinate) {
        if (lastCoordinate == null || lastCoordinate.size() == 0) {
            return 0;
        }
        if (currentCoordinate == null || currentCoordinate.size() == 0) {
            return 0;
        }
        Rect maxRect = null;
        double maxDistanceFraction = 0;
        Context context = null;
        int width = 0;
        int height = 0;
        int area = 0;
        for (Map.Entry<View, Coordinate> entry : lastCoordinate.entrySet()) {
            if (!currentCoordinate.containsKey(entry.getKey())) {
                continue;
            }
            Coordinate last = entry.getValue();
            Coordinate current = currentCoordinate.get(entry.getKey());
            // TODO: 从hitRect中过滤掉同心缩放的场景，这里暂时不处理一个元素宽或者高的变化
            if ((last.hitRect.left == current.hitRect.left &&
                    last.hitRect.top == current.hitRect.top) ||
                    (last.hitRect.right == current.hitRect.right &&
                    last.hitRect.top == current.hitRect.top) ||
                    ((last.hitRect.left + last.hitRect.right) / 2 == (current.hitRect.left + current.hitRect.right) / 2
                            && (last.hitRect.top + last.hitRect.bottom) / 2 == (current.hitRect.top + current.hitRect.bottom) / 2)) {
                // A view is not counted when its hit rectangle keeps the same top-left, the same
                // top-right, or the same centre (rounded by integer halving). This treats size
                // changes anchored at those points as no shift.
                continue;
            }
            // 过滤出来位移的元素，这里有效的rect为globalVisibleRect
            Rect rect = current.globalVisibleRect;
            Rect lastRect = last.globalVisibleRect;
            // 左上角位置未变化则视为没有位移
            if (lastRect.left == rect.left && lastRect.top == rect.top) {
                continue;
            }
            if (FFPDebugger.isDebug()) {
                Logger.getLogger().d(getViewInfo(entry.getKey()));
                Logger.getLogger().d("lastRect:", lastRect);
                Logger.getLogger().d("currentRect:", rect);
            }
            // Screen size is read once, from the first view that actually moved, so no display
            // lookup happens when nothing shifted.
            if (context == null) {
                context = entry.getKey().getContext();
                width = DisplayUtil.getScreenWidth(context);
                height = DisplayUtil.getScreenHeight(context);
                area = width * height;
                Logger.getLogger().d("screenWidth:", width, ", screenHeight:", height, ", screenArea:", area);
            }

            // maxRect grows into the bounding box that covers the old and new visible rectangles
            // of every moved view.
            if (maxRect == null) {
                maxRect = new Rect();
                maxRect.left = Math.min(lastRect.left, rect.left);
                maxRect.top = Math.min(lastRect.top, rect.top);
                maxRect.right = Math.max(lastRect.right, rect.right);
                maxRect.bottom = Math.max(lastRect.bottom, rect.bottom);
            } else {
                maxRect.left = Math.min(maxRect.left, Math.min(lastRect.left, rect.left));
                maxRect.top = Math.min(maxRect.top, Math.min(lastRect.top, rect.top));
                maxRect.right = Math.max(maxRect.right, Math.max(lastRect.right, rect.right));
                maxRect.bottom = Math.max(maxRect.bottom, Math.max(lastRect.bottom, rect.bottom));
            }

            // TODO: 简单的取相差距离，这里不好确定一个元素位移的方向，实际上最大位移距离应该取对角线的距离
            double widthDistance = Math.abs(rect.left - lastRect.left);
            double heightDistance = Math.abs(rect.top - lastRect.top);
            // The horizontal move is scaled by screen width and the vertical move by screen
            // height, and the larger of the two is kept. Across views only the largest value
            // survives.
            double max = Math.max(widthDistance / width, heightDistance / height);
            maxDistanceFraction = Math.max(maxDistanceFraction, max);
        }
        Logger.getLogger().d("maxRect:", maxRect);
        if (maxRect == null) {
            return 0;
        }

        // Example: on a 1000 by 2000 screen, a view moving from (0,0,500,100) to (0,100,500,200)
        // gives a union of 500 by 200. That is 100000 / 2000000 = 0.05 of the screen, and the
        // distance share is 100 / 2000 = 0.05, so the score is 0.0025, below the default 0.02.
        double impactFraction = 1.0 * (maxRect.right - maxRect.left) * (maxRect.bottom - maxRect.top) / area;
        double ls = impactFraction * maxDistanceFraction;
        Logger.getLogger().d("impactFraction:", impactFraction, ", distanceFraction:", maxDistanceFraction, ", ls:", ls);
        return ls;
    }

    /**
     * Builds debug text for a view: its text for a TextView, its drawable for an ImageView, and
     * "null" as the detail for any other view.
     */
    private String getViewInfo(View view) {
        StringBuilder info = new StringBuilder();
        info.append("view:").append(view.toString());
        Object detail = null;
        if (view instanceof TextView) {
            detail = ((TextView) view).getText();
        } else if (view instanceof ImageView) {
            detail = ((ImageView) view).getDrawable();
        }
        info.append(", info:").append(detail);
        return info.toString();
    }

}

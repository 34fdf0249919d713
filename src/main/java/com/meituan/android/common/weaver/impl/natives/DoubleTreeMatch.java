/*
 * Indexes the views of one screen in two ways so that a view from another capture can be matched
 * to its closest counterpart. Every inserted view goes into a QuadTree by position, and views that
 * carry text or an image source are also grouped in a map by that content. retrieveClosest asks
 * both indexes and keeps the candidate whose rect scores lower by getDistance, or falls back to
 * whichever index answered. Callers build the object with the root coordinate, insert views, then
 * query; clear empties both indexes and the debug tallies so the object can be refilled. Each
 * method first checks PatchProxy.isSupport, and when that reports true it returns
 * PatchProxy.accessDispatch's result instead of running its own body.
 */
package com.meituan.android.common.weaver.impl.natives;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.common.weaver.impl.utils.FFPDebugger;
import com.meituan.android.common.weaver.impl.utils.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoubleTreeMatch {
    private static final String TAG = "DoubleTreeMatch";
    public static ChangeQuickRedirect changeQuickRedirect;

    private QuadTree viewQuadTree = null; // 负责位置的检索
    private Map<String, List<Item>> infoViewMap = new HashMap<>(); // View相关的关键信息
    /**
     * Debug-only tallies updated in retrieveClosest. totalCount counts queries that returned a
     * result, and matchCount counts those whose result shares the query's non-empty content; clear
     * resets both.
     */
    private int matchCount = 0;
    private int totalCount = 0;

    /**
     * One entry in a content group of infoViewMap. It keeps the view together with the coordinate
     * it was inserted with, so getDistance can compare rects later without asking the view again.
     */
    public static class Item {
        public static ChangeQuickRedirect changeQuickRedirect;
        public View view;
        public CLSChecker.Coordinate coordinate;

        public Item(View view, CLSChecker.Coordinate coordinate) {
            this.view = view;
            this.coordinate = coordinate;
        }
    }

    public DoubleTreeMatch(View rootView, CLSChecker.Coordinate coordinate) {
        Object[] os = {rootView, coordinate};
        ChangeQuickRedirect changeQuickRedirect = DoubleTreeMatch.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "29390b8796a5e3e00c18e4800e3110bb",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "29390b8796a5e3e00c18e4800e3110bb");
            return;
        }
        // The quad tree's bounds come from the root coordinate's hitRect, so coordinate must be
        // non-null here, and every later insert and query is placed in that space.
        this.viewQuadTree = new QuadTree(0, coordinate.hitRect);
    }

    /**
     * Builds the content key used both for grouping and for the debug comparison. A TextView gives
     * its text and an ImageView gives the URI string from nativePathHelper; any other view, or a
     * TextView with empty text, yields null.
     */
    private String getViewInfo(View view, PagePathHelper nativePathHelper) {
        Object[] os = {view, nativePathHelper};
        ChangeQuickRedirect changeQuickRedirect = DoubleTreeMatch.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "c6428d70ef19223a147149d0738f8949",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "c6428d70ef19223a147149d0738f8949");
        }
        String resultContent = null;
        if (view instanceof TextView) {
            CharSequence textViewText = ((TextView) view).getText();
            if (!TextUtils.isEmpty(textViewText)) {
                resultContent = textViewText.toString();
            }
        } else if (view instanceof ImageView) {
            String imageViewSource = nativePathHelper.getImageSourceUri(view);
            resultContent = imageViewSource;
        }
        return resultContent;
    }

    public void insert(View view, CLSChecker.Coordinate coordinate, PagePathHelper nativePathHelper) {
        Object[] os = {view, coordinate, nativePathHelper};
        ChangeQuickRedirect changeQuickRedirect = DoubleTreeMatch.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "7f78dfe01780715425ad8244af38f82b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "7f78dfe01780715425ad8244af38f82b");
            return;
        }
        // Every view enters the quad tree first, even a view with no content, so the positional
        // lookup also covers views that the content map skips.
        viewQuadTree.insert(view, coordinate);
        String viewInfo = getViewInfo(view, nativePathHelper);
        // Views without text or an image source are left out of the map, so it holds only
        // non-empty keys, and internalRetrieveClosest can look up by the same key.
        if (TextUtils.isEmpty(viewInfo)) {
            return;
        }
        insertToInfoViewMap(viewInfo, view, coordinate);
    }

    private void insertToInfoViewMap(String viewInfo, View view, CLSChecker.Coordinate coordinate) {
        Object[] os = {viewInfo, view, coordinate};
        ChangeQuickRedirect changeQuickRedirect = DoubleTreeMatch.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "a0cc8f3b44b094feb7efac175cb845cb",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "a0cc8f3b44b094feb7efac175cb845cb");
            return;
        }
        // Views with identical content share one list. Inserting the same view again appends a
        // second Item instead of replacing the first.
        List<Item> items = infoViewMap.get(viewInfo);
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(new Item(view, coordinate));
        // The put is only needed for a newly created list; for an existing list it stores the same
        // reference again.
        infoViewMap.put(viewInfo, items);
    }

    /**
     * 检索策略：
     * 1. 先做内容检索（内容相同的view分组，按照rect的相似度检索，检索结果作为备选data1）
     * 2. 再做坐标检索（通过rect检索，检索结果作为备选data2）
     * 3. 备选data1和data2最终选择一个目标
     */
    public Pair<View, CLSChecker.Coordinate> retrieveClosest(View view,
            CLSChecker.Coordinate coordinate, PagePathHelper nativePathHelper) {
        Object[] os = {view, coordinate, nativePathHelper};
        ChangeQuickRedirect changeQuickRedirect = DoubleTreeMatch.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "cd8c0c4be37df9e58d547b319221f4e9",
                4611686018427387904L)) {
            return (Pair) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "cd8c0c4be37df9e58d547b319221f4e9");
        }
        // Does the real two-index lookup; everything after this only logs and updates the debug
        // tallies and never changes the returned pair.
        Pair<View, CLSChecker.Coordinate> viewCoordinates = calRetrieveClosest(view, coordinate, nativePathHelper);

        Log.i(TAG, "retrieveClosest: " + viewCoordinates);
        // diff 日志
        if (FFPDebugger.isDebug() && viewCoordinates != null) {
            // totalCount is logged before it is incremented, so this line shows how many earlier
            // queries were counted.
            Logger.getLogger().d(TAG, "diff totalCount   = ", Integer.valueOf(totalCount), "  matchCount = ", Integer.valueOf(matchCount));
            totalCount++;
            String viewInfoMain = getViewInfo(view, nativePathHelper);
            String viewInfoOther = getViewInfo(viewCoordinates.first, nativePathHelper);
            // A match needs equal and non-empty content on both sides, so two views without
            // content never count as matched, even though TextUtils.equals(null, null) is true.
            if (TextUtils.equals(viewInfoMain, viewInfoOther)
                    && !TextUtils.isEmpty(viewInfoMain) && !TextUtils.isEmpty(viewInfoOther)) {
                matchCount++;
            } else {
                Logger.getLogger().d(TAG, "diff info       = ", Logger.getViewInfo(view));
                Logger.getLogger().d(TAG, "diff result     = ", Logger.getViewInfo(viewCoordinates.first));
            }
        }
        return viewCoordinates;
    }

    public Pair<View, CLSChecker.Coordinate> calRetrieveClosest(View view,
            CLSChecker.Coordinate coordinate, PagePathHelper nativePathHelper) {
        Object[] os = {view, coordinate, nativePathHelper};
        ChangeQuickRedirect changeQuickRedirect = DoubleTreeMatch.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "1e6c89ec4dccd2b6ae2d4fa02fd331b6",
                4611686018427387904L)) {
            return (Pair) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "1e6c89ec4dccd2b6ae2d4fa02fd331b6");
        }
        // Content candidate: the nearest view with the same text or image source. It is null when
        // the query has no content or no view with that content was inserted.
        Pair<View, CLSChecker.Coordinate> infoPair = internalRetrieveClosest(view, coordinate, nativePathHelper);

        // Positional candidate from the quad tree, computed whatever the content lookup returned.
        Pair<View, CLSChecker.Coordinate> quadTreePair = viewQuadTree.retrieveClosest(view, coordinate);
        Logger.getLogger().d(TAG, "retrieveClosest start-----");
        Logger.getLogger().d(TAG, "needFindView= ", Logger.getViewInfo(view));
        // When only one index answers, its pair is returned unchanged; when both are null the
        // result is null.
        if (infoPair == null) {
            Logger.getLogger().d(TAG, "retrieveClosest end infoPair is null -----", Logger.getViewInfo((quadTreePair != null) ? quadTreePair.first : null));
            return quadTreePair;
        }

        if (quadTreePair == null) {
            Logger.getLogger().d(TAG, "retrieveClosest end quadTreePair is null -----", Logger.getViewInfo((infoPair != null) ? infoPair.first : null));
            return infoPair;
        }
        Logger.getLogger().d(TAG, "quadTreePair = ", Logger.getViewInfo(quadTreePair.first));
        Logger.getLogger().d(TAG, "infoPair     = ", Logger.getViewInfo(infoPair.first));
        Logger.getLogger().d(TAG, "retrieveClosest end-----");
        
        CLSChecker.Coordinate firstCoordinate = quadTreePair.second;
        CLSChecker.Coordinate secondCoordinate = infoPair.second;
        // A candidate without a coordinate cannot be scored, so the other candidate is returned.
        if (firstCoordinate == null) {
            Logger.getLogger().d(TAG, "retrieveClosest end quadTreeSecond is null -----", Logger.getViewInfo((infoPair != null) ? infoPair.first : null));
            return infoPair;
        }
        if (secondCoordinate == null) {
            Logger.getLogger().d(TAG, "retrieveClosest end infoPairSecond is null -----", Logger.getViewInfo((firstCoordinate != null) ? quadTreePair.first : null));
            return quadTreePair;
        }

        // infoDistance holds the query's score against the quad-tree result, and quadDistance its
        // score against the content result. The quad-tree result wins only when strictly lower, so
        // a tie, e.g. 12.0 and 12.0, returns infoPair.
        double infoDistance = getDistance(coordinate, firstCoordinate);
        double quadDistance = getDistance(coordinate, secondCoordinate);
        Pair<View, CLSChecker.Coordinate> viewCoordinates = (infoDistance < quadDistance) ? quadTreePair : infoPair;
        return viewCoordinates;
    }

    private Pair<View, CLSChecker.Coordinate> internalRetrieveClosest(View view,
            CLSChecker.Coordinate coordinate, PagePathHelper nativePathHelper) {
        Object[] os = {view, coordinate, nativePathHelper};
        ChangeQuickRedirect changeQuickRedirect = DoubleTreeMatch.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "cdf4881fca1ef35d2e96dc2174de081d",
                4611686018427387904L)) {
            return (Pair) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "cdf4881fca1ef35d2e96dc2174de081d");
        }
        String viewInfo = getViewInfo(view, nativePathHelper);
        if (TextUtils.isEmpty(viewInfo)) {
            return null;
        }
        List<Item> items = infoViewMap.get(viewInfo);
        if (items == null || items.isEmpty()) {
            return null;
        }

        View tempView = null;
        CLSChecker.Coordinate tempRect = null;
        // Linear scan of the content group. The strict < keeps the earliest inserted item among
        // equal scores.
        double minDistance = Double.MAX_VALUE;
        for (Item item : items) {
            View tempViewItem = item.view;
            CLSChecker.Coordinate tempRectItem = item.coordinate;
            double tempDistance = getDistance(coordinate, tempRectItem);
            if (tempDistance < minDistance) {
                tempView = tempViewItem;
                tempRect = tempRectItem;
                minDistance = tempDistance;
            }
        }
        return new Pair<>(tempView, tempRect);
    }

    /**
     * 1. 判断中心点之间的距离
     * 2. 判断两个区域的大小是否差距太大
     */
    public static double getDistance(CLSChecker.Coordinate coordinate1, CLSChecker.Coordinate coordinate2) {
        Object[] os = {coordinate1, coordinate2};
        ChangeQuickRedirect changeQuickRedirect = DoubleTreeMatch.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "747f2d444d2ee87b944459159a41c9d1",
                4611686018427387904L)) {
            return (Double) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "747f2d444d2ee87b944459159a41c9d1");
        }
        int width1 = coordinate1.globalVisibleRect.width();
        int height1 = coordinate1.globalVisibleRect.height();
        int left1 = coordinate1.globalVisibleRect.left;
        int top1 = coordinate1.globalVisibleRect.top;
        int width2 = coordinate2.globalVisibleRect.width();
        int height2 = coordinate2.globalVisibleRect.height();
        int left2 = coordinate2.globalVisibleRect.left;
        int top2 = coordinate2.globalVisibleRect.top;
        // Centres use integer division, so a rect with left 0 and width 101 has its centre at 50.
        int centralX1 = left1 + width1 / 2;
        int centralY1 = top1 + height1 / 2;
        int centralX2 = left2 + width2 / 2;
        int centralY2 = top2 + height2 / 2;
        // Lower is closer. Example: A is left 0, top 0, 100x50, so its centre is (50,25); B is
        // left 30, top 40, 80x50, so its centre is (70,65). sqrt(20²+40²) ≈ 44.72, plus (|100-80|
        // + |50-50|) * 0.5 = 10, gives about 54.72. The score is 0 only for the same centre and
        // the same size.
        double distance = Math.sqrt(Math.pow(centralX1 - centralX2, 2) + Math.pow(centralY1 - centralY2, 2)) +
                (Math.abs(coordinate1.globalVisibleRect.width() - coordinate2.globalVisibleRect.width())
                        + (Math.abs(coordinate1.globalVisibleRect.height() - coordinate2.globalVisibleRect.height()))
                ) * 0.5d;
        return distance;
    }

    public int size() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DoubleTreeMatch.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "54f85bd6a7b4da360baf39b74ab3df71",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "54f85bd6a7b4da360baf39b74ab3df71");
        }
        // Counts only what the quad tree holds, which is every inserted view; content groups add
        // nothing. The result is 0 when viewQuadTree is null.
        int size = 0;
        if (viewQuadTree != null) {
            size = viewQuadTree.size();
        }
        Logger.getLogger().d("DoubleTreeMatch" + "size:", size);
        return size;
    }

    public void clear() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DoubleTreeMatch.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "c43f1ada8adc57d2cab642154be3ccc1",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "c43f1ada8adc57d2cab642154be3ccc1");
            return;
        }
        Logger.getLogger().d("DoubleTreeMatch" + "clear");
        // Both indexes are emptied together so they keep describing the same set of views, and the
        // debug tallies start again from zero.
        infoViewMap.clear();
        viewQuadTree.clear();
        totalCount = 0;
        matchCount = 0;
    }
}

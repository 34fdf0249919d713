/*
 * Bridges JavaScript props for the room price panel to a NewPriceExcelPanelProxy view. String
 * props are parsed with Gson. For roomGoods, each indexer list is turned into a LongSparseArray
 * keyed by id, the column-ordered cells are transposed into rows, and the wrapper is then handed
 * to the view either as an in-place edit or as a full reload. The parsed wrapper is cached per
 * view in roomGoodsWrappers, which setRoomId reads back, so a room switch redraws only from
 * roomGoods data that has already arrived for that view. The manager also registers the names of
 * the events the view sends to JS.
 */
package com.sankuai.mhotel.egg.mrn.component.roomlistpanel;

import android.util.LongSparseArray;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.mrn.component.roomlistpanel.bean.IndexerContainer;
import com.sankuai.mhotel.egg.mrn.component.roomlistpanel.bean.RoomGoodsCell;
import com.sankuai.mhotel.egg.mrn.component.roomlistpanel.bean.RoomGoodsCompat;
import com.sankuai.mhotel.egg.mrn.component.roomlistpanel.bean.RoomGoodsWrapper;
import com.sankuai.mhotel.egg.mrn.component.roomlistpanel.bean.RoomIndexer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

/**
 * View manager that exposes NewPriceExcelPanelProxy to JS as "MRNMHotelPricePanel". The last
 * parsed roomGoods data is kept per view, so setRoomId redraws with the roomGoods value that
 * most recently arrived for that view.
 */
public class NewPriceExcelPanelManager extends SimpleViewManager<NewPriceExcelPanelProxy> {
    /**
     * Static hook that PatchProxy checks at the start of each method below; when it reports a
     * redirect, the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Scratch slot shared by every view this manager handles, and used only inside setRoomGoods;
     * each call overwrites it, so it never holds one view's state between calls.
     */
    private RoomGoodsWrapper roomGoodsWrapper;
    /**
     * Weak keys let a view's cached wrapper be dropped once that view is no longer strongly
     * referenced elsewhere.
     */
    private final Map<NewPriceExcelPanelProxy, RoomGoodsWrapper> roomGoodsWrappers = new WeakHashMap<>();
    public static final String REACT_CLASS = "MRNMHotelPricePanel";


    public NewPriceExcelPanelManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b0de9c6cc76f7d8dfec48ecee93900d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b0de9c6cc76f7d8dfec48ecee93900d8");
            return;
        }
        roomGoodsWrapper = null;
    }

    @Override
    public NewPriceExcelPanelProxy createViewInstance(ThemedReactContext reactContext) {
        if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, false, "3e997da70506e4b788c6cb4409af835d", 4611686018427387904L)) {
            // When redirected, the view is whatever the redirect returns, not a new proxy.
            return (NewPriceExcelPanelProxy) PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, false, "3e997da70506e4b788c6cb4409af835d");
        }
        return new NewPriceExcelPanelProxy(reactContext);
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ea5e499774f7be792a4a33cb0a7c9709", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ea5e499774f7be792a4a33cb0a7c9709");
        }
        // Starts from the proxy's own event map and adds the seven events raised by this panel;
        // each registrationName equals its key, so the JS prop has the same name as the event.
        Map<String, Object> exports = NewPriceExcelPanelProxy.getExportedCustomDirectEventTypeConstants();

        exports.put("onLoadMoreExcel", MapBuilder.of("registrationName", "onLoadMoreExcel"));
        exports.put("onLoadHistory", MapBuilder.of("registrationName", "onLoadHistory"));
        exports.put("onItemClick", MapBuilder.of("registrationName", "onItemClick"));
        exports.put("onDateClick", MapBuilder.of("registrationName", "onDateClick"));
        exports.put("onRefreshExcel", MapBuilder.of("registrationName", "onRefreshExcel"));
        exports.put("onGoodsHeaderClick", MapBuilder.of("registrationName", "onGoodsHeaderClick"));
        exports.put("onClickRoomTitle", MapBuilder.of("registrationName", "onClickRoomTitle"));
        return exports;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @ReactProp(name = "height")
    public void setHeight(NewPriceExcelPanelProxy parent, @Nullable int height) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(height)}, this, changeQuickRedirect, false, "5891d5f027799a67b4a5b3ab6f6d08f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{parent, new Integer(height)}, this, changeQuickRedirect, false, "5891d5f027799a67b4a5b3ab6f6d08f0");
            return;
        }
        // Passed straight through with no conversion.
        parent.setHeight(height);
    }

    @ReactProp(name = "roomGoods")
    public void setRoomGoods(final NewPriceExcelPanelProxy parent, @Nullable final String data) {
        if (PatchProxy.isSupport(new Object[]{parent, data}, this, changeQuickRedirect, false, "b5261b9c129c25a39385a8a5461d2a44", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{parent, data}, this, changeQuickRedirect, false, "b5261b9c129c25a39385a8a5461d2a44");
            return;
        }
        // With a null view the prop is ignored entirely, including the refreshing reset at the
        // end.
        if (null != parent) {
            // Starting from this view's cached wrapper means a null or "null" payload still
            // re-runs the layout below with the last data, or with null if none arrived yet.
            roomGoodsWrapper = roomGoodsWrappers.get(parent);
            // The literal string "null" is treated like a missing value.
            if (data != null && !data.equals("null")) {
                roomGoodsWrapper = new Gson().fromJson(data, RoomGoodsWrapper.class);
                // The same object is cached before the index maps are filled, so the cache sees
                // the filled maps too.
                roomGoodsWrappers.put(parent, roomGoodsWrapper);
                List<IndexerContainer> indexerMapList = roomGoodsWrapper.getIndexerContainers();
                // Each container's key becomes the LongSparseArray key; if two containers share a
                // key, put keeps the later one.
                if (roomGoodsWrapper.getIndexerList() == null) {
                    LongSparseArray<RoomIndexer> longSparseArray = new LongSparseArray<>();
                    roomGoodsWrapper.setIndexerList(longSparseArray);
                }
                for (IndexerContainer indexer : indexerMapList) {
                    roomGoodsWrapper.getIndexerList().put(indexer.getKey(), indexer.getRoomIndexer());
                }
                // The same id-to-indexer map is built for every column, each on its own
                // LongSparseArray.
                for (RoomGoodsCompat shoppingCell : roomGoodsWrapper.getColList()) {
                    if (shoppingCell.getIndexerList() == null) {
                        LongSparseArray<RoomIndexer> longSparseArray = new LongSparseArray<>();
                        shoppingCell.setIndexerList(longSparseArray);
                    }
                    List<IndexerContainer> indexerContainers = shoppingCell.getIndexerContainers();
                    for (IndexerContainer indexer : indexerContainers) {
                        shoppingCell.getIndexerList().put(indexer.getKey(), indexer.getRoomIndexer());
                    }
                }
            }
            // Worked example: two columns with three cells each become three rows of two, where
            // row j holds cell j of column 0 and then cell j of column 1. Rows are only created
            // while i is 0, so the first column's cell count sets the number of rows. This runs
            // for cached wrappers as well, rebuilding roomCells each time.
            if (roomGoodsWrapper != null) {
                // Transpose the column-based cell lists into rows
                List<List<RoomGoodsCell>> roomCells = new ArrayList<>();
                for (int i = 0; i < roomGoodsWrapper.getColList().size(); i++) {
                    for (int j = 0; j < roomGoodsWrapper.getColList().get(i).getCellList().size(); j++) {
                        if (i == 0) {
                            roomCells.add(new ArrayList<RoomGoodsCell>());
                        }
                        roomCells.get(j).add(roomGoodsWrapper.getColList().get(i).getCellList().get(j));
                    }
                }
                roomGoodsWrapper.setRoomCells(roomCells);
            }
            // A modify payload patches cells on the current view; any other payload replaces the
            // data, after a release first when the payload is marked refresh. A null wrapper
            // reaches setGoodsWrapper as null.
            if (null != roomGoodsWrapper &&  roomGoodsWrapper.isModify()) {
                parent.applyWrapperCells(roomGoodsWrapper);
            } else {
                if (null != roomGoodsWrapper &&  roomGoodsWrapper.isRefresh()) {
                    parent.release();
                }
                parent.setGoodsWrapper(roomGoodsWrapper);
            }
            // Each roomGoods update ends any refreshing state, even when the payload was empty.
            parent.setRefreshing(false);
        }

    }

    @ReactProp(name = "cells")
    public void setCells(final NewPriceExcelPanelProxy parent, @Nullable final String data) {
        if (PatchProxy.isSupport(new Object[]{parent, data}, this, changeQuickRedirect, false, "85fe0f7a105212c138bc7bde6bacf9f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{parent, data}, this, changeQuickRedirect, false, "85fe0f7a105212c138bc7bde6bacf9f7");
            return;
        }
        if (null != parent) {
            if (data != null && !data.equals("null")) {
                // The anonymous TypeToken subclass keeps the generic type, so Gson builds
                // RoomGoodsCell elements rather than generic maps.
                Type type = new TypeToken<List<RoomGoodsCell>>() {
                }.getType();
                List<RoomGoodsCell> date = new Gson().fromJson(data, type);
                // These cells are not stored in roomGoodsWrappers, so a later room switch redraws
                // without them.
                parent.applyCellsFromList(date);
            }
        }
    }

    @ReactProp(name = "roomId")
    public void setRoomId(NewPriceExcelPanelProxy parent, @Nullable int roomId) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(roomId)}, this, changeQuickRedirect, false, "a0b5f822f5a7528a66d0ef2f78ac5d09", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{parent, new Integer(roomId)}, this, changeQuickRedirect, false, "a0b5f822f5a7528a66d0ef2f78ac5d09");
            return;
        }
        // Only a changed id clears the panel and redraws it from this view's last parsed data.
        // Setting the same id again does nothing.
        if (parent.getRoomId() != roomId) {
            parent.setRoomId(roomId);
            parent.release();
            // Gets null when no roomGoods payload has been parsed for this view yet.
            parent.setGoodsWrapper(roomGoodsWrappers.get(parent));
        }
    }

    @ReactProp(name = "hasBatchModify")
    public void setHasBatchModify(NewPriceExcelPanelProxy parent, @Nullable boolean hasBatchModify) {
    }

    @ReactProp(name = "isPoiOnSite")
    public void setPoiOnSite(NewPriceExcelPanelProxy parent, @Nullable boolean poiOnSite) {
        if (PatchProxy.isSupport(new Object[]{parent, new Byte(poiOnSite ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "2f9bcedad169f9552338acc461b1f1c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{parent, new Byte(poiOnSite ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "2f9bcedad169f9552338acc461b1f1c5");
            return;
        }
        if (null != parent) {
            // Passed through unchanged.
            parent.setPoiOnSite(poiOnSite);
        }
    }

    @ReactProp(name = "hasNext")
    public void setHasNext(NewPriceExcelPanelProxy parent, @Nullable boolean hasNext) {
        if (PatchProxy.isSupport(new Object[]{parent, new Byte(hasNext ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "2129c871dcbcee99738025d740e097ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{parent, new Byte(hasNext ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "2129c871dcbcee99738025d740e097ba");
            return;
        }
        if (null != parent) {
            // Passed through unchanged.
            parent.setHasNext(hasNext);
        }
    }

    @ReactProp(name = "isFetching")
    public void setIsFetching(NewPriceExcelPanelProxy parent, @Nullable boolean isFetching) {
        if (PatchProxy.isSupport(new Object[]{parent, new Byte(isFetching ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "3c66af1d3c2b787ff6f5f2c6a0ca861b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{parent, new Byte(isFetching ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "3c66af1d3c2b787ff6f5f2c6a0ca861b");
            return;
        }
        if (null != parent) {
            // setRoomGoods also sets refreshing to false, so when both props change, the one
            // applied last decides the state.
            parent.setRefreshing(isFetching);
        }
    }

    @ReactProp(name = "expandStateMap")
    public void setExpandStateMap(NewPriceExcelPanelProxy parent, @Nullable final String data) {
        if (PatchProxy.isSupport(new Object[]{parent, data}, this, changeQuickRedirect, false, "b772d5cf5a84e13ab4341e06e8bdfb57", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{parent, data}, this, changeQuickRedirect, false, "b772d5cf5a84e13ab4341e06e8bdfb57");
            return;
        }
        if (null != parent) {
            if (data != null && !data.equals("null")) {
                // Keys are read as strings and values as Integer, which gives a per-key integer
                // state.
                Type type = new TypeToken<HashMap<String, Integer>>() {
                }.getType();
                HashMap<String, Integer> date = new Gson().fromJson(data, type);
                // Only a non-null, non-"null" payload replaces the map; otherwise the view keeps
                // the one it has.
                parent.setExpandStateMap(date);
            }
        }
    }

}

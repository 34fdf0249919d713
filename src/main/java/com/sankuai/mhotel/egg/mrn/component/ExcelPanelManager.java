/*
 * Registers a React Native view and turns its JavaScript props into calls on an ExcelPanelProxy.
 * The roomGoods prop is parsed with Gson into a RoomGoodsWrapper. Its indexer containers are
 * loaded into LongSparseArray lookups, its per-column cell lists are transposed into rows, and the
 * wrapper is kept per view so a later roomId change can re-send it. The cells prop patches
 * individual cells, and the flag props are forwarded one by one. Five direct events are added to
 * the ones the proxy exports.
 */
package com.sankuai.mhotel.egg.mrn.component;

import android.util.LongSparseArray;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.room.IndexerContainer;
import com.sankuai.mhotel.egg.bean.room.RoomGoodsCell;
import com.sankuai.mhotel.egg.bean.room.RoomGoodsCompat;
import com.sankuai.mhotel.egg.bean.room.RoomGoodsWrapper;
import com.sankuai.mhotel.egg.bean.room.RoomIndexer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

public class ExcelPanelManager extends SimpleViewManager<ExcelPanelProxy> {

    public static final String REACT_CLASS = "MRNMHotelExcelPanel";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The last parsed roomGoods payload, kept across prop calls per view. setRoomId re-sends a
     * view's own payload when its room changes.
     */
    private RoomGoodsWrapper roomGoodsWrapper;
    /**
     * Holds each view's last parsed wrapper. Because it is a WeakHashMap, an entry does not keep
     * its view alive and is dropped once the view is otherwise unreachable.
     */
    private final Map<ExcelPanelProxy, RoomGoodsWrapper> roomGoodsWrappers = new WeakHashMap<>();

    public ExcelPanelManager() {
        // When PatchProxy.isSupport reports a redirect, the call goes to PatchProxy.accessDispatch
        // and the body is skipped. Every non-empty method here except getName follows this
        // pattern.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "447bb2af088fcc78559b277213aaefcd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "447bb2af088fcc78559b277213aaefcd");
        } else {
            this.roomGoodsWrapper = null;
        }
    }

    @Override
    public String getName() {
        // Returns the same literal as REACT_CLASS, which is the component name the JavaScript side
        // must use.
        return "MRNMHotelExcelPanel";
    }

    @Override
    public ExcelPanelProxy createViewInstance(ThemedReactContext themedReactContext) {
        return PatchProxy.isSupport(new Object[]{themedReactContext}, this, changeQuickRedirect, false, "0ab0a79698d68473f6dfbd9d7084e4ab", 4611686018427387904L) ? (ExcelPanelProxy) PatchProxy.accessDispatch(new Object[]{themedReactContext}, this, changeQuickRedirect, false, "0ab0a79698d68473f6dfbd9d7084e4ab") : new ExcelPanelProxy(themedReactContext);
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8d3752b70f1bebae469691a6eb0b0914", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8d3752b70f1bebae469691a6eb0b0914");
        }
        Map<String, Object> exportedEventTypes = ExcelPanelProxy.getExportedEventTypes();
        // Each event's registrationName equals its own key, so JavaScript receives it through a
        // prop of the same name, e.g. onItemClick. An existing entry with the same key is
        // overwritten.
        exportedEventTypes.put("onLoadMoreExcel", MapBuilder.of("registrationName", "onLoadMoreExcel"));
        exportedEventTypes.put("onLoadHistory", MapBuilder.of("registrationName", "onLoadHistory"));
        exportedEventTypes.put("onItemClick", MapBuilder.of("registrationName", "onItemClick"));
        exportedEventTypes.put("onDateClick", MapBuilder.of("registrationName", "onDateClick"));
        exportedEventTypes.put("onRefreshExcel", MapBuilder.of("registrationName", "onRefreshExcel"));
        return exportedEventTypes;
    }

    @ReactProp(name = "height")
    public void setHeight(ExcelPanelProxy excelPanelProxy, @Nullable int i) {
        if (PatchProxy.isSupport(new Object[]{excelPanelProxy, new Integer(i)}, this, changeQuickRedirect, false, "17acfd6135d0d024cdb16f469444e6ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{excelPanelProxy, new Integer(i)}, this, changeQuickRedirect, false, "17acfd6135d0d024cdb16f469444e6ee");
        } else {
            excelPanelProxy.setHeight(i);
        }
    }

    @ReactProp(name = "roomGoods")
    public void setRoomGoods(ExcelPanelProxy excelPanelProxy, @Nullable String str) {
        if (PatchProxy.isSupport(new Object[]{excelPanelProxy, str}, this, changeQuickRedirect, false, "8a69bf0d0ba4d8cb41a18f69fa9a3dc2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{excelPanelProxy, str}, this, changeQuickRedirect, false, "8a69bf0d0ba4d8cb41a18f69fa9a3dc2");
        } else if (excelPanelProxy != null) {
            // A null or literal "null" payload skips parsing. This view's previously held
            // wrapper, possibly null, is still pushed to the view below.
            this.roomGoodsWrapper = this.roomGoodsWrappers.get(excelPanelProxy);
            if (str != null && !str.equals("null")) {
                // The new wrapper is stored before its indexer maps are filled. The map holds this
                // same object, so the stored entry also sees those additions.
                this.roomGoodsWrapper = new Gson().fromJson(str, RoomGoodsWrapper.class);
                this.roomGoodsWrappers.put(excelPanelProxy, this.roomGoodsWrapper);
                List<IndexerContainer> indexerContainers = this.roomGoodsWrapper.getIndexerContainers();
                // The LongSparseArray is created only if Gson left it null. Each container's key
                // then maps to its RoomIndexer, and when a key repeats, the last container wins.
                if (this.roomGoodsWrapper.getIndexerList() == null) {
                    this.roomGoodsWrapper.setIndexerList(new LongSparseArray<RoomIndexer>());
                }
                for (IndexerContainer indexerContainer : indexerContainers) {
                    this.roomGoodsWrapper.getIndexerList().put(indexerContainer.getKey(), indexerContainer.getRoomIndexer());
                }
                // Each column gets its own key-to-indexer map, built the same way from that
                // column's containers.
                for (RoomGoodsCompat roomGoodsCompat : this.roomGoodsWrapper.getColList()) {
                    if (roomGoodsCompat.getIndexerList() == null) {
                        roomGoodsCompat.setIndexerList(new LongSparseArray<>());
                    }
                    for (IndexerContainer indexerContainer2 : roomGoodsCompat.getIndexerContainers()) {
                        roomGoodsCompat.getIndexerList().put(indexerContainer2.getKey(), indexerContainer2.getRoomIndexer());
                    }
                }
            }
            if (this.roomGoodsWrapper != null) {
                // Transposes columns into rows, so that row r, position c holds cell r of column
                // c. For example, two columns of three cells each give three rows of two cells.
                // Row lists are created only while the first column is read, so its cell count
                // fixes the number of rows. This also runs when a null payload reuses the stored
                // wrapper, which rebuilds the rows from colList.
                List<List<RoomGoodsCell>> arrayList = new ArrayList<>();
                for (int i = 0; i < this.roomGoodsWrapper.getColList().size(); i++) {
                    for (int i2 = 0; i2 < this.roomGoodsWrapper.getColList().get(i).getCellList().size(); i2++) {
                        if (i == 0) {
                            arrayList.add(new ArrayList());
                        }
                        arrayList.get(i2).add(this.roomGoodsWrapper.getColList().get(i).getCellList().get(i2));
                    }
                }
                this.roomGoodsWrapper.setRoomCells(arrayList);
            }
            // A wrapper flagged isModify is applied through updateCellsFromWrapper. Every other
            // case, including a null wrapper, goes to setData, and hideLoading runs first when
            // isRefresh is set.
            if (this.roomGoodsWrapper != null && this.roomGoodsWrapper.isModify()) {
                excelPanelProxy.updateCellsFromWrapper(this.roomGoodsWrapper);
            } else {
                if (this.roomGoodsWrapper != null && this.roomGoodsWrapper.isRefresh()) {
                    excelPanelProxy.hideLoading();
                }
                excelPanelProxy.setData(this.roomGoodsWrapper);
            }
            // Refreshing is switched off after every roomGoods prop on a non-null view, whichever
            // branch ran.
            excelPanelProxy.setRefreshing(false);
        }
    }

    @ReactProp(name = "hasBatchModify")
    public void setHasBatchModify(ExcelPanelProxy excelPanelProxy, @Nullable boolean z) {
    }

    @ReactProp(name = "cells")
    public void setCells(ExcelPanelProxy excelPanelProxy, @Nullable String str) {
        if (PatchProxy.isSupport(new Object[]{excelPanelProxy, str}, this, changeQuickRedirect, false, "e744f0cc2e931e43ed572d000c971122", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{excelPanelProxy, str}, this, changeQuickRedirect, false, "e744f0cc2e931e43ed572d000c971122");
        } else if (excelPanelProxy != null && str != null && !str.equals("null")) {
            // Parses a JSON array of RoomGoodsCell, with the anonymous TypeToken carrying the
            // element type to Gson. A null view, a null payload and the literal "null" are all
            // ignored.
            excelPanelProxy.updateCells((List) new Gson().fromJson(str, new TypeToken<List<RoomGoodsCell>>() {
            }.getType()));
        }
    }

    @ReactProp(name = "roomId")
    public void setRoomId(ExcelPanelProxy excelPanelProxy, @Nullable int i) {
        if (PatchProxy.isSupport(new Object[]{excelPanelProxy, new Integer(i)}, this, changeQuickRedirect, false, "2889ddfd1b2042a49c888b71d3d3fcb1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{excelPanelProxy, new Integer(i)}, this, changeQuickRedirect, false, "2889ddfd1b2042a49c888b71d3d3fcb1");
        } else if (excelPanelProxy.getRoomId2() != i) {
            // Resets in this order: the id, hideLoading, clearAdapter, then setData. setData
            // receives this view's stored wrapper, which is null if no roomGoods payload has
            // arrived for this view yet.
            excelPanelProxy.setRoomId(i);
            excelPanelProxy.hideLoading();
            excelPanelProxy.clearAdapter();
            excelPanelProxy.setData(this.roomGoodsWrappers.get(excelPanelProxy));
        }
    }

    @ReactProp(name = "isPoiOnSite")
    public void setPoiOnSite(ExcelPanelProxy excelPanelProxy, @Nullable boolean z) {
        // The boolean is passed to the redirect check as a Byte of 1 or 0.
        if (PatchProxy.isSupport(new Object[]{excelPanelProxy, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0d82fe6d4891f77b43742298e4bf805c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{excelPanelProxy, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0d82fe6d4891f77b43742298e4bf805c");
        } else if (excelPanelProxy != null) {
            excelPanelProxy.setPoiOnSite(z);
        }
    }

    @ReactProp(name = "hasNext")
    public void setHasNext(ExcelPanelProxy excelPanelProxy, @Nullable boolean z) {
        if (PatchProxy.isSupport(new Object[]{excelPanelProxy, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6a4aff7ea0967c7119d6183535522fdf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{excelPanelProxy, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6a4aff7ea0967c7119d6183535522fdf");
        } else if (excelPanelProxy != null) {
            excelPanelProxy.setHasNext(z);
        }
    }

    @ReactProp(name = "isFetching")
    public void setIsFetching(ExcelPanelProxy excelPanelProxy, @Nullable boolean z) {
        if (PatchProxy.isSupport(new Object[]{excelPanelProxy, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8b863eb84fa2f84fdafb3110f7f93cf8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{excelPanelProxy, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8b863eb84fa2f84fdafb3110f7f93cf8");
        } else if (excelPanelProxy != null) {
            // isFetching maps straight onto setRefreshing, the same state that setRoomGoods sets
            // to false after each payload.
            excelPanelProxy.setRefreshing(z);
        }
    }
}

/*
 * Bridges a React Native room panel to native views by creating NewExcelPanelProxy instances,
 * declaring their direct events and forwarding each prop to the panel. The roomGoods prop carries
 * JSON that is parsed into a RoomGoodsWrapper, its indexer containers are copied into
 * LongSparseArray lookups, and its columns are transposed into rows of cells. The result is
 * remembered per panel before being synced or bound. A roomId change clears the panel and rebinds
 * that remembered wrapper, while cells, height and the boolean flags go straight to the panel.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

/**
 * Registers the native panel for React Native. One manager instance serves every panel it creates,
 * so the parsed roomGoodsWrapper is kept per panel in panelWrappers.
 */
public class NewExcelPanelManager extends SimpleViewManager<NewExcelPanelProxy> {
    public static final String REACT_CLASS = "NewMRNMHotelExcelPanel";
    /**
     * Static hook read by every PatchProxy.isSupport call below; when it reports a redirect for a
     * method, accessDispatch runs instead and that method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Scratch slot shared by all panels of this manager; setRoomGoods overwrites it on every call,
     * so it holds whichever panel's wrapper was handled last and is not a per-panel record.
     */
    private RoomGoodsWrapper roomGoodsWrapper;
    /**
     * Per-panel memory of the last wrapper; a WeakHashMap drops an entry once its panel is
     * otherwise unreachable, so the manager does not keep disposed panels alive. Values may be
     * null.
     */
    private final Map<NewExcelPanelProxy, RoomGoodsWrapper> panelWrappers = new WeakHashMap<>();

    public NewExcelPanelManager() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ae4515e1b99ce1a80543d9e8ae99004e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ae4515e1b99ce1a80543d9e8ae99004e");
        } else {
            // Stays null until the first non-null roomGoods prop arrives. setRoomId may hand a
            // panel null until that panel has received roomGoods.
            this.roomGoodsWrapper = null;
        }
    }

    @Override
    public String getName() {
        // React Native looks this manager up by this string, so it must match the component name
        // used on the JavaScript side.
        return REACT_CLASS;
    }

    @Override
    public NewExcelPanelProxy createViewInstance(ThemedReactContext themedReactContext) {
        Object[] objArr = {themedReactContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "20d3622437ed56beea0594354476b9f1", 4611686018427387904L)) {
            return (NewExcelPanelProxy) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "20d3622437ed56beea0594354476b9f1");
        }
        // One proxy per mounted component; the manager refers to panels afterwards only as weak
        // keys in panelWrappers.
        return new NewExcelPanelProxy(themedReactContext);
    }

    @Override
    @Nullable
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3aca144cd380374f1b66000544e95af7", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3aca144cd380374f1b66000544e95af7");
        }
        // Starts from the panel's own event table and adds six more; each registrationName equals
        // the event name, so the JavaScript handler prop is named exactly like the event the
        // native side dispatches.
        Map<String, Object> exportedCustomDirectEventTypeConstants = NewExcelPanelProxy.getExportedCustomDirectEventTypeConstants();
        exportedCustomDirectEventTypeConstants.put("onLoadMoreExcel", MapBuilder.of("registrationName", "onLoadMoreExcel"));
        exportedCustomDirectEventTypeConstants.put("onLoadHistory", MapBuilder.of("registrationName", "onLoadHistory"));
        exportedCustomDirectEventTypeConstants.put("onItemClick", MapBuilder.of("registrationName", "onItemClick"));
        exportedCustomDirectEventTypeConstants.put("onDateClick", MapBuilder.of("registrationName", "onDateClick"));
        exportedCustomDirectEventTypeConstants.put("onRefreshExcel", MapBuilder.of("registrationName", "onRefreshExcel"));
        exportedCustomDirectEventTypeConstants.put("onGoodsHeaderClick", MapBuilder.of("registrationName", "onGoodsHeaderClick"));
        return exportedCustomDirectEventTypeConstants;
    }

    @ReactProp(name = "height")
    public void setHeight(NewExcelPanelProxy newExcelPanelProxy, @Nullable int i) {
        Object[] objArr = {newExcelPanelProxy, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7f720ec5f50a9934fbfe5117dd59fec9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7f720ec5f50a9934fbfe5117dd59fec9");
        } else {
            newExcelPanelProxy.setHeight(i);
        }
    }

    @ReactProp(name = "roomGoods")
    public void setRoomGoods(NewExcelPanelProxy newExcelPanelProxy, @Nullable String str) {
        Object[] objArr = {newExcelPanelProxy, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "76eaf95a711b374f5c775d1b584e1169", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "76eaf95a711b374f5c775d1b584e1169");
        } else if (newExcelPanelProxy != null) {
            // A literal "null" string counts as absent. This panel's previously parsed wrapper is
            // then kept and applied again below.
            this.roomGoodsWrapper = this.panelWrappers.get(newExcelPanelProxy);
            // Fresh JSON replaces the stored wrapper entirely; nothing from the earlier parse is
            // merged into it.
            if (str != null && !str.equals("null")) {
                this.roomGoodsWrapper = new Gson().fromJson(str, RoomGoodsWrapper.class);
                List<IndexerContainer> indexerContainers = this.roomGoodsWrapper.getIndexerContainers();
                // The sparse-array lookup may come back null from Gson, so it is created here
                // before being filled.
                if (this.roomGoodsWrapper.getIndexerList() == null) {
                    LongSparseArray<RoomIndexer> longSparseArray = new LongSparseArray<>();
                    this.roomGoodsWrapper.setIndexerList(longSparseArray);
                }
                // Copies each container into the sparse array under its key; if two containers
                // share a key, LongSparseArray.put keeps the later one.
                for (IndexerContainer indexerContainer : indexerContainers) {
                    this.roomGoodsWrapper.getIndexerList().put(indexerContainer.getKey(), indexerContainer.getRoomIndexer());
                }
                // Each column gets the same treatment for its own indexer containers.
                for (RoomGoodsCompat roomGoodsCompat : this.roomGoodsWrapper.getColList()) {
                    if (roomGoodsCompat.getIndexerList() == null) {
                        roomGoodsCompat.setIndexerList(new LongSparseArray<>());
                    }
                    for (IndexerContainer indexerContainer2 : roomGoodsCompat.getIndexerContainers()) {
                        roomGoodsCompat.getIndexerList().put(indexerContainer2.getKey(), indexerContainer2.getRoomIndexer());
                    }
                }
            }
            // Runs for both a fresh parse and a re-applied stored wrapper, so roomCells is rebuilt
            // from colList every time a wrapper is present.
            if (this.roomGoodsWrapper != null) {
                // Transpose columns into rows of cells
                ArrayList arrayList = new ArrayList();
                // Cell i2 of column i lands in row i2 at position i. Rows are only created while
                // reading column 0, so the first column's cell count sets the row count. Example:
                // two columns of three cells give three rows, row 0 being [col0.cell0,
                // col1.cell0]. An empty column list yields an empty row list.
                for (int i = 0; i < this.roomGoodsWrapper.getColList().size(); i++) {
                    for (int i2 = 0; i2 < this.roomGoodsWrapper.getColList().get(i).getCellList().size(); i2++) {
                        if (i == 0) {
                            arrayList.add(new ArrayList());
                        }
                        ((List) arrayList.get(i2)).add(this.roomGoodsWrapper.getColList().get(i).getCellList().get(i2));
                    }
                }
                this.roomGoodsWrapper.setRoomCells(arrayList);
            }
            // Stored even when null, so a panel that has never parsed roomGoods maps to null.
            this.panelWrappers.put(newExcelPanelProxy, this.roomGoodsWrapper);
            // A modify payload updates the panel's existing cells from the wrapper; otherwise the
            // wrapper is bound, after clearing first if the payload asks for a refresh.
            // bindWrapper may receive null here.
            if (this.roomGoodsWrapper != null && this.roomGoodsWrapper.isModify()) {
                newExcelPanelProxy.syncCellsFromWrapper(this.roomGoodsWrapper);
            } else {
                if (this.roomGoodsWrapper != null && this.roomGoodsWrapper.isRefresh()) {
                    newExcelPanelProxy.clearExcel();
                }
                newExcelPanelProxy.bindWrapper(this.roomGoodsWrapper);
            }
            // Runs after every roomGoods value handled for a non-null panel, ending any refreshing
            // state set earlier through isFetching.
            newExcelPanelProxy.setRefreshing(false);
        }
    }

    @ReactProp(name = "cells")
    public void setCells(NewExcelPanelProxy newExcelPanelProxy, @Nullable String str) {
        Object[] objArr = {newExcelPanelProxy, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2fdb3921fce19b8765e34ec1332b4a7e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2fdb3921fce19b8765e34ec1332b4a7e");
        } else if (newExcelPanelProxy != null && str != null && !str.equals("null")) {
            // The anonymous TypeToken subclass preserves the generic List<RoomGoodsCell> type for
            // Gson; a null or "null" string leaves the panel's cells untouched.
            newExcelPanelProxy.updateCells((List) new Gson().fromJson(str, new TypeToken<List<RoomGoodsCell>>() {
                public ChangeQuickRedirect changeQuickRedirect;
            }.getType()));
        }
    }

    @ReactProp(name = "hasBatchModify")
    public void setHasBatchModify(NewExcelPanelProxy newExcelPanelProxy, @Nullable boolean z) {
    }

    @ReactProp(name = "roomId")
    public void setRoomId(NewExcelPanelProxy newExcelPanelProxy, @Nullable int i) {
        Object[] objArr = {newExcelPanelProxy, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9c15cb4fb7df6cec849b8ca693e67d77", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9c15cb4fb7df6cec849b8ca693e67d77");
        } else if (newExcelPanelProxy.getRoomId() != i) {
            newExcelPanelProxy.setRoomId(i);
            // Clearing before binding redraws the panel from its stored wrapper under the new id
            // instead of keeping cells drawn for the old one.
            newExcelPanelProxy.clearExcel();
            newExcelPanelProxy.bindWrapper(this.panelWrappers.get(newExcelPanelProxy));
        }
    }

    @ReactProp(name = "isPoiOnSite")
    public void setPoiOnSite(NewExcelPanelProxy newExcelPanelProxy, @Nullable boolean z) {
        // Booleans are boxed as Byte 1 or 0 for the PatchProxy argument array.
        Object[] objArr = {newExcelPanelProxy, new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "218d80cebb84bd29ade13ebc5e0a1abc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "218d80cebb84bd29ade13ebc5e0a1abc");
        } else if (newExcelPanelProxy != null) {
            newExcelPanelProxy.setPoiOnSite(z);
        }
    }

    @ReactProp(name = "hasNext")
    public void setHasNext(NewExcelPanelProxy newExcelPanelProxy, @Nullable boolean z) {
        Object[] objArr = {newExcelPanelProxy, new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "efd7a753d6b3b9d1eb653dada3383e42", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "efd7a753d6b3b9d1eb653dada3383e42");
        } else if (newExcelPanelProxy != null) {
            newExcelPanelProxy.setHasNext(z);
        }
    }

    @ReactProp(name = "isFetching")
    public void setIsFetching(NewExcelPanelProxy newExcelPanelProxy, @Nullable boolean z) {
        Object[] objArr = {newExcelPanelProxy, new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eddda5476f02d453ad127a35389aecbf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eddda5476f02d453ad127a35389aecbf");
        } else if (newExcelPanelProxy != null) {
            // isFetching drives the same refreshing state that setRoomGoods resets to false once
            // data has been applied.
            newExcelPanelProxy.setRefreshing(z);
        }
    }
}

/*
 * React Native view manager for a room goods panel that turns JS props into calls on
 * ExcelPanelProxy. The roomGoods prop is parsed from JSON into a wrapper and stored per view in a
 * weak map. Its indexer containers are copied into sparse arrays and its column-wise cell lists
 * are transposed into rows before the wrapper is handed to the panel. The roomId prop later
 * re-renders from that stored wrapper. The roomGoodsWrapper field is shared by every view of this
 * manager, so it only holds meaningful data during one setRoomGoods call.
 */
package com.sankuai.mhotel.egg.mrn.component.roomlistpanel;

import android.util.LongSparseArray;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
 * Keeps the last parsed room goods wrapper per view, so each panel it manages redraws with its own
 * data.
 */
public class ExcelPanelManager extends SimpleViewManager<ExcelPanelProxy> {
    //region public static
    public static final String REACT_CLASS = "MRNMHotelExcelPanel";
    //endregion

    //region public

    @ReactProp(name = "height")
    public void setHeight(ExcelPanelProxy excelPanel,@Nullable int height){
        excelPanel.setHeight(height);
    }
    @ReactProp(name = "roomGoods")
    public void setRoomGoods(final ExcelPanelProxy excelPanel, @Nullable String roomGoods){
        if(excelPanel != null){
            // The literal text "null" is treated like a missing value, and this panel's previously
            // parsed wrapper is kept.
            roomGoodsWrapper = roomGoodsWrappers.get(excelPanel);
            if(roomGoods!=null&&!roomGoods.equals("null")){
                Gson gson = new Gson();
                // Parsing replaces the wrapper outright and stores it for this panel before the
                // indexer lists are filled, so the stored entry ends up with the filled lists too.
                roomGoodsWrapper = gson.fromJson(roomGoods, RoomGoodsWrapper.class);
                roomGoodsWrappers.put(excelPanel, roomGoodsWrapper);
                List<IndexerContainer> indexerContainers = roomGoodsWrapper.getIndexerContainers();
                // A fresh sparse array is created when the parsed object has none. Each
                // container's RoomIndexer is then put under its key, and a repeated key keeps the
                // later container's indexer.
                if(roomGoodsWrapper.getIndexerList()==null){
                    LongSparseArray<RoomIndexer> longSparseArray = new LongSparseArray<>();
                    roomGoodsWrapper.setIndexerList(longSparseArray);
                }
                for(IndexerContainer indexerContainer:indexerContainers){
                    roomGoodsWrapper.getIndexerList().put(indexerContainer.getKey(),indexerContainer.getRoomIndexer());
                }
                // Each column gets the same treatment, building its own key-to-indexer lookup from
                // its containers.
                for(RoomGoodsCompat roomGoodsCompat : roomGoodsWrapper.getColList()){

                    if(roomGoodsCompat.getIndexerList()==null){
                        roomGoodsCompat.setIndexerList(new LongSparseArray<RoomIndexer>());
                    }
                    for (IndexerContainer indexerContainer : roomGoodsCompat.getIndexerContainers()) {
                        roomGoodsCompat.getIndexerList().put(indexerContainer.getKey(), indexerContainer.getRoomIndexer());
                    }
                }
            }
            if(roomGoodsWrapper!=null){
                // The column lists are transposed into rows, so roomCells.get(j) holds cell j of
                // every column. For example, two columns of three cells become three rows of two,
                // and row 1 is column 0's cell 1 followed by column 1's cell 1. Rows are only
                // created while reading column 0, so a later column with more cells than the first
                // makes get(j) throw. An empty column list gives no rows.
                List<List<RoomGoodsCell>> roomCells = new ArrayList<>();
                for(int i = 0;i<roomGoodsWrapper.getColList().size();i++){
                    for(int j = 0;j<roomGoodsWrapper.getColList().get(i).getCellList().size();j++){
                        if(i == 0){
                            roomCells.add(new ArrayList<RoomGoodsCell>());
                        }
                        roomCells.get(j).add(roomGoodsWrapper.getColList().get(i).getCellList().get(j));
                    }
                }
                roomGoodsWrapper.setRoomCells(roomCells);
            }


            // A modify update syncs cells into the current panel without a reset. Otherwise a
            // refresh flag resets the panel first, and the wrapper is set either way, even when it
            // is null.
            if(roomGoodsWrapper != null && roomGoodsWrapper.isModify()){
                excelPanel.syncCellsFromWrapper(roomGoodsWrapper);
            }else{
                if(roomGoodsWrapper != null && roomGoodsWrapper.isRefresh()){
                    excelPanel.reset();
                }
                excelPanel.setWrapper(roomGoodsWrapper);
            }
            // Refreshing is cleared after every roomGoods update, including one that carried no
            // new data.
            excelPanel.setRefreshing(false);
        }
    }
    @ReactProp(name = "cells")
    public void setCells(final ExcelPanelProxy excelPanel, @Nullable String r){
        if(excelPanel != null && r!=null && !r.equals("null")){
            Gson gson = new Gson();
            // The TypeToken keeps the list's element type at runtime, so Gson builds RoomGoodsCell
            // objects rather than generic maps.
            List<RoomGoodsCell> roomGoodsCells = gson.fromJson(r,new TypeToken<List<RoomGoodsCell>>(){}.getType());
            excelPanel.updateSelectedCells(roomGoodsCells);
        }
    }
    @ReactProp(name = "roomId")
    public void setRoomId(final ExcelPanelProxy excelPanel,@Nullable int roomId){
        // Only a changed room id re-renders, reusing the last wrapper parsed for this panel,
        // which may still be null.
        if(excelPanel.getRoomId()!=roomId){
            excelPanel.setRoomId(roomId);
            excelPanel.reset();
            excelPanel.setWrapper(roomGoodsWrappers.get(excelPanel));
        }
    }

    @ReactProp(name = "isPoiOnSite")
    public void setPoiOnSite(final ExcelPanelProxy excelPanel,@Nullable boolean isPoiOnSite){
        if(excelPanel != null){
            excelPanel.setPoiOnSite(isPoiOnSite);
        }
    }

    @ReactProp(name = "hasBatchModify")
    public void setHasBatchModify(final ExcelPanelProxy excelPanel,@Nullable boolean hasBatchModify){
    }

    @ReactProp(name = "hasNext")
    public void setHasNext(final ExcelPanelProxy excelPanel,@Nullable boolean hasNext){
        if(excelPanel != null){
            excelPanel.setHasNext(hasNext);
        }
    }

    @ReactProp(name = "isFetching")
    public void setIsFetching(final ExcelPanelProxy excelPanel,@Nullable boolean isFetching){
        if(excelPanel != null){
            // The isFetching prop drives the panel's refreshing state, which setRoomGoods also
            // switches off.
            excelPanel.setRefreshing(isFetching);
        }
    }
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public ExcelPanelProxy createViewInstance(ThemedReactContext reactContext) {
        return new ExcelPanelProxy(reactContext);
    }
    @Override
    public @Nullable Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // The map returned by the proxy is extended in place with five more direct events. Each
        // registrationName equals its event name, so the JS callback prop uses the same name.
        Map exportActionListener = ExcelPanelProxy.getExportedCustomDirectEventTypeConstants();
        exportActionListener.put("onLoadMoreExcel",MapBuilder.of("registrationName", "onLoadMoreExcel"));
        exportActionListener.put("onLoadHistory",MapBuilder.of("registrationName", "onLoadHistory"));
        exportActionListener.put("onItemClick",MapBuilder.of("registrationName", "onItemClick"));
        exportActionListener.put("onDateClick",MapBuilder.of("registrationName", "onDateClick"));
        exportActionListener.put("onRefreshExcel",MapBuilder.of("registrationName","onRefreshExcel"));
        return exportActionListener;
    }

    public ExcelPanelManager() {
        super();
        // The shared field starts empty, and setRoomGoods sets it before it is read.
        this.roomGoodsWrapper = null;
    }

    //endregion

    /**
     * private
     */
    private RoomGoodsWrapper roomGoodsWrapper;
    /**
     * Weak keys mean an entry here does not keep a dropped panel view alive.
     */
    private final Map<ExcelPanelProxy, RoomGoodsWrapper> roomGoodsWrappers = new WeakHashMap<>();
}

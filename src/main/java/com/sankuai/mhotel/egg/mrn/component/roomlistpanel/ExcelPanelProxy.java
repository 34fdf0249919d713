/*
 * Hosts an ExcelPanel grid of room and goods cells inside a pull-to-refresh layout, as a React
 * Native view that reports user actions to JavaScript. Data arrives through setWrapper, which sets
 * each cell's position to its column, picks the adapter mode, and binds either every row or only
 * the rows indexed for the current roomId. Cell clicks, date clicks, refresh and load-more
 * gestures become RCTEventEmitter events sent under this view's id. The cell stored by the last
 * click is what updateSelectedCells and syncCellsFromWrapper later use to find which held cells to
 * overwrite. remeasureAndLayout forces a measure and layout at the height given to setHeight and
 * dispatches the measured pixel height.
 */
package com.sankuai.mhotel.egg.mrn.component.roomlistpanel;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.meituan.hotel.shutter.CustomSwipeRefreshLayout;
import com.sankuai.mhotel.egg.component.excelPanel.ExcelPanel;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.mrn.component.roomlistpanel.bean.RoomGoodsCell;
import com.sankuai.mhotel.egg.mrn.component.roomlistpanel.bean.RoomGoodsCompat;
import com.sankuai.mhotel.egg.mrn.component.roomlistpanel.bean.RoomGoodsWrapper;
import com.sankuai.mhotel.egg.mrn.component.roomlistpanel.bean.RoomIndexer;
import com.sankuai.mhotel.egg.mrn.component.roomlistpanel.bean.RoomParams;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExcelPanelProxy extends FrameLayout {
    /**
     * Sentinel checked in bindIndexedData: while roomId is -996 and a wrapper is present, the full
     * name, row and cell lists are bound instead of one room's slice.
     */
    private int roomId = -996;
    private boolean poiOnSite;//是否场景化
    /**
     * Defaults to true, so load more is enabled until JavaScript turns it off; it is read only
     * when data is bound, so a change takes effect on the next setWrapper.
     */
    private boolean hasNext = true;
    private ExcelPanel excelPanel;
    private CustomSwipeRefreshLayout swipeRefresh;
    private RoomListAdapter2 adapter;
    private RoomGoodsWrapper wrapper;
    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initViews registers it.
     */
    private RefreshListener refreshListener = new RefreshListener();
    /**
     * Set by a cell click and null until the first one; both update methods return without doing
     * anything while it is null.
     */
    private RoomGoodsCell selectedCell;
    /**
     * Passed through AppInfo2.dpToPx before it is used as the exact measured height.
     */
    private int height;

    /**
     * Handles only views tagged with a RoomGoodsCell and ignores any other view; the cell is kept
     * in selectedCell, and its fields, including row, column and position, are sent to JavaScript
     * as onItemClick.
     */
    private OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag() instanceof RoomGoodsCell) {
                selectedCell = (RoomGoodsCell) v.getTag();
                WritableMap writableMap = Arguments.createMap();
                writableMap.putDouble("roomId", selectedCell.getRoomId());
                writableMap.putString("roomName", selectedCell.getRoomName());
                writableMap.putDouble("date", selectedCell.getDate());
                writableMap.putDouble("goodsId", selectedCell.getGoodsId());
                writableMap.putString("goodsName", selectedCell.getGoodsName());
                writableMap.putBoolean("isEditableCell", selectedCell.isEditableCell());
                writableMap.putInt("roomStatus", selectedCell.getRoomStatus());
                writableMap.putInt("availableCnt", selectedCell.getAvailableCnt());
                writableMap.putInt("occupiedCnt", selectedCell.getOccupiedCnt());
                writableMap.putDouble("containerId", selectedCell.getContainerId());
                writableMap.putInt("chaoshouSwitch", selectedCell.getChaoshouSwitch());
                writableMap.putBoolean("ifFake", selectedCell.isIfFake());
                writableMap.putInt("limitRemain", selectedCell.getLimitRemain());
                writableMap.putInt("limitType", selectedCell.getLimitType());
                writableMap.putInt("fullRoomCode", selectedCell.getFullRoomCode());
                writableMap.putString("fullRoomDesc", selectedCell.getFullRoomDesc());
                writableMap.putInt("invSwitch", selectedCell.getInvSwitch());
                writableMap.putInt("auditStatus", selectedCell.getAuditStatus());
                writableMap.putBoolean("auditShow", selectedCell.isAuditShow());
                writableMap.putInt("auditId", selectedCell.getAuditId());
                writableMap.putInt("position", selectedCell.getPosition());
                writableMap.putInt("row", selectedCell.getRow());
                writableMap.putInt("column", selectedCell.getColumn());
                // Requires the view to have been created with a ReactContext; any other context
                // makes this cast throw ClassCastException.
                ReactContext reactContext = (ReactContext) getContext();
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(),
                        "onItemClick", writableMap);
            }
        }
    };

    /**
     * Sends an empty payload, so JavaScript learns only that this listener fired and not which
     * view was tapped.
     */
    private OnClickListener dateClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            WritableMap writableMap = Arguments.createMap();
            ReactContext reactContext = (ReactContext) getContext();
            reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(),
                    "onDateClick", writableMap);
        }
    };

    /**
     * poiOnSite is still false when initViews builds the adapter here; the real value reaches the
     * adapter later through setShowPaymentTags in setWrapper.
     */
    public ExcelPanelProxy(@NonNull Context context) {
        super(context);
        initViews(context);
        setBackgroundColor(Color.WHITE);
    }

    public void setPoiOnSite(boolean poiOnSite) {
        this.poiOnSite = poiOnSite;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getRoomId() {
        return roomId;
    }

    /**
     * Goes through the UIManagerModule event dispatcher rather than RCTEventEmitter, posting a
     * ChangeHeightEvent for the view's id.
     */
    public static void dispatchHeightChange(View view, int height) {
        EventDispatcher mEventDispatcher = ((ReactContext) view.getContext())
                .getNativeModule(UIManagerModule.class).getEventDispatcher();
        mEventDispatcher.dispatchEvent(new ChangeHeightEvent(view.getId(), height));
    }

    /**
     * Registers onChangeHeight as a direct event whose JavaScript prop name is also
     * onChangeHeight.
     */
    public static Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.<String, Object>builder()
                .put("onChangeHeight", MapBuilder.of("registrationName", "onChangeHeight"))
                .build();
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // The task is posted to the view's message queue, so it runs after the current layout
        // request returns instead of inside it.
        post(new ExcelPanelTask(this));
    }

    /**
     * Width keeps its current value and height comes from the stored dp value, both measured
     * EXACTLY; the view is then laid out at its current left and top. If setHeight was never
     * called, the measured height is 0 and 0 is dispatched.
     */
    public final void remeasureAndLayout() {
        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(AppInfo2.dpToPx(height), MeasureSpec.EXACTLY));
        layout(getLeft(), getTop(), getLeft() + getMeasuredWidth(), getTop() + getMeasuredHeight());
        dispatchHeightChange(this, getMeasuredHeight());
    }

    private void initViews(@Nullable Context context) {
        adapter = new RoomListAdapter2(context, itemClickListener, dateClickListener, poiOnSite, 1);
        // Sizes are set before the panel is constructed.
        ExcelPanel.setCellSizes(115, 45, 80);
        excelPanel = new ExcelPanel(context);
        excelPanel.setLoadMoreEnabled(true);
        excelPanel.setOnLoadMoreListener(new LoadMoreListener());

        // The resulting tree is this frame, then swipeRefresh, then excelPanel, each filling its
        // parent.
        swipeRefresh = new CustomSwipeRefreshLayout(context);
        this.addView(swipeRefresh, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        swipeRefresh.addView(excelPanel, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        swipeRefresh.setOnRefreshListener(refreshListener);
        swipeRefresh.setColorSchemeColors(Color.parseColor("#815CEB"));
    }

    public void setRefreshing(boolean isRefreshing) {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(isRefreshing);
        }
    }

    /**
     * @param wrapper 将每个cell的position设为其所在列
     */
    private void resetCellPositions(RoomGoodsWrapper wrapper) {
        // Afterwards each cell's position equals its column, which is why syncCellsFromWrapper can
        // use selectedCell.getPosition() as a column index; a null wrapper or an empty column list
        // leaves everything as it was.
        if (wrapper == null) {
            return;
        }

        List<RoomGoodsCompat> cols = wrapper.getColList();
        if (CollectionUtils.isEmpty(cols)) {
            return;
        }

        for (int i = cols.size() - 1; i >= 0; i--) {
            RoomGoodsCompat col = cols.get(i);

            for (int rowIndex = 0; rowIndex < col.getCellList().size(); rowIndex++) {
                col.getCellList().get(rowIndex).setPosition(col.getCellList().get(rowIndex).getColumn());
            }
        }
    }

    private void bindData(RoomGoodsWrapper wrapper) {
        // The adapter is set again on every bind; a null wrapper is passed with roomId 0, so it
        // takes the clearing branch and not the -996 one.
        excelPanel.setAdapter(adapter);

        if (wrapper == null) {
            bindIndexedData(null, 0);
        } else {
            bindIndexedData(wrapper, roomId);
        }
    }

    private void bindIndexedData(RoomGoodsWrapper wrapper, long roomId) {
        if (adapter == null) {
            return;
        }
        // Loading stays true in the full-data and room-slice branches; only the clearing branch
        // below sets it back to false.
        adapter.setLoading(true);

        // Only the wrapper itself is null-checked here, so its name, row and cell lists go to the
        // adapter as they are.
        if (-996 == roomId && wrapper != null) {
            adapter.setData(wrapper.getNameList(),
                    wrapper.getRowList(), wrapper.getRoomCells());
        } else if (wrapper != null
                && !CollectionUtils.isEmpty(wrapper.getColList())
                && !CollectionUtils.isEmpty(wrapper.getNameList())
                && !CollectionUtils.isEmpty(wrapper.getRowList())
                && !CollectionUtils.isEmpty(wrapper.getRoomCells())) {
            // Only the first column's indexer is consulted; its position and length select the
            // same range in the name list and in the cell list.
            RoomIndexer indexer = wrapper.getColList().get(0).getIndexerList().get(roomId);
            if (indexer == null) {
                adapter.setData(null, null, null);
            } else {
                List<RoomParams> roomNameList = new ArrayList<>();
                List<List<RoomGoodsCell>> roomCellList = new ArrayList<>();
                // Example: position 3 and length 2 copy name and cell rows 3 and 4. Each cell row
                // is a new list holding the same cell objects, while the row list is passed whole.
                int roomBase = indexer.getPosition();
                int roomIndexLen = indexer.getLength();

                for (int i = roomBase; i < roomBase + roomIndexLen; i++) {
                    roomNameList.add(wrapper.getNameList().get(i));
                    List<RoomGoodsCell> cells = new ArrayList<>();
                    roomCellList.add(cells);
                    cells.addAll(wrapper.getRoomCells().get(i));
                }
                adapter.setData(roomNameList, wrapper.getRowList(), roomCellList);
            }
        } else {
            adapter.setLoading(false);
            adapter.setData(null, null, null);
        }
        // Runs in every branch, including after the data was cleared.
        updateLoadMoreState();
    }

    private void updateLoadMoreState() {
        if (hasNext) {
            this.adapter.enableLoadMore();
        } else {
            this.adapter.disableLoadMore();
        }
    }

    public void reset() {
        if (excelPanel != null) {
            excelPanel.reset();
        }
        if (adapter != null) {
            adapter.resetCache();
        }
    }

    /**
     * Mode is set to 0 first and replaced by the wrapper's pattern only when there are columns, so
     * empty or null data always binds in mode 0, after a reset of the panel and the adapter cache.
     */
    public void setWrapper(RoomGoodsWrapper wrapper) {
        this.wrapper = wrapper;
        adapter.setMode(0);
        adapter.setShowPaymentTags(poiOnSite);

        resetCellPositions(this.wrapper);

        boolean isEmpty = ((wrapper == null) || CollectionUtils.isEmpty(wrapper.getColList()));
        if (isEmpty) {
            reset();
            bindData(wrapper);
        } else {
            adapter.setMode(wrapper.getPattern());
            bindData(wrapper);
        }
    }

    /**
     * Cells are paired by index with the selected room's cells in the selected column, up to the
     * shorter of the two lists.
     */
    public void updateSelectedCells(List<RoomGoodsCell> cellList) {
        // Null or empty input is ignored; the target column comes from the clicked cell's column
        // and the room from its room id.
        if (cellList != null && cellList.size() > 0) {
            if (wrapper == null) {
                return;
            }

            if (selectedCell == null) {
                return;
            }

            if (wrapper.getColList() == null) {
                return;
            }

            if (selectedCell.getColumn() >= wrapper.getColList().size()) {
                return;
            }

            List<RoomGoodsCell> cellsToUpdate = wrapper.getColList().get(selectedCell.getColumn()).getCellList(selectedCell.getRoomId());
            for (int i = 0; i < cellsToUpdate.size() && i < cellList.size(); i++) {
                RoomGoodsCell oldCell = cellsToUpdate.get(i);
                RoomGoodsCell newCell = cellList.get(i);
                RoomGoodsCell.copyTo(newCell, oldCell);
            }

            // Once the cells are copied, the adapter is told to redraw them.
            adapter.notifyCellsChanged();
        }
    }

    /**
     * New cells come from column 0 of newWrapper for the selected room, and held cells from the
     * column at the selected cell's position; nothing is copied unless both lists have exactly the
     * same size.
     */
    public void syncCellsFromWrapper(RoomGoodsWrapper newWrapper) {
        if (selectedCell == null) {
            return;
        }

        if (newWrapper == null) {
            return;
        }

        if (CollectionUtils.isEmpty(newWrapper.getColList())) {
            return;
        }

        // Read before the held wrapper is checked below.
        List<RoomGoodsCell> newCellList = newWrapper.getColList().get(0).getCellList(selectedCell.getRoomCell().getRoomId());
        if (wrapper == null || wrapper.getColList() == null
                || selectedCell.getPosition() >= wrapper.getColList().size()) {
            return;
        }

        List<RoomGoodsCell> oldCellList = wrapper.getColList().get(selectedCell.getPosition()).getCellList(selectedCell.getRoomId());
        if (oldCellList.size() != newCellList.size()) {
            return;
        }

        for (int i = 0; i < oldCellList.size(); i++) {
            RoomGoodsCell oldCell = oldCellList.get(i);
            RoomGoodsCell.copyTo(newCellList.get(i), oldCell);
        }

        adapter.notifyCellsChanged();
    }

    /**
     * Emits onRefreshExcel with an empty payload; the spinner keeps showing until
     * setRefreshing(false) is called.
     */
    public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        private RefreshListener() {
        }

        /**
         * Called when a swipe gesture triggers a refresh.
         */
        @Override
        public void onRefresh() {
            WritableMap writableMap = Arguments.createMap();
            ReactContext reactContext = (ReactContext) getContext();
            reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(),
                    "onRefreshExcel", writableMap);
        }
    }

    /**
     * Forwards the panel's two paging callbacks as onLoadMoreExcel and onLoadHistory, both with
     * empty payloads and this view's id.
     */
    public final class LoadMoreListener implements ExcelPanel.OnLoadMoreListener {
        private LoadMoreListener() {
        }

        @Override
        public void onLoadMore() {
            //通知加载更多数据
            WritableMap writableMap = Arguments.createMap();
            ReactContext reactContext = (ReactContext) getContext();
            reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(),
                    "onLoadMoreExcel", writableMap);
        }

        @Override
        public void onLoadHistory() {
            //通知加载历史数据
            WritableMap writableMap = Arguments.createMap();
            ReactContext reactContext = (ReactContext) getContext();
            reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(),
                    "onLoadHistory", writableMap);
        }
    }

}

/*
 * Wraps a swipe-to-refresh ExcelPanel grid of room goods cells in a FrameLayout so React Native
 * can host it, and forwards user actions to JavaScript as the events onItemClick, onDateClick,
 * onLoadMoreExcel, onLoadHistory and onRefreshExcel. The setters only store the room filter,
 * load-more flag, on-site flag and height, so they should be called before setData, which reads
 * them. setData keeps the wrapper, renumbers cell positions from their columns and gives the
 * adapter either every row or one room's slice. The last tapped cell is remembered so updateCells
 * and updateCellsFromWrapper can later copy fresh values into its row in place and redraw.
 */
package com.sankuai.mhotel.egg.mrn.component;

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
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.meituan.hotel.shutter.CustomSwipeRefreshLayout;
import com.sankuai.mhotel.biz.room.RoomGoodsAdapter;
import com.sankuai.mhotel.egg.bean.room.RoomGoodsCell;
import com.sankuai.mhotel.egg.bean.room.RoomGoodsCompat;
import com.sankuai.mhotel.egg.bean.room.RoomGoodsWrapper;
import com.sankuai.mhotel.egg.bean.room.RoomIndexer;
import com.sankuai.mhotel.egg.component.excelPanel.ExcelPanel;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExcelPanelProxy extends FrameLayout {

    private RoomGoodsAdapter adapter;

    private CustomSwipeRefreshLayout refreshLayout;
    /**
     * The last wrapper passed to setData; both cell-update methods write into its cell objects in
     * place, so they act on what the adapter is showing.
     */
    private RoomGoodsWrapper wrapper;
    /**
     * Set only by cellClickListener; until a cell is tapped both update methods return without
     * doing anything.
     */
    private RoomGoodsCell selectedCell;
    private ExcelPanel panel;
    // -996 means no room filter: all rooms are shown
    private int roomId = -996;
    private boolean poiOnSite;

    public void setPoiOnSite(boolean poiOnSite) {
        this.poiOnSite = poiOnSite;
    }

    /**
     * Read when data is bound, not when set; a new value takes effect on the next setData call.
     */
    private boolean hasNext = true;

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    /**
     * Height in dp; measureAndLayout converts it to pixels and forces the view to exactly that
     * size.
     */
    private int height;

    public void setHeight(int height) {
        this.height = height;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getRoomId2() {
        return roomId;
    }

    /**
     * Sends the given pixel height for the view's React tag through the UIManager event
     * dispatcher; the JS side receives it as onChangeHeight, per getExportedEventTypes.
     */
    public static void dispatchHeightChange(View view, int height) {
        ((ReactContext) view.getContext()).getNativeModule(UIManagerModule.class).getEventDispatcher()
                .dispatchEvent(new OnStatusChangeListener(view.getId(), height));
    }


    public static Map<String, Object> getExportedEventTypes() {
        return MapBuilder.<String, Object>builder()
                .put("onChangeHeight", MapBuilder.of("registrationName", "onChangeHeight"))
                .build();
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // The measure and layout are posted rather than run inline, so they happen on a later pass
        // of the main loop after this request, with the width already set on the view.
        post(this::measureAndLayout);
    }

    private void measureAndLayout() {
        // Width is kept as is while height is forced from the stored dp value, e.g. a stored
        // height of 300 becomes 300 dp converted to pixels.
        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(AppInfo2.dpToPx(height), MeasureSpec.EXACTLY));
        layout(getLeft(), getTop(), getLeft() + getMeasuredWidth(), getTop() + getMeasuredHeight());
        dispatchHeightChange(this, getMeasuredHeight());
    }

    public ExcelPanelProxy(@NonNull Context context) {
        super(context);
        // Field initializers, including the click and refresh listeners declared further down, run
        // before this body, so initViews can hand them to the adapter and refresh layout.
        initViews(context);
        setBackgroundColor(Color.WHITE);
    }

    private View.OnClickListener cellClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only cells whose tag is a RoomGoodsCell raise onItemClick; other taps are ignored
            // and leave selectedCell unchanged.
            if (view.getTag() != null && view.getTag() instanceof RoomGoodsCell) {
                selectedCell = (RoomGoodsCell) view.getTag();
                WritableMap map = Arguments.createMap();
                // Ids and the date are sent as doubles because the JS bridge map has no long type.
                map.putDouble("roomId", selectedCell.getRoomId());
                map.putString("roomName", selectedCell.getRoomName());
                map.putDouble("date", selectedCell.getDate());
                map.putDouble("goodsId", selectedCell.getGoodsId());
                map.putString("goodsName", selectedCell.getGoodsName());
                map.putBoolean("isEditableCell", selectedCell.isEditableCell());
                map.putInt("roomStatus", selectedCell.getRoomStatus());
                map.putInt("availableCnt", selectedCell.getAvailableCnt());
                map.putInt("occupiedCnt", selectedCell.getOccupiedCnt());
                map.putDouble("containerId", selectedCell.getContainerId());
                map.putInt("chaoshouSwitch", selectedCell.getChaoshouSwitch());
                map.putBoolean("ifFake", selectedCell.isIfFake());
                map.putInt("limitRemain", selectedCell.getLimitRemain());
                map.putInt("limitType", selectedCell.getLimitType());
                map.putInt("fullRoomCode", selectedCell.getFullRoomCode());
                map.putString("fullRoomDesc", selectedCell.getFullRoomDesc());
                map.putInt("invSwitch", selectedCell.getInvSwitch());
                map.putInt("auditStatus", selectedCell.getAuditStatus());
                map.putBoolean("auditShow", selectedCell.isAuditShow());
                map.putInt("auditId", selectedCell.getAuditId());
                map.putInt("position", selectedCell.getPosition());
                map.putInt("row", selectedCell.getRow());
                map.putInt("column", selectedCell.getColumn());
                ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class)
                        .receiveEvent(getId(), "onItemClick", map);
            }
        }
    };


    private View.OnClickListener dateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The map is sent empty; JS learns only that a date header was tapped.
            WritableMap map = Arguments.createMap();
            ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class)
                    .receiveEvent(getId(), "onDateClick", map);
        }
    };


    private void initViews(@Nullable Context context) {
        // poiOnSite is still false here because the constructor runs before any setter; setData
        // passes the current value to the adapter again.
        adapter = new RoomGoodsAdapter(context, cellClickListener, dateClickListener, poiOnSite, 1);
        ExcelPanel.initSizes(115, 45, 80);
        panel = new ExcelPanel(context);
        panel.setLoadMoreEnabled(true);
        panel.setOnLoadMoreListener(new LoadMoreListener());
        refreshLayout = new CustomSwipeRefreshLayout(context);
        // The refresh layout fills this view and the panel fills the refresh layout, so a
        // pull-down on the grid triggers onRefreshExcel.
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        refreshLayout.addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setColorSchemeColors(Color.parseColor("#815CEB"));

    }


    private final class LoadMoreListener implements ExcelPanel.OnLoadMoreListener {

        @Override
        public void onLoadMore() {
            // Both callbacks send an empty map; the JS side is expected to fetch data and call
            // setData or hideLoading.
            WritableMap map = Arguments.createMap();
            ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class)
                    .receiveEvent(getId(), "onLoadMoreExcel", map);
        }

        @Override
        public void onLoadHistory() {
            WritableMap map = Arguments.createMap();
            ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class)
                    .receiveEvent(getId(), "onLoadHistory", map);
        }
    }

    private OnRefreshListenerImpl refreshListener = new OnRefreshListenerImpl();

    /**
     * Lets JS start or stop the refresh spinner; a null check guards calls made before initViews
     * has run.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(refreshing);
        }
    }

    private final class OnRefreshListenerImpl implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            WritableMap map = Arguments.createMap();
            ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class)
                    .receiveEvent(getId(), "onRefreshExcel", map);
        }
    }

    private void resetColumnPositions(RoomGoodsWrapper wrapper) {
        if (wrapper == null) return;
        List<RoomGoodsCompat> colList = wrapper.getColList();
        if (CollectionUtils.isEmpty(colList)) {
            return;
        }
        // Each cell's position is overwritten with its column index, which updateCellsFromWrapper
        // later uses to find the column of the selected cell.
        for (int j = colList.size() - 1; j >= 0; j--) {
            RoomGoodsCompat roomGoodsCompat = colList.get(j);
            for (int i = 0; i < roomGoodsCompat.getCellList().size(); i++) {
                roomGoodsCompat.getCellList().get(i).setPosition(roomGoodsCompat.getCellList().get(i).getColumn());
            }
        }

    }

    private void bindAdapter(RoomGoodsWrapper wrapper) {
        // The adapter is set on the panel again on every setData call, even though it is the same
        // adapter instance.
        panel.setAdapter(adapter);
        if (wrapper == null) {
            // A null wrapper goes to the last branch of updateAdapter, which marks the data
            // invalid and clears it.
            updateAdapter(null, 0);
        } else {
            updateAdapter(wrapper, roomId);
        }
    }


    /**
     * roomId is widened from int to long when passed here.
     */
    private void updateAdapter(RoomGoodsWrapper wrapper, long indexer) {
        if (adapter == null) {
            return;
        }
        adapter.setDataValid(true);
        if (-996L == indexer && null != wrapper) {
            adapter.setAllData(wrapper.getNameList(), wrapper.getRowList(), wrapper.getRoomCells());
        } else if (null != wrapper && !CollectionUtils.isEmpty(wrapper.getColList()) && !CollectionUtils.isEmpty(wrapper.getNameList()) && !CollectionUtils.isEmpty(wrapper.getRowList()) && !CollectionUtils.isEmpty(wrapper.getRoomCells())) {
            RoomGoodsCompat roomGoodsCompat = wrapper.getColList().get(0);
            // The room's indexer comes from the first column only, so all columns are assumed to
            // share the same row order.
            RoomIndexer roomIndexer = roomGoodsCompat.getIndexerList().get(indexer);

            if (roomIndexer == null) {
                adapter.setAllData(null, null, null);
            } else {

                List<String> names = new ArrayList<>();
                List<List<RoomGoodsCell>> roomCells = new ArrayList<>();
                int startPos = roomIndexer.getPosition();
                int length = roomIndexer.getLength();
                // The room's rows are a contiguous slice of the full lists, e.g. position 3 and
                // length 2 copy rows 3 and 4. The row list is passed unchanged, so every column
                // stays visible.
                for (int i = startPos; i < startPos + length; i++) {
                    names.add(wrapper.getNameList().get(i));
                    List<RoomGoodsCell> rowList = new ArrayList<>();
                    roomCells.add(rowList);
                    // Each row is copied into a new list, so the adapter does not hold the
                    // wrapper's own row lists; the cell objects inside are still shared.
                    rowList.addAll(wrapper.getRoomCells().get(i));
                }

                adapter.setAllData(names, wrapper.getRowList(), roomCells);
            }
        } else {
            adapter.setDataValid(false);
            adapter.setAllData(null, null, null);
        }

        // Every path through updateAdapter ends by applying the current hasNext flag.
        refreshAdapterMode();
    }

    private void refreshAdapterMode() {
        if (hasNext) {
            adapter.enableLoadMore();
        } else {
            adapter.disableLoadMore();
        }
    }

    public void clearAdapter() {
        if (adapter != null) {
            adapter.clear();
        }
    }

    public void hideLoading() {
        if (panel != null) {
            panel.hideLoading();
        }
    }

    public void setData(RoomGoodsWrapper wrapper) {
        this.wrapper = wrapper;
        // Pattern is reset to 0 first, so an empty wrapper never keeps the pattern of earlier
        // data.
        adapter.setPattern(0);
        adapter.setPoiOnSite(poiOnSite);
        resetColumnPositions(this.wrapper);
        boolean empty = wrapper == null || CollectionUtils.isEmpty(wrapper.getColList());
        if (empty) {
            // With nothing to show, the loading indicator is hidden here, since no load-more will
            // follow.
            hideLoading();
            bindAdapter(wrapper);
        } else {
            adapter.setPattern(wrapper.getPattern());
            bindAdapter(wrapper);
        }
    }

    public void updateCells(List<RoomGoodsCell> newCellDetailList) {
        if (newCellDetailList != null && newCellDetailList.size() > 0) {
            // The column index comes from the tapped cell and is checked against the stored
            // wrapper before use.
            if (wrapper == null || selectedCell == null || wrapper.getColList() == null || selectedCell.getColumn() >= wrapper.getColList().size()) {
                return;
            }
            List<RoomGoodsCell> rowList = wrapper.getColList().get(selectedCell.getColumn()).getCellList(selectedCell.getRoomId());
            // Values are copied into the existing cell objects, so the adapter's row lists, which
            // share these objects, show the change after notifyDataChanged.
            for (int i = 0; i < rowList.size() && i < newCellDetailList.size(); i++) {
                RoomGoodsCell oldCellDetail = rowList.get(i);
                // Cells are paired by index with the selected room's row in that column; extra
                // cells on either side are left alone.
                RoomGoodsCell newCellDetail = newCellDetailList.get(i);
                //把新的数据赋值到原来的地址中
                RoomGoodsCell.copyTo(newCellDetail, oldCellDetail);
            }
            adapter.notifyDataChanged();
        }
    }

    public void updateCellsFromWrapper(RoomGoodsWrapper wrapper) {
        if (selectedCell == null || wrapper == null || CollectionUtils.isEmpty(wrapper.getColList())) {
            return;
        }
        // The new data is read from the first column of the incoming wrapper only, using the room
        // id of the selected cell's room cell.
        List<RoomGoodsCell> cellList = wrapper.getColList().get(0).getCellList(selectedCell.getRoomCell().getRoomId());
        // position holds the column index set by resetColumnPositions, e.g. a cell in column 2
        // selects column 2 of the stored wrapper.
        if (this.wrapper == null || this.wrapper.getColList() == null || selectedCell.getPosition() >= this.wrapper.getColList().size()) {
            return;
        }
        List<RoomGoodsCell> roomGoodsCells = this.wrapper.getColList().get(selectedCell.getPosition()).getCellList(selectedCell.getRoomId());
        // If the row lengths differ, nothing is copied, so a partial update never happens.
        if (roomGoodsCells.size() != cellList.size()) {
            return;
        }
        for (int i = 0; i < roomGoodsCells.size(); i++) {
            RoomGoodsCell oldCellDetail = roomGoodsCells.get(i);
            RoomGoodsCell newCellDetail = cellList.get(i);
            //把新的数据赋值到原来的地址中
            RoomGoodsCell.copyTo(newCellDetail, oldCellDetail);
        }
        adapter.notifyDataChanged();
    }
}

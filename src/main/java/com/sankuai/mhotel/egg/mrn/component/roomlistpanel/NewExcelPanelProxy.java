/*
 * Hosts a room-and-goods grid for a React Native screen. The grid is an ExcelPanel inside a
 * swipe-to-refresh layout, fed by a RoomStatusPanelAdapter, and every user gesture goes back to
 * JavaScript as a named event on this view's id. bindWrapper stores a RoomGoodsWrapper, copies its
 * display and translation settings onto the adapter, and hands the adapter either every row or
 * only the slice a RoomIndexer gives for roomId. A cell click records selectedCell, which
 * updateCells and syncCellsFromWrapper later use to find the stored column and overwrite its cells
 * in place. Height arrives in dp through setHeight, and measureAndLayout sizes the view to it and
 * reports the pixel height back.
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
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.meituan.hotel.shutter.CustomSwipeRefreshLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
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

public class NewExcelPanelProxy extends FrameLayout {

    /**
     * Every method except the plain setters and getRoomId first passes its arguments to
     * PatchProxy.isSupport with this field. When that returns true, the call goes to
     * accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built once in initViews and handed to the panel again on every updateAdapter call. Display
     * flags, row data and load-more state are all pushed into it from here.
     */
    private RoomStatusPanelAdapter adapter;
    private ExcelPanel excelPanel;
    private CustomSwipeRefreshLayout refreshLayout;
    /**
     * Passed to the adapter's constructor in initViews while it still holds its default false.
     * bindWrapper applies the current value later through setCompact.
     */
    private boolean poiOnSite;
    /**
     * Starts at -996, so bindIndexerRows shows all rows until a caller picks a single room with
     * setRoomId.
     */
    private int roomId;
    /**
     * Holds the last bound data. updateCells and syncCellsFromWrapper write into its cell objects
     * in place rather than replacing it.
     */
    private RoomGoodsWrapper wrapper;
    /**
     * Set only by a cell click. updateCells and syncCellsFromWrapper do nothing while it is still
     * null.
     */
    private RoomGoodsCell selectedCell;
    private RoomParams selectedParams;
    /**
     * Starts true, so load-more is enabled until JavaScript reports there is no next page.
     * refreshLoadingState reads it after each data bind.
     */
    private boolean hasNext;
    /**
     * Measured in dp, not pixels. measureAndLayout converts it with AppInfo2.dpToPx before
     * measuring.
     */
    private int height;

    public NewExcelPanelProxy(@NonNull Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[] { context }, this, changeQuickRedirect, false, "1a512210e00d12d24dedae1d8f33faf0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { context }, this, changeQuickRedirect, false, "1a512210e00d12d24dedae1d8f33faf0");
            return;
        }
        // The sentinel makes the first bind take the all-rooms branch of bindIndexerRows.
        roomId = -996;
        hasNext = true;
        initViews(context);
        // Paints the whole host view opaque white behind the refresh layout and panel.
        this.setBackgroundColor(0xffffffff);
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
     * The view's context must be a ReactContext, or the cast throws ClassCastException. The event
     * carries the view's React id, so JavaScript can match it to this component.
     */
    public static void dispatchHeightChange(View view, int height) {
        if (PatchProxy.isSupport(new Object[] { view, height }, null, changeQuickRedirect, true, "7e603e1791ef35b5bd4378f5392cf922", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { view, height }, null, changeQuickRedirect, true, "7e603e1791ef35b5bd4378f5392cf922");
            return;
        }
        ((ReactContext) view.getContext()).getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(
                new ChangeHeightEvent(view.getId(), height));
    }

    /**
     * Registers onChangeHeight as a direct event, so a JavaScript prop named onChangeHeight
     * receives the height events dispatched above.
     */
    public static Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "959a6236a866aab16373b957f281bb1a", 4611686018427387904L)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "959a6236a866aab16373b957f281bb1a");
        }
        return MapBuilder.<String, Object>builder().put("onChangeHeight", MapBuilder.of("registrationName", "onChangeHeight")).build();
    }

    @Override
    public void requestLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f744f1b5c88ceb71d0d7d8772381d37a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f744f1b5c88ceb71d0d7d8772381d37a");
            return;
        }
        // The normal layout request runs first. The posted NewExcelPanelTask is then queued on
        // this view's UI-thread message queue and runs after the current call returns.
        super.requestLayout();
        post(new NewExcelPanelTask(this));
    }

    public final void measureAndLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ed3c83c051b46ed575fa2a7753428352", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ed3c83c051b46ed575fa2a7753428352");
            return;
        }
        // Keeps the width the view already has and replaces only the height. For example, a height
        // of 300 dp becomes whatever pixel count dpToPx returns for 300.
        int width = this.getWidth();
        int height = AppInfo2.dpToPx(this.height);
        // Both specs are EXACTLY, so the children are measured to fill precisely this size,
        // whatever they report on their own.
        this.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        // Lays the view out again at its current left and top, using the new measured size,
        // without waiting for a parent layout pass.
        this.layout(this.getLeft(), this.getTop(), this.getLeft() + this.getMeasuredWidth(),
                this.getTop() + this.getMeasuredHeight());
        // Sends the measured pixel height, not the dp field, so JavaScript can resize the
        // component to match the native content.
        dispatchHeightChange(this, this.getMeasuredHeight());
    }

    private void initViews(@Nullable Context context) {
        if (PatchProxy.isSupport(new Object[] { context }, this, changeQuickRedirect, false, "9c7e8765fdea1820aa7601adb492c247", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { context }, this, changeQuickRedirect, false, "9c7e8765fdea1820aa7601adb492c247");
            return;
        }
        // The three click listeners are field initializers declared below. They are already
        // assigned here because field initializers run before the constructor body calls
        // initViews.
        adapter = new RoomStatusPanelAdapter(context, cellClickListener, dateClickListener, goodsHeaderClickListener, poiOnSite, 1);
        // This static call comes before the ExcelPanel is constructed.
        ExcelPanel.setCellSizes(115, 45, 80);
        excelPanel = new ExcelPanel(context);
        // Turning load-more on lets the panel call LoadMoreListener, which only forwards the
        // request to JavaScript. New data must come back through bindWrapper.
        excelPanel.setLoadMoreEnabled(true);
        excelPanel.setOnLoadMoreListener(new LoadMoreListener());
        refreshLayout = new CustomSwipeRefreshLayout(context);
        // The refresh layout fills this view, and the panel fills the refresh
        // layout.
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        refreshLayout.addView(excelPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A pull-down fires RefreshListener, which only emits onRefreshExcel. The spinner keeps
        // turning until setRefreshing(false) is called.
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setColorSchemeColors(Color.parseColor("#004099"));
    }

    public void setRefreshing(boolean refreshing) {
        if (PatchProxy.isSupport(new Object[] { new Byte(refreshing ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, "c7917871ad982215b1e9271e68d4b9ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { new Byte(refreshing ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, "c7917871ad982215b1e9271e68d4b9ef");
            return;
        }
        // Guards against a call before initViews has built the refresh layout.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(refreshing);
        }
    }

    /**
     * Copies each cell's column into its position. This lets syncCellsFromWrapper, which indexes
     * the column list by position, reach the same column that updateCells reaches by column.
     */
    private void assignCellPositions(RoomGoodsWrapper wrapper) {
        if (PatchProxy.isSupport(new Object[] { wrapper }, this, changeQuickRedirect, false, "10205c7a0d35566ba15b2b21a9c687d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { wrapper }, this, changeQuickRedirect, false, "10205c7a0d35566ba15b2b21a9c687d8");
            return;
        }
        if (wrapper == null) {
            return;
        }
        List<RoomGoodsCompat> colList = wrapper.getColList();
        if (CollectionUtils.isEmpty(colList)) {
            return;
        }
        // Walks columns from last to first. Each cell is updated on its own, so the order does not
        // change the result.
        for (int c = colList.size() - 1; c >= 0; c--) {
            RoomGoodsCompat colCell = colList.get(c);
            for (int p = 0; p < colCell.getCellList().size(); p++) {
                colCell.getCellList().get(p).setPosition(colCell.getCellList().get(p).getColumn());
            }
        }
    }

    private void updateAdapter(RoomGoodsWrapper wrapper) {
        if (PatchProxy.isSupport(new Object[] { wrapper }, this, changeQuickRedirect, false, "dd4ede07ae3a4b8d9c027054efdc685b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { wrapper }, this, changeQuickRedirect, false, "dd4ede07ae3a4b8d9c027054efdc685b");
            return;
        }
        // The adapter is reassigned on every bind, even when it is the same instance, before new
        // rows are pushed into it.
        excelPanel.setAdapter(adapter);
        if (wrapper == null) {
            // With a null wrapper, the id 0 sends bindIndexerRows to its empty-data branch rather
            // than the all-rooms branch.
            bindIndexerRows(null, 0);
        } else {
            bindIndexerRows(wrapper, roomId);
        }
    }

    private void bindIndexerRows(RoomGoodsWrapper wrapper, long id) {
        if (PatchProxy.isSupport(new Object[] { wrapper, new Long(id) }, this, changeQuickRedirect, false, "cc48d391911de6917a3995554c549273", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { wrapper, new Long(id) }, this, changeQuickRedirect, false, "cc48d391911de6917a3995554c549273");
            return;
        }
        if (adapter == null) {
            return;
        }
        // Set before the data changes. Only the branch for a wrapper with missing lists clears it
        // again here.
        adapter.setLoading(true);
        // -996 shows every room
        if (-996L == id && wrapper != null) {
            adapter.setData(wrapper.getNameList(), wrapper.getRowList(), wrapper.getRoomCells());
        } else {
            // Any null wrapper, or any of its four lists being null or empty, clears the grid.
            // This branch is reached only when id is not the all-rooms sentinel, or the wrapper is
            // null.
            if (wrapper == null || CollectionUtils.isEmpty(wrapper.getColList()) || CollectionUtils.isEmpty(wrapper.getNameList()) || CollectionUtils.isEmpty(wrapper.getRowList()) || CollectionUtils.isEmpty(wrapper.getRoomCells())) {
                adapter.setLoading(false);
                adapter.setData(null, null, null);
            } else {
                // The indexers come from column 0 only, so every column is assumed to share the
                // same row layout.
                RoomGoodsCompat goodsCol0 = wrapper.getColList().get(0);
                // Looks up the chosen room's indexer by id. If the id is not found, the grid is
                // left empty.
                RoomIndexer indexer = goodsCol0.getIndexerList().get(id);
                if (indexer == null) {
                    adapter.setData(null, null, null);
                } else {
                    List<RoomParams> nameList = new ArrayList();
                    List<List<RoomGoodsCell>> cellList = new ArrayList();
                    // The indexer marks a run of rows. With position 3 and length 2, rows 3 and 4
                    // of the name list and room cells are copied, and all of the date row list is
                    // kept.
                    int position = indexer.getPosition();
                    int length = indexer.getLength();
                    for (int i = position; i < position + length; i++) {
                        nameList.add(wrapper.getNameList().get(i));
                        List<RoomGoodsCell> itemCellList = new ArrayList();
                        cellList.add(itemCellList);
                        // Each row list is a new ArrayList, but it holds the same cell objects as
                        // the wrapper. In-place updates through wrapper therefore still show up in
                        // this slice.
                        itemCellList.addAll(wrapper.getRoomCells().get(i));
                    }
                    adapter.setData(nameList, wrapper.getRowList(), cellList);
                }
            }
        }
        // Runs after every data bind, whichever branch ran, so the load-more footer matches
        // hasNext.
        refreshLoadingState();
    }

    private void refreshLoadingState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "95b76f05dd03e2ca5269ea2147cd2203", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "95b76f05dd03e2ca5269ea2147cd2203");
            return;
        }
        if (hasNext) {
            // Reads adapter without a null check, so this assumes initViews has already run.
            adapter.enableLoadMore();
        } else {
            adapter.disableLoadMore();
        }
    }

    /**
     * Resets the panel and drops the adapter's cache. Each is null-checked, so it is harmless
     * before the views exist.
     */
    public void clearExcel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a1ea1d1a8bd000f7d440ed0b45bc6baa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a1ea1d1a8bd000f7d440ed0b45bc6baa");
            return;
        }
        if (excelPanel != null) {
            excelPanel.reset();
        }
        if (adapter != null) {
            adapter.resetCache();
        }
    }

    public void bindWrapper(RoomGoodsWrapper wrapper) {
        if (PatchProxy.isSupport(new Object[] { wrapper }, this, changeQuickRedirect, false, "b4e887a2fc309084666bde008c63b0e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { wrapper }, this, changeQuickRedirect, false, "b4e887a2fc309084666bde008c63b0e3");
            return;
        }
        // Stored before anything else, so the later cell updates work on this wrapper even when it
        // turns out to be empty.
        this.wrapper = wrapper;

        // Display mode goes back to 0 and compact mode is reapplied on every bind. A null or empty
        // wrapper therefore does not keep the previous wrapper's pattern.
        adapter.setDisplayMode(0);
        adapter.setCompact(poiOnSite);
        // Positions must be set before rows are handed out, because syncCellsFromWrapper relies on
        // them.
        assignCellPositions(wrapper);

        if (wrapper == null || CollectionUtils.isEmpty(wrapper.getColList())) {
            // With no columns, the panel and cache are reset and updateAdapter then binds the
            // wrapper as it is. Under the all-rooms id, a non-null wrapper still passes its name,
            // row and cell lists to the adapter.
            clearExcel();
            updateAdapter(wrapper);
        } else {
            // The wrapper's pattern, id flag and translated labels are copied onto the adapter
            // before its rows are set, so the rebuilt grid uses them.
            adapter.setDisplayMode(wrapper.getPattern());
            adapter.setShowRoomId(wrapper.isJingWaiPartner());
            adapter.setYearLabel(wrapper.getI18nSelectDateTranslation());
            adapter.setLargeLayout(wrapper.isI18nIsSpecialLanguageLayout());
            adapter.setChannelName(wrapper.getI18nExtNetworkTranslation());
            adapter.setRoomTranslation(wrapper.getI18nRoomTranslation());
            adapter.setGoodsTranslation(wrapper.getI18nGoodsTranslation());
            updateAdapter(wrapper);
        }
    }

    public void updateCells(List<RoomGoodsCell> cellList) {
        if (PatchProxy.isSupport(new Object[] { cellList }, this, changeQuickRedirect, false, "38f4843dc46ec2fc41c91b6060be70e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { cellList }, this, changeQuickRedirect, false, "38f4843dc46ec2fc41c91b6060be70e1");
            return;
        }
        // Returns without any change for empty input, when no data or no selected cell exists yet,
        // or when the selected cell's column lies past the stored column list.
        if (cellList == null || cellList.size() <= 0) {
            return;
        }
        if (wrapper == null || selectedCell == null) {
            return;
        }
        if (wrapper.getColList() == null) {
            return;
        }

        if (selectedCell.getColumn() >= wrapper.getColList().size()) {
            return;
        }
        // Finds the stored column through the selected cell's column and room id. For example, a
        // selected cell in column 2 of room 7 uses column 2's cell list for room 7.
        List<RoomGoodsCell> cellList1 = wrapper.getColList().get(selectedCell.getColumn()).getCellList(selectedCell.getRoomId());

        // The loop runs over the stored column's cells, up to the length of cellList. Each incoming
        // cell is copied into the existing object in place rather than replacing it, and the
        // adapter is then told the data changed.
        for (int i = 0; i < cellList1.size() && i < cellList.size(); i++) {
            RoomGoodsCell cell = cellList1.get(i);
            RoomGoodsCell.copyTo(cellList.get(i), cell);
        }
        // One notify covers all the copied cells. The adapter redraws from the same objects it
        // already holds.
        adapter.notifyDataChanged();
    }

    public void syncCellsFromWrapper(RoomGoodsWrapper newWrapper) {
        if (PatchProxy.isSupport(new Object[] { newWrapper }, this, changeQuickRedirect, false, "c61f13ea937fc5079656c45a86a00705", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { newWrapper }, this, changeQuickRedirect, false, "c61f13ea937fc5079656c45a86a00705");
            return;
        }
        // Needs a prior cell click to know which room and stored column to update.
        if (selectedCell == null) {
            return;
        }
        if (newWrapper == null) {
            return;
        }

        if (CollectionUtils.isEmpty(newWrapper.getColList())) {
            return;
        }
        // Takes the fresh cells from column 0 of the new wrapper, using the room id from the
        // selected cell's room cell.
        List<RoomGoodsCell> newCellList = newWrapper.getColList().get(0)
                .getCellList(selectedCell.getRoomCell().getRoomId());

        if (wrapper == null || wrapper.getColList() == null) {
            return;
        }
        // Indexes the stored columns by position, which assignCellPositions set equal to column. A
        // position past the list end leaves everything unchanged.
        if (selectedCell.getPosition() >= wrapper.getColList().size()) {
            return;
        }

        List<RoomGoodsCell> cellList = wrapper.getColList().get(selectedCell.getPosition()).getCellList(selectedCell.getRoomId());
        // Unlike updateCells, a length mismatch leaves everything unchanged rather than copying a
        // prefix. For example, 5 stored cells and 4 new ones means no copy.
        if (cellList.size() != newCellList.size()) {
            return;
        }
        for (int i = 0; i < cellList.size(); i++) {
            RoomGoodsCell cell = cellList.get(i);
            RoomGoodsCell copy = newCellList.get(i);
            // Copies from the new wrapper's cell into the stored one, so the adapter, which holds
            // the stored objects, shows the new values.
            RoomGoodsCell.copyTo(copy, cell);
        }
        adapter.notifyDataChanged();
    }

    /**
     * Handles taps on grid cells. Only views tagged with a RoomGoodsCell count, so taps on other
     * views are ignored.
     */
    private OnClickListener cellClickListener = new OnClickListener() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "a9011dfad44f45c2425a0a1f0b8ea4ae", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "a9011dfad44f45c2425a0a1f0b8ea4ae");
                return;
            }
            if (v.getTag() == null || !(v.getTag() instanceof RoomGoodsCell)) {
                return;
            }
            // Kept after the event is sent, because updateCells and syncCellsFromWrapper need this
            // cell to find where to write.
            selectedCell = (RoomGoodsCell) v.getTag();
            WritableMap params = Arguments.createMap();
            params.putDouble("roomId", selectedCell.getRoomId());
            params.putString("roomName", selectedCell.getRoomName());
            params.putDouble("date", selectedCell.getDate());
            params.putDouble("goodsId", selectedCell.getGoodsId());
            params.putString("goodsName", selectedCell.getGoodsName());
            params.putBoolean("isEditableCell", selectedCell.isEditableCell());
            params.putInt("roomStatus", selectedCell.getRoomStatus());
            params.putInt("availableCnt", selectedCell.getAvailableCnt());
            params.putInt("occupiedCnt", selectedCell.getOccupiedCnt());
            params.putDouble("containerId", selectedCell.getContainerId());
            params.putInt("chaoshouSwitch", selectedCell.getChaoshouSwitch());
            params.putBoolean("ifFake", selectedCell.isIfFake());
            params.putInt("limitRemain", selectedCell.getLimitRemain());
            params.putInt("limitType", selectedCell.getLimitType());
            params.putInt("fullRoomCode", selectedCell.getFullRoomCode());
            params.putString("fullRoomDesc", selectedCell.getFullRoomDesc());
            params.putInt("invSwitch", selectedCell.getInvSwitch());
            params.putInt("auditStatus", selectedCell.getAuditStatus());
            params.putBoolean("auditShow", selectedCell.isAuditShow());
            params.putInt("auditId", selectedCell.getAuditId());
            // Position, row and column are sent too, so JavaScript can refer back to the exact
            // cell it was given.
            params.putInt("position", selectedCell.getPosition());
            params.putInt("row", selectedCell.getRow());
            params.putInt("column", selectedCell.getColumn());
            ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class)
                    .receiveEvent(getId(), "onItemClick", params);
        }
    };

    /**
     * Handles taps on goods header views tagged with RoomParams. It stores the tag and sends only
     * its goods id.
     */
    private OnClickListener goodsHeaderClickListener = new OnClickListener() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "24d4c3e31fedf90f30b27a297d49bdf3", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "24d4c3e31fedf90f30b27a297d49bdf3");
                return;
            }
            if (v.getTag() == null || !(v.getTag() instanceof RoomParams)) {
                return;
            }
            selectedParams = (RoomParams) v.getTag();
            WritableMap params = Arguments.createMap();
            params.putDouble("goodsId", selectedParams.getGoodsId());

            ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class)
                    .receiveEvent(getId(), "onGoodsHeaderClick", params);
        }
    };

    /**
     * Any tap on a date header sends onDateClick with an empty map. Nothing from the tapped view
     * is read.
     */
    private OnClickListener dateClickListener = new OnClickListener() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "318cb03c3f94f2c02eef61729daee5ed", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "318cb03c3f94f2c02eef61729daee5ed");
                return;
            }
            WritableMap params = Arguments.createMap();
            ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class)
                    .receiveEvent(getId(), "onDateClick", params);
        }
    };

    /**
     * Created as a field initializer so it already exists when initViews registers it on the
     * refresh layout.
     */
    private RefreshListener refreshListener = new RefreshListener();

    public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        public ChangeQuickRedirect changeQuickRedirect;

        private RefreshListener() {
            if (PatchProxy.isSupport(new Object[]{NewExcelPanelProxy.this}, this, changeQuickRedirect, false, "84b9d9bf3f99e04c9cfaea13163a3865", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{NewExcelPanelProxy.this}, this, changeQuickRedirect, false, "84b9d9bf3f99e04c9cfaea13163a3865");
            }
        }

        @Override
        public void onRefresh() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "93238b6e5698191ea87a4b3401b74684", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "93238b6e5698191ea87a4b3401b74684");
                return;
            }
            // The event carries no data. JavaScript is expected to reload and bind a new wrapper.
            WritableMap params = Arguments.createMap();
            ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class)
                    .receiveEvent(getId(), "onRefreshExcel", params);
        }
    }

    /**
     * Turns the panel's paging callbacks into two separate JavaScript events: onLoadMoreExcel when
     * paging forward and onLoadHistory when paging back.
     */
    public final class LoadMoreListener implements ExcelPanel.OnLoadMoreListener {
        public ChangeQuickRedirect changeQuickRedirect;

        private LoadMoreListener() {
            if (PatchProxy.isSupport(new Object[]{NewExcelPanelProxy.this}, this, changeQuickRedirect, false, "37c3e0e12494b7e3095744ac36c2bb40", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{NewExcelPanelProxy.this}, this, changeQuickRedirect, false, "37c3e0e12494b7e3095744ac36c2bb40");
            }
        }

        @Override
        public void onLoadMore() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "99dbb77b5cabbd383fe2cb7e887e8d26", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "99dbb77b5cabbd383fe2cb7e887e8d26");
                return;
            }
            // Only forwards the request. The next page's rows and the hasNext flag must come back
            // from JavaScript through bindWrapper and setHasNext.
            WritableMap params = Arguments.createMap();
            ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class)
                    .receiveEvent(getId(), "onLoadMoreExcel", params);
        }

        @Override
        public void onLoadHistory() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "665cdce31292e38abb374f0e363631e9", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "665cdce31292e38abb374f0e363631e9");
                return;
            }
            // Sent with an empty map on this view's React id, like the other gesture events.
            WritableMap params = Arguments.createMap();
            ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class)
                    .receiveEvent(getId(), "onLoadHistory", params);
        }

    }
}

/*
 * Hosts a pull-to-refresh room price grid inside a React Native view and reports user actions back
 * to JavaScript. The view stacks a CustomSwipeRefreshLayout over an ExcelPanel fed by a
 * RoomListAdapter. setGoodsWrapper pushes a RoomGoodsWrapper through the adapter, either whole or
 * cut down to one room's rows when roomId is not the -996 sentinel. Click, refresh and load
 * listeners send named events through RCTEventEmitter, and a cell click remembers the cell so
 * applyCellsFromList or applyWrapperCells can later copy fresh values into the stored wrapper at
 * that cell's column. Layout requests post a task, and measureAndLayout sizes the view to the
 * given dp height and reports that height as an onChangeHeight event.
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
import com.sankuai.mhotel.egg.component.excelPanel.ExcelPanel;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.mrn.component.roomlistpanel.bean.RoomGoodsCell;
import com.sankuai.mhotel.egg.mrn.component.roomlistpanel.bean.RoomGoodsCompat;
import com.sankuai.mhotel.egg.mrn.component.roomlistpanel.bean.RoomGoodsWrapper;
import com.sankuai.mhotel.egg.mrn.component.roomlistpanel.bean.RoomIndexer;
import com.sankuai.mhotel.egg.mrn.component.roomlistpanel.bean.RoomParams;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewPriceExcelPanelProxy extends FrameLayout {
    private ExcelPanel excelPanel;
    /**
     * Created once in initViews and kept for the view's life; bindGoodsData guards it against
     * null, but setGoodsWrapper and the apply methods call it directly.
     */
    private RoomListAdapter adapter;
    private CustomSwipeRefreshLayout swipeRefreshLayout;
    // 数据
    private RoomGoodsWrapper goodsWrapper;
    /**
     * Read only when setGoodsWrapper passes it to adapter.setExpandable; the adapter constructor
     * in initViews sees the default false, because no setter can run before construction.
     */
    private boolean poiOnSite;
    // 指定展开房型ID
    private int roomId = -996;
    /**
     * Set by cell clicks and by room-title clicks whose tag is a cell; the apply methods use it to
     * pick the column and room to update, and they do nothing while it is null.
     */
    private RoomGoodsCell selectedCell;
    private RoomParams selectedParams;
    /**
     * Read by updateFooter during each bind, so changing it through setHasNext alone leaves the
     * footer as it is until the next setGoodsWrapper.
     */
    private boolean hasNext = true;
  /**
   * Target height in dp, converted to pixels in measureAndLayout; 0 yields a zero-height measure.
   */
  private int height;

    public NewPriceExcelPanelProxy(@NonNull Context context) {
        super(context);
        // Field initializers run right after super(context) and before this body, so every
        // listener declared below already exists when initViews hands them to the adapter.
        initViews(context);
        setBackgroundColor(Color.WHITE);
    }

    private RefreshListener refreshListener = new RefreshListener();
    /**
     * Counts handed to adapter.applyExpandCounts; updateAdapter treats a null or empty stored map
     * as the all-expanded first display.
     */
    private HashMap<String,Integer> expandStateMap = new HashMap<>();
    private View.OnClickListener cellClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A null tag also fails the instanceof test, so only RoomGoodsCell tags produce an
            // event. WritableMap has no long setter, so ids and the date travel through putDouble.
            if(!(v.getTag() == null || !(v.getTag() instanceof RoomGoodsCell))){
                selectedCell = (RoomGoodsCell) v.getTag();
                // The event targets this view's id, and getContext() must be a ReactContext for
                // the cast below to succeed.
                WritableMap event = Arguments.createMap();
                event.putDouble("roomId",selectedCell.getRoomId());
                event.putString("roomName",selectedCell.getRoomName());
                event.putDouble("date",selectedCell.getDate());
                event.putDouble("goodsId",selectedCell.getGoodsId());
                event.putString("goodsName",selectedCell.getGoodsName());
                event.putBoolean("isEditableCell",selectedCell.isEditableCell());
                event.putInt("roomStatus",selectedCell.getRoomStatus());
                event.putInt("availableCnt",selectedCell.getAvailableCnt());
                event.putInt("occupiedCnt",selectedCell.getOccupiedCnt());
                event.putDouble("containerId",selectedCell.getContainerId());
                event.putInt("chaoshouSwitch",selectedCell.getChaoshouSwitch());
                event.putBoolean("ifFake",selectedCell.isIfFake());
                event.putInt("limitRemain",selectedCell.getLimitRemain());
                event.putInt("limitType",selectedCell.getLimitType());
                event.putInt("fullRoomCode",selectedCell.getFullRoomCode());
                event.putString("fullRoomDesc",selectedCell.getFullRoomDesc());
                event.putInt("invSwitch",selectedCell.getInvSwitch());
                event.putInt("auditStatus",selectedCell.getAuditStatus());
                event.putBoolean("auditShow",selectedCell.isAuditShow());
                event.putInt("auditId",selectedCell.getAuditId());
                // Position, row and column are all sent; resetCellPositions sets position to the
                // column index when data arrives.
                event.putInt("position",selectedCell.getPosition());
                event.putInt("row",selectedCell.getRow());
                event.putInt("column",selectedCell.getColumn());
                ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class)
                        .receiveEvent(getId(), "onItemClick", event);
            }
        }
    };

    private OnClickListener goodsHeaderClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only RoomParams tags produce an event, and it carries just the goods id.
            if(!(v.getTag() == null || !(v.getTag()instanceof RoomParams))){
                selectedParams = (RoomParams) v.getTag();
                WritableMap event = Arguments.createMap();
                event.putDouble("goodsId",selectedParams.getGoodsId());
                ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class)
                        .receiveEvent(getId(), "onGoodsHeaderClick", event);
            }
        }
    };

    private OnClickListener dateClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Sent with an empty map and no tag check, so every date click reaches JS in the same
            // form.
            WritableMap event = Arguments.createMap();
            ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class)
                .receiveEvent(getId(), "onDateClick", event);
        }
    };

    private OnClickListener roomTitleClickListener =  new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Accepts either a RoomParams or a RoomGoodsCell tag and sends its uniqueId under the
            // same onClickRoomTitle name.
            if(!(v.getTag() == null || !(v.getTag() instanceof RoomParams  || v.getTag() instanceof RoomGoodsCell))){
                WritableMap event = Arguments.createMap();
                if(v.getTag() instanceof RoomParams){
                    selectedParams = (RoomParams) v.getTag();
                    selectedParams = (RoomParams) v.getTag();
                    event.putString("uniqueId",selectedParams.getUniqueId());
                    ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class)
                        .receiveEvent(getId(), "onClickRoomTitle", event);
                }else{
                    // A title click carrying a cell also replaces selectedCell, which moves the
                    // target of the next applyCellsFromList or applyWrapperCells.
                    selectedCell = (RoomGoodsCell) v.getTag();
                    event.putString("uniqueId",selectedCell.getUniqueId());
                    ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class)
                        .receiveEvent(getId(), "onClickRoomTitle", event);
                }
            }

        }
    };

    public void setPoiOnSite(boolean poiOnSite) {
        this.poiOnSite = poiOnSite;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

  /**
   * Applies the counts to the adapter first, then keeps the map so updateAdapter can reapply it
   * after a rebind.
   */
  public void setExpandStateMap(HashMap<String, Integer> expandStateMap) {
    if(adapter!=null){
      adapter.applyExpandCounts(expandStateMap);
    }
    this.expandStateMap = expandStateMap;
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
   * Dispatches through the UIManagerModule event dispatcher instead of RCTEventEmitter, matching
   * the direct event type exported below.
   */
  public static void sendHeightChangeEvent(View view, int height) {
    ((ReactContext) view.getContext()).getNativeModule(UIManagerModule.class).getEventDispatcher()
                                      .dispatchEvent(new ChangeHeightEvent(view.getId(), height));
  }

  /**
   * Registers onChangeHeight as a direct event whose registration name is also onChangeHeight, the
   * shape React Native expects for exported event constants.
   */
  public static Map<String, Object> getExportedCustomDirectEventTypeConstants() {
    return MapBuilder.<String, Object>builder().put("onChangeHeight", MapBuilder.of("registrationName", "onChangeHeight")).build();
  }


  @Override
  public void requestLayout() {
    super.requestLayout();
    // Each layout request also posts a NewPriceExcelPanelTask to this view's message queue, so it
    // runs after the current pass.
    post(new NewPriceExcelPanelTask(this));
  }

  /**
   * Measures with the current width and the dp height as exact specs, e.g. height 200 becomes
   * AppInfo2.dpToPx(200) pixels, lays out in place at the current left and top, then reports the
   * measured pixel height to JS.
   */
  public final void measureAndLayout() {
    measure(MeasureSpec.makeMeasureSpec(getWidth(),MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(AppInfo2.dpToPx(height),MeasureSpec.EXACTLY));
    layout(getLeft(), getTop(), getLeft() + getMeasuredWidth(), getTop() + getMeasuredHeight());
    sendHeightChangeEvent(this,getMeasuredHeight());
  }


  private void initViews(@Nullable Context context) {
        adapter = new RoomListAdapter(context, cellClickListener,dateClickListener,goodsHeaderClickListener,roomTitleClickListener,poiOnSite,1);
        // A static call made before the panel is constructed, so the sizes are set on the
        // ExcelPanel class rather than on this instance.
        ExcelPanel.setCellSizes(130, 45, 80);
        excelPanel = new ExcelPanel(context);
        excelPanel.setLoadMoreEnabled(true);
        excelPanel.setOnLoadMoreListener(new LoadMoreListener());
        swipeRefreshLayout = new CustomSwipeRefreshLayout(context);
        // The refresh layout fills this frame and the panel fills the refresh layout, so a pull on
        // the grid triggers refreshListener.
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        swipeRefreshLayout.addView(excelPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        swipeRefreshLayout.setOnRefreshListener(refreshListener);

        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#004099"));
    }

    /**
     * The spinner started by a pull stays visible until this is called with false; onRefresh
     * itself never clears it.
     */
    public void setRefreshing(boolean refreshing) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(refreshing);
        }
    }

  // 将每个单元格的 position 设为其所在列
  private void resetCellPositions(RoomGoodsWrapper goodsWrapper) {
      // Returns with nothing changed for a null wrapper or an empty column list; each cell is
      // handled on its own, so the reverse loop order does not affect the result.
      if (goodsWrapper == null) {
          return;
      }
      List<RoomGoodsCompat> list = goodsWrapper.getColList();
      if(CollectionUtils.isEmpty(list)){
          return;
      }
      for (int i = list.size()-1; i >= 0; i--) {
        RoomGoodsCompat compat=list.get(i);
        for (int j = 0; j < compat.getCellList().size(); j++) {
            compat.getCellList().get(j).setPosition(compat.getCellList().get(j).getColumn());
        }
      }


    }

    private void updateAdapter(RoomGoodsWrapper goodsWrapper) {
        // The adapter is set again on every update, including after release has reset it.
        excelPanel.setAdapter(adapter);
        if(goodsWrapper==null){
            // Null data is bound with room id 0, which is not the sentinel, so bindGoodsData takes
            // the clearing branch.
            bindGoodsData(null,0);
        }else{
        bindGoodsData(goodsWrapper,roomId);
        if(expandStateMap==null||expandStateMap.isEmpty()){
          // 首开全部展开
          return;
        }
        // 设置收起状态

        adapter.setCellGrid(goodsWrapper.getRoomCells());
        // The line above and this call give the adapter the full grid and names before
        // setExpandStateMap reapplies the stored counts to it.
        adapter.setRoomParams(goodsWrapper.getNameList());
          setExpandStateMap(expandStateMap);
      }
    }

    /**
     * Marks the adapter as loading, then binds the full wrapper, nothing, or one room's rows;
     * every path ends by syncing the load-more footer with hasNext.
     */
    private void bindGoodsData(RoomGoodsWrapper wrapper, long roomId) {
        if (adapter == null) {
            return;
        }
        adapter.setLoading(true);
        // Loading is left on in this branch; only the empty-data branch below turns it off.
        if (-996==roomId&&wrapper!=null) {
            adapter.setData(wrapper.getNameList(), wrapper.getRowList(), wrapper.getRoomCells());

        } else {

            if (wrapper == null || CollectionUtils.isEmpty(wrapper.getColList()) || CollectionUtils.isEmpty(wrapper.getNameList())
                    || CollectionUtils.isEmpty(wrapper.getRowList()) || CollectionUtils.isEmpty(wrapper.getRoomCells())) {
                adapter.setLoading(false);
                adapter.setData(null, null, null);
            } else {
                // The room's rows are found through the first column's indexer. If the room has no
                // indexer, the table is cleared but loading stays on.
                RoomIndexer indexer = wrapper.getColList().get(0).getIndexerList().get(roomId);
                if (indexer == null) {
                    adapter.setData(null, null, null);
                } else {
                    List<RoomParams> names = new ArrayList<>();
                    List<List<RoomGoodsCell>> cells = new ArrayList<>();
                    // The indexer gives a contiguous slice of the name and cell rows: position 4
                    // with length 3 copies rows 4, 5 and 6. The date row list is passed whole, so
                    // the columns stay the same.
                    int pos = indexer.getPosition();
                    int len = indexer.getLength();
                    for (int i = pos; i < pos + len; i++) {
                        names.add(wrapper.getNameList().get(i));
                        // Each row gets a new list holding the same cell objects, so the adapter's
                        // row lists are separate from the wrapper's.
                        List<RoomGoodsCell> row = new ArrayList<>();
                        cells.add(row);
                        row.addAll(wrapper.getRoomCells().get(i));
                    }
                    adapter.setData(names, wrapper.getRowList(), cells);
                }
            }
        }
        updateFooter();
    }

    private void updateFooter(){
        if(hasNext){
            adapter.enableLoadMore();
        }else{
            adapter.disableLoadMore();
        }
    }

    /**
     * setGoodsWrapper calls this before rebinding when the data is missing or has no columns.
     */
    public void release() {
        if (excelPanel != null) {
            excelPanel.reset();
        }
        if (adapter != null) {
            adapter.reset();
        }
    }

    /**
     * An inner class, so onRefresh can use the enclosing view's id and context; the private
     * constructor limits creation to this class.
     */
    public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        private RefreshListener() {
        }

        @Override
        public void onRefresh() {
            WritableMap event = Arguments.createMap();
            ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class)
                    .receiveEvent(getId(), "onRefreshExcel", event);
        }
    }

    /**
     * Both callbacks only forward an empty event; onLoadMore is reachable because initViews
     * enables load more, and the footer state follows hasNext.
     */
    public final class LoadMoreListener implements ExcelPanel.OnLoadMoreListener {

        private LoadMoreListener() {
        }

        @Override
        public void onLoadMore() {
            WritableMap event = Arguments.createMap();
            ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class)
                    .receiveEvent(getId(), "onLoadMoreExcel", event);
        }

        @Override
        public void onLoadHistory() {
          WritableMap event = Arguments.createMap();
          ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class)
                                       .receiveEvent(getId(), "onLoadHistory", event);
        }
    }

    public void setGoodsWrapper(final RoomGoodsWrapper goodsWrapper) {
        this.goodsWrapper = goodsWrapper;
      // Mode 0 and the expandable flag are set first, so even empty data leaves the adapter in a
      // known mode.
      adapter.setMode(0);
      adapter.setExpandable(poiOnSite);
      // Positions are reset before binding so that each cell's position matches its column, which
      // applyWrapperCells relies on.
      resetCellPositions(goodsWrapper);
        if (goodsWrapper == null || CollectionUtils.isEmpty(goodsWrapper.getColList())) {
            release();
            updateAdapter(goodsWrapper);
        } else {
            // Pattern and translation settings are copied before updateAdapter so that the bind
            // renders with them.
            adapter.setMode(goodsWrapper.getPattern());
            adapter.setShowGoodsId(goodsWrapper.isJingWaiPartner());
            adapter.setYearText(goodsWrapper.getI18nSelectDateTranslation());
            adapter.setWideLayout(goodsWrapper.isI18nIsSpecialLanguageLayout());
            adapter.setChannelLabel(goodsWrapper.getI18nExtNetworkTranslation());
            adapter.setRoomTranslation(goodsWrapper.getI18nRoomTranslation());
            adapter.setGoodsTranslation(goodsWrapper.getI18nGoodsTranslation());
            updateAdapter(goodsWrapper);
        }

    }

    //fill received cells to current goodsWrapper
    public void applyCellsFromList(List<RoomGoodsCell> rlist) {
        // Copies by index into the stored cells of the selected room at the selected cell's column
        // and stops at the shorter list: with 5 stored and 3 received, only the first 3 are
        // updated.
        if(rlist==null||rlist.size()<=0){
            return;
        }
        if (goodsWrapper == null || selectedCell == null || goodsWrapper.getColList() == null) {
            return;
        }
        if (selectedCell.getColumn() >= goodsWrapper.getColList().size()) {
            return;
        }
        RoomGoodsCompat compat = goodsWrapper.getColList().get(selectedCell.getColumn());
        List<RoomGoodsCell> cells = compat.getCellList(selectedCell.getRoomId());

        for (int i = 0; i < cells.size() && i < rlist.size(); i++) {
            RoomGoodsCell target = cells.get(i);
            RoomGoodsCell source = rlist.get(i);
            RoomGoodsCell.copyTo(source, target);
        }

        // The cells are changed in place, so a cell refresh is requested instead of a rebind.
        adapter.notifyCellsChanged();
    }

    public void applyWrapperCells(RoomGoodsWrapper wrapper) {
        if (selectedCell == null) {
            return;
        }
        if (wrapper == null || CollectionUtils.isEmpty(wrapper.getColList())) {
            return;
        }
        // The source is the incoming wrapper's first column, looked up by the room id of
        // selectedCell.getRoomCell().
        RoomGoodsCompat compatSource = wrapper.getColList().get(0);
        List<RoomGoodsCell> sourceCells = compatSource.getCellList(selectedCell.getRoomCell().getRoomId());

        if (goodsWrapper == null || goodsWrapper.getColList() == null || selectedCell.getPosition() >= goodsWrapper.getColList().size()) {
            return;
        }
        // The target column comes from selectedCell's position rather than its column as in
        // applyCellsFromList.
        RoomGoodsCompat compat = goodsWrapper.getColList().get(selectedCell.getPosition());
        List<RoomGoodsCell> cells = compat.getCellList(selectedCell.getRoomId());
        // Mismatched sizes abort the whole copy, so either all cells update or none do.
        if (cells.size() != sourceCells.size()) {
            return;
        }

        for (int i = 0; i < cells.size(); i++) {
            RoomGoodsCell target = cells.get(i);
            RoomGoodsCell source = sourceCells.get(i);
            RoomGoodsCell.copyTo(source, target);
        }

        adapter.notifyCellsChanged();

    }



}

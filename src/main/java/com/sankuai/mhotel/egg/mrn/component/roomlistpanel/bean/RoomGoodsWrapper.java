/*
 * Turns per-room and per-goods inventory data from a JSON response into a grid of days by cells,
 * and can grow that grid with later pages. convert(JsonElement) reads a "data" array with Gson and
 * passes it to the static convert, or raises the "error" object through convertErrorElement. The
 * static convert builds nameList, the per-day entries in colList, their date headers in rowList
 * and the transposed roomCells, all in one shared cell order that indexerList records per room.
 * append adds another wrapper's days to an existing one. getNameListByRoomId slices nameList by a
 * room's indexer entry and caches that slice.
 */
package com.sankuai.mhotel.egg.mrn.component.roomlistpanel.bean;

import android.util.LongSparseArray;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.meituan.hotel.shutter.LoadResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ApiErrorException;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;
import com.sankuai.model.CollectionUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves LoadResult through size and append, and ConvertData through convert(JsonElement), which
 * ignores this instance's state and returns the wrapper built by the static convert.
 */
public class RoomGoodsWrapper implements LoadResult, ConvertData<RoomGoodsWrapper> {
    /**
     * Read by the PatchProxy.isSupport guards below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Pattern values are compared with RoomInfo.getPattern(); only PATTERNGOODS changes how
     * convert lays out cells, and only when the first room also has goods.
     */
    public static final int PATTERNROOM = 1;
    public static final int PATTERNGOODS = 4;
    /**
     * Same value convertErrorElement uses as its default code when the error object carries none.
     */
    public static final int ERROR_CODE = 400;
    /**
     * Transposed grid: one list per cell position in nameList order, each holding that position's
     * cell for every day in colList order.
     */
    private List<List<RoomGoodsCell>> roomCells;
    /**
     * Date header per day, at the same index as the matching colList entry.
     */
    private List<RoomDate> rowList;
    /**
     * One entry per day; each holds that day's cells in nameList order, so every entry has
     * nameList.size() cells.
     */
    private List<RoomGoodsCompat> colList;
    private int pattern;
    /**
     * Each room entry, followed in goods layout by that room's goods entries; the index of each
     * entry is also its cell index in every day's cell list.
     */
    private List<RoomParams> nameList;
    /**
     * Maps a room id to the position and length of its block in nameList and in each day's cell
     * list; every day entry shares this same object.
     */
    private LongSparseArray<RoomIndexer> indexerList;
    private List<IndexerContainer> indexerContainers;
    private List<SimpleRoomInfo> simpleRoomInfos;
    private boolean isJingWaiPartner;
    private String i18nExtNetworkTranslation;
    private String i18nSelectDateTranslation;
    private I18nRoomTranslation i18nRoomTranslation;
    private I18nGoodsTranslation i18nGoodsTranslation;
    private boolean i18nIsSpecialLanguageLayout;
    private boolean refresh;
    private boolean modify;

    public RoomGoodsWrapper() {
        // When a patch is registered in changeQuickRedirect it takes over the call and the body is
        // skipped; the same guard opens each method below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ef1853df104e4b916b224f18001921e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ef1853df104e4b916b224f18001921e1");
            return;
        }
        i18nIsSpecialLanguageLayout = false;
        // curRoomId starts at -1 so the first getNameListByRoomId call with any other id builds a
        // slice instead of returning the unset cache.
        curRoomId = -1L;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isModify() {
        return modify;
    }

    public void setModify(boolean modify) {
        this.modify = modify;
    }

    public int getPattern() {
        return pattern;
    }

    public void setPattern(int pattern) {
        this.pattern = pattern;
    }

    public boolean isJingWaiPartner() {
        return isJingWaiPartner;
    }

    public void setJingWaiPartner(boolean jingWaiPartner) {
        isJingWaiPartner = jingWaiPartner;
    }

    public boolean isI18nIsSpecialLanguageLayout() {
        return i18nIsSpecialLanguageLayout;
    }

    public void setI18nIsSpecialLanguageLayout(boolean i18nIsSpecialLanguageLayout) {
        this.i18nIsSpecialLanguageLayout = i18nIsSpecialLanguageLayout;
    }

    public void setI18nExtNetworkTranslation(String translation) {
        this.i18nExtNetworkTranslation = translation;
    }

    public String getI18nExtNetworkTranslation() {
        return i18nExtNetworkTranslation;
    }

    public void setI18nSelectDateTranslation(String translation) {
        this.i18nSelectDateTranslation = translation;
    }

    public String getI18nSelectDateTranslation() {
        return i18nSelectDateTranslation;
    }

    public void setI18nRoomTranslation(I18nRoomTranslation translation) {
        this.i18nRoomTranslation = translation;
    }

    public I18nRoomTranslation getI18nRoomTranslation() {
        return i18nRoomTranslation;
    }

    public void setI18nGoodsTranslation(I18nGoodsTranslation translation) {
        this.i18nGoodsTranslation = translation;
    }

    public I18nGoodsTranslation getI18nGoodsTranslation() {
        return i18nGoodsTranslation;
    }

    public List<RoomParams> getNameList() {
        return nameList;
    }

    public void setNameList(List<RoomParams> nameList) {
        this.nameList = nameList;
    }

    public List<RoomDate> getRowList() {
        return rowList;
    }

    public void setRowList(List<RoomDate> rowList) {
        this.rowList = rowList;
    }

    public List<List<RoomGoodsCell>> getRoomCells() {
        return roomCells;
    }

    public void setRoomCells(List<List<RoomGoodsCell>> roomCells) {
        this.roomCells = roomCells;
    }

    public List<RoomGoodsCompat> getColList() {
        return colList;
    }

    public void setColList(List<RoomGoodsCompat> colList) {
        this.colList = colList;
    }

    public LongSparseArray<RoomIndexer> getIndexerList() {
        return indexerList;
    }

    public void setIndexerList(LongSparseArray<RoomIndexer> indexerList) {
        this.indexerList = indexerList;
    }

    public List<IndexerContainer> getIndexerContainers() {
        return indexerContainers;
    }

    public List<SimpleRoomInfo> getSimpleRoomInfos() {
        return simpleRoomInfos;
    }

    public void setSimpleRoomInfos(List<SimpleRoomInfo> simpleRoomInfos) {
        this.simpleRoomInfos = simpleRoomInfos;
    }

    /**
     * Gives the four grid lists empty instances so append has lists to add to; indexerList and
     * simpleRoomInfos keep their values. Because roomCells stays empty, append on a wrapper set up
     * only this way works only when the appended page has no cell rows.
     */
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dbf21c2db47df5eeacace5f2040fd7c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dbf21c2db47df5eeacace5f2040fd7c6");
            return;
        }
        nameList = new ArrayList<>();
        rowList = new ArrayList<>();
        colList = new ArrayList<>();
        roomCells = new ArrayList<>();
    }

    /**
     * Counts days, not rooms: colList holds one entry per date, and a wrapper whose colList is
     * null reports 0.
     */
    public int size() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0f1af4508e95996f5540de1cf4bdbb03", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0f1af4508e95996f5540de1cf4bdbb03");
        }
        return colList != null ? colList.size() : 0;
    }

    /**
     * Adds the other wrapper's days to this one and returns this same instance; result must be a
     * RoomGoodsWrapper or the cast throws.
     */
    public LoadResult append(LoadResult result) {
        if (PatchProxy.isSupport(new Object[] {result}, this, changeQuickRedirect, false, "1d0d6bec1c8c7458b4b0080789885461", 4611686018427387904L)) {
            return (LoadResult) PatchProxy.accessDispatch(new Object[] {result}, this, changeQuickRedirect, false, "1d0d6bec1c8c7458b4b0080789885461");
        }
        // A page without dates leaves this wrapper unchanged.
        if (((RoomGoodsWrapper) result).getRowList() == null) {
            return this;
        }
        // Dates are appended first, then cell rows, then day entries, keeping rowList, each cell
        // row and colList the same length.
        rowList.addAll(((RoomGoodsWrapper)result).getRowList());
        List<List<RoomGoodsCell>> roomCellsTemp = ((RoomGoodsWrapper) result).getRoomCells();
        // Row i gains the new days for the same cell position, so the page must use the same room
        // and goods order and have no more rows than roomCells. For example, 6 rows of 3 days plus
        // a page of 6 rows of 2 days gives 6 rows of 5.
        for (int i = 0; i < roomCellsTemp.size(); i++) {
            roomCells.get(i).addAll(roomCellsTemp.get(i));
        }
        colList.addAll(((RoomGoodsWrapper)result).getColList());
        return this;
    }

    /**
     * Cache key for tempNameList; compared against the requested id before any work.
     */
    private long curRoomId;
    /**
     * One list instance reused across calls and refilled in place.
     */
    private List<RoomParams> tempNameList;

    /**
     * Returns the same list instance on every call. A call with a different id clears and refills
     * it, so a caller holding an earlier result sees its contents change.
     */
    public List<RoomParams> getNameListByRoomId(long roomId) {
        if (PatchProxy.isSupport(new Object[] {roomId}, this, changeQuickRedirect, false, "512ccb41db5a945461ea2f944751c52b", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[] {roomId}, this, changeQuickRedirect, false, "512ccb41db5a945461ea2f944751c52b");
        }
        // Cache hit is keyed on the id alone; nameList is not checked again.
        if (curRoomId == roomId) {
            return tempNameList;
        }
        curRoomId = roomId;
        // Ids missing from indexerList fall back to the whole nameList, from position 0.
        int position = 0;
        int length = nameList.size();
        // For example, an indexer with position 3 and length 2 copies nameList entries 3 and 4.
        if (indexerList != null && indexerList.get(roomId) != null) {
            RoomIndexer indexer = indexerList.get(roomId);
            position = indexer.getPosition();
            length = indexer.getLength();
        }
        if (tempNameList == null) {
            tempNameList = new ArrayList<>();
        } else {
            tempNameList.clear();
        }
        for (int i = position; i < position + length; i++) {
            // Indexes outside nameList are skipped, so an indexer wider than nameList yields a
            // shorter slice instead of throwing.
            if (i >= 0 && i < nameList.size()) {
                tempNameList.add(nameList.get(i));
            }
        }
        return tempNameList;
    }

    @Override
    public RoomGoodsWrapper convert(JsonElement element) throws IOException {
        if (PatchProxy.isSupport(new Object[] {element}, this, changeQuickRedirect, false, "c901a9d66b43690d5af053e2606991f3", 4611686018427387904L)) {
            return (RoomGoodsWrapper) PatchProxy.accessDispatch(new Object[] {element}, this, changeQuickRedirect, false, "c901a9d66b43690d5af053e2606991f3");
        }

        // The TypeToken keeps the generic element type, so Gson builds RoomInfo objects rather
        // than plain maps.
        Type listType = new TypeToken<List<RoomInfo>>() {}.getType();
        JsonObject jsonObject = element.getAsJsonObject();
        if (jsonObject.has("data")) {
            return convert((List<RoomInfo>) MHotelGsonProvider.getInstance().get().fromJson(jsonObject.get("data"), listType));
        } else if (jsonObject.has("error")) {
            // Returns normally only when "error" is not a JSON object, and control then reaches
            // the IOException below.
            convertErrorElement(jsonObject.get("error"));
        }
        // Reached when the object has neither key, or when its "error" value is not an object.
        throw new IOException("Fail to get data");
    }

    /**
     * Code defaults to 400 and message to empty, and each is replaced only when its key is
     * present. For example, {"code":500} throws ApiErrorException with code 500 and an empty
     * message.
     */
    public void convertErrorElement(JsonElement elementError) throws ApiErrorException {
        if (PatchProxy.isSupport(new Object[] {elementError}, this, changeQuickRedirect, false, "a1b369bd2c2568eac5499b80d82f0ddc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {elementError}, this, changeQuickRedirect, false, "a1b369bd2c2568eac5499b80d82f0ddc");
            return;
        }
        int code = 400;
        String message = "";
        // A non-object error returns without throwing, leaving the caller to decide.
        if (elementError.isJsonObject()) {
            JsonObject errorObject = elementError.getAsJsonObject();
            if (errorObject.has("code")) {
                code = errorObject.get("code").getAsInt();
            }
            if (errorObject.has("message")) {
                message = errorObject.get("message").getAsString();
            }
            throw new ApiErrorException(code, message);
        }
    }

    /**
     * Builds the whole grid from the room list. An empty list gives a new wrapper whose lists are
     * all null, unlike after init.
     */
    public static RoomGoodsWrapper convert(List<RoomInfo> roomInfos) {
        if (PatchProxy.isSupport(new Object[] {roomInfos}, null, changeQuickRedirect, true, "dbc47d6b3dbe5fe845680d8c8e7fec8e", 4611686018427387904L)) {
            return (RoomGoodsWrapper) PatchProxy.accessDispatch(new Object[] {roomInfos}, null, changeQuickRedirect, true, "dbc47d6b3dbe5fe845680d8c8e7fec8e");
        }

        if (CollectionUtils.isEmpty(roomInfos)) {
            return new RoomGoodsWrapper();
        }

        //房价维度
        boolean goodsPattern = (roomInfos.get(0).getPattern() == PATTERNGOODS) && !CollectionUtils.isEmpty(roomInfos.get(0).getGoodsList()) ;

        // Goods layout is decided from the first room alone. The day list is then either the first
        // goods' price statuses or the first room's statuses, and every other room is read against
        // it by index.
        List<RoomGoodsStatus> roomGoodsStatusList;
        if (goodsPattern) {
            roomGoodsStatusList = roomInfos.get(0).getGoodsList().get(0).getStatusPriceList();
        } else {
            roomGoodsStatusList = roomInfos.get(0).getStatusList();
        }

        //无状态数据直接返回null
        if (CollectionUtils.isEmpty(roomGoodsStatusList)) {
            // No days gives null, unlike the empty wrapper returned when there are no rooms.
            return null;
        }
        // Pattern is copied from the first room even when goods layout is not used.
        RoomGoodsWrapper wrapper = new RoomGoodsWrapper();
        wrapper.setPattern(roomInfos.get(0).getPattern());
        List<SimpleRoomInfo> roomInfoList = new ArrayList<>();
        //所有的名字
        List<RoomParams> nameList = new ArrayList<>();
        //每天所有的数据信息
        List<RoomGoodsCompat> colList = new ArrayList<>();
        //房量矩阵
        List<List<RoomGoodsCell>> roomGoodsCells = new ArrayList<>();
        //行
        List<RoomDate> rowList = new ArrayList<>();
        LongSparseArray<RoomIndexer> indexerList = new LongSparseArray<>();
        int length;
        // Running offset into nameList; each room's block starts where the previous block ended.
        int position = 0;
        for (int j = 0; j < roomInfos.size(); j++) {
            RoomInfo r = roomInfos.get(j);
            SimpleRoomInfo roomInfo = new SimpleRoomInfo();
            roomInfo.setRoomId(r.getRoomId());
            roomInfo.setRoomName(r.getRoomName());
            roomInfoList.add(roomInfo);
            RoomIndexer indexer = new RoomIndexer();
            // Room entries carry goods id -1 and the true flag; the goods entries added below
            // carry their own goods id and false.
            nameList.add(new RoomParams(r.getRoomName(),
                    r.getRoomId(),-1L,true));
            indexerList.put(r.getRoomId(), indexer);
            indexer.setPosition(position);
            // A room takes a block of 1, or 1 plus its goods count in goods layout. For example,
            // rooms with 2, 0 and 1 goods get positions 0, 3 and 4 and lengths 3, 1 and 2, for a
            // nameList of 6.
            if (!goodsPattern || CollectionUtils.isEmpty(r.getGoodsList())) {
                //无商品
                indexer.setLength(1);
                position += 1;
            } else if (!CollectionUtils.isEmpty(r.getGoodsList())) {
                length = r.getGoodsList().size() + 1;
                indexer.setLength(length);
                position += length;
                for (GoodsInfo mGoodsInfo : r.getGoodsList()) {
                    RoomParams roomParams = new RoomParams(mGoodsInfo.getGoodsName(), r.getRoomId(), mGoodsInfo.getGoodsId(), false,mGoodsInfo.getPaymentType(),mGoodsInfo.getGoodsType());
                    roomParams.setPackageGoods(mGoodsInfo.isPackageGoods());
                    nameList.add(roomParams);
                }
            }
        }
        // One pass per reference day; each pass adds a date header and a day entry holding that
        // day's cells.
        for (int i = 0; i < roomGoodsStatusList.size(); i++) {
            RoomGoodsStatus no = roomGoodsStatusList.get(i);
            rowList.add(new RoomDate(no.getDate(), no.getHoliday(), no.getDayOfWeek(),no.getI18nWeekDefine()));
            //格子数据源
            RoomGoodsCompat roomGoodsCompat = new RoomGoodsCompat();
            colList.add(roomGoodsCompat);
            // Every day entry gets the same indexerList, so a room's position is valid in any
            // day's cell list.
            roomGoodsCompat.setIndexerList(indexerList);
            roomGoodsCompat.setDate(no.getDate());
            roomGoodsCompat.setDayOfWeek(no.getDayOfWeek());
            roomGoodsCompat.setHoliday(no.getHoliday());
            List<RoomGoodsCell> roomGoodsCellList = new ArrayList<>();
            roomGoodsCompat.setCellList(roomGoodsCellList);
            // Cells are appended in the order nameList was built, so position p in each day's list
            // matches nameList entry p.
            for (int j = 0; j < roomInfos.size(); j++) {
                RoomInfo r = roomInfos.get(j);
                RoomGoodsCell roomGoodsCell = new RoomGoodsCell();  //col
                roomGoodsCellList.add(roomGoodsCell);
                roomGoodsCell.setPosition(-1);
                // Room cells are editable only outside goods layout; in goods layout the goods
                // cells below are the editable ones. Each room cell points to itself as its room
                // cell.
                roomGoodsCell.setEditableCell(!goodsPattern);
                roomGoodsCell.setRoomCell(roomGoodsCell);
                // Statuses are matched to days by index i, not by date. A room with a shorter or
                // null list gets a default cell with zero counts, null names and ifFake true.
                if (r.getStatusList() != null && i < r.getStatusList().size()) {
                    RoomGoodsStatus red = r.getStatusList().get(i);
                    // The room cell carries the room's first goods id, or -1 when the room has no
                    // goods.
                    long roomGoodsId = !CollectionUtils.isEmpty(r.getGoodsList()) ? r.getGoodsList().get(0).getGoodsId() : -1L;
                    setRoomGoodsCell(roomGoodsCell, r.getRoomId(), r.getRoomName(), roomGoodsId,"",
                            red.getDate(), red.getRoomStatus(), red.getAvailableCnt(),
                            red.getOccupiedCnt(), red.getContainerId(), red.getChaoshouSwitch(), red.isIfFake(),
                            red.getLimitRemain(), red.getLimitType(), red.getFullRoomCode(), red.getFullRoomDesc(), red.getInvSwitch(),red.getAuditStatus(),red.isAuditShow(),red.getAuditId());
                } else {
                    long roomGoodsId = !CollectionUtils.isEmpty(r.getGoodsList()) ? r.getGoodsList().get(0).getGoodsId() : -1L;
                    setRoomGoodsCell(roomGoodsCell, r.getRoomId(), null, roomGoodsId,null, 0, 0, 0, 0, 0, 0, true, 0,0, 0, "", 0,0,false,0);
                }
                if (goodsPattern && !CollectionUtils.isEmpty(r.getGoodsList())) {
                    for (int k = 0; k < r.getGoodsList().size(); k++) {
                        GoodsInfo mGoodsInfo = r.getGoodsList().get(k);
                        RoomGoodsCell mRoomGoodsCell = new RoomGoodsCell();  //col
                        roomGoodsCellList.add(mRoomGoodsCell);
                        mRoomGoodsCell.setPosition(-1);
                        mRoomGoodsCell.setEditableCell(true);
                        // Each goods cell points back to its room cell, and putToList links it to
                        // that room cell whether or not a status exists for this day.
                        mRoomGoodsCell.setRoomCell(roomGoodsCell);
                        if (mGoodsInfo.getStatusPriceList() != null && i < mGoodsInfo.getStatusPriceList().size()) {
                            RoomGoodsStatus red = mGoodsInfo.getStatusPriceList().get(i);
                            roomGoodsCell.putToList(mRoomGoodsCell);
                            setRoomGoodsCell(mRoomGoodsCell, r.getRoomId(), r.getRoomName(), mGoodsInfo.getGoodsId(),mGoodsInfo.getGoodsName(),
                                    red.getDate(), red.getRoomStatus(), red.getAvailableCnt(),
                                    red.getOccupiedCnt(), red.getContainerId(), red.getChaoshouSwitch(), red.isIfFake(),
                                    red.getLimitRemain(), red.getLimitType(), red.getFullRoomCode(), red.getFullRoomDesc(), red.getInvSwitch(),red.getAuditStatus(),red.isAuditShow(),red.getAuditId());
                        } else {//无当天状态时填默认值
                            roomGoodsCell.putToList(mRoomGoodsCell);
                            long roomGoodsId = !CollectionUtils.isEmpty(r.getGoodsList()) ? r.getGoodsList().get(0).getGoodsId() : -1L;
                            setRoomGoodsCell(mRoomGoodsCell, r.getRoomId(), null, roomGoodsId,null, 0, 0, 0, 0, 0, 0, true, 0,0, 0, "", 0,0,false,0);
                        }
                    }
                }
            }
        }
        // Transposes day-major colList into position-major roomCells. Rows are created while m is
        // 0, which works because every day has the same cell count; for example, 3 days of 6 cells
        // give 6 rows of 3.
        for (int m = 0; m < colList.size(); m++) {
            for (int n = 0; n < colList.get(m).getCellList().size(); n++) {
                if (m == 0) {
                    roomGoodsCells.add(new ArrayList<RoomGoodsCell>());
                }
                roomGoodsCells.get(n).add(colList.get(m).getCellList().get(n));
            }
        }

        // The results are set only after all three passes, so the wrapper is never handed out
        // half-built.
        wrapper.setSimpleRoomInfos(roomInfoList);
        wrapper.setNameList(nameList);
        wrapper.setColList(colList);
        wrapper.setRoomCells(roomGoodsCells);
        wrapper.setRowList(rowList);
        wrapper.setIndexerList(indexerList);
        return wrapper;
    }

    /**
     * Copies every argument onto the given cell without checks. convert calls it once per cell,
     * passing either a status entry's values or the fixed default set.
     */
    public static void setRoomGoodsCell(RoomGoodsCell roomGoodsCell, long roomId,
                                        String roomName,long goodsId,String goodsName, long date,
                                        int roomStatus, int availableCnt, int occupiedCnt, long containerId,
                                        int chaoshouSwitch, boolean ifFake,
                                        int limitRemain, int limitType, int fullRoomCode, String fullRoomDesc,
                                        int invSwitch,int auditStatus,boolean auditShow,int auditId) {
        if (PatchProxy.isSupport(new Object[] {roomGoodsCell, roomId, roomName, goodsId, goodsName, date, roomStatus, availableCnt, occupiedCnt, containerId, chaoshouSwitch, ifFake ? (byte) 1 : (byte) 0, limitRemain, limitType, fullRoomCode, fullRoomDesc, invSwitch, auditStatus, auditShow ? (byte) 1 : (byte) 0, auditId}, null, changeQuickRedirect, true, "45bf476250b9fc3d952c8f2db9b2429a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {roomGoodsCell, roomId, roomName, goodsId, goodsName, date, roomStatus, availableCnt, occupiedCnt, containerId, chaoshouSwitch, ifFake ? (byte) 1 : (byte) 0,  limitRemain, limitType, fullRoomCode, fullRoomDesc, invSwitch, auditStatus, auditShow ? (byte) 1 : (byte) 0, auditId}, null, changeQuickRedirect, true, "45bf476250b9fc3d952c8f2db9b2429a");
            return;
        }
        roomGoodsCell.setRoomId(roomId);
        roomGoodsCell.setRoomName(roomName);
        roomGoodsCell.setGoodsId(goodsId);
        roomGoodsCell.setGoodsName(goodsName);
        roomGoodsCell.setDate(date);
        roomGoodsCell.setRoomStatus(roomStatus);
        roomGoodsCell.setAvailableCnt(availableCnt);
        roomGoodsCell.setOccupiedCnt(occupiedCnt);
        roomGoodsCell.setContainerId(containerId);
        roomGoodsCell.setChaoshouSwitch(chaoshouSwitch);
        roomGoodsCell.setIfFake(ifFake);
        roomGoodsCell.setLimitRemain(limitRemain);
        roomGoodsCell.setLimitType(limitType);
        roomGoodsCell.setFullRoomCode(fullRoomCode);
        roomGoodsCell.setFullRoomDesc(fullRoomDesc);
        roomGoodsCell.setInvSwitch(invSwitch);
        roomGoodsCell.setAuditId(auditId);
        roomGoodsCell.setAuditShow(auditShow);
        roomGoodsCell.setAuditStatus(auditStatus);
    }
}

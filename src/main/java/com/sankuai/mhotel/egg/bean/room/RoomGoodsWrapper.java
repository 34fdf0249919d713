/*
 * Builds a grid from a room-status server response, with one row per room (plus one per goods in
 * goods pattern) and one column per date. convert(JsonElement) unwraps the "data" array or turns
 * the "error" object into an exception, then hands the rooms to the static convert. The static
 * convert builds nameList (row labels), rowList and colList (one entry per date), and roomCells
 * (the same cells regrouped by row). It also builds a roomId-to-RoomIndexer map giving where each
 * room's rows start and how many there are. getNameListByRoomId slices nameList through that map,
 * and append adds another page's dates onto each existing row.
 */
package com.sankuai.mhotel.egg.bean.room;

import android.util.LongSparseArray;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.meituan.hotel.shutter.AppendableData;
import com.meituan.hotel.shutter.PageData;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;
import com.sankuai.mhotel.egg.service.net.retrofit.base.HttpResponseException;
import com.sankuai.model.CollectionUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the paged data holder and its own JSON converter; the instance that converts is not
 * the one returned, since convert builds a new wrapper.
 */
public class RoomGoodsWrapper implements AppendableData, ConvertData<RoomGoodsWrapper> {

    /**
     * Row labels in display order: each room's own row, followed in goods pattern by one row per
     * goods of that room.
     */
    private List<RoomParams> nameList;
    private List<RoomDate> rowList;
    /**
     * Indexed by row, then date: the transpose of the columns' cell lists, so the same cell
     * objects appear in both views.
     */
    private List<List<RoomGoodsCell>> roomCells;
    /**
     * One column per date, in the order of the status list the dates came from; its length is what
     * size() reports.
     */
    private List<RoomGoodsCompat> colList;
    /**
     * Maps roomId to the room's start position and row count in nameList and in each column's cell
     * list; the same instance is shared with every column.
     */
    private LongSparseArray<RoomIndexer> indexerList;
    /**
     * Key of the slice held in tempNameList; the constructor sets it to -1.
     */
    private long curRoomId;
    /**
     * Reused result of getNameListByRoomId, cleared and refilled when a different roomId is asked
     * for, so a reference a caller kept changes along with it.
     */
    private List<RoomParams> tempNameList;
    private List<IndexerContainer> indexerContainers;
    private List<SimpleRoomInfo> simpleRoomInfos;
    /**
     * Pattern values from the server; only PATTERNGOODS changes how convert lays out rows.
     */
    public static final int PATTERNROOM = 1;
    public static final int PATTERNGOODS = 4;
    private int pattern;
    private boolean refresh;
    private boolean modify;
    /**
     * Code used for an error object that has no "code" member.
     */
    public static final int ERROR_CODE = 400;

    public RoomGoodsWrapper() {
        curRoomId = -1;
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

    @Override
    public void init() {
        nameList = new ArrayList<>();
        rowList = new ArrayList<>();
        colList = new ArrayList<>();
        roomCells = new ArrayList<>();

    }

    @Override
    public int size() {
        // Counts date columns; a wrapper made from an empty room list has null lists and reports
        // 0.
        return colList != null ? colList.size() : 0;
    }

    @Override
    public AppendableData append(PageData other) {
        rowList.addAll(((RoomGoodsWrapper) other).getRowList());
        List<List<RoomGoodsCell>> roomGoodsCellsList = ((RoomGoodsWrapper) other).getRoomCells();
        for (int i = 0; i < roomGoodsCellsList.size(); i++) {
            roomCells.get(i).addAll(roomGoodsCellsList.get(i));
        }
        colList.addAll(((RoomGoodsWrapper) other).getColList());
        return this;
    }


    /**
     * 获得房间名字列表
     */
    public List<RoomParams> getNameListByRoomId(long roomId) {
        // Asking again for the same roomId returns the cached list without rebuilding it.
        if (curRoomId == roomId) {
            return tempNameList;
        } else {
            curRoomId = roomId;
        }
        int start = 0;
        int len = nameList.size();
        // Without an indexer for roomId the whole nameList is copied. Example: in goods pattern,
        // room A with 2 goods and room B without give A position 0 length 3 and B position 3
        // length 1, so asking for B yields only B's row.
        if (indexerList == null || indexerList.get(roomId) == null) {
        } else {
            RoomIndexer s = indexerList.get(roomId);
            start = s.getPosition();
            len = s.getLength();
        }
        if (tempNameList == null) {
            tempNameList = new ArrayList<>();
        } else {
            tempNameList.clear();
        }
        //获取观察的房间的名称
        for (int i = start; i < start + len; i++) {
            // An indexer reaching past nameList just yields fewer entries instead of failing.
            if (i >= 0 && i < nameList.size()) {
                tempNameList.add(nameList.get(i));
            }
        }
        return tempNameList;
    }

    @Override
    public RoomGoodsWrapper convert(JsonElement dataElement) throws IOException {
        Type type = new TypeToken<List<RoomInfo>>() {
        }.getType();
        JsonObject root = dataElement.getAsJsonObject();
        if (root.has("data")) {
            Gson gson = MHotelGsonProvider.getInstance().get();
            JsonElement data = root.get("data");

            // The static convert may return null here when the first room has no date statuses.
            return convert((List<RoomInfo>) gson.fromJson(data, type));
        } else if (root.has("error")) {
            JsonElement errorElement = root.get("error");
            convertErrorElement(errorElement);
        }
        throw new IOException("Fail to get data");

    }

    /**
     * Throws only for an object, defaulting to ERROR_CODE and an empty message; any other element
     * returns normally so the caller's IOException follows.
     */
    public void convertErrorElement(JsonElement errorElement) throws HttpResponseException {
        if (errorElement.isJsonObject()) {
            JsonObject asJsonObject = errorElement.getAsJsonObject();
            int code = asJsonObject.has("code") ? asJsonObject.get("code").getAsInt() : ERROR_CODE;
            String message = asJsonObject.has("message") ? asJsonObject.get("message").getAsString() : "";
            throw new HttpResponseException(code, message);
        }

    }


    /**
     * An empty room list gives an empty wrapper, while a first room without date statuses gives
     * null.
     */
    public static RoomGoodsWrapper convert(List<RoomInfo> data) {
        if (CollectionUtils.isEmpty(data)) {
            return new RoomGoodsWrapper();
        }
        //第一个房间中的第一个商品
        RoomInfo roomInfo = data.get(0);
        int pattern = roomInfo.getPattern();
        // Goods pattern needs pattern 4 and goods in the first room; otherwise every room gets a
        // single row even if it has goods.
        boolean isGoodsPattern = pattern == PATTERNGOODS && !CollectionUtils.isEmpty(roomInfo.getGoodsList());
        List<RoomGoodsStatus> roomStatus;
        // The dates of all columns come from this one list: the first goods' price statuses in
        // goods pattern, else the first room's statuses.
        if (isGoodsPattern) {
            roomStatus = roomInfo.getGoodsList().get(0).getStatusPriceList();
        } else {
            roomStatus = roomInfo.getStatusList();
        }
        if (CollectionUtils.isEmpty(roomStatus)) {
            return null;
        }
        RoomGoodsWrapper roomGoodsWrapper = new RoomGoodsWrapper();
        roomGoodsWrapper.setPattern(pattern);
        List<SimpleRoomInfo> simpleRoomInfos = new ArrayList<>();
        List<RoomParams> nameList = new ArrayList<>();
        List<RoomGoodsCompat> colList = new ArrayList<>();
        List<RoomDate> rowList = new ArrayList<>();
        List<List<RoomGoodsCell>> roomCells = new ArrayList<>();
        LongSparseArray<RoomIndexer> indexerLongSparseArray = new LongSparseArray<>();

        // count is the next free row index, shared by nameList and every column's cell list.
        int count = 0;
        //生成 房间名称列表
        for (RoomInfo roomInfo1 : data) {
            SimpleRoomInfo simpleRoomInfo = new SimpleRoomInfo();
            simpleRoomInfo.setRoomId(roomInfo1.getRoomId());
            simpleRoomInfo.setRoomName(roomInfo1.getRoomName());
            simpleRoomInfos.add(simpleRoomInfo);
            RoomIndexer indexer = new RoomIndexer();
            nameList.add(new RoomParams(roomInfo1.getRoomName(), roomInfo1.getRoomId(), -1, true));
            indexerLongSparseArray.put(roomInfo1.getRoomId(), indexer);
            // position is the room's first row in nameList and in each column. length counts the
            // room row plus its goods rows, or is 1 outside goods pattern or for a room without goods.
            indexer.setPosition(count);
            if (!isGoodsPattern || CollectionUtils.isEmpty(roomInfo1.getGoodsList())) {
                indexer.setLength(1);
                count++;
            } else if (!CollectionUtils.isEmpty(roomInfo1.getGoodsList())) {
                int len = roomInfo1.getGoodsList().size() + 1;
                indexer.setLength(len);
                count += len;
                for (GoodsInfo goodsInfo : roomInfo1.getGoodsList()) {
                    RoomParams roomParams = new RoomParams(goodsInfo.getGoodsName(), roomInfo1.getRoomId(), goodsInfo.getGoodsId(), false, goodsInfo.getPaymentType(), goodsInfo.getGoodsType());
                    roomParams.setPackageGoods(goodsInfo.isPackageGoods());
                    nameList.add(roomParams);
                }
            }
        }
        //生成列表  日期列表
        for (int i = 0; i < roomStatus.size(); i++) {
            RoomGoodsStatus roomGoodsStatus = roomStatus.get(i);
            rowList.add(new RoomDate(roomGoodsStatus.getDate(), roomGoodsStatus.getHoliday(), roomGoodsStatus.getDayOfWeek()));
            RoomGoodsCompat column = new RoomGoodsCompat();
            colList.add(column);
            // Every column holds the same indexer map instance.
            column.setIndexerList(indexerLongSparseArray);
            column.setDate(roomGoodsStatus.getDate());
            column.setDayOfWeek(roomGoodsStatus.getDayOfWeek());
            column.setHoliday(roomGoodsStatus.getHoliday());
            List<RoomGoodsCell> cellList = new ArrayList<>();
            column.setCellList(cellList);
            //日期房间
            for (int j = 0; j < data.size(); j++) {
                RoomInfo roomInfo1 = data.get(j);
                RoomGoodsCell roomGoodsCell = new RoomGoodsCell();
                cellList.add(roomGoodsCell);
                roomGoodsCell.setPosition(-1);
                // Room rows are editable only outside goods pattern; in goods pattern the goods
                // rows are the editable ones.
                roomGoodsCell.setEditableCell(!isGoodsPattern);
                // A room cell refers to itself, so every cell, room or goods, reaches its room
                // cell the same way.
                roomGoodsCell.setRoomCell(roomGoodsCell);

                // Column i takes each room's i-th status, matched by position and not by date; a
                // room with fewer statuses gets a placeholder cell.
                if (roomInfo1.getStatusList() != null && i < roomInfo1.getStatusList().size()) {
                    RoomGoodsStatus rs = roomInfo1.getStatusList().get(i);
                    // A room cell carries its first goods' id, or -1 when the room has no goods.
                    long go = CollectionUtils.isEmpty(roomInfo1.getGoodsList()) ? -1 : roomInfo1.getGoodsList().get(0).getGoodsId();
                    setRoomGoodsCell(roomGoodsCell, roomInfo1.getRoomId(), roomInfo1.getRoomName(), go, "", rs.getDate(), rs.getRoomStatus(), rs.getAvailableCnt(), rs.getOccupiedCnt()
                            , rs.getContainerId(), rs.getChaoshouSwitch(), rs.isIfFake(), rs.getLimitRemain(), rs.getLimitType(), rs.getFullRoomCode(), rs.getFullRoomDesc(), rs.getInvSwitch(), rs.getAuditStatus(), rs.isAuditShow(), rs.getAuditId());
                } else {
                    long go = CollectionUtils.isEmpty(roomInfo1.getGoodsList()) ? -1 : roomInfo1.getGoodsList().get(0).getGoodsId();
                    // Placeholder values: zero counts and ids, null names, empty full-room text
                    // and ifFake true.
                    setRoomGoodsCell(roomGoodsCell, roomInfo1.getRoomId(), null, go, null, 0, 0, 0, 0, 0, 0, true, 0, 0, 0, "", 0, 0, false, 0);
                }
                // In goods pattern the room cell still reads the room's own statusList, while its
                // goods cells read each goods' statusPriceList.
                if (isGoodsPattern) {
                    //子商品
                    if (!CollectionUtils.isEmpty(roomInfo1.getGoodsList())) {
                        for (int k = 0; k < roomInfo1.getGoodsList().size(); k++) {
                            GoodsInfo goodsInfo = (roomInfo1.getGoodsList().get(k));
                            RoomGoodsCell childRoomGoodsCell = new RoomGoodsCell();
                            cellList.add(childRoomGoodsCell);
                            childRoomGoodsCell.setPosition(-1);
                            childRoomGoodsCell.setEditableCell(true);
                            childRoomGoodsCell.setRoomCell(roomGoodsCell);
                            if (goodsInfo.getStatusPriceList() != null && i < goodsInfo.getStatusPriceList().size()) {
                                RoomGoodsStatus rs = goodsInfo.getStatusPriceList().get(i);
                                // The goods cell is linked to its room cell in both branches, so
                                // the room cell's list always matches its goods rows.
                                roomGoodsCell.putToList(childRoomGoodsCell);
                                setRoomGoodsCell(childRoomGoodsCell, roomInfo1.getRoomId(), roomInfo1.getRoomName(), goodsInfo.getGoodsId(), goodsInfo.getGoodsName(), rs.getDate(), rs.getRoomStatus(), rs.getAvailableCnt(), rs.getOccupiedCnt()
                                        , rs.getContainerId(), rs.getChaoshouSwitch(), rs.isIfFake(), rs.getLimitRemain(), rs.getLimitType(), rs.getFullRoomCode(), rs.getFullRoomDesc(), rs.getInvSwitch(), rs.getAuditStatus(), rs.isAuditShow(), rs.getAuditId());
                            } else {
                                roomGoodsCell.putToList(childRoomGoodsCell);
                                long go = goodsInfo.getGoodsId();
                                setRoomGoodsCell(childRoomGoodsCell, roomInfo1.getRoomId(), null, go, null, 0, 0, 0, 0, 0, 0, true, 0, 0, 0, "", 0, 0, false, 0);

                            }
                        }
                    }
                }
            }


        }
        //生成列表
        for (int i = 0; i < colList.size(); i++) {
            for (int j = 0; j < colList.get(i).getCellList().size(); j++) {
                if (i == 0) {
                    roomCells.add(new ArrayList<RoomGoodsCell>());
                }
                roomCells.get(j).add(colList.get(i).getCellList().get(j));
            }
        }
        roomGoodsWrapper.setSimpleRoomInfos(simpleRoomInfos);
        roomGoodsWrapper.setNameList(nameList);
        roomGoodsWrapper.setColList(colList);
        roomGoodsWrapper.setRoomCells(roomCells);
        roomGoodsWrapper.setRowList(rowList);
        roomGoodsWrapper.setIndexerList(indexerLongSparseArray);
        return roomGoodsWrapper;
    }

    /**
     * Copies the given values onto the cell, with occupyCnt going to occupiedCnt; convert calls it
     * with either one status's values or placeholder values.
     */
    public static void setRoomGoodsCell(RoomGoodsCell roomGoodsCell, long roomId, String roomName, long goodsId, String goodsName, long date
            , int roomStatus, int availableCnt, int occupyCnt, long containerId, int chaoshouSwitch, boolean ifFake, int limitRemain, int limitType, int fullRoomCode, String fullRoomDesc, int invSwitch, int auditStatus, boolean auditShow, int auditId) {
        roomGoodsCell.setRoomId(roomId);
        roomGoodsCell.setRoomName(roomName);
        roomGoodsCell.setGoodsId(goodsId);
        roomGoodsCell.setGoodsName(goodsName);
        roomGoodsCell.setDate(date);
        roomGoodsCell.setRoomStatus(roomStatus);
        roomGoodsCell.setAvailableCnt(availableCnt);
        roomGoodsCell.setOccupiedCnt(occupyCnt);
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

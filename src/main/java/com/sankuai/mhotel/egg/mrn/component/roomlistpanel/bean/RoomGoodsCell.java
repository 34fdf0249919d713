/*
 * Holds the data behind one cell of the room and goods grid: prices, stock counts, sale status,
 * audit flags and the cell's place in the table. It also defines the status and reason codes those
 * fields are compared against. Setters and getters are plain field access, and the date helpers
 * turn the stored timestamp into a formatted day, a calendar year and a weekday label. A cell can
 * gather sibling cells through putToList, after which getTotalLimitRemain sums the rooms left on
 * the limited ones. copyTo moves stock and audit state from one cell onto another, leaving the
 * target's identity, prices and grid position as they were.
 */
package com.sankuai.mhotel.egg.mrn.component.roomlistpanel.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.utils.DateFormatter;
import com.sankuai.mhotel.egg.utils.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Serializable, so the nested roomCell and allProducts references are written out together with
 * the cell; the static redirect field is not part of any instance and is not serialized.
 */
@NoProguard
public class RoomGoodsCell implements Serializable {
    /**
     * 售卖状态（休市）
     */
    public static final int CLOSE = 0;
    /**
     * 售卖状态，限售，划线价
     */
    public static final int LIMIT = 1;
    /**
     * 售卖状态（开放）
     */
    public static final int OPEN = 1;
    /**
     * UNLIMITED is 2, while LIMIT and OPEN above both hold 1, so a roomStatus check against LIMIT
     * also matches open cells; getTotalLimitRemain sums only status 1 and therefore skips cells
     * with this value.
     */
    public static final int UNLIMITED = 2;
    /**
     * 售卖状态（售罄）,显示划线价
     */
    public static final int SOLD_OUT = 100;
    /**
     * The reason codes that follow run from 1 to 13 and overlap the status values above (for
     * example GOODS_INVENTORY_CLOSE and LIMIT are both 1), so a bare number does not tell which
     * kind of code it is.
     */
    public static final int NO_SET = 99;
    /**
     * 套餐内休市
     */
    public static final int GOODS_INVENTORY_CLOSE = 1;
    /**
     * 套餐内无库存
     */
    public static final int GOODS_INVENTORY_NULL = 2;
    /**
     * 房型内休市
     */
    public static final int ROOM_INVENTORY_CLOSE = 3;
    /**
     * 房型内无库存
     */
    public static final int ROOM_INVENTORY_NULL = 4;
    /**
     * 房型绑定的周几被套餐禁用
     */
    public static final int UNUSABLE_WEEK = 5;
    /**
     * 套餐控价的第三方确认时间超出（房型内控）
     */
    public static final int BEYOND_THIRD_CONFIRM_TIME_ROOM = 6;
    /**
     * 套餐预留保留时间内
     */
    public static final int BEYOND_RESERVED_RETAIN_TIME_ROOM = 7;
    /**
     * 预订时间早于预订开始时间
     */
    public static final int EARLIER_RESERVED_TIME = 8;
    /**
     * 预订时间晚于预订结束时间
     */
    public static final int LATER_RESERVED_TIME = 9;
    /**
     * 套餐无库存（因为房型约束，占净房数）
     */
    public static final int GOOD_FULL_CAUSE_ROOM_FULL = 10;
    /**
     * 房型无库存（因为套餐约束，占满房数）
     */
    public static final int ROOM_FULL_CAUSE_GOOD_FULL = 11;
    /**
     * 套餐控价的第三方确认时间超出（套餐内控）
     */
    public static final int BEYOND_THIRD_CONFIRM_TIME_GOOD = 12;
    /**
     * 套餐预留保留时间内（套餐内控）
     */
    public static final int BEYOND_RESERVED_RETAIN_TIME_GOOD = 13;
    /**
     * Passed to every PatchProxy.isSupport guard in this class; being static, it is shared by all
     * instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Prices are kept as strings exactly as set; nothing in the class parses or compares them.
     */
    private String salePrice;
    private String basePrice;
    /**
     * Identity of the cell; copyTo leaves roomId and goodsId untouched, so a target keeps its own
     * room and goods after receiving another cell's state.
     */
    private long roomId;
    private long goodsId;
    /**
     * 售卖状态
     */
    private int roomStatus;
    /**
     * 可用房数
     */
    private int availableCnt;
    /**
     * 已占房数
     */
    private int occupiedCnt;
    private long containerId;
    private int chaoshouSwitch;
    /**
     * 是否是占位符
     */
    private boolean ifFake;
    /**
     * 可编辑状态
     */
    private boolean isEditableCell;
    /**
     * 房型名称
     */
    private String roomName;
    /**
     * Timestamp read by getDateStr, getYear and getWeekday; it is handed to DateFormatter and
     * TimeUtils unchanged, so it must be in the unit those helpers expect.
     */
    private long date;
    /**
     * 剩余房数
     */
    private int limitRemain;
    private int invSwitch;
    //来源类型
    private int sourceType;
    private String goodsName;
    /**
     * 审核状态
     */
    private int auditStatus;
    private boolean auditShow;
    private int auditId;
    /**
     * 满房原因码
     */
    private int fullRoomCode;
    /**
     * 库存限制类型
     */
    private int limitType;
    /**
     * 套餐不可预订原因描述
     */
    private String fullRoomDesc;
    /**
     * 二级索引在一级索引房型中的位置
     */
    private int position;
    /**
     * 表格某个房型的行
     */
    private int row;
    /**
     * 房型的二级索引位置
     */
    private int column;
    /**
     * 产品设置标记
     */
    private boolean isExpand;
    /**
     * 每个单元格的唯一标记
     */
    private String uniqueId;
    /**
     * Starts at -1, the default named in the setter's doc, and the label starts non-null, so both
     * can be read before any prediction is set.
     */
    private int pricePredictionType;
    private String pricePredictionLabel;
    /**
     * 所属poiId
     */
    private String poiId;
    /**
     * 合作商id
     */
    private int partnerId;
    /**
     * 记录原始的roomCell
     */
    private RoomGoodsCell roomCell;
    /**
     * Null until the first putToList call; getTotalLimitRemain turns that null into -1.
     */
    private List<RoomGoodsCell> allProducts;

    /**
     * Guard used throughout the class: when PatchProxy.isSupport reports a redirect for this
     * method, the call is handed to accessDispatch and the body is skipped; otherwise the defaults
     * below are applied.
     */
    public RoomGoodsCell() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "04f06d3a70ff7419f66ed1e0f4afc7ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "04f06d3a70ff7419f66ed1e0f4afc7ba");
            return;
        }
        isExpand = false;
        pricePredictionType = -1;
        pricePredictionLabel = "";
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public void setBasePrice(String basePrice) {
        this.basePrice = basePrice;
    }

    public String getBasePrice() {
        return basePrice;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        if (PatchProxy.isSupport(new Object[]{new Long(roomId)}, this, changeQuickRedirect, false, "86eea5c04f1d4cc8d5326a90af469640", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(roomId)}, this, changeQuickRedirect, false, "86eea5c04f1d4cc8d5326a90af469640");
            return;
        }
        this.roomId = roomId;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        if (PatchProxy.isSupport(new Object[]{new Long(goodsId)}, this, changeQuickRedirect, false, "10e551461c9f7680ee4b642d021757be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(goodsId)}, this, changeQuickRedirect, false, "10e551461c9f7680ee4b642d021757be");
            return;
        }
        this.goodsId = goodsId;
    }

    public int getRoomStatus() {
        return roomStatus;
    }

    public void setRoomStatus(int roomStatus) {
        this.roomStatus = roomStatus;
    }

    public int getAvailableCnt() {
        return availableCnt;
    }

    public void setAvailableCnt(int availableCnt) {
        this.availableCnt = availableCnt;
    }

    public int getOccupiedCnt() {
        return occupiedCnt;
    }

    public void setOccupiedCnt(int occupiedCnt) {
        this.occupiedCnt = occupiedCnt;
    }

    public long getContainerId() {
        return containerId;
    }

    public void setContainerId(long containerId) {
        if (PatchProxy.isSupport(new Object[]{new Long(containerId)}, this, changeQuickRedirect, false, "b6764f28bbd9cb5a3ce086f39451bb07", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(containerId)}, this, changeQuickRedirect, false, "b6764f28bbd9cb5a3ce086f39451bb07");
            return;
        }
        this.containerId = containerId;
    }

    public int getChaoshouSwitch() {
        return chaoshouSwitch;
    }

    public void setChaoshouSwitch(int chaoshouSwitch) {
        this.chaoshouSwitch = chaoshouSwitch;
    }

    public boolean isIfFake() {
        return ifFake;
    }

    public void setIfFake(boolean ifFake) {
        this.ifFake = ifFake;
    }

    public boolean isEditableCell() {
        return isEditableCell;
    }

    public void setEditableCell(boolean editableCell) {
        isEditableCell = editableCell;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        if (PatchProxy.isSupport(new Object[]{new Long(date)}, this, changeQuickRedirect, false, "6e4ca32d104d40e16ab9047da0dfa3b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(date)}, this, changeQuickRedirect, false, "6e4ca32d104d40e16ab9047da0dfa3b3");
            return;
        }
        this.date = date;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    /**
     * Formats the timestamp as year, month and day joined by hyphens; RoomGoodsCompat uses the
     * shorter month-day pattern for its own date.
     */
    public String getDateStr() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "51cd21de3d3154fcc5e816d30d8e7863", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "51cd21de3d3154fcc5e816d30d8e7863");
        }
        return DateFormatter.formatTimestamp(date, "yyyy-MM-dd");
    }

    public int getYear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a5e723cf1fb4a4b1b18e7553c00af453", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a5e723cf1fb4a4b1b18e7553c00af453")).intValue();
        }
        // Date.getYear counts years from 1900, so adding 1900 restores the calendar year: a year Y
        // comes back from getYear as Y minus 1900.
        return TimeUtils.getDate(date).getYear() + 1900;
    }

    public int getLimitRemain() {
        return limitRemain;
    }

    public void setLimitRemain(int limitRemain) {
        this.limitRemain = limitRemain;
    }

    public int getInvSwitch() {
        return invSwitch;
    }

    public void setInvSwitch(int invSwitch) {
        this.invSwitch = invSwitch;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public boolean isAuditShow() {
        return auditShow;
    }

    public void setAuditShow(boolean auditShow) {
        this.auditShow = auditShow;
    }

    public int getAuditId() {
        return auditId;
    }

    public void setAuditId(int auditId) {
        this.auditId = auditId;
    }

    public int getFullRoomCode() {
        return fullRoomCode;
    }

    public void setFullRoomCode(int fullRoomCode) {
        this.fullRoomCode = fullRoomCode;
    }

    public int getLimitType() {
        return limitType;
    }

    public void setLimitType(int limitType) {
        this.limitType = limitType;
    }

    public String getFullRoomDesc() {
        return fullRoomDesc;
    }

    public void setFullRoomDesc(String fullRoomDesc) {
        this.fullRoomDesc = fullRoomDesc;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public int getPricePredictionType() {
        return pricePredictionType;
    }

    public String getPricePredictionLabel() {
        return pricePredictionLabel;
    }

    public void setPricePredictionLabel(String pricePredictionLabel) {
        this.pricePredictionLabel = pricePredictionLabel;
    }

    /**
     * 价格预测类型，默认为-1
     */
    public void setPricePredictionType(int pricePredictionType) {
        this.pricePredictionType = pricePredictionType;
    }

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public int getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(int partnerId) {
        this.partnerId = partnerId;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getWeekday() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7d78e90711b58df5cf784de430eebf62", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7d78e90711b58df5cf784de430eebf62");
        }
        // Tests Monday through Saturday in turn; any other value, which for a Calendar DAY_OF_WEEK
        // can only be SUNDAY, falls through to the Sunday label.
        int week = TimeUtils.getCalendar(date).get(Calendar.DAY_OF_WEEK);
        if (Calendar.MONDAY == week) {
            return "周一";
        }
        if (Calendar.TUESDAY == week) {
            return "周二";
        }
        if (Calendar.WEDNESDAY == week) {
            return "周三";
        }
        if (Calendar.THURSDAY == week) {
            return "周四";
        }
        if (Calendar.FRIDAY == week) {
            return "周五";
        }
        if (Calendar.SATURDAY == week) {
            return "周六";
        }
        return "周日";
    }

    public void putToList(RoomGoodsCell roomGoodsCell) {
        if (PatchProxy.isSupport(new Object[]{roomGoodsCell}, this, changeQuickRedirect, false, "64394fbf698bc0a8ccb4364994d9ef0c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{roomGoodsCell}, this, changeQuickRedirect, false, "64394fbf698bc0a8ccb4364994d9ef0c");
            return;
        }
        // The list is created lazily on the first call; no duplicate check is made, so adding the
        // same cell twice counts its limitRemain twice in getTotalLimitRemain.
        if (this.allProducts == null) {
            this.allProducts = new ArrayList<>();
        }
        this.allProducts.add(roomGoodsCell);
    }

    /**
     * 获取整个房型中限售产品的剩余房数之和
     *
     * @return 没有产品列表时返回-1
     */
    public int getTotalLimitRemain() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e35fab75b41799d1bdc866f582a9b20a", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e35fab75b41799d1bdc866f582a9b20a")).intValue();
        }
        // -1 means putToList was never called on this cell, which is distinct from a sum of 0.
        if (allProducts == null) {
            return -1;
        }
        int remain = 0;
        for (RoomGoodsCell cell : allProducts) {
            // Only status 1 is summed, and since LIMIT and OPEN share that value, open cells add
            // their limitRemain too. Example: statuses 1, 1 and 2 with remains 2, 3 and 5 give 2 +
            // 3 = 5.
            if (cell.getRoomStatus() == LIMIT) {
                remain = remain + cell.getLimitRemain();
            }
        }
        return remain;
    }

    /**
     * Only setRoomCell writes this reference, and copyTo does not carry it from source to target.
     */
    public RoomGoodsCell getRoomCell() {
        return roomCell;
    }

    public void setRoomCell(RoomGoodsCell roomGoodsCell) {
        roomCell = roomGoodsCell;
    }

    /**
     * 将库存与审核状态拷贝到目标单元格
     */
    public static void copyTo(RoomGoodsCell source, RoomGoodsCell target) {
        // Static, so the guard passes null in place of this. Eleven fields are copied: status,
        // available and occupied counts, fake flag, limit remain and type, full-room code and
        // text, inventory switch, and audit status and visibility. Ids, names, prices, date, grid
        // position, uniqueId, auditId and the product list stay as the target had them. Both
        // arguments are dereferenced without a check, so neither may be null.
        if (PatchProxy.isSupport(new Object[]{source, target}, null, changeQuickRedirect, true, "2b3b16efc26fac63b02dbb2473ff2c73", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{source, target}, null, changeQuickRedirect, true, "2b3b16efc26fac63b02dbb2473ff2c73");
            return;
        }
        target.setRoomStatus(source.getRoomStatus());
        target.setAvailableCnt(source.getAvailableCnt());
        target.setOccupiedCnt(source.getOccupiedCnt());
        target.setIfFake(source.isIfFake());
        target.setLimitRemain(source.getLimitRemain());
        target.setLimitType(source.getLimitType());
        target.setFullRoomCode(source.getFullRoomCode());
        target.setFullRoomDesc(source.getFullRoomDesc());
        target.setInvSwitch(source.getInvSwitch());
        target.setAuditStatus(source.getAuditStatus());
        target.setAuditShow(source.isAuditShow());
    }

    /**
     * Returns the live list, not a copy, or null before any putToList; changes made through it
     * show up in getTotalLimitRemain.
     */
    public List<RoomGoodsCell> getAllProducts() {
        return allProducts;
    }


}

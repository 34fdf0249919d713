/*
 * Holds the parameters of one row in the room list panel, and that row is either a room type or a
 * package, as the isRoom flag tells. Callers build an instance with one of two constructors and
 * fill the other fields through setters, and each getter returns its field unchanged with no
 * validation. Both constructors, setRoomId and setGoodsId first ask PatchProxy whether a redirect
 * exists for the call, and if one does they hand the arguments to it and skip their own
 * assignments.
 */
package com.sankuai.mhotel.egg.mrn.component.roomlistpanel.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

//房型入参
public class RoomParams {
    /**
     * One static handle is shared by all instances and passed to every PatchProxy check in this
     * class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    //房型名称
    private String name;
    /**
     * Neither constructor fills this field, so it stays null until setRealRoomName is called,
     * independently of name.
     */
    private String realRoomName;
    //房型ID
    private long roomId;
    //套餐ID
    private long goodsId;
    //房型类目ID
    private int roomCategory;
    //表示房型或套餐 true表示房型 false表示套餐
    private boolean isRoom;
    //价格类型
    private int paymentType;
    //套餐类型
    private String goodsType;
    //用于记录开启的套餐 初始值为false 收起状态
    private boolean isPackageGoods = false;
    //用户记录是展开状态还是收起状态
    private boolean isExpand = false;
    //房型或套餐的唯一标识
    private String uniqueId;

    //true表示为直连商品 false表示不是直连商品
    private boolean directionalGoods;

    //直连标签
    private List<String> directionalTagInfo;

    //房型列表标签
    private List<TagsInfo> tagsInfo;

    //设置只展示基础价格
    private boolean onlyShowBasePrice;

    /**
     * The explicit false matches the Java default and can be read back through
     * isDistanceRangeGoods.
     */
    private boolean distanceRangeGoods = false;

    public boolean isDirectionalGoods() {
        return directionalGoods;
    }

    public List<String> getDirectionalTagInfo() {
        return directionalTagInfo;
    }

    public void setDirectionalGoods(boolean directionalGoods) {
        this.directionalGoods = directionalGoods;
    }

    /**
     * The list reference is stored as given with no copy, so later changes made through the
     * caller's list show up in getDirectionalTagInfo.
     */
    public void setDirectionalTagInfo(List<String> directionalTagInfo) {
        this.directionalTagInfo = directionalTagInfo;
    }

    public boolean isOnlyShowBasePrice() {
        return onlyShowBasePrice;
    }

    public void setOnlyShowBasePrice(boolean onlyShowBasePrice) {
        this.onlyShowBasePrice = onlyShowBasePrice;
    }

    /**
     * Only the name, the two ids and isRoom are set here, so paymentType stays 0 and goodsType
     * stays null until their setters run.
     */
    public RoomParams(String name, long roomId, long goodsId, boolean isRoom) {
        // The arguments are boxed into an Object array, with the boolean as a Byte of 1 or 0, and
        // if isSupport returns true, accessDispatch runs and the return skips all four
        // assignments.
        if (PatchProxy.isSupport(new Object[]{name, new Long(roomId), new Long(goodsId), new Byte(isRoom ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c2065466bb064e44518926b322a9d396", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name, new Long(roomId), new Long(goodsId), new Byte(isRoom ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c2065466bb064e44518926b322a9d396");
            return;
        }
        this.name = name;
        this.roomId = roomId;
        this.goodsId = goodsId;
        this.isRoom = isRoom;
    }

    /**
     * This constructor does not delegate to the shorter one, so it runs its own PatchProxy check
     * with its own key string before setting all six fields.
     */
    public RoomParams(String name, long roomId, long goodsId, boolean isRoom, int paymentType, String goodsType) {
        // When a redirect is taken, none of the six fields is assigned by this body and each keeps
        // its Java default.
        if (PatchProxy.isSupport(new Object[]{name, new Long(roomId), new Long(goodsId), new Byte(isRoom ? (byte) 1 : (byte) 0), new Integer(paymentType), goodsType}, this, changeQuickRedirect, false, "a2594c7292cda4d2c06947a9ff370e24", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name, new Long(roomId), new Long(goodsId), new Byte(isRoom ? (byte) 1 : (byte) 0), new Integer(paymentType), goodsType}, this, changeQuickRedirect, false, "a2594c7292cda4d2c06947a9ff370e24");
            return;
        }
        this.name = name;
        this.roomId = roomId;
        this.goodsId = goodsId;
        this.isRoom = isRoom;
        this.paymentType = paymentType;
        this.goodsType = goodsType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public void setRealRoomName(String realRoomName) {
        this.realRoomName = realRoomName;
    }

    public String getRealRoomName() {
        return realRoomName;
    }


    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        // It is guarded like the constructors: when isSupport returns true, the dispatched call
        // replaces the assignment and roomId is left as it was by this body.
        if (PatchProxy.isSupport(new Object[]{new Long(roomId)}, this, changeQuickRedirect, false, "ece94e837281b56460c57fcccc494df7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(roomId)}, this, changeQuickRedirect, false, "ece94e837281b56460c57fcccc494df7");
            return;
        }
        this.roomId = roomId;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        // The check mirrors setRoomId, so a redirected call leaves goodsId untouched here.
        if (PatchProxy.isSupport(new Object[]{new Long(goodsId)}, this, changeQuickRedirect, false, "6a7db7579618e6ea2d384c041c2d637a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(goodsId)}, this, changeQuickRedirect, false, "6a7db7579618e6ea2d384c041c2d637a");
            return;
        }
        this.goodsId = goodsId;
    }

    public int getRoomCategory() {
        return roomCategory;
    }

    public void setRoomCategory(int roomCategory) {
        this.roomCategory = roomCategory;
    }

    public boolean isRoom() {
        return isRoom;
    }

    /**
     * This writes the isRoom field, where true marks a room-type row and false a package row.
     */
    public void setRoom(boolean room) {
        isRoom = room;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public boolean isPackageGoods() {
        return isPackageGoods;
    }

    public void setPackageGoods(boolean packageGoods) {
        isPackageGoods = packageGoods;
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

    public void setDistanceRangeGoods(boolean distanceRangeGoods) {
        this.distanceRangeGoods = distanceRangeGoods;
    }

    /**
     * The list is kept by reference, so getTagsInfo returns the same object the caller passed in,
     * which may be null.
     */
    public void setTagsInfo(List<TagsInfo> tagsInfo) {
        this.tagsInfo = tagsInfo;
    }

    public List<TagsInfo> getTagsInfo() {
        return tagsInfo;
    }

    public boolean isDistanceRangeGoods(){
        return distanceRangeGoods;
    }
}

/*
 * Groups the ids and codes for one room on one date: partner, poiId, room, goods and container
 * ids, a room name, and type, goods-type and limit-type codes. The five long setters (poiId, date,
 * roomId, goodsId, containerId) run the PatchProxy check first and leave their field untouched
 * when a patch takes over. The int and String setters and every getter read or assign directly.
 */
package com.sankuai.mhotel.egg.bean.room;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class CloseRoomParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fields stay at Java defaults (0 or null) until set. Nothing here checks that the ids were
     * filled in before the object is used.
     */
    private long containerId;
    private long date;
    private long goodsId;
    private int goodsType;
    private int limitType;
    /**
     * partnerId is an int here while ValidateParam stores it as a long, so this class cannot hold
     * partner ids beyond the int range.
     */
    private int partnerId;
    private long poiId;
    private long roomId;
    private String roomName;
    private int type;

    public int getPartnerId() {
        return this.partnerId;
    }

    /**
     * Direct assignment with no patch check, unlike setPoiId below.
     */
    public void setPartnerId(int partnerId) {
        this.partnerId = partnerId;
    }

    public long getPoiId() {
        return this.poiId;
    }

    public void setPoiId(long poiId) {
        // The long is boxed into the Object[] that PatchProxy expects. When a patch handles the
        // call, the return skips the field write.
        Object[] objArr = {new Long(poiId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5755e9073ec090944c5f2d83030a1ffd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5755e9073ec090944c5f2d83030a1ffd");
            return;
        }
        this.poiId = poiId;
    }

    public long getDate() {
        return this.date;
    }

    public void setDate(long date) {
        Object[] objArr = {new Long(date)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e8bffb2567313e1ad10260c8931437d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e8bffb2567313e1ad10260c8931437d8");
            return;
        }
        this.date = date;
    }

    public long getRoomId() {
        return this.roomId;
    }

    public void setRoomId(long roomId) {
        Object[] objArr = {new Long(roomId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7c4f6c8659127e5faae9b992ef22989c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7c4f6c8659127e5faae9b992ef22989c");
            return;
        }
        this.roomId = roomId;
    }

    public long getGoodsId() {
        return this.goodsId;
    }

    public void setGoodsId(long goodsId) {
        Object[] objArr = {new Long(goodsId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bbb3ce14ef59bbab380f60a9d6461fd4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bbb3ce14ef59bbab380f60a9d6461fd4");
            return;
        }
        this.goodsId = goodsId;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRoomName() {
        return this.roomName;
    }

    /**
     * Stores the reference as given. Null is accepted, and getRoomName then returns null.
     */
    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getGoodsType() {
        return this.goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public long getContainerId() {
        return this.containerId;
    }

    /**
     * Same pattern as setPoiId: a patched call leaves containerId at its prior value.
     */
    public void setContainerId(long containerId) {
        Object[] objArr = {new Long(containerId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "81305c70ab52c068855ef4b176e95bff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "81305c70ab52c068855ef4b176e95bff");
            return;
        }
        this.containerId = containerId;
    }

    public int getLimitType() {
        return this.limitType;
    }

    public void setLimitType(int limitType) {
        this.limitType = limitType;
    }
}

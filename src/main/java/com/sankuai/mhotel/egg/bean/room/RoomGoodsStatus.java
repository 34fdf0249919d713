/*
 * Carries the status of one room on one date: sale status, stock counts and limit setting, the
 * full-room reason, audit state, and holiday and weekday labels. It is a plain Serializable bean
 * marked @NoProguard whose fields are only stored and returned. No getter derives one value from
 * another, so setting date leaves dayOfWeek and holiday as they were. Its fields mirror most of
 * the status fields of RoomGoodsCell, but no code shown here converts one into the other.
 */
package com.sankuai.mhotel.egg.bean.room;

import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.Serializable;

@NoProguard
public class RoomGoodsStatus implements Serializable {

    /**
     * Date as a long; dayOfWeek and holiday are set separately and are never checked against it.
     */
    private long date;
    private String holiday;
    private int dayOfWeek;
    private int roomStatus;
    private int availableCnt;
    private int occupiedCnt;
    private long containerId;
    //超手，超手上显示的方式，0-不显示超手菜单及使用方，1-显示超手菜单及使用方，2-仅显示使用方
    private int chaoshouSwitch;
    //是否虚拟单元格
    private boolean ifFake;
    /**
     * Remaining stock, read together with limitType.
     */
    private int limitRemain;//库存
    private int limitType;//1-设置库存，2-不设置库存
    private int invSwitch;//库存开关
    /**
     * Reason code for a full room, stored beside fullRoomDesc with nothing here keeping the two
     * consistent.
     */
    private int fullRoomCode;
    //售满时的原因
    private String fullRoomDesc;
    //审核标志位 0未审核 1审核中 2审核成功 3审核失败
    private int auditStatus;
    /**
     * Whether the audit state is shown is held apart from auditStatus, and nothing here ties the
     * two together.
     */
    private boolean auditShow;
    private int auditId;



    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getHoliday() {
        return holiday;
    }

    public void setHoliday(String holiday) {
        this.holiday = holiday;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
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

    public int getLimitRemain() {
        return limitRemain;
    }

    public void setLimitRemain(int limitRemain) {
        this.limitRemain = limitRemain;
    }

    public int getLimitType() {
        return limitType;
    }

    public void setLimitType(int limitType) {
        this.limitType = limitType;
    }

    public int getFullRoomCode() {
        return fullRoomCode;
    }

    public void setFullRoomCode(int fullRoomCode) {
        this.fullRoomCode = fullRoomCode;
    }

    public String getFullRoomDesc() {
        return fullRoomDesc;
    }

    public void setFullRoomDesc(String fullRoomDesc) {
        this.fullRoomDesc = fullRoomDesc;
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
}

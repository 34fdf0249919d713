/*
 * Holds one date's status for a room's goods as a Serializable bean: audit state, full-room code
 * and description, date, holiday, weekday, room status, available and occupied counts, container
 * id, switches, a simulated-data flag and booking limits. Apart from two hooked setters, each
 * accessor just reads or writes its field with no validation, so negative counts or null strings
 * are stored as given. Only setDate and setContainerId first consult the Robust PatchProxy. When a
 * patch claims the call, the patched code runs and the field is not assigned by the setter.
 */
package com.sankuai.mhotel.egg.mrn.component.roomlistpanel.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.Serializable;

@NoProguard
public class RoomGoodsStatus implements Serializable {
    /**
     * Static, so one redirect is shared by every instance; both hooked setters read it on each
     * call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private int auditStatus;
    private boolean auditShow;
    private int auditId;
    private int fullRoomCode;
    private String fullRoomDesc;
    private long date;
    private String holiday;
    private int dayOfWeek;
    private int roomStatus;
    private int availableCnt;
    private int occupiedCnt;
    private long containerId;
    private int chaoshouSwitch;
    private boolean ifFake;//是否是模拟数据
    private int limitRemain;//剩余可预订
    private int limitType;//限量类型

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        // Robust hot-patch hook
        Object[] args = {Long.valueOf(date)};
        // Copied into a local so isSupport and accessDispatch see the same redirect even if the
        // static field is reassigned between the two calls.
        ChangeQuickRedirect redirect = RoomGoodsStatus.changeQuickRedirect;
        // The false flag marks an instance method, and the string identifies this setter to the
        // patch; if a patch supports it, accessDispatch runs the replacement with the boxed date.
        if (PatchProxy.isSupport(args, this, redirect, false, "af4d1ba37690c6debe4d6e3c4f673661",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "af4d1ba37690c6debe4d6e3c4f673661");
            // Returning here keeps the original assignment from also running after the patched
            // code.
            return;
        }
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

    /**
     * No check ties availableCnt to occupiedCnt or to limitRemain; each setter stores its value
     * independently.
     */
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
        // Robust hot-patch hook
        Object[] args = {Long.valueOf(containerId)};
        ChangeQuickRedirect redirect = RoomGoodsStatus.changeQuickRedirect;
        // Same hook as setDate but with this setter's own id; when it fires, containerId is not
        // assigned here.
        if (PatchProxy.isSupport(args, this, redirect, false, "b032b15f0a78f5effb3031868b44e721",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b032b15f0a78f5effb3031868b44e721");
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

    public String getI18nWeekDefine() {
        return i18nWeekDefine;
    }

    public void setI18nWeekDefine(String i18nWeekDefine) {
        this.i18nWeekDefine = i18nWeekDefine;
    }

    /**
     * Declared below the accessors; field position does not affect the getters and setters above,
     * which reference these fields by name.
     */
    private int invSwitch;

    private String i18nWeekDefine;

}

/*
 * Carries a room's id, name and checked state as a plain bean with getters and setters. Only
 * setRoomId goes through a PatchProxy check, and the other setters assign their fields directly.
 */
package com.sankuai.mhotel.egg.mrn.component.roomlistpanel.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

// 简化版的房间数据
@NoProguard
public class SimpleRoomInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    // 房间id
    private long roomId;
    // 房间名
    private String roomName;
    // 是否选择
    private boolean isChecked;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        // If isSupport returns true, the boxed roomId is sent to accessDispatch and the return
        // skips the assignment, so the field keeps its old value here.
        if (PatchProxy.isSupport(new Object[]{new Long(roomId)}, this, changeQuickRedirect, false, "fe14c1b9c9fcaf6e6b8b7d04cdccd7af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(roomId)}, this, changeQuickRedirect, false, "fe14c1b9c9fcaf6e6b8b7d04cdccd7af");
            return;
        }
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}

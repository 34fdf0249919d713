/*
 * Pairs a room type's display name with its numeric id. The two-argument constructor and setRoomId
 * consult PatchProxy first and skip their own assignments when a patch handles the call. The
 * no-argument constructor leaves roomName null and roomId 0, for callers that fill the fields
 * afterwards through the setters.
 */
package com.sankuai.mhotel.egg.bean.order;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class OrderRoomType {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String roomName;
    private long roomId;

    public OrderRoomType(String roomName, long roomId) {
        Object[] args = {roomName, new Long(roomId)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "0ef6d0164d67f9cd9648ca9d5321c692",
                4611686018427387904L)) {
            // When a patch takes the constructor call, neither field is assigned here.
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "0ef6d0164d67f9cd9648ca9d5321c692");
            return;
        }
        this.roomName = roomName;
        this.roomId = roomId;
    }

    public OrderRoomType() {
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        Object[] args = {new Long(roomId)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "39bcc2c95618b880da1fae0c4b4706c8",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "39bcc2c95618b880da1fae0c4b4706c8");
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
}

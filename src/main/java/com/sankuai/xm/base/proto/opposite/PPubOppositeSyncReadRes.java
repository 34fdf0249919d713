/*
 * Carries a sync-read reply for one message as a ProtoPacket: marshal writes a fixed type id and
 * then uid, msgUuid and deviceType, and unmarshal reads those three fields back in that order.
 * Each method first lets PatchProxy divert the call to a patch registered on changeQuickRedirect.
 */
package com.sankuai.xm.base.proto.opposite;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.proto.protobase.ProtoPacket;

public class PPubOppositeSyncReadRes extends ProtoPacket {

    /**
     * Holds any patch installed at runtime; each method checks it before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private long uid;

    private String msgUuid;

    private byte deviceType;

    public String getMsgUuid() {
        return msgUuid;
    }

    @Override
    public byte[] marshal() {
        // When PatchProxy reports a patch for this method, the patch's result is returned and the
        // encoding below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "db84e53830634a2457ae5bef55f9bf12", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "db84e53830634a2457ae5bef55f9bf12");
        }
        // packet type id
        pushInt(26279982);
        // The push order here is the wire order and must match the pops in unmarshal.
        pushLong(uid);
        pushString(msgUuid);
        pushByte(deviceType);
        return super.marshal();
    }

    @Override
    public void unmarshal(byte[] data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "ebafc3fb34777049ab3a6e4856fbaa41", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "ebafc3fb34777049ab3a6e4856fbaa41");
            return;
        }
        // The base class handles the data first; the pops then read the fields in the order
        // marshal pushed them.
        super.unmarshal(data);
        uid = popLong();
        msgUuid = popString();
        deviceType = popByte();
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4209422c4763e5685d180ea8fb4e8dd8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4209422c4763e5685d180ea8fb4e8dd8");
        }
        return "PPubOppositeSyncReadRes{" +
                "uid=" + uid +
                ", msgUuid=" + msgUuid +
                ", deviceType=" + (int) deviceType +
                '}';
    }
}

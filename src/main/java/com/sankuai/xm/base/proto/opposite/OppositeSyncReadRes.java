/*
 * Holds a response carrying a user id, a message UUID and a device type, and turns it into bytes
 * and back. marshall pushes the three fields after setting the packet uri, and unmarshall pops
 * them in the same order. Each method first asks PatchProxy whether the static redirect takes the
 * call; if so, that result is returned and the body is skipped.
 */
package com.sankuai.xm.base.proto.opposite;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.proto.protobase.ProtoPacket;

public class OppositeSyncReadRes extends ProtoPacket {
    /**
     * Static hook that every method here passes to PatchProxy.isSupport before running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private long uid;
    private String msgUuid;
    private byte deviceType;

    public String getMsgUuid() {
        return this.msgUuid;
    }

    @Override
    public byte[] marshall() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "db84e53830634a2457ae5bef55f9bf12", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "db84e53830634a2457ae5bef55f9bf12");
        }
        // packet uri of this response
        setUri(26279982);
        // The push order is the wire layout: uid, then msgUuid, then deviceType, and unmarshall
        // must pop in exactly this order.
        pushInt64(this.uid);
        pushString16(this.msgUuid);
        pushByte(this.deviceType);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] bArr) {
        Object[] objArr = {bArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ebafc3fb34777049ab3a6e4856fbaa41", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ebafc3fb34777049ab3a6e4856fbaa41");
            return;
        }
        // The base class reads the byte array first, so the pops below start after whatever it
        // consumes.
        super.unmarshall(bArr);
        this.uid = popInt64();
        this.msgUuid = popString16();
        this.deviceType = popByte();
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4209422c4763e5685d180ea8fb4e8dd8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4209422c4763e5685d180ea8fb4e8dd8");
        }
        // The text begins with PPubOppositeSyncReadRes, not the class name, so output from this
        // method will not match a search for the class name.
        return "PPubOppositeSyncReadRes{uid=" + this.uid + ", msgUuid=" + this.msgUuid + ", deviceType=" + ((int) this.deviceType) + '}';
    }
}

package com.sankuai.xm.im.vcard;

/**
 * Stand-in for the IM SDK's vcard key: whose card (uid, person/pub type, app).
 */
public final class VCardKey {

    private final long uid;
    private final int type;
    private final short appId;

    private VCardKey(long uid, int type, short appId) {
        this.uid = uid;
        this.type = type;
        this.appId = appId;
    }

    public static VCardKey create(long uid, int type, short appId) {
        return new VCardKey(uid, type, appId);
    }

    public long getUid() {
        return uid;
    }

    public int getType() {
        return type;
    }

    public short getAppId() {
        return appId;
    }
}

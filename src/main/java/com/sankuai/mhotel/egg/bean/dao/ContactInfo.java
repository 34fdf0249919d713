/*
 * Stores a contact record made of an id string, two numeric ids, a type code and several name,
 * image and phone strings. The four int constants name values for type, but nothing here checks
 * type against them, so any int is stored. The one-argument and ten-argument constructors and the
 * setPubid and setUid setters run the PatchProxy check first. Every other accessor reads or writes
 * its field directly.
 */
package com.sankuai.mhotel.egg.bean.dao;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ContactInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Codes for the type field, four distinct values from 1 to 4; no code in this class compares
     * type with them.
     */
    public static final int GROUP_CHAT = 2;
    public static final int PEER_CHAT = 1;
    public static final int PUB_CHAT_KF = 3;
    public static final int PUB_CHAT_PUB = 4;
    private String bigimgurl;
    private String imgurl;
    private String mobile;
    private String misname;
    private String name;
    private String phonenum;
    /**
     * pubid, type and uid are primitives, so they start at 0 until set, while the String fields
     * start null.
     */
    private long pubid;
    private int type;
    private String unitId;
    private long uid;

    public ContactInfo() {
    }

    public ContactInfo(String unitId) {
        // A patch that takes the call leaves every field at its default, with null strings and
        // zero numbers.
        if (PatchProxy.isSupport(new Object[]{unitId}, this, changeQuickRedirect, false, "49ae91499be0f3376bd03ca295ec9689", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{unitId}, this, changeQuickRedirect, false, "49ae91499be0f3376bd03ca295ec9689");
        } else {
            this.unitId = unitId;
        }
    }

    public ContactInfo(String unitId, long pubid, long uid, String name, String misname, int type, String imgurl, String bigimgurl, String mobile, String phonenum) {
        // The primitive arguments are boxed into the array because PatchProxy takes Object[], and
        // they stay in parameter order.
        if (PatchProxy.isSupport(new Object[]{unitId, new Long(pubid), new Long(uid), name, misname, new Integer(type), imgurl, bigimgurl, mobile, phonenum}, this, changeQuickRedirect, false, "b5d5804c295263abd4dd69a40b52cf8c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{unitId, new Long(pubid), new Long(uid), name, misname, new Integer(type), imgurl, bigimgurl, mobile, phonenum}, this, changeQuickRedirect, false, "b5d5804c295263abd4dd69a40b52cf8c");
            // Returning here skips all ten assignments, so a patched call leaves the defaults
            // unless the patch sets fields itself.
            return;
        }
        this.unitId = unitId;
        this.pubid = pubid;
        this.uid = uid;
        this.name = name;
        this.misname = misname;
        this.type = type;

        this.imgurl = imgurl;
        this.bigimgurl = bigimgurl;
        this.mobile = mobile;
        this.phonenum = phonenum;
    }

    public String getUnitId() {
        return this.unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public long getPubid() {
        return this.pubid;
    }

    public void setPubid(long pubid) {
        // Only the pubid and uid setters carry this check; when a patch handles the call, the
        // field is not changed here.
        if (PatchProxy.isSupport(new Object[]{new Long(pubid)}, this, changeQuickRedirect, false, "b4b4a0bfa6c18a7879e65b9d94c50e24", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(pubid)}, this, changeQuickRedirect, false, "b4b4a0bfa6c18a7879e65b9d94c50e24");
        } else {
            this.pubid = pubid;
        }
    }

    public long getUid() {
        return this.uid;
    }

    public void setUid(long uid) {
        // Same as setPubid: the uid is boxed for the check and assigned only if no patch takes the
        // call.
        if (PatchProxy.isSupport(new Object[]{new Long(uid)}, this, changeQuickRedirect, false, "0fee511bd507368a6dfd868d2b5a6905", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(uid)}, this, changeQuickRedirect, false, "0fee511bd507368a6dfd868d2b5a6905");
        } else {
            this.uid = uid;
        }
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMisname() {
        return this.misname;
    }

    public void setMisname(String misname) {
        this.misname = misname;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImgurl() {
        return this.imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getBigimgurl() {
        return this.bigimgurl;
    }

    public void setBigimgurl(String bigimgurl) {
        this.bigimgurl = bigimgurl;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhonenum() {
        return this.phonenum;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }
}

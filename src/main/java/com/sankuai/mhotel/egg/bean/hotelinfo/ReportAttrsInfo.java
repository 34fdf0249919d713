/*
 * Describes one attribute change in a correction report: an attribute id, its old and new values,
 * and free-form extra info. PoiAttrCorrectionReportParams uses it singly, and
 * PoiCorrectionReportParams uses it as list entries.
 */
package com.sankuai.mhotel.egg.bean.hotelinfo;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.mhotel.egg.bean.NoProguard;

//reportAttrs 为Array<JSONObj>, 格式: {“attrId": xx, attrOldValue": “xx", "attrValue": "xx", “otherInfo": "xx"
@NoProguard
public class ReportAttrsInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Primitive int, so an unset id is sent as 0 rather than left out.
     */
    private int attrId;
    private String attrOldValue;
    private String attrValue;
    private String otherInfo;

    public int getAttrId() {
        return attrId;
    }

    public void setAttrId(int attrId) {
        this.attrId = attrId;
    }

    public String getAttrOldValue() {
        return attrOldValue;
    }

    public void setAttrOldValue(String attrOldValue) {
        this.attrOldValue = attrOldValue;
    }

    public String getAttrValue() {
        return attrValue;
    }

    public void setAttrValue(String attrValue) {
        this.attrValue = attrValue;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }
}

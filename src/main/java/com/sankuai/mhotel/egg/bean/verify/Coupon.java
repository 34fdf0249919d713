/*
 * JSON-mapped record, marked @JsonBean, of one coupon: its code, price, point name, deal title,
 * use time and check type. The accessors only read and assign fields. Only the constructor and
 * setUseTime pass through the PatchProxy check.
 */
package com.sankuai.mhotel.egg.bean.verify;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.JsonBean;

@JsonBean
public class Coupon {

    public static ChangeQuickRedirect changeQuickRedirect;
    private String checkType;
    private String code;
    private String dealTitle;
    private String pointName;
    /**
     * Kept as a whole int exactly as set; no unit conversion or rounding happens here.
     */
    private int price;
    /**
     * Written only through setUseTime, which boxes the value into a Long for the PatchProxy
     * argument array before assigning it.
     */
    private long useTime;

    public Coupon() {
       if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d996d154b7dc18b86b46c1cbf91db97f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d996d154b7dc18b86b46c1cbf91db97f", new Class[0], Void.TYPE);
            // Ends the constructor early on dispatch; nothing follows, so the object looks the
            // same either way.
            return;
        }
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code2) {
        this.code = code2;
    }

    public int getPrice() {
        return this.price;
    }

    public void setPrice(int price2) {
        this.price = price2;
    }

    public String getPointName() {
        return this.pointName;
    }

    public void setPointName(String pointName2) {
        this.pointName = pointName2;
    }

    public String getDealTitle() {
        return this.dealTitle;
    }

    public void setDealTitle(String dealTitle2) {
        this.dealTitle = dealTitle2;
    }

    public long getUseTime() {
        return this.useTime;
    }

    public void setUseTime(long useTime2) {
        if (PatchProxy.isSupport(new Object[]{new Long(useTime2)}, this, changeQuickRedirect, false, "d58bc417f790fb739dd2b4534f46a10b", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(useTime2)}, this, changeQuickRedirect, false, "d58bc417f790fb739dd2b4534f46a10b", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        // Reached only when isSupport is false; on dispatch useTime keeps its previous value, 0
        // for a new object.
        this.useTime = useTime2;
    }

    public String getCheckType() {
        return this.checkType;
    }

    public void setCheckType(String checkType2) {
        this.checkType = checkType2;
    }
}

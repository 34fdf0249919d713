/*
 * Plain holder for one hotel's flow figure: a poi id, a name and a numeric value. Unlike the other
 * models beside it, it is not Serializable and has no convert method. Every field has a setter, so
 * instances can be filled field by field in code.
 */
package com.sankuai.mhotel.biz.competing.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class CompetingFlowItemModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held as an int, so ids outside the int range cannot be stored here.
     */
    private int poiId;
    private String poiName;
    private double value;

    public CompetingFlowItemModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a99ec2a3a16ea2086aaaec0a7e6bd684", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a99ec2a3a16ea2086aaaec0a7e6bd684", new Class[0], Void.TYPE);
        }
    }

    public int getPoiId() {
        return this.poiId;
    }

    public String getPoiName() {
        return this.poiName;
    }

    public double getValue() {
        return this.value;
    }

    public void setPoiId(int i) {
        this.poiId = i;
    }

    public void setPoiName(String str) {
        this.poiName = str;
    }

    /**
     * The only setter here that goes through the PatchProxy check. When redirected, the assignment
     * below is skipped.
     */
    public void setValue(double d) {
        if (PatchProxy.isSupport(new Object[]{new Double(d)}, this, changeQuickRedirect, false, "d36f231a018c70e939f3a527010f6266", 4611686018427387904L, new Class[]{Double.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Double(d)}, this, changeQuickRedirect, false, "d36f231a018c70e939f3a527010f6266", new Class[]{Double.TYPE}, Void.TYPE);
        } else {
            this.value = d;
        }
    }
}

/*
 * Holds one entry of an order's operation flow as four strings. Gson fills them when
 * RentOrderFlowModel parses its data list, and they are exposed only through getters.
 */
package com.sankuai.mhotel.biz.rent.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.Serializable;

@NoProguard
public class RentOrderFlowItemModel implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String comment;
    /**
     * Kept as the raw JSON string; this class does no date parsing or formatting, unlike the long
     * timestamps in RentOrderListDataItemModel.
     */
    private String gmtCreate;
    private String operateOrigin;
    private String operateType;

    public String getComment() {
        return this.comment;
    }

    public String getGmtCreate() {
        return this.gmtCreate;
    }

    public String getOperateOrigin() {
        return this.operateOrigin;
    }

    public String getOperateType() {
        return this.operateType;
    }

    public RentOrderFlowItemModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "242316f7dc623e25fddee462092cdd10", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "242316f7dc623e25fddee462092cdd10", new Class[0], Void.TYPE);
        }
    }
}

/*
 * Extends DetailViewModel so that one RentOrderListDataItemModel can be handed to code that works
 * with DetailViewModel. The item is set and read through a plain setter and getter, and no parsing
 * happens here.
 */
package com.sankuai.mhotel.biz.rent.model;

import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class RentOrderDetailViewModel extends DetailViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until setRentOrderDetailModel is called; the setter stores the reference it is given
     * without copying it.
     */
    private RentOrderListDataItemModel rentOrderDetailModel;

    public RentOrderListDataItemModel getRentOrderDetailModel() {
        return this.rentOrderDetailModel;
    }

    public void setRentOrderDetailModel(RentOrderListDataItemModel rentOrderListDataItemModel) {
        this.rentOrderDetailModel = rentOrderListDataItemModel;
    }

    public RentOrderDetailViewModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "35fad2791f71322f972fb66852814ce2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "35fad2791f71322f972fb66852814ce2", new Class[0], Void.TYPE);
        }
    }
}

/*
 * Holds one CompetingSupplyModel for a detail view by reference. setData stores the object passed
 * in without copying, and getData returns null until setData is called.
 */
package com.sankuai.mhotel.biz.competing.model;

import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class CompetingSupplyViewModel extends DetailViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private CompetingSupplyModel mSupplyModel;

    public CompetingSupplyViewModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "06de6cd3947c1cd088b7d0f56c425d37", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "06de6cd3947c1cd088b7d0f56c425d37", new Class[0], Void.TYPE);
        }
    }

    public CompetingSupplyModel getData() {
        return this.mSupplyModel;
    }

    /**
     * Keeps the caller's object, so mutating it later, for example through
     * CompetingSupplyModel.setData, changes what getData returns.
     */
    public void setData(CompetingSupplyModel supplyModel) {
        this.mSupplyModel = supplyModel;
    }
}

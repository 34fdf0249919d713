/*
 * Parses an order-flow response holding a list of RentOrderFlowItemModel entries plus a status and
 * a message. It both extends DetailViewModel and implements ConvertData, so the object convert
 * returns can go straight to code that expects a DetailViewModel. getData shields callers from an
 * empty list by handing out a fresh ArrayList, and setData installs another list.
 */
package com.sankuai.mhotel.biz.rent.model;

import com.google.gson.JsonElement;
import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;
import com.sankuai.model.CollectionUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;

@NoProguard
public class RentOrderFlowModel extends DetailViewModel implements ConvertData<RentOrderFlowModel>, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<RentOrderFlowItemModel> data;
    private String message;
    private int status;

    public List<RentOrderFlowItemModel> getData() {
        // When CollectionUtils.isEmpty reports the stored list empty, a new ArrayList is built on
        // every call, so items added to it never reach this.data. A non-empty list is returned
        // itself, so changes to it are shared with this object.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a0d40a61047affdef8025516ebbbee22", 4611686018427387904L, new Class[0], List.class) ? (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a0d40a61047affdef8025516ebbbee22", new Class[0], List.class) : CollectionUtils.isEmpty(this.data) ? new ArrayList() : this.data;
    }

    public String getMessage() {
        return this.message;
    }

    public int getStatus() {
        return this.status;
    }

    public RentOrderFlowModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a32b585bdcb587a4354a7ccaae30129d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a32b585bdcb587a4354a7ccaae30129d", new Class[0], Void.TYPE);
        }
    }

    @Override // com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData
    public RentOrderFlowModel convert(JsonElement jsonElement) throws IOException {
        // Gson builds a new instance, and none of the receiver's DetailViewModel state is copied
        // into it.
        return PatchProxy.isSupport(new Object[]{jsonElement}, this, changeQuickRedirect, false, "e0864a50201275cecfadf8f59c31e98d", 4611686018427387904L, new Class[]{JsonElement.class}, RentOrderFlowModel.class) ? (RentOrderFlowModel) PatchProxy.accessDispatch(new Object[]{jsonElement}, this, changeQuickRedirect, false, "e0864a50201275cecfadf8f59c31e98d", new Class[]{JsonElement.class}, RentOrderFlowModel.class) : (RentOrderFlowModel) MHotelGsonProvider.getInstance().get().fromJson(jsonElement, RentOrderFlowModel.class);
    }

    /**
     * Stores the given reference as is; a later getData returns this same list unless it is empty.
     */
    public void setData(List<RentOrderFlowItemModel> list) {
        this.data = list;
    }
}

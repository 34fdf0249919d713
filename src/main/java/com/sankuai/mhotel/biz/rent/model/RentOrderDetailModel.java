/*
 * Carries the response for a single order: a status, a message and one RentOrderListDataItemModel,
 * the same item type RentOrderDetailViewModel holds. convert parses a JsonElement with the shared
 * Gson instance into a new object and ignores the receiver's state. No setter exists, so the
 * payload is fixed once parsed.
 */
package com.sankuai.mhotel.biz.rent.model;

import com.google.gson.JsonElement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;

import java.io.IOException;
import java.io.Serializable;

import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;

@NoProguard
public class RentOrderDetailModel implements ConvertData<RentOrderDetailModel>, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null when the JSON omits data; getData returns it unchanged, with no placeholder like the
     * one RentOrderFlowModel.getData provides.
     */
    private RentOrderListDataItemModel data;
    private String message;
    private int status;

    public RentOrderListDataItemModel getData() {
        return this.data;
    }

    public String getMessage() {
        return this.message;
    }

    public int getStatus() {
        return this.status;
    }

    public RentOrderDetailModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1cd6886898a0ba817230757b4312b22d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1cd6886898a0ba817230757b4312b22d", new Class[0], Void.TYPE);
        }
    }

    @Override // com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData
    public RentOrderDetailModel convert(JsonElement jsonElement) throws IOException {
        // The receiver acts only as a converter: the returned object is a separate instance, and
        // the receiver keeps whatever fields it already had.
        return PatchProxy.isSupport(new Object[]{jsonElement}, this, changeQuickRedirect, false, "609cc616d60034bcd3d72ca9bf104365", 4611686018427387904L, new Class[]{JsonElement.class}, RentOrderDetailModel.class) ? (RentOrderDetailModel) PatchProxy.accessDispatch(new Object[]{jsonElement}, this, changeQuickRedirect, false, "609cc616d60034bcd3d72ca9bf104365", new Class[]{JsonElement.class}, RentOrderDetailModel.class) : (RentOrderDetailModel) MHotelGsonProvider.getInstance().get().fromJson(jsonElement, RentOrderDetailModel.class);
    }
}

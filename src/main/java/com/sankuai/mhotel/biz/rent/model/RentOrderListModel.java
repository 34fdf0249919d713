/*
 * Wraps the rent order list response: a status, a message and the RentOrderListDataModel payload.
 * convert is the ConvertData hook that builds an instance from a parsed JSON element, using the
 * app's shared Gson from MHotelGsonProvider. Gson fills the private fields reflectively, and the
 * getters only read them back.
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
public class RentOrderListModel implements ConvertData<RentOrderListModel>, Serializable {
    /**
     * Robust hot-patch hook; a supported patch replaces the constructor and convert bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private int status;
    private String message;
    /**
     * Can be null when the response carries no data object, so callers check it before use.
     */
    private RentOrderListDataModel data;

    public RentOrderListModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "22eadad45630e8cef4004b1d73747f91", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "22eadad45630e8cef4004b1d73747f91", new Class[0], Void.TYPE);
        }
    }

    public RentOrderListDataModel getData() {
        return this.data;
    }

    public String getMessage() {
        return this.message;
    }

    public int getStatus() {
        return this.status;
    }

    @Override
    public RentOrderListModel convert(JsonElement element) throws IOException {
        // Builds and returns a new object from element rather than filling this one, so the caller
        // must use the return value; the receiver only serves to reach the method.
        return PatchProxy.isSupport(new Object[]{element}, this, changeQuickRedirect, false, "568088cc6061d1afc4cd877744adcd03", 4611686018427387904L, new Class[]{JsonElement.class}, RentOrderListModel.class) ? (RentOrderListModel) PatchProxy.accessDispatch(new Object[]{element}, this, changeQuickRedirect, false, "568088cc6061d1afc4cd877744adcd03", new Class[]{JsonElement.class}, RentOrderListModel.class) : MHotelGsonProvider.getInstance().get().fromJson(element, RentOrderListModel.class);
    }
}

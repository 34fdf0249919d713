/*
 * Wraps a counts response as a status code, a message and a RentOrderCountDataModel payload.
 * convert meets the ConvertData contract by handing the whole JSON element to the shared Gson
 * instance and returning a new object, so the receiver's own fields play no part in the result.
 * setData lets callers replace the payload after parsing.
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
public class RentOrderCountModel implements ConvertData<RentOrderCountModel>, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null when the JSON has no data object, so callers of getData must check before reading
     * the counters.
     */
    private RentOrderCountDataModel data;
    private String message;
    private int status;

    public RentOrderCountDataModel getData() {
        return this.data;
    }

    public String getMessage() {
        return this.message;
    }

    public int getStatus() {
        return this.status;
    }

    public RentOrderCountModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "380874f7e3f5b388b6e50ed59b7cd69e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "380874f7e3f5b388b6e50ed59b7cd69e", new Class[0], Void.TYPE);
        }
    }

    @Override // com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData
    public RentOrderCountModel convert(JsonElement jsonElement) throws IOException {
        // Unless PatchProxy dispatches the call, Gson fills the private fields reflectively;
        // malformed JSON surfaces as Gson's unchecked exception rather than IOException.
        return PatchProxy.isSupport(new Object[]{jsonElement}, this, changeQuickRedirect, false, "c0e71cf0361243554a0c696277aeaad2", 4611686018427387904L, new Class[]{JsonElement.class}, RentOrderCountModel.class) ? (RentOrderCountModel) PatchProxy.accessDispatch(new Object[]{jsonElement}, this, changeQuickRedirect, false, "c0e71cf0361243554a0c696277aeaad2", new Class[]{JsonElement.class}, RentOrderCountModel.class) : (RentOrderCountModel) MHotelGsonProvider.getInstance().get().fromJson(jsonElement, RentOrderCountModel.class);
    }

    public void setData(RentOrderCountDataModel rentOrderCountDataModel) {
        this.data = rentOrderCountDataModel;
    }
}

/*
 * Response model for the strategy request: status and message plus a RevenueStrategyDataModel
 * payload. convert parses a new instance from JSON using the Gson from MHotelGsonProvider. getUrl,
 * getIconUrl and getType forward to the payload and fall back to a default when it is absent. Like
 * the prophet response, it extends DetailViewModel and implements ConvertData.
 */
package com.sankuai.mhotel.biz.revenue.model;

import com.google.gson.JsonElement;
import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;

import java.io.IOException;
import java.io.Serializable;

public class RevenueStrategyModel extends DetailViewModel implements ConvertData<RevenueStrategyModel>, Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private int status;
    private String message;
    private RevenueStrategyDataModel data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public RevenueStrategyDataModel getData() {
        return data;
    }

    public void setData(RevenueStrategyDataModel data) {
        this.data = data;
    }

    public String getUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "30a8c6015a664c4f869873a1160b8465", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "30a8c6015a664c4f869873a1160b8465");
        }
        // With no payload the result is an empty string. With one, the payload's url is returned
        // as it is and may be null, because RevenueStrategyDataModel does not default it.
        return data == null ? "" : data.getUrl();
    }

    public String getIconUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "de2524b5f3bb1fc1aa83d318dd54ce57", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "de2524b5f3bb1fc1aa83d318dd54ce57");
        }
        // Same fallback as getUrl: an empty string only when the payload is missing, and otherwise
        // the raw and possibly null iconUrl.
        return data == null ? "" : data.getIconUrl();
    }

    public int getType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f562df00d26ba8659aa1f09c9bdf0e81", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f562df00d26ba8659aa1f09c9bdf0e81");
        }
        // Falls back to 0 without a payload, which is also what a payload with no type gives.
        // Callers therefore cannot tell the two cases apart from this getter.
        return data == null ? 0 : data.getType();
    }

    @Override
    public RevenueStrategyModel convert(JsonElement json) throws IOException {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, "3bc2defd445f57446f5c736101deff28", 4611686018427387904L)) {
            return (RevenueStrategyModel) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, "3bc2defd445f57446f5c736101deff28");
        }
        // Builds and returns a new object from json and leaves this receiver's fields as they
        // were, so callers must use the return value.
        return MHotelGsonProvider.getInstance().get().fromJson(json, RevenueStrategyModel.class);
    }
}

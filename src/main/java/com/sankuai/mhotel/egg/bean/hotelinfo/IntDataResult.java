/*
 * Holds a server reply made of a message, a numeric status and a nullable Integer payload, and
 * builds an instance of itself from a parsed JSON element. Gson from the shared MHotelGsonProvider
 * fills the private fields, so the class offers getters only.
 */
package com.sankuai.mhotel.egg.bean.hotelinfo;

import com.google.gson.JsonElement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;

import java.io.IOException;
import java.io.Serializable;

@NoProguard
public class IntDataResult implements ConvertData<IntDataResult>, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String message;
    private long status;
    /**
     * Boxed, so a missing or null data value stays null instead of becoming 0; unboxing without a
     * check can throw.
     */
    private Integer data;

    @Override
    public IntDataResult convert(JsonElement element) throws IOException {
        Object[] os = {element};
        ChangeQuickRedirect changeQuickRedirect = IntDataResult.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "acacf251110364b5435dca72c756b39b",
                4611686018427387904L)) {
            return (IntDataResult) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "acacf251110364b5435dca72c756b39b");
        }
        return MHotelGsonProvider.getInstance().get().fromJson(element, IntDataResult.class);
    }
    public String getMessage() {
        return message;
    }

    public long getStatus() {
        return status;
    }

    public Integer getData() {
        return data;
    }
}

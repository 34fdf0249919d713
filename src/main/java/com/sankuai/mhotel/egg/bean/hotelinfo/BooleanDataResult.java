/*
 * Holds a server reply made of a message, a numeric status and a nullable Boolean payload, and
 * builds an instance of itself from a parsed JSON element. Gson from the shared MHotelGsonProvider
 * fills the private fields by reflection, so the class has getters but no setters, and being
 * Serializable lets a filled reply be passed along as a whole.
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
public class BooleanDataResult implements ConvertData<BooleanDataResult>, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String message;
    private long status;
    /**
     * Boxed, so a reply that lacks data or sends JSON null leaves it null rather than false, and
     * callers must check before unboxing.
     */
    private Boolean data;

    @Override
    public BooleanDataResult convert(JsonElement element) throws IOException {
        Object[] os = {element};
        ChangeQuickRedirect changeQuickRedirect = BooleanDataResult.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "7f1a0e0bbd670bb95151a8c4e6022b23",
                4611686018427387904L)) {
            return (BooleanDataResult) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "7f1a0e0bbd670bb95151a8c4e6022b23");
        }
        return MHotelGsonProvider.getInstance().get().fromJson(element, BooleanDataResult.class);
    }

    public String getMessage() {
        return message;
    }

    public long getStatus() {
        return status;
    }

    public Boolean getData() {
        return data;
    }
}

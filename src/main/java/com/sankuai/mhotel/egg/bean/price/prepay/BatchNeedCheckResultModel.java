/*
 * Wraps a batch check response holding a status code, the BatchNeedCheckModel payload, a message
 * and a description. The network layer calls convert, which builds a fresh instance from the JSON
 * tree with the shared Gson and returns it. It does not fill in the instance it was called on.
 */
package com.sankuai.mhotel.egg.bean.price.prepay;

import com.google.gson.JsonElement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;

import java.io.IOException;

@NoProguard
public class BatchNeedCheckResultModel implements ConvertData<BatchNeedCheckResultModel> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int status;
    private BatchNeedCheckModel data;
    private String message;
    private String description;

    public int getStatus() {
        return status;
    }

    public BatchNeedCheckModel getData() {
        return data;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public BatchNeedCheckResultModel convert(JsonElement jsonElement) throws IOException {
        // When PatchProxy reports a replacement registered through the static changeQuickRedirect,
        // the call is dispatched there and that result is returned, skipping the parse below.
        Object[] os = {jsonElement};
        ChangeQuickRedirect changeQuickRedirect = BatchNeedCheckResultModel.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "ccc712861007c518734c1f2550399a73",
                4611686018427387904L)) {
            return (BatchNeedCheckResultModel) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "ccc712861007c518734c1f2550399a73");
        }
        // Gson returns null for a null element and throws its unchecked JsonSyntaxException on
        // mismatched JSON, so the result may be null.
        BatchNeedCheckResultModel temp = MHotelGsonProvider.getInstance().get().fromJson(jsonElement, BatchNeedCheckResultModel.class);
        return temp;
    }
}

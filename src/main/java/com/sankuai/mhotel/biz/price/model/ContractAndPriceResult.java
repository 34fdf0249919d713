/*
 * Wraps a status, a message and a ContractAndPriceInfo payload. It implements ConvertData so a
 * JSON element can be parsed into this type with the shared Gson from MHotelGsonProvider.
 */
package com.sankuai.mhotel.biz.price.model;

import com.google.gson.JsonElement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;

import java.io.IOException;

@NoProguard
public class ContractAndPriceResult implements ConvertData<ContractAndPriceResult> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ContractAndPriceInfo data;
    private String message;
    /**
     * When the JSON omits them, status stays 0 and message and data stay null.
     */
    private int status;

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ContractAndPriceInfo getData() {
        return this.data;
    }

    public void setData(ContractAndPriceInfo data) {
        this.data = data;
    }

    @Override // com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData
    public ContractAndPriceResult convert(JsonElement jsonElement) throws IOException {
        Object[] objArr = {jsonElement};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A patch registered in changeQuickRedirect takes over the call here, and the Gson parse
        // is then skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a4b4d3b51b0b0e76cb23c0222c5e9310", 4611686018427387904L)) {
            return (ContractAndPriceResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a4b4d3b51b0b0e76cb23c0222c5e9310");
        }
        return MHotelGsonProvider.getInstance().get().fromJson(jsonElement, ContractAndPriceResult.class);
    }
}

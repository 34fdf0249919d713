/*
 * Models a response carrying an integer status, a text message and a boolean data flag, with plain
 * getters and setters for each. It implements ConvertData so the network layer can turn a
 * JsonElement into this type: convert parses through the shared Gson instance from
 * MHotelGsonProvider and returns a new object, leaving the one it was called on unchanged.
 */
package com.sankuai.mhotel.biz.price.model;

import com.google.gson.JsonElement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;

import java.io.IOException;

import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;

@NoProguard
public class PriceBatchCheckResult implements ConvertData<PriceBatchCheckResult> {

    public PriceBatchCheckResult() {
        // When PatchProxy reports a redirect for this constructor, accessDispatch runs in its
        // place; otherwise nothing beyond the field defaults happens.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cfcb00985917056de1d00b3298b15b89", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cfcb00985917056de1d00b3298b15b89", new Class[0], Void.TYPE);
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    private String message;

    /**
     * Gson leaves any field missing from the JSON at its Java default, so an absent data reads
     * false, status 0 and message null.
     */
    private boolean data;

    private int status;

    @Override
    public PriceBatchCheckResult convert(JsonElement jsonElement) throws IOException {
        return PatchProxy.isSupport(new Object[]{jsonElement}, this, changeQuickRedirect, false, "0524339275f1d58b7871409df8e04477", 4611686018427387904L, new Class[]{JsonElement.class}, PriceBatchCheckResult.class) ? (PriceBatchCheckResult) PatchProxy.accessDispatch(new Object[]{jsonElement}, this, changeQuickRedirect, false, "0524339275f1d58b7871409df8e04477", new Class[]{JsonElement.class}, PriceBatchCheckResult.class) : MHotelGsonProvider.getInstance().get().fromJson(jsonElement, PriceBatchCheckResult.class);
    }

    public boolean getData() {
        return this.data;
    }

    public String getMessage() {
        return this.message;
    }

    public int getStatus() {
        return this.status;
    }

    public void setData(boolean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

/*
 * Models a response envelope with an int status, a message and a PriceModeChangeDetail payload. It
 * implements ConvertData so that it can be built from a parsed Gson JsonElement. convert ignores
 * the receiver's own fields and returns a fresh instance deserialized by the shared Gson from
 * MHotelGsonProvider.
 */
package com.sankuai.mhotel.egg.bean.price;

import com.google.gson.JsonElement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;

import java.io.IOException;

@NoProguard
public class UnconfirmedPriceMode implements ConvertData<UnconfirmedPriceMode> {

    public static ChangeQuickRedirect changeQuickRedirect;

    private int status;
    private String message;
    private PriceModeChangeDetail data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public PriceModeChangeDetail getData() {
        return data;
    }

    public void setData(PriceModeChangeDetail data) {
        this.data = data;
    }

    /**
     * Unless a PatchProxy redirect answers first, the result is a new object and the instance
     * convert is called on is left unfilled. Gson returns null for a null element, and type
     * mismatches surface as its unchecked JsonSyntaxException rather than the declared
     * IOException.
     */
    @Override
    public UnconfirmedPriceMode convert(JsonElement je) throws IOException {
        Object[] args = {je};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "7a2b5d7a5af2a6bd3d8363c8a1474870", 4611686018427387904L)) {
            return (UnconfirmedPriceMode) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "7a2b5d7a5af2a6bd3d8363c8a1474870");
        }
        return MHotelGsonProvider.getInstance().get().fromJson(je, UnconfirmedPriceMode.class);
    }
}

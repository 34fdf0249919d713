/*
 * Wraps a single check response holding status, message and a NeedCheckModel payload. Unlike the
 * batch wrapper it has setters for status and message, so callers can adjust them after parsing.
 * convert builds and returns a fresh instance from the JSON tree.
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
public class NeedCheckResultModel implements ConvertData<NeedCheckResultModel> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int status;
    private String message;
    private NeedCheckModel data;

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

    public NeedCheckModel getData() {
        return data;
    }

    @Override
    public NeedCheckResultModel convert(JsonElement jsonElement) throws IOException {
        // Same patch hook as the other convert: a registered replacement receives the element, and
        // its return value is used instead of the parse.
        Object[] os = {jsonElement};
        ChangeQuickRedirect changeQuickRedirect = NeedCheckResultModel.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "f5576a3e1c66a952988149109a3c6baa",
                4611686018427387904L)) {
            return (NeedCheckResultModel) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "f5576a3e1c66a952988149109a3c6baa");
        }
        // A null element gives a null result, and malformed JSON surfaces as Gson's unchecked
        // exception rather than the declared IOException.
        NeedCheckResultModel temp = MHotelGsonProvider.getInstance().get().fromJson(jsonElement, NeedCheckResultModel.class);
        return temp;
    }
}

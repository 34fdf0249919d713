/*
 * Wraps a response with a status, a message, a trace id and a PictureImageInfo payload, and builds
 * itself from JSON through the ConvertData interface. convert ignores the receiver's own fields.
 * It returns a fresh instance parsed with the Gson obtained from MHotelGsonProvider, unless a
 * patch registered for the method supplies the result instead.
 */
package com.sankuai.mhotel.egg.bean.picture;

import com.google.gson.JsonElement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;

import java.io.IOException;

@NoProguard
public class PictureImageInfoResult implements ConvertData<PictureImageInfoResult> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int status;
    private String message;
    private String traceId;

    private PictureImageInfo data;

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

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public PictureImageInfo getData() {
        return data;
    }

    public void setData(PictureImageInfo data) {
        this.data = data;
    }

    /**
     * Returns a new object rather than filling this one, so callers must use the return value; the
     * receiver serves only as the converter.
     */
    @Override
    public PictureImageInfoResult convert(JsonElement json) throws IOException {
        Object[] os = {json};
        ChangeQuickRedirect changeQuickRedirect = PictureImageInfoResult.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "f458bcb09c69d61bd114b9b2131b768b",
                4611686018427387904L)) {
            // Patched path: the patch's result is cast and returned as is, and the Gson parse
            // below is skipped.
            return (PictureImageInfoResult) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "f458bcb09c69d61bd114b9b2131b768b");
        }
        // Gson maps JSON members onto the fields by name and returns null for a null element;
        // malformed content raises Gson's JsonSyntaxException, an unchecked exception, not the
        // declared IOException.
        PictureImageInfoResult result = MHotelGsonProvider.getInstance().get().fromJson(json, PictureImageInfoResult.class);
        return result;
    }
}

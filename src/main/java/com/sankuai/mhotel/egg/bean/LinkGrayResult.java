/*
 * Models a response with an int code, a Boolean data flag and a MeError carrying a message and
 * timestamp. convert parses a JsonElement into a new instance with the Gson from
 * MHotelGsonProvider.
 */
package com.sankuai.mhotel.egg.bean;

import com.google.gson.JsonElement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;

import java.io.IOException;

public class LinkGrayResult implements ConvertData<LinkGrayResult> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int code;
    /**
     * Being boxed, this field can stay null when the JSON has no data, which callers must tell
     * apart from false. Unboxing it directly would throw.
     */
    private Boolean data;
    private MeError error;

    public class MeError {
        public ChangeQuickRedirect changeQuickRedirect;
        public String msg;
        public long timestamp;

        public MeError() {
        }
    }

    public int getCode() {
        return this.code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public MeError getError() {
        return this.error;
    }

    public void setError(MeError error) {
        this.error = error;
    }

    public Boolean getData() {
        return this.data;
    }

    public void setData(Boolean data) {
        this.data = data;
    }

    @Override
    public LinkGrayResult convert(JsonElement element) throws IOException {
        Object[] objArr = {element};
        ChangeQuickRedirect changeQuickRedirect = LinkGrayResult.changeQuickRedirect;
        // A replacement registered through changeQuickRedirect supplies the result instead.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "27f239d6d72c1a0c3cdb1bb5afc26c51", 4611686018427387904L)) {
            return (LinkGrayResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "27f239d6d72c1a0c3cdb1bb5afc26c51");
        }
        // The parsed object is new. The instance convert is called on is not modified.
        return MHotelGsonProvider.getInstance().get().fromJson(element, LinkGrayResult.class);
    }
}

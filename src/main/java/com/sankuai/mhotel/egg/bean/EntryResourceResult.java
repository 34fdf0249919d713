/*
 * Models a response holding an int code, an array of Info entries, each with a Content block of
 * texts, action types and an image URL, and a MeError with a message and timestamp. convert
 * deserializes a JsonElement into a new instance with the Gson from MHotelGsonProvider.
 */
package com.sankuai.mhotel.egg.bean;

import com.google.gson.JsonElement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;

import java.io.IOException;

public class EntryResourceResult implements ConvertData<EntryResourceResult> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int code;
    /**
     * This is null when the JSON omits data, so callers should check it before iterating.
     */
    private Info[] data;
    private MeError error;

    public class Content {
        public ChangeQuickRedirect changeQuickRedirect;
        public String cancelActionType;
        public String cancelBtnText;
        public String confirmActionType;
        public String confirmBtnText;
        public String content;
        public String imgUrl;
        public String title;

        public Content() {
        }
    }

    /**
     * Times, ids and priority are plain ints copied from the JSON. Their units and ordering are
     * not interpreted here.
     */
    public class Info {
        public ChangeQuickRedirect changeQuickRedirect;
        public Content content;
        public int endTime;
        public String entryKey;
        public int gmtCreate;
        public int id;
        public int priority;
        public int startTime;

        public Info() {
        }
    }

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

    public Info[] getData() {
        return this.data;
    }

    public void setData(Info[] data) {
        this.data = data;
    }

    @Override
    public EntryResourceResult convert(JsonElement element) throws IOException {
        Object[] objArr = {element};
        ChangeQuickRedirect changeQuickRedirect = EntryResourceResult.changeQuickRedirect;
        // If a replacement is registered through changeQuickRedirect, its result is returned
        // instead of parsing.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6b3645519ece770f539f91f23e52be3c", 4611686018427387904L)) {
            return (EntryResourceResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6b3645519ece770f539f91f23e52be3c");
        }
        // This returns a fresh object and leaves the receiver's code, data and error untouched.
        // The receiver serves only as the converter.
        return MHotelGsonProvider.getInstance().get().fromJson(element, EntryResourceResult.class);
    }
}

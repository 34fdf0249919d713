/*
 * Response wrapper pairing a status code and message with a ContactPhoneResult payload that
 * carries a contact number and a real flag. convert turns an already parsed JSON tree into a new
 * DidPhone through the shared Gson instance. It ignores the receiver's own fields, so callers must
 * use the returned object.
 */
package com.sankuai.mhotel.biz.order.model;

import com.google.gson.JsonElement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;

import java.io.IOException;

@NoProguard
public class DidPhone implements ConvertData<DidPhone> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int status;
    private String message;
    private ContactPhoneResult data;

    @Override
    public DidPhone convert(JsonElement jsonElement) throws IOException {
        // When PatchProxy reports a replacement registered through changeQuickRedirect, that code
        // runs and the Gson path is skipped.
        if (PatchProxy.isSupport(new Object[]{jsonElement}, this, changeQuickRedirect, false, "9e8ad6fa2f9a502e162e6a102c74c898", 4611686018427387904L)) {
            return (DidPhone) PatchProxy.accessDispatch(new Object[]{jsonElement}, this, changeQuickRedirect, false, "9e8ad6fa2f9a502e162e6a102c74c898");
        }
        // fromJson builds a fresh object, and nothing from this instance is merged into it.
        return MHotelGsonProvider.getInstance().get().fromJson(jsonElement, DidPhone.class);
    }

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

    public ContactPhoneResult getData() {
        return data;
    }

    public void setData(ContactPhoneResult data) {
        this.data = data;
    }

    @NoProguard
    public static class ContactPhoneResult {
        public static ChangeQuickRedirect changeQuickRedirect;
        private boolean real;
        private String contactNum;

        public boolean isReal() {
            return real;
        }

        /**
         * Writes the field real, even though the setter is named setIsReal.
         */
        public void setIsReal(boolean isReal) {
            this.real = isReal;
        }

        public String getContactNum() {
            return contactNum;
        }

        public void setContactNum(String contactNum) {
            this.contactNum = contactNum;
        }
    }
}

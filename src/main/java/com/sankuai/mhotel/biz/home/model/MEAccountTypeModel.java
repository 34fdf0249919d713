/*
 * Wraps an account-type response with a numeric code, a MEAccountInfo payload and an error object
 * that holds a message. convert parses a fresh instance from JSON with the shared Gson. Plain
 * getters and setters expose the three fields without any null handling, so callers must check
 * data and error themselves.
 */
package com.sankuai.mhotel.biz.home.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;

import java.io.IOException;

@NoProguard
public class MEAccountTypeModel implements ConvertData<MEAccountTypeModel> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int code;
    private MEAccountInfo data;
    private ErrorInfo2 error;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public MEAccountTypeModel.ErrorInfo2 getError() {
        return error;
    }

    public void setError(MEAccountTypeModel.ErrorInfo2 error) {
        this.error = error;
    }

    public MEAccountInfo getData() {
        return data;
    }

    public void setData(MEAccountInfo data) {
        this.data = data;
    }

    /**
     * The result is a separate parsed object, and the receiver's fields are left as they were; a
     * JSON null element gives null.
     */
    @Override
    public MEAccountTypeModel convert(JsonElement jsonElement) throws IOException {
        if (PatchProxy.isSupport(new Object[]{jsonElement}, this, changeQuickRedirect, false, "2ae7ab81d16f5e7000ac845bf20fb01c", 4611686018427387904L)) {
            return (MEAccountTypeModel) PatchProxy.accessDispatch(new Object[]{jsonElement}, this, changeQuickRedirect, false, "2ae7ab81d16f5e7000ac845bf20fb01c");
        }
        Gson gson = MHotelGsonProvider.getInstance().get();
        return gson.fromJson(jsonElement, MEAccountTypeModel.class);
    }

    /**
     * Error detail of the response, holding its text in the public message field; as a non-static
     * inner class, any instance created in code needs an enclosing MEAccountTypeModel.
     */
    public class ErrorInfo2 {
        public ChangeQuickRedirect changeQuickRedirect;
        public String message;
    }
}

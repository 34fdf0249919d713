/*
 * Models a response with an int code, a UserInfo payload holding a name, type and userId, and a
 * MeError with a message and timestamp. convert turns a JsonElement into a new instance through
 * the Gson from MHotelGsonProvider.
 */
package com.sankuai.mhotel.egg.bean;

import com.google.gson.JsonElement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;

import java.io.IOException;

public class LoginCheckResult implements ConvertData<LoginCheckResult> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int code;
    /**
     * This is null when the JSON carries no data, so fields such as userId must be read only after
     * a null check.
     */
    private UserInfo data;
    private MeError error;

    public class MeError {
        public ChangeQuickRedirect changeQuickRedirect;
        public String msg;
        public long timestamp;

        public MeError() {
        }
    }

    public class UserInfo {
        public ChangeQuickRedirect changeQuickRedirect;
        public String name;
        /**
         * This is a raw int taken from the JSON. Its meaning is not interpreted in this class.
         */
        public int type;
        public int userId;

        public UserInfo() {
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

    public UserInfo getData() {
        return this.data;
    }

    public void setData(UserInfo data) {
        this.data = data;
    }

    @Override
    public LoginCheckResult convert(JsonElement element) throws IOException {
        Object[] objArr = {element};
        ChangeQuickRedirect changeQuickRedirect = LoginCheckResult.changeQuickRedirect;
        // A replacement registered through changeQuickRedirect returns its own result, and parsing
        // is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f151bcce204ffec941aad0f1d593f114", 4611686018427387904L)) {
            return (LoginCheckResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f151bcce204ffec941aad0f1d593f114");
        }
        // This yields a separate object, so the receiver's code, data and error remain as they
        // were.
        return MHotelGsonProvider.getInstance().get().fromJson(element, LoginCheckResult.class);
    }
}

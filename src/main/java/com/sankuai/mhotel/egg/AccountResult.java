/*
 * Holds an account status reply: convert parses a Gson JsonElement into a new AccountResult whose
 * nested detail carries a status code and message, read through getDetail. When PatchProxy reports
 * a redirect on changeQuickRedirect, convert returns whatever is dispatched there instead.
 */
package com.sankuai.mhotel.egg;

import com.google.gson.JsonElement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;

import java.io.IOException;

/**
 * 账户状态
 */

public class AccountResult implements ConvertData<AccountResult> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Filled only by Gson during convert, and left null when the JSON has no detail object.
     */
    private AccountDetail detail;

    public AccountDetail getDetail() {
        return detail;
    }

    public class AccountDetail {
        public ChangeQuickRedirect changeQuickRedirect;
        /**
         * 当前帐户状态
         */
        public int code;

        /**
         * 当前帐户状态信息
         */
        public String message;
    }

    @Override
    public AccountResult convert(JsonElement jsonElement) throws IOException {
        if (PatchProxy.isSupport(new Object[]{jsonElement}, this, changeQuickRedirect, false, "0b14ed41454f9fd3c4b63d3cc6ee15e9", 4611686018427387904L)) {
            return (AccountResult) PatchProxy.accessDispatch(new Object[]{jsonElement}, this, changeQuickRedirect, false, "0b14ed41454f9fd3c4b63d3cc6ee15e9");
        }
        // Uses the shared Gson from MHotelGsonProvider, so its registered adapters apply, and
        // returns a fresh object rather than this one.
        return MHotelGsonProvider.getInstance().get().fromJson(jsonElement, AccountResult.class);
    }
}

/*
 * Gson-parsed response of the direct-account check, giving a success flag from status and an
 * isZlAccount value from its nested data object. convert builds a new instance from JSON, and the
 * getters read it without throwing when data is absent.
 */
package com.sankuai.mhotel.biz.home.model;

import com.google.gson.JsonElement;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;

import java.io.IOException;

@NoProguard
public class DirectAccountCheckModel implements ConvertData<DirectAccountCheckModel> {

    private int status;

    private String message;

    private AccountCheckData data;

    public boolean isOk() {
        // A status of exactly 0 is success; any other value, including negative ones, counts as
        // failure.
        return status == 0;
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

    @NoProguard
    public class AccountCheckData {

        public int isZlAccount;
    }

    public int getIsZlAccount() {
        // Falls back to 0 when the response had no data object, so callers get the same value as
        // an explicit 0.
        return data == null ? 0 : data.isZlAccount;
    }

    @Override
    public DirectAccountCheckModel convert(JsonElement jsonElement) throws IOException {
        // Parses the JSON into a new instance with the shared Gson rather than filling this one.
        return MHotelGsonProvider.getInstance().get().fromJson(jsonElement, DirectAccountCheckModel.class);
    }
}

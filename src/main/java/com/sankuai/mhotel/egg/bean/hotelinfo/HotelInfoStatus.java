/*
 * Carries a status reply with a code, a message and a description, and convert parses it from JSON
 * with the shared Gson instance. isOk treats a status of exactly zero as success; any other code,
 * negative ones included, reads as failure. Unlike the other result beans here, it also has
 * setters, so a caller can build or change a status by hand.
 */
package com.sankuai.mhotel.egg.bean.hotelinfo;

import com.google.gson.JsonElement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;

import java.io.IOException;

@NoProguard
public class HotelInfoStatus implements ConvertData<HotelInfoStatus> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String message;
    private String description;
    private long status;

    /**
     * A reply with no status field leaves the long at its default of 0, so a missing code also
     * counts as success.
     */
    public boolean isOk() {
        return status == 0;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getStatus() {
        return status;
    }

    /**
     * Goes through the Robust patch check first; when a patch claims the call, the patch runs and
     * this method returns without assigning the field.
     */
    public void setStatus(long status) {
        Object[] os = {new Long(status)};
        ChangeQuickRedirect changeQuickRedirect = HotelInfoStatus.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "9bde7dbd0af09a9211e18cfd47686c5e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "9bde7dbd0af09a9211e18cfd47686c5e");
            return;
        }
        this.status = status;
    }

    @Override
    public HotelInfoStatus convert(JsonElement element) throws IOException {
        Object[] os = {element};
        ChangeQuickRedirect changeQuickRedirect = HotelInfoStatus.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "3271740296cf1f73deeaf1bf3ed9144d",
                4611686018427387904L)) {
            return (HotelInfoStatus) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "3271740296cf1f73deeaf1bf3ed9144d");
        }
        return MHotelGsonProvider.getInstance().get().fromJson(element, HotelInfoStatus.class);
    }
}

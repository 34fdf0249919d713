/*
 * Holds the parsed response of a picture upload: a status code, a message, a description and a
 * PictureUploadInfo payload, all exposed read-only through getters. Instances come from convert,
 * which hands the JSON tree to the app's shared Gson and returns a newly built object.
 */
package com.sankuai.mhotel.egg.service.net;

import com.google.gson.JsonElement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;

import java.io.IOException;

@NoProguard
public class PictureUploadResult implements ConvertData<PictureUploadResult> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int status;
    private String message;
    private String description;
    private PictureUploadInfo data;

    public int getStatus() {
        return this.status;
    }

    public String getMessage() {
        return this.message;
    }

    public String getDescription() {
        return this.description;
    }

    public PictureUploadInfo getData() {
        return this.data;
    }

    @Override
    public PictureUploadResult convert(JsonElement jsonElement) throws IOException {
        if (PatchProxy.isSupport(new Object[] {jsonElement}, this, changeQuickRedirect, false, "d98e9fa4fd46b59000160265e643434c", 4611686018427387904L)) {
            return (PictureUploadResult)PatchProxy.accessDispatch(new Object[] {jsonElement}, this, changeQuickRedirect, false, "d98e9fa4fd46b59000160265e643434c");
        }
        // The receiver's own fields are neither read nor changed. Gson maps JSON keys onto the
        // four fields by name, and a key missing from the JSON leaves its field at 0 or null.
        return MHotelGsonProvider.getInstance().get().fromJson(jsonElement, PictureUploadResult.class);
    }
}

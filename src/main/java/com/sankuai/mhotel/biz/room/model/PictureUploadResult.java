/*
 * Response of the picture upload endpoints, holding a status, message, description and the
 * PictureUploadInfo payload. The fields have getters only and are filled from JSON.
 */
package com.sankuai.mhotel.biz.room.model;

import com.google.gson.JsonElement;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.PictureUploadInfo;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;

import java.io.IOException;

@NoProguard
public class PictureUploadResult implements ConvertData<PictureUploadResult> {

    private int status;
    private String message;
    private String description;

    private PictureUploadInfo data;


    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getDescription() {
        return description;
    }

    public PictureUploadInfo getData() {
        return data;
    }


    /**
     * Ignores this instance's state and returns a new object parsed from the element with the
     * shared Gson from MHotelGsonProvider.
     */
    @Override
    public PictureUploadResult convert(JsonElement element) throws IOException {
        return MHotelGsonProvider.getInstance().get().fromJson(element, PictureUploadResult.class);
    }
}

package com.sankuai.mhotel.egg.component.imagepicker.upload;

import com.google.gson.JsonElement;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;

import java.util.List;

/**
 * 图片上传返回数据
 */
@NoProguard
public class UploadResponse implements ConvertData<UploadResponse> {
    private int status;
    private String message;
    private List<UploadData> data;

    public final int getStatus() {
        return status;
    }

    public final String getMessage() {
        return message;
    }

    public final List<UploadData> getData() {
        return data;
    }

    /**
     * 整个返回体解析成一个新的 UploadResponse
     */
    public UploadResponse convert(JsonElement json) {
        return MHotelGsonProvider.getInstance().get().fromJson(json, UploadResponse.class);
    }
}

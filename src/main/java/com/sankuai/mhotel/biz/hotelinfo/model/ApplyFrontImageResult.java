package com.sankuai.mhotel.biz.hotelinfo.model;

import com.google.gson.JsonElement;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;

import java.io.IOException;

/**
 * 设置首图的返回结果，status 为 0 表示成功
 */
@NoProguard
public class ApplyFrontImageResult implements ConvertData<ApplyFrontImageResult> {

    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    @Override
    public ApplyFrontImageResult convert(JsonElement element) throws IOException {
        return MHotelGsonProvider.getInstance().get().fromJson(element, ApplyFrontImageResult.class);
    }
}

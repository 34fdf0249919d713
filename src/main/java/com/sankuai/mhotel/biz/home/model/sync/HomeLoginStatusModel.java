package com.sankuai.mhotel.biz.home.model.sync;

import com.google.gson.JsonElement;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;

import java.io.IOException;

/**
 * 协议签署状态：status 为 0 表示请求成功，data 为 true 表示已签署。
 */
@NoProguard
public class HomeLoginStatusModel implements ConvertData<HomeLoginStatusModel> {
    private int status;
    private String message;
    private boolean data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public boolean getData() {
        return data;
    }

    /**
     * 整个返回体就是结果本身，不取 data
     */
    public HomeLoginStatusModel convert(JsonElement element) throws IOException {
        return MHotelGsonProvider.getInstance().get().fromJson(element, HomeLoginStatusModel.class);
    }
}

package com.sankuai.mhotel.egg.bean;

import com.google.gson.JsonElement;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;

import java.io.IOException;

/**
 * 只关心结果的接口返回：status 为 0 表示成功，message 为服务端给出的说明
 */
@NoProguard
public class APIResult implements ConvertData<APIResult> {
    private int status;
    private String message;
    private JsonElement data;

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

    public JsonElement getData() {
        return data;
    }

    public boolean isOk() {
        return status == 0;
    }

    /**
     * 整个返回体就是结果本身，不取 data
     */
    public APIResult convert(JsonElement element) throws IOException {
        return MHotelGsonProvider.getInstance().get().fromJson(element, APIResult.class);
    }
}

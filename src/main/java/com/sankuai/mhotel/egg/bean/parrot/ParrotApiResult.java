package com.sankuai.mhotel.egg.bean.parrot;

import com.google.gson.JsonElement;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;

import java.io.IOException;

/**
 * 推送 token 上报/删除的返回：code 为 0 表示成功
 */
@NoProguard
public class ParrotApiResult implements ConvertData<ParrotApiResult> {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ParrotApiResult convert(JsonElement element) throws IOException {
        return MHotelGsonProvider.getInstance().get().fromJson(element, ParrotApiResult.class);
    }
}

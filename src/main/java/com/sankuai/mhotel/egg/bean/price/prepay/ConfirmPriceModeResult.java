package com.sankuai.mhotel.egg.bean.price.prepay;

import com.google.gson.JsonElement;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;

import java.io.IOException;

/**
 * 确认价格模式结果：status 为 0 表示成功，message 为服务端给出的说明
 */
@NoProguard
public class ConfirmPriceModeResult implements ConvertData<ConfirmPriceModeResult> {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public ConfirmPriceModeResult convert(JsonElement jsonElement) throws IOException {
        return MHotelGsonProvider.getInstance().get().fromJson(jsonElement, ConfirmPriceModeResult.class);
    }
}

package com.sankuai.mhotel.egg.bean.finance;

import com.google.gson.JsonElement;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;

/**
 * 操作结果：status 为 0 表示成功，message 为服务端给出的说明
 */
@NoProguard
public class FinanceConfirmResponse implements ConvertData<FinanceConfirmResponse> {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public boolean isOk() {
        return status == 0;
    }

    /**
     * 整个返回体就是结果本身，不取 data
     */
    public FinanceConfirmResponse convert(JsonElement element) {
        return MHotelGsonProvider.getInstance().get().fromJson(element, FinanceConfirmResponse.class);
    }
}

package com.sankuai.mhotel.biz.order.model;

import com.google.gson.JsonElement;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;

import java.io.IOException;
import java.util.List;

/**
 * 订单敏感信息（入住人姓名等），按人员类型逐条给出，例如 guestType 为 link_guest 的联系人。
 */
@NoProguard
public class SensitiveData implements ConvertData<SensitiveData> {
    private int status;
    private List<SensitiveDataResult> data;

    public int getStatus() {
        return status;
    }

    public List<SensitiveDataResult> getData() {
        return data;
    }

    /**
     * 整个返回体就是结果本身，不取 data
     */
    public SensitiveData convert(JsonElement element) throws IOException {
        return MHotelGsonProvider.getInstance().get().fromJson(element, SensitiveData.class);
    }

    @NoProguard
    public static class SensitiveDataResult {
        private String guestType;
        private String name;

        public String getGuestType() {
            return guestType;
        }

        public String getName() {
            return name;
        }
    }
}

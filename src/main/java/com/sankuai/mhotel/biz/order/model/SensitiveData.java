package com.sankuai.mhotel.biz.order.model;

import com.sankuai.mhotel.egg.bean.NoProguard;

import java.util.List;

/**
 * 订单敏感信息（入住人姓名等），按人员类型逐条给出，例如 guestType 为 link_guest 的联系人。
 */
@NoProguard
public class SensitiveData {
    private int status;
    private List<SensitiveDataResult> data;

    public int getStatus() {
        return status;
    }

    public List<SensitiveDataResult> getData() {
        return data;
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

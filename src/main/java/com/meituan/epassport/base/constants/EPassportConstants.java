package com.meituan.epassport.base.constants;

import com.meituan.epassport.base.utils.EpassportTextUtils;
import com.meituan.epassport.base.widgets.dropdown.MobileDropModel;

import java.util.ArrayList;
import java.util.List;

public class EPassportConstants {

    /**
     * 可选的手机区号；切换语言后调用 updateInterCodeArray 更新名称
     */
    public static final List<MobileDropModel> INTER_CODE_ARRAY = new ArrayList<>();

    static {
        updateInterCodeArray();
    }

    public static void updateInterCodeArray() {
        synchronized (INTER_CODE_ARRAY) {
            INTER_CODE_ARRAY.clear();
            INTER_CODE_ARRAY.add(new MobileDropModel("+86 " + EpassportTextUtils.getI18nText("ep_sdk_mainland_china", "中国大陆"), "+86", 86));
            INTER_CODE_ARRAY.add(new MobileDropModel("+852 " + EpassportTextUtils.getI18nText("ep_sdk_hong_kong_china", "中国香港"), "+852", 852));
            INTER_CODE_ARRAY.add(new MobileDropModel("+853 " + EpassportTextUtils.getI18nText("ep_sdk_macao_china", "中国澳门"), "+853", 853));
            INTER_CODE_ARRAY.add(new MobileDropModel("+886 " + EpassportTextUtils.getI18nText("ep_sdk_taiwan_china", "中国台湾"), "+886", 886));
            INTER_CODE_ARRAY.add(new MobileDropModel("+65 " + EpassportTextUtils.getI18nText("ep_sdk_singapore", "新加坡"), "+65", 65));
        }
    }
}

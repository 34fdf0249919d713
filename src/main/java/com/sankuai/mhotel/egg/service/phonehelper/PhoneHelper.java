package com.sankuai.mhotel.egg.service.phonehelper;

import android.text.TextUtils;

/**
 * 手机号展示：11 位手机号中间四位打码，如 138****5678；其他号码原样返回。
 */
public final class PhoneHelper {

    private PhoneHelper() {
    }

    public static String format(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}

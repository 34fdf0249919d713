package com.meituan.epassport.base.utils;

import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.meituan.epassport.base.EPassportSdkManager;

public class StringUtils {

    /**
     * 用 SDK 的 Context 取字符串资源
     */
    public static String getString(@StringRes int resId) {
        return EPassportSdkManager.getContext().getString(resId);
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * null、空串或只有空白字符时返回 true
     */
    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }

    /**
     * 每一个都不是空白时返回 true
     */
    public static boolean isNotBlank(CharSequence... texts) {
        if (texts == null) {
            return false;
        }
        for (CharSequence text : texts) {
            if (isBlank(text)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isAllEmpty(CharSequence... texts) {
        if (texts == null) {
            return true;
        }
        for (CharSequence text : texts) {
            if (!TextUtils.isEmpty(text)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isAllNotEmpty(CharSequence... texts) {
        if (texts == null) {
            return false;
        }
        for (CharSequence text : texts) {
            if (TextUtils.isEmpty(text)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 手机号按 3-4-4 分组加空格，如 "13812345678" -> "138 1234 5678"；已有的空格先去掉。
     */
    public static String formatPhoneCode(String phone) {
        if (phone == null) {
            return "";
        }
        String digits = phone.replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 3 || i == 7) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }
}

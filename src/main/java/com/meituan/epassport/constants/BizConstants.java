/*
 * Supplies the remember-password flags, the country-code choices and two key names, plus toNumber,
 * which cuts a choice down to its dialing code.
 */
package com.meituan.epassport.constants;

import android.text.TextUtils;

public class BizConstants {

    public static final int IS_NOT_REMEMBER_PASSWORD = 0;
    public static final int IS_REMEMBER_PASSWORD = 1;

    public static String[] COUNTRY_ARRAY = new String[]{"+86(中国)", "+65(新加坡)", "+852(中国香港)", "+853(中国澳门)"};
    public static String INTER_CODE = "inter_code";
    public static String PHONE_NUM = "phone_num";

    /**
     * 将国家区域中携带"中国"等中文字符串转变为纯数字
     *
     * @param str "+86(中国)"
     * @return "+86"
     **/
    public static String toNumber(String str) {
        if (TextUtils.isEmpty(str))
            return "+86";
        int point = str.indexOf("(");
        // A missing '(' gives -1, so this catches it too. "+65(新加坡)" has '(' at 3 and yields
        // "+65", while "+(x)" falls back to "+86".
        if (point <= 1)
            return "+86";
        else
            return str.substring(0, point);
    }
}

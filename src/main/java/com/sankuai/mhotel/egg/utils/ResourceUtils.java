package com.sankuai.mhotel.egg.utils;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.singleton.ContextHolder;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 资源与文本工具：按id取字符串、格式化金额、校验输入
 */
public class ResourceUtils {
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern PHONE = Pattern.compile("^(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?$");
    private static final Pattern CHINESE = Pattern.compile("^[\\u4e00-\\u9fa5]+$");
    private static final Pattern CHINESE_NAME = Pattern.compile("^[\\u4e00-\\u9fa5·]{1,20}$");
    private static final Pattern PRICE = Pattern.compile("^(0|[1-9]\\d*)(\\.\\d{1,2})?$");
    private static final Pattern NUMBER = Pattern.compile("^\\d+$");

    private ResourceUtils() {
    }

    private static Context context() {
        return ContextHolder.getContext();
    }

    public static String getString(int resId) {
        return context().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return context().getString(resId, args);
    }

    public static String getString(Context context, int resId) {
        return (context != null ? context : context()).getString(resId);
    }

    public static String getFormattedString(int resId, Object... args) {
        return getString(resId, args);
    }

    public static String formatString(int resId, Object... args) {
        return getString(resId, args);
    }

    public static String format(int resId, Object... args) {
        return getString(resId, args);
    }

    public static String format(String format, Object... args) {
        return String.format(Locale.getDefault(), format, args);
    }

    public static String[] getStringArray(int resId) {
        return context().getResources().getStringArray(resId);
    }

    /**
     * 保留至多digits位小数，去掉末尾的0，如 formatDecimal(2, 12.50) 得 "12.5"
     */
    public static String formatDecimal(int digits, double value) {
        BigDecimal decimal = new BigDecimal(Double.toString(value)).setScale(digits, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
        if (decimal.signum() == 0) {
            return "0";
        }
        return decimal.toPlainString();
    }

    public static String formatDecimal(double value) {
        return formatDecimal(2, value);
    }

    public static String formatFloat(int digits, float value) {
        // 经由字符串转换，避免 2.3f 变成 2.299999952316284
        return formatDecimal(digits, Double.parseDouble(Float.toString(value)));
    }

    public static String formatPrice(double value) {
        return formatDecimal(2, value);
    }

    public static String formatNumber(double value) {
        return formatDecimal(2, value);
    }

    /**
     * 每groupSize位加一个空格，如 formatCode("123456789", 4) 得 "1234 5678 9"
     */
    public static String formatCode(String code, int groupSize) {
        if (TextUtils.isEmpty(code) || groupSize <= 0) {
            return code;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < code.length(); i++) {
            if (i > 0 && i % groupSize == 0) {
                builder.append(' ');
            }
            builder.append(code.charAt(i));
        }
        return builder.toString();
    }

    public static String formatGroups(String code, int groupSize) {
        return formatCode(code, groupSize);
    }

    /**
     * 只露出末尾visible位，其余以*代替，再按4位分组
     */
    public static String maskCode(String code, int visible) {
        if (TextUtils.isEmpty(code) || code.length() <= visible) {
            return code;
        }
        StringBuilder builder = new StringBuilder();
        int masked = code.length() - visible;
        for (int i = 0; i < code.length(); i++) {
            builder.append(i < masked ? '*' : code.charAt(i));
        }
        return formatCode(builder.toString(), 4);
    }

    public static String join(Collection<?> items, String separator) {
        if (items == null) {
            return "";
        }
        return TextUtils.join(separator, items);
    }

    public static boolean isValidInput(String input) {
        return !TextUtils.isEmpty(input) && !TextUtils.isEmpty(input.trim());
    }

    public static boolean isMobileNumber(String input) {
        return input != null && MOBILE.matcher(input).matches();
    }

    public static boolean isPhoneNumber(String input) {
        return input != null && (MOBILE.matcher(input).matches() || PHONE.matcher(input).matches());
    }

    public static boolean isDigitsOnly(String input) {
        return !TextUtils.isEmpty(input) && NUMBER.matcher(input).matches();
    }

    public static boolean isValidNumber(String input) {
        return isDigitsOnly(input);
    }

    public static boolean isValidPrice(String input) {
        return input != null && PRICE.matcher(input).matches();
    }

    public static boolean isChinese(String input) {
        return input != null && CHINESE.matcher(input).matches();
    }

    public static boolean isChineseName(String input) {
        return input != null && CHINESE_NAME.matcher(input).matches();
    }
}

package com.meituan.epassport.base.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 表单校验：手机号、邮箱、登录名与密码规则（8-20 位，只含字母、数字和常见符号，至少包含字母和数字）。
 */
public class RegularUtils {

    private static final Pattern MOBILE_SIMPLE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL_SIMPLE = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern USERNAME = Pattern.compile("^[0-9a-zA-Z_]{5,20}$");
    private static final Pattern PASSWORD_CHARS = Pattern.compile("^[0-9a-zA-Z!-/:-@\\[-`{-~]+$");
    private static final Pattern HAS_LETTER = Pattern.compile("[a-zA-Z]");
    private static final Pattern HAS_DIGIT = Pattern.compile("\\d");

    public static boolean isMobileSimple(String mobile) {
        return !TextUtils.isEmpty(mobile) && MOBILE_SIMPLE.matcher(mobile).matches();
    }

    public static boolean isEmailSimple(String email) {
        return !TextUtils.isEmpty(email) && EMAIL_SIMPLE.matcher(email).matches();
    }

    public static boolean isUsername(String name) {
        return !TextUtils.isEmpty(name) && USERNAME.matcher(name).matches();
    }

    public static boolean isPasswordLengthValid(String password) {
        return password != null && password.length() >= 8 && password.length() <= 20;
    }

    public static boolean isPasswordCharsValid(String password) {
        return !TextUtils.isEmpty(password) && PASSWORD_CHARS.matcher(password).matches();
    }

    public static boolean isPasswordComplexityValid(String password) {
        return password != null && HAS_LETTER.matcher(password).find() && HAS_DIGIT.matcher(password).find();
    }
}

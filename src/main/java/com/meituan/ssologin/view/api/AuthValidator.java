/*
 * Declares the boolean input checks a view implements: one for account, password, countryCode and
 * binPan, and one for a typed code.
 */
package com.meituan.ssologin.view.api;

public interface AuthValidator {
    /**
     * 校验账号和密码
     */
    boolean checkCredentials(String account, String password, String countryCode,
                             String binPan);

    /**
     * 校验输入的验证码
     */
    boolean checkCode(String code);
}

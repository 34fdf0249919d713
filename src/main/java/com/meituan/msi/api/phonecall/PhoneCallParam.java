/*
 * Request parameters for a phone-call API: a required phone number plus an optional nested options
 * object whose only flag, off by default, is dealSpecialTel.
 */
package com.meituan.msi.api.phonecall;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class PhoneCallParam {

    /**
     * 定制参数
     */
    public CallMtParam _mt;

    @MsiParamChecker(required = true)
    public String phoneNumber;

    @MsiSupport
    public static class CallMtParam {
        /**
         * 是否处理特殊号码
         */
        public boolean dealSpecialTel = false;
    }
}

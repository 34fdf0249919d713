package com.meituan.msi.api.sendmessage;

import com.meituan.msi.annotations.MsiSupport;

/**
 * sendSMS 的入参
 */
@MsiSupport
public class SendSMSParams {
    public String phoneNumber;
    public String content;
}

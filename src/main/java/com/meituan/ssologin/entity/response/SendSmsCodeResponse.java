package com.meituan.ssologin.entity.response;

public class SendSmsCodeResponse {
}

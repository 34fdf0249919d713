package com.meituan.ssologin.entity.request;

public class SendIamSmsCaptchaRequest {
}

package com.meituan.epassport.thirdparty.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * 扫码登录（扫码、确认）接口的返回；调用方只看请求是否成功
 */
@Keep
public class ScanLoginResult implements Serializable {
}

package com.meituan.android.mrn.msi;

import android.support.annotation.Keep;

/**
 * MSI 接口的返回：状态码、说明、返回体。
 */
@Keep
public class MSIApiResponseNode<T> {
    public String callbackId;
    public String invokeType;
    public int statusCode;
    public String statusMsg;
    public T responseBody;
}

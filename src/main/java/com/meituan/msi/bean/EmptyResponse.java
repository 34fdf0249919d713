package com.meituan.msi.bean;

import com.meituan.msi.annotations.MsiSupport;

/**
 * 无返回值 API 的返回类型
 */
@MsiSupport
public class EmptyResponse {
    public static final EmptyResponse INSTANCE = new EmptyResponse();
}

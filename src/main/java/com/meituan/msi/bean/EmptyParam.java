package com.meituan.msi.bean;

import com.meituan.msi.annotations.MsiSupport;

/**
 * 无入参 API 的入参类型
 */
@MsiSupport
public class EmptyParam {
}

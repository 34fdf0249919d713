package com.meituan.msi.context;

import android.content.Intent;

import com.meituan.msi.bean.SchemeException;

/**
 * 判断scheme跳转是否支持
 */
public interface SchemeHandler {
    /**
     * 判断scheme跳转是否支持
     *
     * @param scheme url头部
     * @param url    完整的url
     */
    boolean support(String scheme, String url);

    /**
     * 扩展跳转参数Intent
     *
     * @param scheme url头部
     * @param url    完整的url
     */
    Intent extendIntent(String scheme, Intent intent, String url) throws SchemeException;
}

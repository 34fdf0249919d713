package com.meituan.android.yoda.bean;

import com.meituan.android.yoda.retrofit.Error;

import java.util.HashMap;

/**
 * 验证服务的应答：status 为 1 时成功，data 里是页面数据（type、action）或验证结果（response_code）；
 * 否则 error 说明原因
 */
public class YodaResult {

    public int status;

    public HashMap<String, Object> data;

    public Error error;
}

package com.meituan.android.yoda.data;

import com.meituan.android.yoda.bean.YodaResult;

/**
 * 一个 requestCode 的数据：最近一次的页面数据或上一步的结果
 */
public class RequestData {

    public YodaResult result;
}

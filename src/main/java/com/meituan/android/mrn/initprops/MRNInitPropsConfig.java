package com.meituan.android.mrn.initprops;

import android.support.annotation.Keep;

import com.google.gson.JsonObject;
import com.meituan.android.mrn.msi.MRNApiHookNode;

import java.util.List;
import java.util.Map;

/**
 * bundle 里的初始化参数配置（Gson 解析）：initProps 为要填的参数（值可引用地址参数或取数结果），
 * hook 为要调用的取数接口，components 为适用的组件（为空表示全部）。
 */
@Keep
public class MRNInitPropsConfig {
    public List<String> components;
    public Map<String, MRNApiHookNode> hook;
    public JsonObject initProps;
}

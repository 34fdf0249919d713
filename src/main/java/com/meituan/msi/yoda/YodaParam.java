package com.meituan.msi.yoda;

import com.google.gson.JsonObject;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class YodaParam {
    /**
     * Yoda应用于的环境
     * Dev:  小组内联调
     * Test: 测试环境
     * Beta: PPE环境
     * Stage:  预发环境
     * Prod: 线上环境
     **/
    public String env = "Prod";
    /**
     * 初始接口封装的原始参数，主要用于构建 Yoda 的 UIConfig
     */
    public JsonObject _mt;
    /**
     * Passed unchanged to startConfirm and echoed back in every response.
     */
    @MsiParamChecker(required = true)
    public String requestCode;
}

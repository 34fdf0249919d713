package com.meituan.msi.api.abtest;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.IMsiContext;

/**
 * 读取 AB 实验分组（getAB / getABSync），宿主的默认实现是 IABTest
 */
public interface IMsiABTest extends IMsiApi {
    @MsiApiMethod(name = "getABSync", request = GetABParam.class, response = GetABResponse.class)
    GetABResponse msiGetABSync(GetABParam param, IMsiContext context);

    @MsiApiMethod(name = "getAB", request = GetABParam.class, response = GetABResponse.class)
    void msiGetAB(GetABParam param, IMsiContext context);
}

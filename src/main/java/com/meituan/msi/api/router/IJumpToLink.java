package com.meituan.msi.api.router;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.IMsiContext;

/**
 * 按链接打开页面（jumpToLink），默认实现是 RouterApi
 */
public interface IJumpToLink extends IMsiApi {
    @MsiApiMethod(name = "jumpToLink", request = JumpToLinkParam.class, onUiThread = true)
    void jumpToLink(JumpToLinkParam param, IMsiContext context);
}

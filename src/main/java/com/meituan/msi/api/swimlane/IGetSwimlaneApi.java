package com.meituan.msi.api.swimlane;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.IMsiContext;

/**
 * 取泳道改写后的链接（getSwimlane / getSwimlaneSync），宿主的默认实现是 GetSwimlaneApi
 */
public interface IGetSwimlaneApi extends IMsiApi {
    @MsiApiMethod(name = "getSwimlane", request = GetSwimlaneRequest.class, response = GetSwimlaneResponse.class)
    void getSwimlane(GetSwimlaneRequest req, IMsiContext ctx);

    @MsiApiMethod(name = "getSwimlaneSync", request = GetSwimlaneRequest.class, response = GetSwimlaneResponse.class)
    GetSwimlaneResponse getSwimlaneSync(GetSwimlaneRequest req, IMsiContext ctx);
}

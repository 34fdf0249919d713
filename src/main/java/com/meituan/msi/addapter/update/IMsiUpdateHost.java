package com.meituan.msi.addapter.update;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.IMsiContext;

/**
 * 检查并更新宿主应用（updateHostApp），默认实现是 IUpdateHost
 */
public interface IMsiUpdateHost extends IMsiApi {
    @MsiApiMethod(name = "updateHostApp", request = UpdateHostAppParam.class)
    void msiUpdate(UpdateHostAppParam param, IMsiContext context);
}

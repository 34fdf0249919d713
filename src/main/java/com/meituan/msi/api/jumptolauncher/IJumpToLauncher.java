package com.meituan.msi.api.jumptolauncher;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.IMsiContext;

/**
 * 回到宿主的启动页（jumpToLauncher），默认实现是 router.RouterApi
 */
public interface IJumpToLauncher extends IMsiApi {
    @MsiApiMethod(name = "jumpToLauncher", onUiThread = true)
    void jumpToLauncher(IMsiContext context);
}

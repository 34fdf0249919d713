package com.meituan.doraemon.api.basic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.meituan.doraemon.api.task.MCRuntimeScheduler;

/**
 * 所有 API 模块的基类：容器按 getModuleName() 注册模块，再以方法名调用 invoke
 */
public abstract class MCBaseModule {
    private final MCContext mcContext;
    private MiniAppEnviroment miniAppEnviroment;

    public MCBaseModule(@NonNull MCContext mcContext) {
        this.mcContext = mcContext;
    }

    public abstract String getModuleName();

    public abstract void invoke(String methodName, IModuleMethodArgumentMap args, IModuleResultCallback callback);

    /**
     * 调用所在线程，见 MCRuntimeScheduler.ScheduleMode，默认在调用方线程执行
     */
    @MCRuntimeScheduler.ScheduleMode
    public int getScheduleMode() {
        return MCRuntimeScheduler.RUN_ON_ORIGINAL;
    }

    public MCContext getMCContext() {
        return mcContext;
    }

    public Context getContext() {
        return mcContext != null ? mcContext.getContext() : null;
    }

    public Activity getCurrentActivity() {
        return mcContext != null ? mcContext.getActivity() : null;
    }

    public IModuleMethodArgumentFactory getModuleArgumentFactory() {
        return mcContext != null ? mcContext.getModuleArgumentFactory() : null;
    }

    /**
     * 模块自己的环境信息优先，没有时取容器的
     */
    public MiniAppEnviroment getMiniAppEvn() {
        if (miniAppEnviroment != null) {
            return miniAppEnviroment;
        }
        return mcContext != null ? mcContext.getMiniAppEvn() : null;
    }

    public void setMiniAppEnviroment(MiniAppEnviroment miniAppEnviroment) {
        this.miniAppEnviroment = miniAppEnviroment;
    }

    public void onCreate() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }
}

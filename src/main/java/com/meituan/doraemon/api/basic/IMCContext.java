package com.meituan.doraemon.api.basic;

import android.app.Activity;
import android.content.Context;

/**
 * 容器提供给模块的上下文
 */
public interface IMCContext {
    MiniAppEnviroment getMiniAppEvn();

    Context getContext();

    Activity getActivity();

    IModuleMethodArgumentFactory getModuleArgumentFactory();

    boolean emitEventMessageToJS(String messageType, IModuleMethodArgumentMap argumentMap);
}

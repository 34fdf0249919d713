package com.meituan.doraemon.api.basic;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * debug 包中通过 ServiceLoader 注入的额外模块；moduleList 为已创建的模块（副本）
 */
public interface IMCDebugModulesFactory {
    @NonNull
    List<MCBaseModule> createModules(MCContext mcContext, List<MCBaseModule> moduleList);
}

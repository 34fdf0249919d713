package com.meituan.doraemon.api.basic;

import android.support.annotation.NonNull;

import java.util.Map;

/**
 * 按上下文创建模块，key 为模块名
 */
public interface IMCModulesFactory {
    @NonNull
    Map<String, MCBaseModule> createModules(@NonNull MCContext mcContext);
}

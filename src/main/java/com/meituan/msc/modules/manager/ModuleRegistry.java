/*
 * Contract for a host's module registry, the entry point through which JS reaches native modules.
 * invokeModuleMethod routes by module id and method name and delivers results through an
 * EventHandler.
 */
package com.meituan.msc.modules.manager;

import android.support.annotation.Nullable;

import org.json.JSONArray;

/**
 * 实现instance所有Module的集合入口，所有js调用到native module的入口
 */
public interface ModuleRegistry {
    /**
     * Invoke a specific method of a specific module.
     */
    Object invokeModuleMethod(
            String moduleId,
            String methodName,
            JSONArray params,
            EventHandler resultReceiver
    );

    void addModules(@Nullable ModuleBase host, Class... modulesClassList);

    /**
     * Annotated nullable: callers must handle a null result for a module class that is not
     * available.
     */
    @Nullable
    <T> T getModule(Class<T> moduleClazz);

    void destroy();

    void setRuntime(@Nullable ModuleBase host);
}

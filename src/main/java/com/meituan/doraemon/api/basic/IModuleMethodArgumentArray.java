package com.meituan.doraemon.api.basic;

import java.util.Collection;

/**
 * 模块方法的数组型参数，各容器（MRN、Web、Native）各有实现
 */
public interface IModuleMethodArgumentArray {
    int size();

    boolean isNull(int index);

    boolean getBoolean(int index);

    double getDouble(int index);

    int getInt(int index);

    String getString(int index);

    IModuleMethodArgumentArray getArray(int index);

    IModuleMethodArgumentMap getMap(int index);

    ModuleArgumentType getType(int index);

    IModuleMethodArgumentArray pushNull();

    IModuleMethodArgumentArray pushBoolean(boolean value);

    IModuleMethodArgumentArray pushDouble(double value);

    IModuleMethodArgumentArray pushInt(int value);

    IModuleMethodArgumentArray pushString(String value);

    IModuleMethodArgumentArray pushArray(IModuleMethodArgumentArray array);

    IModuleMethodArgumentArray pushMap(IModuleMethodArgumentMap map);

    IModuleMethodArgumentArray pushCollection(Collection<?> collection);

    IModuleMethodArgumentArray copyFrom(Collection<?> collection);
}

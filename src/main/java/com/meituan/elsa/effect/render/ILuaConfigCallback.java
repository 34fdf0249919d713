package com.meituan.elsa.effect.render;

/**
 * 特效脚本配置回调。
 */
public interface ILuaConfigCallback {
    void onGetLuaConfig(String config);
}

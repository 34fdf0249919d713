package com.meituan.elsa.effect.resource;

import com.meituan.elsa.effect.glview.EffectGLView;

import java.util.HashMap;

/**
 * 特效资源下载及特效列表请求结果回调
 */
public interface ResourceCallback {

    void onResourceLoadedResult(boolean success, String bundleName, String resourcePath, EffectGLView effectGLView);

    void onResult(int code, String msg, String json);

    void onRequestSecondaryAbility(int code, String msg, String functionName, HashMap<String, EffectItem> effects, EffectGLView effectGLView);
}

package com.meituan.elsa.effect.resource;

import com.meituan.elsa.netservice.entity.RenderResult;

/**
 * 图片特效处理结果监听
 */
public interface EffectResultListener {

    void onRenderResult(int type, String errMsg, String key, RenderResult result);
}

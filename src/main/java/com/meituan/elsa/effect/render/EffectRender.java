package com.meituan.elsa.effect.render;

import com.meituan.elsa.bean.egl.EglConfigSize;

/**
 * 在当前 GL 环境中逐帧渲染特效。
 */
public interface EffectRender extends RenderLifecycle {
    int resize(int width, int height);

    /** 渲染一帧，返回输出纹理 */
    EglConfigSize render(int msTime);
}

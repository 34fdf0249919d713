package com.meituan.elsa.effect.render;

import com.meituan.elsa.bean.config.ElsaInitConfig;
import com.meituan.elsa.bean.effect.ElsaEffectInfo;
import com.meituan.elsa.bean.effect.ElsaImageBuffer;
import com.meituan.elsa.bean.effect.ElsaModel;
import com.meituan.elsa.bean.egl.EglConfigSize;

/**
 * 特效渲染的生命周期：初始化、设置模型与输入、添加特效、释放。
 */
public interface RenderLifecycle {
    int init(ElsaInitConfig initConfig);

    int setModel(ElsaModel model);

    int addEffect(ElsaEffectInfo effectInfo);

    void setImageBuffer(ElsaImageBuffer imageBuffer);

    void setImageWithName(String name, ElsaImageBuffer imageBuffer);

    void setTexture(EglConfigSize textureInfo);

    void setFaceCallback(IFaceDetectCallback faceCallback);

    void release();
}

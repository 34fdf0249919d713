package com.meituan.elsa.netservice;

import com.meituan.elsa.effect.glview.EffectGLView;
import com.meituan.elsa.netservice.entity.RenderResult;

/**
 * 特效服务回调
 */
public interface EdfuEffectServiceListener {

    enum ResultType {
        RESULT_TYPE_PRIMARY_ABILITY,
        RESULT_TYPE_SECONDARY_ABILITY
    }

    void onDownloadResourceResult(boolean isSuccess, String msg, String resultJson, EffectGLView view);

    void onEdfuEffectServiceResult(int code, String msg, ResultType resultType, Object netResult, EffectGLView view);

    void onProcessImageServiceResult(int code, String msg, String savedMediaPath, RenderResult renderResult);
}

package com.meituan.doraemon.sdk.prerender;

import com.meituan.android.mrn.config.MRNErrorType;

/**
 * 预渲染失败的原因：预渲染自身的错误，或引擎（MRN）的错误
 */
public final class MCPreRenderErrorType {
    public static final MCPreRenderErrorType ERROR_PRE_RENDER_DISABLE = new MCPreRenderErrorType(-1001, "预渲染开关未开启");
    public static final MCPreRenderErrorType ERROR_PRE_RENDER_MC_NON_INIT = new MCPreRenderErrorType(-1002, "畅系统未初始化");
    public static final MCPreRenderErrorType ERROR_PRE_RENDER_URL_INVALID = new MCPreRenderErrorType(-1003, "预渲染链接不合法");
    public static final MCPreRenderErrorType ERROR_PRE_RENDER_BUNDLE_RUNNING = new MCPreRenderErrorType(-1004, "包正在运行中");
    public static final MCPreRenderErrorType ERROR_PRE_RENDER_BUNDLE_NOT_SUPPORT_MULTI_INSTANCE = new MCPreRenderErrorType(-1005, "包不支持多实例");
    public static final MCPreRenderErrorType ERROR_PRE_RENDER_RENDERING_THROWABLE = new MCPreRenderErrorType(-1006, "渲染过程中出现异常");

    private final int errorCode;
    private final String errorMsg;

    private MCPreRenderErrorType(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /**
     * 引擎错误转为预渲染错误，沿用引擎的错误码与信息
     */
    public static MCPreRenderErrorType getType(MRNErrorType mrnErrorType) {
        if (mrnErrorType == null) {
            return ERROR_PRE_RENDER_RENDERING_THROWABLE;
        }
        return new MCPreRenderErrorType(mrnErrorType.getErrorCode(), mrnErrorType.getMessage());
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return "MCPreRenderErrorType{" + errorCode + ", " + errorMsg + "}";
    }
}

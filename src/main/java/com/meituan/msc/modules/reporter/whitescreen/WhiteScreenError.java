package com.meituan.msc.modules.reporter.whitescreen;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Data holder classes for different types of white-screen errors.
 * Used to pass structured error information into WhiteScreenReasonBuilder.
 */
public class WhiteScreenError {

    public static ChangeQuickRedirect changeQuickRedirect;
    /** 错误类型标识：js、pageLoad */
    protected String type;
    /** 具体的错误描述 */
    protected String detail;
    /** 错误码 */
    protected int code;

    /**
     * JavaScript 白屏错误信息
     * 对应JS层面的错误
     */
    public static class JsErrorInfo extends WhiteScreenError {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * @param detail JS 错误详情
         */
        public JsErrorInfo(String detail) {
            // The type tag is fixed per subclass; detail is stored as given and may be null.
            this.type = "js";
            this.detail = detail;
        }
    }

    /**
     * 页面加载错误信息
     * 对应页面加载阶段的错误
     */
    public static class PageLoadErrorInfo extends WhiteScreenError {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * @param detail 错误详情
         * @param code   错误码
         */
        public PageLoadErrorInfo(String detail, int code) {
            this.type = "pageLoad";
            this.detail = detail;
            // JsErrorInfo never sets code, so getCode() returns 0 for a JS error.
            this.code = code;
        }
    }

    /** 获取错误详情 */
    public String getDetail() {
        return detail;
    }

    /** 获取错误码 */
    public int getCode() {
        return code;
    }

}

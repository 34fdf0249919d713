package com.meituan.msc.modules.engine;

/**
 * 异常上报接口
 */
public interface ErrorReporter {

    /**
     * 上报方法
     *
     * @param exception 异常类
     * @param subErrorCodes 可变参数的子错误码
     */
    void reportError(Exception exception, String... subErrorCodes);
}

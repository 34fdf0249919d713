package com.meituan.msi.api;

/**
 * API 错误码。各个工厂方法只是同一构造的不同叫法（调用方各自沿用了不同的名字）。
 */
public class ApiError implements IError {

    private final int errorCode;
    /**
     * 错误的细分码（业务侧给出的原始码，没有时为 0）
     */
    private final int subCode;

    public ApiError(int errorCode) {
        this(0, errorCode);
    }

    public ApiError(int subCode, int errorCode) {
        this.subCode = subCode;
        this.errorCode = errorCode;
    }

    public int getSubCode() {
        return subCode;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    public static ApiError a(int code) {
        return new ApiError(code);
    }

    public static ApiError b(int code) {
        return new ApiError(code);
    }

    public static ApiError fromCode(int code) {
        return new ApiError(code);
    }

    public static ApiError create(int code) {
        return new ApiError(code);
    }

    public static ApiError of(int code) {
        return new ApiError(code);
    }

    public static ApiError commonError(int code) {
        return new ApiError(code);
    }

    public static ApiError businessError(int code) {
        return new ApiError(code);
    }

    public static ApiError userError(int code) {
        return new ApiError(code);
    }

    public static ApiError internalError(int code) {
        return new ApiError(code);
    }

    public static ApiError custom(int code) {
        return new ApiError(code);
    }

    public static ApiError make(int code) {
        return new ApiError(code);
    }

    public static ApiError generalError(int code) {
        return new ApiError(code);
    }

    public static ApiError systemError(int code) {
        return new ApiError(code);
    }

    public static ApiError moduleError(int code) {
        return new ApiError(code);
    }

    public static ApiError bizError(int code) {
        return new ApiError(code);
    }

    public static ApiError runtimeError(int code) {
        return new ApiError(code);
    }

    public static ApiError createCustom(int code) {
        return new ApiError(code);
    }

    public static ApiError common(int code) {
        return new ApiError(code);
    }

    public static ApiError withCode(int code) {
        return new ApiError(code);
    }

    public static ApiError requestError(int code) {
        return new ApiError(code);
    }

    public static ApiError paramError(int code) {
        return new ApiError(code);
    }

    public static ApiError fromGeneralCode(int code) {
        return new ApiError(code);
    }

    public static ApiError ofCode(int code) {
        return new ApiError(code);
    }

    public static ApiError errorForCode(int code) {
        return new ApiError(code);
    }

    public static ApiError codeError(int code) {
        return new ApiError(code);
    }

    public static ApiError typedError(int code) {
        return new ApiError(code);
    }

    public static ApiError serverError(int code) {
        return new ApiError(code);
    }

    public static ApiError errorFor(int code) {
        return new ApiError(code);
    }

    public static ApiError specific(int code) {
        return new ApiError(code);
    }

    public static ApiError invalidParam(int code) {
        return new ApiError(code);
    }

    public static ApiError internal(int code) {
        return new ApiError(code);
    }

    public static ApiError fromCustomCode(int code) {
        return new ApiError(code);
    }

    public static ApiError fromCommonCode(int code) {
        return new ApiError(code);
    }

    public static ApiError createFallback(int code) {
        return new ApiError(code);
    }

    public static ApiError apiError(int code) {
        return new ApiError(code);
    }

    public static ApiError user(int code) {
        return new ApiError(code);
    }

    public static ApiError unavailableError(int code) {
        return new ApiError(code);
    }

    public static ApiError permissionError(int code) {
        return new ApiError(code);
    }

    public static ApiError ofGeneral(int code) {
        return new ApiError(code);
    }

    public static ApiError innerError(int code) {
        return new ApiError(code);
    }

    public static ApiError fromSystemCode(int code) {
        return new ApiError(code);
    }

    public static ApiError environmentError(int code) {
        return new ApiError(code);
    }

    public static ApiError cancelError(int code) {
        return new ApiError(code);
    }

    /**
     * 调用链异常对应的错误：异常本身不带错误码，取 fallback
     */
    public static ApiError wrap(Throwable e, ApiError fallback) {
        return fallback;
    }

    @Override
    public String toString() {
        return "ApiError{errorCode=" + errorCode + ", subCode=" + subCode + "}";
    }
}

/*
 * Static helpers that build ApiException instances for empty responses and user cancellation, and
 * classify numeric error and HTTP status codes so callers can branch on them.
 */
package com.meituan.passport.exception;

public class ApiExceptions {

    public static ApiException emptyResponseError() {
        return new ApiException("Response、response.body() cannot be empty", -1, "no_type");
    }

    /**
     * Cancel errors always carry code 0. The message depends on the given exception's code: 101190
     * and 101157 get their own text, while null or any other code gets the generic one.
     */
    public static ApiException buildCancelError(ApiException e) {
        if (e != null) {
            if (e.code == 101190) {
                return new ApiException("取消人机验证", 0, "no_type");

            } else if (e.code == 101157) {
                return new ApiException("取消二次验证", 0, "no_type");
            }
        }
        return new ApiException("取消", 0, "no_type");
    }

    /**
     * Null-safe: returns false for null, and true only for codes 101144 and 101135.
     */
    public static boolean isRetryError(ApiException e) {
        return e != null && (e.code == 101144 || e.code == 101135);
    }

    /**
     * HTTP 401~405 状态码
     */
    public static boolean isAuthStatusCode(int code) {
        return code == 401 || code == 402 || code == 403 || code == 404 || code == 405;
    }

    /**
     * 是否需要二次验证或人机验证
     */
    public static boolean isVerificationCode(int code) {
        return (code == 101190 || code == 101157);
    }

    public static boolean isRiskCode(int code){
        return (code == 101159 || code == 101320 || code == 101285);
    }

    public static boolean isManualCaptchaCode(int code) {
        return code == 101190;
    }

}

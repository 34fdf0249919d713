/*
 * Base Retrofit callback for passport APIs that leaves successful responses to subclasses and
 * sends every failure to handleApiError as an ApiException. onFailure unwraps an ApiException from
 * the throwable or its cause. Any other throwable is mapped by kind to a user-facing string
 * resource (timeout IOException, Retrofit code 10, system clock error, generic IO error) and
 * wrapped with code 0.
 */
package com.meituan.passport.interfaces;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.utils.LogUtils2;
import com.meituan.passport.utils.Utils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.mhotel.R;

import java.io.IOException;
import com.sankuai.meituan.retrofit2.exception.RetrofitException;

/**
 * api回调
 */
public abstract class PassportBaseCallback<T> implements Callback<T> {

    @Override
    public abstract void onResponse(Call<T> call, Response<T> response);

    @Override
    public void onFailure(Call<T> call, Throwable throwable) {
        // A null throwable still reaches handleApiError, as a placeholder ApiException coded -999,
        // so handleApiError always receives a non-null exception.
        if (throwable == null) {
            handleApiError(call, new ApiException("unKnow_exception", -999, "unKnown_type"));
            LogUtils2.log("PassportBaseCallback.onFailure", "exception is null", "");
            return;
        }

        ApiException apiException;
        String throwableMsg = "";
        // An ApiException, whether thrown directly or as the cause, is passed on unchanged,
        // keeping its own code and message.
        if (throwable instanceof ApiException) {
            apiException = (ApiException) throwable;

        } else if (throwable.getCause() instanceof ApiException) {
            apiException = (ApiException) throwable.getCause();

        } else {
            String msg = null;
            throwableMsg = throwable.getMessage();
            // Only an IOException whose message equals the timeout string gets the network error
            // text; other IOExceptions fall through to the later checks.
            if (throwable instanceof IOException && TextUtils.equals(throwable.getMessage(), Utils.getString(R.string.passport_network_timeout))) {
                msg = Utils.getString(R.string.passport_network_error);
            } else if (throwable instanceof RetrofitException
                    && ((RetrofitException) throwable).getCode() == 10) {
                msg = Utils.getString(R.string.passport_login_tips_traffic_limit);
            } else if (Utils.isSystemClockError(throwable)) {
                msg = Utils.getString(R.string.passport_login_tips_system_clock_error);
            } else {
                msg = Utils.getString(R.string.passport_tips_io_error);
            }
            // The original throwable is kept as the cause; its own message is only logged through
            // throwableMsg, while the user sees the mapped text.
            apiException = new ApiException(msg, throwable, 0, "");//兜底的错误
        }
        LogUtils2.log("PassportBaseCallback.onFailure", "exception code = " + apiException.code + ", exception msg = " + apiException.getMessage(), "throwable message = " + throwableMsg);
        handleApiError(call, apiException);
    }

    /**
     * 统一处理错误信息
     *
     * @param call      请求
     * @param exception 异常
     */
    public abstract void handleApiError(Call<T> call, @NonNull ApiException exception);
}

/*
 * Sends a login-verification request built from a token, a verify token and a tip, and passes the
 * outcome to an ICallbackBase<User>. The activity is held weakly, and verifyLogin does nothing
 * once it is gone. The activity's fragment manager goes to CallRequestBuilder, which runs the call
 * and dispatches to the anonymous PassportBaseCallback. A successful response with a body reaches
 * onSuccess; anything else reaches onFailed.
 */
package com.meituan.passport.handler;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.api.ICallbackBase;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.ApiExceptions;
import com.meituan.passport.interfaces.PassportBaseCallback;
import com.meituan.passport.network.CallRequestBuilder;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.LoginVerifyRequest;
import com.meituan.passport.utils.ApiServiceProvider;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;

import java.lang.ref.WeakReference;

public class VerifyLoginHandler {

    /**
     * Held weakly so this handler does not keep the activity reachable; getActivity returns null
     * after it is collected.
     */
    private WeakReference<FragmentActivity> activityRef;
    private ICallbackBase<User> callback;

    public VerifyLoginHandler(FragmentActivity activity, ICallbackBase<User> callback) {
        activityRef = new WeakReference<>(activity);
        this.callback = callback;
    }

    @Nullable
    public FragmentActivity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    public void verifyLogin(String token, String verifytoken, String tip) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;

        LoginVerifyRequest loginVerifyRequest = new LoginVerifyRequest(tip, token, verifytoken);
        // The tip, token and verify token go both inside the request's parameter map and as
        // separate raw values, alongside the shared extra parameters.
        Call<User> call = ApiServiceProvider.getApiService().verifyLoginCall(
                loginVerifyRequest.getRequestParams(),
                loginVerifyRequest.tip.getValue(), loginVerifyRequest.token.getValue(), loginVerifyRequest.verifyToken.getValue(),
                ApiServiceProvider.getExtraParams());

        CallRequestBuilder.newBuilder()
                .setCall(call)
                .setFragmentManager(activity.getSupportFragmentManager())
                .setCallback(new PassportBaseCallback<User>() {
                    @Override
                    public void onResponse(Call<User> call, Response<User> response) {

                        // With no callback, the result is dropped silently.
                        if (callback == null) return;

                        if (response != null && response.isSuccessful() && response.body() != null) {
                            callback.onSuccess(response.body());
                        } else {
                            // An unsuccessful response, or one without a body, becomes an
                            // ApiException with code -1 and type "unKnown_type", carrying the
                            // generic empty-response message.
                            callback.onFailed(new ApiException(ApiExceptions.emptyResponseError().getMessage(), -1, "unKnown_type"));
                        }
                    }

                    @Override
                    public void handleApiError(Call<User> call, @NonNull ApiException error) {
                        // API errors from the base callback are forwarded unchanged.
                        if (callback != null) callback.onFailed(error);
                    }
                })
                .execute();
    }
}

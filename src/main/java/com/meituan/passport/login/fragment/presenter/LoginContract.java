/*
 * Defines the presenter and view pair shared by the login presenters: the presenter takes
 * LoginParams and starts the request, and the view receives a typed result or an ApiException.
 */
package com.meituan.passport.login.fragment.presenter;

import android.support.annotation.NonNull;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.pojo.request.LoginParams;
import com.meituan.passport.presenter.Presenter;

/**
 * 登录接口
 */
public interface LoginContract {
    public interface LoginPresenter extends Presenter<LoginView> {
        void setParams(LoginParams params);

        void login();
    }

    public interface LoginView<R> {// 既支持短信请求返回，也支持登录返回的对象形式

        void showResult(R result);

        void showError(@NonNull ApiException error);
    }
}

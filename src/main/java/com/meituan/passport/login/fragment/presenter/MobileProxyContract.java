/*
 * Pairs the mobile proxy login presenter, which prepares and starts the proxy login, with the view
 * it drives for loading state, toasts, messages and failures that carry a type code.
 */
package com.meituan.passport.login.fragment.presenter;

import com.meituan.passport.presenter.Presenter;

public interface MobileProxyContract {
    public interface MobileProxyPresenter extends Presenter<MobileProxyView> {
        void startProxyLogin();

        void initLogin();
    }

    public interface MobileProxyView {
        void showLoading();

        void hideLoading();

        void showToast(int string);

        void showMessage(String message);

        /**
         * 登录失败
         */
        void onLoginFail(String message, int type);


    }


}

/*
 * Declares the one-click login operator contract. A provider exposes its plugin, type, enabled
 * flag and source, and starts the UMC login. It hands the result to an OperatorCallback or to a
 * UmcCallback registered through setUmcCallback. It verifies an OAuth token through a
 * MobileProxyPresenter and can launch the login page.
 */
package com.meituan.passport.interfaces;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.meituan.passport.LoginActivity;
import com.meituan.passport.login.fragment.presenter.MobileProxyContract;
import com.meituan.passport.plugins.LoginConfigCallback;

public interface OperatorProvider {
    /**
     * 获取一键登陆插件
     *
     * @param context
     */
    LoginConfigCallback getPlugin(Context context);

    /**
     * 一键登陆类型
     */
    int getType();

    /**
     * 是否开启了一键登陆功能
     *
     * @return
     */
    boolean isEnabled();

    String getSource();

    /**
     * 普通的一键登陆
     *
     * @param context
     * @param listener
     */
    void startUmcLogin(Context context, OperatorCallback listener);

    void handleUmcResult(OperatorCallback operatorCallback);

    void setUmcCallback(UmcCallback callback);

    void startVerify(String oAuthToken, int oAuthType, Fragment fragment, MobileProxyContract.MobileProxyPresenter presenter);

    String getSessionToken();

    /**
     * 一键登陆的请求时间
     *
     * @return
     */
    long getTimestamp();

    /**
     * Creates the presenter for a fragment and view; startVerify takes a presenter of this same
     * contract type.
     */
    MobileProxyContract.MobileProxyPresenter requestPresenter(Fragment fragment, MobileProxyContract.MobileProxyView mobileProxyView);

    /**
     * 启动登陆页
     *
     * @param loginType
     * @param callback
     */
    void launchLogin(String loginType, LoginActivity.LoginActivityCallback callback);
}

package com.meituan.epassport.manage.forgot.contract;

import com.meituan.epassport.base.ui.IView;

/**
 * 找回密码：输入账号
 */
public interface VerifyAccountContract {

    interface View extends IView {

        void onVerifySuccess();

        void onVerifyFail(Throwable error);
    }

    interface Presenter {

        void sendSmsByAccount(String account);

        void onDestroy();
    }
}

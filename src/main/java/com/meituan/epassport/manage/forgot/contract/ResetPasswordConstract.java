package com.meituan.epassport.manage.forgot.contract;

import com.meituan.epassport.base.ui.IView;

/**
 * 找回密码：设置新密码
 */
public interface ResetPasswordConstract {

    interface View extends IView {

        void resetSuccess();

        void resetFail(Throwable t);
    }

    interface Presenter {

        void resetPassword(String login, String smsCode, String password);

        void resetPasswordByTicket(String ticket, String password);

        void onDestroy();
    }
}

/*
 * Declares the two sides of binding a phone number. The presenter sends a retrieve code, verifies
 * the SMS code and has an unSubscribe release hook. The view shows countdowns, button state, a
 * bind dialog and the success or failure result.
 */
package com.meituan.epassport.modules.bindphone;

import com.meituan.epassport.base.BaseView;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.RetrieveInfo;

import rx.Observable;

public interface BindPhoneContract {

    interface View extends BaseView {
        /**
         * Void means the observable carries only the fact that a bind was requested, with no
         * payload.
         */
        Observable<Void> publishBindObservable();

        void setBtnEnabled(boolean enabled);

        void countdown(Integer time);

        void showBindDialogFragment(String mobile);

        void bindSuccess(String phoneNum);

        void bindFailure(Throwable e);

        void smsAlreadySend();
    }

    interface Presenter {
        void verifySms(MobileLoginInfo mobileLoginInfo);

        void sendRetrieveCode(RetrieveInfo retrieveInfo);

        void unSubscribe();
    }
}

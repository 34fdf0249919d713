/*
 * Declares the two sides of replacing a bound phone, done as two SMS rounds. The view has separate
 * countdown, sent and verified callbacks for the old number and for the new one. The presenter's
 * methods take an isOld flag that selects which round is meant.
 */
package com.meituan.epassport.modules.bindphone;

import com.meituan.epassport.base.BaseView;

import rx.Observable;

public interface RebindPhoneContract {

    interface View extends BaseView {
        void oldCountDown(Integer time);

        void oldSmsAlreadySend();

        void verifyOldSmsSuccess();

        void newCountDown(Integer time);

        void newSmsAlreadySend();

        void verifyNewSmsSuccess(String userName);

        void verifyNewSmsFailure(Throwable e);

        void showBindDialogFragment(String phone);

        Observable<Void> publishBindObservable();
    }

    interface Presenter {
        /**
         * The same method serves both rounds; isOld decides whether success should end in
         * verifyOldSmsSuccess or verifyNewSmsSuccess.
         */
        void verifySmsCode(String oldPhoneMobile, String oldPhoneSmsCode, String phoneIntercode, boolean isOld);

        void sendSmsCode(String mobile, String intercode, boolean isOld);

        void unSubscribe();
    }
}

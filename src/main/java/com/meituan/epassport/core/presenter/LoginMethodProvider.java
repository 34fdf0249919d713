/*
 * Wraps three login actions behind one small interface (invoke, onPause, onDestroy), so a screen
 * can drive whichever one it holds in the same way. Each nested class builds its presenter once in
 * its constructor through LoginPresenterFactory, which picks the type from the owner's mode. After
 * that, invoke forwards to the presenter's execute, onPause to unSubscribe, and onDestroy to the
 * presenter's onDestroy. Mobile and Account also pass their presenter through InjectManager right
 * after creating it. They also drop the call when Utils.checkEmptyString flags their two input
 * fields. Every implemented method first offers the call to PatchProxy and skips its own body when
 * the proxy takes it.
 */
package com.meituan.epassport.core.presenter;

import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.extra.Utils;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * T is the input type an implementation accepts: RetrieveInfo for Message, MobileLoginInfo for
 * Mobile and AccountLoginInfo for Account.
 */
public interface LoginMethodProvider<T> {
    /**
     * Implementations call Utils.checkMainThread before anything else and may return without
     * reaching their presenter.
     */
    void invoke(T info);

    /**
     * Implementations forward to their presenter's unSubscribe, and onDestroy forwards to the
     * presenter's onDestroy.
     */
    void onPause();

    void onDestroy();

    /**
     * Drives an AbsSendSMSPresenter whose owner receives SendSmsResult; the concrete type comes
     * from LoginPresenterFactory.produceSendSMSPresenter.
     */
    class Message implements LoginMethodProvider<RetrieveInfo> {
        /**
         * Static hook checked at the top of every method here. When PatchProxy.isSupport accepts
         * it for a call, PatchProxy.accessDispatch runs instead and the method's own body is
         * skipped.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        private AbsSendSMSPresenter<SendSmsResult, RetrieveInfo> sendSMSPresenter;

        public Message(ViewControllerOwner<SendSmsResult> owner) {
            Object[] args = {owner};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            // On this path the constructor returns before sendSMSPresenter is assigned, so the
            // field stays null.
            if (PatchProxy.isSupport(args, this, redirect, false, "345bdd345f96e49a4e2c5289ec1ada94", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "345bdd345f96e49a4e2c5289ec1ada94");
                return;
            }
            // Built once and reused by every later invoke. The factory reads owner.mode() only
            // now, so a later change of mode does not switch the presenter type.
            this.sendSMSPresenter = LoginPresenterFactory.produceSendSMSPresenter(owner);
        }

        @Override
        public void invoke(RetrieveInfo phone) {
            Object[] args = {phone};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "05a9c11b0928caf1ebbe9ea0ac3630f2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "05a9c11b0928caf1ebbe9ea0ac3630f2");
                return;
            }
            // Runs before the presenter is touched, as in every invoke implementation in this
            // file.
            Utils.checkMainThread();
            // execute is called with no argument.
            sendSMSPresenter.execute();
        }

        @Override
        public void onPause() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "8346bc20151ea548bc804e3a302e45bc", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "8346bc20151ea548bc804e3a302e45bc");
                return;
            }
            // Calls straight through with no null check, so this relies on the constructor having
            // assigned the presenter.
            sendSMSPresenter.unSubscribe();
        }

        @Override
        public void onDestroy() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "012ead14652ff9402a402fcc2a1cf8bc", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "012ead14652ff9402a402fcc2a1cf8bc");
                return;
            }
            // The null check lets onDestroy finish quietly when the constructor returned on the
            // PatchProxy path without assigning the presenter.
            if (sendSMSPresenter != null) {
                sendSMSPresenter.onDestroy();
            }
        }
    }

    /**
     * Mobile-number and SMS-code login; the owner receives BizApiResponse<User> results from an
     * AbsMobilePresenter chosen by produceMobilePresenter.
     */
    class Mobile implements LoginMethodProvider<MobileLoginInfo> {
        public static ChangeQuickRedirect changeQuickRedirect;

        private AbsMobilePresenter mobilePresenter;

        public Mobile(ViewControllerOwner<BizApiResponse<User>> owner) {
            Object[] args = {owner};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "dcd1c3b55f8fc7e725ab8c4124ffd825", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "dcd1c3b55f8fc7e725ab8c4124ffd825");
                return;
            }
            this.mobilePresenter = LoginPresenterFactory.produceMobilePresenter(owner);
            // Injection must follow creation. The factory builds the presenter by reflection with
            // only the owner, and V2LoginMobilePresenter.generateRequest dereferences the @Inject
            // field mEPassportApi, which no shown constructor sets. The InjectManager instance is
            // looked up from the owner's application context.
            InjectManager.getInstance(owner.getActivity().getApplicationContext()).inject(mobilePresenter);
        }

        @Override
        public void invoke(MobileLoginInfo info) {
            Object[] args = {info};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "689d92494aa40bf4b208a0a1102f7a88", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "689d92494aa40bf4b208a0a1102f7a88");
                return;
            }
            Utils.checkMainThread();
            // When Utils.checkEmptyString reports true for the mobile and SMS code pair, invoke
            // ends here and the presenter never runs.
            if (Utils.checkEmptyString(info.getMobile(), info.getSmsCode())) {
                return;
            }
            mobilePresenter.execute(info);
        }

        @Override
        public void onPause() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "af8729b1fcae78fc1f331b64eeb4ce22", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "af8729b1fcae78fc1f331b64eeb4ce22");
                return;
            }
            mobilePresenter.unSubscribe();
        }

        @Override
        public void onDestroy() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "6dcd761246367814d264a67c72f10828", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "6dcd761246367814d264a67c72f10828");
                return;
            }
            if (mobilePresenter != null) {
                mobilePresenter.onDestroy();
            }
        }
    }

    /**
     * Login-and-password variant with the same shape as Mobile, driving an AbsAccountPresenter
     * from produceAccountPresenter.
     */
    class Account implements LoginMethodProvider<AccountLoginInfo> {
        public static ChangeQuickRedirect changeQuickRedirect;

        private AbsAccountPresenter accountPresenter;

        public Account(ViewControllerOwner<BizApiResponse<User>> owner) {
            Object[] args = {owner};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "936ccdfc85acbfe0c75cfa2187e2aa83", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "936ccdfc85acbfe0c75cfa2187e2aa83");
                return;
            }
            this.accountPresenter = LoginPresenterFactory.produceAccountPresenter(owner);
            InjectManager.getInstance(owner.getActivity().getApplicationContext()).inject(accountPresenter);
        }

        @Override
        public void invoke(AccountLoginInfo info) {
            Object[] args = {info};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "aa35a8760fb2936cbaf3d15142c9c25e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "aa35a8760fb2936cbaf3d15142c9c25e");
                return;
            }
            Utils.checkMainThread();
            // Only login and password are screened; remember-password, part type and part key
            // reach the presenter unchecked.
            if (Utils.checkEmptyString(info.getLogin(), info.getPassword())) {
                return;
            }
            accountPresenter.execute(info);
        }

        @Override
        public void onPause() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "f992ac6970d340ebb4e0686610783440", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "f992ac6970d340ebb4e0686610783440");
                return;
            }
            accountPresenter.unSubscribe();
        }

        @Override
        public void onDestroy() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "fcfb8252b1079fddd3509d39f5b7c1e7", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "fcfb8252b1079fddd3509d39f5b7c1e7");
                return;
            }
            if (accountPresenter != null) {
                accountPresenter.onDestroy();
            }
        }
    }
}

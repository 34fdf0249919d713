/*
 * Runs an account-and-password login, or an account check when the view's behavior mark is 1, and
 * routes the outcome back to the view or to the plugin verify hook. doLoginWithAccount first
 * copies the form into the shared request map and resets the error envelope, then starts a
 * PassportObservableLoader with this presenter as its callbacks. getObservable builds the request
 * chain from that map. Its stages in order are the API call, captcha error handling, the
 * SMS-verification check for code 2002, and a weak-password filter. Results reach onNext, failures
 * reach onFailed, and onSubscribe shows progress. Because every stage reads mAccountLoginMap and
 * mErrorEnvelope, initLoginAccount must run before the chain is subscribed.
 */
package com.meituan.epassport.modules.login.presenter;

import android.support.v4.app.Fragment;

import com.meituan.epassport.base.BaseSchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.core.PassportObservableLoader;
import com.meituan.epassport.modules.CaptchaUtils;
import com.meituan.epassport.modules.login.AccountLoginContract;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizApiException;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.network.errorhanding.BizExceptionHandler;
import com.meituan.epassport.network.errorhanding.ErrorEnvelope;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.utils.ObservableUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

public class AccountLoginPresenter implements PassportObservableLoader.LoaderCallbacks<BizApiResponse<User>>, AccountLoginContract.Presenter {

    /**
     * Every method below first asks PatchProxy.isSupport whether a redirect is registered on this
     * field; if so, the call goes to accessDispatch and the normal body is skipped, returning the
     * dispatched value where the method has one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @Inject
    public EPassportApi mEPassportApi;
    private AccountLoginContract.View mView;
    private BaseSchedulerProvider mSchedulerProvider;
    private CompositeSubscription mSubscriptions;
    /**
     * Request parameters sent to loginWithAccount, reused by the captcha and SMS stages; rebuilt
     * on each login by initLoginAccount.
     */
    private Map<String, String> mAccountLoginMap;
    private AccountLoginInfo mAccountLoginInfo;
    /**
     * Stays null until the first initLoginAccount call, which is why each writer checks it for
     * null; a fresh envelope is created per login attempt.
     */
    private ErrorEnvelope mErrorEnvelope;
    /**
     * Sent as part_type in place of the form's value whenever the behavior mark is 1.
     */
    private static final String tmpPartType = "0";

    public AccountLoginPresenter(AccountLoginContract.View view, EPassportApi api,
                                 BaseSchedulerProvider schedulerProvider) {
        if (PatchProxy.isSupport(new Object[]{view, api, schedulerProvider}, this, changeQuickRedirect, false, "61cfd697991d0a81f21f1dd5bf6f6dc9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, api, schedulerProvider}, this, changeQuickRedirect, false, "61cfd697991d0a81f21f1dd5bf6f6dc9");
            return;
        }
        // The map is created before any login so initLoginAccount can always clear it.
        this.mAccountLoginMap = new HashMap<>();
        mView = view;
        mEPassportApi = api;
        mSchedulerProvider = schedulerProvider;

        mSubscriptions = new CompositeSubscription();

    }

    public AccountLoginPresenter(AccountLoginContract.View view, BaseSchedulerProvider schedulerProvider) {

        if (PatchProxy.isSupport(new Object[]{view, schedulerProvider}, this, changeQuickRedirect, false, "69d43be9bc9313aa7d7c765c99f09960", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, schedulerProvider}, this, changeQuickRedirect, false, "69d43be9bc9313aa7d7c765c99f09960");
            return;
        }
        this.mAccountLoginMap = new HashMap<>();
        mView = view;
        mSchedulerProvider = schedulerProvider;

        mSubscriptions = new CompositeSubscription();

    }

    @Override
    public void doLoginWithAccount(AccountLoginInfo loginInfo) {
        if (PatchProxy.isSupport(new Object[]{loginInfo}, this, changeQuickRedirect, false, "570ba29a7cdbc0c68886d2288bf1c976", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{loginInfo}, this, changeQuickRedirect, false, "570ba29a7cdbc0c68886d2288bf1c976");
            return;
        }
        // Must come first: the observable the loader builds reads the map and envelope filled
        // here.
        initLoginAccount(loginInfo);
        Subscription subscription = PassportObservableLoader.newInstance(this).start();
        // Kept in the composite so unSubscribe can cancel an in-flight login.
        if (subscription != null) mSubscriptions.add(subscription);
    }

    @Override
    public void unSubscribe() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "62084e47602384bbeef438160ee23883", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "62084e47602384bbeef438160ee23883");
            return;
        }
        // CompositeSubscription.clear unsubscribes everything held but keeps the composite usable,
        // so a later doLoginWithAccount can still add to it.
        mSubscriptions.clear();
    }

    private void initLoginAccount(AccountLoginInfo loginInfo) {
        if (PatchProxy.isSupport(new Object[]{loginInfo}, this, changeQuickRedirect, false, "25bb7bab11b74051f00cafb91254c436", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{loginInfo}, this, changeQuickRedirect, false, "25bb7bab11b74051f00cafb91254c436");
            return;
        }
        // Clearing drops keys from a previous attempt; for example part_key from a mark-0 login is
        // not carried into a later mark-1 request.
        mAccountLoginMap.clear();
        mAccountLoginMap.put("login", loginInfo.getLogin().toString());
        mAccountLoginMap.put("password", loginInfo.getPassword().toString());
        mAccountLoginMap.put("part_type", loginInfo.getPartType() + "");

        // Mark 1 overrides part_type with tmpPartType and sends no part_key at all, so
        // mAccountLoginMap.get("part_key") is null on this path. For example, a form part type of
        // 3 is sent as "0".
        if (mView.getBehaviorMark() == 1) {
            mAccountLoginMap.put("part_type", tmpPartType);
            mAccountLoginMap
                    .put("dynamic_bg_source", AccountGlobal.INSTANCE.getVerifyBgsource() + "");
        } else {
            // Any mark other than 1 keeps the form's part_type, sends its part_key, and sends an
            // empty dynamic_bg_source.
            mAccountLoginMap.put("part_key", loginInfo.getPartKey() + "");
            mAccountLoginMap.put("dynamic_bg_source", "");
        }
        mAccountLoginMap.put("remember_password", loginInfo.getRememberPwd() + "");
        // Kept so onNext can pass the entered credentials to savePwdInfo after a mark-0 success.
        mAccountLoginInfo = loginInfo;

        mErrorEnvelope = new ErrorEnvelope();

    }

    public Observable<BizApiResponse<User>> loginWithAccount(String fp, String uuid) {
        if (PatchProxy.isSupport(new Object[]{fp, uuid}, this, changeQuickRedirect, false, "c7bbf497cc8b6ea044a742858bc3a713", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{fp, uuid}, this, changeQuickRedirect, false, "c7bbf497cc8b6ea044a742858bc3a713");
        }

        // Writes the fingerprint and uuid into the shared AccountGlobal params object before the
        // request, so whatever reads those params sees this call's values.
        BizInitParams bizInitParams = AccountGlobal.INSTANCE.getAccountParams();
        bizInitParams.setFingerPrint(fp);
        bizInitParams.setUuid(uuid);

        return mEPassportApi.loginWithAccount(mAccountLoginMap);
    }

    final Observable<BizApiResponse<User>> onErrorSmsVerify(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "1b5b5dd7cb1fe753a2d9a17a06656a95", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "1b5b5dd7cb1fe753a2d9a17a06656a95");
        }
        // Only a ServerException can be turned into the SMS flow; any other error is re-emitted
        // unchanged at the end.
        if (throwable instanceof ServerException) {
            ServerException ex = (ServerException) throwable;
            // 2002: the server asks for SMS verification before login
            if (ex.code == 2002) {
                // Progress is hidden here because the empty result below produces neither onNext
                // nor onFailed.
                mView.showProgress(false);
                if (mErrorEnvelope != null) {
                    mErrorEnvelope.setErrorCode(ex.code);
                    mErrorEnvelope.setComsumed(true);
                    mErrorEnvelope.setErrorMessage(throwable.getMessage());
                }
                // Passes the same parameters that were sent, plus the masked mobile from the
                // server error, so the SMS screen can repeat the login. Under mark 1 the part_key
                // argument is null.
                mView.startSmsVerifyActivity(mAccountLoginMap.get("login"),
                        mAccountLoginMap.get("password"),
                        ex.getMaskMobile(),
                        mAccountLoginMap.get("part_key"),
                        mAccountLoginMap.get("dynamic_bg_source"),
                        mAccountLoginMap.get("part_type"));
                // Completing empty ends the chain quietly: no onNext, no onFailed, and the
                // weak-password filter never runs.
                return Observable.empty();
            }
        }
        // Passing the error on lets the loader report it through onFailed.
        return Observable.error(throwable);
    }


    final Boolean filerWeakPassword(BizApiResponse<User> res) {
        if (PatchProxy.isSupport(new Object[]{res}, this, changeQuickRedirect, false, "b4484ebccbfb14ce3c72ba5a17fefa85", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{res}, this, changeQuickRedirect, false, "b4484ebccbfb14ce3c72ba5a17fefa85");
        }
        // Under mark 1 every response passes, with no account saving and no weak-password
        // redirect.
        if (mView.getBehaviorMark() == 1) {
            return true;
        }
        // Failed or null responses pass through untouched, so onNext still receives them.
        if (res != null && res.isSuccess()) {
            // Mark 0 saves the account before the weak-password check, so the account is stored
            // even when the response is dropped below.
            if (mView.getBehaviorMark() == 0) {
                mView.saveAccountInfo(res.getData());
            }
            // Returning false removes the response from the stream, so onNext never runs and the
            // change-password screen takes over.
            if (res.getData().isWeakPassword()) {
                mView.showProgress(false);
                mView.redirectToChangePwd(mView.getBehaviorMark());
                return false;
            }
        }
        return true;
    }

    /**
     * Target of LoginWithAccountFunc; forwards the two strings unchanged.
     */
    final Observable loginWithAccountLambda(String fp, String uuid) {
        if (PatchProxy.isSupport(new Object[]{fp, uuid}, this, changeQuickRedirect, false, "aa9b638b0e9768fa3b9de701e87acb6b", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{fp, uuid}, this, changeQuickRedirect, false, "aa9b638b0e9768fa3b9de701e87acb6b");
        }
        return loginWithAccount(fp, uuid);
    }

    @Override
    public Observable getObservable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ee6bee3f897e27e0f417e51f827057d6", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ee6bee3f897e27e0f417e51f827057d6");
        }
        // The captcha stage sees errors first. Whatever it re-emits as an error then reaches the
        // SMS stage. Only successful emissions reach the weak-password filter, whose rejections
        // never reach onNext.
        return ObservableUtil.appendParams(LoginWithAccountFunc.lambdaFactory$(this))
                .compose(RxTransformer.handleResumeResult())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(CaptchaErrorFunc.lambdaFactory$(this))
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(SmsVerifyErrorFunc.lambdaFactory$(this))
                .filter(WeakPasswordFilter.lambdaFactory$(this));

    }

    final Observable captchaErrorLambda(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "5f361a97f28c682e13d39c42278d3713", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "5f361a97f28c682e13d39c42278d3713");
        }
        // The map and envelope are passed by reference, so the captcha helper works on this
        // attempt's parameters and error record.
        return CaptchaUtils.CaptchaAccountLoginConfirm(mView, throwable, mAccountLoginMap, mEPassportApi, mErrorEnvelope);
    }

    @Override
    public void onSubscribe() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "faa5c0e49f7565d7ba22492b0a0ed985", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "faa5c0e49f7565d7ba22492b0a0ed985");
            return;
        }
        // Balanced by showProgress(false) in onNext, onFailed, the SMS branch and the
        // weak-password redirect.
        mView.showProgress(true);
    }

    @Override
    public void onCompleted() {

    }


    @Override
    public void onNext(BizApiResponse<User> response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "3d04da097c38d259082bbaae62866f11", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "3d04da097c38d259082bbaae62866f11");
            return;
        }
        // Marks other than 0 and 1 only hide progress; neither switch case runs.
        mView.showProgress(false);
        User userBean = response.getData();
        switch (mView.getBehaviorMark()) {
            case 0:
                // Mark 0 saves the account, then the entered credentials, then reports success, in
                // that order.
                mView.saveAccountInfo(response.getData());
                mView.savePwdInfo(mAccountLoginInfo);
                mView.loginSuccess(userBean);
                break;
            case 1:
                // The mark-1 path requires the view to be a Fragment, since its activity is handed
                // to the verify hook; another view type would fail this cast.
                Fragment fragment = (Fragment) mView;
                EpassportPlugins
                        .getInstance()
                        .getEpassportVerifyUserHook()
                        .onAccountVerifySuccess(fragment.getActivity(), userBean);
                break;
        }

    }

    @Override
    public void onFailed(Throwable throwable) {

        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "dc31fa73666efa0a40262d506282d7ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "dc31fa73666efa0a40262d506282d7ec");
            return;
        }
        mView.showProgress(false);
        // The shared error helper runs for every mark before the mark-specific handling below.
        BizErrorHelper.handleThrowable(mView, throwable, mView.getBehaviorMark());
        switch (mView.getBehaviorMark()) {
            case 0:
                // Converts the throwable into a BizApiException, whose code and display message
                // feed the envelope.
                BizApiException exception = BizExceptionHandler.handleException(throwable);
                if (mErrorEnvelope != null) {
                    // This raw message is replaced by getShowMessage inside handleErrorEnvelope,
                    // so the uploaded envelope carries the display message.
                    mErrorEnvelope.setErrorMessage(throwable.getMessage());
                }
                // The envelope is uploaded before loginFailure is reported to the view.
                handleErrorEnvelope(exception);
                mView.loginFailure(throwable);
                break;
            case 1:
                Fragment fragment = (Fragment) mView;
                EpassportPlugins
                        .getInstance()
                        .getEpassportVerifyUserHook()
                        .onAccountVerifyFailure(fragment.getActivity(), throwable);
                break;
        }
    }

    private void handleErrorEnvelope(BizApiException exception) {
        if (PatchProxy.isSupport(new Object[]{exception}, this, changeQuickRedirect, false, "41bdede57a30b06fffabeaff02550ddb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{exception}, this, changeQuickRedirect, false, "41bdede57a30b06fffabeaff02550ddb");
            return;
        }
        // No envelope exists before initLoginAccount has run, so there is nothing to fill or
        // upload.
        if (mErrorEnvelope == null) {
            return;
        }

        mErrorEnvelope.setErrorCode(exception.getCode());
        mErrorEnvelope.setErrorMessage(exception.getShowMessage());
        // Tags the record with this presenter class so uploaded errors can be told apart by
        // source.
        mErrorEnvelope.setErrorClass(AccountLoginPresenter.class);
        mView.uploadErrorEnvelope(mErrorEnvelope);
    }

    /**
     * Func2 adapter that holds the presenter and forwards its two arguments, cast to String, to
     * loginWithAccountLambda; getObservable passes it to ObservableUtil.appendParams.
     */
    public static final class LoginWithAccountFunc implements Func2 {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final AccountLoginPresenter arg$1;

        public LoginWithAccountFunc(AccountLoginPresenter presenter2) {
            this.arg$1 = presenter2;
        }

        /**
         * Builds the same adapter as lambdaFactory$.
         */
        private static Func2 get$Lambda(AccountLoginPresenter presenter) {
            if (PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true, "f3725f397e603f37c6196a4ae7af6416", 4611686018427387904L)) {
                return (Func2) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true, "f3725f397e603f37c6196a4ae7af6416");
            }
            return new LoginWithAccountFunc(presenter);
        }

        /**
         * Returns a new adapter bound to the given presenter on each call.
         */
        public static Func2 lambdaFactory$(AccountLoginPresenter presenter) {
            if (PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true, "0eacaa665f00a7a072d2c5e49fc05026", 4611686018427387904L)) {
                return (Func2) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true, "0eacaa665f00a7a072d2c5e49fc05026");
            }
            return new LoginWithAccountFunc(presenter);
        }

        @Override
        public Object call(Object obj, Object obj2) {
            if (PatchProxy.isSupport(new Object[]{obj, obj2}, this, changeQuickRedirect, false, "40932cf6a706e8a50e1917685f1daa54", 4611686018427387904L)) {
                return (Object) PatchProxy.accessDispatch(new Object[]{obj, obj2}, this, changeQuickRedirect, false, "40932cf6a706e8a50e1917685f1daa54");
            }
            // Both arguments must be Strings or the casts throw; they become fp and uuid in
            // loginWithAccount.
            return this.arg$1.loginWithAccountLambda((String) obj, (String) obj2);
        }
    }

    /**
     * Func1 adapter for the first onErrorResumeNext in getObservable; it forwards the error to
     * captchaErrorLambda.
     */
    public static final class CaptchaErrorFunc implements Func1 {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final AccountLoginPresenter arg$1;

        public CaptchaErrorFunc(AccountLoginPresenter presenter) {
            this.arg$1 = presenter;
        }

        private static Func1 get$Lambda(AccountLoginPresenter presenter) {
            if (PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true, "ff648d9f43052fae9ef2aea3a759e1b7", 4611686018427387904L)) {
                return (Func1) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true, "ff648d9f43052fae9ef2aea3a759e1b7");
            }
            return new CaptchaErrorFunc(presenter);
        }

        public static Func1 lambdaFactory$(AccountLoginPresenter presenter) {
            if (PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true, "8d18ed6a6f5c6d5e25e49fbeded3dbd8", 4611686018427387904L)) {
                return (Func1) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true, "8d18ed6a6f5c6d5e25e49fbeded3dbd8");
            }
            return new CaptchaErrorFunc(presenter);
        }

        @Override
        public Object call(Object obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "4ba1da15a62fe7fe83cada7e95b91bcc", 4611686018427387904L)) {
                return (Object) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "4ba1da15a62fe7fe83cada7e95b91bcc");
            }
            // The argument is cast to Throwable, matching what onErrorResumeNext supplies.
            return this.arg$1.captchaErrorLambda((Throwable) obj);
        }
    }

    /**
     * Func1 adapter for the second onErrorResumeNext; it forwards errors left after captcha
     * handling to onErrorSmsVerify.
     */
    public static final class SmsVerifyErrorFunc implements Func1 {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final AccountLoginPresenter arg$1;

        public SmsVerifyErrorFunc(AccountLoginPresenter presenter) {
            this.arg$1 = presenter;
        }

        private static Func1 get$Lambda(AccountLoginPresenter presenter) {
            if (PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true, "0b8ffc391ab19dfe76e18b71cecd11c4", 4611686018427387904L)) {
                return (Func1) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true, "0b8ffc391ab19dfe76e18b71cecd11c4");
            }
            return new SmsVerifyErrorFunc(presenter);
        }

        public static Func1 lambdaFactory$(AccountLoginPresenter presenter) {
            if (PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true, "9f71a7ce180c4f1ad97fe7dbecdb5e58", 4611686018427387904L)) {
                return (Func1) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true, "9f71a7ce180c4f1ad97fe7dbecdb5e58");
            }
            return new SmsVerifyErrorFunc(presenter);
        }

        @Override
        public Object call(Object obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "fa1d2400a97e930df926b931253bf64e", 4611686018427387904L)) {
                return (Object) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "fa1d2400a97e930df926b931253bf64e");
            }
            // The returned Observable is either empty (SMS flow started) or the same error
            // re-emitted.
            return this.arg$1.onErrorSmsVerify((Throwable) obj);
        }
    }

    /**
     * Func1 adapter used by filter at the end of the chain; it returns the presenter's Boolean
     * verdict for each response.
     */
    public static final class WeakPasswordFilter implements Func1 {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final AccountLoginPresenter arg$1;

        public WeakPasswordFilter(AccountLoginPresenter presenter) {
            this.arg$1 = presenter;
        }

        private static Func1 get$Lambda(AccountLoginPresenter presenter) {
            if (PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true, "99bd7648b4718045dfabebede57d338c", 4611686018427387904L)) {
                return (Func1) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true, "99bd7648b4718045dfabebede57d338c");
            }
            return new WeakPasswordFilter(presenter);
        }

        public static Func1 lambdaFactory$(AccountLoginPresenter presenter) {
            if (PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true, "0ed71a5aebdebfdd833d989c8207ddf7", 4611686018427387904L)) {
                return (Func1) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true, "0ed71a5aebdebfdd833d989c8207ddf7");
            }
            return new WeakPasswordFilter(presenter);
        }

        @Override
        public Object call(Object obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "46a150ad904d58cfb8e9c15bfa61bc3c", 4611686018427387904L)) {
                return (Object) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "46a150ad904d58cfb8e9c15bfa61bc3c");
            }
            // The raw cast assumes the chain only emits BizApiResponse values at this point.
            return this.arg$1.filerWeakPassword((BizApiResponse) obj);
        }
    }
}

/*
 * Drives an account-and-password login as an RxJava pipeline and routes the server's follow-up
 * demands into dialogs before reporting to the view owner. execute calls the subclass's
 * initPassportData, then starts a reused PassportObservableLoader whose source is getObservable.
 * That source runs the login call, then SMS and Yoda error recovery, then the weak-password and
 * sensitive-data filters. A recovery or filter that opens a dialog dismisses loading and swallows
 * the value or error, and the dialog's listener later either re-runs execute with extra arguments
 * or posts a success itself. Results reach the owner through the onNext and onFailed callbacks,
 * guarded by isAlive, while unSubscribe and onDestroy end the session.
 */
package com.meituan.epassport.core.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.component.SMSVerificationFragment;
import com.meituan.epassport.component.SensetiveModifyFragment;
import com.meituan.epassport.component.WeakPasswordFragment;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.core.IExecutor;
import com.meituan.epassport.core.PassportObservableLoader;
import com.meituan.epassport.core.basis.ControllerPresenter;
import com.meituan.epassport.core.basis.SimpleDialogFragment;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.error.DialogFragmentProvider;
import com.meituan.epassport.core.error.ExceptionHandler;
import com.meituan.epassport.core.error.YodaVerificationProvider;
import com.meituan.epassport.core.extra.StoreDelegate;
import com.meituan.epassport.core.extra.Utils;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EPassportApi;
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

/**
 * Subclasses supply initPassportData, which runs before each login started by
 * execute(AccountLoginInfo) or by a non-empty execute(Map). They also supply the switches
 * isNeedWeakPassWord and isNeedYoda, which turn the weak-password filter and the Yoda recovery on
 * or off.
 */
@SuppressWarnings({"unchecked"})
public abstract class AbsAccountPresenter implements IExecutor<AccountLoginInfo>,
        PassportObservableLoader.LoaderCallbacks<BizApiResponse<User>>, ControllerPresenter {
    // Static redirect consulted by every PatchProxy.isSupport check in this class; when a check
    // succeeds, the method hands its arguments to PatchProxy.accessDispatch and skips its own
    // body.
    public static ChangeQuickRedirect changeQuickRedirect;
    // Filled by field injection, not by the constructor; execLogin is its only user in this class.
    @Inject
    public EPassportApi mPassportApi;
    // Dialog callbacks built once in the constructor and handed to DialogFragmentProvider: the SMS
    // one receives extra request arguments, the other two receive the user to finish with.
    private SimpleDialogFragment.DialogListener<Map<String, String>> smsListener;
    private SimpleDialogFragment.DialogListener<User> weakListener;
    private SimpleDialogFragment.DialogListener<User> senseListener;
    // Created on the first execute and reused for every later attempt.
    private PassportObservableLoader<BizApiResponse<User>> mLoader;

    // View side that receives loading, success and failure calls; set to null by onDestroy.
    private ViewControllerOwner<BizApiResponse<User>> owner;
    protected AccountLoginInfo mLoginInfo;
    /**
     * Request parameters sent with the account login call.
     */
    protected Map<String,String> mAccountMap;

    // Holds each subscription returned by the loader so unSubscribe can cancel them together;
    // clear() leaves it usable for later attempts.
    private CompositeSubscription mCompositeSubscription;


    /**
     * Set when a retry is started by the Yoda callback, so the loading indicator is skipped once.
     */
    private boolean callFromYoda;

    // Built by isNeedYoda(ServerException) and read by onErrorYodaVerification straight after, on
    // the same error path.
    private YodaVerificationProvider.YodaMessage mYodaMessage;

    // Builds the empty request map, the subscription set and the three dialog listeners; no
    // request starts here.
    public AbsAccountPresenter(ViewControllerOwner<BizApiResponse<User>> owner) {
        if (PatchProxy.isSupport(new Object[]{owner}, this, changeQuickRedirect, false, "eaa2964b22aabd4992e259ae411c9df0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{owner}, this, changeQuickRedirect, false, "eaa2964b22aabd4992e259ae411c9df0");
            return;
        }
        mAccountMap = new HashMap<>();
        mCompositeSubscription = new CompositeSubscription();
        this.owner = owner;

        // Retries the login with the map the SMS dialog returns, which execute(Map) merges into
        // mAccountMap; nothing happens once the owner is gone.
        smsListener = new SimpleDialogFragment.DialogListener() {
            @Override
            public void onChanged(Object o) {
                if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "99d81071336db1b274c5533dfeae5994", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "99d81071336db1b274c5533dfeae5994");
                    return;
                }
                Map args = (Map<String, String>) o;
                // Second redirect check, keyed to the outer presenter rather than to the listener
                // object.
                if (PatchProxy.isSupport(new Object[]{args}, AbsAccountPresenter.this, changeQuickRedirect, false, "7c5a3d205457ecfa5d71df6cb9fe5b2b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{args}, AbsAccountPresenter.this, changeQuickRedirect, false, "7c5a3d205457ecfa5d71df6cb9fe5b2b");
                    return;
                }
                if (isAlive()) {
                    execute(args);
                }
            }
        };
        // Called after the weak-password dialog with its user. The user is wrapped in a response
        // with a null second argument and must still pass filterSensitiveWords, so an account that
        // is both weak and sensitive sees both dialogs in turn.
        weakListener = new SimpleDialogFragment.DialogListener() {
            @Override
            public void onChanged(Object o) {
                if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "0690a8b39fe923d2c8555f886010f213", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "0690a8b39fe923d2c8555f886010f213");
                    return;
                }
                User user = (User) o;
                if (PatchProxy.isSupport(new Object[]{owner, user}, AbsAccountPresenter.this, changeQuickRedirect, false, "bbc8bd72e4a892455135682b80912ff0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{owner, user}, AbsAccountPresenter.this, changeQuickRedirect, false, "bbc8bd72e4a892455135682b80912ff0");
                    return;
                }
                BizApiResponse res = new BizApiResponse<>(user,null);
                if (filterSensitiveWords(res)){
                    owner.onPostSuccess(res);
                }
            }
        };
        // Called when the sensitive-data dialog finishes; it posts success directly and runs no
        // filter again.
        senseListener = new SimpleDialogFragment.DialogListener() {
            @Override
            public void onChanged(Object o) {
                if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "945aa9172a3c847a356ac8bfa5ae1f37", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "945aa9172a3c847a356ac8bfa5ae1f37");
                    return;
                }
                User user = (User) o;
                if (PatchProxy.isSupport(new Object[]{owner, user}, AbsAccountPresenter.this, changeQuickRedirect, false, "6287950fc025f17baf567578a55adf6f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{owner, user}, AbsAccountPresenter.this, changeQuickRedirect, false, "6287950fc025f17baf567578a55adf6f");
                    return;
                }
                BizApiResponse res = new BizApiResponse<>(user,null);
                if (isAlive()){
                    owner.onPostSuccess(res);
                }
            }
        };
    }

    public abstract void initPassportData(@NonNull AccountLoginInfo accountLoginInfo);

    public abstract boolean isNeedWeakPassWord();

    public abstract boolean isNeedYoda();

    // Order matters here. Both error handlers sit after observeOn, so their dialogs open on the
    // main thread. SMS recovery runs first, and an error it does not claim flows into the Yoda
    // handler. The filters see only successful values. For example, a ServerException with code
    // 2002 becomes an empty stream, so onNext never runs for it; any other error either becomes
    // empty through Yoda or stays an error.
    @Override
    public Observable<BizApiResponse<User>> getObservable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "82f81fced7ede422c767ca2280a0a5d4", 4611686018427387904L)) {
            return (Observable<BizApiResponse<User>>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "82f81fced7ede422c767ca2280a0a5d4");
        }
        return ObservableUtil
                .appendParams(new Func2<String, String, Observable<BizApiResponse<User>>>() {
                    @Override
                    public Observable<BizApiResponse<User>> call(String fingerPrint, String uuid) {
                        if (PatchProxy.isSupport(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "9a86d24ab4798e5df63992693b3bf211", 4611686018427387904L)) {
                            return (Observable<BizApiResponse<User>>) PatchProxy.accessDispatch(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "9a86d24ab4798e5df63992693b3bf211");
                        }
                        return execLogin(fingerPrint, uuid);
                    }
                }).compose(RxTransformer.handleResumeResult())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<BizApiResponse<User>>>() {
                    @Override
                    public Observable<BizApiResponse<User>> call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "ad92da5fb381d95deed0a50e0d7fb695", 4611686018427387904L)) {
                            return (Observable<BizApiResponse<User>>) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "ad92da5fb381d95deed0a50e0d7fb695");
                        }
                        return onErrorSMSVerification(throwable);
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<BizApiResponse<User>>>() {
                    @Override
                    public Observable<BizApiResponse<User>> call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "41a581770a3ec7ebf197f2f345cd917f", 4611686018427387904L)) {
                            return (Observable<BizApiResponse<User>>) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "41a581770a3ec7ebf197f2f345cd917f");
                        }
                        return onErrorYodaVerification(throwable);
                    }
                })
                .filter(new Func1<BizApiResponse<User>, Boolean>() {
                    @Override
                    public Boolean call(BizApiResponse<User> response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "106f89d00536973b5ec40fd12705a353", 4611686018427387904L)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "106f89d00536973b5ec40fd12705a353");
                        }
                        return filterWeakPassword(response);
                    }
                })
                .filter(new Func1<BizApiResponse<User>, Boolean>() {
                    @Override
                    public Boolean call(BizApiResponse<User> response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "32dd2722e70df0cd8adcb584259fbdb9", 4611686018427387904L)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "32dd2722e70df0cd8adcb584259fbdb9");
                        }
                        return filterSensitiveWords(response);
                    }
                });
    }

    @Override
    public void onNext(BizApiResponse<User> response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "a3b31f9d75343220887d4a2d61af46ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "a3b31f9d75343220887d4a2d61af46ac");
            return;
        }
        if (!isAlive()) {
            return;
        }
        owner.dismissLoading();
        owner.onPostSuccess(response);
    }

    @Override
    public void onFailed(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "448bd8eca4e8129b0400bc3e9e7a9f65", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "448bd8eca4e8129b0400bc3e9e7a9f65");
            return;
        }
        if (!isAlive()) {
            return;
        }
        owner.dismissLoading();
        EpassportException error = ExceptionHandler.showUserError(owner,  e);
        owner.onPostFailure(error);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onSubscribe() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "3dbb23e7a993c119b79a7b227d2021a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "3dbb23e7a993c119b79a7b227d2021a8");
            return;
        }
        if (!callFromYoda) {
            owner.showLoading();
        } else {
            callFromYoda = false;
        }
    }

    @Override
    public void execute(AccountLoginInfo accountLoginInfo) {
        if (PatchProxy.isSupport(new Object[]{accountLoginInfo}, this, changeQuickRedirect, false, "1d4b199d451e3155b02233365e99256b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{accountLoginInfo}, this, changeQuickRedirect, false, "1d4b199d451e3155b02233365e99256b");
            return;
        }
        initPassportData(accountLoginInfo);
        execute();
    }

    @Override
    public void execute() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "50f6ca7ae0c51ad7903a16320beb4af0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "50f6ca7ae0c51ad7903a16320beb4af0");
            return;
        }
        if (mLoader == null) {
            mLoader = PassportObservableLoader.newInstance(this);
        }
        Subscription subscription = mLoader.start();
        if (subscription != null) {
            mCompositeSubscription.add(subscription);
        }
    }

    @Override
    public void execute(Map<String, String> accountArgs) {
        if (PatchProxy.isSupport(new Object[]{accountArgs}, this, changeQuickRedirect, false, "c7abfa42a425712889a49ee6a755e164", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{accountArgs}, this, changeQuickRedirect, false, "c7abfa42a425712889a49ee6a755e164");
            return;
        }
        if (accountArgs != null && !accountArgs.isEmpty()) {
            initPassportData(mLoginInfo);
            mAccountMap.putAll(accountArgs);
        }

        execute();
    }

    @Override
    public void unSubscribe() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "48f8c859a467d08608a98ad79b7947da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "48f8c859a467d08608a98ad79b7947da");
        } else {
            mCompositeSubscription.clear();
            owner.dismissLoading();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2ce264c80261837af48f0ef034fa4325", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2ce264c80261837af48f0ef034fa4325");
        } else {
            owner = null;
        }
    }

    @Override
    public boolean isAlive() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f2bce1068a4c9f5f2588d69026d203c1", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f2bce1068a4c9f5f2588d69026d203c1");
        }
        return Utils.isAlive(owner);
    }


    // Writes the fingerprint and uuid into the shared params object from AccountGlobal, then sends
    // mAccountMap as it stands at this call.
    final Observable<BizApiResponse<User>> execLogin(String fingerPrint, String uuid) {
        if (PatchProxy.isSupport(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "c83eb40c9b6c7df6aec98586421bfb77", 4611686018427387904L)) {
            return (Observable<BizApiResponse<User>>) PatchProxy.accessDispatch(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "c83eb40c9b6c7df6aec98586421bfb77");
        }
        BizInitParams params = AccountGlobal.INSTANCE.getAccountParams();
        params.setFingerPrint(fingerPrint);
        params.setUuid(uuid);
        return mPassportApi.loginWithAccountV2(mAccountMap);
    }

    // If the switch is off, everything passes. If the owner is dead, the response is dropped. A
    // successful response whose user is weak saves the user, opens the dialog, dismisses loading
    // and is dropped. If opening the dialog throws, that response passes on to the next filter
    // instead. A null or failed response passes.
    final boolean filterWeakPassword(BizApiResponse<User> response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "772cdf4f24d1ad8350297235ed17d534", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "772cdf4f24d1ad8350297235ed17d534");
        }
        if (!isNeedWeakPassWord()) {
            return true;
        }
        if (!isAlive()) {
            return false;
        }
        boolean needWeakPassWord = response != null && response.isSuccess() && response.getData().isWeakPassword();
        if (needWeakPassWord) {
            StoreDelegate.saveUserInfo(owner.getActivity(), response.getData());
            try {
                callWeakPassword();
            } catch (EpassportException e) {
                return true;
            }
            owner.dismissLoading();
            return false;
        }
        return true;
    }

    // Only a ServerException with code 2002 is claimed: the dialog gets the current login fields
    // and the stream completes empty. Other errors, or any error once the owner is dead, are
    // re-emitted for the next handler. If the dialog cannot open, its EpassportException replaces
    // the original error.
    final Observable<BizApiResponse<User>> onErrorSMSVerification(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "2dabac4c1f30e5e04e2dc6a642056614", 4611686018427387904L)) {
            return (Observable<BizApiResponse<User>>) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "2dabac4c1f30e5e04e2dc6a642056614");
        }
        if (!isAlive()) {
            return Observable.error(e);
        }
        // Error code 2002: the server asks for SMS verification
        if (e instanceof ServerException && ((ServerException) e).code == 2002) {
            try {
                callSMSVerificationDialog((ServerException) e);
            } catch (EpassportException ex) {
                return Observable.error(ex);
            }
            owner.dismissLoading();
            return Observable.empty();
        } else {
            return Observable.error(e);
        }

    }

    // isNeedYoda(ServerException) must run before YodaVerificationProvider.of because it builds
    // mYodaMessage; the short-circuit in the condition keeps that order and skips the check for
    // non-server errors. Any exception from of() replaces the original error.
    final Observable<BizApiResponse<User>> onErrorYodaVerification(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "8d84cfc70f97661ed65a743b6580cc5b", 4611686018427387904L)) {
            return (Observable<BizApiResponse<User>>) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "8d84cfc70f97661ed65a743b6580cc5b");
        }
        if (!isAlive()) {
            return Observable.error(e);
        }

        if (!(e instanceof ServerException) || !isNeedYoda((ServerException) e)) {
            return Observable.error(e);
        } else {
            try {
                YodaVerificationProvider.of(owner.getActivity(), mYodaMessage);
            } catch (Exception e1) {
                return Observable.error(e1);
            }
            owner.dismissLoading();
            return Observable.empty();
        }
    }

    /**
     * Shows the weak password dialog.
     *
     * @throws EpassportException
     */
    private void callWeakPassword() throws EpassportException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ef0dc65cea56bd0d1c5458be6196f52a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ef0dc65cea56bd0d1c5458be6196f52a");
            return;
        }
        // No bundle is passed; the dialog's result comes back through weakListener, and an
        // EpassportException goes up to filterWeakPassword.
        DialogFragmentProvider.of(
                owner.getOwnerFragmentManager(),
                WeakPasswordFragment.class,
                weakListener,
                null);

    }

    /**
     * Shows the SMS verification dialog with the current login data.
     *
     * @throws EpassportException
     */
    private void callSMSVerificationDialog(final ServerException e) throws EpassportException {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "df6a3e64c5dc34759543354f7d1af57d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "df6a3e64c5dc34759543354f7d1af57d");
            return;
        }
        // Keys are renamed for the dialog; for example, part_key becomes partKey and
        // dynamic_bg_source becomes mBgSource. A key missing from the map gives a null string. The
        // masked mobile comes from the server error, not from the map.
        Bundle args = new Bundle();
        args.putString("login", mAccountMap.get("login"));
        args.putString("password", mAccountMap.get("password"));
        args.putString("maskmobile", e.getMaskMobile());
        args.putString("partKey", mAccountMap.get("part_key"));
        args.putString("partType", mAccountMap.get("part_type"));
        args.putString("mBgSource", mAccountMap.get("dynamic_bg_source"));
        DialogFragmentProvider.of(
                owner.getOwnerFragmentManager(),
                SMSVerificationFragment.class,
                smsListener,
                args);

    }

    // Returns false at once when the subclass switch is off. Otherwise it asks
    // YodaVerificationProvider about the error, and only on a yes does it attach the retry
    // callback and store the built message, so mYodaMessage keeps its old value on a no.
    private boolean isNeedYoda(ServerException e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "e2b60da1980f7728689106216de196af", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "e2b60da1980f7728689106216de196af");
        }
        if (!isNeedYoda()) {
            return false;
        }

        YodaVerificationProvider.YodaMessage.Builder msgBuilder = YodaVerificationProvider.isNeedYoda(e);
        boolean needYoda = msgBuilder.isNeedYoda();
        if (needYoda) {
            // The flag is set before execute so the onSubscribe of that retry sees it and skips
            // loading; the two codes then overlay mAccountMap through execute(Map).
            msgBuilder.fun2(new Func2<String, String, Void>() {
                @Override
                public Void call(String requestCode, String responseCode) {
                    if (PatchProxy.isSupport(new Object[]{requestCode, responseCode}, this, changeQuickRedirect, false, "476b3c715f76c1cd9858007c8fd553c9", 4611686018427387904L)) {
                        return (Void) PatchProxy.accessDispatch(new Object[]{requestCode, responseCode}, this, changeQuickRedirect, false, "476b3c715f76c1cd9858007c8fd553c9");
                    }
                    if (PatchProxy.isSupport(new Object[]{requestCode, responseCode}, AbsAccountPresenter.this, changeQuickRedirect, false, "06314e1aa0cbfd8fd82c6e79dcc5ba0a", 4611686018427387904L)) {
                        return (Void) PatchProxy.accessDispatch(new Object[]{requestCode, responseCode}, AbsAccountPresenter.this, changeQuickRedirect, false, "06314e1aa0cbfd8fd82c6e79dcc5ba0a");
                    }
                    callFromYoda = true;
                    Map<String,String> args = new HashMap<>();
                    args.put("request_code", requestCode);
                    args.put("response_code", responseCode);
                    execute(args);
                    return null;
                }
            });
            mYodaMessage = msgBuilder.build();
        }

        return needYoda;
    }
    // Used as the last pipeline filter and by weakListener. A dead owner drops the response, and a
    // null response or null user passes. Any of the three flags equal to 1 marks the account
    // sensitive: for example, contact 0, login 1 and name 0 saves the user, opens the modify
    // dialog, dismisses loading and returns false, while all three at 0 returns true.
    public boolean filterSensitiveWords(BizApiResponse<User> response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "c864e7a76183889de29323bbbc2e0525", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "c864e7a76183889de29323bbbc2e0525");
        }
        if (!isAlive()) {
            return false;
        }
        if (response == null) {
            return true;
        }
        User u = response.getData();
        if (u == null){
            return true;
        }
        boolean isSensitive = u.getContactSensitive() == 1 || u.getLoginSensitive() == 1 || u.getNameSensitive() == 1;
        if (isSensitive){
            StoreDelegate.saveUserInfo(owner.getActivity(), u);
            showChangeSensitiveDialog(u);
            owner.dismissLoading();
            return false;
        }
        return true;
    }

    // Shows the dialog for changing sensitive account data
    public void showChangeSensitiveDialog(User user){
        if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false, "11085547a3232475efbb93170f6d294e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false, "11085547a3232475efbb93170f6d294e");
            return;
        }
        // The user is passed whole as a Serializable. An EpassportException from the provider is
        // printed and posted to the owner as a failure, and the caller returns false either way.
        Bundle args = new Bundle();
        args.putSerializable("user", user);
       try {
            DialogFragmentProvider.of(owner.getOwnerFragmentManager(), SensetiveModifyFragment.class, senseListener, args);
        } catch (EpassportException e) {
            e.printStackTrace();
            owner.onPostFailure(e);
        }
    }
}

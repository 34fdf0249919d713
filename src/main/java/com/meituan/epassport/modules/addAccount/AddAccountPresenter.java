/*
 * Runs an add-account login for the login-contract view. doLoginWithAccount copies the form into a
 * shared parameter map, then starts a PassportObservableLoader, which calls back into
 * getObservable, onSubscribe, onNext and onFailed. getObservable builds one Rx chain that does
 * four things in order: sends the map to EPassportApi with two appended strings; lets the captcha
 * handler and then the SMS-verification handler take over matching errors; stores the returned
 * user on an io thread; and delivers the result on the main thread. The request and both error
 * handlers read the map, so it must be filled before the loader starts. Most methods first offer
 * their call to PatchProxy and run their own body only when it declines.
 */
package com.meituan.epassport.modules.addAccount;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.core.PassportObservableLoader;
import com.meituan.epassport.modules.CaptchaUtils;
import com.meituan.epassport.modules.login.AccountLoginContract;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.plugins.datasource.DataSourcePlugins;
import com.meituan.epassport.utils.ObservableUtil;
import com.meituan.epassport.utils.ToastUtil;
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
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AddAccountPresenter implements AccountLoginContract.Presenter,
        PassportObservableLoader.LoaderCallbacks<BizApiResponse<User>> {
    /**
     * Static hook read by each guard below. When PatchProxy.isSupport accepts a call,
     * accessDispatch handles it and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Field-injected rather than set in the constructor, so injection must be done before
     * doLoginWithAccount runs. The captcha handler is passed this same instance.
     */
    @Inject
    public EPassportApi mEPassportApi;
    private AccountLoginContract.View mView;
    private CompositeSubscription mSubscriptions;
    private Context mContext;
    /**
     * Request parameters for the current attempt, keyed login, password, part_type, part_key and
     * remember_password. It is rebuilt on each doLoginWithAccount and read later by
     * loginWithAccount and both error handlers.
     */
    private Map<String, String> mAccountLoginMap;

    public AddAccountPresenter(AccountLoginContract.View view, Context context) {
        Object[] objArr = {view, context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4f6a060361842d18da94e19d39a40618", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4f6a060361842d18da94e19d39a40618");
            return;
        }
        this.mAccountLoginMap = new HashMap();
        this.mView = view;
        this.mContext = context;
        // A CompositeSubscription lets unSubscribe cancel every load started so far in one call.
        this.mSubscriptions = new CompositeSubscription();
    }

    @Override // com.meituan.epassport.modules.login.AccountLoginContract.Presenter
    public void doLoginWithAccount(AccountLoginInfo accountLoginInfo) {
        Object[] objArr = {accountLoginInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4493188352eafdd148feaa1bafba3dd4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4493188352eafdd148feaa1bafba3dd4");
            return;
        }
        // The map must be filled before start(), because the loader builds its request from
        // getObservable, which sends this map.
        initLoginAccount(accountLoginInfo);
        Subscription start = PassportObservableLoader.newInstance(this).start();
        // Only a non-null subscription is tracked; a null from start() leaves nothing to cancel.
        if (start != null) {
            this.mSubscriptions.add(start);
        }
    }

    @Override // com.meituan.epassport.modules.login.AccountLoginContract.Presenter
    public void unSubscribe() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8e19a4fffe514221136bb5a1973ce3f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8e19a4fffe514221136bb5a1973ce3f0");
        } else {
            // clear() unsubscribes and drops the tracked loads but keeps the composite usable, so
            // a later doLoginWithAccount can still add to it.
            this.mSubscriptions.clear();
        }
    }

    private void initLoginAccount(AccountLoginInfo accountLoginInfo) {
        Object[] objArr = {accountLoginInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c4aaac2b7c7b844c5a60ba345803f3a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c4aaac2b7c7b844c5a60ba345803f3a2");
            return;
        }
        // Clearing first means the map holds only the entries put below from this form, not values
        // left by an earlier attempt.
        this.mAccountLoginMap.clear();
        this.mAccountLoginMap.put("login", accountLoginInfo.getLogin().toString());
        this.mAccountLoginMap.put("password", accountLoginInfo.getPassword().toString());
        // Concatenating with an empty string turns each value into its string form whatever its
        // type, since the map stores only strings.
        this.mAccountLoginMap.put("part_type", "" + accountLoginInfo.getPartType());
        this.mAccountLoginMap.put("part_key", "" + accountLoginInfo.getPartKey());
        this.mAccountLoginMap.put("remember_password", "" + accountLoginInfo.getRememberPwd());
    }

    final Observable<BizApiResponse<User>> loginWithAccount(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3d9b1fcbce544e780f0467db010b9d3c", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3d9b1fcbce544e780f0467db010b9d3c");
        }
        // The two appended strings are written into the shared global account parameters before
        // the request is sent. Any other reader of those parameters sees the values from the
        // latest attempt.
        BizInitParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
        accountParams.setFingerPrint(str);
        accountParams.setUuid(str2);
        return this.mEPassportApi.loginWithAccount(this.mAccountLoginMap);
    }

    final Observable<BizApiResponse<User>> onErrorSmsVerify(Throwable th) {
        Object[] objArr = {th};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7635b8480273fa4bbf189d554e039a60", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7635b8480273fa4bbf189d554e039a60");
        } else if (!(th instanceof ServerException) || ((ServerException) th).code != 2002) {
            return Observable.error(th);
        } else {
            // The progress indicator is hidden here because onNext and onFailed will not run for
            // this case. The SMS screen gets the stored login, password, part key and part type,
            // plus the masked mobile carried by the exception.
            this.mView.showProgress(false);
            this.mView.startSmsVerifyActivity(this.mAccountLoginMap.get("login"), this.mAccountLoginMap.get("password"), ((ServerException) th).getMaskMobile(), this.mAccountLoginMap.get("part_key"), "" + AccountGlobal.INSTANCE.getOriginalBgSource(), this.mAccountLoginMap.get("part_type"));
            // Returning an empty stream ends the chain without an item or an error, so the loader
            // sees only completion.
            return Observable.empty();
        }
    }

    @Override // com.meituan.epassport.core.PassportObservableLoader.LoaderCallbacks
    public Observable getObservable() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4729e1a2c518f61200d5ff9793e7d0f1", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4729e1a2c518f61200d5ff9793e7d0f1");
        }
        // appendParams supplies the two strings that loginWithAccount passes on as fingerprint and
        // uuid.
        return ObservableUtil.appendParams(new Func2() {
            @Override
            public final Object call(Object obj, Object obj2) {
                return AddAccountPresenter.this.loginWithAccount((String) obj, (String) obj2);
            }
        }).compose(RxTransformer.handleResumeResult()).observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new Func1() {
            @Override
            public final Object call(Object obj) {
                return AddAccountPresenter.this.onErrorCaptchaConfirm((Throwable) obj);
            }
        }).observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new Func1() {
            @Override
            public final Object call(Object obj) {
                return AddAccountPresenter.this.onErrorSmsVerify((Throwable) obj);
            }
        }).observeOn(Schedulers.io()).filter(new Func1() {
            @Override
            public final Object call(Object obj) {
                return AddAccountPresenter.this.addAccountToDataSource((BizApiResponse) obj);
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    // Lets the captcha flow handle a login error before the SMS verification check.
    final Observable onErrorCaptchaConfirm(Throwable th) {
        Object[] objArr = {th};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "33279529ff86e62126d8b3c05d81f8aa", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "33279529ff86e62126d8b3c05d81f8aa");
        }
        return CaptchaUtils.CaptchaAccountLoginConfirm(this.mView, th, this.mAccountLoginMap, this.mEPassportApi);
    }

    // Stores the logged-in user; a failed store filters the response out and shows a toast.
    final Boolean addAccountToDataSource(BizApiResponse bizApiResponse) {
        Object[] objArr = {bizApiResponse};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6cc2aedcc000c0027740a5d3113f3287", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6cc2aedcc000c0027740a5d3113f3287");
        }
        User user = (User) bizApiResponse.getData();
        boolean addAccount = DataSourcePlugins.getInstance().addAccount(user);
        // This filter runs on an io thread, so the toast is posted to the main looper instead of
        // being shown here.
        if (!addAccount) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public final void run() {
                    AddAccountPresenter.this.showAddAccountFailedToast();
                }
            });
        }
        // Returning false drops the response from the stream, so onNext is not called for a user
        // that could not be stored.
        return Boolean.valueOf(addAccount);
    }

    final void showAddAccountFailedToast() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5406b5bd4d35cb0ed1fe77a88af8ecb0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5406b5bd4d35cb0ed1fe77a88af8ecb0");
            return;
        }
        // Shows a fixed failure message through the presenter's context. It is called only from
        // the main-looper post in addAccountToDataSource.
        ToastUtil.show(this.mContext, "账号添加失败，请稍后再试.");
    }

    @Override // com.meituan.epassport.core.PassportObservableLoader.LoaderCallbacks
    public void onNext(BizApiResponse<User> bizApiResponse) {
        Object[] objArr = {bizApiResponse};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "564020e52101157dda22105f657a4ae0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "564020e52101157dda22105f657a4ae0");
            return;
        }
        this.mView.showProgress(false);
        // The context is cast to FragmentActivity, so the presenter must be built with such an
        // activity or this call throws a ClassCastException.
        EpassportPlugins.getInstance().getEpassportAccountaddHook().onSuccess((FragmentActivity) this.mContext, bizApiResponse.getData());
    }

    @Override // com.meituan.epassport.core.PassportObservableLoader.LoaderCallbacks
    public void onFailed(Throwable th) {
        Object[] objArr = {th};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6006ae7a4da53854804a8f01b5758458", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6006ae7a4da53854804a8f01b5758458");
            return;
        }
        this.mView.showProgress(false);
        // The error is first shown through the view by BizErrorHelper, then reported to the
        // account-add hook, which also needs the context to be a FragmentActivity.
        BizErrorHelper.handleThrowable(this.mView, th);
        EpassportPlugins.getInstance().getEpassportAccountaddHook().onFailure((FragmentActivity) this.mContext, th);
    }

    /**
     * Nothing is needed on completion: onNext, onFailed and the SMS branch already handle the
     * progress indicator.
     */
    @Override // com.meituan.epassport.core.PassportObservableLoader.LoaderCallbacks
    public void onCompleted() {
    }

    @Override // com.meituan.epassport.core.PassportObservableLoader.LoaderCallbacks
    public void onSubscribe() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3ecdd70242c301cb8794eebb75a7f654", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3ecdd70242c301cb8794eebb75a7f654");
            return;
        }
        // Shown when the loader subscribes. It is hidden again in onNext, onFailed or the
        // SMS-verification branch.
        this.mView.showProgress(true);
    }
}

/*
 * Presenter for a find-password step that asks the server to send an SMS code for a given part key
 * and login, then reports the outcome to its view. sendSmsByTenantAndAccount fills the shared
 * request map and starts sendSms, which calls the API on the io scheduler and delivers results on
 * the ui scheduler. A ServerException that calls for Yoda verification opens it on the view's
 * activity, and putYodaCodes is handed to it so that it adds the returned codes to the same map
 * and resends without a progress indicator. Every request is held in one CompositeSubscription,
 * which onDestroy unsubscribes.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.epassport.base.BaseSchedulerProvider;
import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.core.error.YodaVerificationProvider;
import com.meituan.epassport.modules.password.FindPasswordConst;
import com.meituan.epassport.modules.password.contract.VerifyTenantAndAccountContract;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.network.RetrofitHelper;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class VerifyTenantAndAccountPresenter implements VerifyTenantAndAccountContract.Presenter {
    /**
     * Checked at the start of every method; when a runtime patch is registered there, the call is
     * dispatched to it and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds each request started by sendSms, both the first send and any Yoda retry, so that
     * onDestroy can cancel them all together.
     */
    private CompositeSubscription mCompositeSubscription;
    private VerifyTenantAndAccountContract.View mView;
    private BaseSchedulerProvider mSchedulerProvider;
    private EPassportApi mApi;
    /**
     * Passed to FindPasswordConst.getVerifyEvent to choose the verify_event request value.
     */
    private int mMode;
    /**
     * Request parameters shared by the first send and the retry; it may be null until
     * sendSmsByTenantAndAccount creates it.
     */
    private Map<String, String> mMap;

    public VerifyTenantAndAccountPresenter(VerifyTenantAndAccountContract.View view, int mode, Map<String, String> map) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(mode), map}, this, changeQuickRedirect, false, "5f7654c1cdef61bc5bd6cf79c9fd7989", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(mode), map}, this, changeQuickRedirect, false, "5f7654c1cdef61bc5bd6cf79c9fd7989");
            return;
        }

        mApi = RetrofitHelper.getEpassportAPI();
        mSchedulerProvider = SchedulerProvider.getInstance();
        mCompositeSubscription = new CompositeSubscription();
        this.mView = view;
        this.mMode = mode;
        this.mMap = map;
    }


    @Override
    public void sendSmsByTenantAndAccount(String partKey, String login) {
        if (PatchProxy.isSupport(new Object[]{partKey, login}, this, changeQuickRedirect, false, "423ad93f1448eb7588a61daf2960435e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{partKey, login}, this, changeQuickRedirect, false, "423ad93f1448eb7588a61daf2960435e");
            return;
        }
        // A map passed to the constructor is written into directly, and any existing keys with the
        // same names are overwritten.
        if (mMap == null) {
            mMap = new HashMap<>();
        }
        // The empty-string concatenation turns the int part type into its decimal string form.
        mMap.put("part_type", "" + AccountGlobal.INSTANCE.getAccountParams().getPartType());
        mMap.put("verify_event", FindPasswordConst.getVerifyEvent(mMode));
        mMap.put("login", login);
        mMap.put("part_key", partKey);
        // The first send shows the progress indicator when the request is subscribed.
        sendSms(true);
    }


    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d396320756907cfee1bd9e9d852ae2fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d396320756907cfee1bd9e9d852ae2fe");
            return;
        }
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }

    /**
     * Reads mMap only when the request is built, so the retry picks up the codes that putYodaCodes
     * has just added.
     */
    private void sendSms(boolean isShowProgress) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isShowProgress ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0de73eeba98b06d1e33f51d497fb384f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isShowProgress ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0de73eeba98b06d1e33f51d497fb384f");
            return;
        }

        // onErrorResumeNext sits before subscribe, so handleSendSmsYoga sees each failure first;
        // because it returns an error again, onSendSmsError still runs afterwards. With
        // isShowProgress false, doOnSubscribe calls showProgress(false) rather than skipping the
        // call.
        mCompositeSubscription.add(mApi.sendSmsForPasswordV2(mMap)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .onErrorResumeNext(throwable -> handleSendSmsYoga((Throwable) throwable))
                .doOnSubscribe(() -> showSendSmsProgress(isShowProgress))

                .subscribe(target -> onSendSmsSuccess((BizApiResponse<PhoneResult>) target),
                        throwable -> onSendSmsError((Throwable) throwable)));
    }

    /**
     * 是否显示发送验证码的 progress
     *
     * @param isShow true 显示
     */
    final void showSendSmsProgress(boolean isShow) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "75625528de24ec81ae5903bc094d260a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "75625528de24ec81ae5903bc094d260a");
            return;
        }
        mView.showProgress(isShow);
    }

    final void onSendSmsSuccess(BizApiResponse<PhoneResult> phoneResultBizApiResponse) {
        if (PatchProxy.isSupport(new Object[]{phoneResultBizApiResponse}, this, changeQuickRedirect, false, "661a6026c7a24cf2b969e15084210fa8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{phoneResultBizApiResponse}, this, changeQuickRedirect, false, "661a6026c7a24cf2b969e15084210fa8");
            return;
        }
        mView.showProgress(false);
        // Only a data result of exactly 1 counts as success; a null response, null data or any
        // other result simply hides the progress and notifies the view of nothing else.
        if (phoneResultBizApiResponse != null && phoneResultBizApiResponse.getData() != null && phoneResultBizApiResponse.getData().result == 1) {
            mView.onVerifySuccess();
        }
    }

    final void onSendSmsError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "edcefebd2444375be6fe91dbff995ac1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "edcefebd2444375be6fe91dbff995ac1");
            return;
        }
        mView.showProgress(false);
        // Progress is hidden before BizErrorHelper shows the error, so the indicator never stays
        // on after a failure.
        BizErrorHelper.handleThrowable(mView, throwable);
    }

    /**
     * Starts Yoda verification when the server asks for it; the error is passed on either way.
     */
    final Observable<BizApiResponse<PhoneResult>> handleSendSmsYoga(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "ddbf4d0fd95b7b1c7f9cbed9b0bf9d10", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "ddbf4d0fd95b7b1c7f9cbed9b0bf9d10");
        }

        // Errors that are not ServerException skip this block and are passed on unchanged.
        if (throwable instanceof ServerException) {
            mView.showProgress(false);
            YodaVerificationProvider.YodaMessage.Builder builder = YodaVerificationProvider.isNeedYoda((ServerException) throwable);
            if (builder.isNeedYoda()) {
                // Registers putYodaCodes with the builder, so the request and response codes it
                // receives lead to a new send.
                builder.fun2(this::putYodaCodes);
                YodaVerificationProvider.YodaMessage yodaMessage = builder.build();
                try {
                    YodaVerificationProvider.of(mView.getFragmentActivity(), yodaMessage);
                } catch (Exception e) {
                    // If opening verification throws, that exception replaces the original server
                    // error downstream.
                    return Observable.error(e);
                }
            }
        }
        // The error is passed on even after verification has been opened, so onSendSmsError still
        // shows it.
        return Observable.error(throwable);
    }

    final Void putYodaCodes(String requestCode, String responseCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode, responseCode}, this, changeQuickRedirect, false, "001c2b1e501e4a71d23626f1d0468a3f", 4611686018427387904L)) {
            return (Void) PatchProxy.accessDispatch(new Object[]{requestCode, responseCode}, this, changeQuickRedirect, false, "001c2b1e501e4a71d23626f1d0468a3f");
        }

        // The codes are added next to the existing part_type, verify_event, login and part_key
        // entries, so the retry carries every earlier parameter plus these two.
        mMap.put("request_code", requestCode);
        mMap.put("response_code", responseCode);
        // Passing false keeps the progress indicator hidden during the retry.
        sendSms(false);
        // The callback has to return Void, and null is the only value of that type.
        return null;
    }

}

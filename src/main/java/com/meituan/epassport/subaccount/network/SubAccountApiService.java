/*
 * Gives sub-account network calls a single entry point: a lazily created singleton implements
 * ISubAccountApi itself and forwards each call to the ISubAccountApi obtained from
 * EpassportApiManager, passing the caller's parameter map unchanged. Every returned Observable is
 * wrapped by ObservableUtil.asyncAppendParams before it reaches the caller. Callers go through
 * getInstance, and the instance holds no fields of its own.
 */
package com.meituan.epassport.subaccount.network;

import com.meituan.epassport.base.network.EpassportApiManager;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.utils.LogUtils;
import com.meituan.epassport.base.utils.ObservableUtil;
import com.meituan.epassport.subaccount.modifysubaccount.model.SubAccountInfo;
import com.meituan.epassport.subaccount.registersubaccount.model.SubAccountModel;
import com.meituan.epassport.subaccount.rmsaccount.model.RmsCheckSignMobileModel;
import com.meituan.epassport.subaccount.rmsaccount.model.RmsSignUpSmsModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import rx.Observable;

/**
 * 子账号接口实现
 */
public class SubAccountApiService implements ISubAccountApi {
    /**
     * Redirect consulted by every PatchProxy guard in this class, static and instance methods
     * alike.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * volatile makes the fully constructed instance visible to other threads in the double-checked
     * lock of getInstance.
     */
    private static volatile SubAccountApiService sInstance = null;


    public static SubAccountApiService getInstance() {
        // A guard that takes the call returns its own result cast to SubAccountApiService,
        // bypassing the lazy creation below.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "b904cad04e01e883889ac051e195fe04", 4611686018427387904L)) {
            return (SubAccountApiService) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "b904cad04e01e883889ac051e195fe04");
        }
        // The first check skips locking once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each creating one.
        if (sInstance == null) {
            synchronized (SubAccountApiService.class) {
                if (sInstance == null) {
                    sInstance = new SubAccountApiService();
                    // Logged once, only when the instance is first created.
                    LogUtils.message(SubAccountApiService.class.getSimpleName(), "sdk version name:7.18.4");
                }
            }
        }
        return sInstance;
    }

    /**
     * Looks up the API on every call rather than caching it, so each request uses whatever
     * EpassportApiManager currently returns for ISubAccountApi.
     */
    private ISubAccountApi getApi() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ddff90c65c6b40a4b40ae6b45050f452", 4611686018427387904L)) {
            return (ISubAccountApi) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ddff90c65c6b40a4b40ae6b45050f452");
        }
        return EpassportApiManager.getInstance().getApi(ISubAccountApi.class);
    }

    @Override
    public Observable<EPassportApiResponse<SubAccountModel>> createSubAccount(Map<String, String> paramsMap) {
        if (PatchProxy.isSupport(new Object[]{paramsMap}, this, changeQuickRedirect, false, "33ae3baa00a9984e180c04d0fac0d3fe", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{paramsMap}, this, changeQuickRedirect, false, "33ae3baa00a9984e180c04d0fac0d3fe");
        }
        // The parameter map goes to the underlying API as given and the result passes through
        // asyncAppendParams; the methods below follow the same pattern with their own endpoint.
        return ObservableUtil.asyncAppendParams(getApi().createSubAccount(paramsMap));
    }

    /**
     * Response type is SubAccountInfo, the model the modify view receives in
     * onQuerySubAccInfoSuccess.
     */
    @Override
    public Observable<EPassportApiResponse<SubAccountInfo>> getSubAccountInfo(Map<String, String> paramsMap) {
        if (PatchProxy.isSupport(new Object[]{paramsMap}, this, changeQuickRedirect, false, "77357701eaab792789c5ac6c65f59bd3", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{paramsMap}, this, changeQuickRedirect, false, "77357701eaab792789c5ac6c65f59bd3");
        }
        return ObservableUtil.asyncAppendParams(getApi().getSubAccountInfo(paramsMap));
    }

    /**
     * Returns only a NormalResponse, so the caller learns the outcome but gets no updated account
     * back.
     */
    @Override
    public Observable<EPassportApiResponse<NormalResponse>> merchantModifySubAccount(Map<String, String> paramsMap) {
        if (PatchProxy.isSupport(new Object[]{paramsMap}, this, changeQuickRedirect, false, "68eb56b047f9ee1e0a7985aeab8a1672", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{paramsMap}, this, changeQuickRedirect, false, "68eb56b047f9ee1e0a7985aeab8a1672");
        }
        return ObservableUtil.asyncAppendParams(getApi().merchantModifySubAccount(paramsMap));
    }

    /**
     * The RMS sign-up calls from here on send their map the same way; only the endpoint and
     * response model differ.
     */
    @Override
    public Observable<EPassportApiResponse<RmsSignUpSmsModel>> sendRmsSignUpSmsCode(Map<String, String> paramsMap) {
        if (PatchProxy.isSupport(new Object[]{paramsMap}, this, changeQuickRedirect, false, "7cfc462040b1cf223d377a4ce9d48dad", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{paramsMap}, this, changeQuickRedirect, false, "7cfc462040b1cf223d377a4ce9d48dad");
        }
        return ObservableUtil.asyncAppendParams(getApi().sendRmsSignUpSmsCode(paramsMap));
    }

    @Override
    public Observable<EPassportApiResponse<NormalResponse>> verifySignUpSmsCode(Map<String, String> paramsMap) {
        if (PatchProxy.isSupport(new Object[]{paramsMap}, this, changeQuickRedirect, false, "42bad53405edda3b1923aecf944b7981", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{paramsMap}, this, changeQuickRedirect, false, "42bad53405edda3b1923aecf944b7981");
        }
        return ObservableUtil.asyncAppendParams(getApi().verifySignUpSmsCode(paramsMap));
    }

    /**
     * checkSignMobile and rmsSignUp below share the RmsCheckSignMobileModel response type.
     */
    @Override
    public Observable<EPassportApiResponse<RmsCheckSignMobileModel>> checkSignMobile(Map<String, String> paramsMap) {
        if (PatchProxy.isSupport(new Object[]{paramsMap}, this, changeQuickRedirect, false, "7684645bddcb5826ceb2a7cdaa2e5685", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{paramsMap}, this, changeQuickRedirect, false, "7684645bddcb5826ceb2a7cdaa2e5685");
        }
        return ObservableUtil.asyncAppendParams(getApi().checkSignMobile(paramsMap));
    }

    @Override
    public Observable<EPassportApiResponse<RmsCheckSignMobileModel>> rmsSignUp(Map<String, String> paramsMap) {
        if (PatchProxy.isSupport(new Object[]{paramsMap}, this, changeQuickRedirect, false, "5964a920aee6b74a988eeb7180f0061a", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{paramsMap}, this, changeQuickRedirect, false, "5964a920aee6b74a988eeb7180f0061a");
        }
        return ObservableUtil.asyncAppendParams(getApi().rmsSignUp(paramsMap));
    }

}

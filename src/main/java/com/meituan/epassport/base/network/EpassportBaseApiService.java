package com.meituan.epassport.base.network;

import com.meituan.epassport.base.network.model.AccountInfo;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.epassport.base.network.model.NoSecretDataModel;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.network.model.RefreshToken;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.utils.ObservableUtil;

import java.util.Map;

import rx.Observable;

/**
 * IEpassportBaseApi 的进程单例：每个请求先取到最新的 fp 与 uuid 再发出。
 */
public class EpassportBaseApiService implements IEpassportBaseApi {

    private static volatile EpassportBaseApiService sInstance;

    public static EpassportBaseApiService getInstance() {
        if (sInstance == null) {
            synchronized (EpassportBaseApiService.class) {
                if (sInstance == null) {
                    sInstance = new EpassportBaseApiService();
                }
            }
        }
        return sInstance;
    }

    private IEpassportBaseApi getApi() {
        return EpassportApiManager.getInstance().getApi(IEpassportBaseApi.class);
    }

    @Override
    public Observable<EPassportApiResponse<TokenBaseModel>> accountLogin(Map<String, String> params) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().accountLogin(params)));
    }

    @Override
    public Observable<EPassportApiResponse<MobileSwitchResponse>> mobileLogin(Map<String, String> params) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().mobileLogin(params)));
    }

    @Override
    public Observable<EPassportApiResponse<NormalResponse>> sendLoginSmsCode(Map<String, String> params) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().sendLoginSmsCode(params)));
    }

    @Override
    public Observable<EPassportApiResponse<NormalResponse>> sendLoginVoiceCode(Map<String, String> params) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().sendLoginVoiceCode(params)));
    }

    @Override
    public Observable<EPassportApiResponse<NormalResponse>> sendSignUpSmsCode(Map<String, String> params) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().sendSignUpSmsCode(params)));
    }

    @Override
    public Observable<EPassportApiResponse<TokenBaseModel>> accountSignUp(Map<String, String> params) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().accountSignUp(params)));
    }

    @Override
    public Observable<EPassportApiResponse<RefreshToken>> refreshToken(Map<String, String> params) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().refreshToken(params)));
    }

    @Override
    public Observable<EPassportApiResponse<NormalResponse>> logout(Map<String, String> params) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().logout(params)));
    }

    @Override
    public Observable<EPassportApiResponse<NoSecretDataModel>> noSecretLoginAccountInfo(String token) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().noSecretLoginAccountInfo(token)));
    }

    @Override
    public Observable<EPassportApiResponse<AccountInfo>> getBgSources(Map<String, String> params) {
        return ObservableUtil.asyncAppendParams(Observable.defer(() -> getApi().getBgSources(params)));
    }
}

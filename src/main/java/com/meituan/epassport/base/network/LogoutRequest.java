package com.meituan.epassport.base.network;

import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 退出登录：服务端注销 token 成功后清除本地账号，结果在主线程回调。
 */
public class LogoutRequest {

    public static void logout(final ILogoutCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", EPassportPersistUtil.getToken());
        EpassportBaseApiService.getInstance().logout(params)
                .compose(RxTransformer.<NormalResponse>handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((EPassportApiResponse<NormalResponse> response) -> {
                    EPassportPersistUtil.clearAccount();
                    if (callback != null) {
                        callback.onLogoutSuccess();
                    }
                }, throwable -> {
                    LogUtils.error("LogoutRequest", throwable);
                    if (callback != null) {
                        callback.onLogoutFailure(throwable instanceof ServerException
                                ? ((ServerException) throwable).getErrorMsg() : throwable.getMessage());
                    }
                });
    }
}

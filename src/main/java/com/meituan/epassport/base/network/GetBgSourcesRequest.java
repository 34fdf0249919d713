package com.meituan.epassport.base.network;

import com.meituan.epassport.base.network.model.AccountInfo;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.rx.RxTransformer;

import java.util.ArrayList;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 请求登录页背景资源，结果在主线程回调
 */
public class GetBgSourcesRequest {

    public static void requestBgSourcesAsync(final IGetBgSourcesCallback callback) {
        EpassportBaseApiService.getInstance().getBgSources(new HashMap<>())
                .compose(RxTransformer.<AccountInfo>handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((EPassportApiResponse<AccountInfo> response) -> {
                    AccountInfo info = response.getData();
                    callback.onGetBgSourcesSuccess(info == null || info.getBgSources() == null
                            ? new ArrayList<>() : info.getBgSources());
                }, callback::onGetBgSourcesFailed);
    }
}

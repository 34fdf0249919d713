package com.sankuai.mhotel.biz.competing.activity;

import android.content.Context;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 进入竞店页前先加载当前门店的基础信息，加载完回调 onDataReady；失败时提示网络异常，不回调。
 */
public final class PoiLoader {

    public interface LoadCallback {
        void onDataReady();
    }

    private PoiLoader() {
    }

    public static void load(Context context, long poiId, long partnerId, int poiType, LoadCallback callback) {
        ApiClientHub.getInstance(context).fetchBasicInfo(poiId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    if (callback != null) {
                        callback.onDataReady();
                    }
                }, e -> ToastUtils.showToast(R.string.mh_str_net_error));
    }
}

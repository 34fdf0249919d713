/*
 * Loads the POI type list, saves it to HomePrefs when it is non-empty, and publishes it through
 * notifyData. The offline check, io-thread subscription and main-thread delivery work as in the
 * home news request. A null response, an empty POI list and a request error all notify null, so
 * only a non-empty list is both saved and delivered.
 */
package com.sankuai.mhotel.biz.home.model.sync;

import android.os.Bundle;

import com.meituan.hotel.lisper.detail.RipperDetailBlock;
import com.meituan.hotel.lisper.detail.RequestBlock;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.bean.poi.PoiTypeInfo;
import com.sankuai.mhotel.egg.global.HomePrefs;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.NetworkUtils2;
import com.sankuai.model.CollectionUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PoiTypeRequest extends RequestBlock<PoiTypeInfo> {
    public PoiTypeRequest(String name, RipperDetailBlock block) {
        super(name, block);
    }

    @Override
    public void startRequestData(Bundle arguments) {
        if (!NetworkUtils2.isNetworkConnected(MHotelApplication.getInstance())) {
            notifyData(null);
        } else {
            // 发送请求
            ApiClientHub.getInstance(getActivity()).getPoiList()
                    .compose(this.<PoiTypeInfo>avoidStateLoss())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onPoiTypeLoaded, this::onPoiTypeError);
        }
    }

    /**
     * This method writes HomePrefs only in the non-empty branch, so a null or empty response
     * leaves whatever list was saved earlier.
     */
    public final void onPoiTypeLoaded(PoiTypeInfo info) {
        if (info == null) {
            notifyData(null);
        } else if (!CollectionUtils.isEmpty(info.getAllPoiList())) {
            // 如果poi列表是空的就不保存了
            HomePrefs.saveHomePoiList(info);
            notifyData(info);
        } else {
            // 没有存
            notifyData(null);
        }
    }

    public final void onPoiTypeError(Throwable t) {
        notifyData(null);
    }

}

package com.sankuai.mhotel.egg.service.poicacher;

import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.mhotel.egg.bean.poi.PoiTypeInfo;

import rx.Observable;

/**
 * 当前账号的门店列表
 */
public interface PoiService {
    @GET("app/v2/poi/list")
    Observable<PoiTypeInfo> obtainPoiList();
}

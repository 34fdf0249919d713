package com.sankuai.mhotel.biz.rival;

import android.content.Context;

import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.mhotel.biz.rival.model.bean.PoiDetail;
import com.sankuai.mhotel.biz.rival.model.bean.Rival;
import com.sankuai.mhotel.egg.bean.APIResult;
import com.sankuai.mhotel.egg.service.net.retrofit.base.RetrofitFactory;

import java.util.List;

import rx.Observable;

/**
 * 竞对（周边酒店、已关注的酒店、酒店详情）的请求，走业务域名，与 ApiClientHub 的 bizRetrofit 同一个地址。
 */
public final class RivalService {

    private static volatile RivalService instance;

    private final Api api;

    public interface Api {
        @GET("app/v1/rival/around")
        Observable<List<Rival>> getAroundRivals(@Query("poiId") long poiId, @Query("bizAcctId") long bizAcctId);

        @GET("app/v1/rival/attent")
        Observable<List<Rival>> getAttentRivals(@Query("poiId") long poiId, @Query("bizAcctId") long bizAcctId);

        @GET("app/v1/rival/poi/detail")
        Observable<PoiDetail> getPoiDetail(@Query("poiId") long poiId, @Query("bizAcctId") long bizAcctId);

        @POST("app/v1/rival/attent/add")
        Observable<APIResult> addAttent(@Query("poiId") long poiId, @Query("rivalPoiId") long rivalPoiId, @Query("bizAcctId") long bizAcctId);

        @POST("app/v1/rival/attent/cancel")
        Observable<APIResult> cancelAttent(@Query("poiId") long poiId, @Query("rivalPoiId") long rivalPoiId, @Query("bizAcctId") long bizAcctId);

        @POST("app/v1/rival/hourroom")
        Observable<Integer> getHourRoomStatus(@Query("poiId") long poiId, @Query("type") int type);

        @POST("app/v1/rival/deal/viewed")
        Observable<APIResult> markDealViewed(@Query("poiId") long poiId, @Query("dealId") long dealId);
    }

    private RivalService(Context context) {
        Retrofit retrofit = RetrofitFactory.create(context, "https://api-hotel.example/bizapp");
        api = retrofit.create(Api.class);
    }

    public static RivalService getInstance(Context context) {
        if (instance == null) {
            synchronized (RivalService.class) {
                if (instance == null) {
                    instance = new RivalService(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 当前门店周边的酒店，含门店自己（按排名）。
     */
    public Observable<List<Rival>> getAroundRivals(long poiId, long bizAcctId) {
        return api.getAroundRivals(poiId, bizAcctId);
    }

    /**
     * 当前门店已关注的竞对。
     */
    public Observable<List<Rival>> getAttentRivals(long poiId, long bizAcctId) {
        return api.getAttentRivals(poiId, bizAcctId);
    }

    public Observable<PoiDetail> getPoiDetail(long poiId, long bizAcctId) {
        return api.getPoiDetail(poiId, bizAcctId);
    }

    /**
     * 门店 poiId 关注（attent 为 true）或取消关注竞对 rivalPoiId。
     */
    public Observable<APIResult> setAttent(long poiId, long rivalPoiId, long bizAcctId, boolean attent) {
        return attent ? api.addAttent(poiId, rivalPoiId, bizAcctId) : api.cancelAttent(poiId, rivalPoiId, bizAcctId);
    }

    /**
     * 本店钟点房：type 1 查询开通状态，type 2 申请开通；返回状态码（见 HourRoomRequest）。
     */
    public Observable<Integer> getHourRoomStatus(long poiId, int type) {
        return api.getHourRoomStatus(poiId, type);
    }

    /**
     * 看过竞对 poiId 新上架的团购 dealId，之后不再标“新”。
     */
    public Observable<APIResult> markDealViewed(long poiId, long dealId) {
        return api.markDealViewed(poiId, dealId);
    }
}

package com.meituan.virtualdoctor.display.activity;

import android.content.Context;

import com.meituan.virtualdoctor.net.service.VdFeedbackService;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.mhotel.egg.service.net.retrofit.base.RetrofitClientFactory;

import rx.schedulers.Schedulers;

/**
 * 诊断服务的接口，经应用的网络服务发出；回答是 {status, message}，不套 data，按模型字段直接解析。
 */
public final class VdApiClient {
    /** 诊断服务地址 */
    public static final String BASE_URL = "https://virtualdoctor.partner-portal.example/";

    private VdApiClient() {
    }

    public static VdFeedbackService getApi(Context context) {
        return new Retrofit.Builder().baseUrl(BASE_URL).callFactory(RetrofitClientFactory.getClient(context.getApplicationContext()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(GsonConverterFactory.create()).build().create(VdFeedbackService.class);
    }
}

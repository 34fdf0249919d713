package com.dianping.babel.client;

import android.content.Context;

import com.dianping.dataservice.mapi.MApiService;

/**
 * Babel 请求入口：持有应用的 Context 和 MApiService，Babel 请求都经它发出
 */
public class BabelClient {

    private static final BabelClient INSTANCE = new BabelClient();

    private Context context;
    private MApiService service;

    public static BabelClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, MApiService service) {
        this.context = context.getApplicationContext();
        this.service = service;
    }

    public Context getContext() {
        return context;
    }

    public MApiService getService() {
        return service;
    }
}

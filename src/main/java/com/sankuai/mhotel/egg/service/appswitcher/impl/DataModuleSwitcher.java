package com.sankuai.mhotel.egg.service.appswitcher.impl;

import android.content.Context;

import com.sankuai.mhotel.egg.global.MerchantStore;
import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;
import com.sankuai.mhotel.egg.service.datamodule.DataModule;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.datamodule.LazyInstance;
import com.sankuai.mhotel.egg.service.net.provider.ApacheHttpClientProvider;
import com.sankuai.mhotel.egg.service.net.provider.ConfiguredOkHttpProvider;
import com.sankuai.mhotel.egg.service.net.provider.DefaultOkHttpProvider;
import com.sankuai.mhotel.egg.service.sphelper.SpProvider;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import com.squareup.okhttp.OkHttpClient;

import org.apache.http.client.HttpClient;

/**
 * 注册全局的 DataModule：商家数据、用户中心、各偏好文件和 HTTP client，其它地方通过
 * DataModuleManager 取用
 */
public class DataModuleSwitcher extends AppSwitcher {

    @Override
    public void onCreate(Context context, boolean isMainProcess) {
        DataModuleManager.getInstance().register(new DataModule(context) {
            @Override
            public void onConfig() {
                bind(MerchantStore.class, new LazyInstance<MerchantStore>() {
                    @Override
                    public MerchantStore createInstance() {
                        return new MerchantStore();
                    }
                });
                bind(UserCenter2.class, new LazyInstance<UserCenter2>() {
                    @Override
                    public UserCenter2 createInstance() {
                        return UserCenter2.getInstance();
                    }
                });
                bind("guide", SpProvider.providePreferences(this.mContext, "guide"));
                bind("status", SpProvider.providePreferences(this.mContext, "status"));
                bind("update", SpProvider.providePreferences(this.mContext, "update"));
                bind("devmode", SpProvider.providePreferences(this.mContext, "devmode"));
                bind(OkHttpClient.class, ConfiguredOkHttpProvider.provideConfiguredOkHttpClient(this.mContext));
                bind("clonedclient", DefaultOkHttpProvider.provideOkHttpClient());
                bind(HttpClient.class, ApacheHttpClientProvider.provideHttpClient());
            }
        });
    }
}

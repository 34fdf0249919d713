/*
 * Initialises the i18n client in the main process and applies the app language immediately
 * afterwards. Dependencies come from two callbacks. One supplies the shared network call factory
 * looked up under a singleton key, plus a no-op monitor. The other builds the namespace list.
 */
package com.sankuai.mhotel.egg.service.appswitcher.impl;

import android.content.Context;

import com.meituan.android.singleton.SingletonUtils;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;
import com.sankuai.mhotel.egg.global.LanguageUtils;
import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;
import com.rallavik.android.i18n.I18nClientFactory;
import com.rallavik.android.i18n.client.model.I18nConfig;
import com.rallavik.android.i18n.monitor.Monitor;
import com.rallavik.android.i18n.monitor.NoopMonitor;

import java.util.ArrayList;

public class I18nSwitcher extends AppSwitcher {

    @Override
    public void onConfig(Context applicationContext) {
    }

    @Override
    public void onCreate(Context applicationContext, boolean mainProcess) {
    	if(!mainProcess) return;
        I18nClientFactory.init(applicationContext, new I18nClientFactory.ClientDependencies() {
            @Override
            public RawCallFactoryContainer.RawCallFactory getOkHttpCallFactory() {
                // Looks up the call factory registered under this key through SingletonUtils, so
                // the i18n client makes its requests through that shared factory.
                return SingletonUtils.getInstance("oknv");
            }
            @Override
            public Monitor getMonitorReporter() {
                // A fresh no-op monitor is returned, so the client's monitoring reports are
                // discarded.
                return new NoopMonitor();
            }
        }, new I18nClientFactory.NamespaceListProvider() {
            @Override
            public ArrayList<I18nConfig> getI18nNamespaceList() {
                // A new list with two namespace entries is built on each call.
                ArrayList<I18nConfig> i18nNamespaceList = new ArrayList<>();
                i18nNamespaceList.add(new I18nConfig("17","YOUR_NAMESPACE_KEY_1","YOUR_NAMESPACE_SECRET_1"));
                i18nNamespaceList.add(new I18nConfig("18","YOUR_NAMESPACE_KEY_2","YOUR_NAMESPACE_SECRET_2"));
                return i18nNamespaceList;
            }
        });

        //i18n SDK初始化完成后，立即应用语言。
        LanguageUtils.applyLanguage(applicationContext);
    }

    @Override
    public void onDestroy(Context application) {

    }

}

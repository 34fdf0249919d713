/*
 * Registers one DataModule at launch whose onConfig binds the app's shared services. These are
 * lazily created merchant and user-center objects, four named SharedPreferences, two OkHttp
 * clients and an Apache HttpClient. execute builds the module with the Application as its context
 * and hands it to DataModuleManager. The bindings themselves are made in onConfig, not when the
 * module is created.
 */
package com.sankuai.mhotel.egg.service.launchertask.customtask;

import android.app.Application;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.global.MerchantStore;
import com.sankuai.mhotel.egg.service.datamodule.DataModule;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.datamodule.LazyInstance;
import com.sankuai.mhotel.egg.service.launchertask.ReportingTask;
import com.sankuai.mhotel.egg.service.net.provider.ApacheHttpClientProvider;
import com.sankuai.mhotel.egg.service.net.provider.ConfiguredOkHttpProvider;
import com.sankuai.mhotel.egg.service.net.provider.DefaultOkHttpProvider;
import com.sankuai.mhotel.egg.service.sphelper.SpProvider;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import com.squareup.okhttp.OkHttpClient;

import org.apache.http.client.HttpClient;

public class DataModuleLauncherTask extends ReportingTask {
    /**
     * Robust patch slot: when PatchProxy accepts a call, the patched body replaces the code below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public DataModuleLauncherTask(String str) {
        super(str);
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8f653a448d5519403cf7244e88b12b71", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8f653a448d5519403cf7244e88b12b71");
        }
    }

    @Override
    public void execute(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8235727bd778e9eaa6baf6141a24d9ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8235727bd778e9eaa6baf6141a24d9ed");
        } else {
            DataModuleManager.getInstance().register(createDataModule(application));
        }
    }

    private DataModule createDataModule(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The Application is passed as the module's Context, and the anonymous subclass does all
        // of its work in onConfig.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b7d77e1ef5f14e37f5f9a3dc9d659695", 4611686018427387904L) ? (DataModule) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b7d77e1ef5f14e37f5f9a3dc9d659695") : new DataModule(context) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onConfig() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "df75917c36aad06eaede269435d069a2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "df75917c36aad06eaede269435d069a2");
                    return;
                }
                // Bound as a LazyInstance rather than an object, so a MerchantStore is built only
                // when createInstance is called, and each such call constructs a new one.
                bind(MerchantStore.class, new LazyInstance() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Object createInstance() {
                        return createMerchantStore();
                    }

                    public MerchantStore createMerchantStore() {
                        Object[] objArr3 = new Object[0];
                        ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                        return PatchProxy.isSupport(objArr3, this, changeQuickRedirect4, false, "3ec181fc6fe3fd0b76269d88c3e166e9", 4611686018427387904L) ? (MerchantStore) PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect4, false, "3ec181fc6fe3fd0b76269d88c3e166e9") : new MerchantStore();
                    }
                });
                // Unlike the MerchantStore binding, createInstance here returns
                // UserCenter2.getInstance(). This lazy binding hands out the existing singleton
                // instead of building an object.
                bind(UserCenter2.class, new LazyInstance() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Object createInstance() {
                        return createUserCenter();
                    }

                    public UserCenter2 createUserCenter() {
                        Object[] objArr3 = new Object[0];
                        ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                        return PatchProxy.isSupport(objArr3, this, changeQuickRedirect4, false, "c6e64729874b2547c325800c0f762084", 4611686018427387904L) ? (UserCenter2) PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect4, false, "c6e64729874b2547c325800c0f762084") : UserCenter2.getInstance();
                    }
                });
                // Each preferences file is bound under a string key equal to its file name.
                // Looking up "guide", "status", "update" or "devmode" therefore yields the
                // matching SharedPreferences from SpProvider.
                bind("guide", SpProvider.providePreferences(this.mContext, "guide"));
                bind("status", SpProvider.providePreferences(this.mContext, "status"));
                bind("update", SpProvider.providePreferences(this.mContext, "update"));
                bind("devmode", SpProvider.providePreferences(this.mContext, "devmode"));
                // The configured client is built with the module's mContext and is what a lookup
                // by OkHttpClient.class gets.
                bind(OkHttpClient.class, ConfiguredOkHttpProvider.provideConfiguredOkHttpClient(this.mContext));
                // This client is bound under the string "clonedclient" rather than a class key,
                // which keeps it apart from the client bound under OkHttpClient.class.
                bind("clonedclient", DefaultOkHttpProvider.provideOkHttpClient());
                // The Apache client is keyed by the HttpClient interface class rather than by a
                // string.
                bind(HttpClient.class, ApacheHttpClientProvider.provideHttpClient());
            }
        };
    }
}

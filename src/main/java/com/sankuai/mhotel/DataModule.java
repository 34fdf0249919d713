/*
 * Guice module that wires shared services: eager singletons for accounts and settings, two
 * HttpClient bindings, four named SharedPreferences providers, and provider methods for an
 * OkHttpClient, Picasso and UserCenter2. configure runs once when the injector is built. Each
 * @Provides @Singleton method runs on first request, and its result is reused by that injector.
 * GuideActivity and WelcomeActivity take their "guide" preferences and UserCenter2 from these
 * bindings.
 */
package com.sankuai.mhotel;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Names;
import com.meituan.android.common.candy.OkCandyInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.net.DefaultHttpClientProvider;
import com.sankuai.egg.AppSettings;
import com.sankuai.mhotel.egg.global.AppSettingsImpl;
import com.sankuai.mhotel.egg.global.DensityUtils;
import com.sankuai.model.AccountProvider;

import java.io.File;

import org.apache.http.client.HttpClient;

import roboguice.inject.SharedPreferencesProvider;

import com.squareup.picasso.Picasso;
import com.squareup.okhttp.OkHttpClient;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;

public class DataModule extends AbstractModule {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set from the Application, so the singletons built from it are not tied to any single screen.
     */
    private final Context context;

    public DataModule(final Application application) {
        this.context = application;
    }

    @Override
    protected void configure() {
        // This is the inverted form of the patch check used elsewhere: the bindings are made
        // unless a patch redirect takes over configure.
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11143)) {
            // Eager singletons are built as soon as the injector is created. AccountProvider links
            // to the UserCenter2 binding from userCenter(), so both names share one instance.
            bind(AccountProvider.class).to(UserCenter2.class).asEagerSingleton();
            bind(AppSettings.class).to(AppSettingsImpl.class).asEagerSingleton();
            // The unannotated HttpClient and the one named "default" come from different
            // providers, and the Singleton scope builds each one once per injector.
            bind(HttpClient.class).toProvider(HttpClientProvider.class).in(Singleton.class);
            bind(HttpClient.class).annotatedWith(Names.named("default")).toProvider(DefaultHttpClientProvider.class).in(Singleton.class);
            // These providers are unscoped, so each injection asks the provider again for the
            // preferences file of that name. GuideActivity writes the "guide" file and
            // WelcomeActivity reads it.
            bind(SharedPreferences.class).annotatedWith(Names.named("guide")).toProvider(new SharedPreferencesProvider("guide"));
            bind(SharedPreferences.class).annotatedWith(Names.named("status")).toProvider(new SharedPreferencesProvider("status"));
            bind(SharedPreferences.class).annotatedWith(Names.named("update")).toProvider(new SharedPreferencesProvider("update"));
            bind(SharedPreferences.class).annotatedWith(Names.named("devmode")).toProvider(new SharedPreferencesProvider("devmode"));
        } else {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 11143);
        }
    }

    @Provides
    @Singleton
    public OkHttpClient okHttpClient(final NetworkInterceptor networkInterceptor) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{networkInterceptor}, this, changeQuickRedirect, false, 11144)) {
            return (OkHttpClient) PatchProxy.accessDispatch(new Object[]{networkInterceptor}, this, changeQuickRedirect, false, 11144);
        }
        // Application interceptors run in the order they are added: DevModeInterceptor, then
        // DebugInterceptor when present, then ContextInterceptor. The injected NetworkInterceptor
        // and OkCandyInterceptor sit at the network level.
        final OkHttpClient client = new OkHttpClient();
        // Reads the "devmode" preferences file, which has the same name as the file bound under
        // Names.named("devmode") in configure.
        client.interceptors().add(new DevModeInterceptor(this.context.getSharedPreferences("devmode", 0)));
        // Both build-tag checks compare against the literal "undefined". Any other tag, including
        // null, adds the extra interceptor, because "undefined".equals(null) is false.
        if (!"undefined".equals(DensityUtils.buildTag)) {
            client.interceptors().add(new DebugInterceptor());
        }
        client.interceptors().add(new ContextInterceptor(this.context));
        client.networkInterceptors().add(networkInterceptor);
        if (!"undefined".equals(DensityUtils.buildTag)) {
            client.networkInterceptors().add(new OkCandyInterceptor(this.context));
        }
        return client;
    }

    @Provides
    @Singleton
    public Picasso picasso() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11145)) {
            return (Picasso) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11145);
        }
        // Uses the internal cache dir when getExternalCacheDir returns null, for example when
        // external storage is unavailable.
        final File file = (this.context.getExternalCacheDir() == null) ? this.context.getCacheDir() : this.context.getExternalCacheDir();
        final File cache = new File(file, "images");
        if (!cache.exists()) {
            cache.mkdirs();
        }
        final Picasso instance = new Picasso.Builder(this.context).build();
        // Also makes this instance Picasso's global one. The Singleton scope keeps this method
        // from running twice for one injector.
        Picasso.setInstance(instance);
        return instance;
    }

    @Provides
    @Singleton
    public UserCenter2 userCenter() {
        return new UserCenter2(this.context);
    }
}

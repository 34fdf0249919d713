/*
 * Gives the app one shared Retrofit-backed client for two requests: downloading a file by URL and
 * fetching info from a parameter map. getInstance lazily builds the single instance with
 * double-checked locking, so only the first Context passed is used. The constructor asks
 * DoraemonRetrofit2Factory for a Retrofit bound to the fixed base URL. Each request method creates
 * a service proxy from that Retrofit and returns the proxy's Observable.
 */
package com.meituan.doraemon.net;

import android.content.Context;

import com.meituan.doraemon.net.retrofit.DoraemonRetrofit2Factory;
import com.meituan.doraemon.net.service.InstallService;
import com.meituan.doraemon.net.service.LauncherService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.util.Map;

import rx.Observable;

public class DoraemonRestAdapter implements InstallService {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String DORAEMON_ONLINE_URL = "https://xxxx.example/xxx";

    /**
     * Volatile so that a thread seeing a non-null reference in the unlocked check also sees the
     * fully constructed object.
     */
    private static volatile DoraemonRestAdapter restAdapter;
    private Retrofit mDoraemonRestAdapter;

    public static DoraemonRestAdapter getInstance(Context context) {
        // When PatchProxy.isSupport reports a redirect for this method, accessDispatch supplies
        // the result and the body below never runs; every method in these files starts with the
        // same guard.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "39ccb52848a01e1f4ffc6d37502d8616",
                4611686018427387904L)) {
            return (DoraemonRestAdapter) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "39ccb52848a01e1f4ffc6d37502d8616");
        }
        if (restAdapter == null) {
            synchronized (DoraemonRestAdapter.class) {
                // Checked again under the lock because another thread may have created the
                // instance between the first check and taking the lock.
                if (restAdapter == null) {
                    restAdapter = new DoraemonRestAdapter(context);
                }
            }
        }
        return restAdapter;
    }

    public DoraemonRestAdapter(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "ef4b0e5a53ff70c504d8aecaedaf2a55",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "ef4b0e5a53ff70c504d8aecaedaf2a55");
            return;
        }
        mDoraemonRestAdapter = DoraemonRetrofit2Factory.getInstance(context, DORAEMON_ONLINE_URL);
    }

    @Override
    public Observable<ResponseBody> downLoadFile(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "d792d0b46414cf3fa801fe8de0821375",
                4611686018427387904L)) {
            return (Observable<ResponseBody>) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "d792d0b46414cf3fa801fe8de0821375");
        }
        // A new InstallService proxy is created from the shared Retrofit on every call; nothing is
        // cached.
        return mDoraemonRestAdapter.create(InstallService.class).downLoadFile(url);
    }

    public Observable<ResponseBody> getDoraemonInfo(Map params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "c2c156f6404f951c44c5a84c6309940f",
                4611686018427387904L)) {
            return (Observable<ResponseBody>) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "c2c156f6404f951c44c5a84c6309940f");
        }
        // The cast through raw Observable is unchecked, so the element type is only enforced when
        // a subscriber actually uses the items.
        return (Observable<ResponseBody>) (Observable) mDoraemonRestAdapter.create(LauncherService.class).getDoraemonInfo(params);
    }
}

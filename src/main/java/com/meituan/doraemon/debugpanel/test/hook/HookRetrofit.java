/*
 * Adds an HttpLogInterceptor to two request paths so that their bodies are logged and cached by
 * test id. hookMC works on the channel interceptor map of MCEnviroment: it takes the interceptor
 * list of the "mc" entry, appends a network-flag logger, and puts back a wrapper that returns that
 * list. hookAnalysis uses reflection to reach the Retrofit held by the StatisticsApiRetrofit
 * singleton and passes it to hookRetrofit. hookRetrofit replaces that Retrofit's private
 * interceptors list with a copy that ends in an analysis-flag logger. Every method catches any
 * Throwable and only prints it, so a failed hook just leaves those requests unlogged.
 */
package com.meituan.doraemon.debugpanel.test.hook;

import com.meituan.android.common.statistics.network.StatisticsApiRetrofit;
import com.meituan.doraemon.net.interceptors.MCRequestInterceptor;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HookRetrofit {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Key of the channel map entry whose interceptor list hookMC extends; no other entry is read
     * or replaced.
     */
    public static final String CHANNEL_DEFAULT = "mc";

    /**
     * 拦截mc
     */
    public static void hookMC() {
        // When PatchProxy reports a redirect for this method, the call is handed to it and the
        // body below is skipped; the same guard opens every method in these files.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "124672258c130db6c78357a2999c40de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "124672258c130db6c78357a2999c40de");
            return;
        }
        try {
            // A null map means no channel interceptors are set yet; a new HashMap is built instead
            // and written back at the end.
            Map<String, MCRequestInterceptor> channelRequestInterceptor = MCEnviroment.getChannelRequestInterceptor();

            List<Interceptor2> list = null;

            if (channelRequestInterceptor != null) {
                MCRequestInterceptor mcRequestInterceptor = channelRequestInterceptor.get(CHANNEL_DEFAULT);

                if (mcRequestInterceptor != null) {
                    // The existing list is reused, not copied, so the logger is appended to the
                    // very list the previous interceptor returns.
                    list = mcRequestInterceptor.getInterceptors();
                }
            } else {
                channelRequestInterceptor = new HashMap<>();
            }

            if (list == null) {
                list = new ArrayList<>();
            }

            // list is assigned more than once, so the anonymous class cannot capture it; this
            // final copy can.
            final List<Interceptor2> tempList = list;
            // Each call appends another HttpLogInterceptor, so calling hookMC twice logs and
            // caches every request twice.
            tempList.add(new HttpLogInterceptor(HttpLogInterceptor.FLAG_NETWORK));

            // The replacement always returns tempList, which holds the earlier interceptors
            // followed by the logger; the previous interceptor object itself is no longer
            // consulted.
            channelRequestInterceptor.put(CHANNEL_DEFAULT, new MCRequestInterceptor() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public List<Interceptor2> getInterceptors() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "af3560f61e3f1f104ea023f64f7a3064", 4611686018427387904L)) {
                        return (List<Interceptor2>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "af3560f61e3f1f104ea023f64f7a3064");
                    }

                    return tempList;

                }
            });


            // Needed when the map was created above, since only then is it unknown to
            // MCEnviroment.
            MCEnviroment.setChannelRequestInterceptor(channelRequestInterceptor);


        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 拦截Analysis
     */
    public static void hookAnalysis() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "c8dd2c03f5c01b4f7c9eb0b55ce4c7ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "c8dd2c03f5c01b4f7c9eb0b55ce4c7ee");
            return;
        }
        try {
            Class<?> aClass = Class.forName("com.meituan.android.common.statistics.network.StatisticsApiRetrofit");
            Method getInstanceMethod = aClass.getMethod("getInstance");
            // The return value is discarded; the instance is read back from the private static
            // field sInstance below.
            getInstanceMethod.invoke(aClass);
            Field getInstanceFiled = aClass.getDeclaredField("sInstance");
            getInstanceFiled.setAccessible(true);
            Field retrofitFiled = StatisticsApiRetrofit.class.getDeclaredField("retrofit");
            retrofitFiled.setAccessible(true);
            Object o = getInstanceFiled.get(null);
            StatisticsApiRetrofit statisticsApiRetrofit = (StatisticsApiRetrofit) o;
            // The singleton's private retrofit field holds the Retrofit whose interceptors
            // hookRetrofit extends.
            Retrofit retrofit = (Retrofit) retrofitFiled.get(statisticsApiRetrofit);
            hookRetrofit(retrofit);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public static void hookRetrofit(Retrofit retrofit) {
        if (PatchProxy.isSupport(new Object[]{retrofit}, null, changeQuickRedirect, true, "121ead818880d387e2928648bd315927", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{retrofit}, null, changeQuickRedirect, true, "121ead818880d387e2928648bd315927");
            return;
        }

        try {
            Field interceptors = Retrofit.class.getDeclaredField("interceptors");
            interceptors.setAccessible(true);
            List<Interceptor2> list = (List<Interceptor2>) interceptors.get(retrofit);

            if (list == null) {
                list = new ArrayList<>();
            } else {
                // The current list is copied, so the object the Retrofit held is never changed;
                // the copy replaces it in the field below.
                list = new ArrayList<>(list);
            }


            // The logger goes after every existing interceptor; when the field was null, it is the
            // only entry.
            list.add(new HttpLogInterceptor(HttpLogInterceptor.FLAG_ANALYSIS));
            interceptors.set(retrofit, list);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

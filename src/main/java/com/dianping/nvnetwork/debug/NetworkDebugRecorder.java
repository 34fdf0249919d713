/*
 * Captures responses that pass through a global RxInterceptor as DebugRecord entries in a
 * synchronized list. It tells one RefreshListener on the main thread when DebugEvents arrive. The
 * constructor installs both the interceptor and a bus subscription, so creating the singleton
 * through getInstance starts recording. Each stored record posts a DebugEvent on the RxBus, which
 * drives the refresh. Responses from two fixed endpoint URLs are also parsed into
 * DebugInfo.config.
 */
package com.dianping.nvnetwork.debug;

import android.os.Message;

import com.dianping.nvnetwork.NVGlobal;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.dianping.nvnetwork.SharkABTestJson;
import com.dianping.nvnetwork.util.RxBus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class NetworkDebugRecorder {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static volatile NetworkDebugRecorder instance;

    /**
     * Synchronized because records are appended from whatever thread emits a response, while other
     * callers read or clear the list.
     */
    private List<DebugRecord> records;

    private RefreshListener listener;

    public NetworkDebugRecorder() {
        // When PatchProxy reports support, the body is handed to accessDispatch and returns. That
        // leaves records null and installs no interceptor or subscription.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "758d23eee931405ffa3b50d1643edea5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "758d23eee931405ffa3b50d1643edea5");
            return;
        }
        records = Collections.synchronizedList(new ArrayList<DebugRecord>());
        NVGlobal.addGlobalInterceptor(new RxInterceptor() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Observable<Response> intercept(RxInterceptor.Chain chain) {
                if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "cc111b066b28a6f4b19aa3baf3d55f53", 4611686018427387904L)) {
                    return (Observable<Response>) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "cc111b066b28a6f4b19aa3baf3d55f53");
                } else {
                    final Request request = chain.request();
                    // The request goes on unchanged; only the emitted response is observed,
                    // through map.
                    return chain.proceed(request).map(new Func1() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public Object call(Object o) {
                            // map runs on the thread that emits the response, not necessarily the
                            // main thread.
                            return record((Response) o);
                        }

                        public Response record(Response result) {
                            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "35d5006844bc4823d436eeb55612d6ff", 4611686018427387904L)) {
                                return (Response) PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "35d5006844bc4823d436eeb55612d6ff");
                            }

                            DebugRecord debugRecord = new com.dianping.nvnetwork.debug.DebugRecord();
                            debugRecord.method = request.method();
                            // A response from either endpoint has its body decoded with the
                            // platform default charset, parsed into DebugInfo.config and
                            // timestamped. A parse failure is printed, and the record is still
                            // added.
                            if (request.url().equals("https://mapi.service.example/mapi/networktunnel.bin") || request.url().equals("http://mapi.service-test.example/mapi/networktunnel.bin")) {
                                try {
                                    String configJson = new String(result.result());
                                    DebugInfo.config = new SharkABTestJson(configJson);
                                    DebugInfo.updateTime = new Date();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            debugRecord.url = simplifyUrl(request.url());
                            debugRecord.response = result;
                            debugRecord.request = request;
                            records.add(debugRecord);
                            // This event reaches this class's own subscriber, which calls refresh.
                            // While monitoring is on, it also reaches NetworkDebugMonitor's
                            // subscriber, which calls its listener whatever the code.
                            RxBus.getInstance().post(new DebugEvent());
                            // The response is returned as received, so recording does not change
                            // what callers get.
                            return result;
                        }
                    });
                }
            }
        });

        // Calls refresh on the main thread for each DebugEvent on the bus, including ones posted
        // elsewhere, such as by the monitor's sources.
        RxBus.getInstance().toObservable(DebugEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<DebugEvent>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(DebugEvent debugEvent) {
                onEvent(debugEvent);
            }

            public void onEvent(DebugEvent debugEvent) {
                if (PatchProxy.isSupport(new Object[]{debugEvent}, this, changeQuickRedirect, false, "5b75d3fddc54055e1e8af590f8b51c1b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{debugEvent}, this, changeQuickRedirect, false, "5b75d3fddc54055e1e8af590f8b51c1b");
                    return;
                }
                if (listener != null) {
                    listener.refresh();
                }
            }
        }, new Action1<Throwable>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Throwable throwable) {
                onError(throwable);
            }

            public void onError(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "9af11b045decce8376f7ba74bf28a373", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "9af11b045decce8376f7ba74bf28a373");
                    return;
                }
                throwable.printStackTrace();
            }
        });
    }

    public interface RefreshListener {
        void refresh();
    }

    /**
     * Drops the scheme, port, query and fragment, keeping the host followed by the path. For
     * example, host h, port 8080, path /a/b and query x=1 give h/a/b.
     */
    public String simplifyUrl(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "8598b1c7c45d876a8dfeb6d7c16cb91d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "8598b1c7c45d876a8dfeb6d7c16cb91d");
        }

        URL url = null;
        try {
            url = new URL(s);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url.getHost() + url.getPath();
    }

    public List<DebugRecord> getRecords() {
        // Returns the live synchronized list, not a copy; callers iterating it must synchronize on
        // the list, as Collections.synchronizedList requires.
        return records;
    }

    public void clearRecords() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b6fdade866ccd8ad9114d6fd37339dfd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b6fdade866ccd8ad9114d6fd37339dfd");
        } else {
            // Clears the shared list in place, so a list obtained earlier from getRecords is
            // emptied too.
            records.clear();
        }
    }

    public static NetworkDebugRecorder getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "54bf8a533cf89f931d0dbfe9e3068282", 4611686018427387904L)) {
            return (NetworkDebugRecorder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "54bf8a533cf89f931d0dbfe9e3068282");
        }
        // Double-checked locking on the volatile field. The first call constructs the recorder,
        // which installs the interceptor and bus subscription.
        if (instance == null) {
            synchronized (NetworkDebugMonitor.class) {
                if (instance == null) {
                    instance = new NetworkDebugRecorder();
                }
            }
        }
        return instance;
    }


    public void setListener(RefreshListener listener) {
        // Only one listener is kept: a later call replaces it, and null stops refresh calls.
        this.listener = listener;
    }
}

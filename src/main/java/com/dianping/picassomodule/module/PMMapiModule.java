/*
 * Provides the script-callable module "moduleMapi", whose two bridge methods run network work for
 * a Picasso view controller and answer through its PicassoBridge. mapiRequest builds a URL and
 * parameters from the JSON arguments and tries four routes in order, each ending the call once
 * taken: a plain JSON request through a lazily built shared NVDefaultNetworkService, a result
 * resolved by the host context, a preload served through the host fragment, and a Picasso-model
 * request through fetchPicasso. getJSArray fetches script pages by name through PicassoClient.
 * Most asynchronous callbacks look the controller up again by name before using it, so a
 * controller that is no longer registered is skipped.
 */
package com.dianping.picassomodule.module;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.HttpsUrlRewriter;
import com.dianping.apimodel.ApiRequest2;
import com.dianping.apimodel.HeadersApiRequest;
import com.dianping.babel.client.BabelClient;
import com.dianping.dataservice.mapi.CachePolicy;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.gcoptimize.KeyResolver;
import com.dianping.gcoptimize.Preloadable;
import com.dianping.gcoptimize.PreloadManager;
import com.dianping.model.Picasso;
import com.dianping.model.PicassoJS;
import com.dianping.model.SimpleMsg;
import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.ResponseCallback;
import com.dianping.picasso.PicassoManager;
import com.dianping.picassocache.CacheMeta;
import com.dianping.picassoclient.PicassoClient;
import com.dianping.picassoclient.model.JSRequestParams;
import com.dianping.picassoclient.model.ModelResult;
import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.bridge.PicassoBridge;
import com.dianping.picassocontroller.vc.ViewController;
import com.dianping.picassocontroller.vc.ViewControllerExecutor;
import com.dianping.picassocontroller.vc.ViewControllerManager;
import com.dianping.picassomodule.debug.PicassoLogPayload;
import com.dianping.picassomodule.debug.PicassoModuleLogger;
import com.dianping.picassomodule.env.PicassoDynamicEnv;
import com.dianping.picassomodule.hostwrapper.PicassoHostWrapper;
import com.dianping.picassomodule.protocols.PicassoProtocol;
import com.dianping.picassomodule.utils.PicassoStatistics;
import com.dianping.picassomodule.utils.ShieldGaKeys;
import com.dianping.shield.dynamic.protocols.DynamicProtocol;
import com.dianping.shield.monitor.ShieldMonitorRecorder;
import com.dianping.shield.monitor.ShieldMonitorStep;
import com.dianping.tools.ModelCallbackHolder.PicassoRequestHandler;
import com.dianping.tools.PicassoRequestCallback;
import com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors.NVCandyInterceptor;
import com.meituan.metrics.traffic.reflection.NVBuilderTrafficHook;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * 网络相关的module。
 */

@PCSBModule(name = "moduleMapi", stringify = true)
public class PMMapiModule {
    /**
     * Shared network service, built on the first plain JSON request and reused for every later
     * one.
     */
    private static NVDefaultNetworkService instance;

    /**
     * Returns the cached instance when one exists, so only the context from the first call is
     * used. Otherwise it passes the builder to the traffic hook before adding the interceptor and
     * building, so the hook is in place in the service that gets built.
     */
    public static NVDefaultNetworkService getDefaultNetworkService(Context context) {
        if (null != instance) {
            return instance;
        }
        NVDefaultNetworkService.Builder builder = new NVDefaultNetworkService.Builder(context);
        NVBuilderTrafficHook.inject(builder);
        instance = builder
                .addRxInterceptor(new NVCandyInterceptor(context))
                .enableMock(true)
                .build();
        return instance;
    }

    /**
     * mapi接口请求，返回一个JSON字典格式数据。
     *
     * @param params {"url":..., "isPost":false, "isJson":true, "param":{...}, "jsArray":[...], "cacheType":0}
     * 成功回调：json；失败回调：json
     */
    @PCSBMethod
    public void mapiRequest(final ViewController vc, JSONObject params, final PicassoBridge bridge) {
        // Only PicassoProtocol controllers are served; any other controller returns here with no
        // success or fail call on the bridge.
        if (!(vc instanceof PicassoProtocol)) {
            return;
        }
        // The name is kept so callbacks can re-resolve the controller through
        // ViewControllerManager later, instead of holding on to vc itself.
        final String vcName = vc.getName();

        final PicassoProtocol picassoProtocol = (PicassoProtocol) vc;
        // url
        final String url;
        // cache
        int cacheType;
        // method
        final String method;
        // Script names sent with a Picasso-model request; they come from params, or from the host
        // name as a fallback.
        String[] jsArray;
        try {
            url = params.optString("url");

            // isPost decides both the method string and where each parameter goes: into the body
            // list and map for POST, or into the query string for GET.
            final boolean isPost = params.optBoolean("isPost");
            method = isPost ? "POST" : "GET";

            Uri.Builder builder = Uri.parse(url).buildUpon();
            JSONObject paramObj = params.optJSONObject("param");

            // Flat list that alternates key and value in key-iteration order, e.g.
            // {"a":"1","b":"2"} becomes ["a","1","b","2"]; PostPicassoRequest returns this list
            // from getHeaders.
            final ArrayList<String> paramBody = new ArrayList<>();

            // Same pairs as a map; only the plain JSON POST uses it.
            HashMap<String, String> paramBodyMap = new HashMap<>();

            //设置参数
            if (null != paramObj) {
                Iterator<String> iterator = paramObj.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (isPost) {
                        paramBody.add(key);
                        paramBody.add(paramObj.optString(key));
                        paramBodyMap.put(key, paramObj.optString(key));
                    } else {
                        // For GET each entry becomes a query parameter; optString turns non-string
                        // values into their string form.
                        builder.appendQueryParameter(key, paramObj.optString(key));
                    }

                }
            }
            // A missing, empty or unreadable jsArray falls back to a one-element array holding the
            // host name; if the host name is empty too, jsArray stays null.
            jsArray = changeJsonArrayToArray(params.optJSONArray("jsArray"));
            if (jsArray == null || jsArray.length == 0) {
                String hostName = ((PicassoProtocol) vc).getHostName();
                if (!TextUtils.isEmpty(hostName)) {
                    jsArray = new String[]{hostName};
                }
            }
            // Mapping: 1 gives NORMAL, 2 CRITICAL, 3 DAILY; 0, a missing key (optInt yields 0) and
            // any other number give DISABLED. Only the GET branch of fetchPicasso uses the policy.
            cacheType = params.optInt("cacheType");
            CachePolicy cachePolicy = CachePolicy.DISABLED;
            switch (cacheType) {
                case 1:
                    cachePolicy = CachePolicy.NORMAL;
                    break;
                case 2:
                    cachePolicy = CachePolicy.CRITICAL;
                    break;
                case 3:
                    cachePolicy = CachePolicy.DAILY;
                    break;
                case 0:
                default:
                    cachePolicy = CachePolicy.DISABLED;
            }

            // Statistics hooks fire only when the executor implements StatCallback, here and in
            // each callback below.
            if (picassoProtocol.getDynamicExecutor() instanceof PicassoStatistics.StatCallback) {
                ((PicassoStatistics.StatCallback) picassoProtocol.getDynamicExecutor()).onRequestStart(url);
            }

            // Started before dispatch; the network callbacks below each add the first-step point
            // with the current time and report. The BFF and preload returns add no point.
            final ShieldMonitorRecorder monitor = ShieldMonitorRecorder.create(ShieldGaKeys.getMonitorKey(picassoProtocol.getDynamicChassis(),"moduleRequest"), 2).addTag("url", url).start();


            //纯网络请求
            if (params.optBoolean("isJson")) {
                // The isJson route skips the cache policy, jsArray, BFF and preload checks and
                // goes straight to the shared service.
                final Request request;
                if (isPost) {
                    request = Request.post(builder.build().toString(),paramBodyMap);
                } else {
                    request = Request.get(builder.build().toString());
                }
                // The application context is passed, so the shared service never holds the
                // controller's own context.
                getDefaultNetworkService(vc.getContext().getApplicationContext()).exec(request, new ResponseCallback() {
                    @Override
                    public void onRequestFinish(Request request, Response response) {

                        monitor.addPoint(ShieldMonitorStep.SHIELD_STEP_FIRST.getKey(), System.currentTimeMillis()).report();

                        try {
                            // The body is decoded with the platform default charset. Any failure,
                            // such as a body that is not a JSON object, still calls success, with
                            // an empty object, so the script never sees fail from this callback.
                            String res = new String(response.result());

                            JSONObject result = new JSONObject(res);
                            bridge.success(result);

                        } catch (Exception e) {

                            bridge.success(new JSONObject());
                        }

                    }

                    @Override
                    public void onRequestFailed(Request request, Response response) {

                        monitor.addPoint(ShieldMonitorStep.SHIELD_STEP_FIRST.getKey(), System.currentTimeMillis()).report();

                        // Failure sends an empty object, with no status or message from the
                        // response.
                        bridge.fail(new JSONObject());
                    }
                });
                // Returning here keeps a plain JSON request from also running the Picasso-model
                // route below.
                return;
            }
            // The BFF lookup runs before the preload check. Each helper answers the bridge itself
            // when it returns true.
            if (judgeBFFPreload(vc, bridge, builder, isPost ? "POST" : "GET")) {
                return;
            }
            if (judgeNeedPreLoadMapi(vc, bridge, builder)) {
                return;
            }

            //视图渲染MAPI接口
            CacheMeta cacheMeta = new CacheMeta();
            // The CacheMeta carries only the script URLs here; fetchPicasso turns it into the
            // request's name, cache key and tags.
            cacheMeta.setUrls(jsArray);

            // The method string picks GET or POST in fetchPicasso; paramBody is used only for
            // POST.
            fetchPicasso(builder.build().toString(), cacheMeta, cachePolicy, new PicassoRequestHandler() {
                @Override
                public void onPicassoResult(MapiRequest<Picasso> request, final Picasso response) {
                    // The monitor is reported first; if the controller is gone or not a
                    // PicassoProtocol, the bridge is never called on this path.
                    ViewController viewController = ViewControllerManager.getViewController(vcName);

                    monitor.addPoint(ShieldMonitorStep.SHIELD_STEP_FIRST.getKey(), System.currentTimeMillis()).report();

                    if (!(viewController instanceof PicassoProtocol)) {
                        return;
                    }
                    // The work below goes through the controller's executor, so script storage and
                    // the bridge call run where that executor runs them.
                    final PicassoProtocol picassoProtocol = (PicassoProtocol) viewController;
                    ((ViewControllerExecutor) viewController).execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Map<String, String> jsMap = new HashMap<String, String>();

                                // Scripts with empty content are skipped; a later script with a
                                // name already seen overwrites the earlier one.
                                for (PicassoJS js : response.scripts) {
                                    if (TextUtils.isEmpty(js.content)) {
                                        continue;
                                    }
                                    jsMap.put(js.name, js.content);
                                }

                                // Script contents are stored before bridge.success, so they are
                                // already in place when the script receives the result.
                                if (picassoProtocol.getDynamicExecutor() instanceof PicassoDynamicEnv) {
                                    ((PicassoDynamicEnv) picassoProtocol.getDynamicExecutor()).storeJsContent(jsMap);
                                }


                                // If data is not a JSON object, the catch below still calls
                                // success with an empty object, and onRequestSuccess is skipped.
                                JSONObject result = new JSONObject(response.data);

                                bridge.success(result);

                                if (picassoProtocol.getDynamicExecutor() instanceof PicassoStatistics.StatCallback) {
                                    ((PicassoStatistics.StatCallback) picassoProtocol.getDynamicExecutor()).onRequestSuccess(url);
                                }

                                // Debug log only: the pretty-printed request params go in the
                                // timestamp field, the controller name in message, and the result
                                // in detail.
                                if (PicassoManager.isDebuggable()) {
                                    PicassoLogPayload payload = new PicassoLogPayload();

                                    payload.timestamp = PicassoModuleLogger.prettyPrintJson(params.toString());
                                    payload.message = vcName;
                                    payload.tag = "network";
                                    payload.level = 200;
                                    payload.source = picassoProtocol.getHostName();
                                    payload.detail = PicassoModuleLogger.prettyPrintJson(result.toString());
                                    PicassoModuleLogger.getInstance().sendLog(payload);

                                }
                            } catch (Exception e) {
                                // Any failure in the block above is printed, then reported as
                                // success with an empty object.
                                e.printStackTrace();

                                bridge.success(new JSONObject());
                            }
                        }

                    });
                }

                @Override
                public void onSimpleMsgResult(MapiRequest<Picasso> request, SimpleMsg response) {
                    // The error object has errCode set to the status code, errMsg to the content,
                    // and every SimpleMsg field under info. A put failure is ignored, so a partly
                    // filled object is still sent.
                    monitor.addPoint(ShieldMonitorStep.SHIELD_STEP_FIRST.getKey(), System.currentTimeMillis()).report();

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("errCode", response.getStatusCode());
                        jsonObject.put("errMsg", response.getContent());
                        JSONObject info = new JSONObject();
                        info.put("flag", response.getFlag());
                        info.put("statusCode", response.getStatusCode());
                        info.put("title", response.getTitle());
                        info.put("content", response.getContent());
                        info.put("data", response.getData());
                        jsonObject.put("info", info);
                    } catch (Exception e) {

                    }

                    // fail is sent before the controller lookup, so the script is told even when
                    // the controller is gone, unlike on the success path.
                    bridge.fail(jsonObject);

                    ViewController viewController = ViewControllerManager.getViewController(vcName);
                    if (!(viewController instanceof PicassoProtocol)) {
                        return;
                    }
                    final PicassoProtocol picassoProtocol = (PicassoProtocol) viewController;
                    if (picassoProtocol.getDynamicExecutor() instanceof PicassoStatistics.StatCallback) {
                        ((PicassoStatistics.StatCallback) picassoProtocol.getDynamicExecutor()).onRequestFailed(url);
                    }
                }
            }, method, paramBody);
        } catch (Exception e) {
            // Any exception while building the request is printed and swallowed, and the bridge
            // gets no callback.
            e.printStackTrace();
        }
    }

    /**
     * 获取 JSArray
     */
    @PCSBMethod
    public void getJSArray(final ViewController vc, JSONObject params, final PicassoBridge bridge) {
        // Non-PicassoProtocol controllers return with no bridge callback, as in mapiRequest.
        if (!(vc instanceof PicassoProtocol)) {
            return;
        }
        final String vcName = vc.getName();
        try {
            final PicassoProtocol picassoProtocol = (PicassoProtocol) vc;
            if (picassoProtocol.getDynamicExecutor() instanceof PicassoStatistics.StatCallback) {
                ((PicassoStatistics.StatCallback) picassoProtocol.getDynamicExecutor()).onPaintStart();
            }

            // A missing or empty jsArray returns without any callback, after onPaintStart has
            // already fired.
            String[] jsArray = changeJsonArrayToArray(params.optJSONArray("jsArray"));

            if (jsArray == null) {
                return;
            }
            // Only the page names are set in the request parameters; the first two arguments are
            // null.
            PicassoClient.getInstance().fetchPages(new JSRequestParams(null, null, Arrays.asList(jsArray))).subscribe(new Action1<ModelResult>() {
                @Override
                public void call(ModelResult modelResult) {
                    // success carries no data; the fetched contents go to the executor's store
                    // below instead.
                    bridge.success(null);

                    ViewController viewController = ViewControllerManager.getViewController(vcName);
                    if (!(viewController instanceof PicassoProtocol)) {
                        return;
                    }
                    final PicassoProtocol picassoProtocol = (PicassoProtocol) viewController;

                    if (picassoProtocol.getDynamicExecutor() instanceof PicassoDynamicEnv) {
                        ((PicassoDynamicEnv) picassoProtocol.getDynamicExecutor()).storeJsContent(modelResult.jsContents);
                    }

                    if (picassoProtocol.getDynamicExecutor() instanceof PicassoStatistics.StatCallback) {
                        ((PicassoStatistics.StatCallback) picassoProtocol.getDynamicExecutor()).onPaintEnd();
                    }

                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // fail carries no data. The statistics hook on this path is onVcStart, not
                    // onPaintEnd.
                    bridge.fail(null);

                    ViewController viewController = ViewControllerManager.getViewController(vcName);
                    if (!(viewController instanceof PicassoProtocol)) {
                        return;
                    }
                    final PicassoProtocol picassoProtocol = (PicassoProtocol) viewController;

                    if (picassoProtocol.getDynamicExecutor() instanceof PicassoStatistics.StatCallback) {
                        ((PicassoStatistics.StatCallback) picassoProtocol.getDynamicExecutor()).onVcStart();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // JSONArray => String[]
    private String[] changeJsonArrayToArray(JSONArray arr) {
        // Returns null for a null or empty array. A JSONException on any element also gives null
        // for the whole result, never a partial array.
        if (arr == null || arr.length() == 0) {
            return null;
        }
        String[] res = new String[arr.length()];
        try {
            for (int i = 0; i < arr.length(); i++) {
                res[i] = arr.getString(i);
            }
        } catch (JSONException e) {
            return null;
        }
        return res;
    }


    /**
     * Serves the request from a preload only when the host fragment is Preloadable and ready, a
     * count was read from it, the controller is a PicassoHostWrapper with a non-empty host name,
     * and tryPreload accepts that count, name and URL. preloadWithCallback then answers through
     * the bridge. Hit or miss is logged either way, and the return value tells mapiRequest whether
     * the request was handled.
     */
    private boolean judgeNeedPreLoadMapi(ViewController vc, PicassoBridge bridge, Uri.Builder builder) {

        boolean isPreload = false;
        boolean isplaceholdered = false;
        // -1 means no count was read, and it blocks the preload.
        int bt = -1;
        if (vc instanceof DynamicProtocol && ((DynamicProtocol) vc).getHostFragment() != null && ((DynamicProtocol) vc).getHostFragment() instanceof Preloadable ) {
            isplaceholdered = ((Preloadable)((DynamicProtocol) vc).getHostFragment()).isReady();
        }
        if (isplaceholdered) {
            if (vc instanceof DynamicProtocol && ((DynamicProtocol) vc).getHostFragment() != null && ((DynamicProtocol) vc).getHostFragment() instanceof Preloadable ) {
                bt = ((Preloadable)((DynamicProtocol) vc).getHostFragment()).getCount();
            }
            String moduleName = "";
            if (vc instanceof PicassoHostWrapper) {
                moduleName = ((PicassoHostWrapper) vc).getHostName();
            }
            if (!TextUtils.isEmpty(moduleName) && bt != -1 && PreloadManager.getInstance().tryPreload(bt, moduleName, builder.build().toString())) {
                isPreload = true;
                PreloadManager.getInstance().preloadWithCallback(bt, moduleName, builder.build().toString(), bridge);
            }
        }
        if (isPreload) {
            // The log text marks a hit; the else branch marks a miss.
            Log.e("preloadmapi", builder.build().toString() + "命中");

        } else {
            Log.e("preloadmapi", builder.build().toString() + "未命中");

        }
        return isPreload;
    }

    /**
     * Asks the context, if it is a KeyResolver, to resolve the host name, built URL and method. A
     * non-empty string is parsed into the success object, falling back to an empty object if
     * parsing fails. It returns true even when bridge is null, so the request is treated as
     * handled. An empty host name or an empty result returns false and lets mapiRequest go on.
     */
    private boolean judgeBFFPreload(ViewController vc, PicassoBridge bridge, Uri.Builder builder, String methodType) {
        String moduleName = "";
        if (vc instanceof PicassoHostWrapper) {
            moduleName = ((PicassoHostWrapper) vc).getHostName();
        }
        if (TextUtils.isEmpty(moduleName)) {
            return false;
        }
        if (vc.getContext() instanceof KeyResolver) {
            String reslultStr = ((KeyResolver) vc.getContext()).resolve(moduleName, builder.build().toString(), methodType);
            if (!TextUtils.isEmpty(reslultStr)) {
                if (bridge != null) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(reslultStr);
                    } catch (Exception e) {
                        object = new JSONObject();
                    }
                    bridge.success(object);
                }

                return true;
            }
        }
        return false;
    }

    /**
     * Only "GET" and "POST" send anything; for any other methodType nothing is sent and the
     * handler is never called. GET uses the cache policy and ignores paramsBody; POST does the
     * reverse. Both forward each callback to the handler unchanged. A null cacheMeta configures an
     * empty name and hash with null tags, which selects the fixed cache key.
     */
    private void fetchPicasso(String url, CacheMeta cacheMeta, CachePolicy cachePolicy, PicassoRequestHandler picassoRequestHandler, String methodType, ArrayList<String> paramsBody) {
        if ("GET".equals(methodType)) {
            GetPicassoRequest request = new GetPicassoRequest();
            if (cacheMeta != null) {
                request.configure(url, cacheMeta.getName(), cacheMeta.getUrl(), cacheMeta.getUrls(), cachePolicy);
            } else {
                request.configure(url, "", "", null, cachePolicy);
            }
            BabelClient.getInstance().getService().exec(request.createRequest(), new PicassoRequestCallback() {
                @Override
                public void onPicassoResult(MapiRequest<Picasso> mapiRequest, Picasso picasso) {
                    picassoRequestHandler.onPicassoResult(mapiRequest, picasso);
                }

                @Override
                public void onSimpleMsgResult(MapiRequest<Picasso> mapiRequest, SimpleMsg simpleMsg) {
                    picassoRequestHandler.onSimpleMsgResult(mapiRequest, simpleMsg);
                }
            });
        } else if ("POST".equals(methodType)) {
            PostPicassoRequest request = new PostPicassoRequest();
            if (cacheMeta != null) {
                request.configure(url, cacheMeta.getName(), cacheMeta.getUrl(), cacheMeta.getUrls(), paramsBody);
            } else {
                request.configure(url, "", "", null, paramsBody);
            }
            BabelClient.getInstance().getService().exec(request.createRequest(), new PicassoRequestCallback() {
                @Override
                public void onPicassoResult(MapiRequest<Picasso> mapiRequest, Picasso picasso) {
                    picassoRequestHandler.onPicassoResult(mapiRequest, picasso);
                }

                @Override
                public void onSimpleMsgResult(MapiRequest<Picasso> mapiRequest, SimpleMsg simpleMsg) {
                    picassoRequestHandler.onSimpleMsgResult(mapiRequest, simpleMsg);
                }
            });
        }
    }

    /**
     * POST request whose getHeaders returns the flat key/value list kept in jsArray. The URL goes
     * through HttpsUrlRewriter on each getUrl call.
     */
    public static class PostPicassoRequest extends HeadersApiRequest {
        private String url;

        /**
         * Defaults to an empty list, so getHeaders returns an empty array when configure gets no
         * body.
         */
        public ArrayList<String> jsArray;

        public PostPicassoRequest() {
            url = "";
            jsArray = new ArrayList<>();
            useRequestFilter = true;

        }

        /**
         * A null paramsBody keeps the current list. When name and hash are both empty and tags is
         * null, the cache key is a fixed string; otherwise name and tags are set and the hash
         * becomes the key. For example, tags {"x"} with empty name and hash take the second
         * branch, giving an empty key.
         */
        public void configure(String url, String name, String hash, String[] tags, ArrayList<String> paramsBody) {
            this.url = url;
            if (paramsBody != null) {
                jsArray = paramsBody;
            }
            this.protocolType = 1;
            if (TextUtils.isEmpty(name) && TextUtils.isEmpty(hash) && tags == null) {
                cacheKey = "not_have_picasso_name";
            } else {
                this.name = name;
                this.tags = tags;
                cacheKey = hash;
            }
        }

        @Override
        public String getUrl() {
            // hasParams always returns true, so creator is set to the archive creator on every
            // getUrl call.
            if (hasParams()) {
                creator = Picasso.ARCHIVE_CREATOR;
            }
            return HttpsUrlRewriter.getInstance().rewriteUrl(url);
        }

        @Override
        public boolean hasParams() {
            return true;
        }

        @Override
        public String[] getHeaders() {
            return jsArray.toArray(new String[jsArray.size()]);
        }
    }

    /**
     * GET request that uses the same cache-key rule as PostPicassoRequest, plus a cache policy.
     */
    public static class GetPicassoRequest extends ApiRequest2 {
        private String url;

        public GetPicassoRequest() {
            url = "";
            useRequestFilter = true;
        }

        public void configure(String url, String name, String hash, String[] tags, CachePolicy cachePolicy) {
            if (TextUtils.isEmpty(name) && TextUtils.isEmpty(hash) && tags == null) {
                cacheKey = "not_have_picasso_name";
            } else {
                this.name = name;
                this.tags = tags;
                cacheKey = hash;
            }
            this.url = url;
            // A null policy keeps the cache value the request already had.
            if (cachePolicy != null) {
                this.cache = cachePolicy;
            }
            protocolType = 1;
        }

        @Override
        public String getUrl() {
            if (hasParams()) {
                creator = Picasso.ARCHIVE_CREATOR;
            }
            // The rewritten URL goes through Uri.parse and buildUpon before being turned back into
            // a string.
            return Uri.parse(HttpsUrlRewriter.getInstance().rewriteUrl(url)).buildUpon().toString();
        }

        @Override
        public boolean hasParams() {
            return true;
        }

    }

}

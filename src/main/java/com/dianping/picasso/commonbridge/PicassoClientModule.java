/*
 * Exposes Picasso bundle operations to script code as the "picassoClient" bridge module. Each
 * annotated method takes the calling host, a JSON argument object and a PicassoBridge, and reports
 * its outcome through callback.success or callback.fail. getPicassoJs and preloadJS act only for a
 * PicassoViewController host and run their work from a Runnable posted through JseHelper for that
 * controller. preloadJSWithScene, downJsWithMd5 and getJsMd5WithPicassoId call PicassoClient or
 * PicassoBundleLoader directly on the calling thread. Results from fetchPages and loadPicassoJS
 * arrive through Rx subscriptions, whose error actions turn any Throwable into a fail call.
 */
package com.dianping.picasso.commonbridge;

import android.support.annotation.Keep;

import com.dianping.jscore.model.JSONBuilder;
import com.dianping.picassoclient.PicassoBundleLoader;
import com.dianping.picassoclient.PicassoClient;
import com.dianping.picassoclient.model.JSRequestParams;
import com.dianping.picassoclient.model.ModelResult;
import com.dianping.picassoclient.model.PicassoJS;
import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.bridge.PicassoBridge;
import com.dianping.picassocontroller.jse.JseHelper;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.dianping.picassocontroller.vc.PicassoViewController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * The only field is the static changeQuickRedirect, so an instance holds no per-call state and one
 * instance can serve any number of hosts.
 */
@Keep
@PCSBModule(name = "picassoClient", stringify = true)
public class PicassoClientModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取 picassoJS
     */
    @PCSBMethod(name = "getPicassoJs")
    @Keep
    public void getPicassoJs(final PicassoHost vc, JSONObject params, final PicassoBridge callback) {
        // When PatchProxy.isSupport accepts the call, accessDispatch runs in its place and the
        // method returns before params is read; the same guard opens every method and callback
        // below.
        if (PatchProxy.isSupport(new Object[]{vc, params, callback}, this, changeQuickRedirect, false, "36b61fb1c28b99fc55de69e2fb707f87", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{vc, params, callback}, this, changeQuickRedirect, false, "36b61fb1c28b99fc55de69e2fb707f87");
            return;
        }
        // optString yields an empty string when moduleName is absent, so the request still goes
        // out with an empty module name instead of failing here.
        final String moduleName = params.optString("moduleName");
        // A host that is not a PicassoViewController returns here without invoking callback.
        if (!(vc instanceof PicassoViewController)) {
            return;
        }

        PicassoViewController controller = (PicassoViewController) vc;

        // The fetch starts from a Runnable posted through JseHelper for this controller, not on
        // the calling thread; moduleName and callback are final so the later run can capture them.
        JseHelper.post(controller, new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "06515d77e325864f11eb1ef0d170da28", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "06515d77e325864f11eb1ef0d170da28");
                    return;
                }
                JSRequestParams requestParams = new JSRequestParams();
                requestParams.moduleName = moduleName;

                // fetchPages returns an Rx stream: the first Action1 handles each emitted
                // ModelResult and the second handles an error signal.
                PicassoClient.getInstance().fetchPages(requestParams)
                        .subscribe(new Action1<ModelResult>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void call(ModelResult result) {
                                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "9eeb82c4428cd4df4aec2ee8bdf050c8", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "9eeb82c4428cd4df4aec2ee8bdf050c8");
                                    return;
                                }
                                // A null result and a null json string both count as failure;
                                // otherwise the json string is parsed into a JSONObject and passed
                                // to success.
                                if (result != null && result.json != null) {
                                    callback.success(new JSONObject(result.json));
                                } else {
                                    callback.fail(0, "获取模块失败", "");
                                }
                            }
                        }, new Action1<Throwable>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void call(Throwable throwable) {
                                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "ef8f9b30ffdd90e71e077d01539c36a5", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "ef8f9b30ffdd90e71e077d01539c36a5");
                                    return;
                                }
                                // A stream error is reported with the same code 0 and message as
                                // an empty result, so the script sees both cases the same way.
                                callback.fail(0, "获取模块失败", "");
                            }
                        });
            }
        });
    }

    /**
     * 预下载 JS
     */
    @PCSBMethod(name = "preloadJS")
    @Keep
    public void preloadPicassoJS(final PicassoHost vc, JSONObject params, final PicassoBridge callback) {
        if (PatchProxy.isSupport(new Object[]{vc, params, callback}, this, changeQuickRedirect, false, "2fbb43ae6a48648a14d10da4b4cb9482", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{vc, params, callback}, this, changeQuickRedirect, false, "2fbb43ae6a48648a14d10da4b4cb9482");
            return;
        }
        // picassoIds must be a JSON array; a missing key or a non-array value makes optJSONArray
        // return null, and the call fails with a parameter error before the host is checked.
        final JSONArray picassoIds = params.optJSONArray("picassoIds");
        final String currentPicassoId = params.optString("currentPicassoId");
        if (picassoIds == null || currentPicassoId == null) {
            callback.fail(0, "参数错误", "");
            return;
        }
        // As in getPicassoJs, a host that is not a controller returns without a callback, even
        // though the parameter check above has passed.
        if (!(vc instanceof PicassoViewController)) {
            return;
        }

        PicassoViewController viewController = (PicassoViewController) vc;

        JseHelper.post(viewController, new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e6c1e40618b1de35b0982844302cd552", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e6c1e40618b1de35b0982844302cd552");
                    return;
                }
                try {
                    JSRequestParams requestParams = new JSRequestParams();
                    // Elements are copied in order, e.g. ["a","b"] becomes the list [a, b]; an
                    // element that getString rejects throws JSONException, which the catch below
                    // turns into fail.
                    requestParams.picassoIds = new ArrayList<>();
                    for (int i = 0; i < picassoIds.length(); i++) {
                        requestParams.picassoIds.add(picassoIds.getString(i));
                    }

                    // saveJs gets the current page id separately from the list of ids to preload;
                    // success is sent as soon as saveJs returns without throwing.
                    PicassoClient.getInstance().saveJs(currentPicassoId, requestParams);

                    callback.success(new JSONBuilder().put("msg", "加载 JS 成功").toJSONObject());

                } catch (Exception e) {
                    e.printStackTrace();
                    callback.fail(0, "加载 JS 失败", "");
                }

            }
        });

    }

    /**
     * 预下载 JS
     */
    @PCSBMethod(name = "preloadJSWithScene")
    @Keep
    public void preloadJSWithScene(final PicassoHost vc, JSONObject params, final PicassoBridge callback) {
        if (PatchProxy.isSupport(new Object[]{vc, params, callback}, this, changeQuickRedirect, false, "da7c9db56c4c8928beda1664dcebe375", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{vc, params, callback}, this, changeQuickRedirect, false, "da7c9db56c4c8928beda1664dcebe375");
            return;
        }
        // scene defaults to an empty string and retry to false, so a call with no params still
        // reaches saveFlag with ("", false).
        final String scene = params.optString("scene", "");
        final boolean redownload = params.optBoolean("retry", false);

        // After the host check, this method does not post to JseHelper; saveFlag runs on the
        // calling thread and the scene name is put into both the success and the failure message.
        if (!(vc instanceof PicassoViewController)) {
            return;
        }

        try {
            PicassoClient.getInstance().saveFlag(scene, redownload);
            callback.success(new JSONBuilder().put("msg", "预下载 " + scene + " 成功").toJSONObject());

        } catch (Exception e) {
            e.printStackTrace();
            callback.fail(0, "预下载 " + scene + " 失败", "");
        }
    }

    /**
     * Asks PicassoBundleLoader to load one bundle by picassoId and md5, both read with optString,
     * so a missing key becomes an empty string; success carries no payload because the emitted
     * PicassoJS is ignored and null is passed.
     */
    @PCSBMethod(name = "downJsWithMd5")
    @Keep
    public void downJsWithMd5(final PicassoHost vc, JSONObject params, final PicassoBridge callback) {
        if (PatchProxy.isSupport(new Object[]{vc, params, callback}, this, changeQuickRedirect, false, "18f7a4ff9bf717e4e817cfc211cf26b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{vc, params, callback}, this, changeQuickRedirect, false, "18f7a4ff9bf717e4e817cfc211cf26b4");
            return;
        }
        try {
            PicassoBundleLoader.loadPicassoJS(params.optString("picassoId"), params.optString("md5")).subscribe(new Action1<PicassoJS>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(PicassoJS picassoJS) {
                    if (PatchProxy.isSupport(new Object[]{picassoJS}, this, changeQuickRedirect, false, "824dec2ec069d645bf1bed3718f811c4", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{picassoJS}, this, changeQuickRedirect, false, "824dec2ec069d645bf1bed3718f811c4");
                        return;
                    }
                    callback.success(null);
                }
            }, new Action1<Throwable>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(Throwable throwable) {
                    if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "9ba58b5872758acd4654c2cdeb02a9f1", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "9ba58b5872758acd4654c2cdeb02a9f1");
                        return;
                    }
                    // Stream errors get a fixed CDN message, while exceptions thrown synchronously
                    // by loadPicassoJS or subscribe reach the outer catch and carry their own
                    // localized message.
                    callback.fail(0, "[picasso-cdn] cdn download failed", "");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.fail(0, e.getLocalizedMessage(), "");
        }
    }

    /**
     * Runs synchronously on the calling thread: picassoIds (null when missing or not an array)
     * goes to buildBundleJson, and any exception from it or from toJSONObject becomes fail with
     * that exception's localized message.
     */
    @PCSBMethod(name = "getJsMd5WithPicassoId")
    @Keep
    public void getJsMd5WithPicassoId(PicassoHost vc, JSONObject params, PicassoBridge callback) {
        if (PatchProxy.isSupport(new Object[]{vc, params, callback}, this, changeQuickRedirect, false, "b63ac79b71c9d069eb53bb4cbf380123", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{vc, params, callback}, this, changeQuickRedirect, false, "b63ac79b71c9d069eb53bb4cbf380123");
            return;
        }
        try {
            callback.success(PicassoBundleLoader.buildBundleJson(params.optJSONArray("picassoIds")).toJSONObject());
        } catch (Exception e) {
            e.printStackTrace();
            callback.fail(0, e.getLocalizedMessage(), "");
        }
    }

}

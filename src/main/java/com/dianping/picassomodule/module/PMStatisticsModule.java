/*
 * Exposes two bridge methods under the module name "moduleStatistics" that forward a JSON payload
 * to the statistics library as a model-click or model-view event. Each method checks the Robust
 * patch proxy, then posts a Runnable through env cast to PerformanceHost. Inside it, args is
 * converted to a map with CacheHost.jsonToMap, a page info key is built from env's context,
 * "category" picks the channel, and "bid" and "cid" are passed as separate arguments. click and
 * view differ only in calling writeModelClick or writeModelView.
 */
package com.dianping.picassomodule.module;

import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.bridge.PicassoBridge;
import com.dianping.picassocontroller.vc.PerformanceHost;
import com.dianping.picassocontroller.vc.ViewComponent;
import com.dianping.shield.dynamic.utils.CacheHost;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import org.json.JSONObject;

@PCSBModule(name = "moduleStatistics", stringify = true)
public class PMStatisticsModule {
    // Robust hot-patch hook
    public static ChangeQuickRedirect changeQuickRedirect;

    public PMStatisticsModule() {
    }

    /**
     * Reports a model click. The event is posted through PerformanceHost, so env must implement it.
     */
    @PCSBMethod
    public void click(final ViewComponent env, final JSONObject args, PicassoBridge callback) {
        // A registered patch receives the call through accessDispatch and the original body is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{env, args, callback}, this, changeQuickRedirect, false, "7c19ad8f63f43bdab29b2e9c4970e1bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{env, args, callback}, this, changeQuickRedirect, false, "7c19ad8f63f43bdab29b2e9c4970e1bd");
            return;
        }
        ((PerformanceHost) env).post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public final void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9c4246480a2949faa695a66a42c105bc", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9c4246480a2949faa695a66a42c105bc");
                    return;
                }

                // Null args reports nothing; the check runs inside the posted task, after the
                // cast, so a non-PerformanceHost env still throws.
                if (args != null) {
                    Map<String, Object> val = CacheHost.jsonToMap(args);
                    // The key is generated when the task runs, from whatever context env returns
                    // at that moment.
                    String pageInfoKey = AppUtil.generatePageInfoKey(env.getContext());
                    Statistics.getChannel(args.optString("category")).writeModelClick(pageInfoKey, args.optString("bid"), val, args.optString("cid"));
                }
            }
        });
    }

    /**
     * Mirrors click step for step, but records a model view instead of a click.
     */
    @PCSBMethod
    public void view(final ViewComponent env, final JSONObject args, PicassoBridge callback) {
        if (PatchProxy.isSupport(new Object[]{env, args, callback}, this, changeQuickRedirect, false, "57e554013a76fc188322d07ead65c40a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{env, args, callback}, this, changeQuickRedirect, false, "57e554013a76fc188322d07ead65c40a");
            return;
        }
        ((PerformanceHost) env).post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public final void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fa2ecd1bb69e16f8d4b362d1c996177b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fa2ecd1bb69e16f8d4b362d1c996177b");
                    return;
                }
                // As in click, null args skips reporting without any error.
                if (args != null) {
                    Map<String, Object> val = CacheHost.jsonToMap(args);
                    String pageInfoKey = AppUtil.generatePageInfoKey(env.getContext());
                    Statistics.getChannel(args.optString("category")).writeModelView(pageInfoKey, args.optString("bid"), val, args.optString("cid"));
                }
            }
        });
    }
}

/*
 * Registers a Horn listener for the page_router_url_debug key and copies each enabled, valid-JSON
 * config it delivers into HornCache under the same key. initPageRouterDebug must run for the
 * callback to exist, and nothing is cached until Horn calls onChanged.
 */
package com.sankuai.mhotel.biz.debug;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.service.abhorn.HornCache;

import org.json.JSONException;
import org.json.JSONObject;

public class HornPageRouterDebug {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void initPageRouterDebug() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "5b5bc1db85361fa9a7c7b50974de7bb7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "5b5bc1db85361fa9a7c7b50974de7bb7");
            return;
        }
        Horn.debug(MHotelApplication.getInstance(), "page_router_url_debug", false);
        // The anonymous callback has its own changeQuickRedirect field, which shadows the outer
        // static one and is the field its guard reads.
        Horn.register("page_router_url_debug", new HornCallback() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(boolean enabled, String config) {
                Object[] objArr = {Byte.valueOf(enabled ? (byte) 1 : 0), config};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "146d0251d337ef12d5fc29cb0229cd43", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "146d0251d337ef12d5fc29cb0229cd43");
                    return;
                }
                // A disabled update leaves whatever HornCache already holds for the key untouched.
                if (enabled) {
                    // Only cache the config when it is valid JSON.
                    try {
                        // The parsed object is discarded because parsing only decides whether to
                        // cache; a config such as "abc" throws and is dropped.
                        new JSONObject(config);
                        HornCache.put("page_router_url_debug", config);
                    } catch (JSONException unused) {
                    }
                }
            }
        });
    }
}

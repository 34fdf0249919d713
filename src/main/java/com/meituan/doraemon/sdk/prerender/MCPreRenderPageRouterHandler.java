/*
 * Lets a chained router handle the default mini-app page URL and, before passing each intent down
 * the chain, records the target URI and its component in the root-view cache. The instance
 * processIntent hands the intent to the static processIntent, which acts only when pre-rendering
 * is on and the URI names an entry. The component is read from the URI or, failing that, from the
 * bundle's metadata at MCMiniAppConfig.bundleInfo.component. getComponentByMetaInfo reads that
 * same path from a raw JSON string. Each method first checks PatchProxy and, when it reports
 * support, runs the dispatched body instead of its own.
 */
package com.meituan.doraemon.sdk.prerender;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.mrn.engine.MRNManager;
import com.meituan.doraemon.base.MCConstants;
import com.meituan.doraemon.sdk.utils.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.router.RouteRegistrar;

import org.json.JSONException;
import org.json.JSONObject;

public final class MCPreRenderPageRouterHandler extends RouteRegistrar.ChainedRouteHandler {

    /**
     * Hook passed to every PatchProxy check in this class; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The int is passed unchanged to the chained handler; the patch check runs only after super
     * has already run.
     */
    public MCPreRenderPageRouterHandler(int i) {
        super(i);
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "febf668223f5f10cfb729a9258b06777", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "febf668223f5f10cfb729a9258b06777");
        }
    }

    @Override
    public String[] uriWithoutQueryFilter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Builds a new one-element array on each call, holding the default mini-app page URL, as
        // this handler's URI filter.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9dbf0064c6e3ca43cc240e30e6244004", 4611686018427387904L) ? (String[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9dbf0064c6e3ca43cc240e30e6244004") : new String[]{com.meituan.doraemon.sdk.utils.CommonUtils.getDefaultMiniAppPageUrl()};
    }

    @Override
    public boolean processIntent(Context context, Intent intent, int i, Bundle bundle) {
        Object[] objArr = {context, intent, new Integer(i), bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "264ab054aa1b84dda04bfd4f6a9eb9ca", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "264ab054aa1b84dda04bfd4f6a9eb9ca")).booleanValue();
        }
        // Updates the cache first and then returns the parent handler's result unchanged, so this
        // handler never vetoes a route by itself.
        processIntent(intent);
        return super.processIntent(context, intent, i, bundle);
    }


    /**
     * Walks meta, then MCMiniAppConfig, then bundleInfo, and returns null if any of those objects
     * is missing. optString gives an empty string, not null, when bundleInfo lacks a component
     * key.
     */
    public static String getComponentByBundleName(String bundleName) {
        Object[] objArr = {bundleName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1f9d2a4a45510fe57308b990b93353c6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1f9d2a4a45510fe57308b990b93353c6");
        }
        JSONObject metaByBundleName = MRNManager.getMetaByBundleName(bundleName);
        if (metaByBundleName != null) {
            JSONObject optJSONObject = metaByBundleName.optJSONObject("MCMiniAppConfig");
            if (optJSONObject != null) {
                JSONObject optJSONObject2 = optJSONObject.optJSONObject("bundleInfo");
                if (optJSONObject2 != null) {
                    return optJSONObject2.optString("component");
                }
            }
        }
        return null;
    }

    /**
     * Uses the same lookup path as getComponentByBundleName but parses the JSON text itself. A
     * null or empty string returns null, and so does malformed JSON, because the JSONException is
     * caught.
     */
    public static String getComponentByMetaInfo(String miniAppConfig) {
        Object[] objArr = {miniAppConfig};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6783d0b982d32a1b1d65dd57999f4041", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6783d0b982d32a1b1d65dd57999f4041");
        }
        if (TextUtils.isEmpty(miniAppConfig)) {
            return null;
        }
        try {
            JSONObject optJSONObject = new JSONObject(miniAppConfig).optJSONObject("MCMiniAppConfig");
            if (optJSONObject != null) {
                JSONObject optJSONObject2 = optJSONObject.optJSONObject("bundleInfo");
                if (optJSONObject2 != null) {
                    return optJSONObject2.optString("component");
                }
            }
            return null;
        } catch (JSONException unused) {
            return null;
        }
    }

    /**
     * Does nothing for a null intent, when pre-rendering is disabled, when there is no data URI,
     * or when the URI has no entry. Otherwise it passes the URI and the resolved component to
     * MCRootViewCacheManager.updateViewData.
     */
    public static void processIntent(Intent intent) {
        Object[] objArr = {intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "23147461f3d5832341ff526b1a43ce9a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "23147461f3d5832341ff526b1a43ce9a");
        } else if (intent != null && MCPreRenderHorn.instance().isPreRenderEnable()) {
            if (intent.getData() != null) {
                Uri data = intent.getData();
                String entryByUri = CommonUtils.getEntryByUri(data);
                if (!TextUtils.isEmpty(entryByUri)) {
                    // The bundle name is built from the URI's biz and entry; it is only read when
                    // the URI carries no component.
                    String buildBundleName = MCConstants.buildBundleName(CommonUtils.getBizByUri(data), entryByUri);
                    String componentByUri = CommonUtils.getComponentByUri(data);
                    // Only null triggers the metadata lookup, so an empty component string from
                    // the URI is passed on as it is.
                    String component = componentByUri == null ? getComponentByBundleName(buildBundleName) : componentByUri;
                    MCRootViewCacheManager.getInstance().updateViewData(data, component);
                }
            }
        }
    }

    /**
     * Prefers mc_biz, then mrn_biz, then the default biz, and treats empty values as missing. For
     * example, "?mc_biz=&mrn_biz=x" gives "x", and a null uri gives the default.
     */
    public static String getBizByUri(Uri uri) {
        Object[] objArr = {uri};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d325d3dc636d9381198d21d620a31dd4", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d325d3dc636d9381198d21d620a31dd4");
        }
        String queryParameter = uri != null ? uri.getQueryParameter("mc_biz") : null;
        if (TextUtils.isEmpty(queryParameter)) {
            queryParameter = uri != null ? uri.getQueryParameter("mrn_biz") : null;
        }
        return TextUtils.isEmpty(queryParameter) ? com.meituan.doraemon.sdk.utils.CommonUtils.getDefaultBiz() : queryParameter;
    }


}

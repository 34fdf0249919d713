/*
 * Binds rendering-cache behaviour to two kinds of element, Android Views and self-rendered
 * SRBaseUI nodes, with a parallel method for each. Per-element state is a
 * RenderingCacheApi.CacheData stored under the tag id native_rendering_cache_view_prop and created
 * on first access; the bind and set methods fill its mc, mv, componentTag and tag fields. Binding
 * a click URL installs a UrlClickListener or a NodeUrlClickHandler, which call back into
 * bindClickUrlView or bindNodeClickUrlFirst. Both click paths meet in handleClick. Render info is
 * reported as a module view at the moment it is bound.
 */
package com.meituan.msc.render.rn.renderingcache;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.meituan.msc.common.utils.IntentLauncher;
import com.meituan.msc.jse.bridge.ConversionUtil;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.selfrender.ui.SRBaseUI;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.Map;

public class RenderingCachePropUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void bindClickUrl(View view, String clickUrl) {
        Object[] objArr = {view, clickUrl};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Same PatchProxy guard as in every method here: a supported dispatch replaces the body
        // below.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4521bac84abf045ddf053d3979d49986", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4521bac84abf045ddf053d3979d49986");
        } else if (!TextUtils.isEmpty(clickUrl)) {
            if (!RenderingCacheRenderer.isCompatibleContext(view.getContext())) {
                return;
            }
            view.setOnClickListener(UrlClickListener.create(clickUrl));
        }
    }

    // Invoked when a bound view is clicked.
    public static void bindClickUrlView(String clickUrl, View view) {
        Object[] objArr = {clickUrl, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9d59acdca0fce14f93842bf89bdfc79c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9d59acdca0fce14f93842bf89bdfc79c");
        } else {
            // Goes through handleClickForView, which reads the view's own context and its
            // CacheData; if the view had no CacheData, one is created and tagged on it at click
            // time.
            handleClickUrl(view, clickUrl);
        }
    }

    private static void handleClickUrl(View view, String clickUrl) {
        Object[] objArr = {view, clickUrl};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8a3e83c9e800715f5a29a0488bc9a561", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8a3e83c9e800715f5a29a0488bc9a561");
        } else {
            handleClickForView(view.getContext(), view, clickUrl);
        }
    }

    /**
     * Shared end point for view and node clicks. For example, "navigateBack" from a host context
     * with a renderer first removes the view tree, then calls onBackPressed on the renderer's
     * activity. Any other non-empty URL becomes the data of an empty Intent launched from the
     * context. An empty URL launches nothing but still reaches the click report.
     */
    private static void handleClick(Context context, String clickUrl, RenderingCacheApi.CacheData cacheData) {
        Activity activity;
        Object[] objArr = {context, clickUrl, cacheData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        RenderingCacheRenderer session = null;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "61ca50aa31916c5ae54a257bd72fd9cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "61ca50aa31916c5ae54a257bd72fd9cf");
            return;
        }
        // Only a RenderingCacheHost context yields a renderer; for any other context both session
        // and activity stay null, so going back does nothing and no click is reported.
        if (context instanceof RenderingCacheHost) {
            session = ((RenderingCacheHost) context).getRenderer();
            activity = session != null ? session.getActivity() : null;
            // Runs for every click from a RenderingCacheHost context with a renderer, even when
            // clickUrl is empty and nothing is launched.
            if (session != null) {
                session.removeViewTree();
            }
        } else {
            activity = null;
        }
        // The string "navigateBack" is matched exactly and is never parsed as a URI; when no
        // activity is available it is ignored silently.
        if (TextUtils.equals("navigateBack", clickUrl)) {
            if (activity != null) {
                activity.onBackPressed();
            }
        } else if (!TextUtils.isEmpty(clickUrl)) {
            // Throwable is caught so that a bad URI or a failed launch goes to ErrorReporter
            // instead of breaking the click.
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse(clickUrl));
                IntentLauncher.launch(context, intent);
            } catch (Throwable t) {
                ErrorReporter.error("RenderingCachePropUtils", t, new Object[]{"onClick clickUrl:" + clickUrl + ", url error!"});
            }
        }
        // The module click is reported only if lx info was bound earlier (so mc is set) and a
        // renderer was found; cacheData.tag is passed along and is null unless a tag map was set.
        if (cacheData != null && cacheData.mc != null && session != null) {
            RenderingCacheLx lxCache = session.getLxCache();
            if (lxCache != null) {
                lxCache.reportModuleClick(cacheData.mc.channel, cacheData.mc.pageInfoKey, cacheData.mc.cid, cacheData.mc.bid, cacheData.mc.data, cacheData.tag);
            }
        }
    }

    private static void handleClickForView(Context context, View view, String clickUrl) {
        Object[] objArr = {context, view, clickUrl};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "02157c05ba3e645b96198e255b8fcd80", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "02157c05ba3e645b96198e255b8fcd80");
        } else {
            handleClick(context, clickUrl, getCacheData(view));
        }
    }

    private static void handleNodeClickUrl(SRBaseUI node, String clickUrl) {
        Object[] objArr = {node, clickUrl};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b563bd8d5e82bf364817155676ea210b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b563bd8d5e82bf364817155676ea210b");
            return;
        }
        // For a non-null node this creates and stores a CacheData when none exists, so handleClick
        // gets a non-null value; a null node returns null here and then fails on getContext.
        RenderingCacheApi.CacheData cacheData = getNodeCacheData(node);
        handleClick(node.getContext(), clickUrl, cacheData);
    }

    /**
     * Get-or-create: returns the CacheData tagged on the view; when the tag is absent or holds
     * another type, stores a new empty one, overwriting that tag, and returns it. Returns null
     * only for a null view.
     */
    public static RenderingCacheApi.CacheData getCacheData(View v) {
        Object[] objArr = {v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0b0fe394761bc8cd3bfb846a072d9edb", 4611686018427387904L)) {
            return (RenderingCacheApi.CacheData) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0b0fe394761bc8cd3bfb846a072d9edb");
        } else if (v == null) {
            return null;
        } else {
            RenderingCacheApi.CacheData cacheData = null;
            Object tag = v.getTag(R.id.native_rendering_cache_view_prop);
            if (tag instanceof RenderingCacheApi.CacheData) {
                cacheData = (RenderingCacheApi.CacheData) tag;
            }
            if (cacheData == null) {
                cacheData = new RenderingCacheApi.CacheData();
                v.setTag(R.id.native_rendering_cache_view_prop, cacheData);
            }
            return cacheData;
        }
    }

    /**
     * Same get-or-create rule as getCacheData, but reading and writing the node's tag values
     * instead of View tags.
     */
    public static RenderingCacheApi.CacheData getNodeCacheData(SRBaseUI node) {
        Object[] objArr = {node};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f7f847adf059a5dbc4b42bcd811b0e26", 4611686018427387904L)) {
            return (RenderingCacheApi.CacheData) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f7f847adf059a5dbc4b42bcd811b0e26");
        } else if (node == null) {
            return null;
        } else {
            RenderingCacheApi.CacheData cacheData = null;
            Object tag = node.getTagValue(R.id.native_rendering_cache_view_prop);
            if (tag instanceof RenderingCacheApi.CacheData) {
                cacheData = (RenderingCacheApi.CacheData) tag;
            }
            if (cacheData == null) {
                cacheData = new RenderingCacheApi.CacheData();
                node.setTagValue(R.id.native_rendering_cache_view_prop, cacheData);
            }
            return cacheData;
        }
    }

    /**
     * Returns null for a null view or an incompatible context, so the bind and set methods that
     * use it do nothing in those cases and attach no CacheData.
     */
    private static RenderingCacheApi.CacheData getCacheDataIfSupported(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b98b3fe35524fafbcd690d7cbdff2dee", 4611686018427387904L)) {
            return (RenderingCacheApi.CacheData) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b98b3fe35524fafbcd690d7cbdff2dee");
        }
        boolean isCompatible = false;
        if (view != null) {
            isCompatible = RenderingCacheRenderer.isCompatibleContext(view.getContext());
        }
        if (isCompatible) {
            return getCacheData(view);
        }
        return null;
    }

    /**
     * Node counterpart of getCacheDataIfSupported: a null node or an incompatible context gives
     * null.
     */
    private static RenderingCacheApi.CacheData getNodeCacheDataIfSupported(SRBaseUI node) {
        Object[] objArr = {node};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1248568071c92cd589fb9fb463bad755", 4611686018427387904L)) {
            return (RenderingCacheApi.CacheData) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1248568071c92cd589fb9fb463bad755");
        }
        boolean isCompatible = false;
        if (node != null) {
            isCompatible = RenderingCacheRenderer.isCompatibleContext(node.getContext());
        }
        if (isCompatible) {
            return getNodeCacheData(node);
        }
        return null;
    }

    private static void reportCacheData(Context context, RenderingCacheApi.CacheData cacheData) {
        Object[] objArr = {context, cacheData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7dda1250dc9baf6f5b9f2f879eec8e60", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7dda1250dc9baf6f5b9f2f879eec8e60");
        } else if (cacheData != null && (context instanceof RenderingCacheHost)) {
            RenderingCacheRenderer session = ((RenderingCacheHost) context).getRenderer();
            if (session != null) {
                RenderingCacheLx cacheLx = session.getLxCache();
                if (cacheLx != null) {
                    cacheLx.reportModuleView(cacheData);
                }
            }
        }
    }

    public static void bindLxInfo(View view, ReadableMap lxInfo) {
        Object[] objArr = {view, lxInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "02fa1c66e60e7e6183c2e88c07f77d07", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "02fa1c66e60e7e6183c2e88c07f77d07");
            return;
        }
        // Sets mc from lxInfo and replaces any earlier bean; handleClick later reads channel,
        // pageInfoKey, cid, bid and data from it.
        RenderingCacheApi.CacheData cacheData = getCacheDataIfSupported(view);
        if (cacheData != null) {
            RenderingCacheApi.LxBean lxBean = RenderingCacheApi.LxBean.from(lxInfo);
            cacheData.mc = lxBean;
        }
    }

    public static void bindNodeLxInfo(SRBaseUI node, ReadableMap lxInfo) {
        Object[] objArr = {node, lxInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2bb0fe151046e0c5d97c7f09a1e4fab8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2bb0fe151046e0c5d97c7f09a1e4fab8");
            return;
        }
        RenderingCacheApi.CacheData cacheData = getNodeCacheDataIfSupported(node);
        if (cacheData != null) {
            RenderingCacheApi.LxBean lxBean = RenderingCacheApi.LxBean.from(lxInfo);
            cacheData.mc = lxBean;
        }
    }

    public static void bindNodeLxRender(SRBaseUI node, ReadableMap renderInfo) {
        Object[] objArr = {node, renderInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5048830b0199af10ff18e6a343f506c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5048830b0199af10ff18e6a343f506c0");
            return;
        }
        // Sets mv and componentTag and then reports a module view at once, so each call produces
        // one report.
        RenderingCacheApi.CacheData cacheData = getNodeCacheDataIfSupported(node);
        if (cacheData != null) {
            RenderingCacheApi.LxBean lxBean = RenderingCacheApi.LxBean.from(renderInfo);
            cacheData.mv = lxBean;
            // Nodes take componentTag from getTag, while views take it from getId.
            cacheData.componentTag = node.getTag();
            reportCacheData(node.getContext(), cacheData);
        }
    }

    public static void bindLxRender(View view, ReadableMap renderInfo) {
        Object[] objArr = {view, renderInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7fbe758188b92efc3019653b3992c804", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7fbe758188b92efc3019653b3992c804");
            return;
        }
        RenderingCacheApi.CacheData cacheData = getCacheDataIfSupported(view);
        if (cacheData != null) {
            RenderingCacheApi.LxBean lxBean = RenderingCacheApi.LxBean.from(renderInfo);
            cacheData.mv = lxBean;
            // View.NO_ID (-1) is stored when the view has no id.
            cacheData.componentTag = view.getId();
            reportCacheData(view.getContext(), cacheData);
        }
    }

    public static void setTagMap(View view, ReadableMap tag) {
        Object[] objArr = {view, tag};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "536dfcb28661131358c0485174e5a836", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "536dfcb28661131358c0485174e5a836");
            return;
        }
        RenderingCacheApi.CacheData cacheData = getCacheDataIfSupported(view);
        if (cacheData != null) {
            // The ReadableMap is converted with ConversionUtil.toMap and replaces any earlier tag
            // map; handleClick passes this map with the module click.
            Map<String, Object> tagMap = ConversionUtil.toMap(tag);
            cacheData.tag = tagMap;
        }
    }

    public static void setNodeTagMap(SRBaseUI node, ReadableMap tag) {
        Object[] objArr = {node, tag};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "728e8e2a2327c610a986cd50ab597cef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "728e8e2a2327c610a986cd50ab597cef");
            return;
        }
        // Node counterpart of setTagMap, with the same replace-on-each-call rule.
        RenderingCacheApi.CacheData cacheData = getNodeCacheDataIfSupported(node);
        if (cacheData != null) {
            Map<String, Object> tagMap = ConversionUtil.toMap(tag);
            cacheData.tag = tagMap;
        }
    }

    public static String getStringOrNull(ReadableMap map, String key) {
        Object[] objArr = {map, key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e3a01879edef845243433dc27efbef8b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e3a01879edef845243433dc27efbef8b");
        } else if (map == null || !map.hasKey(key)) {
            return null;
        } else {
            return map.getString(key);
        }
    }

    public static void bindNodeClickUrl(SRBaseUI node, String clickUrl) {
        Object[] objArr = {node, clickUrl};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a4dca1f5af3ff66b71a3f47f7573101a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a4dca1f5af3ff66b71a3f47f7573101a");
        } else if (node != null) {
            if (TextUtils.isEmpty(clickUrl)) {
                return;
            } else if (RenderingCacheRenderer.isCompatibleContext(node.getContext())) {
                node.setHookConsumer(NodeUrlClickHandler.create(clickUrl));
            }
        }
    }

    // Invoked when a bound self-rendered node is clicked.
    public static void bindNodeClickUrlFirst(String clickUrl, SRBaseUI node) {
        Object[] objArr = {clickUrl, node};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b21363341f409c06da21ca412af529da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b21363341f409c06da21ca412af529da");
        } else {
            // Parameter order flips here: this public method takes the URL first, while
            // handleNodeClickUrl takes the node first.
            handleNodeClickUrl(node, clickUrl);
        }
    }
}

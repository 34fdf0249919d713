/*
 * Connects script handlers bound to views (wxs) with the native view tree. It records which views
 * carry a wxsProps handler map and routes touch events, custom events and prop-change reports from
 * those views to a script engine. These go out as WxsJSBridge.invoke calls, or go to a
 * BlinkNodeManager once bindBlinkManager has run. It also answers script-side queries
 * (selectComponent, getBoundingClientRect, getDataSet) and applies style writes. setStyle appends
 * to a shadow node's wxsStyle, runs the native CSS cascade from that node, and applies each
 * resulting node's properties directly, through scroll controllers, or as queued layout updates.
 * Calls made before the JS instance exists wait in pendingTasks until envReadyCallback replays
 * them, and destroy clears all state and tells the script side to tear down.
 */
package com.meituan.msc.uimanager.wxs;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.msc.csslib.CSSParserNative;
import com.meituan.android.msc.csslib.CssResult;
import com.meituan.android.msc.csslib.CssResult.CssProperty;
import com.meituan.msc.blink.BlinkNodeManager;
import com.meituan.msc.common.utils.PathUtils;
import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.config.MSCRenderRealtimeConfig;
import com.meituan.msc.jse.bridge.ConversionUtil;
import com.meituan.msc.jse.bridge.IRuntimeDelegate;
import com.meituan.msc.jse.bridge.JSInstance;
import com.meituan.msc.jse.bridge.MSCReadableMap;
import com.meituan.msc.jse.bridge.MSCWritableArray;
import com.meituan.msc.jse.bridge.MSCWritableMap;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.modules.mainthread.WxsModule;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.modules.update.UpdateManager;
import com.meituan.msc.mmpviews.scroll.custom.manager.CustomScrollManager;
import com.meituan.msc.mmpviews.scroll.custom.manager.MSCCustomScrollController;
import com.meituan.msc.render.rn.RNRuntimeDelegate;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.ShadowNodeRegistry;
import com.meituan.msc.uimanager.StylesDiffMap;
import com.meituan.msc.uimanager.UIBlock;
import com.meituan.msc.uimanager.UIImplementation;
import com.meituan.msc.uimanager.UIManagerModule;
import com.meituan.msc.uimanager.ViewRectUtils;
import com.meituan.msc.uimanager.events.EventListener2;
import com.meituan.msc.uimanager.events.TouchEvent2;
import com.meituan.msc.uimanager.events.UIEvent;
import com.meituan.msc.uimanager.UIManagerIdHolder;
import com.meituan.msc.utils.CssSelectorParser;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WxsController {
    /**
     * CSS property keys that affect layout. cascadeRootNode checks whether any key of a cascade
     * entry is in this list, which decides whether the entry's properties can go straight to the
     * view or must be carried inside a layout update.
     */
    private static final List<String> layoutStyleKeys = Arrays.asList(
            CssProperty.Width.getKey(),
            CssProperty.MinWidth.getKey(),
            CssProperty.MaxWidth.getKey(),
            CssProperty.Height.getKey(),
            CssProperty.MinHeight.getKey(),
            CssProperty.MaxHeight.getKey(),
            CssProperty.PaddingLeft.getKey(),
            CssProperty.PaddingRight.getKey(),
            CssProperty.PaddingTop.getKey(),
            CssProperty.PaddingBottom.getKey(),
            CssProperty.MarginLeft.getKey(),
            CssProperty.MarginRight.getKey(),
            CssProperty.MarginTop.getKey(),
            CssProperty.MarginBottom.getKey(),
            CssProperty.FlexGrow.getKey(),
            CssProperty.FlexShrink.getKey(),
            CssProperty.FlexBasis.getKey(),
            CssProperty.FlexDirection.getKey(),
            CssProperty.FlexWrap.getKey(),
            CssProperty.AlignContent.getKey(),
            CssProperty.AlignItems.getKey(),
            CssProperty.JustifyContent.getKey(),
            CssProperty.AlignSelf.getKey(),
            CssProperty.Position.getKey(),
            CssProperty.Top.getKey(),
            CssProperty.Left.getKey(),
            CssProperty.Bottom.getKey(),
            CssProperty.Right.getKey(),
            CssProperty.ZIndex.getKey()
    );

    /**
     * Per-view record stored in viewInfos under viewId. createWxsView fills most fields,
     * updateOwnerTag later sets ownerViewId and cssIs, and sendEventToJs may fill cssIs lazily;
     * the fields become the payload sent to the script side.
     */
    public static class WxsViewInfo {
        public int viewId;
        public String moduleName;
        public int rootViewId;
        /**
         * Maps an event name, or "change:<prop>" for prop observers, to a handler name string; a
         * view receives an event only when this object has a key equal to the event name.
         */
        public JSONObject wxsProps;
        public JSONObject dataset;
        /**
         * Stays 0 until updateOwnerTag copies "ownerMscTag" into it; sendEventToJs compares it
         * with rootViewId to decide whether the page path is used as funcPath.
         */
        public int ownerViewId;

        /**
         * String taken from the owner view's wxs_css_is tag; used as funcPath only when funcPath
         * is empty and the owner is not the root view.
         */
        public String cssIs;
        public String funcPath; // 组件路径
    }

    private ReactContext reactContext;
    private CustomScrollManager scrollManager;
    private JSInstance jsInstance;
    /**
     * Fixed at construction from WxsModule; when false, createWxsView and updateOwnerTag return at
     * once and bindBlinkManager installs no callbacks.
     */
    private boolean wxsEnabled;
    /**
     * Passed as positionModify to updateView when setStyle runs the cascade on the calling thread;
     * the queued path always passes false instead.
     */
    private boolean positionModifyEnabled;
    /**
     * When true, touch dispatch skips bound ancestors that have no handler for the event instead
     * of stopping at the first bound view.
     */
    private boolean pageConfigEnabled;
    /**
     * Set by bindBlinkManager even when the manager passed is null; once true, dispatchEventInner
     * and notifyPropChange hand everything to the BlinkNodeManager and never reach viewInfos.
     */
    private boolean blinkEnabled;
    /**
     * Boxed so that null means not computed yet; isPageRenderEnabled fills it the first time a
     * runtime delegate is available.
     */
    private Boolean pageRenderEnabled;
    /**
     * Written inside UI-thread runnables (createWxsView, updateOwnerTag) and read on the UI thread
     * during dispatch, so its accesses stay on one thread.
     */
    private SparseArray<WxsViewInfo> viewInfos = new SparseArray<>();
    /**
     * Work waiting for jsInstance. Entries are added while jsInstance is null and are run in
     * insertion order, then cleared, by envReadyCallback; doDestroy discards them without running
     * them.
     */
    private ArrayList<Runnable> pendingTasks = new ArrayList<Runnable>();
    /**
     * Guards initWxsInstance so the JS instance lookup and listener registration happen once, on
     * the first createWxsView that carries wxsProps.
     */
    private volatile boolean initialized;
    private volatile boolean eventListenerRegistered;
    /**
     * Set by doDestroy; the public entry points check it and return a failure value (-1 viewId,
     * null, or nothing) instead of touching views.
     */
    private volatile boolean destroyed = false;

    /**
     * Registered by initWxsInstance when no wxs-thread instance exists yet. When the environment
     * reports ready, it switches to the main-thread JS instance and replays the queued work;
     * jsInstance is assigned before the loop because queued tasks read the field when they run.
     */
    private Runnable envReadyCallback = new Runnable() {
        @Override
        public void run() {
            UiThreadUtil.assertOnUiThread();
            reactContext.getRuntimeDelegate().reportMessage("WXS mJsInstance is ready");
            reactContext.getRuntimeDelegate().unregisterOnWxsEnvReadyCallback(this);
            jsInstance = reactContext.getRuntimeDelegate().getMainThreadJSInstance();
            for (Runnable runnable : pendingTasks) {
                runnable.run();
            }
            // Clearing after the loop makes each queued task run once.
            pendingTasks.clear();
        }
    };

    /**
     * Reads three switches once: wxs enablement from WxsModule, position modification from global
     * render config, and the bubble fix for this page id. They do not change afterwards; a null
     * context is rejected because every later path dereferences it.
     */
    public WxsController(ReactContext reactContext, UIImplementation uiImplementation, CustomScrollManager scrollManager) {
        if (reactContext == null) {
            throw new RuntimeException("context is null in WXSController");
        }
        this.reactContext = reactContext;
        this.scrollManager = scrollManager;
        WxsModule wxsModuleV2 = this.reactContext.getRuntimeDelegate().getModule(WxsModule.class);
        this.wxsEnabled = wxsModuleV2 != null && wxsModuleV2.isEnabled();
        this.positionModifyEnabled = MSCRenderConfig.isEnableWxsThreadFix();
        pageConfigEnabled = MSCRenderPageConfig.isWxsBubbleFixEnabled(reactContext.getRuntimeDelegate().getPageId());
    }

    /**
     * Switches event delivery to the Blink path. Only when a manager is given and wxs is enabled
     * does it also register the event listener and install the script loader and transport
     * callback on that manager.
     */
    public void bindBlinkManager(BlinkNodeManager blinkNodeManager) {
        blinkEnabled = true;
        if (blinkNodeManager != null && wxsEnabled) {
            registerEventListener();
            UpdateManager updateManager = null;
            WxsModule wxsModule = null;
            // UpdateManager and WxsModule can only be fetched from an RNRuntimeDelegate's page
            // host; for any other delegate both stay null and are passed on as null.
            if (this.reactContext != null && this.reactContext.getRuntimeDelegate() instanceof RNRuntimeDelegate) {
                updateManager = ((RNRuntimeDelegate)this.reactContext.getRuntimeDelegate()).getPageHost().getUpdateManager();
                wxsModule = ((RNRuntimeDelegate)this.reactContext.getRuntimeDelegate()).getPageHost().getModule(WxsModule.class);
            }
            blinkNodeManager.setLoadScriptCallback(new WxsScriptLoader(
                    updateManager,
                    blinkNodeManager,
                    this.reactContext.getRuntimeDelegate().getPagePath()));
            blinkNodeManager.setTransportCallback(new WxsTransportCallback(wxsModule));
        }
    }

    /**
     * Returns JSON holding ownerViewId and viewId, where -1 means nothing matched. With the wxs
     * extension disabled or no context, only "#id" selectors work and the owner's native view
     * subtree is searched. Otherwise the selector is parsed as CSS against a shadow node wrapped
     * around the owner. An exception is printed and the partly filled object is returned, possibly
     * without viewId.
     */
    public JSONObject selectComponent(UIManagerModule uiManagerModule, String selector, int ownerViewId) {
        JSONObject result = new JSONObject();
        try {
            result.put("ownerViewId", ownerViewId);
            if (isDestroyed()) {
                ErrorReporter.warn("WXS", "wxs is destroy when selectComponent", selector);
                result.put("viewId", -1);
                return result;
            }
            // If reactContext itself is null, this branch still reports errors through
            // uiManagerModule's own context rather than the field.
            if (reactContext == null || reactContext.getRuntimeDelegate() == null || reactContext.getRuntimeDelegate().disableWxsExtension()) {
                if (!selector.startsWith("#")) {
                    uiManagerModule.getReactContext().getRuntimeDelegate().handleException(new Exception("selector 必须是ID类型"));
                    result.put("viewId", -1);
                } else {
                    View view = uiManagerModule.resolveView(ownerViewId);
                    if (view != null) {
                        result.put("viewId", findViewIdBySelector(view, selector));
                    } else {
                        ErrorReporter.warn("WXS", "selectComponent not found ownerViewId view");
                        result.put("viewId", -1);
                    }
                }
            } else {
                WxsWrappedShadowNode ownerNode = WxsWrappedShadowNode.create(ownerViewId, reactContext);
                // Only the first element produced by the set's iterator is used, so with several
                // matches the winner depends on the set's iteration order.
                Set<ShadowNode> targets = CssSelectorParser.parseSelector(ownerNode, selector, true);
                if (targets != null && !targets.isEmpty()) {
                    result.put("viewId", targets.iterator().next().getReactTag());
                } else {
                    result.put("viewId", -1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Measures a view relative to its root view via ViewRectUtils, passing params through. Returns
     * null when the root tag is not positive, when either view cannot be resolved, or after
     * logging an exception; unlike the other queries it does not check destroyed.
     */
    public JSONObject getBoundingClientRect(UIManagerModule uiManagerModule, int viewId, com.meituan.msc.jse.bridge.ReadableMap params) {
        try {
            int rootTag = uiManagerModule.getUIImplementation().resolveRootTag(viewId);
            if (rootTag <= 0) {
                return null;
            }
            View rootView = uiManagerModule.getUIImplementation().resolveView(rootTag);
            View view = uiManagerModule.getUIImplementation().resolveView(viewId);
            if (rootView != null && view != null) {
                // The cast expects ViewRectUtils to return an MSCWritableMap; any other type
                // throws ClassCastException, which the catch below logs.
                MSCWritableMap rectMap = (MSCWritableMap) ViewRectUtils.getBoundingClientRect(rootView, view, params);
                return rectMap.getRealData();
            }
        } catch (Exception e) {
            ErrorReporter.error(String.format("fail when getBoundingClientRect, err[%s]", e));
        }
        return null;
    }
    /**
     * Reads the dataset stored on the native view under the wxs_data_set tag, not
     * WxsViewInfo.dataset. Returns null after destroy, when the view is not resolved, or when the
     * tag is not an MSCReadableMap.
     */
    public JSONObject getDataSet(UIManagerModule uiManagerModule, int viewId) {
        if (isDestroyed()) {
            ErrorReporter.warn("WXS", "wxs is destroy when getDataSet", viewId);
            return null;
        }
        View view = reactContext.getUIImplementation().resolveView(viewId);
        if (view != null && view.getTag(R.id.wxs_data_set) instanceof MSCReadableMap) {
            return ((MSCReadableMap) view.getTag(R.id.wxs_data_set)).getRealData();
        }
        return null;
    }

    /**
     * Chooses the layout mode and the thread before updating the style. needLayout is true only
     * when page render is enabled and the shadow node allows layout updates. In that case a
     * missing native view is tolerated; otherwise the call needs an existing view.
     */
    public void setStyle(UIManagerModule uiManagerModule, int tag, String style) {
        if (isDestroyed()) {
            ErrorReporter.warn("WXS", "wxs is destroy when setStyle", tag, style);
            return;
        }
        ShadowNode node = uiManagerModule.getUIImplementation().getShadowNodeRegistry().getNode(tag);
        Boolean pageRenderEnabled = isPageRenderEnabled();
        boolean needLayout = (pageRenderEnabled != null && pageRenderEnabled && node != null && node.isLayoutUpdateEnabled());
        if (!needLayout) {
            View view = uiManagerModule.getUIImplementation().resolveView(tag);
            if (view == null) {
                ErrorReporter.warn("WXS", "setStyle view is null", tag, style);
                return;
            }
        }
        // When the runtime allows position modification and the shadow-thread config is on, the
        // update is posted to the native modules queue thread with positionModify forced to false.
        // Layout results are then queued through addLayoutUpdate instead of going straight to
        // scroll controllers.
        if (reactContext.getRuntimeDelegate().enablePositionModify() && MSCRenderConfig.isEnableWxsInShadowThread()) {
            reactContext.runOnNativeModulesQueueThread(new Runnable() {
                @Override
                public void run() {
                    updateView(uiManagerModule, tag, style, false, needLayout);
                }
            });
        } else {
            updateView(uiManagerModule, tag, style, positionModifyEnabled, needLayout);
        }
    }

    /**
     * Appends style to the node's accumulated wxsStyle, sets the joined string as the node's
     * wxsStyle property, and cascades from that node using the first registered root tag. Example:
     * current "color:red" and new "width:10px" give "color:red;width:10px" with the separator
     * enabled. A missing node is logged and nothing else happens.
     */
    private void updateView(UIManagerModule uiManagerModule, int tag, String style, boolean positionModify, boolean needLayout) {
        ShadowNode node = uiManagerModule.getUIImplementation().getShadowNodeRegistry().getNode(tag);
        if (node == null) {
            ErrorReporter.error("WXS", null, "[updateView] Trying to update non-existent view with tag ");
        } else {  // 节点存在, 把wxsStyle加到节点属性后面
            JSONObject wxsStyleJson = new JSONObject();
            // The realtime config can turn off the ";" placed between the earlier text and the new
            // text.
            String separator = MSCRenderRealtimeConfig.isSetStyleExtraCommaDisabled() ? "" : ";";
            try {
                // A null current wxsStyle means this is the first write, so the style is used
                // alone with no separator.
                wxsStyleJson.put("wxsStyle", node.getWxsStyle() == null ? style : node.getWxsStyle() + separator + style);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            node.updateProperties(new StylesDiffMap(new MSCReadableMap(wxsStyleJson)));
            cascadeRootNode(uiManagerModule.getUIImplementation().getShadowNodeRegistry().getRootTag(0), node, needLayout, positionModify);
        }
    }

    /**
     * doDestroy must run on the UI thread. From another thread it is posted, so destroyed can
     * still read false for a short time after destroy returns.
     */
    public void destroy() {
        if (UiThreadUtil.isOnUiThread()) {
            doDestroy();
        } else {
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    doDestroy();
                }
            });
        }
    }

    /**
     * Sets destroyed first so the guarded entry points stop, then unregisters the readiness
     * callback. If a JS instance exists, it sends WxsEmitter.destroy with the pageId and drops the
     * reference. Last, it clears recorded views and discards queued work.
     */
    private void doDestroy() {
        destroyed = true;
        if (reactContext != null) {
            reactContext.getRuntimeDelegate().unregisterOnWxsEnvReadyCallback(envReadyCallback);
        }
        if (jsInstance != null) {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put("WxsEmitter");
            jsonArray.put("destroy");
            JSONObject callbackJSON = new JSONObject();
            try {
                callbackJSON.put("pageId", reactContext.getRuntimeDelegate().getPageId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(callbackJSON.toString());
            // The argument is a JSON array string ["WxsEmitter", method, payload], with the
            // payload itself a JSON string rather than a nested object; sendEventToJs and
            // notifyPropChange use the same format.
            jsInstance.executeJSFunction("WxsJSBridge", "invoke", jsonArray.toString());
            jsInstance = null;
        }
        viewInfos.clear();
        pendingTasks.clear();
    }

    private boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Runs the native CSS cascade starting at rootNode's native id and applies each per-node
     * result. An entry with "needLayout" 1 either goes into a WxsLayoutUpdate (queued with
     * addLayoutUpdate or applied through the scroll controller) or, when it has no layout keys,
     * also has its properties set on the view right away. Other entries are set directly on the
     * view, on the UI thread.
     */
    private void cascadeRootNode(int rootViewTag, ShadowNode rootNode, boolean needLayout, boolean isPositionModify) {
        final UIManagerIdHolder idHolder = (UIManagerIdHolder) reactContext.getUIImplementation();
        final String cssKey = idHolder.getCssKey();
        // Without a CSS key the cascade cannot run, so the style already stored on the node stays
        // unapplied until a later cascade.
        if (cssKey == null) {
            ErrorReporter.error("WXS", null, "[cascadeRootNode] cssKey: null! ");
            return;
        }
        // CSS text is supplied through a callback, so the native parser requests it only when it
        // needs the content.
        CSSParserNative.CSSParserCallback callback = new CSSParserNative.CSSParserCallback() {
            @Override
            public String getCss() {
                return idHolder.getCssContent();
            }
        };
        long rootId = rootNode.getNativeId();
        // The returned bytes are decoded by CssResult into entries keyed by node id, each holding
        // the property JSON for that node.
        byte[] result = CSSParserNative.cascade(cssKey, rootId, callback, needLayout, CssFileSupplier.create(reactContext.getRuntimeDelegate()), SharedCssSupplier.getInstance());
        CssResult cssResult = new CssResult(result);
        if (cssResult.getCount() != 0) {
            try {
                for (Map.Entry<Integer, JSONObject> entry : cssResult.getEntries()) {
                    Integer nodeId = entry.getKey();
                    JSONObject prop = entry.getValue();
                    ShadowNode node = idHolder.getShadowNodeRegistry().getNode(nodeId);
                    if (node == null) {
                        ErrorReporter.info("WXS", "node is null when cascadeSync");
                        continue;
                    }
                    // Entries without a "needLayout" key count as 0 and take the direct property
                    // path below.
                    int retNeedLayout = 0;
                    if (prop.has("needLayout")) {
                        retNeedLayout = prop.optInt("needLayout");
                    }
                    MSCReadableMap propMap = new MSCReadableMap(prop);
                    if (retNeedLayout == 1) {
                        if (needLayout) {
                            // Only applies when the caller asked for layout. Scanning the keys
                            // separates visual-only results, which can be set on the view at once,
                            // from results that change size or position and must travel with the
                            // layout update.
                            boolean hasLayoutStyle = false;
                            Iterator<String> it = prop.keys();
                            while (it.hasNext()) {
                                String key = it.next();
                                if (layoutStyleKeys.contains(key)) {
                                    hasLayoutStyle = true;
                                    break;
                                }
                            }
                            // No layout keys: the properties are set on the view now and the
                            // layout update carries null props. With position modify, the scroll
                            // controller gets the props and the update is applied on the native
                            // modules thread; otherwise the update is queued.
                            if (!hasLayoutStyle) {
                                idHolder.getOperationsQueue().getNativeViewHierarchyManager().updateProperties(nodeId, node.getViewClass(), new StylesDiffMap(propMap));
                                WxsLayoutUpdate layoutUpdate = new WxsLayoutUpdate(rootViewTag, nodeId, node.getViewClass(), null);
                                if (isPositionModify) {
                                    updateScrollController(nodeId, propMap);
                                    applyCascadeUpdate(layoutUpdate);
                                } else {
                                    idHolder.addLayoutUpdate(layoutUpdate);
                                }
                            } else {   // 因为包含了布局样式，需要走非能效作为组件被布局
                                WxsLayoutUpdate layoutUpdate = new WxsLayoutUpdate(rootViewTag, nodeId, node.getViewClass(), propMap);
                                if (isPositionModify) {
                                    applyCascadeUpdate(layoutUpdate);
                                } else {
                                    /// 记录需要布局的node, 让layout生效
                                    idHolder.addLayoutUpdate(layoutUpdate);
                                }
                            }
                        } else {
                            // The caller did not request layout, so a layout-flagged entry is
                            // always queued with its properties, whatever isPositionModify says.
                            WxsLayoutUpdate layoutUpdate = new WxsLayoutUpdate(rootViewTag, nodeId, node.getViewClass(), propMap);
                            idHolder.addLayoutUpdate(layoutUpdate);
                        }
                    } else {
                        // Visual-only results are set on the view immediately when already on the
                        // UI thread. From any other thread they are wrapped in a UIBlock that runs
                        // later through the UIManagerModule, reading node and propMap as captured
                        // here.
                        if (UiThreadUtil.isOnUiThread()) {
                            idHolder.getOperationsQueue().getNativeViewHierarchyManager().updateProperties(nodeId, node.getViewClass(), new StylesDiffMap(propMap));
                            if (isPositionModify) {
                                updateScrollController(nodeId, propMap);
                            }
                        } else {
                            reactContext.getUIManagerModule().addUIBlock(new UIBlock() {
                                @Override
                                public void execute(NativeViewHierarchyManager viewHierarchyManager) {
                                    viewHierarchyManager.updateProperties(nodeId, node.getViewClass(), new StylesDiffMap(propMap));
                                    if (isPositionModify) {
                                        updateScrollController(nodeId, propMap);
                                    }
                                }
                            });
                        }
                    }
                }
            } catch (Throwable e) {
                // A failure stops the remaining entries, while entries handled before it keep
                // their updates.
                ErrorReporter.error("WXS", null, "cascade error : cascade exception ", e.getMessage());
            }
        }
    }

    /**
     * Runs the scroll controller lookup and applyLayoutUpdate on the native modules queue thread,
     * inline if already there and posted otherwise. If no controller owns the view, the update is
     * dropped.
     */
    private void applyCascadeUpdate(final WxsLayoutUpdate layoutUpdate) {
        final int viewId = layoutUpdate.reactTag;
        if (reactContext.isOnNativeModulesQueueThread()) {
            MSCCustomScrollController scrollController = scrollManager.findControllerForView(viewId);
            if(scrollController != null) {
                scrollController.applyLayoutUpdate(true, layoutUpdate);
            }
        } else {
            reactContext.runOnNativeModulesQueueThread(new Runnable() {
                @Override
                public void run() {
                    MSCCustomScrollController scrollController = scrollManager.findControllerForView(viewId);
                    if(scrollController != null) {
                        scrollController.applyLayoutUpdate(true, layoutUpdate);
                    }
                }
            });
        }
    }

    /**
     * Same threading rule as applyCascadeUpdate, pushing the cascaded props to the scroll
     * controller that holds the item; with no controller nothing happens.
     */
    private void updateScrollController(final int viewId, final MSCReadableMap props) {
        if (reactContext.isOnNativeModulesQueueThread()) {
            MSCCustomScrollController scrollController = scrollManager.findControllerForView(viewId);
            if (scrollController != null) {
                scrollController.updateItemProps(viewId, props);
            }
        } else {
            reactContext.runOnNativeModulesQueueThread(new Runnable() {
                @Override
                public void run() {
                    MSCCustomScrollController scrollController = scrollManager.findControllerForView(viewId);
                    if (scrollController != null) {
                        scrollController.updateItemProps(viewId, props);
                    }
                }
            });
        }
    }

    /**
     * 在View树中递归查找wxs id与#id选择器匹配的viewId, 找不到返回-1
     */
    private int findViewIdBySelector(View view, String selector) {
        // Preorder depth-first search: the view itself is tested before its children, and the
        // first positive match is returned up the recursion. Example: selector "#box" matches a
        // view with a positive id whose wxs_id tag is "box". Views with id 0 or below are never
        // matched themselves, but their children are still searched.
        int viewId = view.getId();
        if (viewId > 0) {
            Object id = view.getTag(R.id.wxs_id);
            if (selector.equals("#" + id)) {
                return viewId;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); ++i) {
                int viewId2 = findViewIdBySelector(vg.getChildAt(i), selector);
                if (viewId2 > 0) {
                    return viewId2;
                }
            }
        }
        return -1;
    }

    /**
     * 添加事件监听, 处理事件的分发
     */
    private void registerEventListener() {
        // Both bindBlinkManager and initWxsInstance call this, so the flag keeps the listener to
        // one per controller. The listener feeds every dispatched UI event into dispatchEventInner
        // and ignores its return value.
        if (eventListenerRegistered) return;
        eventListenerRegistered = true;
        reactContext.getUIImplementation().getEventDispatcher().addListener(new EventListener2() {
            @Override
            public void onEventDispatch(UIEvent event) {
                dispatchEventInner(event);
            }
        });
    }

    /**
     * 初始化wxs脚本执行上下文
     */
    private void initWxsInstance() {
        // Runs once. It prefers the wxs-thread JS instance; if that is not there, it registers
        // envReadyCallback, which later uses the main-thread instance, and events until then queue
        // in pendingTasks.
        if (initialized) return;
        initialized = true;
        registerEventListener();
        jsInstance = reactContext.getRuntimeDelegate().getWxsThreadJSInstance();
        if (jsInstance == null) {
            reactContext.getRuntimeDelegate().reportMessage("WXS mJsInstance is null");
            reactContext.getRuntimeDelegate().registerOnWxsEnvReadyCallback(envReadyCallback);
        }
    }

    /**
     * 记录带有wxsProps的View信息
     */
    public void createWxsView(int viewId, String moduleName, int rootViewId, ReadableMap props) {
        // Cheap checks run on the caller's thread, then recording happens on the UI thread where
        // viewInfos is read. Recording a viewId again replaces the earlier entry, resetting
        // ownerViewId and cssIs.
        if (!wxsEnabled) {
            return;
        }
        if (isDestroyed()) {
            ErrorReporter.warn("WXS", "wxs is destroy when createView");
            return;
        }
        // Views without wxsProps are not recorded and do not trigger initialization.
        if (!props.hasKey("wxsProps")) return;
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The cast expects props to be an MSCReadableMap; its raw JSON gives the nested
                // wxsProps and dataset objects directly.
                JSONObject wxsViewJSON = ((MSCReadableMap) props).getRealData();
                WxsViewInfo wxsViewInfo = new WxsViewInfo();
                JSONObject wxsObject = wxsViewJSON.optJSONObject("wxsProps");
                // A wxsProps value that is not a JSON object is skipped entirely, so
                // initialization is still deferred.
                if (wxsObject == null) return;
                initWxsInstance();
                wxsViewInfo.viewId = viewId;
                wxsViewInfo.moduleName = moduleName;
                wxsViewInfo.rootViewId = rootViewId;
                wxsViewInfo.wxsProps = wxsObject;
                wxsViewInfo.dataset = wxsViewJSON.optJSONObject("dataset");
                wxsViewInfo.funcPath = wxsViewJSON.optString("wxsFuncPath");
                // optString gives "" when wxsFuncPath is absent, and sendEventToJs treats an empty
                // funcPath as unset.
                viewInfos.put(viewId, wxsViewInfo);
            }
        });
    }

    /**
     * Links a recorded view to its owner using "ownerMscTag" and caches the owner view's cssIs
     * when that tag is a string. Runs on the UI thread and ignores views that are not in viewInfos
     * at that moment.
     */
    public void updateOwnerTag(int viewId, String moduleName, ReadableMap props) {
        if (!wxsEnabled) {
            return;
        }
        if (isDestroyed()) {
            ErrorReporter.warn("WXS", "wxs is destroy when createView");
            return;
        }
        if (!props.hasKey("ownerMscTag")) {
            return;
        }
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (viewInfos.indexOfKey(viewId) >= 0) {
                    WxsViewInfo viewInfo = viewInfos.get(viewId);
                    viewInfo.ownerViewId = props.getInt("ownerMscTag");
                    View view = reactContext.getUIImplementation().resolveView(viewInfo.ownerViewId);
                    // If the owner view is not resolved yet, cssIs keeps its old value and
                    // sendEventToJs looks it up again on demand.
                    if (view != null && view.getTag(R.id.wxs_css_is) instanceof String) {
                        viewInfo.cssIs = (String)view.getTag(R.id.wxs_css_is);
                    }
                }
            }
        });
    }

    /**
     * Entry for custom events raised from script. It wraps the arguments in a WxsEvent and returns
     * the tag chosen by collectEventTargets, or -1 on the Blink path, off the UI thread, or on
     * failure.
     */
    public int dispatchEvent(int targetTag, int currentTag, String type, JSONObject eventObject, boolean bubbles, boolean composed) {
        WxsEvent wxsEvent = new WxsEvent(targetTag);
        wxsEvent.setTargetTag(currentTag).setEventName(type).setEventData(eventObject).setBubbles(bubbles).setCancelable(composed);
        return dispatchEventInner(wxsEvent);
    }

    /**
     * Walks from the target up through parents while the event bubbles, or checks only the target
     * when it does not, collecting tags whose wxsProps handle the event. The last list element is
     * a return value, not a target. Example: target 10, parent 20, grandparent 30 with
     * componentPath "pages/x". At 20 the cssRootTag becomes 30; a non-composed walk stops on
     * reaching 30, returning 30 without checking it.
     */
    private ArrayList<Integer> collectEventTargets(ShadowNode targetNode, WxsEvent wxsEvent) {
        ArrayList<Integer> targets = new ArrayList<Integer>();
        ShadowNode cur = targetNode;
        int cssRootTag = -1;
        while (cur != null) {
            ShadowNode parent = cur.getParent();
            // The css root is recorded from the parent of a node other than the target, so it is
            // at least the target's grandparent, and only the first one found counts.
            if (cssRootTag <= 0
                && cur != targetNode
                && parent != null
                && parent.getComponentPath() != null
                && parent.getComponentPath().contains("/")) {
                // 有css的根节点
                cssRootTag = parent.getReactTag();
            }
            // Non-composed events cannot cross into or past the css root; composed ones keep
            // climbing to the tree top.
            if (!wxsEvent.isComposed() && cur.getReactTag() == cssRootTag) {
                break;
            }
            if (viewInfos.indexOfKey(cur.getReactTag()) >= 0) {
                WxsViewInfo wxsViewInfo = viewInfos.get(cur.getReactTag());
                if (wxsViewInfo != null && wxsViewInfo.wxsProps != null
                        && wxsViewInfo.wxsProps.has(wxsEvent.getEventName())) {  // 当前节点存在观察者
                    targets.add(cur.getReactTag());
                }
            }
            if (wxsEvent.isBubbles()) {
                cur = cur.getParent();
            } else {
                cur = null;
            }
        }
        // A -1 entry is ignored by the dispatch loop, which skips ids of 0 or below.
        if (targets.isEmpty()) {
            targets.add(-1);
        }
        final ShadowNodeRegistry rootNodes = reactContext.getUIImplementation().getShadowNodeRegistry();
        // Defaults to 1 when no root node is registered.
        int rootViewTag = 1;
        if (rootNodes != null && rootNodes.getRootNodeCount() > 0) {
            rootViewTag = rootNodes.getRootTag(0);
        }
        // The return value is the css root tag when the event's view is the page root or a css
        // root was found, which can be -1 at the page root; otherwise it is the page root tag.
        if (wxsEvent.getViewTag() == rootViewTag || cssRootTag > 0) { // 根节点 或者 css根节点上的事件
            targets.add(cssRootTag);
        } else {
            targets.add(rootViewTag);
        }
        return targets;
    }

    /**
     * Converts the event into a parameter map for the Blink manager. Only touch events carry
     * touches and count as bubble events, and isComposed is always true; any failure is logged and
     * the event is dropped.
     */
    private void dispatchEventToBlink(UIEvent event) {
        try {
            boolean isBubbleEvent = event instanceof TouchEvent2;
            Map<String, Object> params = new HashMap<>();
            params.put("isBubbleEvent", isBubbleEvent);
            params.put("isComposed", true);
            if (event instanceof TouchEvent2) {
                TouchEvent2 touchEvent = (TouchEvent2) event;
                params.put("touches", touchEvent.getTouches().toArrayList());
            }
            params.put("eventData", event.getEventData().toHashMap());
            reactContext.getBlinkNodeManager().triggerWxsEvent(
                    event.getEventName(),
                    event.getViewTag(),
                    params);
        } catch (Throwable e) {
            ErrorReporter.error("WXS", null, "dispatchEventToBlink error", e.getMessage());
        }
    }

    /**
     * Handles the Blink path first. Otherwise it works only on the UI thread, where viewInfos
     * lives. Touch events climb native view parents to a bound view, custom WxsEvents use the
     * shadow-node walk and dispatch to all collected handlers, and any other event goes only to
     * its own target view.
     */
    private int dispatchEventInner(UIEvent event) {
        if (blinkEnabled) {
            dispatchEventToBlink(event);
            return -1;
        }

        if (!UiThreadUtil.isOnUiThread()) return -1;
        int targetTag = event.getViewTag();

        // Touch events are delivered to one view only: the nearest bound ancestor, or the target
        // itself.
        if (event instanceof TouchEvent2) {
            // 从目标View开始向上查找绑定了wxs的View, 分发给第一个匹配的View
            View targetView = reactContext.getUIImplementation().resolveView(targetTag);
            View eventTarget = targetView;
            // The climb ends when the parent is not a View; if the target view cannot be resolved,
            // the loop does not run at all.
            while (eventTarget != null) {
                if (viewInfos.indexOfKey(eventTarget.getId()) >= 0) {
                    // Without the page switch the first bound ancestor ends the climb even if it
                    // lacks this handler, and dispatchEventToView then drops the event. Example:
                    // child bound for "touchend", parent for "touchstart"; a touchstart on the
                    // child reaches the parent only when pageConfigEnabled is true.
                    if (!pageConfigEnabled) {
                        dispatchEventToView(eventTarget.getId(), event);
                        return -1;
                    } else {
                        WxsViewInfo viewInfo = viewInfos.get(eventTarget.getId());
                        if (viewInfo != null && viewInfo.wxsProps != null && viewInfo.wxsProps.has(event.getEventName())) {
                            dispatchEventToView(eventTarget.getId(), event);
                            return -1;
                        }
                    }
                }

                if (eventTarget.getParent() instanceof View) {
                    eventTarget = (View) eventTarget.getParent();
                } else {  // Root
                    return -1;
                }
            }
        } else if (event instanceof WxsEvent && reactContext != null) {  // WXS扩展事件
            try {
                ArrayList<Integer> targets = collectEventTargets(
                        WxsWrappedShadowNode.create(event.getViewTag(), reactContext),
                        (WxsEvent) event);
                // 触发事件
                for (int i = 0; i < targets.size() - 1; ++i) {
                    // All elements except the last are dispatch targets, because the last one is
                    // reserved as the return value.
                    int targetId = targets.get(i);
                    if (targetId > 0) {
                        dispatchEventToView(targetId, event);
                    }
                }

                if (targets.size() > 0) {
                    return targets.get(targets.size() - 1); // 最后一个元素为返回的target
                }
            } catch (Exception e) {
                ErrorReporter.error("WXS", null, "onEventDispatchInner deadlock fix error", e);
            }
        } else if (viewInfos.indexOfKey(targetTag) >= 0) {
            // Events other than touch and WxsEvent are delivered only when their own target view
            // is recorded, without any bubbling.
            dispatchEventToView(targetTag, event);
        }
        return -1;
    }

    /**
     * Drops the event unless the recorded view has a handler for this exact event name. With no JS
     * instance yet, the send is queued and reads the jsInstance field when replayed, so it uses
     * whichever instance envReadyCallback installed.
     */
    private void dispatchEventToView(final int viewId, final UIEvent event) {
        final WxsViewInfo viewInfo = viewInfos.get(viewId);
        if (viewInfo == null || viewInfo.wxsProps == null || !viewInfo.wxsProps.has(event.getEventName())) {
            return;
        }
        if (jsInstance != null) {
            sendEventToJs(jsInstance, viewInfo, event);
        } else {
            pendingTasks.add(new Runnable() {
                @Override
                public void run() {
                    sendEventToJs(jsInstance, viewInfo, event);
                }
            });
        }
    }

    /**
     * Builds the execWxsEvent payload with the handler name, page data, view ids, touches and
     * event data, and invokes the bridge. A JSONException is printed and the partly built payload
     * is still sent.
     */
    private void sendEventToJs(JSInstance jsInstance, final WxsViewInfo viewInfo, final UIEvent event) {
        String callback = viewInfo.wxsProps.optString(event.getEventName());
        JSONArray jsonArray = new JSONArray();
        jsonArray.put("WxsEmitter");
        jsonArray.put("execWxsEvent");
        JSONObject callbackJSON = new JSONObject();
        try {
            String pagePath = PathUtils.normalizePath(reactContext.getRuntimeDelegate().getPagePath());
            callbackJSON.put("eventName", event.getEventName());
            callbackJSON.put("eventFunc", callback);
            callbackJSON.put("pageId", reactContext.getRuntimeDelegate().getPageId());
            callbackJSON.put("pagePath", pagePath);
            // funcPath comes from the view's own wxsFuncPath if set, else the page path when the
            // owner is the root view, else the owner's cssIs.
            if (!TextUtils.isEmpty(viewInfo.funcPath)) {
                callbackJSON.put("funcPath", viewInfo.funcPath);
            } else if (viewInfo.ownerViewId == viewInfo.rootViewId) {
                // Example: rootViewId 1 and ownerViewId 1 means the handler belongs to the page,
                // so the normalized page path is sent.
                callbackJSON.put("funcPath", pagePath);
            } else {
                // The lookup result is cached in viewInfo. If it is still null, JSONObject.put
                // with a null value leaves funcPath out of the payload.
                if (viewInfo.cssIs == null) {
                    viewInfo.cssIs = getCssIs(viewInfo);
                }
                callbackJSON.put("funcPath", viewInfo.cssIs);
            }
            callbackJSON.put("viewId", viewInfo.viewId);
            callbackJSON.put("ownerViewId", viewInfo.ownerViewId);
            if (event instanceof TouchEvent2) {
                TouchEvent2 touchEvent = (TouchEvent2) event;
                callbackJSON.put("touches", ((MSCWritableArray) touchEvent.getTouches()).getRealData());
            }
            // The casts expect MSCReadableMap event data and, for touches, MSCWritableArray; other
            // types throw ClassCastException, which the JSONException catch does not handle.
            callbackJSON.put("eventData", ((MSCReadableMap) event.getEventData()).getRealData());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArray.put(callbackJSON.toString());
        jsInstance.executeJSFunction("WxsJSBridge", "invoke", jsonArray.toString());
    }

    /**
     * Sends a prop-change report to the script side's prop observer. It is skipped when the page
     * feature check fails, and sent to Blink when bound. Otherwise it runs on the UI thread to add
     * propFunc, funcPath and ownerViewId to reportJson, which is changed in place, and then sends
     * it now or queues it.
     */
    public void notifyPropChange(final JSONObject reportJson) {
        // With a null reactContext the feature gate is skipped and the report continues.
        if (reactContext != null && !MSCRenderPageConfig.evaluateFeature(reactContext, false, PageConfigValidator.getInstance())) {
            ErrorReporter.warn("wxs change prop observer is disabled", reportJson);
            return;
        }
        if (blinkEnabled) {
            try {
                int viewId = reportJson.optInt("viewId");
                String changedProp = reportJson.optString("changedProp");
                reactContext.getBlinkNodeManager().triggerWxsPropChangeEvent(
                        changedProp,
                        viewId,
                        ConversionUtil.convertJSONToMap(reportJson));
            } catch (Throwable e) {
                ErrorReporter.error("WXS", null, "blink fail to add params to change:prop observer", e.getMessage());
            }
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                JSONArray jsonArray = new JSONArray();
                try {
                    int viewId = reportJson.optInt("viewId");
                    String changedProp = reportJson.optString("changedProp");
                    // A view that is not recorded still gets its report sent, only without the
                    // extra fields.
                    WxsViewInfo viewInfo = viewInfos.get(viewId);
                    boolean isSpotLightWxsEnabled = MSCRenderPageConfig.evaluateFeature(reactContext, false, PageConfigChecker.getInstance());
                    if (viewInfo != null && viewInfo.wxsProps != null) {
                        // Example: changedProp "value" looks up the handler under the key
                        // "change:value"; an empty result adds no propFunc.
                        String propFunc = viewInfo.wxsProps.optString((String) TextUtils.concat("change:", changedProp));
                        if (!TextUtils.isEmpty(propFunc)) {
                            reportJson.put("propFunc", propFunc);
                        }
                        String funcPath = viewInfo.funcPath;
                        if (!TextUtils.isEmpty(funcPath)) {
                            reportJson.put("funcPath", funcPath);
                        }
                        // If the report has no ownerViewId and the spotlight feature is on, the
                        // recorded owner is used; otherwise the report's own value, 0 when absent.
                        // Example: no ownerViewId, feature on, recorded owner 12, so 12 is added;
                        // with the feature off, nothing is added.
                        Integer ownerViewId = !reportJson.has("ownerViewId") && isSpotLightWxsEnabled ? viewInfo.ownerViewId : reportJson.optInt("ownerViewId");
                        if (ownerViewId > 0) {
                            reportJson.put("ownerViewId", ownerViewId);
                        }
                    }
                    jsonArray.put("WxsEmitter");
                    jsonArray.put("execWxsPropObserver");
                    jsonArray.put(reportJson.toString());
                    // Same queueing as events: without an instance the invoke waits in
                    // pendingTasks and reads jsInstance when replayed.
                    if (jsInstance != null) {
                        jsInstance.executeJSFunction("WxsJSBridge", "invoke", jsonArray.toString());
                    } else {
                        pendingTasks.add(new Runnable() {
                            @Override
                            public void run() {
                                jsInstance.executeJSFunction("WxsJSBridge", "invoke", jsonArray.toString());
                            }
                        });
                    }
                } catch (Exception e) {
                    ErrorReporter.info("fail to add params to change:prop observer", e);
                }
            }
        };
        if (UiThreadUtil.isOnUiThread()) {
            runnable.run();
            return;
        }
        // Off the UI thread with no context, the report is dropped.
        if (reactContext != null) {
            reactContext.runOnUiQueueThread(runnable);
        }
    }

    /**
     * Reads the owner view's wxs_css_is tag; returns null when viewInfo is null, the owner view is
     * not resolved, or the tag is not a String.
     */
    private String getCssIs(WxsViewInfo viewInfo) {
        if (viewInfo == null) {
            return null;
        } else {
            View view = reactContext.getUIImplementation().resolveView(viewInfo.ownerViewId);
            if (view != null && view.getTag(R.id.wxs_css_is) instanceof String) {
                return (String)view.getTag(R.id.wxs_css_is);
            }
        }
        return null;
    }

    /**
     * Computes the page-render flag once from page config using pageId, appId and pagePath, then
     * caches it. While the runtime delegate is null it returns false and tries again on the next
     * call.
     */
    private boolean isPageRenderEnabled() {
        if (pageRenderEnabled == null) {
            IRuntimeDelegate runtimeDelegate = reactContext.getRuntimeDelegate();
            if (runtimeDelegate != null) {

                pageRenderEnabled = MSCRenderPageConfig.isTriggerFFPEnabled(
                        runtimeDelegate.getPageId(),
                        runtimeDelegate.getAppId(),
                        runtimeDelegate.getPagePath()
                );
            }
        }
        return pageRenderEnabled != null && pageRenderEnabled;
    }
}

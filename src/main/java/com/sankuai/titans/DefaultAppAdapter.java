/*
 * Assembles the app's web-container setup. The constructor builds ordered lists of top and tail
 * plugins and a map of business plugins, mixing fixed built-ins, optional debug plugins and
 * plugins supplied by the subclass. It also builds a service manager whose cookie service comes
 * from the subclass. getAppTitansPlugin later hands out these collections, dropping any plugin
 * whose TitansPlugin annotation name is in the config blacklist at call time. canWebViewDownload
 * checks a URL's host against a configured domain whitelist, and one static entity describes the
 * default dynamic title bar.
 */
package com.sankuai.titans;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.sankuai.titans.adapter.base.TitansServiceManager;
import com.sankuai.titans.adapter.base.observers.jsinject.JsInjectPlugin;
import com.sankuai.titans.adapter.base.observers.localId.LocalIdPlugin;
import com.sankuai.titans.adapter.base.observers.tail.BaseTailPlugin;
import com.sankuai.titans.adapter.base.observers.top.BaseTopPlugin;
import com.sankuai.titans.base.titlebar.BaseTitleBar;
import com.sankuai.titans.base.webkit.WebKitWebView;
import com.sankuai.titans.config.Config;
import com.sankuai.titans.config.ConfigManager;
import com.sankuai.titans.config.DebugSelector;
import com.sankuai.titans.debug.adapter.TitansDebugManager;
import com.sankuai.titans.debug.adapter.plugin.ITitansDebugPlugin;
import com.sankuai.titans.debug.adapter.plugin.ITitansDebugPluginConfig;
import com.sankuai.titans.debug.adapter.plugin.JsInjectEntity;
import com.sankuai.titans.protocol.adaptor.IAppTitansInfo;
import com.sankuai.titans.protocol.adaptor.IAppTitansPlugin;
import com.sankuai.titans.protocol.adaptor.ITitansAppAdaptor;
import com.sankuai.titans.protocol.lifecycle.ITitansPlugin;
import com.sankuai.titans.protocol.lifecycle.annotation.TitansPlugin;
import com.sankuai.titans.protocol.services.ICookieService;
import com.sankuai.titans.protocol.services.IServiceManager;
import com.sankuai.titans.protocol.webcompat.IWebView;
import com.sankuai.titans.protocol.webcompat.elements.DynamicTitleBarElementEntity;
import com.sankuai.titans.protocol.webcompat.elements.DynamicTitleBarEntity;
import com.sankuai.titans.protocol.webcompat.elements.ITitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 开放平台框架相关适配项
 */
public abstract class DefaultAppAdapter implements ITitansAppAdaptor {

    /**
     * Top plugins in run order: four built-ins, then any debug plugins, then the subclass's app
     * plugins. The list is filled once in the constructor.
     */
    private List<ITitansPlugin> mTopPlugins;
    private List<ITitansPlugin> mTailPlugins;
    /**
     * Keyed by whatever keys the subclass chose; it is null if getBusinessPlugins(Context) returns
     * null.
     */
    private Map<String, ITitansPlugin> mBusinessPlugins;
    private IServiceManager mTitansServiceManager;
    private Context mApplicationContext;
    /**
     * One static instance shared by every adapter and returned directly by getDynamicTitleBar, so
     * a change made through that getter is seen everywhere.
     */
    private static final DynamicTitleBarEntity sDynamicTitleBarEntity = new DynamicTitleBarEntity();
    static {
        sDynamicTitleBarEntity.setHeight(48);
        sDynamicTitleBarEntity.setBorderWidth(0);
        // 左侧有返回按钮按钮
        DynamicTitleBarElementEntity leftElement = new DynamicTitleBarElementEntity();
        // Left slot is a back image that triggers the back action and takes 0.15 of the bar width.
        leftElement.setName("LL");
        leftElement.setType("image");
        leftElement.setContent("H5_Back");
        leftElement.setAction("back");
        leftElement.setWidth(0.15);
        leftElement.setPaddingTop(12);
        leftElement.setPaddingBottom(12);
        // 标题
        DynamicTitleBarElementEntity titleElement = new DynamicTitleBarElementEntity();
        titleElement.setName("main");
        titleElement.setType("text");
        // The only element marked primary; its text is centred between the two side slots, each
        // 0.15 wide.
        titleElement.setPrimary(true);
        titleElement.setContent("星桥");
        titleElement.setTextAlign("center");
        titleElement.setFontSize(18);
        titleElement.setFontColor("#222222");
        // 右侧有more按钮
        DynamicTitleBarElementEntity rightElement = new DynamicTitleBarElementEntity();
        // The right slot copies the left slot's width and padding, but has empty image content and
        // the more action.
        rightElement.setName("RR");
        rightElement.setType("image");
        rightElement.setContent("");
        rightElement.setAction("more");
        rightElement.setWidth(0.15);
        rightElement.setPaddingTop(12);
        rightElement.setPaddingBottom(12);
        // 将侧有返回按钮按钮、标题、右侧有more按钮组合
        sDynamicTitleBarEntity.setElements(new DynamicTitleBarElementEntity[]{leftElement, titleElement, rightElement});
    }

    /**
     * getAppPlugins, getBusinessPlugins and getAppInfo are called while this base constructor
     * runs. Subclass overrides therefore execute before the subclass's own field initialisers and
     * constructor body, and must not rely on them.
     */
    public DefaultAppAdapter(Context context) {
        // Set first because the service manager and its cookie-service override below both use the
        // application context.
        mApplicationContext = context.getApplicationContext();
        TitansConfigPlugin titansConfigPlugin = new TitansConfigPlugin();
        BaseTopPlugin baseTopPlugin = new BaseTopPlugin();
        JsInjectPlugin jsPlugin = new JsInjectPlugin();
        LocalIdPlugin localIdPlugin = new LocalIdPlugin();
        mTopPlugins = new ArrayList<>();
        mTopPlugins.add(titansConfigPlugin);
        mTopPlugins.add(baseTopPlugin);
        mTopPlugins.add(jsPlugin);
        mTopPlugins.add(localIdPlugin);
        // Debug plugins are added only when a debug plugin provider exists. They sit after the
        // built-ins and before the app plugins.
        ITitansDebugPlugin debugPlugin = TitansDebugManager.getTitansDebugPlugin();
        if (debugPlugin != null) {
            // Each method of this config forwards to the adapter's hooks or reads the current
            // config, so its answer reflects state at call time, not at construction.
            List<ITitansPlugin> debugTransPlugins = debugPlugin.getDebugPlugin(new ITitansDebugPluginConfig() {
                @Override
                public String getProxyUrl() {
                    return DefaultAppAdapter.this.getDebugProxyUrl();
                }

                @Override
                public List<JsInjectEntity> getDebugInjectList() {
                    // An absent or empty selector list yields null rather than an empty list. Null
                    // entries are skipped, so three selectors with one null give two entities.
                    List<DebugSelector> debugSelectors = ConfigManager.getConfig().inject.debugJsInjectList;
                    if (debugSelectors == null || debugSelectors.size() == 0) {
                        return null;
                    }
                    JsInjectEntity injectEntity;
                    List<JsInjectEntity> list = new ArrayList<>();
                    for (DebugSelector entity : debugSelectors) {
                        if (entity == null) {
                            continue;
                        }
                        injectEntity = new JsInjectEntity();
                        injectEntity.label = entity.label;
                        injectEntity.labelId = entity.labelId;
                        injectEntity.script = entity.script;
                        list.add(injectEntity);
                    }
                    return list;
                }

                @Override
                public boolean bitmapMonitorEnable() {
                    IAppTitansInfo info = DefaultAppAdapter.this.getAppInfo();
                    // Bitmap monitoring is on only when app info exists and reports debug mode.
                    return info != null && info.isDebugMode();
                }

                @Override
                public String getUUID() {
                    return DefaultAppAdapter.this.UUID();
                }
            });
            mTopPlugins.addAll(debugTransPlugins);
        }
        // App plugins go last, after every built-in and debug plugin.
        mTopPlugins.addAll(getAppPlugins(context));

        BaseTailPlugin baseTailPlugin = new BaseTailPlugin();
        // The tail list holds only the base tail plugin; no subclass hook adds to it.
        mTailPlugins = new ArrayList<>();
        mTailPlugins.add(baseTailPlugin);

        mBusinessPlugins = getBusinessPlugins(context);

        IAppTitansInfo appInfo = getAppInfo();
        // Missing app info counts as non-debug.
        boolean isDebug = appInfo != null && appInfo.isDebugMode();
        mTitansServiceManager = new TitansServiceManager(mApplicationContext, isDebug) {
            @Override
            public ICookieService getCookieService() {
                // Delegates on every call, so the subclass decides whether the cookie service is
                // created fresh or reused.
                return getAppCookieService(DefaultAppAdapter.this.mApplicationContext);
            }
        };
    }

    @Override
    public IWebView getIWebView(Context context, String uuid) {
        // Returns a new WebView on each call; uuid is not used.
        return new WebKitWebView(context);
    }

    @Override
    public boolean canWebViewDownload(String downloadUrl) {
        Config config = ConfigManager.getConfig();
        List<String> white;
        // A missing config, deploy section or whitelist becomes an empty list, so every URL is
        // rejected.
        if(config != null && config.deploy != null && config.deploy.white != null){
            white = config.deploy.white;
        }else {
            white = Collections.emptyList();
        }
        if (TextUtils.isEmpty(downloadUrl)) {
            return false;
        }
        // URLs with no parsable host, such as a bare path, are rejected.
        String host = Uri.parse(downloadUrl).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // Both sides are lower-cased with the root locale, so matching ignores case whatever the
        // device language.
        host = host.toLowerCase(Locale.ROOT);
        for (String each : white) {
            if (TextUtils.isEmpty(each)) {
                continue;
            }
            String domain = each.toLowerCase(Locale.ROOT);
            // An entry matches its exact host or any subdomain. For entry b.c, host x.b.c passes
            // through the suffix .b.c, while host ab.c fails because the suffix must start with a
            // dot. An entry written as .b.c matches only subdomains, since host b.c neither equals
            // .b.c nor ends with it.
            if (host.equals(domain)
                    || host.endsWith(domain.startsWith(".") ? domain : "." + domain)) {
                return true;
            }
        }

        return false;
    }

    @NonNull
    @Override
    public IServiceManager getServiceManager() {
        return mTitansServiceManager;
    }

    @Override
    public ITitleBar getTitleBar(Context context) {
        return new BaseTitleBar(context);
    }

    @Override
    public IAppTitansPlugin getAppTitansPlugin() {
        // Returns a fresh wrapper on each call. Each getter reads the blacklist again, so config
        // changes apply on the next call without rebuilding the stored collections.
        return new IAppTitansPlugin() {
            @NonNull
            @Override
            public List<ITitansPlugin> getTopPlugins() {
                // 过滤掉配置黑名单中的插件
                List<String> blackList = ConfigManager.getConfig().plugin.getBlackList();
                if(blackList == null || blackList.size() == 0){
                    // With no blacklist, the stored list itself is returned, not a copy.
                    return mTopPlugins;
                }
                List<ITitansPlugin> result = new ArrayList<>();
                for(ITitansPlugin item : mTopPlugins){
                    TitansPlugin annotation = item.getClass().getAnnotation(TitansPlugin.class);
                    // Plugins are matched by their TitansPlugin annotation name, not their class
                    // name. Kept plugins stay in their original order.
                    if(!blackList.contains(annotation.name())){
                        result.add(item);
                    }
                }
                return result;
            }

            @Override
            public Map<String, ITitansPlugin> getBusinessPlugins() {
                List<String> blackList = ConfigManager.getConfig().plugin.getBlackList();

                if (blackList == null || blackList.size() == 0 || mBusinessPlugins == null) {
                    // A null business map, or no blacklist, returns the stored map unchanged.
                    return mBusinessPlugins;
                }

                // The filtered copy keeps the original keys but is a HashMap, so any iteration
                // order of the stored map is lost.
                Map<String, ITitansPlugin> result = new HashMap<>();
                for(Map.Entry<String, ITitansPlugin> item : mBusinessPlugins.entrySet()){
                    TitansPlugin annotation = item.getValue().getClass().getAnnotation(TitansPlugin.class);
                    if(!blackList.contains(annotation.name())){
                        result.put(item.getKey(), item.getValue());
                    }
                }
                return result;
            }

            @NonNull
            @Override
            public List<ITitansPlugin> getTailPlugins() {
                List<String> blackList = ConfigManager.getConfig().plugin.getBlackList();
                if(blackList == null || blackList.size() == 0){
                    return mTailPlugins;
                }
                List<ITitansPlugin> result = new ArrayList<>();
                for(ITitansPlugin item : mTailPlugins){
                    TitansPlugin annotation = item.getClass().getAnnotation(TitansPlugin.class);
                    if(!blackList.contains(annotation.name())){
                        result.add(item);
                    }
                }
                return result;
            }
        };
    }

    @Override
    public DynamicTitleBarEntity getDynamicTitleBar() {
        return sDynamicTitleBarEntity;
    }

    /**
     * Reached only through the debug plugin config, so it is used only when a debug plugin
     * provider exists.
     */
    public abstract String getDebugProxyUrl();

    /**
     * Called once in the constructor; the returned plugins are appended to the top list after the
     * built-ins.
     */
    public abstract List<ITitansPlugin> getAppPlugins(Context context);

    /**
     * Used only as the UUID reported to the debug plugin config.
     */
    public abstract String UUID();

    /**
     * Called with the application context each time the service manager's cookie service is
     * requested.
     */
    public abstract ICookieService getAppCookieService(Context context);

    /**
     * Called once in the constructor; the returned map is stored as is, and null is allowed.
     */
    public abstract Map<String, ITitansPlugin> getBusinessPlugins(Context context);
}

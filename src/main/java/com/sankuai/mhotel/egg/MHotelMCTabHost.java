/*
 * Keeps a set of home tabs, each a fragment in the android.R.id.tabcontent container keyed by tag,
 * and switches between them with fragment transactions. Selections arrive through selectTab
 * directly or as JSON strings that onMessage parses into TabClickEvent; each new tag becomes a
 * TabInfo whose fragment class and argument Bundle are chosen from its URL and container class.
 * Until restoreTabs sets ready, selections are only recorded; after that, switchTab hides the old
 * fragment and adds, shows, attaches or rebuilds the new one. A static outbound path turns
 * messages into JSON and either queues them while the container is unmounted or sends them as a
 * local broadcast and to the event center.
 */
package com.sankuai.mhotel.egg;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.dianping.agentsdk.framework.ar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meituan.android.mrn.container.MRNBaseFragment;
import com.meituan.doraemon.api.basic.APIEnviroment;
import com.meituan.doraemon.sdk.container.bean.MCBundleInfo;
import com.meituan.doraemon.sdk.container.mrn.MCCommonFragment;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.mrn.HomeBundleBurnOut;
import com.sankuai.mhotel.egg.service.abhorn.HomeDynamicTabSwitcher;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.ahead.AheadRequestManager;
import com.sankuai.mhotel.egg.service.novacode.CodeLogHelper;
import com.sankuai.mhotel.egg.service.webs.BaseWebFragment;
import com.sankuai.mhotel.egg.utils.CrashLogger;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MHotelMCTabHost {
    /**
     * Called by selectTab for every event that has a tag, after any fragment switch, so it also
     * sees selections made while the host is not ready.
     */
    public static abstract interface TabClickListener {
        public abstract void onTabClick(TabClickEvent event);
    }

    /**
     * Static, so it is shared by all hosts; subscribeEvents reads the "home_tab_clicked",
     * "mc_lifecycle" and "tab_horn_update" streams from it.
     */
    private static ar eventBus = new ar();

    public static ar getEventBus() {
        return eventBus;
    }

    /**
     * A TabInfo is created the first time selectTab sees a tag and is reused afterwards, so a
     * later event with the same tag but a different url or containerClass does not change that
     * tab.
     */
    private HashMap<String, TabInfo> tabs = new HashMap<String, TabInfo>();

    /**
     * switchTab compares against this by identity to skip switching to the tab already shown;
     * restoreTabs sets it to the restored fragment whose tag equals selectedTag.
     */
    private TabInfo currentTab;

    private Context context;
    private FragmentManager fragmentManager;
    private String selectedTag = "";
    /**
     * While false, selectTab records tabs without touching fragments; restoreTabs sets it to true
     * and markNotReady sets it back to false.
     */
    private boolean ready = false;
    private TabClickListener listener;
    /**
     * These four values and defaultTabPageInfo keep their defaults unless HomeDynamicTabSwitcher
     * has a config, in which case loadTabConfig replaces all of them.
     */
    private boolean tabSwitch = false;
    private int dynamicTabWhiteTimeout = 2000;
    private int tabHeight = 56;
    private boolean dynamicTabForceOffline = false;
    /**
     * Becomes null if the config's defaultTabPageInfo is null, which the constructor checks for.
     */
    private Map<String, String> defaultTabPageInfo = new HashMap<>();

    public MHotelMCTabHost(Context context, FragmentManager manager) {
        this.context = context;
        this.fragmentManager = manager;
        // The config must be loaded before the default tab is chosen. Because ready is still false
        // here, selectTab only records the TabInfo, and no fragment is created until restoreTabs.
        // Without remote config (no default_tab_page_info) there is no default tab to record: the
        // activity chooses its first tab itself.
        loadTabConfig();
        if (defaultTabPageInfo == null || defaultTabPageInfo.get("tag") == null) {
            return;
        }
        // The map's "name", "url", "tag" and "containerClass" entries form a click event;
        // bundleParam stays null, so no extra arguments are added to the tab.
        try {
            TabClickEvent event = new TabClickEvent();
            event.name = defaultTabPageInfo.get("name");
            event.url = defaultTabPageInfo.get("url");
            event.tag = defaultTabPageInfo.get("tag");
            event.containerClass = defaultTabPageInfo.get("containerClass");
            selectTab(event);
        } catch (Exception ex) {
            CodeLogHelper.logError("MHotelMCTabHostConstructError", AheadRequestManager.stackTraceToString(ex));
        }
    }

    /**
     * onHornUpdate runs this again, so the getters return the latest config, while tabs already
     * built and the default tab chosen in the constructor stay as they were.
     */
    private void loadTabConfig() {
        if (HomeDynamicTabSwitcher.getTabConfig() != null) {
            tabSwitch = HomeDynamicTabSwitcher.getTabConfig().tabSwitch;
            tabHeight = HomeDynamicTabSwitcher.getTabConfig().tabHeight;
            dynamicTabWhiteTimeout = HomeDynamicTabSwitcher.getTabConfig().dynamicTabWhiteTimeout;
            dynamicTabForceOffline = HomeDynamicTabSwitcher.getTabConfig().dynamicTabForceOffline;
            defaultTabPageInfo = HomeDynamicTabSwitcher.getTabConfig().defaultTabPageInfo;
        }
    }

    public boolean isTabSwitch() {
        return tabSwitch;
    }

    public int getDynamicTabWhiteTimeout() {
        return dynamicTabWhiteTimeout;
    }

    public int getTabHeight() {
        return tabHeight;
    }

    public boolean isDynamicTabForceOffline() {
        return dynamicTabForceOffline;
    }

    // 传递点击事件
    @Keep
    public static final class TabClickEvent {
        public String name;
        public String tag;
        public String url;
        public String containerClass;
        public HashMap<String, String> bundleParam;
        public HashMap<String, String> oper;
    }

    @Keep
    public static final class TabInfo {
        public String name;
        private Fragment fragment;
        public String tag;
        public String url;
        public Bundle args;
        public Class<?> clss;

        public TabInfo(String name, String url, String tag, String containerClass, HashMap<String, String> params) {
            init(name, url, tag, containerClass, params);
        }

        public TabInfo(TabClickEvent host) {
            init(host.name, host.url, host.tag, host.containerClass, host.bundleParam);
        }

        /**
         * Chooses clss and args. Example: a URL with the web prefix and the query url=abc, with no
         * containerClass, gives BaseWebFragment and args {url: "abc"}.
         */
        private void init(String name, String url, String tag, String containerClass, HashMap<String, String> params) {
            this.name = name;
            this.tag = tag;
            this.url = url;
            try {
                // An explicit containerClass takes precedence over the URL-based defaults below; a
                // null name raises NullPointerException and an unknown one ClassNotFoundException,
                // and both leave clss null.
                this.clss = Class.forName(containerClass);
            } catch (ClassNotFoundException | NullPointerException e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(url)) {
                Uri parsedUri = Uri.parse(url);
                // A URL matching none of the three prefixes leaves args null and clss as
                // containerClass set it.
                if (url.startsWith("imhotel://mhotel.meituan.com/doraemon")) {
                    this.args = buildTabBundle(url);
                    if (this.clss == null) {
                        this.clss = MCCommonFragment.class;
                    }
                } else if (url.startsWith("imhotel://mhotel.meituan.com/mrn")) {
                    Bundle mrnArg = new Bundle();
                    mrnArg.putParcelable("mrn_arg", parsedUri);
                    this.args = mrnArg;
                    if (this.clss == null) {
                        this.clss = MRNBaseFragment.class;
                    }
                } else if (url.startsWith("imhotel://mhotel.meituan.com/manager/web")) {
                    Bundle webArg = new Bundle();
                    try {
                        Uri parsedU = Uri.parse(url);
                        // getQueryParameter gives null when the query has no url, and that null is
                        // stored; if parsing throws, args is an empty Bundle.
                        String realurl = parsedU.getQueryParameter("url");
                        webArg.putString("url", realurl);
                    } catch (Exception ignored) {

                    }
                    this.args = webArg;
                    if (this.clss == null) {
                        this.clss = BaseWebFragment.class;
                    }
                }

            } else if (this.clss == null) {

            } else {
                // An empty URL with a resolved class gets an empty Bundle; with neither a URL nor
                // a class, args stays null and the param copy below is skipped.
                this.args = new Bundle();
            }

            // Params are written after the URL arguments, so they replace any keys with the same
            // name; for example bundleParam {from: "home"} makes args.getString("from") return
            // "home".
            if (params != null && params.size() > 0) {
                Iterator tr = params.keySet().iterator();
                while (tr.hasNext()) {
                    String keypm = (String) tr.next();
                    String valpm = params.get(keypm);
                    if (this.args != null) {
                        this.args.putString(keypm, valpm);
                    }

                }
            }

        }
    }

    /**
     * Tab clicks are observed on the main thread because selectTab commits fragment transactions;
     * the lifecycle and config streams are observed on an io thread.
     */
    public void subscribeEvents() {
        eventBus.b("home_tab_clicked").observeOn(AndroidSchedulers.mainThread()).subscribe(new TabClickSubscriber(this), ErrorReportAction.INSTANCE);
        eventBus.b("mc_lifecycle").observeOn(Schedulers.io()).subscribe(ObjectHostAction.INSTANCE, ErrorHostAction.INSTANCE);
        eventBus.b("tab_horn_update").observeOn(Schedulers.io()).subscribe(new TabHostCallback(this), ThrowableDelegateA.INSTANCE);
    }

    /**
     * Non-string items are ignored; JSON parse failures and anything selectTab throws, including
     * the IllegalStateException for a missing tag, are logged rather than passed on.
     */
    public final void onMessage(Object obj) {
        if (obj != null && obj instanceof String) {
            Gson gson = MHotelGsonProvider.getInstance().get();
            try {
                selectTab(gson.fromJson((String) obj, TabClickEvent.class));
            } catch (Exception ex) {
                CodeLogHelper.logError("MHotelMCTabHostRecvParseError", AheadRequestManager.stackTraceToString(ex));
            }
        }
    }

    public static final void logTabClickError(Throwable t) {
        CodeLogHelper.logError("MHotelMCTabHostTabClickError", AheadRequestManager.stackTraceToString(t));
    }

    /**
     * 0 means the container is unmounted and 1 means it is mounted; static, so it is shared by
     * every host and by the static send methods.
     */
    private static int mountState = 0;
    private static LinkedList<String> pendingMessages = new LinkedList<>();

    public static final void onLifecycleEvent(Object obj) {
        if (obj != null && obj instanceof String) {
            String key = (String) obj;
            // mountState is set before the queue is drained so that dispatchMessage broadcasts
            // each queued message instead of queueing it again; messages go out in arrival order.
            if (TextUtils.equals(key, "componentDidMount")) {
                mountState = 1;
                while (pendingMessages.size() > 0) {
                    String msg = pendingMessages.poll();
                    CrashLogger.log("MCMsg", "poll " + msg);
                    dispatchMessage(msg);
                }
            } else if (TextUtils.equals(key, "componentWillUnmount")) {
                // After this, outgoing messages are queued again until the next componentDidMount.
                mountState = 0;
            }
        }
    }

    public static final void logLifecycleError(Throwable t) {
        CodeLogHelper.logError("MHotelMCTabHostTabLifeCycleError", AheadRequestManager.stackTraceToString(t));
    }

    public static final void handleError(Throwable t) {
        CodeLogHelper.logError("MHotelMCTabHostHornUpdateError", AheadRequestManager.stackTraceToString(t));
    }

    /**
     * The argument is ignored; any update just reloads the config fields.
     */
    public final void onHornUpdate(Object obj) {
        loadTabConfig();
    }

    public static final void logHornUpdateError(Throwable t) {
        CodeLogHelper.logError("MHotelMCTabHostUpdateHornError", AheadRequestManager.stackTraceToString(t));
    }

    /**
     * Example: ("order", true, "3") sends
     * {"key":"updateCornerMark","tabTag":"order","show":"1","text":"3"}, with key order left to
     * HashMap.
     */
    public static void sendCornerMarkUpdate(String tag, boolean show, String text) {
        HashMap msg = new HashMap();
        msg.put("key", "updateCornerMark");
        msg.put("tabTag", tag);
        msg.put("show", show ? "1" : "0");
        msg.put("text", text);
        String msgStr = MHotelGsonProvider.getInstance().get().toJson(msg);
        dispatchMessage(msgStr);
    }

    public static void sendFragmentLifeCycle(String tag, String lctype) {
        HashMap msg = new HashMap();
        msg.put("key", "fragmentLifeCycle");
        msg.put("tabTag", tag);
        msg.put("lifeCycleEvent", lctype);
        String msgStr = MHotelGsonProvider.getInstance().get().toJson(msg);
        dispatchMessage(msgStr);
    }

    public static void sendAddNewTab(String tag, int index) {
        HashMap msg = new HashMap();
        msg.put("key", "addNewTab");
        msg.put("tabTag", tag);
        // index is stored as an Integer, so Gson writes it as a JSON number, unlike the string
        // fields of the other messages.
        msg.put("index", index);
        String msgStr = MHotelGsonProvider.getInstance().get().toJson(msg);
        dispatchMessage(msgStr);
    }

    public static void dispatchMessage(String msg) {
        if (mountState == 0) {
            // 容器未挂载时先缓存，最多保留 20 条
            CrashLogger.log("MCMsg", "offer " + msg);
            pendingMessages.offer(msg);
            // Once the queue has 21 entries the oldest is dropped; for example, 25 messages sent
            // while unmounted leave only the last 20 to be delivered on mount.
            if (pendingMessages.size() > 20) pendingMessages.poll();
        } else {
            // 通过本地广播发布
            Intent i = new Intent("mhotel:mctabhost_from_native");
            // setPackage limits delivery to receivers in this app's package.
            i.setPackage(APIEnviroment.getInstance().getAppContext().getPackageName());
            i.putExtra("data", msg);
            LocalBroadcastManager.getInstance(MHotelApplication.getInstance()).sendBroadcast(i);
            // 发布到 EventCenter
            try {
                // A message that is not a JSON object fails here and is logged, after the local
                // broadcast has already been sent.
                JsonObject jsonObject = MHotelGsonProvider.getInstance().get().fromJson(msg, JsonObject.class);
                com.meituan.msi.event.a_2.a().a("mhotel:mctabhost_from_native", "", jsonObject);
            } catch (Exception ex) {
                CrashLogger.logError("MCMsg", "publish to EventCenter error", ex);
            }
        }
    }

    public void setSelectedTag(String tag) {
        this.selectedTag = tag;
    }

    public String getSelectedTag() {
        return this.selectedTag;
    }

    public void selectTab(TabClickEvent host) {
        if (host != null && host.tag != null) {
            TabInfo tab = this.tabs.get(host.tag);
            if (tab == null) {
                tab = new TabInfo(host);
                tabs.put(host.tag, tab);
            }

            // selectedTag is updated only on this path, so while the host is not ready it keeps
            // its previous value.
            if (ready) {
                FragmentTransaction ft = this.switchTab(tab, (FragmentTransaction) null);
                setSelectedTag(host.tag);
                // switchTab returns null when the tab is already current, so clicking the current
                // tab again commits nothing.
                if (ft != null) {
                    ft.commitAllowingStateLoss();
                }
            }

            if (this.listener != null) {
                this.listener.onTabClick(host);
            }
            return;
        }
        // Reached for a null event or an event without a tag.
        throw new IllegalStateException("No tab known for tag ");
    }

    public TabInfo getCurrentTab() {
        return this.currentTab;
    }

    /**
     * Rebuilds the given tab's fragment, or the current tab's when none is given, with the same
     * args, but only when HomeBundleBurnOut says that tag's bundle can be updated now.
     */
    public void showTab(TabInfo currentTabPM) {
        TabInfo currentTabPMRighted = currentTab;
        if (currentTabPM != null) {
            currentTabPMRighted = currentTabPM;

        }
        if (currentTabPMRighted == null) {
            return;
        }
        // 仅在该 tab 的 bundle 可更新时重建 fragment
        if (!HomeBundleBurnOut.canUpdateBundleNow(currentTabPMRighted.tag)) {
            return;
        }

        // This transaction is separate and committed here; when switchTab calls this, the rebuild
        // is committed before the caller commits its own transaction, which holds the hide of the
        // previous tab.
        FragmentTransaction ft = fragmentManager.beginTransaction();

        // A null or non-MRN fragment makes this call throw, and the exception is ignored so the
        // rebuild still goes ahead.
        try {
            ((MRNBaseFragment) currentTabPMRighted.fragment).getMRNInstance().releaseCount();
        } catch (Exception ex) {

        }


        if (currentTabPMRighted.fragment != null) {
            ft.remove(currentTabPMRighted.fragment);
        }
        currentTabPMRighted.fragment = Fragment.instantiate(context, currentTabPMRighted.clss.getName(), currentTabPMRighted.args);
        ft.add(android.R.id.tabcontent, currentTabPMRighted.fragment, currentTabPMRighted.tag);
        currentTabPMRighted.fragment.getLifecycle().addObserver(new LifecycleObserverImpl(currentTabPMRighted));

        // Puts the tab back into the map, which also covers a TabInfo passed in that was not yet
        // registered.
        tabs.put(currentTabPMRighted.tag, currentTabPMRighted);
        ft.commitAllowingStateLoss();
        HomeBundleBurnOut.clearPendingBundle(currentTabPMRighted.tag);
    }

    public void setTabListener(TabClickListener listener) {
        this.listener = listener;
    }

    /**
     * Adds the switch to ftIn, or to a new transaction when ftIn is null, and returns it without
     * committing; the caller commits it.
     */
    public FragmentTransaction switchTab(TabInfo tab, FragmentTransaction ftIn) {
        if (tab != null && tab.tag != null) {
            if (this.fragmentManager == null) {
                throw new IllegalStateException("FragmentManager is null");
            } else {

                FragmentTransaction ft = ftIn;
                if (currentTab != tab) {
                    if (ft == null) {
                        ft = this.fragmentManager.beginTransaction();
                    }

                    if (this.currentTab != null && this.currentTab.fragment != null) {
                        ft.hide(this.currentTab.fragment);
                    }

                    // On the first visit the fragment is created and added lazily, with a
                    // lifecycle observer bound to this tab.
                    if (tab.fragment == null) {
                        tab.fragment = Fragment.instantiate(context, tab.clss.getName(), tab.args);
                        ft.add(android.R.id.tabcontent, tab.fragment, tab.tag);
                        tab.fragment.getLifecycle().addObserver(new LifecycleObserverImpl(tab));
                    } else {

                        // The rebuild path commits on its own through showTab, so ft then carries
                        // only the hide of the previous tab.
                        if (HomeBundleBurnOut.canUpdateBundleNow(tab.tag)) {
                            showTab(tab);
                        } else if (tab.fragment.isHidden()) {
                            ft.show(tab.fragment);
                        } else {
                            ft.attach(tab.fragment);
                        }

                    }


                    this.currentTab = tab;
                }
                return ft;
            }
        } else {
            throw new IllegalStateException("No tab known for tag ");
        }
    }

    public void markNotReady() {
        this.ready = false;
    }

    /**
     * Links each TabInfo to a fragment the FragmentManager kept under its tag, detaches every
     * restored fragment whose tag is not selectedTag, then switches to selectedTag.
     */
    public void restoreTabs() {

        Collection<TabInfo> values = tabs.values();
        FragmentTransaction ft = null;

        for (TabInfo info : values) {
            // findFragmentByTag returns null when nothing was kept under that tag, so switchTab
            // later creates a new fragment for it.
            info.fragment = fragmentManager.findFragmentByTag(info.tag);
            if (info.fragment != null && !info.fragment.isDetached()) {
                if (info.tag.equals(selectedTag)) {
                    // Because currentTab is already this entry, the switchTab call below sees the
                    // same tab and adds nothing, leaving the restored fragment as it is.
                    currentTab = info;
                } else {
                    if (ft == null) {
                        ft = fragmentManager.beginTransaction();
                    }
                    ft.detach(info.fragment);
                }
            }
        }

        ready = true;

        TabInfo info = tabs.get(selectedTag);
        if (!TextUtils.isEmpty(selectedTag) && info != null) {
            ft = switchTab(info, ft);
        }

        if (ft != null) {
            ft.commitAllowingStateLoss();
            // Runs the commit right away, so the fragments are in place when this method returns.
            fragmentManager.executePendingTransactions();
        }
    }

    /**
     * Example: a query with mc_component=home and miniappid=m1 but no showUserGuide gives
     * component "home", entry "m1" and a null showUserGuide; the URL is also stored under
     * "mrn_arg".
     */
    public static Bundle buildTabBundle(String url) {
        Bundle bundle = new Bundle();
        Uri parsedU = Uri.parse(url);
        bundle.putParcelable("mrn_arg", parsedU);
        MCBundleInfo bundleInfo = new MCBundleInfo.Builder().setBiz("mc").setComponent(parsedU.getQueryParameter("mc_component")).setEntry(parsedU.getQueryParameter("miniappid")).build();
        HashMap<String, String> mcParams = new HashMap<>();
        mcParams.put("showUserGuide", parsedU.getQueryParameter("showUserGuide"));
        return MCCommonFragment.buildConfigBundle(bundleInfo, mcParams, bundle);
    }
}

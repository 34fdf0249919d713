package com.sankuai.mhotel.biz.home.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;


import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.home.model.HomeLotteryModel;
import com.sankuai.mhotel.biz.home.model.PoiQualificationStatus;
import com.sankuai.mhotel.biz.home.model.SearchExistABTestModel;
import com.sankuai.mhotel.biz.home.view.AccountUpdateDialog;
import com.sankuai.mhotel.biz.home.view.LoginPhoneDialog;
import com.sankuai.mhotel.biz.home.view.PushSettingsDialog;
import com.sankuai.mhotel.biz.push.PushHandler;
import com.sankuai.mhotel.biz.home.view.QualificationDialog;
import com.sankuai.mhotel.biz.im.ImHomeUnreadNotifier;
import com.sankuai.mhotel.biz.mcoin.McoinJsonFloatingLayer;
import com.sankuai.mhotel.biz.task.type.TaskStatusType;
import com.sankuai.mhotel.biz.welcome.WelcomeActivity;
import com.sankuai.mhotel.biz.welcome.WelcomeLaunchState;
import com.sankuai.mhotel.egg.AccountResult;
import com.sankuai.mhotel.egg.MHotelMCTabHost;
import com.sankuai.mhotel.egg.bean.EntryResourceResult;
import com.sankuai.mhotel.egg.bean.im.ContactChatWrapperList;
import com.sankuai.mhotel.egg.bean.poi.PoiTypeInfo;
import com.sankuai.mhotel.egg.bean.startup.StartUpAdModule;
import com.sankuai.mhotel.egg.component.authentication.AccountAuthenticatorActivity;
import com.sankuai.mhotel.egg.global.HomePrefs;
import com.sankuai.mhotel.egg.global.LanguageUtils;
import com.sankuai.mhotel.egg.global.UriRoutes;
import com.sankuai.mhotel.egg.global.UrlRouter;
import com.sankuai.mhotel.egg.mrn.HomeBundleBurnOut;
import com.sankuai.mhotel.egg.service.channelpromotion.HomeAdvertManager;
import com.sankuai.mhotel.egg.service.channelpromotion.HomeLotteryManager;
import com.sankuai.mhotel.egg.service.dialogManager.DialogManagerImpl;
import com.sankuai.mhotel.egg.service.dialogManager.DialogManagerMsgBody;
import com.sankuai.mhotel.egg.service.elephant.ConnectionListener;
import com.sankuai.mhotel.egg.service.elephant.ImListenerHub;
import com.sankuai.mhotel.egg.service.net.ahead.AheadRequestManager;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.service.novacode.CodeLogHelper;
import com.sankuai.mhotel.egg.service.update.UpdateHelper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.support.annotation.NonNull;
import com.meituan.android.uptodate.model.VersionInfo;
import com.sankuai.mhotel.biz.update.MHotelUpdateListener;
import com.sankuai.mhotel.biz.update.UpdateFloatingLayer;
import com.sankuai.mhotel.egg.service.elephant.SessionListener;

/**
 * 首页 Tab 宿主，需要登录（未登录时转登录页）。Tab 页面由 MHotelMCTabHost 放进 android.R.id.tabcontent：动态 Tab 开关打开（或处于内测）时，
 * 底栏是 MC 容器，点击经事件总线 "home_tab_clicked" 选中页面；否则使用本地底栏和本地页面
 * （首页、任务、消息、我的）。imhotel://.../home|im|mine|task 打开时选中对应 Tab。
 */
public class MainActivity extends AccountAuthenticatorActivity implements MHotelMCTabHost.TabClickListener, ConnectionListener {

    public static final String TAB_HOME = "index_home";
    public static final String TAB_TASK = "index_task";
    public static final String TAB_DXIM = "index_dxim";
    public static final String TAB_MINE = "index_mine";
    public static final String TAB_ADVISER = "index_adviser";

    // 本地 Tab 的页面
    private static final String HOME_FRAGMENT = "com.sankuai.mhotel.biz.home.fragment.HomeFragment";
    private static final String TASK_FRAGMENT = "com.sankuai.mhotel.biz.task.fragment.TaskFragment";
    private static final String IM_FRAGMENT = "com.sankuai.mhotel.biz.im.IMMsgListFragment";
    private static final String MINE_FRAGMENT = "com.sankuai.mhotel.biz.mine.MineFragment";

    // MC 底栏容器的页面地址
    private static final String MC_TAB_BAR_URL = "imhotel://mhotel.meituan.com/doraemon?miniappid=mhotel-mchometab&mc_component=mchometab";

    /** 「我的」页的自诊断入口红点，MineFragment 读取，弹窗关闭后清掉 */
    public boolean notifyVD;

    protected boolean betaTestEnabled;

    private MHotelMCTabHost tabHost;
    private Bundle restoredState;
    // 已知的 Tab（本地 Tab 加上 MC 底栏点过的 Tab），按 tag 保存，switchTabByTag 只切换这些
    private final Map<String, MHotelMCTabHost.TabClickEvent> knownTabs = new LinkedHashMap<>();
    private boolean dynamicTabs;
    private boolean imConnected;
    private ImSessionListener sessionListener;
    // 收 pike/push 消息，把推送视图挂在当前页面上
    private PushHandler pushHandler;
    // 收 MC 页发来的获客币周报，弹出周报浮层
    private McoinReportReceiver mcoinReportReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        loadBetaTestFlag();
        super.onCreate(savedInstanceState);
        setToolbarVisible(false);
        restoredState = savedInstanceState;
        // 未登录时转到登录页并关闭本页（登录成功后经 imhotel://.../home 回到这里），已登录时在 onAuthenticated 里搭建 Tab
        handleLaunch();
    }

    @Override
    public void onAuthenticated() {
        tabHost = new MHotelMCTabHost(this, getSupportFragmentManager());
        tabHost.setTabListener(this);
        dynamicTabs = betaTestEnabled || (tabHost.isTabSwitch() && !tabHost.isDynamicTabForceOffline());
        initTabBar();
        tabHost.restoreTabs();
        if (restoredState == null || TextUtils.isEmpty(tabHost.getSelectedTag())) {
            selectInitialTab(getIntent());
        }

        ImListenerHub.getInstance().putConnectionListener("MainActivity_connect", this);
        sessionListener = new ImSessionListener(this);
        ImListenerHub.getInstance().putSessionListener("MainActivity_msg", sessionListener);
        pushHandler = new PushHandler(this);
        mcoinReportReceiver = new McoinReportReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(mcoinReportReceiver, new IntentFilter(McoinReportReceiver.ACTION));

        // 首帧之后再做的工作
        getWindow().getDecorView().post(new DeferredTaskRunnable(this));
        getWindow().getDecorView().post(new PendingTaskRunnable(this));
        getWindow().getDecorView().post(new MainActivityPendingTask(this));
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_main;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (tabHost == null) {
            return;
        }
        selectInitialTab(intent);
        getWindow().getDecorView().post(new MainActivityPendingTask(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // 未登录时本页已在结束，不再做首页的刷新
        if (tabHost == null) {
            return;
        }
        DialogManagerImpl.getInstance(this).onMainActivityResume();
        getWindow().getDecorView().post(new PostUiRefreshTask(this));
    }

    @Override
    public void onDestroy() {
        ImListenerHub.getInstance().removeConnectionListener("MainActivity_connect");
        ImListenerHub.getInstance().removeSessionListener("MainActivity_msg");
        if (pushHandler != null) {
            pushHandler.release(this);
            pushHandler = null;
        }
        if (mcoinReportReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mcoinReportReceiver);
            mcoinReportReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 首页区块由本页打开的页面（门店选择 119）把结果交回本页，转给首页 Tab
        Fragment home = getSupportFragmentManager().findFragmentByTag(TAB_HOME);
        if (home instanceof com.sankuai.mhotel.biz.home.fragment.HomeFragment) {
            ((com.sankuai.mhotel.biz.home.fragment.HomeFragment) home).handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // 首页返回时退到后台，不结束页面
        moveTaskToBack(true);
    }

    @Override
    public String getCid() {
        return "c_hotel_pms_main";
    }

    // 本页是本地首页；内测的 MC 首页是 MRNMainActivity（IntentRedirector 按首页开关转去），它把这个标记打开
    public void loadBetaTestFlag() {
        betaTestEnabled = false;
    }

    private void initTabBar() {
        View nativeBar = findViewById(R.id.main_native_tab_bar);
        View mcBar = findViewById(R.id.main_mc_tab_bar);
        if (dynamicTabs) {
            nativeBar.setVisibility(View.GONE);
            mcBar.setVisibility(View.VISIBLE);
            tabHost.subscribeEvents();
            // 底栏容器和 Tab 页一样由 URL 决定容器类
            MHotelMCTabHost.TabInfo bar = new MHotelMCTabHost.TabInfo("tabbar", MC_TAB_BAR_URL, "mc_tab_bar", "", null);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_mc_tab_bar, Fragment.instantiate(this, bar.clss.getName(), bar.args))
                    .commitAllowingStateLoss();
        } else {
            mcBar.setVisibility(View.GONE);
            nativeBar.setVisibility(View.VISIBLE);
            addNativeTab(TAB_HOME, getString(R.string.mh_main_tab_home), HOME_FRAGMENT, R.id.main_tab_home);
            addNativeTab(TAB_TASK, getString(R.string.mh_main_tab_task), TASK_FRAGMENT, R.id.main_tab_task);
            addNativeTab(TAB_DXIM, getString(R.string.mh_main_tab_dxim), IM_FRAGMENT, R.id.main_tab_dxim);
            addNativeTab(TAB_MINE, getString(R.string.mh_main_tab_mine), MINE_FRAGMENT, R.id.main_tab_mine);
        }
    }

    /**
     * 本地 Tab 和动态配置一样按类名给出容器；加载不到的页面不显示对应的 Tab。
     */
    private void addNativeTab(final String tag, String name, String containerClass, int viewId) {
        TextView tabView = (TextView) findViewById(viewId);
        try {
            Class.forName(containerClass);
        } catch (ClassNotFoundException e) {
            tabView.setVisibility(View.GONE);
            return;
        }
        MHotelMCTabHost.TabClickEvent event = new MHotelMCTabHost.TabClickEvent();
        event.tag = tag;
        event.name = name;
        event.containerClass = containerClass;
        knownTabs.put(tag, event);
        tabView.setText(name);
        tabView.setOnClickListener(new TabViewClickListener(this, tag));
    }

    /**
     * 打开页面时的 Tab：imhotel 路由 home/im/mine/task 对应四个 Tab，其余情况本地模式选首页，
     * 动态模式由 MHotelMCTabHost 按配置的默认 Tab 选中。
     */
    private void selectInitialTab(Intent intent) {
        String tag = null;
        Uri data = intent == null ? null : intent.getData();
        if (data != null) {
            switch (UriRoutes.getMatcher().match(data)) {
                case 1:
                    tag = TAB_HOME;
                    break;
                case 2:
                    tag = TAB_DXIM;
                    break;
                case 3:
                    tag = TAB_MINE;
                    break;
                case 4:
                    tag = TAB_TASK;
                    break;
                default:
                    break;
            }
        }
        if (tag == null && !dynamicTabs) {
            tag = TAB_HOME;
        }
        if (tag != null) {
            switchTabByTag(tag);
        }
    }

    /**
     * 切到 tag 对应的 Tab；未知的 tag 不处理。
     */
    public void switchTabByTag(String tag) {
        MHotelMCTabHost.TabClickEvent event = knownTabs.get(tag);
        if (event == null) {
            return;
        }
        tabHost.selectTab(event);
    }

    public boolean isCurrentTab(String tag) {
        return tabHost != null && TextUtils.equals(tabHost.getSelectedTag(), tag);
    }

    public String getSelectedTabTag() {
        return tabHost == null ? null : tabHost.getSelectedTag();
    }

    @Override
    public void onTabClick(MHotelMCTabHost.TabClickEvent event) {
        if (event != null && event.tag != null && !knownTabs.containsKey(event.tag)) {
            knownTabs.put(event.tag, event);
        }
        updateTabBarSelection();
        MHotelMCTabHost.sendFragmentLifeCycle(event == null ? null : event.tag, "onTabSelected");
    }

    private void updateTabBarSelection() {
        if (dynamicTabs) {
            return;
        }
        String selected = tabHost.getSelectedTag();
        findViewById(R.id.main_tab_home).setSelected(TAB_HOME.equals(selected));
        findViewById(R.id.main_tab_task).setSelected(TAB_TASK.equals(selected));
        findViewById(R.id.main_tab_dxim).setSelected(TAB_DXIM.equals(selected));
        findViewById(R.id.main_tab_mine).setSelected(TAB_MINE.equals(selected));
    }

    /**
     * 任务 Tab 角标：待办任务数，0 时隐藏。
     */
    public void fetchTaskCount() {
        long poiId = HomePrefs.getSelectedPoi() != null ? HomePrefs.getSelectedPoi().getPoiId() : 0;
        long partnerId = HomePrefs.getSelectedPoi() != null ? HomePrefs.getSelectedPoi().getPartnerId() : 0;
        ApiClientHub.getInstance(this).fetchTaskListTest(TaskStatusType.PENDING.getTypeValue(), poiId, partnerId, 1, 1)
                .compose(this.<com.sankuai.mhotel.biz.task.model.TaskListModel>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TaskCountAction(this), ErrorLogAction.instance);
    }

    public final void showTaskCount(int count) {
        MHotelMCTabHost.sendCornerMarkUpdate(TAB_TASK, count > 0, count > 99 ? "99+" : String.valueOf(count));
        TextView taskTab = (TextView) findViewById(R.id.main_tab_task);
        if (taskTab != null && !dynamicTabs) {
            taskTab.setText(count > 0 ? getString(R.string.mh_main_tab_task) + "(" + count + ")" : getString(R.string.mh_main_tab_task));
        }
    }

    /**
     * MC 页通知的升级检查，由 DialogManager 转来，按自动检查处理。
     */
    public void checkUpdateFromMc(DialogManagerMsgBody dialogManagerMsgBody) {
        runOnUiThread(new MainActivityDialogTask(this, dialogManagerMsgBody));
    }

    public final void handleDialogMessage(DialogManagerMsgBody msgBody) {
        if (isFinishing()) {
            return;
        }
        checkAppUpdate();
    }

    public final void checkAppUpdate() {
        if (isFinishing()) {
            return;
        }
        UpdateHelper.checkUpdate(this, true, false, false, new AutoUpdateListener(this));
    }

    /**
     * 「我的」Tab 上的新版本提示。
     */
    public void notifyUpdate(boolean hasNewVersion) {
        MHotelMCTabHost.sendCornerMarkUpdate(TAB_MINE, hasNewVersion || notifyVD, "");
        View mineTab = findViewById(R.id.main_tab_mine);
        if (mineTab instanceof TextView && !dynamicTabs) {
            ((TextView) mineTab).setText(hasNewVersion || notifyVD ? getString(R.string.mh_main_tab_mine) + "·" : getString(R.string.mh_main_tab_mine));
        }
    }

    // 首帧之后的请求：门店列表、AB 实验、消息权限、资质、账号
    public final void runDeferredTask() {
        if (isFinishing()) {
            return;
        }
        ApiClientHub hub = ApiClientHub.getInstance(this);
        hub.getPoiList().compose(this.<PoiTypeInfo>bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PoiTypeInfoAction(this), ThrowableLogAction.instance);
        hub.getAbTestList(userCenter != null ? userCenter.getUserId() : 0).compose(this.<Map<String, String>>bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MainActivityMapAction(this), new MainErrorNotifier(this));
        hub.getMerchantIMPermission().compose(this.<Boolean>bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MainActivityBooleanAction(this), new MainErrorAction(this));
        hub.getPoiQualificationStatus().compose(this.<PoiQualificationStatus>bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PoiQualificationAction(this), new ThrowableReportAction(this));
        String token = userCenter != null ? userCenter.getToken() : "";
        String locale = LanguageUtils.getLanguage(this);
        hub.fetchAccountInfo(token, "Epassport", locale, (int) (userCenter != null ? userCenter.getUserId() : 0)).compose(this.<AccountResult>bindToLifecycle())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AccountResultAction(this), MainThrowableAction.INSTANCE);
        hub.getEntryResource(token, "Epassport", locale, 1).compose(this.<EntryResourceResult>bindToLifecycle())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EntryResourceAction(this), ThrowableHideAction.instance);
        fetchTaskCount();
        getWindow().getDecorView().postDelayed(new CheckAppUpdateTask(this), 1000);
        getWindow().getDecorView().postDelayed(new ScheduledTaskRunnable(this), 3000);
    }

    // 弹层：推送权限提示、首次新版引导后的首页广告、抽奖（用户关过抽奖浮层后本次不再请求）
    public final void runPendingTask() {
        if (isFinishing()) {
            return;
        }
        if (HomePrefs.isShowPushConfig()) {
            new PushSettingsDialog(this, false, 1).show(null);
        }
        if (!WelcomeLaunchState.channelPromotion) {
            HomeAdvertManager manager = HomeAdvertManager.getInstance(this);
            manager.loadAd(new StartUpAdCallback(this, manager));
        }
        HomeLotteryManager lotteryManager = HomeLotteryManager.getInstance(this);
        if (!lotteryManager.isRequesting() && lotteryManager.isReady()) {
            lotteryManager.requestLottery(new HomeLotteryCallback(this));
        }
    }

    // 唤起链接：带 awakenUri 进入首页时打开该页面
    public final void runPendingWork() {
        Intent intent = getIntent();
        if (intent == null || isFinishing()) {
            return;
        }
        String awakenUri = intent.getStringExtra("awakenUri");
        if (!TextUtils.isEmpty(awakenUri)) {
            intent.removeExtra("awakenUri");
            UrlRouter.openUrl(this, awakenUri);
        }
    }

    // 首帧后的延后工作：刷新当前 Tab 的角标
    public final void runDeferredWork() {
        postUiRefresh();
    }

    // 定时刷新任务角标和消息角标
    public final void runScheduledTask() {
        if (isFinishing()) {
            return;
        }
        fetchTaskCount();
        runOnUiThread(new RefreshImTabTask(this));
    }

    // 排队中的弹窗交给弹窗管理
    public final void runQueuedTask() {
        if (!isFinishing()) {
            DialogManagerImpl.getInstance(this).onMainActivityResume();
        }
    }

    public final void postUiRefresh() {
        if (isFinishing()) {
            return;
        }
        updateTabBarSelection();
        refreshImTab();
        notifyUpdate(false);
    }

    public final void refreshMain() {
        if (isFinishing()) {
            return;
        }
        getWindow().getDecorView().post(new DeferredTaskRunnable(this));
        getWindow().getDecorView().post(new RefreshTabsTask(this));
    }

    public final void refreshTabsIfAttached() {
        if (isFinishing() || tabHost == null) {
            return;
        }
        tabHost.showTab(null);
    }

    /**
     * 当前 Tab 的 bundle 有新版本且用户同意刷新时，重建当前 Tab。
     */
    public void refreshDynamicTabSelection() {
        if (tabHost == null) {
            return;
        }
        tabHost.showTab(tabHost.getCurrentTab());
        HomeBundleBurnOut.clearPendingBundle(tabHost.getSelectedTag());
    }

    // 消息 Tab：连接状态和未读数
    @Override
    public void onConnected() {
        imConnected = true;
        runOnUiThread(new RefreshImTitleTask(this));
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onKickedOff() {
        imConnected = false;
        runOnUiThread(new ShowImOfflineStatusTask(this));
    }

    @Override
    public void onError() {
        imConnected = false;
        runOnUiThread(new ShowImOfflineTitleTask(this));
    }

    private void setImTabTitle(String title) {
        View imTab = findViewById(R.id.main_tab_dxim);
        if (imTab instanceof TextView && !dynamicTabs) {
            ((TextView) imTab).setText(title);
        }
    }

    public final void refreshImTitle() {
        if (isFinishing()) {
            return;
        }
        setImTabTitle(getString(R.string.mh_main_tab_dxim));
        refreshImTab();
    }

    public final void showImOfflineStatus() {
        if (isFinishing()) {
            return;
        }
        setImTabTitle(getString(R.string.mh_main_tab_dxim_disconnected));
    }

    public final void showImOfflineTitle() {
        if (isFinishing()) {
            return;
        }
        setImTabTitle(getString(R.string.mh_main_tab_dxim_offline));
    }

    public final void refreshImTab() {
        if (isFinishing()) {
            return;
        }
        int count = ImHomeUnreadNotifier.getUnreadMessageCount();
        MHotelMCTabHost.sendCornerMarkUpdate(TAB_DXIM, count > 0, count > 99 ? "99+" : String.valueOf(count));
        if (imConnected && count > 0) {
            setImTabTitle(getString(R.string.mh_main_tab_dxim) + "(" + (count > 99 ? "99+" : String.valueOf(count)) + ")");
        } else if (imConnected) {
            setImTabTitle(getString(R.string.mh_main_tab_dxim));
        }
    }

    public final void updateContactChats(ContactChatWrapperList list) {
        if (list == null || list.getData() == null) {
            return;
        }
        applyValue(list.getData().size());
        refreshImTab();
    }

    /**
     * 记下消息未读数。
     */
    public static final void applyValue(int count) {
        ImHomeUnreadNotifier.saveUnreadCount(count);
    }

    // 商家没有消息权限时隐藏消息 Tab
    public final void handleBooleanResult(Boolean hasPermission) {
        View imTab = findViewById(R.id.main_tab_dxim);
        if (imTab != null && !dynamicTabs) {
            imTab.setVisibility(hasPermission != null && !hasPermission ? View.GONE : View.VISIBLE);
        }
    }

    public final void handleMapResult(Map map) {
        if (map != null) {
            HomePrefs.saveAbTestStrategy((Map<String, String>) map);
        }
    }

    public static final void handleSearchExistABTest(SearchExistABTestModel model) {
        HomePrefs.saveBoolean("home_search_exist_ab", model != null && model.isExist());
    }

    public final void onPoiTypeInfo(PoiTypeInfo poiTypeInfo) {
        if (poiTypeInfo == null) {
            return;
        }
        HomePrefs.saveHomePoiList(poiTypeInfo);
        // 还没选门店时默认选第一家
        if (HomePrefs.getSelectedPoi() == null && poiTypeInfo.getAllPoiList() != null && !poiTypeInfo.getAllPoiList().isEmpty()) {
            HomePrefs.saveSelectedPoi(poiTypeInfo.getAllPoiList().get(0));
        }
    }

    public final void handlePoiQualification(PoiQualificationStatus status) {
        if (status == null || !status.isShow() || isFinishing()) {
            return;
        }
        QualificationDialog dialog = new QualificationDialog(this, false, 2);
        dialog.setStatus(status);
        dialog.show(null);
    }

    // 登录手机号确认
    public final void onAccountResult(AccountResult accountResult) {
        if (accountResult == null || accountResult.getDetail() == null || isFinishing()) {
            return;
        }
        LoginPhoneDialog dialog = new LoginPhoneDialog(this, false, 3);
        dialog.setAccount(accountResult.getDetail());
        dialog.show(null);
    }

    // 账号升级提示
    public final void handleEntryResource(EntryResourceResult result) {
        if (result == null || result.getCode() != 0 || result.getData() == null || result.getData().length == 0 || isFinishing()) {
            return;
        }
        // 升级确认回报网关时带登录 token（与取弹窗的请求同一个 mebsid）
        AccountUpdateDialog dialog = new AccountUpdateDialog(this, false, 4, userCenter != null ? userCenter.getToken() : "", userCenter != null ? userCenter.getUserId() : 0);
        dialog.setInfo(result.getData()[0]);
        dialog.show(null);
    }

    // 抽奖浮层：优先级最低，前面的弹窗关闭后再弹
    public final void showLottery(HomeLotteryModel lotteryModel) {
        if (isFinishing()) {
            return;
        }
        HomeLotteryFloatingLayer layer = new HomeLotteryFloatingLayer(this, false, 0);
        layer.setLotteryModel(lotteryModel);
        layer.show(null);
    }

    // 获客币周报浮层
    public final void showMcoinReport(String report) {
        if (TextUtils.isEmpty(report) || isFinishing()) {
            return;
        }
        new McoinJsonFloatingLayer(this, false, 0).showJson(report);
    }

    public final void handleStartUpAd(HomeAdvertManager manager, StartUpAdModule startUpAdModule) {
        if (startUpAdModule == null || isFinishing()) {
            return;
        }
        if (manager.shouldShowPopup(1)) {
            startActivity(HomeAdvertActivity.createIntent(this, startUpAdModule));
        }
    }

    // 切换语言后回到启动页重新加载
    public final void onLocaleChanged(com.rallavik.android.i18n.BaseI18nCore localeChange) {
        restartToWelcome(localeChange);
    }

    public final void restartToWelcome(com.rallavik.android.i18n.BaseI18nCore localeChange) {
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    // 各请求的失败处理：只记日志，不打断首页
    public final void handleError(Throwable throwable) {
        logMainError("MainActivityContactChatError", throwable);
    }

    public final void handleMainError(Throwable throwable) {
        logMainError("MainActivityImPermissionError", throwable);
    }

    public final void notifyMainError(Throwable throwable) {
        logMainError("MainActivityAbTestError", throwable);
    }

    public final void reportThrowable(Throwable throwable) {
        logMainError("MainActivityQualificationError", throwable);
    }

    public static final void logError(Throwable throwable) {
        logMainError("MainActivityTaskCountError", throwable);
    }

    public static final void logThrowable(Throwable throwable) {
        logMainError("MainActivityPoiListError", throwable);
    }

    public static final void hideThrowable(Throwable throwable) {
        logMainError("MainActivityEntryResourceError", throwable);
    }

    public static final void logMainThrowable(Throwable throwable) {
        logMainError("MainActivityAccountInfoError", throwable);
    }

    private static void logMainError(String tag, Throwable throwable) {
        if (throwable != null) {
            CodeLogHelper.logError(tag, AheadRequestManager.stackTraceToString(throwable));
        }
    }

    static final class TabViewClickListener implements View.OnClickListener {
        private final MainActivity activity;
        private final String tag;

        TabViewClickListener(MainActivity activity, String tag) {
            this.activity = activity;
            this.tag = tag;
        }

        @Override
        public void onClick(View v) {
            activity.switchTabByTag(tag);
        }
    }

    static final class TaskCountAction implements rx.functions.Action1<com.sankuai.mhotel.biz.task.model.TaskListModel> {
        private final MainActivity activity;

        TaskCountAction(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void call(com.sankuai.mhotel.biz.task.model.TaskListModel model) {
            int count = model != null && model.getData() != null ? model.getData().getTotalCount() : 0;
            activity.showTaskCount(count);
        }
    }

    /**
     * 首页自动检查升级的回调：有新版本时经升级浮层（优先级高于首页其他弹窗）打开升级弹窗，并回到主线程刷新「我的」Tab 的新版本提示。
     */
    public static final class AutoUpdateListener extends MHotelUpdateListener {
        private final MainActivity mainActivity;
        private boolean hasNewVersion;

        public AutoUpdateListener(MainActivity mainActivity) {
            super(mainActivity);
            this.mainActivity = mainActivity;
        }

        @Override
        public int doShowUpdateInfoUI(@NonNull VersionInfo info, boolean isForceUpdate, boolean hasValidApk) {
            hasNewVersion = true;
            UpdateFloatingLayer layer = new UpdateFloatingLayer(mainActivity, false, 5);
            layer.setParams(info, isForceUpdate, hasValidApk);
            layer.show(null);
            mainActivity.runOnUiThread(new AutoUpdateNotifyTask(this));
            return layer.getIntent() != null ? layer.getIntent().hashCode() : 0;
        }

        @Override
        public void doDismissUpdateInfoUI(Object uiCookie, boolean isForceUpdate) {
        }

        public final void handleCallback() {
            if (!mainActivity.isFinishing()) {
                mainActivity.notifyUpdate(hasNewVersion);
            }
        }
    }

    /**
     * 首页的会话监听：会话变化后回到主线程刷新消息 Tab 的未读角标。
     */
    public static final class ImSessionListener implements SessionListener {
        private final MainActivity mainActivity;

        public ImSessionListener(MainActivity mainActivity) {
            this.mainActivity = mainActivity;
        }

        @Override
        public void onSessionsChanged() {
            mainActivity.runOnUiThread(new ImTabRefreshTask(this));
        }

        public final void handleDataCallback() {
            if (!mainActivity.isFinishing()) {
                mainActivity.refreshImTab();
            }
        }
    }
}

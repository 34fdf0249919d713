/*
 * Hosts the hotel home page as a ripper fragment. createBlocks supplies five blocks, and a
 * swipe-to-refresh pull clears the shared HomeBlockRefreshModel before calling refreshBlocks. Each
 * block reports back through onBlockRefreshed. Only after the refresh model reports every block
 * complete does the spinner stop; in local mode the loading tip is then removed and a
 * HomeEmptyModel is published. The static buildBlocks prefills a ViewPool with home layouts on a
 * Jarvis executor, guarded by the static initialized flag, and onDestroy clears that pool. Scroll
 * touches start and stop FPS sampling.
 */
package com.sankuai.mhotel.biz.home.fragment;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.meituan.epassport.base.datastore.User;
import com.meituan.android.hplus.ripper.block.Block;
import com.meituan.hotel.lisper.detail.BaseRipperFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.home.block.AppSettingBlock;
import com.sankuai.mhotel.biz.home.block.ExpandItemBlock;
import com.sankuai.mhotel.biz.home.block.GridBlock;
import com.sankuai.mhotel.biz.home.block.ModuleBlock;
import com.sankuai.mhotel.biz.home.block.ModuleSectionBlock;
import com.sankuai.mhotel.biz.home.model.HomeBlockRefreshModel;
import com.sankuai.mhotel.biz.home.model.HomeEmptyModel;
import com.sankuai.mhotel.biz.home.model.HomeGridModel;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.component.tipsview.TipsState;
import com.sankuai.mhotel.egg.component.tipsview.TipsViewUtils;
import com.sankuai.mhotel.egg.global.HomePrefs;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.fps.FpsAnalyser;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import com.sankuai.mhotel.egg.utils.ViewPool;
import com.sankuai.model.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class HomeFragment extends BaseRipperFragment implements SwipeRefreshLayout.OnRefreshListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set to true by the first buildBlocks call that runs, and nothing shown resets it. onDestroy
     * reads it to decide whether the ViewPool cache needs clearing.
     */
    private static boolean initialized;
    private LinearLayout container;
    private SwipeRefreshLayout refreshLayout;
    private boolean localMode; //展示本地缓存的模式
    /**
     * True only from a user pull in onRefresh until every block has reported completion. This lets
     * onBlockRefreshed stop the spinner just for pull-started rounds.
     */
    private boolean refreshing;
    private String awakenSource;
    private HomeBlockRefreshModel refreshModel; // 刷新状态管理

    public HomeFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2e376fa259b104595f3d210d381765f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2e376fa259b104595f3d210d381765f0");
            return;
        }
        // Created in the constructor so that onCreate and onRefresh can call clear on it without a
        // null check.
        this.refreshModel = new HomeBlockRefreshModel();
    }

    /**
     * Queues 28 asynchronous inflations into ViewPool: one each of the data, grid, news and expand
     * views, 20 grid item views and 4 data item views. The inflater comes from the application
     * context, so no activity is held. Once initialized is true, every later call returns at once.
     */
    public static void buildBlocks() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "e17e706f936a69150b06cdfe3226ea56", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "e17e706f936a69150b06cdfe3226ea56");
            return;
        }
        if (initialized) {
            return;
        }
        ViewPool.clearCache();
        Application app = MHotelApplication.getInstance();
        Executor executor = Jarvis.obtainExecutor();
        LayoutInflater inflater = LayoutInflater.from(app);
        ViewPool.inflateAsync(executor, inflater, R.layout.mh_home_data_view);
        ViewPool.inflateAsync(executor, inflater, R.layout.mh_home_grid_view);
        ViewPool.inflateAsync(executor, inflater, R.layout.mh_home_news_view);
        ViewPool.inflateAsync(executor, inflater, R.layout.mh_home_expand_view);
        for (int i = 0; i < 20; i++) {
            ViewPool.inflateAsync(executor, inflater, R.layout.mh_home_grid_item_view);
        }
        for (int i = 0; i < 4; i++) {
            ViewPool.inflateAsync(executor, inflater, R.layout.mh_home_data_item_view);
        }
        initialized = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e1b1be95ae55e219b36de35ebacb2b20", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e1b1be95ae55e219b36de35ebacb2b20");
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // awakenSource stays null when there are no arguments or the key is absent.
            awakenSource = bundle.getString("awaken_from_out_side", null);
        }
        // Fixed from HomePrefs at creation. It decides whether onContentCreated shows the loading
        // tip and whether onBlockRefreshed publishes the local empty-state model.
        localMode = HomePrefs.isHomeGridEmpty();
        refreshing = false;
        // A recreated fragment starts with no block marked complete and no pull in progress.
        refreshModel.clear();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9e3813b6a4cf63e2715adca6fe1a2e67", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9e3813b6a4cf63e2715adca6fe1a2e67");
            return;
        }
        super.onResume();
        FpsAnalyser.getInstance().monitorPage(HomeFragment.class);
    }

    @Override
    public void onContentCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "b922f708964411295152d52e34ce512c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "b922f708964411295152d52e34ce512c");
            return;
        }
        super.onContentCreated(view, savedInstanceState);
        // In local mode the LOADING tip covers the content until onBlockRefreshed sees every block
        // complete; otherwise any LOADING tip is detached.
        if (localMode) {
            TipsViewUtils.attachTip(getContentView(), TipsState.LOADING);
        } else {
            TipsViewUtils.detachTips(getContentView(), TipsState.LOADING);
        }
    }

    @Override
    public void initContent(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "eb1e34589820cf8e8731c45eea83b5cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "eb1e34589820cf8e8731c45eea83b5cf");
            return;
        }
        super.initContent(view, savedInstanceState);
        // 初始化内容容器
        container = (LinearLayout) view.findViewById(R.id.home_container);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.home_swipe_refresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(Color.parseColor("#815CEB"));
        ScrollView scrollView = (ScrollView) view.findViewById(R.id.home_scroll);
        // The static onScrollTouch serves as the OnTouchListener through a method reference and
        // needs no fragment instance.
        scrollView.setOnTouchListener(HomeFragment::onScrollTouch);
    }

    /**
     * Action 0 is ACTION_DOWN and 2 is ACTION_MOVE, which start FPS sampling; every other action,
     * such as up or cancel, stops it. A drag sampled as DOWN, MOVE, MOVE, UP gives start, start,
     * start, stop. Returning false leaves the event unconsumed, so the ScrollView still scrolls.
     */
    public static final boolean onScrollTouch(View view, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{view, event}, null, changeQuickRedirect, true, "8888e3083be162283f674a1328904a5d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, event}, null, changeQuickRedirect, true, "8888e3083be162283f674a1328904a5d")).booleanValue();
        }
        int action = event.getAction();
        if (action == 0 || action == 2) {
            FpsAnalyser.getInstance().start();
            return false;
        }
        FpsAnalyser.getInstance().stop();
        return false;
    }

    public void refreshDataBlock() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "154df658cde6cbd280d10a5d8bf8d198", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "154df658cde6cbd280d10a5d8bf8d198");
        } else {
            // Re-runs only the GridBlock instances, not the whole block list.
            refreshBlocksOfType(GridBlock.class);
        }
    }

    /**
     * Acts only on RESULT_OK with a non-null Intent. For request code 119, a select_item extra
     * that is a PoiInfo is saved to HomePrefs and the ModuleBlock instances are refreshed. A
     * missing extra fails instanceof, so it returns as quietly as an extra of another type.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, "768b3516385bd15b3151c9797b7c0278", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, "768b3516385bd15b3151c9797b7c0278");
        } else if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 119) {
                Serializable result = data.getSerializableExtra("select_item");
                if (!(result instanceof PoiInfo)) {
                    return;
                }
                HomePrefs.saveSelectedPoi((PoiInfo) result);
                refreshBlocksOfType(ModuleBlock.class);
            }
        }
    }

    @Override
    public List<Block> createBlocks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4e5a898d4cae8837302fc3a57e90df43", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4e5a898d4cae8837302fc3a57e90df43");
        }
        // Five blocks are built, each given the fragment's getModel(), the same source
        // onBlockRefreshed publishes the local empty-state model to.
        final List<Block> list = new ArrayList<>();
        list.add(new ModuleBlock(getModel()));
        list.add(new GridBlock(getModel()));
        list.add(new AppSettingBlock(getModel()));
        list.add(new ExpandItemBlock(getModel()));
        list.add(new ModuleSectionBlock(getModel()));
        return list;
    }

    public int getBizAcctId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3fe087295af6f677de42ece36c5430a2", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3fe087295af6f677de42ece36c5430a2")).intValue();
        }
        // Returns 0 both when no UserCenter2 is registered and when it has no user, so callers
        // cannot tell these two cases apart from the result.
        UserCenter2 userCenter2 = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        if (userCenter2 == null) {
            return 0;
        }
        User user = userCenter2.getUser();
        if (user == null) {
            return 0;
        }
        return user.getBizAcctId();
    }

    /**
     * Marks blockClass complete and returns until the refresh model reports all complete. Only
     * then is the spinner stopped, and only for a pull-started round. In local mode the LOADING
     * tip is also detached and "fetch_local_empty_data" is published. Its HomeEmptyModel is true
     * for a null cached grid or empty data, and false otherwise; a cached grid of 3 items gives
     * false. localMode is not cleared here, so each completed round in local mode publishes again.
     */
    public void onBlockRefreshed(Class<? extends Block> blockClass) {
        if (PatchProxy.isSupport(new Object[]{blockClass}, this, changeQuickRedirect, false, "1b1ec278fc7c6d98ae9fd81e324749f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{blockClass}, this, changeQuickRedirect, false, "1b1ec278fc7c6d98ae9fd81e324749f6");
            return;
        }
        this.refreshModel.setRefreshCompleted(blockClass);
        if (!refreshModel.isRefreshCompleted()) {
            return;
        }
        if (this.refreshing) {
            this.refreshing = false;
            this.refreshLayout.setRefreshing(false);
        }
        if (localMode) {
            TipsViewUtils.detachTips(getContentView(), TipsState.LOADING);
            HomeGridModel gridModel = HomePrefs.getHomeGrid();
            if (gridModel == null || CollectionUtils.isEmpty(gridModel.getData())) {
                getModel().publish("fetch_local_empty_data", new HomeEmptyModel(true));
            } else {
                getModel().publish("fetch_local_empty_data", new HomeEmptyModel(false));
            }
        }
    }

    public HomeBlockRefreshModel getRefreshModel() {
        return this.refreshModel;
    }

    /**
     * Only changes what later onContentCreated and onBlockRefreshed calls do; tips are not
     * attached or detached here.
     */
    public void setLocalMode(boolean localMode) {
        this.localMode = localMode;
    }

    public boolean getLocalMode() {
        return this.localMode;
    }

    public String getAwakenSource() {
        return this.awakenSource;
    }

    public void setAwakenSource(String awakenSource) {
        this.awakenSource = awakenSource;
    }

    @Override
    public int getLayoutId() {
        return R.layout.mh_fragment_home;
    }

    @Override
    public LinearLayout getContentLayout() {
        return container;
    }

    @Override
    public void onRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "40fc2eaf95c582944b93be35d4744ef7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "40fc2eaf95c582944b93be35d4744ef7");
            return;
        }
        // The flag and the clear come before refreshBlocks, so completions reported during this
        // round are counted against an empty model and find refreshing set.
        this.refreshing = true;
        this.refreshModel.clear();
        refreshBlocks();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "16f32362bbc4a5a5c8ed7d3ed8f197f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "16f32362bbc4a5a5c8ed7d3ed8f197f6");
            return;
        }
        super.onDestroy();
        // The pool is cleared only if buildBlocks ran; initialized stays true afterwards.
        if (initialized) {
            ViewPool.clearCache();
        }
    }
}

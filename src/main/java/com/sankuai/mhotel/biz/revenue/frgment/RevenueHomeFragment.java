/*
 * Shows a pull-to-refresh paged list of special recommendations under a title bar that is laid
 * over it, with a header view above the rows that hosts a child RevenueHeaderFragment. Each load
 * goes through onDataLoaded, which builds or reloads the header, hands the model to the base list
 * and then adds or toggles an end-of-list footer. Scroll events and header layout changes both
 * call updateTitleBarAlpha, which fades the title bar and tints its icons by how far the header
 * has scrolled past the banner block. The current poi is held in poiInfo and mirrored into
 * PoiStore when a selection returns through onActivityResult. Clicks record analytics and pass
 * navigation to RevenueHomePresenter.
 */
package com.sankuai.mhotel.biz.revenue.frgment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.hotel.lisper.list.BasePullRefreshPagedListFragment;
import com.meituan.hotel.lisper.list.adapter.ItemViewHolder;
import com.meituan.hotel.lisper.list.imp.PagedListPresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.revenue.activity.RevenueManagerActivity;
import com.sankuai.mhotel.biz.revenue.listener.RevenueGuideListener;
import com.sankuai.mhotel.biz.revenue.model.RevenueSpecialRecommendItemModel;
import com.sankuai.mhotel.biz.revenue.model.RevenueSpecialRecommendModel;
import com.sankuai.mhotel.biz.revenue.presenter.RevenueHomePresenter;
import com.sankuai.mhotel.biz.revenue.view.RevenueHomeHeaderView;
import com.sankuai.mhotel.biz.revenue.view.RevenueRecommendItemView;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.global.PoiStore;
import com.sankuai.mhotel.egg.service.analyse.AnalyseParams;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.fps.FpsAnalyser;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import com.sankuai.mhotel.egg.utils.AnalyticsUtils;
import com.sankuai.mhotel.egg.utils.LayoutUtils;
import com.sankuai.mhotel.egg.utils.MiscUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Also acts as the RevenueGuideListener: the guide flow reads the measured title bar height
 * through getHeaderHeight and can ask the list to scroll by a fixed step through
 * scrollToGuideArea.
 */
public class RevenueHomeFragment extends BasePullRefreshPagedListFragment<RevenueSpecialRecommendModel, RevenueSpecialRecommendItemModel, Object> implements RevenueGuideListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView titleView;
    private View titleBarDivider;
    private View footerView;
    private View bannerView;
    private RevenueHomeHeaderView headerView;
    private RevenueHeaderFragment headerFragment;
    private PoiInfo poiInfo;
    /**
     * Set once, by the one-shot pre-draw listener from observeHeaderHeight; it stays 0 until the
     * title bar has first been measured.
     */
    private int titleBarHeight;
    /**
     * scrollOffset, bannerHeight and expandRatio are recomputed on every updateTitleBarAlpha call
     * and are only read inside that call.
     */
    private int scrollOffset;
    private float bannerHeight;
    private float expandRatio;
    private TextView poiNameView;
    private ViewGroup titleBar;
    private ViewGroup poiLayout;
    private ImageView backButton;
    private ImageView messageButton;
    private TextView backText;

    @Override
    public void bindItemView(ItemViewHolder holder, RevenueSpecialRecommendItemModel item, int position) {
        // Passes each row straight to bindRecommendItem.
        bindRecommendItem(holder, item, position);
    }

    @Override
    public List<RevenueSpecialRecommendItemModel> getItems(RevenueSpecialRecommendModel data) {
        // A null model gives a null item list rather than an empty one.
        return data == null ? null : data.recommendList;
    }

    @Override
    public void onDataLoaded(RevenueSpecialRecommendModel data, Throwable error) {
        // Order matters: the header must exist before showRecommendData touches headerView, and
        // onLoadComplete reads the item count that the base list has just updated.
        refreshHeader();
        showRecommendData(data, error);
        onLoadComplete();
    }

    @Override
    public void onLoadError(Throwable t) {
        // The header blocks stay on screen: the list keeps state 1 and the header shows the
        // no-recommend marker.
        onNoData(null);
    }

    @Override
    public void onNoData(RevenueSpecialRecommendModel data) {
        // Keeps state 1 on screen, unlike the state 0 that onViewCreated sets.
        setState(1);
        if (this.headerView != null) {
            this.headerView.setNoRecommendVisible(true);
        }
    }

    public void showRecommendData(RevenueSpecialRecommendModel recommendModel, Throwable error) {
        // Hides the no-recommend marker before handing the model to the base list; an empty or
        // failed load shows it again (onNoData).
        if (this.headerView != null) {
            this.headerView.setNoRecommendVisible(false);
        }
        // The base implementation is called directly because this class overrides onDataLoaded
        // with its own header and footer handling.
        super.onDataLoaded(recommendModel, error);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy reports a redirect for this method through changeQuickRedirect, the call
        // goes to accessDispatch and the body is skipped; every method below that opens with the
        // same check follows this rule.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "40e99e344853afebe70f42b97f56a830", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "40e99e344853afebe70f42b97f56a830");
            return;
        }
        super.onCreate(savedInstanceState);
        // The page's own poi choice is reset, so it starts on the poi selected on the home page
        // (null when none is; the tracking calls and the name display guard against that).
        PoiStore.setCurrentPoi((PoiInfo) null);
        this.poiInfo = PoiStore.getCurrentPoi();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9a4fabe693bec30737831118f438ccc4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9a4fabe693bec30737831118f438ccc4");
            return;
        }
        super.onResume();
        // Registers this page with the FPS analyser; the sampling itself starts and stops with the
        // list's scroll state.
        FpsAnalyser.getInstance().monitorPage(RevenueHomeFragment.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "ae2bc92503ec89d35f7795244c04dacb", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "ae2bc92503ec89d35f7795244c04dacb");
        }
        // The base list view is built first, then placed at index 0 of the inflated FrameLayout so
        // it is drawn beneath the title bar children from the layout.
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        FrameLayout rootView = (FrameLayout) inflater.inflate(R.layout.mh_fragment_revenue_home, container, false);
        this.titleBar = (ViewGroup) rootView.findViewById(R.id.title_bar);
        this.poiLayout = (ViewGroup) rootView.findViewById(R.id.poi_layout);
        this.backButton = (ImageView) rootView.findViewById(R.id.back_btn);
        this.messageButton = (ImageView) rootView.findViewById(R.id.iv_msg_btn);
        this.backText = (TextView) rootView.findViewById(R.id.tv_back);
        this.titleView = (TextView) rootView.findViewById(R.id.tv_title);
        this.titleBarDivider = rootView.findViewById(R.id.title_bar_bottom_divider);
        // The message button reports its click and then opens the message center through
        // trackPoiClick.
        this.messageButton.setOnClickListener(this::trackPoiClick);
        rootView.addView(contentView, 0);
        return rootView;
    }

    private void trackPoiClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "448b9b29c5c1fbeaa20be7e7173a8bf3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "448b9b29c5c1fbeaa20be7e7173a8bf3");
            return;
        }
        // With no current poi, both poi_id and partner_id are sent as 0; biz_id comes from
        // getUserId.
        AnalyseParams params = new AnalyseParams().putValue("poi_id", Long.valueOf(this.poiInfo != null ? this.poiInfo.getPoiId() : 0L)).putLabel("partner_id", this.poiInfo != null ? this.poiInfo.getPartnerId() : 0L).putLabel("biz_id", getUserId()).putLabel("function_id", "hotel_app_6");
        AnalyticsUtils.trackClick(getActivity(), "b_g4j24en0", params.build());
        getRevenuePresenter().openMessageCenter();
    }

    private long getUserId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eba6cc5bbdad33756fe383cf77875d3f", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eba6cc5bbdad33756fe383cf77875d3f")).longValue();
        }
        UserCenter2 userCenter = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        // Reports user 0 when no UserCenter2 module is registered.
        if (userCenter == null) {
            return 0L;
        }
        return userCenter.getUserId();
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "b1860c3d22825cd982fb9bb43239dfe6", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "b1860c3d22825cd982fb9bb43239dfe6");
        }
        // Every row uses the same RevenueRecommendItemView, whatever viewType is.
        return RevenueRecommendItemView.inflate(parent);
    }

    public void bindRecommendItem(ItemViewHolder holder, RevenueSpecialRecommendItemModel item, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, item, new Integer(position)}, this, changeQuickRedirect, false, "4db3048cbc310d403eb64b5628437d17", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, item, new Integer(position)}, this, changeQuickRedirect, false, "4db3048cbc310d403eb64b5628437d17");
            return;
        }
        // Assumes each holder wraps a view made by createItemView, so the cast holds.
        RevenueRecommendItemView itemView = (RevenueRecommendItemView) holder.getItemView();
        itemView.setTitle(item.getTitle());
        itemView.setContent(item.getContent());
        itemView.setTypeLabel(item.getCommonLabel());
        itemView.setPayLabel(item.getPayLabel(), item.getPrice());
        itemView.setImage(item.getIcon());
        // Only the last row loses its divider: with 5 items, positions 0 to 3 show it and position
        // 4 does not.
        itemView.setDividerLineVisible(position != getAdapter().getItemCount() - 1);
        itemView.setClassifyLabel(item.getHotelLabel(), item.getSceneLabel());
        // The lambda captures item and position at bind time, so a click reports the position the
        // row had when it was last bound.
        itemView.setOnClickListener(v -> onRecommendClick(item, position, v));
    }

    private void onRecommendClick(RevenueSpecialRecommendItemModel item, int position, View v) {
        if (PatchProxy.isSupport(new Object[]{item, new Integer(position), v}, this, changeQuickRedirect, false, "0e7662466a1c68dc9ab7d4ebed03b04e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{item, new Integer(position), v}, this, changeQuickRedirect, false, "0e7662466a1c68dc9ab7d4ebed03b04e");
            return;
        }
        // The url is opened before the click is tracked, and ad_id is reported 1-based, so the row
        // at position 0 is sent as ad_id 1.
        getRevenuePresenter().openUrl(item.getUrl());
        AnalyseParams params = new AnalyseParams().putValue("poi_id", Long.valueOf(this.poiInfo != null ? this.poiInfo.getPoiId() : 0L)).putValue("ad_id", Integer.valueOf(position + 1)).putLabel("partner_id", this.poiInfo != null ? this.poiInfo.getPartnerId() : 0L).putLabel("biz_id", getUserId()).putLabel("function_id", "hotel_app_6").putLabel("index_name1", item.getTitle());
        AnalyticsUtils.trackClick(getActivity(), "b_g2i65gg3", params.build());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "f52b43d6353125ff96e1b73bc0e947fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "f52b43d6353125ff96e1b73bc0e947fd");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // State 0 is set before the header and scroll listener are wired; onNoData later switches
        // it to 1.
        setState(0);
        // The title bar height is only known after layout, so it is captured on the first pre-draw
        // rather than here.
        observeHeaderHeight(this.titleBar);
        View.OnClickListener backListener = this::onBackClick;
        this.backText.setOnClickListener(backListener);
        this.backButton.setOnClickListener(backListener);
        // poiNameView is looked up in the fragment view passed in, unlike the title bar views,
        // which were found in the inflated root in onCreateView.
        this.poiNameView = (TextView) view.findViewById(R.id.iv_poi_name);
        this.poiLayout.setOnClickListener(this::onPoiLayoutClick);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, "78c5271daf6e3c794a280d5812ca3a81", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, "78c5271daf6e3c794a280d5812ca3a81");
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                // newState 0 is RecyclerView's idle state, so FPS is sampled only while the list
                // is dragging or settling.
                if (newState == 0) {
                    FpsAnalyser.getInstance().stop();
                } else {
                    FpsAnalyser.getInstance().start();
                }
            }

            @Override
            public void onScrolled(RecyclerView view2, int dx, int dy) {
                if (PatchProxy.isSupport(new Object[]{view2, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, "0255bb52268313a72e4b82b680cecf23", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view2, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, "0255bb52268313a72e4b82b680cecf23");
                    return;
                }
                super.onScrolled(view2, dx, dy);
                // Every scroll step recomputes the title bar look from the header's new position.
                RevenueHomeFragment.this.updateTitleBarAlpha();
            }
        });
        // With no current poi the name view keeps whatever text the layout gives it.
        if (this.poiInfo != null) {
            this.poiNameView.setText(this.poiInfo.getName());
        }
    }

    private void onBackClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "d197b62ea5d4baba6075b73722ba5b37", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "d197b62ea5d4baba6075b73722ba5b37");
        } else if (getActivity() != null) {
            recordClick2("b_v0ldylw5");
            getActivity().finish();
        }
    }

    private void onPoiLayoutClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "833e562133e2805efff25cecbce9833d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "833e562133e2805efff25cecbce9833d");
            return;
        }
        AnalyseParams params = new AnalyseParams().putValue("poi_id", Long.valueOf(this.poiInfo != null ? this.poiInfo.getPoiId() : 0L)).putLabel("partner_id", this.poiInfo != null ? this.poiInfo.getPartnerId() : 0L).putLabel("biz_id", getUserId()).putLabel("function_id", "hotel_app_6");
        AnalyticsUtils.trackClick(getActivity(), "b_ew2pjuyw", params.build());
        // Hands the current poi, which may be null, to the presenter for selection; the chosen poi
        // comes back through onActivityResult.
        getRevenuePresenter().selectPoi(this.poiInfo);
    }

    public void updateTitleBarAlpha() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b1ed03621485ede26c6fb0fbabae09b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b1ed03621485ede26c6fb0fbabae09b6");
            return;
        }
        // Before the header exists the title bar is drawn fully opaque, with its divider and grey
        // icons, and the title and poi views keep their current visibility.
        if (this.headerView == null) {
            this.titleBar.getBackground().mutate().setAlpha(255);
            this.titleBarDivider.setVisibility(View.VISIBLE);
            this.backButton.setColorFilter(Color.argb(255, 102, 102, 102));
            this.messageButton.setColorFilter(Color.argb(255, 102, 102, 102));
            return;
        }
        // The header's top goes negative as it scrolls up, so scrollOffset is the number of pixels
        // scrolled past the top of the list.
        this.scrollOffset = -this.headerView.getTop();
        this.bannerHeight = getBannerHeight();
        // expandRatio is the share of the banner still visible. Example: bannerHeight 400 and
        // scrollOffset 100 give (400 - 100) / 400 = 0.75.
        this.expandRatio = (this.bannerHeight - this.scrollOffset) / this.bannerHeight;
        // Below 0.6 the back text and title replace the poi selector. With a 400 px banner this
        // happens once scrollOffset passes 160, for example 240 gives 0.4.
        if (((double) this.expandRatio) < 0.6d) {
            this.backText.setVisibility(View.VISIBLE);
            this.titleView.setVisibility(View.VISIBLE);
            this.poiLayout.setVisibility(View.GONE);
        } else {
            this.backText.setVisibility(View.GONE);
            this.titleView.setVisibility(View.GONE);
            this.poiLayout.setVisibility(View.VISIBLE);
        }
        // A banner shorter than the mh_dp_revenue_banner_height dimension, or none at all, keeps
        // the bar opaque with grey icons whatever the scroll position.
        if (!isBannerTall()) {
            this.titleBar.getBackground().mutate().setAlpha(255);
            this.titleBarDivider.setVisibility(View.VISIBLE);
            this.backButton.setColorFilter(Color.argb(255, 102, 102, 102));
            this.messageButton.setColorFilter(Color.argb(255, 102, 102, 102));
        } else if (this.scrollOffset > this.bannerHeight) {
            this.titleBar.getBackground().mutate().setAlpha(255);
            this.titleBarDivider.setVisibility(View.VISIBLE);
        } else {
            this.titleBarDivider.setVisibility(View.GONE);
            // Bar alpha rises as the banner leaves. At ratio 0.75 it is (1 - 0.75) * 255 = 63.75,
            // cast to 63; at ratio 1 it is 0, fully transparent.
            float alpha = (1.0f - this.expandRatio) * 255.0f;
            this.titleBar.getBackground().mutate().setAlpha((int) alpha);
            // Icons fade from grey (102) towards white (255) while the banner is expanded
            int alphaForeColor = ((int) (this.expandRatio * 153.0f)) + 102;
            this.backButton.setColorFilter(Color.argb(255, alphaForeColor, alphaForeColor, alphaForeColor));
            this.messageButton.setColorFilter(Color.argb(255, alphaForeColor, alphaForeColor, alphaForeColor));
        }
    }

    private int getBannerHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "96d231ae3212a5e12ba7fb0f11d7215a", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "96d231ae3212a5e12ba7fb0f11d7215a")).intValue();
        }
        View bannerView = getBannerView();
        // Gives 0 when there is no banner view yet.
        if (bannerView == null) {
            return 0;
        }
        return bannerView.getHeight();
    }

    private boolean isBannerTall() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2f3511754ff7a2a92a5dcedc34d2378c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2f3511754ff7a2a92a5dcedc34d2378c")).booleanValue();
        }
        View bannerView = getBannerView();
        // Uses the banner's current measured height, so a banner not yet laid out counts as short.
        return bannerView != null && bannerView.getHeight() >= getResources().getDimensionPixelSize(R.dimen.mh_dp_revenue_banner_height);
    }

    private View getBannerView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "48a8af4c8bd9f800688bed99cd5fe302", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "48a8af4c8bd9f800688bed99cd5fe302");
        }
        // Only a found view is cached; a null result is retried on the next call, and once cached
        // the view is kept for the fragment's lifetime.
        if (this.bannerView == null) {
            this.bannerView = this.headerFragment != null ? this.headerFragment.findBlockView() : null;
        }
        return this.bannerView;
    }

    public void refreshHeader() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "53f21f433be6d817b62aab729684fb68", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "53f21f433be6d817b62aab729684fb68");
            return;
        }
        // Skips the whole step until the base list reports it is ready.
        if (!isListReady()) {
            return;
        }
        // When no header adapter exists yet, the current adapter is set again before the header
        // count is read on the next line.
        if (getHeaderAdapter() == null) {
            setAdapter(getAdapter());
        }
        // The first call with a ready list adds the header view; later calls leave it in place and
        // reload the header fragment, if it has been attached.
        if (getHeaderAdapter().getHeaderCount() > 0) {
            if (this.headerFragment != null) {
                this.headerFragment.reload();
            }
        } else {
            this.headerView = RevenueHomeHeaderView.inflate(getHeaderContext());
            // The header fragment can only be placed once the header view is attached, so
            // attachHeaderFragment waits for that moment.
            this.headerView.setOnAttachedToWindow(this::attachHeaderFragment);
            // Each header layout change refreshes the title bar and may start the guide.
            this.headerView.addOnLayoutChangeListener(this::onHeaderLayoutChanged);
            getHeaderAdapter().addHeaderView(this.headerView);
        }
    }

    private void attachHeaderFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e364c2de425f64612b3344815a9c257a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e364c2de425f64612b3344815a9c257a");
        } else if (this.headerFragment == null && this.headerView.findViewById(R.id.revenue_header) != null) {
            this.headerFragment = RevenueHeaderFragment.newInstance(this.poiInfo);
            // commitAllowingStateLoss lets the transaction go through even if the activity state
            // has already been saved when the header attaches.
            getChildFragmentManager().beginTransaction().replace(R.id.revenue_header, this.headerFragment).commitAllowingStateLoss();
        }
    }

    private void onHeaderLayoutChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (PatchProxy.isSupport(new Object[]{v, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom), new Integer(oldLeft), new Integer(oldTop), new Integer(oldRight), new Integer(oldBottom)}, this, changeQuickRedirect, false, "8120bdcacb056a035418ecdf70a58e9a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom), new Integer(oldLeft), new Integer(oldTop), new Integer(oldRight), new Integer(oldBottom)}, this, changeQuickRedirect, false, "8120bdcacb056a035418ecdf70a58e9a");
            return;
        }
        updateTitleBarAlpha();
        startGuideIfVisible();
    }

    public void onLoadComplete() {
        // Does nothing until the paged source has data and the header adapter exists, since the
        // footer is added through that adapter.
        if (this.pagedSource == null || this.pagedSource.getData() == null || getHeaderAdapter() == null) {
            return;
        }
        // While more pages exist and rows are shown, the end-of-list footer is hidden. Otherwise
        // it is created and added once, then shown.
        boolean more = this.pagedSource.getHasMore() && getAdapter() != null && getAdapter().getItemCount() > 0;
        if (this.footerView == null) {
            if (more) {
                return;
            }
            // footerView is created at most once; later loads only toggle its visibility.
            this.footerView = LayoutUtils.inflate(getHeaderContext(), R.layout.mh_layout_revenue_at_the_end);
            getHeaderAdapter().addFooterView(this.footerView);
        }
        this.footerView.setVisibility(more ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getHeaderHeight() {
        // Returns 0 if the title bar has not been drawn yet.
        return this.titleBarHeight;
    }

    @Override
    public void scrollToGuideArea() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ec2b32a65472dbd2b9ed29135fc5a181", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ec2b32a65472dbd2b9ed29135fc5a181");
        } else if (!((RevenueManagerActivity) getActivity()).showGuideDone()) {
            recyclerView.scrollBy(0, MiscUtils.dpToPx(60.0f));
        }
    }

    @Override
    public void onGuideFinish() {
    }

    private void startGuideIfVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f43633eec4ec2939f7480e6dc1bb93a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f43633eec4ec2939f7480e6dc1bb93a5");
        } else if (isVisible()) {
            ((RevenueManagerActivity) getActivity()).startGuide();
        }
    }

    private void recordClick2(String pageNum) {
        if (PatchProxy.isSupport(new Object[]{pageNum}, this, changeQuickRedirect, false, "4ee28e9c8d7913674df86c7160b9ce0f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageNum}, this, changeQuickRedirect, false, "4ee28e9c8d7913674df86c7160b9ce0f");
            return;
        }
        FragmentActivity activity = getActivity();
        // Unlike the guide calls, this checks the host type, so with any other host the click is
        // silently not recorded.
        if (activity instanceof RevenueManagerActivity) {
            ((RevenueManagerActivity) activity).recordClick(pageNum);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "9391ef90164d9958b90a63c7147894ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "9391ef90164d9958b90a63c7147894ee");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request code 119 whose select_item extra is a PoiInfo switches
        // the poi; any other reply is ignored.
        if (requestCode == 119 && resultCode == Activity.RESULT_OK) {
            Serializable selectObject = data.getSerializableExtra("select_item");
            if (selectObject == null || !(selectObject instanceof PoiInfo)) {
                return;
            }
            switchPoi((PoiInfo) selectObject);
        }
    }

    private void switchPoi(PoiInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "d7786ad13ddeabcfa83b4c6fbf9b0023", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "d7786ad13ddeabcfa83b4c6fbf9b0023");
            return;
        }
        // The new poi is pushed to the name view and the header fragment first, then stored and
        // published to PoiStore, and only then is the list reloaded, so the reload sees the new
        // poi.
        if (this.poiNameView != null) {
            this.poiNameView.setText(info.getName());
        }
        if (this.headerFragment != null) {
            this.headerFragment.setPoiInfo(info);
        }
        this.poiInfo = info;
        PoiStore.setCurrentPoi(this.poiInfo);
        reload();
    }

    public PoiInfo getPoiInfo() {
        return this.poiInfo;
    }

    public RevenueHomePresenter getRevenuePresenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1450ba9f6770958c8d5fc2679e29cae5", 4611686018427387904L)) {
            return (RevenueHomePresenter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1450ba9f6770958c8d5fc2679e29cae5");
        }
        // The view's presenter is taken by casting the result of createEmptyLayout to
        // RevenueHomePresenter.
        return (RevenueHomePresenter) createEmptyLayout();
    }

    @Override
    public PagedListPresenter<RevenueSpecialRecommendModel, RevenueSpecialRecommendItemModel> createPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "018b550208a68a1b3d301a43413f3585", 4611686018427387904L)) {
            return (PagedListPresenter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "018b550208a68a1b3d301a43413f3585");
        }
        // A new RevenueHomePresenter is made for each call; the base list decides when to call
        // this.
        return new RevenueHomePresenter();
    }

    private void observeHeaderHeight(View target) {
        if (PatchProxy.isSupport(new Object[]{target}, this, changeQuickRedirect, false, "18d305dde38870c935ef8e37fd651156", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{target}, this, changeQuickRedirect, false, "18d305dde38870c935ef8e37fd651156");
        } else {
            // A pre-draw listener fires after layout, when getHeight() returns the measured size.
            target.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onPreDraw() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c657a9a2f0a162239a974fee78a7b9e9", 4611686018427387904L)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c657a9a2f0a162239a974fee78a7b9e9")).booleanValue();
                    }
                    RevenueHomeFragment.this.titleBarHeight = target.getHeight();
                    // The listener removes itself after its first run so the height is captured
                    // only once; returning true lets that frame draw.
                    target.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            });
        }
    }
}

/*
 * Base fragment for one competing-analysis tab: subclasses supply the tab type, and this class
 * binds a scroll view, a content container and a floating view from a shared layout. Scroll events
 * go from the scroll view listener through the static onScrollChanged into
 * refreshFloatingVisibility. That shows the floating view once the vertical offset reaches a
 * threshold measured from the first content child's height. poiId and partnerId are read from the
 * fragment arguments in onCreate and, with the user id, feed a page-view event in onResume, after
 * onStart has registered the tab's page info. Most methods first ask PatchProxy and, when a
 * redirect is supported, forward the call instead of running their own body.
 */
package com.sankuai.mhotel.biz.competing.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.hotel.lisper.detail.BaseRipperFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.competing.type.CompetingTabType;
import com.sankuai.mhotel.biz.competing.view.CompetingBrainFloatingView;
import com.sankuai.mhotel.egg.component.CommonScrollView;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.biz.competing.StatisticsParams;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
public abstract class CompetingTabFragment extends BaseRipperFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LinearLayout contentContainer;// 页面主体容器
    private CompetingBrainFloatingView brainFloatingView;// 悬浮块
    private CommonScrollView scrollView;// 页面主体滚动容器
    /**
     * Cached pixel offset at which the floating view appears. A value of 0 means either not yet
     * measured or measured as zero, and getScrollThreshold measures again while it stays 0.
     */
    private int scrollThreshold;// 滚动阈值
    /**
     * Both ids stay 0 unless onCreate finds them in the fragment arguments.
     */
    private long poiId;
    private long partnerId;

    public CompetingTabFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4736856610951470ca26b0ff6358eff3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4736856610951470ca26b0ff6358eff3", new Class[0], Void.TYPE);
        }
    }

    /**
     * Static bridge for the scroll view callback, which passes (x, y, oldX, oldY). Only the new
     * vertical offset i2 is used, and nothing changes while the subclass reports the floating view
     * as suppressed.
     */
    public static void onScrollChanged(CompetingTabFragment competingTabFragment, int i, int i2, int i3, int i4) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4)}, competingTabFragment, changeQuickRedirect, false, "8d019098cecce24c17550e6e6e7db317", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4)}, competingTabFragment, changeQuickRedirect, false, "8d019098cecce24c17550e6e6e7db317", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (!competingTabFragment.isFloatingSuppressed()) {
            competingTabFragment.refreshFloatingVisibility(i2);
        }
    }

    /**
     * Returns the container bound in initContent, so it is null until initContent has run.
     */
    @Override
    public final LinearLayout getContentLayout() {
        return this.contentContainer;
    }

    public abstract CompetingTabType getTabType();

    /**
     * Hook for subclasses. Returning true stops scroll events from changing the floating view,
     * which keeps whatever visibility it last had.
     */
    public boolean isFloatingSuppressed() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.mh_fragment_competing_tab_content;
    }

    @Override
    public void initContent(View view, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeQuickRedirect, false, "f891e91ddd332b93cbfa639b351fcbfd", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeQuickRedirect, false, "f891e91ddd332b93cbfa639b351fcbfd", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        // The three views are looked up in the layout from getLayoutId, and the listener is
        // attached after them. Scroll callbacks therefore arrive only once brainFloatingView and
        // contentContainer are set.
        super.initContent(view, bundle);
        this.contentContainer = (LinearLayout) view.findViewById(R.id.competing_content_container);
        this.brainFloatingView = (CompetingBrainFloatingView) view.findViewById(R.id.rl_floating_competing_brain);
        this.scrollView = (CommonScrollView) view.findViewById(R.id.sv_competing);
        this.scrollView.setScrollViewListener((x, y, oldX, oldY) -> onScrollChanged(this, x, y, oldX, oldY));
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "8f273e4727e25d9fcd16c2be54018011", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "8f273e4727e25d9fcd16c2be54018011", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // A missing Bundle leaves both ids at 0, and a missing key also yields 0 from getLong.
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.poiId = arguments.getLong("poiId");
            this.partnerId = arguments.getLong("partnerId");
        }
    }

    /**
     * Passes the three texts and the tab type on to the floating view. Calls made before
     * initContent are dropped, because brainFloatingView is still null then.
     */
    public final void setFloatingData(String str, String str2, String str3, CompetingTabType competingTabType) {
        if (PatchProxy.isSupport(new Object[]{str, str2, str3, competingTabType}, this, changeQuickRedirect, false, "ba8600b96241771ea86a2eaf9f3abf33", 4611686018427387904L, new Class[]{String.class, String.class, String.class, CompetingTabType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, str2, str3, competingTabType}, this, changeQuickRedirect, false, "ba8600b96241771ea86a2eaf9f3abf33", new Class[]{String.class, String.class, String.class, CompetingTabType.class}, Void.TYPE);
        } else if (this.brainFloatingView != null) {
            this.brainFloatingView.setData(str, str2, str3, competingTabType);
        }
    }

    public void setFloatingVisibility(CompetingBrainFloatingView competingBrainFloatingView, int i) {
        if (PatchProxy.isSupport(new Object[]{competingBrainFloatingView, new Integer(i)}, this, changeQuickRedirect, false, "48b5c348cba65b6eb22b9c4826bdad28", 4611686018427387904L, new Class[]{CompetingBrainFloatingView.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{competingBrainFloatingView, new Integer(i)}, this, changeQuickRedirect, false, "48b5c348cba65b6eb22b9c4826bdad28", new Class[]{CompetingBrainFloatingView.class, Integer.TYPE}, Void.TYPE);
        } else if (competingBrainFloatingView != null) {
            // Example: with a threshold of 300 px, an offset of 299 hides the view and 300 shows
            // it. While the threshold is still 0 because nothing could be measured, any offset of
            // 0 or more shows it.
            if (i >= getScrollThreshold()) {
                competingBrainFloatingView.setVisibility(View.VISIBLE);
            } else {
                competingBrainFloatingView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Always targets this fragment's own floating view. A subclass that overrides
     * setFloatingVisibility therefore changes the rule for scroll-driven updates as well.
     */
    public final void refreshFloatingVisibility(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "5b30edeecc632eb466fb74bab890a816", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "5b30edeecc632eb466fb74bab890a816", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            setFloatingVisibility(this.brainFloatingView, i);
        }
    }

    @Override
    public void setUserVisibleHint(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "dd998726930a32af38a39b1c174a4396", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "dd998726930a32af38a39b1c174a4396", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.setUserVisibleHint(z);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d0f0a9e39c329ceaa511d749d2c1d5c5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d0f0a9e39c329ceaa511d749d2c1d5c5", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // The page-view parameters are the poi and partner ids, the current user id text and a
        // fixed function id. The cid comes from the subclass's tab type.
        StatisticsParams statisticsParams = new StatisticsParams();
        statisticsParams.put("poi_id", Long.valueOf(this.poiId));
        statisticsParams.add("partner_id", this.partnerId);
        statisticsParams.add("biz_id", getUserIdText());
        statisticsParams.add("function_id", "hotel_app_6");
        Channel channel = Statistics.getChannel();
        // No page view is written when Statistics returns no channel.
        if (channel != null) {
            channel.writePageView(AppUtil.generatePageInfoKey(this), getTabType().getCid(), statisticsParams.toMap());
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bc98e8882bebeeeef6dc5f2a26356f75", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bc98e8882bebeeeef6dc5f2a26356f75", new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // Android calls onStart before onResume. The page info and default channel name are
        // therefore registered under this page key before onResume writes the page view under the
        // same key.
        Statistics.addPageInfo(AppUtil.generatePageInfoKey(this), getTabType().getCid());
        Statistics.setDefaultChannelName(AppUtil.generatePageInfoKey(this), "hotel_pms");
    }

    public final int getScrollThreshold() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2269789d63c01fd2f3d09a0222049941", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2269789d63c01fd2f3d09a0222049941", new Class[0], Integer.TYPE)).intValue();
        }
        // A positive cached value is returned at once. A 0 falls through so the height can be
        // measured again once layout has happened.
        if (this.scrollThreshold > 0) {
            return this.scrollThreshold;
        }
        if (this.contentContainer != null && this.contentContainer.getChildCount() > 0) {
            // The threshold is the first child's height minus 95 dp in pixels. Example: a 600 px
            // child at a density of 3 (95 dp = 285 px) gives 315.
            this.scrollThreshold = this.contentContainer.getChildAt(0).getHeight() - AppInfo2.dp2px(95);
            // A child shorter than 95 dp, or one not laid out yet with height 0, clamps to 0.
            // Because the cache only counts positive values, that result gets recomputed on the
            // next call.
            if (this.scrollThreshold <= 0) {
                this.scrollThreshold = 0;
            }
            return this.scrollThreshold;
        }
        // With no container or no children yet, 0 is reported and the cache is left untouched.
        return 0;
    }

    public final String getUserIdText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4f5afbfe1e11fa247d850610ca13b01a", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4f5afbfe1e11fa247d850610ca13b01a", new Class[0], String.class);
        }
        // The user id is read through the UserCenter2 module held by the DataModuleManager
        // singleton.
        UserCenter2 userAccount = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        // Returns "0" when no UserCenter2 service is registered.
        return userAccount == null ? "0" : String.valueOf(userAccount.getUserId());
    }

    public final long getPoiId() {
        return poiId;
    }

    public final long getPartnerId() {
        return partnerId;
    }
}

/*
 * Hosts the task screen: a POI selector, a lottery entry, pull-to-refresh and a pager of task
 * lists. onCreate registers the fragment with PoiChangeManager. Once the view exists, initViews
 * wires the helper listeners in this package, builds the pager and publishes the first POI through
 * onPoiSelected and refreshPoi. onPoiChanged, the PoiChangeListener callback, loads the task award
 * to show or hide the lottery entry and asks a MainActivity host to refetch the task count.
 * Results from the POI picker (119) and the lottery page (111) return through onActivityResult,
 * and the helper classes reach private views through static accessors.
 */
package com.sankuai.mhotel.biz.task.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.hotel.shutter.BaseRxFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.home.activity.MainActivity;
import com.sankuai.mhotel.biz.task.adapter.TaskListFragmentAdapter;
import com.sankuai.mhotel.biz.task.model.TaskWheelModel;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.bean.poi.PoiTypeInfo;
import com.sankuai.mhotel.egg.component.AuthPoiSelector;
import com.sankuai.mhotel.egg.component.poiselector.SelectPoiListActivity;
import com.sankuai.mhotel.egg.component.poiselector.PoiSelectorAdapter;
import com.sankuai.mhotel.egg.global.HomePrefs;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.viewpagerindicator.TabPageIndicator;

import java.io.Serializable;
import java.util.List;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class TaskFragment extends BaseRxFragment implements PoiChangeListener {
    /**
     * When PatchProxy.isSupport finds a redirect for a method through this field, accessDispatch
     * runs it and the rest of that method's body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private AppBarLayout appBarLayout;
    private CoordinatorLayout coordinatorLayout;
    private View lotteryLayout;
    private TextView lotteryContent;
    /**
     * Made visible only when the stored POI list holds more than one POI; its clicks open
     * SelectPoiListActivity.
     */
    private AuthPoiSelector poiSelector;
    private TabPageIndicator tabPageIndicator;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ViewPager viewPager;
    /**
     * Like the view fields, it is assigned only in initViews, so it is null until onViewCreated
     * has run.
     */
    private TaskListFragmentAdapter pagerAdapter;
    /**
     * Current POI. It is first set in initViews from createPoiInfo(null) and is replaced by each
     * picker result; refreshPoi and the lottery return path read its poi and partner ids.
     */
    private PoiInfo selectedPoi;

    public TaskFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "be4d350210d8779773a63a9eb2e7ea87", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "be4d350210d8779773a63a9eb2e7ea87", new Class[0], void.class);
        }
    }

    /**
     * These static accessors let the listener classes in this package read the private refresh
     * layout and pager adapter; both return null before initViews.
     */
    public static SwipeRefreshLayout getSwipeRefreshLayout(TaskFragment fragment) {
        return fragment.swipeRefreshLayout;
    }

    public static TaskListFragmentAdapter getPagerAdapter(TaskFragment fragment) {
        return fragment.pagerAdapter;
    }

    /**
     * Depth-first walk that restyles every TextView under the given group and recurses into nested
     * ViewGroups. A null group, or one without children, is left alone.
     */
    private void styleTabs(ViewGroup nextCeView) {
        if (PatchProxy.isSupport(new Object[]{nextCeView}, this, changeQuickRedirect, false, "8d3069243a4e8adf50e3c41fa31befe2", 4611686018427387904L, new Class[]{ViewGroup.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{nextCeView}, this, changeQuickRedirect, false, "8d3069243a4e8adf50e3c41fa31befe2", new Class[]{ViewGroup.class}, void.class);
        } else if (nextCeView != null) {
            int childCount = nextCeView.getChildCount();
            if (childCount > 0) {
                for (int i = 0; i < childCount; i++) {
                    View childAt = nextCeView.getChildAt(i);
                    if (childAt != null) {
                        if (childAt instanceof TextView) {
                            TextView textView = (TextView) childAt;
                            // The negative state entry matches views where that state is absent
                            // and the positive one views where it is present. So the first color
                            // applies while the state is off and white applies while it is on.
                            textView.setTextColor(new ColorStateList(new int[][]{new int[]{-16842913}, new int[]{16842913}}, new int[]{ContextCompat.getColor(getContext(), R.color.mh_color_task_indicator_selected), ContextCompat.getColor(getContext(), R.color.mh_color_white)}));
                            textView.setBackgroundResource(R.drawable.mh_bg_task_tab_indicator);
                            if (!TextUtils.isEmpty(textView.getText())) {
                            }
                        } else if (childAt instanceof ViewGroup) {
                            styleTabs((ViewGroup) childAt);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the entry only for a non-null model with showDraw(). Otherwise the entry is hidden
     * and its click listener cleared.
     */
    public static void showLotteryEntry(TaskFragment fragment, TaskWheelModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, fragment, changeQuickRedirect, false, "024d276552c1753c5b460957acf294fe", 4611686018427387904L, new Class[]{TaskWheelModel.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{model}, fragment, changeQuickRedirect, false, "024d276552c1753c5b460957acf294fe", new Class[]{TaskWheelModel.class}, void.class);
        } else if (model != null && model.showDraw()) {
            fragment.lotteryLayout.setVisibility(View.VISIBLE);
            SpannableString string = new SpannableString(ResourceUtils.getString(R.string.mh_str_task_lottery_left, new Object[]{Integer.valueOf(model.getRemainNum())}));
            // The span runs from index 10 up to, but not including, the last character, so a
            // 15-character text styles indices 10 to 13. The formatted text must be longer than 10
            // characters for the span to be valid.
            string.setSpan(new TextAppearanceSpan(fragment.getActivity(), R.style.TaskLottery), 10, string.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            fragment.lotteryContent.setText(string);
            // A new LotteryClickListener is bound for each model, so a click opens the URL of the
            // latest award result.
            fragment.lotteryLayout.setOnClickListener(new LotteryClickListener(fragment, model));
        } else {
            fragment.lotteryLayout.setVisibility(View.GONE);
            // Clearing the listener means the hidden entry no longer holds the previous model.
            fragment.lotteryLayout.setOnClickListener(null);
        }
    }

    public static void openPoiSelector(TaskFragment fragment, List list, PoiInfo info) {
        if (PatchProxy.isSupport(new Object[]{list, info}, fragment, changeQuickRedirect, false, "762466aa221c40ad7b7159e1174928a9", 4611686018427387904L, new Class[]{List.class, PoiInfo.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{list, info}, fragment, changeQuickRedirect, false, "762466aa221c40ad7b7159e1174928a9", new Class[]{List.class, PoiInfo.class}, void.class);
        } else if (PatchProxy.isSupport(new Object[]{list, info}, fragment, changeQuickRedirect, false, "d287acd734c42f03d012acab04a7e354", 4611686018427387904L, new Class[]{List.class, PoiInfo.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{list, info}, fragment, changeQuickRedirect, false, "d287acd734c42f03d012acab04a7e354", new Class[]{List.class, PoiInfo.class}, void.class);
        } else {
            // Request code 119 routes the picker's result to onActivityResult, which applies the
            // chosen POI through onPoiSelected.
            fragment.startActivityForResult(SelectPoiListActivity.createIntentWithOptions(fragment.getContext(), list, info, null, true), 119);
        }
    }

    /**
     * Error callback of the award subscription in loadTaskAward. Supplying it keeps a failed fetch
     * off RxJava's missing-error-handler path, and the lottery entry keeps its current state.
     */
    public static void onFetchTaskAwardError(Throwable th) {
        if (PatchProxy.isSupport(new Object[]{th}, null, changeQuickRedirect, true, "0aa5a6303e2992b3dadb9a9e9d2ec3cf", 4611686018427387904L, new Class[]{Throwable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{th}, null, changeQuickRedirect, true, "0aa5a6303e2992b3dadb9a9e9d2ec3cf", new Class[]{Throwable.class}, void.class);
        }
    }

    /**
     * Order matters here. selectedPoi is stored before refreshPoi, which reads it, and the
     * selector is updated so its displayed item matches.
     */
    private void onPoiSelected(PoiInfo poiInfo) {
        if (PatchProxy.isSupport(new Object[]{poiInfo}, this, changeQuickRedirect, false, "795ce0434860bcfe40ccfd7d099768b6", 4611686018427387904L, new Class[]{PoiInfo.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{poiInfo}, this, changeQuickRedirect, false, "795ce0434860bcfe40ccfd7d099768b6", new Class[]{PoiInfo.class}, void.class);
        } else {
            this.selectedPoi = poiInfo;
            this.poiSelector.setSelectItem(poiInfo);
            refreshPoi();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "5a5473f580f268ed5df829e53d5f45fd", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "5a5473f580f268ed5df829e53d5f45fd", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) : layoutInflater.inflate(R.layout.mh_fragment_task, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeQuickRedirect, false, "b4263229071132339a4000d81806c10d", 4611686018427387904L, new Class[]{View.class, Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeQuickRedirect, false, "b4263229071132339a4000d81806c10d", new Class[]{View.class, Bundle.class}, void.class);
        } else {
            super.onViewCreated(view, bundle);
            // View wiring happens here rather than in onCreate because the layout exists only
            // after onCreateView has returned.
            initViews(view);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "c80d6f7990e7515ab48715049d56e1b2", 4611686018427387904L, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "c80d6f7990e7515ab48715049d56e1b2", new Class[]{Bundle.class}, void.class);
        } else {
            super.onCreate(bundle);
            // Registration comes before initViews, so the fragment is already a listener when
            // initViews publishes the first POI.
            PoiChangeManager.getInstance().addListener(this);
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2), intent}, this, changeQuickRedirect, false, "668e7077a2d57c906734459d4838cb48", 4611686018427387904L, new Class[]{int.class, int.class, Intent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2), intent}, this, changeQuickRedirect, false, "668e7077a2d57c906734459d4838cb48", new Class[]{int.class, int.class, Intent.class}, void.class);
        } else {
            super.onActivityResult(i, i2, intent);
            // 119: POI picker result, 111: back from the lottery page
            if (i == 119 && i2 == Activity.RESULT_OK) {
                // Only a PoiInfo stored under select_item is applied; any other extra, or none at
                // all, leaves the selection unchanged.
                Serializable serializableExtra = intent.getSerializableExtra("select_item");
                if (serializableExtra != null && (serializableExtra instanceof PoiInfo)) {
                    onPoiSelected((PoiInfo) serializableExtra);
                }
            } else if (i == 111 && this.selectedPoi != null) {
                loadTaskAward(this.selectedPoi.getPoiId(), this.selectedPoi.getPartnerId());
            }
        }
    }

    private void loadTaskAward(long j, long j2) {
        if (PatchProxy.isSupport(new Object[]{new Long(j), new Long(j2)}, this, changeQuickRedirect, false, "6ea9da2eb56d6de51abd8f18ddde27c6", 4611686018427387904L, new Class[]{long.class, long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Long(j), new Long(j2)}, this, changeQuickRedirect, false, "6ea9da2eb56d6de51abd8f18ddde27c6", new Class[]{long.class, long.class}, void.class);
        } else {
            // bindToLifecycle ties the request to this fragment's lifecycle. showLotteryEntry
            // touches views, so the result has to arrive on AndroidSchedulers.
            ApiClientHub.getInstance(getContext()).fetchTaskAward().compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((TaskWheelModel model) -> showLotteryEntry(this, model), TaskFragment::onFetchTaskAwardError);
        }
    }

    /**
     * Setup runs in this order: find the views, attach the refresh and app bar listeners,
     * optionally show the POI selector, build the pager, then publish the initial POI and style
     * the tabs.
     */
    private void initViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "f7e028412e31aff8e5ffec75b1baa93f", 4611686018427387904L, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "f7e028412e31aff8e5ffec75b1baa93f", new Class[]{View.class}, void.class);
        } else {
            this.swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
            this.coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);
            this.appBarLayout = (AppBarLayout) view.findViewById(R.id.appbarLayout);
            this.lotteryLayout = view.findViewById(R.id.lottery_layout);
            this.lotteryContent = (TextView) view.findViewById(R.id.tv_lottery_content);
            this.poiSelector = (AuthPoiSelector) view.findViewById(R.id.layout_poi_select);
            this.tabPageIndicator = (TabPageIndicator) view.findViewById(R.id.pageIndicator);
            this.viewPager = (ViewPager) view.findViewById(R.id.view_pager);
            this.selectedPoi = PoiSelectorAdapter.createPoiInfo(null);
            this.swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this));
            this.swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#815CEB"));
            this.appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this));
            // The selector appears only when getAllPoiList has more than one entry; with a null
            // list or a single POI it keeps the visibility set by the layout. Its options and the
            // picker list come from getNormalPoiList, not from the full list.
            PoiTypeInfo poiTypeInfo = HomePrefs.getHomePoiList();
            if (!(poiTypeInfo == null || poiTypeInfo.getAllPoiList() == null)) {
                if (poiTypeInfo.getAllPoiList().size() > 1) {
                    List<PoiInfo> normalPoiList = poiTypeInfo.getNormalPoiList();
                    this.poiSelector.setVisibility(View.VISIBLE);
                    this.poiSelector.setSelectItem(this.selectedPoi);
                    this.poiSelector.setPoiInfos(normalPoiList);
                    // The lambda captures normalPoiList, so the picker always opens with the list
                    // read here, not with a later one from HomePrefs.
                    this.poiSelector.setOnPoiLayoutClickListener(poiInfo -> openPoiSelector(this, normalPoiList, poiInfo));
                }
            }
            this.pagerAdapter = new TaskListFragmentAdapter(getChildFragmentManager());
            this.viewPager.setAdapter(this.pagerAdapter);
            // Keeps two pages on each side of the current one alive. With three tabs, for example,
            // every page stays created while switching.
            this.viewPager.setOffscreenPageLimit(2);
            // The adapter must be set before setViewPager because the indicator builds its tabs
            // from the pager's adapter.
            this.tabPageIndicator.setViewPager(this.viewPager);
            this.tabPageIndicator.setOnPageChangeListener(new PageChangeListener(this));
            // The initial POI is published only after the pager and listeners exist, so the first
            // load finds them in place.
            onPoiSelected(this.selectedPoi);
            // Styling runs last because the tab views exist only after setViewPager has built
            // them.
            styleTabs(this.tabPageIndicator);
        }
    }

    public final void refreshPoi() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1481ca58fffe9290442977a22416ff6c", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1481ca58fffe9290442977a22416ff6c", new Class[0], void.class);
        } else if (this.selectedPoi != null) {
            // The ids are published through PoiChangeManager, which this fragment registered with
            // in onCreate, rather than by calling onPoiChanged directly.
            PoiChangeManager.getInstance().notifyPoiChanged(this.selectedPoi.getPoiId(), this.selectedPoi.getPartnerId());
        }
    }

    @Override
    public final int getPriority() {
        return 0;
    }

    @Override
    public final void onPoiChanged(long j, long j2) {
        if (PatchProxy.isSupport(new Object[]{new Long(j), new Long(j2)}, this, changeQuickRedirect, false, "c95143fe5e9c17b3999647b9cd2a29f8", 4611686018427387904L, new Class[]{long.class, long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Long(j), new Long(j2)}, this, changeQuickRedirect, false, "c95143fe5e9c17b3999647b9cd2a29f8", new Class[]{long.class, long.class}, void.class);
        } else {
            // j and j2 arrive as the poi id and partner id, in the order refreshPoi passes them.
            loadTaskAward(j, j2);
            FragmentActivity activity = getActivity();
            // The task count is refetched only when the host is MainActivity; any other host, or
            // none after detach, gets only the award reload.
            if (activity != null && (activity instanceof MainActivity)) {
                ((MainActivity) activity).fetchTaskCount();
            }
        }
    }

    public final void selectTab(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "dc70087eb9b3b8b687fa317e8512b49f", 4611686018427387904L, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "dc70087eb9b3b8b687fa317e8512b49f", new Class[]{int.class}, void.class);
        } else if (this.tabPageIndicator != null) {
            this.tabPageIndicator.setCurrentItem(i);
        }
    }
}

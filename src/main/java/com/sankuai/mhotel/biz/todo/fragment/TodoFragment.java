package com.sankuai.mhotel.biz.todo.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.meituan.hotel.lisper.detail.BaseRipperFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.todo.model.TodoAnimationWatcherModel;
import com.sankuai.mhotel.biz.todo.model.TodoListModel;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.bean.poi.PoiTypeInfo;
import com.sankuai.mhotel.egg.component.AuthPoiSelector;
import com.sankuai.mhotel.egg.component.poiselector.SelectPoiListActivity;
import com.sankuai.mhotel.egg.component.tipsview.TipsHelper;
import com.sankuai.mhotel.egg.component.tipsview.TipsType;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.EventTracker;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import com.meituan.android.hplus.ripper.block.Block;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TodoFragment extends BaseRipperFragment implements SwipeRefreshLayout.OnChildScrollUpCallback, SwipeRefreshLayout.OnRefreshListener, EasyPermissions.PermissionCallbacks {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Label for the all-stores entry. It names the synthetic PoiInfo built in handlePoiTypeInfo
     * and is passed to the selector screen.
     */
    private static String allPoiName;

    /**
     * Created lazily in onAnimationFinished and cleared once it reports that the animations are
     * finished.
     */
    private TodoAnimationWatcherModel animationWatcher;

    /**
     * Store list from the last non-empty getPoiList response; null until one arrives.
     */
    private List<PoiInfo> poiList;

    /**
     * Current store filter, whose poi and partner ids go with every to-do request. The all-stores
     * entry is built as new PoiInfo(allPoiName, 0L).
     */
    private PoiInfo selectedPoi;

    private AuthPoiSelector poiSelector;

    /**
     * Set by setAnimationPending and reset to false in onAnimationFinished once the watcher
     * reports that everything is finished.
     */
    private boolean animationPending;

    /**
     * Partner count from the store response. It decides the default selection in handlePoiTypeInfo
     * and is passed to the selector as allPartnerIdCount <= 5.
     */
    private int allPartnerIdCount;

    private SwipeRefreshLayout refreshLayout;

    /**
     * Its scrollY decides in canChildScrollUp whether pull-to-refresh may start.
     */
    private ScrollView scrollContainer;

    /**
     * Returned by getContentLayout as the container for the blocks from createBlocks.
     */
    private LinearLayout ripperContainer;

    static {
        // Runs once when the class loads, so the label is read from resources a single time for
        // the process.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "7f0d9bfe55a50403b29f9a2a288aedcd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "7f0d9bfe55a50403b29f9a2a288aedcd", new Class[0], Void.TYPE);
        } else {
            allPoiName = ResourceUtils.getString(R.string.mh_str_order_all_poi);
        }
    }

    public TodoFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e025250503308281531a1fc35b9c1ade", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e025250503308281531a1fc35b9c1ade", new Class[0], Void.TYPE);
        }
    }

    /**
     * Retry path for the error tip. It shows the loading tip and restarts from the store list, not
     * just the to-do list.
     */
    public static void showLoading(TodoFragment fragment) {

        if (PatchProxy.isSupport(new Object[0], fragment, changeQuickRedirect, false, "05bcccfed9de513ebe67025c9d109c9a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], fragment, changeQuickRedirect, false, "05bcccfed9de513ebe67025c9d109c9a", new Class[0], Void.TYPE);
            return;
        }

        TipsHelper.show(fragment.getTipsContainer(), TipsType.LOADING);
        fragment.loadPoiList();
    }

    public static void launchPoiSelector(TodoFragment fragment, PoiInfo poiInfo) {

        if (PatchProxy.isSupport(new Object[]{poiInfo}, fragment, changeQuickRedirect, false, "d8097224ddec644baf58164ed791069c", 4611686018427387904L, new Class[]{PoiInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{poiInfo}, fragment, changeQuickRedirect, false, "d8097224ddec644baf58164ed791069c", new Class[]{PoiInfo.class}, Void.TYPE);
            return;
        }

        EventTracker.trackClick(fragment.getActivity(), "b_w49z06u2");
        // With allPartnerIdCount 3 the last option is true; with 8 it is false.
        fragment.getActivity().startActivityForResult(SelectPoiListActivity.createIntentWithOptions(fragment.getActivity(), fragment.poiList, fragment.selectedPoi, allPoiName, fragment.allPartnerIdCount <= 5), 119);
    }

    public static void handlePoiTypeInfo(TodoFragment fragment, PoiTypeInfo poiTypeInfo) {

        if (PatchProxy.isSupport(new Object[]{poiTypeInfo}, fragment, changeQuickRedirect, false, "3b1775ef27d4c3b1e53099a125a2e0db", 4611686018427387904L, new Class[]{PoiTypeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{poiTypeInfo}, fragment, changeQuickRedirect, false, "3b1775ef27d4c3b1e53099a125a2e0db", new Class[]{PoiTypeInfo.class}, Void.TYPE);
            return;
        }

        // Network results can arrive after the fragment is detached; isAdded guards the later use
        // of views and resources.
        if (!fragment.isAdded()) {
            return;
        }

        TipsHelper.hide(fragment.getTipsContainer(), TipsType.LOADING);
        // A null response or one with no stores shows the empty tip and stops, leaving poiList,
        // selectedPoi and the blocks as they were.
        if (poiTypeInfo == null || CollectionUtils.isEmpty(poiTypeInfo.getAllPoiList())) {
            String msg = ResourceUtils.getString(R.string.mh_str_template_empty_info);
            TipsHelper.showEmpty(fragment.getTipsContainer(), msg);
            return;
        }

        TipsHelper.clear(fragment.getTipsContainer());

        if (PatchProxy.isSupport(new Object[]{poiTypeInfo}, fragment, changeQuickRedirect, false, "24036d528b81ab9dcc49f78332072fd7", 4611686018427387904L, new Class[]{PoiTypeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{poiTypeInfo}, fragment, changeQuickRedirect, false, "24036d528b81ab9dcc49f78332072fd7", new Class[]{PoiTypeInfo.class}, Void.TYPE);
        } else {
            // A selection that already exists, for example one kept from before a retry, is
            // preserved; only a null selection gets a default.
            fragment.poiList = poiTypeInfo.getAllPoiList();
            fragment.allPartnerIdCount = poiTypeInfo.getAllPartnerIdCount();

            if (!CollectionUtils.isEmpty(fragment.poiList)) {
                if (fragment.selectedPoi == null) {
                    // One store, or more than 5 partners, selects the first store. For example, 3
                    // stores with 2 partners select the all-stores entry instead.
                    if (fragment.poiList.size() == 1 || fragment.allPartnerIdCount > 5) {
                        fragment.selectedPoi = fragment.poiList.get(0);
                    } else {
                        fragment.selectedPoi = new PoiInfo(allPoiName, 0L);
                    }
                }
            }

            // The selector bar shows only when there is more than one store; a click on it opens
            // the selector screen.
            if (fragment.poiList.size() > 1 && fragment.selectedPoi != null) {
                fragment.poiSelector.setVisibility(View.VISIBLE);
                fragment.poiSelector.setPoiInfos(fragment.poiList);
                fragment.poiSelector.setSelectItem(fragment.selectedPoi);
                fragment.poiSelector.setOnPoiLayoutClickListener(poiInfo -> launchPoiSelector(fragment, poiInfo));
            } else {
                fragment.poiSelector.setVisibility(View.GONE);
            }

            // The loading tip stays up until onTodoList clears it or showLoadError replaces it.
            TipsHelper.show(fragment.getTipsContainer(), TipsType.LOADING);
            fragment.refresh();
        }
    }

    /**
     * Used for failures of both the store list and the to-do list. Every failure shows the same
     * message, with a retry that goes back through showLoading.
     */
    public static void showLoadError(TodoFragment fragment, Throwable throwable) {

        if (PatchProxy.isSupport(new Object[]{throwable}, fragment, changeQuickRedirect, false, "558c5b4865056825f719f51a360c5147", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, fragment, changeQuickRedirect, false, "558c5b4865056825f719f51a360c5147", new Class[]{Throwable.class}, Void.TYPE);
            return;
        }

        if (!fragment.isAdded()) {
            return;
        }

        TipsHelper.hide(fragment.getTipsContainer(), TipsType.LOADING);

        String errorMessage = ResourceUtils.getString(R.string.mh_str_template_page_footer_failed);
        TipsHelper.showError(fragment.getTipsContainer(), errorMessage, view -> showLoading(fragment));
    }

    /**
     * Returning false leaves the event unconsumed, so the ScrollView still scrolls. ACTION_UP and
     * ACTION_CANCEL fall to the default branch and mark the page idle.
     */
    public static boolean handleTouch(View view, MotionEvent event) {

        if (PatchProxy.isSupport(new Object[]{view, event}, null, changeQuickRedirect, true, "1f352501876b6891375b6d71e0e07a3f", 4611686018427387904L, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{view, event}, null, changeQuickRedirect, true, "1f352501876b6891375b6d71e0e07a3f", new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        }

        // Pressing or dragging marks the page as scrolling; any other action marks it idle
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                ScrollStateManager.getInstance().setScrolling();
                break;
            default:
                ScrollStateManager.getInstance().setIdle();
        }
        return false;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.mh_fragment_todo;
    }

    /**
     * Binds the views of mh_fragment_todo. handlePoiTypeInfo, setSelectedPoi and canChildScrollUp
     * read these fields, so this must run before them.
     */
    @Override
    public final void initContent(View rootView, Bundle savedInstanceState) {

        if (PatchProxy.isSupport(new Object[]{rootView, savedInstanceState}, this, changeQuickRedirect, false, "64bf786e7827f8e4dff55236c6774886", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rootView, savedInstanceState}, this, changeQuickRedirect, false, "64bf786e7827f8e4dff55236c6774886", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }

        super.initContent(rootView, savedInstanceState);
        scrollContainer = (ScrollView) rootView.findViewById(R.id.sv_todo_container);
        ripperContainer = (LinearLayout) rootView.findViewById(R.id.ll_todo_ripper_container);

        poiSelector = (AuthPoiSelector) rootView.findViewById(R.id.rl_todo_poi_select);
        poiSelector.setPoiLayoutColor(ContextCompat.getColor(rootView.getContext(), R.color.mh_color_white));

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_todo_swipe_refresh);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(rootView.getContext(), R.color.mh_color_scheme));
        refreshLayout.setOnRefreshListener(this);
        // The fragment serves as both the refresh listener and the scroll-up check for the layout.
        refreshLayout.setOnChildScrollUpCallback(this);

        // The touch listener only reports scroll state to ScrollStateManager; it does not change
        // the scrolling itself.
        scrollContainer.setOnTouchListener(TodoFragment::handleTouch);
    }

    public final void setSelectedPoi(PoiInfo poiInfo) {

        if (PatchProxy.isSupport(new Object[]{poiInfo}, this, changeQuickRedirect, false, "a2f89cef02500a18a3c19e7b018dfee7", 4611686018427387904L, new Class[]{PoiInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{poiInfo}, this, changeQuickRedirect, false, "a2f89cef02500a18a3c19e7b018dfee7", new Class[]{PoiInfo.class}, Void.TYPE);
            return;
        }

        selectedPoi = poiInfo;
        poiSelector.setSelectItem(poiInfo);
        refreshLayout.setRefreshing(true);
        refresh();
    }

    public final void onAnimationFinished(Class<? extends Block> clazz) {

        if (PatchProxy.isSupport(new Object[]{clazz}, this, changeQuickRedirect, false, "b63d9f29e8fcc7467bcf41ed28396318", 4611686018427387904L, new Class[]{Class.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{clazz}, this, changeQuickRedirect, false, "b63d9f29e8fcc7467bcf41ed28396318", new Class[]{Class.class}, Void.TYPE);
            return;
        }
        // Calls are ignored unless an animation is pending. Each call marks one block class as
        // finished in the watcher.
        if (animationPending) {
            if (animationWatcher == null) {
                animationWatcher = new TodoAnimationWatcherModel();
            }

            animationWatcher.setAnimationFinished(clazz);

            // Clearing the watcher and resetting the flag makes the next pending round start from
            // an empty watcher.
            if (animationWatcher.isAnimationFinished()) {
                animationWatcher.clear();
                animationPending = false;
            }
        }
    }

    // Always marks the animation as pending; the argument is not used
    public final void setAnimationPending(boolean animationPending) {
        this.animationPending = true;
    }

    @Override
    public final void onContentCreated(View rootView, Bundle savedInstanceState) {

        if (PatchProxy.isSupport(new Object[]{rootView, savedInstanceState}, this, changeQuickRedirect, false, "4f84f7766849305df6cdd78e0e99edfa", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rootView, savedInstanceState}, this, changeQuickRedirect, false, "4f84f7766849305df6cdd78e0e99edfa", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }

        super.onContentCreated(rootView, savedInstanceState);
        TipsHelper.show(getTipsContainer(), TipsType.LOADING);
    }

    /**
     * Pull-to-refresh may start only when the scroll view is at its top. Any nonzero scrollY, for
     * example 120, returns true, and the gesture scrolls the content instead.
     */
    @Override
    public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {

        if (PatchProxy.isSupport(new Object[]{parent, child}, this, changeQuickRedirect, false, "d7bb1cdbad84c23c271057b0a57d07fb", 4611686018427387904L, new Class[]{SwipeRefreshLayout.class, View.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{parent, child}, this, changeQuickRedirect, false, "d7bb1cdbad84c23c271057b0a57d07fb", new Class[]{SwipeRefreshLayout.class, View.class}, Boolean.TYPE);
        }

        if (scrollContainer != null && scrollContainer.getScrollY() != 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final List<Block> createBlocks() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7496e3e0774d0ac482c8dd05249b00c1", 4611686018427387904L, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7496e3e0774d0ac482c8dd05249b00c1", new Class[0], List.class);
        }

        // All blocks share the fragment's model, so the publish in onTodoList reaches each of
        // them; they are added in this order.
        List<Block> rippers = new ArrayList<>();

        rippers.add(new TodoHeaderRipper(getModel()));
        rippers.add(new TodoStatsRipper(getModel()));
        rippers.add(new TodoNoticeRipper(getModel()));
        rippers.add(new TodoTipsRipper(getModel()));
        rippers.add(new TodoFooterRipper(getModel()));

        return rippers;

    }

    @Override
    public final LinearLayout getContentLayout() {
        return ripperContainer;
    }

    /**
     * 加载中、空、出错的遮罩盖在下拉刷新区上（门店选择条不盖）。
     */
    public final View getTipsContainer() {
        View root = getContentView();
        // Returns null when there is no content view yet.
        return root == null ? null : root.findViewById(R.id.srl_todo_swipe_refresh);
    }

    /**
     * 按选中的门店（“全部门店”为 0）取待办，结果交给各区块。
     */
    public final void refresh() {
        // Without an activity there is no context for ApiClientHub, so nothing is requested.
        if (getActivity() == null) {
            return;
        }
        // bindToLifecycle ties the request to the fragment's lifecycle. The call runs on the io
        // scheduler and delivers results on the main thread, where the UI is touched. On failure
        // the spinner is stopped before the error tip appears.
        ApiClientHub.getInstance(getActivity()).getCommissionList(getSelectedPoiId(), getSelectedPartnerId()).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(todoList -> onTodoList(this, todoList), throwable -> {
            stopRefreshing();
            showLoadError(this, throwable);
        });
    }

    /**
     * Clears the spinner and tips, then hands the list to the blocks by publishing it under
     * KEY_TODO_LIST.
     */
    public static void onTodoList(TodoFragment fragment, TodoListModel todoList) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.stopRefreshing();
        TipsHelper.clear(fragment.getTipsContainer());
        fragment.getModel().publish(TodoSectionRipper.KEY_TODO_LIST, todoList);
    }

    public final void stopRefreshing() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4bf0b4aabd6a3676362a6bfc98fbb604", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4bf0b4aabd6a3676362a6bfc98fbb604", new Class[0], Void.TYPE);
            return;
        }

        // Changes the layout only while a refresh indicator is showing, so calling it after a
        // plain load does nothing.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    public final long getSelectedPartnerId() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "973b9ec6b88f31b7c0a975c63b146544", 4611686018427387904L, new Class[0], Long.TYPE)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "973b9ec6b88f31b7c0a975c63b146544", new Class[0], Long.TYPE);
        }
        // Returns 0 while nothing is selected, which happens when refresh runs before the store
        // list arrives.
        return (selectedPoi != null) ? selectedPoi.getPartnerId() : 0;
    }

    public final long getSelectedPoiId() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fd6190f1871dd87758fae9c0001d5ebb", 4611686018427387904L, new Class[0], Long.TYPE)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fd6190f1871dd87758fae9c0001d5ebb", new Class[0], Long.TYPE);
        }
        return (selectedPoi != null) ? selectedPoi.getPoiId() : 0;
    }

    public final boolean isOnsitePaymentAvailable() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "754122f290c597e8ac0e50705ddbd9b3", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "754122f290c597e8ac0e50705ddbd9b3", new Class[0], Boolean.TYPE);
        }
        // A single store (poi id above 0) uses its own flag. Any other selection, such as the
        // all-stores entry, is true if any store in poiList has on-site payment. For example,
        // stores flagged false and true give true. No selection gives false.
        if (selectedPoi != null) {
            if (selectedPoi.getPoiId() > 0) {
                return selectedPoi.isOnsitePayment();
            } else {
                if (poiList != null) {
                    for (PoiInfo poiInfo : poiList) {
                        if (poiInfo.isOnsitePayment()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * First loading step; a successful result goes to handlePoiTypeInfo, which then starts
     * refresh.
     */
    private void loadPoiList() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5f6f22b985b2bcccaa78462e96bc0e21", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5f6f22b985b2bcccaa78462e96bc0e21", new Class[0], Void.TYPE);
            return;
        }

        ApiClientHub.getInstance(getActivity()).getPoiList().compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(poiTypeInfo -> handlePoiTypeInfo(this, poiTypeInfo), throwable -> showLoadError(this, throwable));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "b55251c6dc464072f94188ad8a12c372", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "b55251c6dc464072f94188ad8a12c372", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);

        // Loading starts here, once the host activity is created.
        loadPoiList();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int i, List<String> list) {
    }

    @Override
    public void onRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c517815d3c94eaea4819b26dcce38f62", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c517815d3c94eaea4819b26dcce38f62", new Class[0], Void.TYPE);
            return;
        }

        refresh();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{requestCode, permissions, grantResults}, this, changeQuickRedirect, false, "b4607b6fcbd58d71b0c5542a9f945133", 4611686018427387904L, new Class[]{int.class, String[].class, int[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, permissions, grantResults}, this, changeQuickRedirect, false, "b4607b6fcbd58d71b0c5542a9f945133", new Class[]{int.class, String[].class, int[].class}, Void.TYPE);
            return;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into calls to onPermissionsGranted or
        // onPermissionsDenied, and both of these do nothing here.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "88318b06e10617f12ad68e6531db7110", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "88318b06e10617f12ad68e6531db7110", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        ScrollStateManager.getInstance().setCurrentPage(TodoFragment.class);
    }

    public final boolean isAnimationPending() {
        return animationPending;
    }

    public final ScrollView getScrollContainer() {
        return scrollContainer;
    }
}

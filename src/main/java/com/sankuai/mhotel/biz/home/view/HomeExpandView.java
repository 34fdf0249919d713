/*
 * Shows a non-scrolling list of expand items as one block of a detail page. bindModel uses the
 * recycler view and adapter that initView creates, so initView must have run first. Clicks travel
 * from the adapter through ExpandItemClickRelay to dispatchItem, then to the presenter. bindModel
 * pushes the model's items into the adapter, adjusts the bottom padding, and syncs visibility with
 * getViewType, which hides the block in local mode or when there are no items. The overridden host
 * and fragment accessors return the narrower presenter and fragment types by way of the superclass
 * versions.
 */
package com.sankuai.mhotel.biz.home.view;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.hotel.lisper.detail.BaseRipperFragment;
import com.meituan.hotel.lisper.detail.DetailPresenter;
import com.meituan.hotel.lisper.detail.DetailViewBlock;
import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.calendarcard.utils.CalendarUtils;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.home.adapter.ExpandAdapter;
import com.sankuai.mhotel.biz.home.fragment.HomeFragment;
import com.sankuai.mhotel.biz.home.model.HomeExpandItemModel;
import com.sankuai.mhotel.biz.home.model.HomeExpandModel;
import com.sankuai.mhotel.biz.home.presenter.HomeExpandPresenter;
import com.sankuai.mhotel.egg.utils.ViewPool;
import com.sankuai.model.CollectionUtils;

import java.util.List;

public class HomeExpandView extends DetailViewBlock {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Assigned in initView. bindModel reads its context for the padding conversion, so it is null
     * until initView runs.
     */
    private HomeRecyclerView recyclerView;


    /**
     * Created in initView with the click relay attached; each bindModel replaces its items.
     */
    private ExpandAdapter adapter;

    @Override
    public void bindViewModel(DetailViewModel model) {
        // The cast accepts only a HomeExpandModel, such as the one built by createViewModel; any
        // other DetailViewModel subtype throws ClassCastException.
        bindModel((HomeExpandModel) model);
    }

    @Override
    public DetailPresenter getRipperHost() {
        // The result is the base host cast to HomeExpandPresenter, because getPresenter itself
        // calls super.getRipperHost.
        return getPresenter();
    }

    @Override
    public BaseRipperFragment getRipperFragment() {
        return getHomeFragment();
    }

    @Override
    public DetailViewModel createViewModel() {
        return createModel();
    }

    @Override
    public View createView(ViewGroup container) {

        // When a patch redirect supports this method, the view it returns is used instead of the
        // pooled layout.
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, "763ba73d748837cde09588f80a05b6bc", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, "763ba73d748837cde09588f80a05b6bc");
        }

        return ViewPool.obtainView(container, R.layout.mh_home_expand_view);
    }

    public HomeExpandModel createModel() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "61e944aab15244d4d53e13adc16840e3", 4611686018427387904L)) {
            return (HomeExpandModel) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "61e944aab15244d4d53e13adc16840e3");
        }

        return new HomeExpandModel();
    }

    /**
     * Returns an Android visibility constant, not an adapter view type, and bindModel applies it
     * directly to the root view.
     */
    @Override
    public int getViewType() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "da4d913bdf134605485fc1b7ff31b797", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "da4d913bdf134605485fc1b7ff31b797");
        }

        // Local mode hides the block whatever the data, before the model is read.
        if (getHomeFragment().getLocalMode()) {
            return View.GONE;
        }
        // Reads the block's current view model rather than a parameter; an empty item list gives
        // GONE, otherwise VISIBLE.
        HomeExpandModel model = (HomeExpandModel) getViewModel();
        return CollectionUtils.isEmpty(model.getData()) ? View.GONE : View.VISIBLE;
    }

    public void bindModel(HomeExpandModel model) {

        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, "512f70f48e5e0a3cf5b4d7e21cccbf51", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, "512f70f48e5e0a3cf5b4d7e21cccbf51");
            return;
        }
        List<HomeExpandItemModel> data = model.getData();
        // With items present the container has no padding. With none it gets a 20dp bottom pad,
        // converted to pixels using the recycler view's context.
        if (!CollectionUtils.isEmpty(data)) {
            getContainer().setPadding(0, 0, 0, 0);
        } else {
            getContainer().setPadding(0, 0, 0, CalendarUtils.dp2px(recyclerView.getContext(), 20.0f));
        }
        // The list goes to the adapter as given, including an empty one, so any previous items are
        // replaced.
        adapter.setItems(data);
        // Visibility is recomputed after the items are set, from getViewModel and not from the
        // model argument. The two must be the same object for the result to reflect this binding,
        // and setVisibility runs only when the value changes.
        int viewType = getViewType();
        if (getView().getVisibility() != viewType) {
            getView().setVisibility(viewType);
        }
    }

    @Override
    public void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "83c3e6547637a60e90e966f81858de05", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "83c3e6547637a60e90e966f81858de05");
            return;
        }
        // The layout's rv_home_expand must be a HomeRecyclerView, or this cast fails.
        recyclerView = (HomeRecyclerView) view.findViewById(R.id.rv_home_expand);

        // Both scroll directions are disabled, so this list never scrolls by itself.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()) {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });

        // One adapter is made per initView call. Its listener is the relay that routes clicks back
        // to dispatchItem.
        adapter = new ExpandAdapter();
        adapter.setListener(new ExpandItemClickRelay(this));
        recyclerView.setAdapter(adapter);
    }

    public final void dispatchItem(HomeExpandItemModel item) {

        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "a5ed9ff1aa6ee687a7202db7f3495f84", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "a5ed9ff1aa6ee687a7202db7f3495f84");
            return;
        }
        // Clicks end here: the item goes unchanged to the presenter's onExpandItemClick.
        getPresenter().onExpandItemClick(item);
    }

    public HomeFragment getHomeFragment() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7d17350a0d5f7059123b618c1f449b12", 4611686018427387904L)) {
            return (HomeFragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7d17350a0d5f7059123b618c1f449b12");
        }

        // Calls super directly because this class's getRipperFragment delegates back to this
        // method, so calling the override would recurse without end.
        return (HomeFragment) super.getRipperFragment();
    }

    public HomeExpandPresenter getPresenter() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "202a545df9667d843ea5cae14e42d5e5", 4611686018427387904L)) {
            return (HomeExpandPresenter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "202a545df9667d843ea5cae14e42d5e5");
        }

        // Calls super directly for the same reason: getRipperHost here delegates back to
        // getPresenter.
        return (HomeExpandPresenter) super.getRipperHost();
    }

}

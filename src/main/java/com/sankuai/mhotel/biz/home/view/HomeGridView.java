/*
 * Shows home entries in a fixed four-column grid block and reports each data load to an optional
 * listener and to the presenter. initView builds the grid, adds row spacing, creates the adapter
 * and registers this block with HomeListenerRegistry. bindModel then fills the adapter, signals
 * the listener for data type 1 or 2, and passes the fragment's awaken source to the presenter
 * through onResult. It then syncs visibility from getViewType. onResult also implements
 * HomeEventListener, the type added to the registry.
 */
package com.sankuai.mhotel.biz.home.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.calendarcard.utils.CalendarUtils;
import com.meituan.hotel.lisper.detail.BaseRipperFragment;
import com.meituan.hotel.lisper.detail.DetailPresenter;
import com.meituan.hotel.lisper.detail.DetailViewBlock;
import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.CollectionHelper;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.home.adapter.GridAdapter;
import com.sankuai.mhotel.biz.home.common.HomeListenerRegistry;
import com.sankuai.mhotel.biz.home.fragment.HomeFragment;
import com.sankuai.mhotel.biz.home.listener.HomeEventListener;
import com.sankuai.mhotel.biz.home.model.HomeGridModel;
import com.sankuai.mhotel.biz.home.presenter.HomeGridPresenter;
import com.sankuai.mhotel.egg.utils.ViewPool;

public class HomeGridView extends DetailViewBlock implements HomeEventListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Assigned in initView. GridSpacingDecoration's constructor reads its context, so the
     * decoration must be created after this is set.
     */
    private HomeRecyclerView recyclerView;


    private GridAdapter adapter;
    /**
     * Optional; when null, bindModel skips the data-type callbacks.
     */
    private GridDataListener listener;

    @Override
    public void bindViewModel(DetailViewModel model) {
        bindModel((HomeGridModel) model);
    }

    @Override
    public DetailPresenter getRipperHost() {
        return getPresenter();
    }

    @Override
    public BaseRipperFragment getRipperFragment() {
        return getFragment();
    }

    @Override
    public DetailViewModel createViewModel() {
        return createModel();
    }


    /**
     * Only the listener present when bindModel runs is notified; setting null turns the callbacks
     * off and a new value replaces the old one.
     */
    public void setReadyListener(GridDataListener listener) {
        this.listener = listener;
    }

    @Override
    public View createView(ViewGroup container) {
        // If a patch redirect supports this method, its view is returned instead of the pooled
        // layout.
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, "005d08b1d5d6dad3328dc59be1bec19c", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, "005d08b1d5d6dad3328dc59be1bec19c");
        }
        return ViewPool.obtainView(container, R.layout.mh_home_grid_view);
    }

    public HomeGridModel createModel() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e94f0778cbbc51e1c5dd936430504aa2", 4611686018427387904L)) {
            return (HomeGridModel) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e94f0778cbbc51e1c5dd936430504aa2");
        }
        return new HomeGridModel();
    }

    @Override
    public int getViewType() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "50424e9241699a3a628ea83913aafdb2", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "50424e9241699a3a628ea83913aafdb2");
        }
        // Local mode hides the grid regardless of its data.
        if (getFragment().getLocalMode()) {
            return View.GONE;
        }
        // Uses the block's stored view model; an empty item list gives GONE, otherwise VISIBLE.
        HomeGridModel model = (HomeGridModel) getViewModel();
        return CollectionHelper.isEmpty(model.getData()) ? View.GONE : View.VISIBLE;
    }

    public void bindModel(HomeGridModel model) {

        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, "05dcfbae4335cd7c93bf971667a11372", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, "05dcfbae4335cd7c93bf971667a11372");
            return;
        }
        // Items reach the adapter before any listener or presenter call, so those calls happen
        // with the grid already filled.
        adapter.setItems(model.getData());

        if (listener != null) {
            // Data type 1 calls onTypeOne and 2 calls onTypeTwo; any other value, such as 0, calls
            // neither.
            switch (model.getDataType()) {

                case 1:
                    listener.onTypeOne();
                    break;
                case 2:
                    listener.onTypeTwo();
                    break;
                default:
                    break;
            }
        }
        // Every bind forwards the fragment's current awaken source to the presenter, even when the
        // listener is null or the data is empty.
        onResult(getFragment().getAwakenSource());

        // Visibility is synced last, after the items and callbacks, and setVisibility is called
        // only when the value differs.
        int viewType = getViewType();
        if (getView().getVisibility() != viewType) {
            getView().setVisibility(viewType);
        }
    }

    @Override
    public void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "b8bd6c4e7cc26c787ba5b0e72cff477e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "b8bd6c4e7cc26c787ba5b0e72cff477e");
            return;
        }
        // The layout's rv_home_grid must be a HomeRecyclerView, or this cast fails.
        recyclerView = (HomeRecyclerView) view.findViewById(R.id.rv_home_grid);

        // Four spans with scrolling off in both directions. The 4 must match the span count given
        // to the decoration below, or its first-row test would pick the wrong cells.
        recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 4) {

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
        // Must follow the recyclerView assignment, because the decoration's constructor reads
        // recyclerView's context. Passing 20 puts 20dp below each cell and 20dp above each
        // first-row cell.
        recyclerView.addItemDecoration(new GridSpacingDecoration(20, 4));
        adapter = new GridAdapter();
        recyclerView.setAdapter(adapter);
        // Adds this block to the singleton registry as a HomeEventListener on each initView call.
        HomeListenerRegistry.getInstance().addListener(this);
    }


    @Override
    public void onResult(String source) {
        if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, "e6d3595d68c48d66dfa2864bcb9123e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, "e6d3595d68c48d66dfa2864bcb9123e8");
            return;
        }
        // Passes the source unchanged; bindModel also reaches here with the fragment's awaken
        // source.
        getPresenter().handleGridAction(source);
    }

    public HomeGridPresenter getPresenter() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8316b70fcffc22b817c776e5127c4fa0", 4611686018427387904L)) {
            return (HomeGridPresenter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8316b70fcffc22b817c776e5127c4fa0");
        }

        // Calls super directly because getRipperHost here delegates back to this method, so
        // calling the override would recurse.
        return (HomeGridPresenter) super.getRipperHost();
    }

    public HomeFragment getFragment() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "257587caa947863fae5a2560697cf8da", 4611686018427387904L)) {
            return (HomeFragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "257587caa947863fae5a2560697cf8da");
        }

        // Calls super directly because getRipperFragment here delegates back to this method.
        return (HomeFragment) super.getRipperFragment();
    }

    /**
     * A non-static inner class, so it can read the enclosing block's recyclerView for a Context.
     * The spacing is given in dp and converted on each offset call.
     */
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        public ChangeQuickRedirect changeQuickRedirect;

        private int spacing;
        private int spanCount;
        private Context context;

        public GridSpacingDecoration(int spacing, int spanCount) {
            if (PatchProxy.isSupport(new Object[]{HomeGridView.this, spacing, spanCount}, this, changeQuickRedirect, false, "eb3ec0c21a526eb725eaae989de10c7f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{HomeGridView.this, spacing, spanCount}, this, changeQuickRedirect, false, "eb3ec0c21a526eb725eaae989de10c7f");
                return;
            }
            // recyclerView must already be assigned; building the decoration before initView sets
            // it throws NullPointerException.
            this.context = HomeGridView.this.recyclerView.getContext();
            this.spacing = spacing;
            this.spanCount = spanCount;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, "7d55c74f49e49bace95a68dcc407f7b8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, "7d55c74f49e49bace95a68dcc407f7b8");
                return;
            }
            // Horizontal offsets are zero, so the columns sit flush, and every cell gets a bottom
            // gap of spacing dp.
            outRect.left = 0;
            outRect.right = 0;
            outRect.bottom = CalendarUtils.dp2px(context, spacing);
            // Only the first row gets top spacing
            if (parent.getChildLayoutPosition(view) / spanCount == 0) {
                // Integer division puts positions 0 to 3 in row 0 when spanCount is 4, so they get
                // the gap here. Position 5 gives 5 / 4 = 1 and takes the else branch.
                outRect.top = CalendarUtils.dp2px(context, spacing);
            } else {
                outRect.top = 0;
            }
        }
    }

    /**
     * bindModel fires these after each bind according to the model's data type: onTypeOne for 1,
     * onTypeTwo for 2.
     */
    public interface GridDataListener {

        void onTypeOne();

        void onTypeTwo();
    }

}

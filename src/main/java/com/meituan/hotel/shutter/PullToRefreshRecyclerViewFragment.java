/*
 * Wraps the recycler list in a CustomSwipeRefreshLayout and feeds it from one Loader.
 * onViewCreated creates and starts the loader, whose callback sends errors to onLoadError and each
 * result received before DESTROY to onDataLoaded. onDataLoaded stores transform(d) in content,
 * stops the refresh indicator, and shows either the items (state 1) or the empty state (state 2);
 * an error sets state 3. A pull calls onRefresh, which goes through onRetry to cancel the loader,
 * and setState keeps pull-to-refresh disabled in states 0, 3 and -1.
 */
package com.meituan.hotel.shutter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.model.CollectionUtils;

import java.util.List;

public abstract class PullToRefreshRecyclerViewFragment<D, I, T> extends BaseRecyclerViewFragment<I> implements SwipeRefreshLayout.OnRefreshListener, CustomSwipeRefreshLayout.ChildScrollUpCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the result of transform on the latest load; it is null unless a subclass overrides
     * transform.
     */
    protected T content;

    protected CustomSwipeRefreshLayout swipeRefreshLayout;

    /**
     * Replaced by createDataSource on each onViewCreated; when the subclass supplies none it stays
     * null and onRetry has nothing to cancel.
     */
    private Loader<D> dataSource;

    public PullToRefreshRecyclerViewFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f17b49b398b191f975dd20b49d9143a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f17b49b398b191f975dd20b49d9143a9");
            return;
        }
        // An error sets the error state first; onDataLoaded then runs with the same arguments and
        // skips the item update because the throwable is non-null.
        loadCallback = new LoadCallback<D>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(D paramR, Throwable paramThrowable) {
                if (PatchProxy.isSupport(new Object[]{paramR, paramThrowable}, this, changeQuickRedirect, false, "8e062d9aab89e5da8c5a9e880c311ac7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{paramR, paramThrowable}, this, changeQuickRedirect, false, "8e062d9aab89e5da8c5a9e880c311ac7");
                    return;
                }
                if (lifecycleState.compareTo(BaseLifecycleFragment.LifecycleState.DESTROY) >= 0) {
                    return;
                }
                if (paramThrowable != null) {
                    onLoadError(paramThrowable);
                }
                onDataLoaded(paramR, paramThrowable);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{layoutinflater, viewgroup, bundle}, this, changeQuickRedirect, false, "a90e2f67d9dd798944bd99cdbfd14ec9", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutinflater, viewgroup, bundle}, this, changeQuickRedirect, false, "a90e2f67d9dd798944bd99cdbfd14ec9");
        } else {
            View view = super.onCreateView(layoutinflater, viewgroup, bundle);
            // The view from super becomes the only child of a new swipe layout that fills its
            // parent (-1 is MATCH_PARENT), and the fragment returns the swipe layout as its view.
            swipeRefreshLayout = new CustomSwipeRefreshLayout(getActivity());
            swipeRefreshLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            swipeRefreshLayout.addView(view);
            swipeRefreshLayout.setOnRefreshListener(this);
            // The fragment serves as both the refresh listener and the child-scroll-up callback,
            // through onRefresh and canScrollUp.
            swipeRefreshLayout.setOnChildScrollUpListener(this);
            swipeRefreshLayout.setColorSchemeColors(new int[] {
                    Color.parseColor("#815CEB")
            });
            return swipeRefreshLayout;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeQuickRedirect, false, "00495bb0b4c0cb9685b36351164ef877", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeQuickRedirect, false, "00495bb0b4c0cb9685b36351164ef877");
            return;
        }
        super.onViewCreated(view, bundle);
        dataSource = createDataSource();
        if (dataSource == null) {
            return;
        }
        dataSource.setCallback(loadCallback);
        dataSource.start();
    }

    public void onDataLoaded(D d, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{d, throwable}, this, changeQuickRedirect, false, "04db4bc9477aa948ffb89d65d869f002", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{d, throwable}, this, changeQuickRedirect, false, "04db4bc9477aa948ffb89d65d869f002");
            return;
        }
        content = transform(d);
        // The indicator stops before the isAdded check, so it stops even for a fragment that is no
        // longer added.
        swipeRefreshLayout.setRefreshing(false);
        if (!isAdded()) {
            return;
        }
        if (throwable == null) {
            // Example: a null result or an empty item list leads to onNoData and state 2, while a
            // list of 5 sets state 1 and goes to the adapter. On error neither branch runs, which
            // leaves the state that onLoadError set.
            if (d == null || CollectionUtils.isEmpty(getItems(d))) {
                onNoData(d);
            } else {
                setState(1);
                appendItems(d);
            }
        }
    }

    public void onLoadError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "ca3b091e88e53731190deb9008de8f5d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "ca3b091e88e53731190deb9008de8f5d");
        } else {
            setState(3);
        }
    }

    public void onNoData(D d) {
        if (PatchProxy.isSupport(new Object[]{d}, this, changeQuickRedirect, false, "104266b6f20260dc3854ded28d924c8e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{d}, this, changeQuickRedirect, false, "104266b6f20260dc3854ded28d924c8e");
        } else {
            setState(2);
        }
    }

    public void appendItems(D d) {
        if (PatchProxy.isSupport(new Object[]{d}, this, changeQuickRedirect, false, "4ed9d5a6708bd5cac078366a09faa674", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{d}, this, changeQuickRedirect, false, "4ed9d5a6708bd5cac078366a09faa674");
        } else {
            setAdapter(getAdapter());
            adapter.setItems(getItems(d));
        }
    }

    @Override
    public boolean setState(int i) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, "f3b8449d88c6830b5e6acb051383a68f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{
                    Integer.valueOf(i)
            }, this, changeQuickRedirect, false, "f3b8449d88c6830b5e6acb051383a68f")).booleanValue();
        }
        // Example: setState(3) after an error disables pull-to-refresh, and setState(1) or
        // setState(2) enables it again; the super call then applies the state and its result is
        // returned.
        swipeRefreshLayout.setEnabled((i == 0 || i == 3 || i == -1) ? false : true);
        return super.setState(i);
    }

    /**
     * The default maps every result to null; override it to keep a derived value in content.
     */
    public T transform(D d) {
        return null;
    }

    @Override
    public void onRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c807fd29cff0ff0245424364ed3c086f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c807fd29cff0ff0245424364ed3c086f");
        } else {
            // A pull reuses the retry path, so a subclass override of onRetry also decides what a
            // pull does.
            onRetry();
        }
    }

    @Override
    public void onRetry() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f0a3783c617b36b95b6557eda1c606a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f0a3783c617b36b95b6557eda1c606a4");
            return;
        }

        // A detached fragment ignores both pulls and retries.
        if (!isAdded()) {
            return;
        }
        if (dataSource != null) {
            dataSource.cancel();
        }
    }

    @Nullable
    public abstract List<I> getItems(D d);

    public abstract Loader<D> createDataSource();

    /**
     * Example: a first visible position of 3 gives true, position 0 with its top at -12 pixels
     * gives true, and position 0 with its top at 0 gives false. A missing list, a missing layout
     * manager or a non-linear one also gives false.
     */
    @Override
    public boolean canScrollUp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8d6b95df902e9ce1f2290054d55c78a0", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8d6b95df902e9ce1f2290054d55c78a0")).booleanValue();
        }
        if (recyclerView == null) {
            return false;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return false;
        }
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return false;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        if (linearLayoutManager.findFirstVisibleItemPosition() > 0) {
            return true;
        }
        if (recyclerView.getChildAt(0) != null) {
            if (recyclerView.getChildAt(0).getTop() < 0) {
                return true;
            } else {
                return false;
            }
        } else {
            // A layout manager with no laid-out children reports that it cannot scroll up.
            return false;
        }
    }

    private LoadCallback<D> loadCallback;
}

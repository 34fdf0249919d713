/*
 * Adds page-by-page loading to the pull-to-refresh list. A PageLoader delivers each page through
 * loadCallback2, which sends errors either to a retry footer or to the error state, and then lets
 * onDataLoaded show the result. A LoadMoreScrollListener watches the list and calls loadNextPage
 * at the bottom, or at the top when scrollDirection is 1. Meanwhile the footer view shows a
 * loading animation, a tap-to-retry message, or nothing once no pages remain. The loadingMore flag
 * is shared by loadNextPage, onDataLoaded, reload and the listener, and it keeps the listener from
 * asking again while a page is pending. The footer is recreated for each view and added to the
 * header adapter once per view.
 */
package com.meituan.hotel.shutter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

/**
 * A PagedRecyclerViewFragment with pull-to-refresh.
 */
public abstract class PullToRefreshPagedRecyclerViewFragment<D extends LoadResult, I, T> extends PullToRefreshRecyclerViewFragment<D, I, T> {

    /**
     * Patch hook read by the PatchProxy.isSupport checks in this class's methods; while it reports
     * no patch, each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set through setPageLoader, or in onViewCreated from onCreatePageLoader. While it is null,
     * onViewCreated skips wiring the callback and onScrolled returns early.
     */
    protected PageLoader<D> pagedSource;

    /**
     * Adapter item count captured by loadNextPage just before a page is requested; nothing in this
     * class reads it back.
     */
    protected int itemCountBeforeLoad;

    /**
     * Created in onCreateView and set to null in onDestroyView, so code that can run between views
     * must check it for null, as showFailedFooter and onDataLoaded do.
     */
    protected PointsLoopView footerView;

    /**
     * True from loadNextPage until a page arrives without error and with data. A failed page
     * leaves it set, so scrolling alone does not ask again until the footer is tapped or reload()
     * clears it.
     */
    private boolean loadingMore;

    /**
     * Whether footerView is already in the header adapter for the current view; onCreateView
     * resets it because each view gets a new footer.
     */
    private boolean footerReady;

    /**
     * Added to the list in onViewCreated and removed in onDestroyView, so one instance serves
     * every view the fragment creates.
     */
    private LoadMoreScrollListener scrollListener;
    // 0: load the next page at the bottom of the list, 1: at the top
    private int scrollDirection;

    /**
     * Layout inflated as the footer in onCreateView; it must inflate to a PointsLoopView or the
     * cast there throws. A subclass can change it before onCreateView runs.
     */
    protected int footerLayoutRes;

    public PullToRefreshPagedRecyclerViewFragment() {
        // When a patch is registered for this method, PatchProxy runs it instead and the rest of
        // the body is skipped; the same guard opens each method below that has one.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2ae5f6de5ba38ebe7cfcfca97899ee1a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2ae5f6de5ba38ebe7cfcfca97899ee1a");
            return;
        }
        this.scrollListener = new LoadMoreScrollListener();
        this.scrollDirection = 0;
        this.footerLayoutRes = R.layout.layout_common_footer_more;
        // Handed to the page loader by onViewCreated and setPageLoader. An error that still
        // carries data only turns the footer into a retry prompt, while an error with no data goes
        // to onLoadError; in both cases onDataLoaded runs afterwards.
        this.loadCallback2 = new LoadCallback<D>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(D paramR, Throwable paramThrowable) {
                if (PatchProxy.isSupport(new Object[]{paramR, paramThrowable}, this, changeQuickRedirect, false, "0c6a0c4edf76e2043c7bc40254e96ffe", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{paramR, paramThrowable}, this, changeQuickRedirect, false, "0c6a0c4edf76e2043c7bc40254e96ffe");
                    return;
                }
                // Results that arrive once the lifecycle has reached DESTROY or a later state are
                // dropped, so no view work runs on a destroyed fragment.
                if (lifecycleState.compareTo(BaseLifecycleFragment.LifecycleState.DESTROY) >= 0) {
                    return;
                }
                if (paramThrowable != null) {
                    if (paramR != null) {
                        showFailedFooter();
                    } else {
                        onLoadError(paramThrowable);
                    }
                }
                onDataLoaded(paramR, paramThrowable);
            }
        };
    }

    /**
     * Static accessors read by LoadMoreScrollListener.
     */
    public static int getScrollDirection(PullToRefreshPagedRecyclerViewFragment paramPullToRefreshPagedRecyclerViewFragment) {
        return paramPullToRefreshPagedRecyclerViewFragment.scrollDirection;
    }

    public static boolean isLoadingMore(PullToRefreshPagedRecyclerViewFragment paramPullToRefreshPagedRecyclerViewFragment) {
        return paramPullToRefreshPagedRecyclerViewFragment.loadingMore;
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        if (PatchProxy.isSupport(new Object[]{paramLayoutInflater, paramViewGroup, paramBundle}, this, changeQuickRedirect, false, "2d7b7ee83ae0f1f3c9e58e0b96c3fa51", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{paramLayoutInflater, paramViewGroup, paramBundle}, this, changeQuickRedirect, false, "2d7b7ee83ae0f1f3c9e58e0b96c3fa51");
        }
        // The super call builds the swipe layout around the list. The footer is inflated against
        // the container without being attached, and it joins the list only in onDataLoaded after a
        // successful page.
        View localView = super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
        this.footerView = ((PointsLoopView) paramLayoutInflater.inflate(this.footerLayoutRes, paramViewGroup, false));
        // Kept disabled until showFailedFooter enables it, so taps reach loadNextPage only after a
        // page load has failed.
        this.footerView.setEnabled(false);
        this.footerView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View paramAnonymousView) {
                if (PatchProxy.isSupport(new Object[]{paramAnonymousView}, this, changeQuickRedirect, false, "36a9e2da97ec3b1fe6fde561a203e55e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{paramAnonymousView}, this, changeQuickRedirect, false, "36a9e2da97ec3b1fe6fde561a203e55e");
                    return;
                }
                PullToRefreshPagedRecyclerViewFragment.this.loadNextPage();
            }
        });
        this.footerReady = false;
        return localView;
    }

    @Override
    public void onViewCreated(View paramView, Bundle paramBundle) {
        if (PatchProxy.isSupport(new Object[]{paramView, paramBundle}, this, changeQuickRedirect, false, "be36d202aac32044121c75dbac82b241", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{paramView, paramBundle}, this, changeQuickRedirect, false, "be36d202aac32044121c75dbac82b241");
            return;
        }
        super.onViewCreated(paramView, paramBundle);
        getRecyclerView().addOnScrollListener(this.scrollListener);
        // A loader given through setPageLoader is kept; otherwise onCreatePageLoader may supply
        // one. With neither, nothing loads here, and the scroll listener stays inert because it
        // returns early for a null loader.
        if (this.pagedSource == null) {
            this.pagedSource = onCreatePageLoader();
        }
        if (this.pagedSource == null) {
            return;
        }
        // The callback is set before start so the first result reaches loadCallback2.
        this.pagedSource.setCallback(this.loadCallback2);
        this.pagedSource.start();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle paramBundle) {
        if (PatchProxy.isSupport(new Object[]{paramBundle}, this, changeQuickRedirect, false, "3a3fde184bf342eba274289d3ea17d8b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{paramBundle}, this, changeQuickRedirect, false, "3a3fde184bf342eba274289d3ea17d8b");
            return;
        }
        super.onActivityCreated(paramBundle);
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3a35239265be7550aa40f83bc706dfd2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3a35239265be7550aa40f83bc706dfd2");
            return;
        }
        // Paired with addOnScrollListener in onViewCreated.
        getRecyclerView().removeOnScrollListener(this.scrollListener);
        super.onDestroyView();
        // Stops the loading animation before the footer reference is dropped.
        this.footerView.stopLoop();
        // The list keeps its footers across views; the next view brings a fresh footer.
        this.footerView.setVisibility(View.GONE);
        this.footerView = null;
    }

    /**
     * Runs after loadCallback2 for every page result. The super call updates content, the refresh
     * indicator and the list state before the loader is marked idle.
     */
    public void onDataLoaded(D paramD, Throwable paramThrowable) {
        if (PatchProxy.isSupport(new Object[]{paramD, paramThrowable}, this, changeQuickRedirect, false, "35841318cf4b93f18d2ff8da5542e67a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{paramD, paramThrowable}, this, changeQuickRedirect, false, "35841318cf4b93f18d2ff8da5542e67a");
            return;
        }
        super.onDataLoaded(paramD, paramThrowable);
        if (this.pagedSource != null) {
            this.pagedSource.setLoading(false);
        }
        // Only a successful, non-null page clears the flag; after a failure the scroll listener
        // keeps waiting.
        if ((this.loadingMore) && (paramThrowable == null) && (paramD != null)) {
            this.loadingMore = false;
        }
        // The footer goes under the rows with the first page shown, and stays visible while more
        // pages remain.
        if (paramThrowable == null && paramD != null && this.footerView != null && getHeaderAdapter() != null) {
            if (!this.footerReady) {
                getHeaderAdapter().addFooterView(this.footerView);
                this.footerReady = true;
            }
            // A successful page ends the animation that loadNextPage started. The footer hides
            // once getHasMore reports false, for example after the last page, and also when no
            // loader is set.
            this.footerView.stopLoop();
            this.footerView.setVisibility(this.pagedSource != null && this.pagedSource.getHasMore() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Turns the footer into a retry button: it shows the failure text, stops the animation and
     * becomes enabled, so its click listener calls loadNextPage. Between views, when footerView is
     * null, it does nothing.
     */
    public void showFailedFooter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d7b807068e81069f267a8f4e218116bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d7b807068e81069f267a8f4e218116bd");
            return;
        }
        if (this.footerView == null) {
            return;
        }
        this.footerView.setText(getFailedFooterText());
        this.footerView.stopLoop();
        this.footerView.setEnabled(true);
    }

    /**
     * Subclasses can override this to change the retry message.
     */
    public String getFailedFooterText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d2ca402d0cca567d3d8a68d60aa8f41b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d2ca402d0cca567d3d8a68d60aa8f41b");
        }
        return getString(R.string.str_template_page_footer_failed);
    }

    /**
     * Expects footerView and pagedSource to be non-null. The footer tap and the scroll listener
     * call it, and the listener checks pagedSource first. The footer is disabled while the page
     * loads, so a second tap cannot start another request.
     */
    public void loadNextPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "68bbd18482595eb014ca777dbd8bc91d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "68bbd18482595eb014ca777dbd8bc91d");
            return;
        }
        this.itemCountBeforeLoad = getAdapter().getItemCount();
        this.footerView.setText(R.string.str_template_page_footer_loading);
        this.footerView.startLoop();
        this.footerView.setEnabled(false);
        this.loadingMore = true;
        this.pagedSource.start();
    }

    private LoadCallback<D> loadCallback2;

    /**
     * Paged lists load through their PageLoader, so there is no single data source by default.
     */
    @Override
    public Loader<D> createDataSource() {
        // With null, the parent's onViewCreated returns before setting up a loader, and the
        // parent's onRetry finds nothing to cancel.
        return null;
    }

    /**
     * The loader onViewCreated starts when none was set before.
     */
    public PageLoader<D> onCreatePageLoader() {
        return null;
    }

    public PageLoader<D> getPageLoader() {
        return this.pagedSource;
    }

    /**
     * Attaches a loader without starting it; reload() starts it.
     */
    public void setPageLoader(PageLoader<D> pageLoader) {
        this.pagedSource = pageLoader;
        if (pageLoader != null) {
            // Passing null clears the loader, after which onScrolled, loadPage and reload do
            // nothing.
            pageLoader.setCallback(this.loadCallback2);
        }
    }

    /**
     * Loads the list again from the first page.
     */
    public void refreshData() {
        reload();
    }

    /**
     * Page 0 loads the first page (again, when pages are already shown); any other page loads the
     * page after those shown. A load already in flight is not started twice.
     */
    public void loadPage(int page) {
        if (this.pagedSource == null) {
            return;
        }
        // Example: loadPage(0) after pages are shown goes through reload(); loadPage(0) before any
        // data, or loadPage(3), calls start() on the loader.
        if (page == 0 && this.pagedSource.getData() != null) {
            reload();
            return;
        }
        this.pagedSource.start();
    }

    /**
     * Loads again from the first page.
     */
    public void reload() {
        if (this.pagedSource == null) {
            return;
        }
        // Clearing the flag lets the scroll listener ask for pages again after the reload, even
        // when the last page load had failed.
        this.loadingMore = false;
        this.pagedSource.cancel();
    }

    @Override
    public void onRetry() {
        // Reached by the pull gesture through onRefresh. Without a page loader the parent's retry
        // runs; with one, a detached fragment ignores the call and an attached one reloads from
        // the first page.
        if (this.pagedSource == null) {
            super.onRetry();
            return;
        }
        if (!isAdded()) {
            return;
        }
        reload();
    }

    /**
     * True when the second-to-last laid-out child is among the last two adapter positions and its
     * bottom edge is at or above the list's bottom. Example: with 21 adapter items and 8 children,
     * child 6 must sit at position 19 or 20. With fewer than two children the index is out of
     * range, getChildAt gives null, and the result is false.
     */
    public boolean isAtBottom(RecyclerView paramRecyclerView) {
        if (PatchProxy.isSupport(new Object[]{paramRecyclerView}, this, changeQuickRedirect, false, "39443b1a93640991691d5022e0269d5f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{paramRecyclerView}, this, changeQuickRedirect, false, "39443b1a93640991691d5022e0269d5f")).booleanValue();
        }
        if (paramRecyclerView == null) {
            return false;
        }
        // checks the second-to-last child against the bottom of the list
        View localView = paramRecyclerView.getChildAt(paramRecyclerView.getChildCount() - 2);
        if (localView == null) {
            return false;
        }
        int i = paramRecyclerView.getChildLayoutPosition(localView);
        RecyclerView.Adapter adapter = paramRecyclerView.getAdapter();
        if ((adapter != null) && (i >= adapter.getItemCount() - 2)) {
            return localView.getBottom() <= paramRecyclerView.getBottom();
        }
        return false;
    }

    /**
     * An empty list counts as being at the top. Otherwise the first child must be adapter position
     * 0 with its top exactly at 0, so a partly scrolled first row gives false. The list must not
     * be null.
     */
    public boolean isAtTop(RecyclerView paramRecyclerView) {
        if (PatchProxy.isSupport(new Object[]{paramRecyclerView}, this, changeQuickRedirect, false, "cd97221fe0ac1421a59e0bdd779e3e7d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{paramRecyclerView}, this, changeQuickRedirect, false, "cd97221fe0ac1421a59e0bdd779e3e7d")).booleanValue();
        }
        if (paramRecyclerView.getChildCount() <= 0) {
            return true;
        }
        if (paramRecyclerView.getChildLayoutPosition(paramRecyclerView.getChildAt(0)) == 0) {
            return paramRecyclerView.getChildAt(0).getTop() == 0;
        }
        return false;
    }

    /**
     * Turns scrolling into page requests by reading the enclosing fragment's loader, state and
     * flags directly.
     */
    public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private LoadMoreScrollListener() {
            if (PatchProxy.isSupport(new Object[]{PullToRefreshPagedRecyclerViewFragment.this}, this, changeQuickRedirect, false, "1151cfb8e2414b63b59d6d056d0a5699", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{PullToRefreshPagedRecyclerViewFragment.this}, this, changeQuickRedirect, false, "1151cfb8e2414b63b59d6d056d0a5699");
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView paramRecyclerView, int paramInt) {
            if (PatchProxy.isSupport(new Object[]{paramRecyclerView, new Integer(paramInt)}, this, changeQuickRedirect, false, "af26027d9c645aeec2a544e91ab06287", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{paramRecyclerView, new Integer(paramInt)}, this, changeQuickRedirect, false, "af26027d9c645aeec2a544e91ab06287");
                return;
            }
            super.onScrollStateChanged(paramRecyclerView, paramInt);
        }

        @Override
        public void onScrolled(RecyclerView paramRecyclerView, int paramInt1, int paramInt2) {
            if (PatchProxy.isSupport(new Object[]{paramRecyclerView, new Integer(paramInt1), new Integer(paramInt2)}, this, changeQuickRedirect, false, "67c278a98451b485a436bbf6ea326c92", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{paramRecyclerView, new Integer(paramInt1), new Integer(paramInt2)}, this, changeQuickRedirect, false, "67c278a98451b485a436bbf6ea326c92");
                return;
            }
            super.onScrolled(paramRecyclerView, paramInt1, paramInt2);
            // No request is made without a loader that reports more pages, without an adapter, or
            // unless the state is 1, the value onDataLoaded sets once a non-empty page is shown.
            if ((pagedSource == null) || (!pagedSource.getHasMore())) {
                return;
            }
            if ((getAdapter() == null) || (getState() != 1)) {
                return;
            }
            RecyclerView.LayoutManager layoutManager = PullToRefreshPagedRecyclerViewFragment.this.getRecyclerView().getLayoutManager();
            // Only LinearLayoutManager lists are handled; other layout managers never trigger a
            // page load.
            if ((layoutManager != null) && ((layoutManager instanceof LinearLayoutManager))) {
                // scrollDirection picks the edge: 0 asks at the bottom and 1 at the top. In both
                // cases the list must hold items and no page may be pending.
                boolean loadAtBottom = (getScrollDirection(PullToRefreshPagedRecyclerViewFragment.this) == 0) && (PullToRefreshPagedRecyclerViewFragment.this.getAdapter().getItemCount() > 0) && (isAtBottom(paramRecyclerView)) && (!isLoadingMore(PullToRefreshPagedRecyclerViewFragment.this));
                boolean loadAtTop = (getScrollDirection(PullToRefreshPagedRecyclerViewFragment.this) == 1) && (PullToRefreshPagedRecyclerViewFragment.this.getAdapter().getItemCount() > 0) && (isAtTop(paramRecyclerView)) && (!isLoadingMore(PullToRefreshPagedRecyclerViewFragment.this));
                if (loadAtBottom || loadAtTop) {
                    loadNextPage();
                }
            }
        }
    }
}

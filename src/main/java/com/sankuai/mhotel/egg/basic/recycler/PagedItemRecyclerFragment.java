/*
 * Adds page-by-page loading to the pull-to-refresh list. A PageIterator feeds a PageIteratorLoader
 * with id 100, each result is converted into items for a lazily created adapter, and a
 * PointsLoopView footer is attached while the iterator has more pages. onCreateLoader builds a new
 * iterator only on the first load or when the args ask for a refresh, so loadData starts over
 * while startLoader and retryLoad keep the current iterator. A failed later page leaves the list
 * in place and makes the footer an enabled retry control, while a failed first page falls back to
 * the parent's error view.
 */
package com.sankuai.mhotel.egg.basic.recycler;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.egg.PageIteratorLoader;
import com.sankuai.egg.PointsLoopView;
import com.sankuai.mhotel.R;
import com.sankuai.model.pager.PageIterator;

import java.util.List;

public abstract class PagedItemRecyclerFragment<D, I> extends PullToRefreshRecyclerFragment<D, I> {
   public static ChangeQuickRedirect changeQuickRedirect3;
   /**
    * Created in onCreateLoader and read for hasNext in onLoadResult; it is kept on the fragment,
    * not the view, so it survives view recreation.
    */
   protected PageIterator<D> pageIterator;
   private RecyclerView.OnScrollListener scrollListener;
   private RecyclerView.OnScrollListener pendingScrollListener;
   private PointsLoopView footerView;
   /**
    * True once the footer is set on the adapter; it prevents attaching the footer twice and
    * detaching it when it is absent.
    */
   private boolean footerAttached;
   private boolean hasMore;
   private int currentPage;
   /**
    * Set when a loader is created and cleared when its result arrives.
    */
   private boolean loading;

   public PagedItemRecyclerFragment() {
      // One scroll listener instance is kept for the fragment's life and registered again on each
      // new view in onViewCreated.
      this.scrollListener = new PagingScrollListener(this);
      this.hasMore = true;
      this.currentPage = 0;
   }

   /**
    * These static accessors read and write the private paging fields of the given fragment, and
    * each setter returns the value it stored. currentPage and hasMore change only through these
    * setters and resetPaging.
    */
   public static int setCurrentPage(PagedItemRecyclerFragment fragment, int page) {
      fragment.currentPage = page;
      return page;
   }

   public static RecyclerView.OnScrollListener getPendingScrollListener(PagedItemRecyclerFragment fragment) {
      return fragment.pendingScrollListener;
   }

   public static boolean setHasMore(PagedItemRecyclerFragment fragment, boolean hasMore) {
      fragment.hasMore = hasMore;
      return hasMore;
   }

   public static boolean hasMorePages(PagedItemRecyclerFragment fragment) {
      return fragment.hasMore;
   }

   public static int getCurrentPage(PagedItemRecyclerFragment fragment) {
      return fragment.currentPage;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
      if (changeQuickRedirect3 != null && PatchProxy.isSupport(new Object[]{inflater, parent, savedInstanceState}, this, changeQuickRedirect3, false, 17115)) {
         return (View)PatchProxy.accessDispatch(new Object[]{inflater, parent, savedInstanceState}, this, changeQuickRedirect3, false, 17115);
      } else {
         View view = super.onCreateView(inflater, parent, savedInstanceState);
         // The footer is built after the parent views exist but is not attached here; onLoadResult
         // adds it to the adapter once more pages are known to exist.
         this.footerView = this.createFooterView(inflater, (ViewGroup)null);
         // Disabled until a later page fails, so the footer ignores taps while it only shows
         // loading.
         this.footerView.setEnabled(false);
         this.footerView.setOnClickListener(new FooterClickListener(this));
         // A new view starts without the footer attached, even if an earlier view had one.
         this.footerAttached = false;
         return view;
      }
   }

   protected PointsLoopView createFooterView(LayoutInflater inflater, ViewGroup parent) {
      return changeQuickRedirect3 != null && PatchProxy.isSupport(new Object[]{inflater, null}, this, changeQuickRedirect3, false, 17116)?(PointsLoopView)PatchProxy.accessDispatch(new Object[]{inflater, null}, this, changeQuickRedirect3, false, 17116):(PointsLoopView)inflater.inflate(R.layout.list_footer_more, (ViewGroup)null, false);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      if (changeQuickRedirect3 != null && PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect3, false, 17117)) {
         PatchProxy.accessDispatchVoid(new Object[]{view, savedInstanceState}, this, changeQuickRedirect3, false, 17117);
      } else {
         super.onViewCreated(view, savedInstanceState);
         // setOnScrollListener replaces any previous listener; onDestroyView removes it again.
         this.recyclerView.setOnScrollListener(this.scrollListener);
      }
   }

   @Override
   protected void loadData() {
      if (changeQuickRedirect3 != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect3, false, 17118)) {
         PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect3, false, 17118);
      } else {
         Bundle args = new Bundle();
         // refresh=true makes onCreateLoader build a fresh iterator. For example, a
         // pull-to-refresh while on page 3 restarts from a new createPageIterator(true).
         args.putBoolean("refresh", true);
         this.getLoaderManager().restartLoader(100, args, this);
      }
   }

   protected final void startLoader() {
      if (changeQuickRedirect3 != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect3, false, 17119)) {
         PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect3, false, 17119);
      } else {
         // initLoader reuses a loader with id 100 if one exists. If it creates one, the null args
         // mean no refresh, so an existing iterator is kept.
         this.getLoaderManager().initLoader(100, (Bundle)null, this);
      }
   }

   @Override
   public void onLoadResult(Loader<D> loader, D data, Exception exception) {
      if (changeQuickRedirect3 != null && PatchProxy.isSupport(new Object[]{loader, data, exception}, this, changeQuickRedirect3, false, 17120)) {
         PatchProxy.accessDispatchVoid(new Object[]{loader, data, exception}, this, changeQuickRedirect3, false, 17120);
      } else {
         // The parent stops the refresh spinner and switches to the content state before anything
         // below runs.
         super.onLoadResult(loader, data, exception);
         if (this.pageIterator == null) {
            // The first result takes the iterator from the loader, which must be a
            // PageIteratorLoader for this cast to succeed.
            this.pageIterator = ((PageIteratorLoader)loader).getPageIterator();
         }

         this.loading = false;
         // The adapter is created on the first result, and setAdapter attaches it to the
         // RecyclerView if the view exists.
         if (this.getAdapter() == null) {
            this.setAdapter(this.createAdapter());
         }

         // A null result is passed on as a null list; other results go through convert.
         if (data == null) {
            this.getAdapter().setData((List)null);
         } else {
            this.getAdapter().setData(this.convert(data));
         }

         if (changeQuickRedirect3 != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect3, false, 17134)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect3, false, 17134);
         } else if (this.pageIterator.hasNext()) {
            // While pages remain, the footer is attached only once, with the loading text and a
            // running animation; later results with more pages leave it as it is.
            if (!this.footerAttached) {
               if (changeQuickRedirect3 != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect3, false, 17135)) {
                  PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect3, false, 17135);
               } else {
                  this.footerView.setText(this.getFooterLoadingText());
                  this.footerView.start();
                  // -1 by -2 means full width, with the height wrapping the content.
                  this.footerView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                  if (this.getAdapter() != null) {
                     this.getAdapter().setFooterView((View)this.footerView);
                  }

                  this.footerAttached = true;
               }
            }
         } else {
            // On the last page the animation stops. The footer is removed only if it is attached
            // and the adapter holds at least one item, so an empty list keeps it.
            this.footerView.stop();
            if (this.footerAttached && this.getAdapter().getDataCount() > 0 && this.getAdapter() != null) {
               this.getAdapter().setFooterView((View)null);
               this.footerAttached = false;
            }
         }

      }
   }

   @Override
   public Loader<D> onCreateLoader(int id, Bundle args) {
      Loader<D> loader;
      if (changeQuickRedirect3 != null && PatchProxy.isSupport(new Object[]{Integer.valueOf(id), args}, this, changeQuickRedirect3, false, 17122)) {
         loader = (Loader<D>)PatchProxy.accessDispatch(new Object[]{Integer.valueOf(id), args}, this, changeQuickRedirect3, false, 17122);
      } else {
         // Runs for every new loader, whether it comes from loadData, startLoader or retryLoad.
         this.loading = true;
         boolean refresh = false;
         if (args != null) {
            refresh = args.getBoolean("refresh");
         }

         // Example: startLoader with no iterator yields createPageIterator(false), retryLoad with
         // null args reuses the current iterator, and loadData with refresh=true always replaces
         // it.
         if (this.pageIterator == null || refresh) {
            this.pageIterator = this.createPageIterator(refresh);
         }

         PageIterator<D> iterator = this.pageIterator;
         loader = this.onCreateLoader(iterator);
      }

      return loader;
   }

   private Loader<D> onCreateLoader(PageIterator<D> iterator) {
      return changeQuickRedirect3 != null && PatchProxy.isSupport(new Object[]{iterator}, this, changeQuickRedirect3, false, 17121)?(PageIteratorLoader<D>)PatchProxy.accessDispatch(new Object[]{iterator}, this, changeQuickRedirect3, false, 17121):new PageIteratorLoader<D>(this.getActivity(), iterator, this.getTrackPath());
   }

   @Override
   public void onDestroyView() {
      if (changeQuickRedirect3 != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect3, false, 17125)) {
         PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect3, false, 17125);
      } else {
         // The listener is cleared while recyclerView is still referenced, before the parent tears
         // down the view.
         this.recyclerView.setOnScrollListener((RecyclerView.OnScrollListener)null);
         super.onDestroyView();
         this.footerView.stop();
         // With the footer nulled, footer methods such as retryLoad must not run until the next
         // onCreateView builds a new footer.
         this.footerView = null;
      }
   }

   /**
    * Sets the paging fields back to their start values: more pages expected, page 0.
    */
   protected final void resetPaging() {
      this.hasMore = true;
      this.currentPage = 0;
   }

   protected final void retryLoad() {
      if (changeQuickRedirect3 != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect3, false, 17128)) {
         PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect3, false, 17128);
      } else {
         // The footer switches back to loading and is disabled, so a second tap cannot start
         // another retry while this one runs.
         this.footerView.setText(this.getFooterLoadingText());
         this.footerView.restart();
         this.footerView.setEnabled(false);
         // Null args keep the current iterator, so the loader restarts on that iterator instead of
         // starting over.
         this.getLoaderManager().restartLoader(100, (Bundle)null, this);
      }
   }

   protected String getFooterLoadingText() {
      return changeQuickRedirect3 != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect3, false, 17130)?(String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect3, false, 17130):this.getString(R.string.page_footer_loading);
   }

   private String getFooterFailedText() {
      return changeQuickRedirect3 != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect3, false, 17129)?(String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect3, false, 17129):this.getString(R.string.page_footer_failed);
   }

   @Override
   protected final void onLoadError(Exception exception, D data) {
      if (changeQuickRedirect3 != null && PatchProxy.isSupport(new Object[]{exception, data}, this, changeQuickRedirect3, false, 17133)) {
         PatchProxy.accessDispatchVoid(new Object[]{exception, data}, this, changeQuickRedirect3, false, 17133);
      } else if (this.pageIterator != null && this.pageIterator.getStart() != 0) {
         // a later page failed: keep the list and let the footer offer a retry
         if (exception != null) {
            if (changeQuickRedirect3 != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect3, false, 17126)) {
               PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect3, false, 17126);
            } else {
               // The footer shows the failure text, stops its animation and becomes enabled, so a
               // tap reaches the FooterClickListener set in onCreateView.
               this.footerView.setText(this.getFooterFailedText());
               this.footerView.stop();
               this.footerView.setEnabled(true);
            }
         }
      } else {
         // A failed first page, or a missing iterator, goes to the parent's handling, which shows
         // the error view when the exception is non-null.
         super.onLoadError(exception, data);
      }

   }

   /**
    * Called on the first load result to build the adapter; each later result replaces that
    * adapter's data.
    */
   protected abstract BaseRecyclerAdapter<I> createAdapter();

   /**
    * refresh is true only when the loader was started through loadData.
    */
   protected abstract PageIterator<D> createPageIterator(boolean refresh);
}

/*
 * Wraps the base list view in a CustomSwipeRefreshLayout and drives it through a LoaderManager
 * loader. A pull calls loadData, and each finished load is split into onLoadResult and
 * onLoadError. onLoadResult stops the refresh spinner and shows the content, and onLoadError may
 * then switch to the error view, so that order decides what the user sees. setState also enables
 * or disables pulling according to the state, and canChildScrollUp tells the swipe layout when a
 * pull should scroll the list instead.
 */
package com.sankuai.mhotel.egg.basic.recycler;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.egg.ErrorAwareLoader;
import com.sankuai.mhotel.egg.widget.ChildScrollUpCallback;
import com.sankuai.mhotel.egg.widget.CustomSwipeRefreshLayout;

import java.util.List;

import com.sankuai.mhotel.biz.rival.RivalLoader;

public abstract class PullToRefreshRecyclerFragment<D, I> extends BaseRecyclerFragment implements LoaderManager.LoaderCallbacks<D>, SwipeRefreshLayout.OnRefreshListener, ChildScrollUpCallback {
   public static ChangeQuickRedirect changeQuickRedirect2;
   protected CustomSwipeRefreshLayout swipeRefreshLayout;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
      if (changeQuickRedirect2 != null && PatchProxy.isSupport(new Object[]{inflater, parent, savedInstanceState}, this, changeQuickRedirect2, false, 17143)) {
         return (View)PatchProxy.accessDispatch(new Object[]{inflater, parent, savedInstanceState}, this, changeQuickRedirect2, false, 17143);
      } else {
         // The base view is built first and then placed inside the swipe layout, which becomes the
         // fragment's root view.
         View content = super.onCreateView(inflater, parent, savedInstanceState);
         this.swipeRefreshLayout = new CustomSwipeRefreshLayout(this.getActivity());
         this.swipeRefreshLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
         this.swipeRefreshLayout.addView(content);
         this.swipeRefreshLayout.setOnRefreshListener(this);
         this.swipeRefreshLayout.setOnChildScrollUpListener(this);
         // The refresh spinner uses one fixed colour.
         this.swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#815CEB"));
         return this.swipeRefreshLayout;
      }
   }

   @Override
   public final void onLoadFinished(Loader<D> loader, D data) {
      if (changeQuickRedirect2 != null && PatchProxy.isSupport(new Object[]{loader, data}, this, changeQuickRedirect2, false, 17144)) {
         PatchProxy.accessDispatchVoid(new Object[]{loader, data}, this, changeQuickRedirect2, false, 17144);
      } else {
         // the loaders keep the failure of the last load
         Exception exception = null;
         // RivalLoader is checked before ErrorAwareLoader. Any other loader type yields a null
         // exception, so its loads are never treated as failed here.
         if (loader instanceof RivalLoader) {
            exception = ((RivalLoader)loader).getException();
         } else if (loader instanceof ErrorAwareLoader) {
            exception = ((ErrorAwareLoader)loader).getException();
         }

         // Result first, error second: onLoadResult sets state 1, then a non-null exception moves
         // it to 3, so a failed load ends on the error view rather than the list.
         this.onLoadResult(loader, data, exception);
         this.onLoadError(exception, data);
      }
   }

   protected void onLoadError(Exception exception, D data) {
      if (changeQuickRedirect2 != null && PatchProxy.isSupport(new Object[]{exception, data}, this, changeQuickRedirect2, false, 17146)) {
         PatchProxy.accessDispatchVoid(new Object[]{exception, data}, this, changeQuickRedirect2, false, 17146);
      } else if (exception != null) {
         this.setState(3);
      }

   }

   @Override
   public boolean setState(int state) {
      if (changeQuickRedirect2 != null && PatchProxy.isSupport(new Object[]{Integer.valueOf(state)}, this, changeQuickRedirect2, false, 17147)) {
         return ((Boolean)PatchProxy.accessDispatch(new Object[]{Integer.valueOf(state)}, this, changeQuickRedirect2, false, 17147)).booleanValue();
      } else {
         // no pull-to-refresh while loading or showing the error view
         boolean enabled = true;
         if (state == 0 || state == 3) {
            enabled = false;
         }

         // The swipe flag is set even when the state is unchanged and super returns false.
         // swipeRefreshLayout must already exist, so this runs only after onCreateView.
         this.swipeRefreshLayout.setEnabled(enabled);
         return super.setState(state);
      }
   }

   protected void onLoadResult(Loader<D> loader, D data, Exception exception) {
      if (changeQuickRedirect2 != null && PatchProxy.isSupport(new Object[]{loader, data, exception}, this, changeQuickRedirect2, false, 17148)) {
         PatchProxy.accessDispatchVoid(new Object[]{loader, data, exception}, this, changeQuickRedirect2, false, 17148);
      } else {
         // Called on success and failure alike, so the spinner always stops when a load finishes.
         this.swipeRefreshLayout.setRefreshing(false);
         this.setState(1);
      }

   }

   @Override
   public void onLoaderReset(Loader<D> loader) {
   }

   @Override
   public void onRefresh() {
      if (changeQuickRedirect2 != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, 17150)) {
         PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect2, false, 17150);
      } else {
         // loadData is a hook; in PagedItemRecyclerFragment it restarts the loader with a fresh
         // iterator.
         this.loadData();
      }

   }

   @Override
   public boolean canChildScrollUp() {
      boolean canScrollUp;
      if (changeQuickRedirect2 != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, 17151)) {
         canScrollUp = ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, 17151)).booleanValue();
      } else {
         RecyclerView.LayoutManager layoutManager = this.ensureLayoutManager();
         if (!(layoutManager instanceof LinearLayoutManager)) {
            // Other layout managers always report false, so with them a pull always triggers a
            // refresh.
            canScrollUp = false;
         } else {
            // True, meaning a pull scrolls the list instead of refreshing, when k() is above 0
            // or when the first child sits partly above the top edge (top < 0). A list with no
            // first child cannot scroll up.
            canScrollUp = ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition() > 0 || this.recyclerView.getChildAt(0) != null && this.recyclerView.getChildAt(0).getTop() < 0;
         }
      }

      return canScrollUp;
   }

   /**
    * Turns one loaded result into the item list that is handed to the adapter.
    */
   protected abstract List<I> convert(D data);
}

/*
 * Builds a fragment view that stacks a RecyclerView under an overlay FrameLayout holding loading,
 * empty and error views, and switches between them through setState. onCreateView creates every
 * view once through the create methods, and setState then toggles visibility by an int code kept
 * in the state field. An adapter may be supplied before or after the views exist. The RecyclerView
 * gets a vertical LinearLayoutManager unless one is already set. Most methods first offer the call
 * to PatchProxy when changeQuickRedirect is set, and run their own body only when PatchProxy does
 * not take it.
 */
package com.sankuai.mhotel.egg.basic.recycler;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.basic.rx.RxBaseFragment;

public class BaseRecyclerFragment extends RxBaseFragment {
   /**
    * Checked at the top of most methods; while it is null, every such method runs its own body.
    */
   public static ChangeQuickRedirect changeQuickRedirect;
   protected FrameLayout container;
   protected FrameLayout stateLayout;
   protected RecyclerView recyclerView;
   protected BaseRecyclerAdapter adapter;
   protected View loadingView;
   protected View emptyView;
   protected View errorView;
   /**
    * Current view code for setState; -1 matches none of the cases, so the first setState with 0 to
    * 3 always counts as a change and applies its visibility.
    */
   protected int state;

   public BaseRecyclerFragment() {
      this.state = -1;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17171)) {
         PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17171);
      } else {
         super.onCreate(savedInstanceState);
         // Resetting to -1 on creation means the next setState is never skipped as unchanged.
         this.state = -1;
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
      if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{inflater, parent, savedInstanceState}, this, changeQuickRedirect, false, 17172)) {
         return (View)PatchProxy.accessDispatch(new Object[]{inflater, parent, savedInstanceState}, this, changeQuickRedirect, false, 17172);
      } else {
         // Every view is built against the host activity, so this must run while the fragment is
         // attached.
         FragmentActivity activity = this.getActivity();
         this.container = new FrameLayout(activity);
         this.recyclerView = this.createRecyclerView();
         // The RecyclerView was assigned just above and has no manager yet, so ensureLayoutManager
         // returns a new vertical LinearLayoutManager here.
         this.recyclerView.setLayoutManager(this.ensureLayoutManager());
         if (this.adapter != null) {
            this.recyclerView.setAdapter(this.adapter);
         }
         // -1 is MATCH_PARENT; the list is added first so that stateLayout, added next at the same
         // full size, is drawn above it.
         this.container.addView(this.recyclerView, new FrameLayout.LayoutParams(-1, -1));
         this.stateLayout = new FrameLayout(activity);
         this.container.addView(this.stateLayout, new FrameLayout.LayoutParams(-1, -1));
         this.loadingView = this.createLoadingView();
         // -2 is WRAP_CONTENT and 17 is Gravity.CENTER, so each state view is centred in the
         // overlay; all three stay visible until the first setState hides the unused ones.
         this.stateLayout.addView(this.loadingView, new FrameLayout.LayoutParams(-2, -2, 17));
         this.emptyView = this.createEmptyView();
         this.stateLayout.addView(this.emptyView, new FrameLayout.LayoutParams(-2, -2, 17));
         this.errorView = this.createErrorView();
         this.stateLayout.addView(this.errorView, new FrameLayout.LayoutParams(-2, -2, 17));
         return this.container;
      }
   }

   /**
    * Default item click hook that handles nothing and returns false; subclasses may override it.
    */
   public boolean onItemClick(RecyclerView parent, View view, int position) {
      return false;
   }

   public static void prepare() {
   }

   public final void setAdapter(BaseRecyclerAdapter adapter) {
      if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{adapter}, this, changeQuickRedirect, false, 17175)) {
         PatchProxy.accessDispatchVoid(new Object[]{adapter}, this, changeQuickRedirect, false, 17175);
      } else {
         // Before onCreateView has run, the adapter is only stored; onCreateView attaches it.
         this.adapter = adapter;
         if (this.recyclerView != null) {
            this.recyclerView.setAdapter(adapter);
         }

      }
   }

   public final BaseRecyclerAdapter getAdapter() {
      return this.adapter;
   }

   /**
    * Hook with no body here; PagedItemRecyclerFragment overrides it to restart its loader, and
    * PullToRefreshRecyclerFragment calls it on a pull.
    */
   protected void loadData() {
   }

   /**
    * Switches the visible view: 0 loading, 1 content, 2 empty, 3 error.
    * Returns whether the state changed.
    */
   public boolean setState(int state) {
      if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, 17178)) {
         return ((Boolean)PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, false, 17178)).booleanValue();
      } else {
         boolean changed = false;
         // Equal codes return false without touching any view. An unknown code such as 5 is still
         // stored and returns true, but changes no visibility.
         if (this.state != state) {
            this.state = state;
            // The cases dereference the views built in onCreateView, so setState must not be
            // called before that.
            switch(state) {
            case 0:
               this.recyclerView.setVisibility(8);
               this.stateLayout.setVisibility(0);
               this.loadingView.setVisibility(0);
               this.emptyView.setVisibility(8);
               this.errorView.setVisibility(8);
               break;
            case 1:
               // Content hides the whole overlay, which leaves the three state views' own
               // visibility as it was.
               this.recyclerView.setVisibility(0);
               this.stateLayout.setVisibility(8);
               break;
            case 2:
               // The empty state keeps the list visible under the overlay, unlike loading and
               // error, which hide it.
               this.recyclerView.setVisibility(0);
               this.stateLayout.setVisibility(0);
               this.loadingView.setVisibility(8);
               this.emptyView.setVisibility(0);
               this.errorView.setVisibility(8);
               break;
            case 3:
               this.recyclerView.setVisibility(8);
               this.stateLayout.setVisibility(0);
               this.loadingView.setVisibility(8);
               this.emptyView.setVisibility(8);
               this.errorView.setVisibility(0);
               break;
            default:
               break;
            }

            changed = true;
         }

         return changed;
      }
   }

   protected final RecyclerView.LayoutManager ensureLayoutManager() {
      if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17179)) {
         return (RecyclerView.LayoutManager)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17179);
      } else if (this.recyclerView != null && this.recyclerView.getLayoutManager() != null) {
         return this.recyclerView.getLayoutManager();
      } else {
         LinearLayoutManager manager = new LinearLayoutManager(this.getActivity());
         // 1 is LinearLayoutManager.VERTICAL.
         manager.setOrientation(1);
         return manager;
      }
   }

   private RecyclerView createRecyclerView() {
      RecyclerView view;
      if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17181)) {
         view = (RecyclerView)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17181);
      } else {
         view = new RecyclerView(this.getActivity());
         // The touch listener is registered once per RecyclerView, when the view is created.
         view.addOnItemTouchListener(new ItemClickTouchListener(this.getActivity(), view, new RivalListAdapter(this)));
      }

      return view;
   }

   private View createLoadingView() {
      View view;
      if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17180)) {
         view = (View)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17180);
      } else {
         // A default ProgressBar serves as the loading view; this method is private, so subclasses
         // cannot replace it.
         view = new ProgressBar(this.getActivity());
      }

      return view;
   }

   protected View createEmptyView() {
      View view;
      if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17182)) {
         view = (View)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17182);
      } else {
         TextView textView = new TextView(this.getActivity());
         // The text is read once, when the view is built; a later change in getEmptyText does not
         // update it.
         textView.setText(this.getEmptyText());
         view = textView;
      }

      return view;
   }

   protected CharSequence getEmptyText() {
      // Defaults to the R.string.empty_info resource; getString needs the fragment to be attached.
      return changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17183)?(CharSequence)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17183):this.getString(R.string.empty_info);
   }

   protected View createErrorView() {
      View view;
      if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17184)) {
         view = (View)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17184);
      } else {
         TextView textView = new TextView(this.getActivity());
         // The whole text view is clickable and hands its clicks to a RetryClickListener that
         // holds this fragment.
         textView.setClickable(true);
         // Fixed literal text, unlike the empty text, which comes from resources.
         textView.setText("数据获取失败，点击重试");
         textView.setOnClickListener(new RetryClickListener(this));
         view = textView;
      }

      return view;
   }
}

/*
 * Swaps the base list for a pull-to-refresh list and makes the fragment its refresh listener.
 * createListView builds the wrapper and keeps it in pullListView. ensureListView runs the base
 * wiring and then attaches the refresh listener, and onDestroyView releases the wrapper after the
 * base clean-up. Both overrides are final, so subclasses cannot change how the list is created or
 * wired.
 */
package com.sankuai.egg;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 *
 * <ul>
 * <li>uses a pull-to-refresh list as the list view
 * <li>registers itself as its refresh listener
 * </ul>
 * 
 */
public abstract class PullToRefreshListFragment<D, I> extends ModelItemListFragment<D, I> implements  com.handmark.pulltorefresh.library.f<ListView> {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * The base class keeps only the ListView it finds by id, so the wrapper is held here to set
     * its refresh listener.
     */
    private PullToRefreshListView pullListView;


    public PullToRefreshListFragment() {
    }

    @Override
    protected final View createListView() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2727)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2727);
        }
        // The assignment records the wrapper before it is returned to onCreateView, which adds it
        // to the content frame.
        return pullListView = createPullToRefreshListView();
    }
    
    /**
     * Creates the pull-to-refresh list with the selector drawn on top.
     * @return
     */
    private PullToRefreshListView createPullToRefreshListView()
    {
    	if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2728)) {
    		return (PullToRefreshListView) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2728);
    	}
    	PullToRefreshListView list = new PullToRefreshListView(getActivity());
    	// The selector setting goes on the inner ListView from getRefreshableView, matching what
    	// the base createListView does on its own list.
    	list.getRefreshableView().setDrawSelectorOnTop(true);
    	return list;
    }
    
    @Override
    protected final void ensureListView() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2730)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 2730);
            return;
        }
        // Runs after every call of the base method, including calls that return early, so the
        // listener is reapplied each time.
        super.ensureListView();
        if (pullListView != null) {
            pullListView.setOnRefreshListener(this);
        }
    }
    
    @Override
	public void onDestroyView() {
		if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2731)) {
			PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 2731);
			return;
		}
		super.onDestroyView();
		// Cleared after the base clean-up so the next createListView supplies a fresh wrapper.
		pullListView = null;
	}
    
    
}

/*
 * Adds paging to the pull-to-refresh list. A footer inflated from a layout resource sits under the
 * list and shows a looping-dots loading text while the next page loads. onCreateView adds the
 * footer, onViewCreated registers the fragment as scroll listener, and onDestroyView undoes both.
 * loadData and loadNextPage both restart the loader with id 100 and this fragment as callbacks.
 * The only difference is the args: a Bundle with refresh set to true for a reload, and null for
 * the next page.
 */
package com.sankuai.egg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * List which can display paged data, with a footer view showing the loading state.
 */
public abstract class PagedItemListFragment<D, I> extends PullToRefreshListFragment<D, I> implements AbsListView.OnScrollListener
{
    public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Whether the next page is being loaded.
	 */
	private boolean isLoadingMore;
	
	
	/**
	 * The inflated footer is cast to this type, so the layout's root must be a PointsLoopView. The
	 * field is null after onDestroyView.
	 */
	private PointsLoopView footerView;

    public PagedItemListFragment() {
    }

    
    
    /**
     * Inflates the footer view of the list.
     */
    private View createListFooter(LayoutInflater inflater, ListView l)
	{
    	if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{inflater, l}, this, changeQuickRedirect, false, 2668)) {
    		return (View) PatchProxy.accessDispatch(new Object[]{inflater, l}, this, changeQuickRedirect, false, 2668);
    	}
    	// Passing the list as parent with attachToRoot false gives the footer list layout params
    	// without adding it. addFooterView adds it afterwards.
    	return inflater.inflate(R.layout.list_footer_more, l, false);
	}
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2667)) {
    		return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2667);
    	}
    	// The base class builds the whole hierarchy, so the ListView can be found by
    	// android.R.id.list inside the returned view.
    	View view = super.onCreateView(inflater, container, savedInstanceState);

    	ListView lv = (ListView)view.findViewById(android.R.id.list);
    	footerView = (PointsLoopView)createListFooter(inflater, lv);
    	footerView.setEnabled(false);
    	footerView.setOnClickListener(new FooterClickListener(this));
    	// Added here, before onViewCreated runs ensureListView and attaches any adapter. Older
    	// platform ListViews require footers to be added before setAdapter.
    	lv.addFooterView(footerView);
    	isLoadingMore = false;
    	return view;
    }
    

    
    /**
     * Registers this fragment as the scroll listener of the list view.
     */
	@Override
    public void onViewCreated(View v, Bundle args) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{v, args}, this, changeQuickRedirect, false, 2669)) {
            PatchProxy.accessDispatchVoid(new Object[]{v, args}, this, changeQuickRedirect, false, 2669);
            return;
        }
        super.onViewCreated(v, args);
        // super.onViewCreated has already wired the list, so getListView returns it without
        // throwing.
        getListView().setOnScrollListener(this);
    }
    
    /**
     * refresh, reload data, restart Loader
     */
    @Override
    protected final void loadData() 
    {
    	if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2670)) {
    		PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 2670);
    		return;
    	}
    	Bundle b = new Bundle();
		b.putBoolean("refresh", true);
        // restartLoader discards any existing loader with id 100 and builds a new one with these
        // args.
        getLoaderManager().restartLoader(100, b, this);
    }

    
	@Override
	public void onDestroyView() {
		if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2680)) {
			PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 2680);
			return;
		}
		// The scroll listener is cleared before super.onDestroyView sets listView to null.
		getListView().setOnScrollListener(null);
		super.onDestroyView();
		//-- stop the dot animation
		footerView.stop();
		// Cleared so the next onCreateView inflates and keeps a fresh footer.
		footerView = null;
	}


	/**
	 * Loads the next page and shows the loading text in the footer view.
	 */
    protected final void loadNextPage() {
    	if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2682)) {
    		PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 2682);
    		return;
    	}
    	//-- Reload data
    	footerView.setText(changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2684)
    			? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2684)
    			: getString(R.string.page_footer_loading));
    	// The loading text is set first because start reads the current text as the base the dots
    	// are appended to. restart also drops any step still queued.
    	footerView.restart();
    	// Kept disabled while the page loads.
    	footerView.setEnabled(false);

        // Null args are what distinguish a next-page load from loadData's refresh Bundle.
        getLoaderManager().restartLoader(100, null, this);
    }
  


}

/*
 * Base for detail screens built on a pull-to-refresh scroll view that also act as loader
 * callbacks. After the view is created, it registers itself as scroll listener on the view with id
 * pull_to_refresh. It then picks refresh mode 0 or 1 from isPullToRefreshEnabled and registers as
 * refresh listener on pullScrollView. Once the activity is created, it starts the loader with id
 * 100 and no args.
 */
package com.sankuai.egg;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import com.google.inject.Inject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail fragment with a pull-to-refresh scroll view whose scrolling is listened to.
 */
public abstract class PullToRefreshFragment<D> extends BaseDetailFragment implements
        LoaderManager.LoaderCallbacks<D>, com.handmark.pulltorefresh.library.e<ScrollView>, PullScrollListener {
    public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Filled by the injection framework rather than assigned in this class.
	 */
	@Inject
	private LayoutInflater layoutInflater;
	
    protected PullToRefreshScrollView pullScrollView;
    
    private List<Object> items = new ArrayList<Object>();


    /**
     * Whether pull-to-refresh is enabled
     * 
     * @return
     */
    protected abstract boolean isPullToRefreshEnabled();

    /**
     * binding scroll listener
     */
    @Override
	public void onViewCreated(View v, Bundle args) {
    	if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{v, args}, this, changeQuickRedirect, false, 2709)) {
    		PatchProxy.accessDispatchVoid(new Object[]{v, args}, this, changeQuickRedirect, false, 2709);
    		return;
    	}
    	super.onViewCreated(v, args);
    	((PullToRefreshScrollView)v.findViewById(R.id.pull_to_refresh)).setOnScrollListener(this);
    	// Subclasses decide through isPullToRefreshEnabled: true selects mode 0 and false selects
    	// mode 1.
    	if (isPullToRefreshEnabled()) {
    		setRefreshMode(0);
        } else {
        	setRefreshMode(1);
        }
    	// pullScrollView is not assigned in this class, so it has to be non-null by this point.
    	pullScrollView.setOnRefreshListener(this);
	}

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2710)) {
			PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2710);
			return;
		}
		super.onActivityCreated(savedInstanceState);
        // Loading starts only after onViewCreated has registered the listeners, since
        // onActivityCreated follows it.
        loadData();
	}

	/**
	 * trigger loader, load data
	 */
	private void loadData() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2711)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 2711);
            return;
        }
        // initLoader reuses an existing loader with id 100 instead of restarting it, for example
        // across a configuration change.
        getLoaderManager().initLoader(100, null, this);
    }

}

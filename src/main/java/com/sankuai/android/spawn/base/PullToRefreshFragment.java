/*
 * Abstract detail fragment that shows a pull-to-refresh scroll view and loads its data of type D
 * through a LoaderManager. onCreate captures a LayoutInflater from the activity. onViewCreated
 * registers itself as scroll listener on the pull_to_refresh view, picks the initial refresh state
 * from isFirstPageLoad, and registers itself as refresh listener on scrollView. onActivityCreated
 * then starts loader 100 with itself as callbacks.
 */
package com.sankuai.android.spawn.base;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.spawn.R;

import java.util.ArrayList;
import java.util.List;

public abstract class PullToRefreshFragment<D> extends BaseDetailFragment implements LoaderManager.LoaderCallbacks<D>,
        PullToRefreshBase.b<ScrollView>, PullToRefreshScrollView.ScrollListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Must be non-null by the time onViewCreated registers the refresh listener on it; the lookup
     * of pull_to_refresh in onViewCreated does not assign it.
     */
    protected PullToRefreshScrollView scrollView;
    private List<Object> items;
    private LayoutInflater inflater;

    public PullToRefreshFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "033d7244872e38fde63f7b9db36eed3e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "033d7244872e38fde63f7b9db36eed3e");
            return;
        }
        items = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "f7b7b1a3789bce2eac630650d2aede8a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "f7b7b1a3789bce2eac630650d2aede8a");
            return;
        }
        super.onCreate(savedInstanceState);
        // Built in onCreate because the fragment is attached to its activity by then.
        inflater = LayoutInflater.from(getActivity());
    }

    /**
     * Decides which refresh state onViewCreated starts in.
     */
    abstract public boolean isFirstPageLoad();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "1709c1090a2e08924779b4ba2530fc23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "1709c1090a2e08924779b4ba2530fc23");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        ((PullToRefreshScrollView) view.findViewById(R.id.pull_to_refresh)).setOnScrollListener(this);
        // true selects refresh state 0 and false selects 1.
        if (isFirstPageLoad()) {
            setRefreshState(0);
        } else {
            setRefreshState(1);
        }
        scrollView.setOnRefreshListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "dc4f36d217cfbee7785a60068da93dad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "dc4f36d217cfbee7785a60068da93dad");
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // The loader starts only after the superclass's activity-created handling.
        initLoader2();
    }

    public void initLoader2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5f8f7f57faf3b96848407c861a42e570", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5f8f7f57faf3b96848407c861a42e570");
            return;
        }
        // initLoader reuses an existing loader with id 100 instead of creating a new one, so
        // repeated calls do not restart loading; the args bundle is null.
        this.getLoaderManager().initLoader(100, null, this);
    }
}

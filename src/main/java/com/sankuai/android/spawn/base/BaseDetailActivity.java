/*
 * Abstract base activity that acts as the loader callback for data of type D and as the
 * pull-to-refresh and scroll listener for a ScrollView. Its constructor gives four tab index
 * fields their defaults and creates an empty item list, and a user-locked exception handler is
 * supplied by injection.
 */
package com.sankuai.android.spawn.base;

import android.support.v4.app.LoaderManager;
import android.widget.ScrollView;

import com.google.inject.Inject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.spawn.utils.UserLockedExceptionHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDetailActivity<D> extends SpawnBaseActivity implements LoaderManager.LoaderCallbacks<D>,
        PullToRefreshBase.b<ScrollView>, PullToRefreshScrollView.OnScrollListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set by Guice field injection, not by the constructor, so it holds no value while the
     * constructor runs.
     */
    @Inject
    private UserLockedExceptionHandler userLockedExceptionHandler;

    /**
     * The four tab indices default to 0, 1, 2 and 3 and are protected so subclasses can reassign
     * them.
     */
    protected int firstTab;
    protected int secondTab;
    protected int thirdTab;
    protected int fourthTab;
    private List<Object> items;

    public BaseDetailActivity() {
        // When PatchProxy reports a redirect, the call is dispatched there and the body is
        // skipped, so the list and tab fields keep their Java defaults of null and 0.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7b65c32c7feaf31dcaa9c84600f1b9db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7b65c32c7feaf31dcaa9c84600f1b9db");
            return;
        }
        items = new ArrayList<>();
        firstTab = 0;
        secondTab = 1;
        thirdTab = 2;
        fourthTab = 3;
    }
}

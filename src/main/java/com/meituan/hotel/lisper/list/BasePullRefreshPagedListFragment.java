/*
 * Base fragment for a pull-to-refresh paged RecyclerView list that hands its lifecycle to a
 * presenter. The subclass builds the presenter in createPresenter. That happens on the first
 * createEmptyLayout call, which also binds this fragment to it as its PagedView. Each lifecycle
 * callback runs the superclass first and then forwards the same event to that presenter. When no
 * adapter is set, onViewCreated installs an ItemListAdapter built over this fragment.
 */
package com.meituan.hotel.lisper.list;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.meituan.hotel.lisper.list.imp.PagedListPresenter;
import com.meituan.hotel.lisper.list.imp.PagedView;
import com.meituan.hotel.shutter.LoadResult;
import com.meituan.hotel.shutter.PullToRefreshPagedRecyclerViewFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * The unchecked warning comes from casting accessDispatch's Object result to PagedListPresenter<D,
 * I> in createEmptyLayout.
 */
@SuppressWarnings("unchecked")
public abstract class BasePullRefreshPagedListFragment<D extends LoadResult, I, T> extends PullToRefreshPagedRecyclerViewFragment<D, I, T> implements PagedView<I> {

    /**
     * Every method here passes this to PatchProxy.isSupport; when that check succeeds,
     * accessDispatch handles the call and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until the first createEmptyLayout call; this class never clears it, so a fragment that
     * is detached and attached again keeps the same presenter.
     */
    private PagedListPresenter<D, I> presenter;

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "f812978a02c5523d4c7f5d580e51cfc3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "f812978a02c5523d4c7f5d580e51cfc3");
            return;
        }
        super.onAttach(activity);
        // onAttach is the earliest callback here, so this call normally creates the presenter.
        // createPresenter therefore runs before onCreate and must not rely on state that later
        // callbacks set up.
        createEmptyLayout().attach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d3d5ba4f928c6e90ac75715b5622cf6f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d3d5ba4f928c6e90ac75715b5622cf6f");
            return;
        }
        super.onCreate(savedInstanceState);
        createEmptyLayout().create(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "2310d11571a01ad5f7b90f28129711e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "2310d11571a01ad5f7b90f28129711e7");
            return;
        }
        // 行视图由本页的 createItemView / bindItemView 提供，未设置 adapter 时用 ItemListAdapter
        if (getAdapter() == null) {
            setAdapter(new ItemListAdapter<>(this));
        }
        super.onViewCreated(view, savedInstanceState);
        createEmptyLayout().viewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "750a14260d9f9be06c79dbef6701bc8a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "750a14260d9f9be06c79dbef6701bc8a");
            return;
        }
        super.onActivityCreated(savedInstanceState);
        createEmptyLayout().activityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7d8b86d636a489a6eb109dd75e348158", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7d8b86d636a489a6eb109dd75e348158");
            return;
        }
        super.onStart();
        createEmptyLayout().start();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e76b2d7d1a289ef7ff52ad4d7034f9c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e76b2d7d1a289ef7ff52ad4d7034f9c4");
            return;
        }
        super.onResume();
        createEmptyLayout().resume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "436676d41108d548e8daca1fb577b956", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "436676d41108d548e8daca1fb577b956");
            return;
        }
        super.onPause();
        createEmptyLayout().pause();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "38bfb6d3c19a045106f8efaa05c63a85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "38bfb6d3c19a045106f8efaa05c63a85");
            return;
        }
        super.onStop();
        createEmptyLayout().stop();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fdd859a4a2e42eea9992c4c169421a31", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fdd859a4a2e42eea9992c4c169421a31");
            return;
        }
        // Superclass teardown finishes before the presenter is told, keeping the super-first order
        // used in every callback here.
        super.onDestroy();
        createEmptyLayout().destroy();
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4f1a295d782c0fd9637c13a2f16aa026", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4f1a295d782c0fd9637c13a2f16aa026");
            return;
        }
        super.onDetach();
        createEmptyLayout().detach();
    }

    // Lazily creates the presenter and binds this fragment to it.
    public PagedListPresenter<D, I> createEmptyLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "27cedd33e6b17aacb2381d38aea78e0a", 4611686018427387904L)) {
            return (PagedListPresenter<D, I>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "27cedd33e6b17aacb2381d38aea78e0a");
        }
        // The null check makes createPresenter and bindView run once; every later call, one per
        // lifecycle callback, returns the cached presenter.
        if (presenter == null) {
            presenter = createPresenter();
            presenter.bindView(this);
        }
        return presenter;
    }

    /**
     * Called once per fragment instance, from the first createEmptyLayout call. It must return a
     * non-null presenter, since bindView is invoked on the result straight away.
     */
    public abstract PagedListPresenter<D, I> createPresenter();

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}

/*
 * Base for a PullToRefreshRecyclerViewFragment that passes its lifecycle to a PagedListHost<D, I>
 * presenter, reached through createEmptyLayout. Apart from the PatchProxy path, each of the ten
 * lifecycle overrides calls the superclass first and the presenter second. The presenter therefore
 * observes the fragment only after the base class has handled each event. The first
 * createEmptyLayout call, normally in onAttach, is where the presenter is made. onViewCreated
 * installs a default ItemListAdapter when no adapter is set, and getItemViewType reports a single
 * view type.
 */
package com.meituan.hotel.lisper.list;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.meituan.hotel.lisper.list.imp.PagedListHost;
import com.meituan.hotel.lisper.list.imp.PagedView;
import com.meituan.hotel.shutter.PullToRefreshRecyclerViewFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BasePullRefreshListFragment<D, I, T> extends PullToRefreshRecyclerViewFragment<D, I, T> implements PagedView<I> {

    public static ChangeQuickRedirect changeQuickRedirect;
    private PagedListHost<D, I> presenter;

    @Override
    public void onAttach(Activity activity) {
        // When PatchProxy finds a replacement in changeQuickRedirect, the call is dispatched there
        // and returns early, so neither super nor the presenter runs; every method below does the
        // same.
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "605e1a3a1df57c70c30a1bea11b66a28", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "605e1a3a1df57c70c30a1bea11b66a28");
            return;
        }
        super.onAttach(activity);
        // Normally the first use of the presenter, so createPresenter runs here, before onCreate,
        // and must not depend on state set up there.
        createEmptyLayout().attach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "2e451c91e6f9d869c73d26366355db54", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "2e451c91e6f9d869c73d26366355db54");
            return;
        }
        super.onCreate(savedInstanceState);
        // The Bundle, which is null on a fresh start, is handed to the presenter unchanged.
        createEmptyLayout().create(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "ecd511de52aa822dee9cda84452c5534", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "ecd511de52aa822dee9cda84452c5534");
            return;
        }
        // 行视图由本页的 createItemView / bindItemView 提供，未设置 adapter 时用 ItemListAdapter
        if (getAdapter() == null) {
            setAdapter(new ItemListAdapter<>(this));
        }
        // The adapter is installed before super.onViewCreated, so the base class and then the
        // presenter both handle a view that already has an adapter.
        super.onViewCreated(view, savedInstanceState);
        createEmptyLayout().viewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "2fe2c5eefb66b881099ddb5c521f6921", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "2fe2c5eefb66b881099ddb5c521f6921");
            return;
        }
        super.onActivityCreated(savedInstanceState);
        createEmptyLayout().activityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4c51329cfed1c194e5ba5a2deb1a7058", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4c51329cfed1c194e5ba5a2deb1a7058");
            return;
        }
        super.onStart();
        // Each presenter call mirrors its fragment callback, so start, resume, pause and stop
        // reach the presenter in Android's nested order.
        createEmptyLayout().start();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5b206458983682f31d8f0bb4666c8402", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5b206458983682f31d8f0bb4666c8402");
            return;
        }
        super.onResume();
        createEmptyLayout().resume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "87404bab9805add4278198d08e9bcd84", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "87404bab9805add4278198d08e9bcd84");
            return;
        }
        super.onPause();
        createEmptyLayout().pause();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7a7a73e0a8d708e7aba6c01e662bff88", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7a7a73e0a8d708e7aba6c01e662bff88");
            return;
        }
        super.onStop();
        createEmptyLayout().stop();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bf27b032eb28f9e475a9051829f5a8b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bf27b032eb28f9e475a9051829f5a8b2");
            return;
        }
        super.onDestroy();
        // The presenter hears about destruction but is still held afterwards; nothing here sets
        // the field back to null.
        createEmptyLayout().destroy();
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c66157d9a9a0c8cb1e12da5f0369f219", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c66157d9a9a0c8cb1e12da5f0369f219");
            return;
        }
        super.onDetach();
        // The presenter outlives detach, so a later onAttach on the same fragment gets the
        // existing instance and bindView is not repeated.
        createEmptyLayout().detach();
    }

    // Creates the presenter on first use and binds it to this fragment.
    public PagedListHost<D, I> createEmptyLayout() {
        // A PatchProxy dispatch returns its own value and leaves the presenter field unchanged.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8048dd684381aff7bf256dcd696a051e", 4611686018427387904L)) {
            return (PagedListHost<D, I>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8048dd684381aff7bf256dcd696a051e");
        }
        if (presenter == null) {
            presenter = createPresenter();
            presenter.bindView(this);
        }
        return presenter;
    }

    /**
     * Invoked only while presenter is null; a null result would fail at once, because bindView is
     * called on it straight away.
     */
    public abstract PagedListHost<D, I> createPresenter();

    /**
     * Every position maps to view type 0, so all rows are created and recycled as one type.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}

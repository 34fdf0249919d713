package com.meituan.hotel.lisper.list;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.meituan.hotel.lisper.list.imp.PagedListView;
import com.meituan.hotel.lisper.list.imp.PagedView;
import com.meituan.hotel.shutter.BaseRecyclerViewFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/*
 * Forwards each fragment lifecycle callback to a lazily created presenter
 * that is bound to this fragment on first use.
 */
public abstract class BaseListFragment<I> extends BaseRecyclerViewFragment<I> implements PagedView<I> {

    public static ChangeQuickRedirect changeQuickRedirect;

    private PagedListView<I> presenter;

    @Override
    public void onAttach(Activity activity) {
        // If PatchProxy reports a replacement in changeQuickRedirect, the call is dispatched there
        // and returns early, skipping both super and the presenter; every method below follows
        // this pattern.
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "56adf5e673f691d59a8c8b34d8833374", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "56adf5e673f691d59a8c8b34d8833374");
            return;
        }
        super.onAttach(activity);
        // As the first lifecycle call, this normally builds the presenter, so createPresenter runs
        // before onCreate and cannot rely on anything set up there.
        createEmptyLayout().attach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "417b2681daadb11cb36f735cce827eab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "417b2681daadb11cb36f735cce827eab");
            return;
        }
        super.onCreate(savedInstanceState);
        // savedInstanceState is null on a fresh start; either way it is passed on unchanged.
        createEmptyLayout().create(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "a1f0520a88e96c8f65c26fc1c29a3973", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "a1f0520a88e96c8f65c26fc1c29a3973");
            return;
        }
        // 行视图由本页的 createItemView / bindItemView 提供，未设置 adapter 时用 ItemListAdapter
        if (getAdapter() == null) {
            setAdapter(new ItemListAdapter<>(this));
        }
        // The adapter is set before super.onViewCreated, so it is already in place when the base
        // class and then the presenter handle the new view.
        super.onViewCreated(view, savedInstanceState);
        createEmptyLayout().viewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "072c6deaf145644ad7207c5a9382e36d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "072c6deaf145644ad7207c5a9382e36d");
            return;
        }
        super.onActivityCreated(savedInstanceState);
        createEmptyLayout().activityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "25e3b2fc77d8a6b774ead248d10b6840", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "25e3b2fc77d8a6b774ead248d10b6840");
            return;
        }
        super.onStart();
        // Each event is forwarded from its matching fragment callback, so the presenter receives
        // start, resume, pause and stop in Android's nested order.
        createEmptyLayout().start();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bf316b4c55b313d8253313775ea59a80", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bf316b4c55b313d8253313775ea59a80");
            return;
        }
        super.onResume();
        createEmptyLayout().resume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "953418e03e002bcd9dd74a5734509add", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "953418e03e002bcd9dd74a5734509add");
            return;
        }
        super.onPause();
        createEmptyLayout().pause();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "75729f55aead06c3b01ca444cdf731ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "75729f55aead06c3b01ca444cdf731ee");
            return;
        }
        super.onStop();
        createEmptyLayout().stop();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "07997c9fb28a781ad971d409b7153c83", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "07997c9fb28a781ad971d409b7153c83");
            return;
        }
        super.onDestroy();
        // The presenter is told about destruction but stays referenced, because the field is never
        // reset to null.
        createEmptyLayout().destroy();
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6c362b773c89ed190b7a3748c29e0123", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6c362b773c89ed190b7a3748c29e0123");
            return;
        }
        super.onDetach();
        // After detach the same presenter remains, so if the fragment is attached again,
        // createEmptyLayout returns it without calling createPresenter or bindView a second time.
        createEmptyLayout().detach();
    }

    /**
     * bindView runs only on the call that creates the presenter; a PatchProxy dispatch returns its
     * own result and leaves the field as it was.
     */
    public PagedListView<I> createEmptyLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cc46a7d5cd5261fc008d23caabf2e85b", 4611686018427387904L)) {
            return (PagedListView<I>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cc46a7d5cd5261fc008d23caabf2e85b");
        }
        if (presenter == null) {
            presenter = createPresenter();
            presenter.bindView(this);
        }
        return presenter;
    }

    /**
     * Called from createEmptyLayout only while no presenter is held; it must not return null,
     * since bindView is invoked on the result at once.
     */
    public abstract PagedListView<I> createPresenter();

    /**
     * All positions report view type 0, so every row shares one view type and one kind of holder.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}

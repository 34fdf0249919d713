/*
 * Adapts a panel view to the RipperView lifecycle and redraws it only when its view model reports
 * changed data. onCreateView builds the view through the subclass's createView, keeps or creates
 * the model, runs setupView and then tells the created listener. Each later onUpdateView reads the
 * model's changed flag. A nonzero flag runs onDataChanged, then refreshView (which calls
 * bindViewModel), then finishUpdate, which resets the flag to zero so an update with no new data
 * does nothing. Activity, fragment and host all come from the PanelItem given to setRipperBlock.
 */
package com.meituan.hotel.lisper.detail;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.hplus.ripper.view.RipperView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseDetailView<VM extends ChangedFlagModel> implements RipperView {

    public static ChangeQuickRedirect changeQuickRedirect;

    private PanelItem ripperBlock;
    private View view;
    private ViewGroup rootContainer;
    /**
     * Shared by getViewModel and onCreateView: whichever runs first creates it, and the same
     * instance is kept afterwards.
     */
    private VM viewModel;
    private CreatedListener createdListener;
    private ClearListener clearListener;

    public void setCreatedListener(CreatedListener createdListener) {
        this.createdListener = createdListener;
    }

    public abstract View createView(ViewGroup parent);


    public abstract void setupView(View view);

    public abstract void bindViewModel(VM viewModel);


    public void initViews() {
        // When PatchProxy reports support for this method, the call goes to accessDispatch and the
        // body below is skipped; the same guard opens most methods in these classes.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7fa9d60c20aed0f7fdf9a11f8c8f39a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7fa9d60c20aed0f7fdf9a11f8c8f39a3");
            return;
        }
        // setupView runs only when createView returned a view, so a null view leaves setup undone.
        if (view != null) {
            setupView(view);
        }
    }

    public void notifyViewCreated() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7333ad88c8624e9362c97106c1b7c93a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7333ad88c8624e9362c97106c1b7c93a");
            return;
        }
        // With no registered listener the creation event is dropped.
        if (createdListener != null) {
            createdListener.onCreated();
        }
    }

    /**
     * Created lazily, so it can be called before onCreateView. onCreateView then keeps that
     * instance.
     */
    public VM getViewModel() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1d4568bfb463e18800561f8b99a7c6ef", 4611686018427387904L)) {
            return (VM) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1d4568bfb463e18800561f8b99a7c6ef");
        }
        if (viewModel == null) {
            viewModel = createViewModel();
        }
        return viewModel;
    }

    public View getView() {
        return view;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }


    @Override
    public int getVisibility() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2863e25dafb2e9797ac288359cd7f733", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2863e25dafb2e9797ac288359cd7f733");
        }
        // Reports GONE until onCreateView has produced a view, then mirrors the view's own
        // visibility.
        return view == null ? View.GONE : view.getVisibility();
    }

    public void setRipperBlock(PanelItem block) {
        this.ripperBlock = block;
    }

    public PanelItem getRipperBlock() {
        return this.ripperBlock;
    }

    public PanelItemState getRipperHost() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e0c446ef80ac8f98cf467859331888fe", 4611686018427387904L)) {
            return (PanelItemState) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e0c446ef80ac8f98cf467859331888fe");
        }
        // Like getActivity and getRipperFragment, this reads from the block, so setRipperBlock
        // must run first or the call fails on a null block.
        return ripperBlock.getItemState();
    }

    public FragmentActivity getActivity() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "da652de63d5fecf670efb241c00d1cd0", 4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "da652de63d5fecf670efb241c00d1cd0");
        }
        return ripperBlock.getActivity();
    }

    public BaseRipperFragment getRipperFragment() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0a2d46a5f1f6dbedc39781ddec304f74", 4611686018427387904L)) {
            return (BaseRipperFragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0a2d46a5f1f6dbedc39781ddec304f74");
        }
        return ripperBlock.getRipperFragment();
    }

    @Override
    public final void onUpdateView(View view, Bundle bundle, ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{view, bundle, container}, this, changeQuickRedirect, false, "e59dcc086f79f91b4251d4318d19cbea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle, container}, this, changeQuickRedirect, false, "e59dcc086f79f91b4251d4318d19cbea");
            return;
        }
        // A missing model or a flag of NO_DATA_CHANGED_FLAG (0) ends the update, so the view is
        // rebound only after something set a nonzero flag.
        if (viewModel == null || viewModel.getChangedFlag() == ChangedFlagModel.NO_DATA_CHANGED_FLAG) {
            //no data changed
            return;
        }
        // finishUpdate runs last so the flag is cleared only after binding; a later update with no
        // newly set flag then returns early.
        onDataChanged();
        refreshView();
        finishUpdate();
    }


    public void onDataChanged() {

    }


    public void refreshView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3e009afa407e1e0622faf995414509e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3e009afa407e1e0622faf995414509e8");
            return;
        }
        // Before onCreateView there is nothing to bind to, yet onUpdateView still calls
        // finishUpdate, so that change is cleared without being shown.
        if (view != null) {
            bindViewModel(viewModel);
        }
    }


    public void finishUpdate() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7ea13d5e03a5060eb9f4625abd3bdd0f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7ea13d5e03a5060eb9f4625abd3bdd0f");
            return;
        }
        if (clearListener != null) {
            clearListener.onClear();
        }
        // Resets the flag to 0; this expects the model to exist, which onUpdateView checks before
        // calling here.
        viewModel.clearChangeFlag();
    }

    public ViewGroup getContainer() {
        return rootContainer;
    }

    public abstract VM createViewModel();


    @Override
    public View onCreateView(Bundle bundle, ViewGroup container) {

        if (PatchProxy.isSupport(new Object[]{bundle, container}, this, changeQuickRedirect, false, "a3daae981044345d8ba46d2d56c806c1", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{bundle, container}, this, changeQuickRedirect, false, "a3daae981044345d8ba46d2d56c806c1");
        }

        // The container is passed as the parent, and the view built here is what this method
        // returns.
        view = createView(container);
        // Keeps any model getViewModel created earlier.
        if (viewModel == null) {
            viewModel = createViewModel();
        }
        this.rootContainer = container;

        // setupView (through initViews) runs before the created callback, so listeners are
        // notified about a view that is already set up.
        initViews();
        notifyViewCreated();
        return view;
    }


    /**
     * Called once for each onCreateView, after setupView.
     */
    public interface CreatedListener {
        void onCreated();
    }

    public interface ClearListener {
        void onClear();
    }
}

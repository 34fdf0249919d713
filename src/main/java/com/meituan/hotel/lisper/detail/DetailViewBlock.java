/*
 * Base for one rendered block of a detail screen, driven through the ViewRenderer contract.
 * createView(Bundle, ViewGroup) asks the subclass for its view, makes sure a view model exists,
 * stores the container, runs initView and then tells the ready listener. Later bindView calls
 * refresh the block only while the model's change flag is non-zero: onPreUpdate, then
 * bindViewModel, then finishUpdate resets the flag. The view and model fields are shared by all
 * these steps, and the ripper block must be set before any accessor that reaches the host,
 * activity or fragment.
 */
package com.meituan.hotel.lisper.detail;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.hplus.ripper.view.ViewRenderer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Subclasses supply view creation, one-time initialization, model creation and model-to-view
 * binding; this class fixes the order in which those hooks run.
 */
public abstract class DetailViewBlock<VM extends DetailViewModel> implements ViewRenderer {
    /**
     * Static hook handed to every PatchProxy.isSupport check below; a method's own body runs only
     * when that check returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ClearListener clearListener;
    private ViewGroup container;
    private RipperDetailBlock ripperBlock;
    private ReadyListener readyListener;
    private View view;
    /**
     * Created lazily by whichever of getViewModel or createView runs first, and never reset to
     * null afterwards.
     */
    private VM viewModel;

    public interface ClearListener {
        void onClear();
    }

    public interface ReadyListener {
        void onReady();
    }

    /**
     * Called only from refreshView, and only once the view exists, so implementations can assume a
     * non-null view.
     */
    public abstract void bindViewModel(VM vm);

    /**
     * Invoked only while viewModel is null, so in the shown code it runs once per block instance.
     */
    public abstract VM createViewModel();

    /**
     * The returned view is stored and used by every later hook; if it is null, setupView and
     * refreshView skip initView and bindViewModel.
     */
    public abstract View createView(ViewGroup viewGroup);

    /**
     * Runs once per createView call, after the view and model exist and before the ready listener
     * fires.
     */
    public abstract void initView(View view);

    public void setReadyListener(ReadyListener readyListener) {
        this.readyListener = readyListener;
    }

    public void setRipperBlock(RipperDetailBlock ripperBlock) {
        this.ripperBlock = ripperBlock;
    }

    @Override
    public boolean isShared() {
        return true;
    }

    // Visibility of the created view, GONE while it does not exist yet
    @Override
    public int getViewType() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "2863e25dafb2e9797ac288359cd7f733", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, redirect, false, "2863e25dafb2e9797ac288359cd7f733")).intValue();
        }
        return this.view == null ? 8 : this.view.getVisibility();
    }

    public RipperDetailBlock getRipperBlock() {
        return this.ripperBlock;
    }

    public DetailPresenter getRipperHost() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "e0c446ef80ac8f98cf467859331888fe", 4611686018427387904L)) {
            return (DetailPresenter) PatchProxy.accessDispatch(objArr, this, redirect, false, "e0c446ef80ac8f98cf467859331888fe");
        }
        // Dereferences ripperBlock directly, so setRipperBlock must have been called first; this
        // holds for getActivity and getRipperFragment as well.
        return this.ripperBlock.getPresenter();
    }

    public FragmentActivity getActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "da652de63d5fecf670efb241c00d1cd0", 4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(objArr, this, redirect, false, "da652de63d5fecf670efb241c00d1cd0");
        }
        return this.ripperBlock.getHostActivity();
    }

    public BaseRipperFragment getRipperFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "0a2d46a5f1f6dbedc39781ddec304f74", 4611686018427387904L)) {
            return (BaseRipperFragment) PatchProxy.accessDispatch(objArr, this, redirect, false, "0a2d46a5f1f6dbedc39781ddec304f74");
        }
        return this.ripperBlock.getFragment();
    }

    @Override
    public final void bindView(View view, Bundle savedInstanceState, ViewGroup container) {
        Object[] objArr = {view, savedInstanceState, container};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "e59dcc086f79f91b4251d4318d19cbea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "e59dcc086f79f91b4251d4318d19cbea");
        } else if (this.viewModel != null && this.viewModel.getChangedFlag() != 0) {
            // The order matters: the pre-update hook runs first, then the rebind, and finishUpdate
            // last resets the flag to 0. The next bindView is then skipped until someone sets a
            // flag again.
            onPreUpdate();
            refreshView();
            finishUpdate();
        }
    }

    /**
     * Empty hook that subclasses override to prepare state before bindViewModel runs.
     */
    public void onPreUpdate() {
    }

    public void refreshView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "3e009afa407e1e0622faf995414509e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "3e009afa407e1e0622faf995414509e8");
        } else if (this.view != null) {
            bindViewModel(this.viewModel);
        }
    }

    public void finishUpdate() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "7ea13d5e03a5060eb9f4625abd3bdd0f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "7ea13d5e03a5060eb9f4625abd3bdd0f");
            return;
        }
        if (this.clearListener != null) {
            this.clearListener.onClear();
        }
        // Resetting the flag is what stops repeated bindView calls from rebinding. On the bindView
        // path the model is known to be non-null here.
        this.viewModel.clearChangeFlag();
    }

    @Override
    public View createView(Bundle savedInstanceState, ViewGroup container) {
        Object[] objArr = {savedInstanceState, container};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "a3daae981044345d8ba46d2d56c806c1", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, redirect, false, "a3daae981044345d8ba46d2d56c806c1");
        }
        // The subclass view is stored first because setupView and refreshView both check
        // this.view.
        this.view = createView(container);
        // Keeps any model getViewModel created earlier.
        if (this.viewModel == null) {
            this.viewModel = createViewModel();
        }
        this.container = container;
        // initView runs before notifyReady, so the ready listener always sees an initialized view.
        setupView();
        notifyReady();
        return this.view;
    }

    public void setupView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "7fa9d60c20aed0f7fdf9a11f8c8f39a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "7fa9d60c20aed0f7fdf9a11f8c8f39a3");
        } else if (this.view != null) {
            initView(this.view);
        }
    }

    public void notifyReady() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "7333ad88c8624e9362c97106c1b7c93a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "7333ad88c8624e9362c97106c1b7c93a");
        } else if (this.readyListener != null) {
            this.readyListener.onReady();
        }
    }

    /**
     * Creates the model on first use, so callers may set flags before createView. createView later
     * keeps this instance.
     */
    public VM getViewModel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "1d4568bfb463e18800561f8b99a7c6ef", 4611686018427387904L)) {
            return (VM) PatchProxy.accessDispatch(objArr, this, redirect, false, "1d4568bfb463e18800561f8b99a7c6ef");
        }
        if (this.viewModel == null) {
            this.viewModel = createViewModel();
        }
        return this.viewModel;
    }

    public View getView() {
        return this.view;
    }

    public ViewGroup getContainer() {
        return this.container;
    }
}

/*
 * Base for panel data requests that start only while the owning fragment is attached and that can
 * report their progress to that fragment. onRequestData checks the block and fragment, gives the
 * request a unique key, and then calls the subclass's startRequestData. In between it registers
 * the request in the fragment's pending-request map, but only when the fragment observes requests
 * and this model opted in. notifyRequestCompleted removes that entry and tells the fragment which
 * model key finished. The static key counter is shared by every instance.
 */
package com.meituan.hotel.lisper.detail;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.hplus.ripper.model.BaseModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

public abstract class BaseRequestModel<T> extends BaseModel {

    public static ChangeQuickRedirect changeQuickRedirect;

    private String mKey;
    private PanelItem mRipperBlock;
    private boolean mIsRegisterObserver;
    private long mRequestBeginTime;
    /**
     * Last key handed out, shared by all request models.
     */
    private static long sLastRequestKey;

    private static synchronized long nextRequestKey() {
        // Keys follow the clock but never repeat or go backwards: if the last key was 1000 and the
        // clock still reads 1000, the next key is 1001. The lock keeps two threads from getting
        // the same value.
        sLastRequestKey = Math.max(System.currentTimeMillis(), sLastRequestKey + 1);
        return sLastRequestKey;
    }

    public BaseRequestModel(String key, PanelItem ripperAdapter) {
        // Defaults to not registering with the fragment's pending-request tracking.
        this(key,ripperAdapter,false);

        if (PatchProxy.isSupport(new Object[]{key, ripperAdapter}, this, changeQuickRedirect, false, "524bbd934ae383e40bdd620f2abaf223", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, ripperAdapter}, this, changeQuickRedirect, false, "524bbd934ae383e40bdd620f2abaf223");
        }
    }

    public BaseRequestModel(String key, PanelItem ripperAdapter, boolean isRegisterObserver) {
        super(key, ripperAdapter);

        if (PatchProxy.isSupport(new Object[]{key, ripperAdapter, new Byte(isRegisterObserver ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "4db5e42b6491b9e290b49a266f18fdd2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, ripperAdapter, new Byte(isRegisterObserver ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "4db5e42b6491b9e290b49a266f18fdd2");
            return;
        }
        mKey = key;
        mRipperBlock = ripperAdapter;
        mIsRegisterObserver = isRegisterObserver;
    }


    @Override
    public void onRequestData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "01c8c5635a0a71cd438e8a93db7b6820", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "01c8c5635a0a71cd438e8a93db7b6820");
        } else {
            // Same as a request with no bundle.
            onRequestData(null);
        }
    }


    @Override
    public void onRequestData(Bundle bundle) {

        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "3b2cb3479c96312e7a3f8e2db8753686", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "3b2cb3479c96312e7a3f8e2db8753686");
            return;
        }

        // Does nothing without a block, or when the fragment is missing or not added; in those
        // cases no key is assigned and nothing is registered.
        if (mRipperBlock == null) {
            return;
        }

        BaseRipperFragment ripperFragment = getRipperFragment();


        if (ripperFragment == null || !ripperFragment.isAdded()) {
            return;
        }


        // A fresh key is assigned on every call, and this is the key that preRequestData stores
        // and notifyRequestCompleted removes.
        mRequestBeginTime = nextRequestKey();
        preRequestData();
        startRequestData(bundle);
    }


    public void preRequestData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cc38c1a5c4215c9fa9654135a81cc356", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cc38c1a5c4215c9fa9654135a81cc356");
            return;
        }
        // Both conditions must hold to register. The fragment is not null-checked here because
        // onRequestData has already checked it.
        if (getRipperFragment().isObservingRequests()) {
            if (isRegisterObserver()) {
                getRipperFragment().getPendingRequests().put(mRequestBeginTime, this);
            }
        }
    }

    /**
     * Subclasses run the actual request here; the pending entry is removed and the fragment
     * informed only when notifyRequestCompleted runs.
     */
    public abstract void startRequestData(Bundle bundle);


    public void notifyRequestCompleted() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "41d3b190206dd38e7eaab55bf54ad7da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "41d3b190206dd38e7eaab55bf54ad7da");
            return;
        }
        // The same two conditions as in preRequestData decide whether to act, so only requests
        // that could have been registered are removed and reported.
        if (getRipperFragment().isObservingRequests()) {
            if (isRegisterObserver()) {
                // The map is keyed by boxed Long, matching the autoboxed key that put stored.
                getRipperFragment().getPendingRequests().remove(Long.valueOf(mRequestBeginTime));
                // The fragment receives the model key, not the numeric request key.
                getRipperFragment().onRequestCompleted(getKey());
            }
        }
    }

    public boolean isRegisterObserver() {
        return mIsRegisterObserver;
    }


    public String getKey() {
        return mKey;
    }

    public PanelItem getRipperBlock() {
        return this.mRipperBlock;
    }

    public FragmentActivity getActivity() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "484e40a5b27688ab00ea5e90cc95a219", 4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "484e40a5b27688ab00ea5e90cc95a219");
        }
        return mRipperBlock.getActivity();
    }

    public BaseRipperFragment getRipperFragment() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8e859e87d823dfe045b546a1912da7bc", 4611686018427387904L)) {
            return (BaseRipperFragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8e859e87d823dfe045b546a1912da7bc");
        }
        return mRipperBlock.getRipperFragment();
    }

    public Observable.Transformer<T, T> avoidStateLoss() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "037a262836b6f21e59fa414c7ae696a6", 4611686018427387904L)) {
            return (Observable.Transformer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "037a262836b6f21e59fa414c7ae696a6");
        }
        // Reads from the block as getActivity and getRipperFragment do; all three need a non-null
        // block.
        return mRipperBlock.avoidStateLoss();
    }


}

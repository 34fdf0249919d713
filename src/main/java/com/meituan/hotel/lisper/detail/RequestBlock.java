/*
 * One data request of a detail screen, built on DataModel. The no-argument onRequestData forwards
 * to onRequestData(null), which proceeds only when a ripper block is set and its fragment is
 * added. That call assigns a begin time that strictly increases across all instances, registers
 * this block in the fragment's item map when allowed, and then runs the subclass's
 * startRequestData. The subclass reports the end through notifyRequestCompleted, which removes the
 * entry and asks the fragment to check its empty state for this key.
 */
package com.meituan.hotel.lisper.detail;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.hplus.ripper.model.DataModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

public abstract class RequestBlock<T> extends DataModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private RipperDetailBlock mRipperBlock;
    /**
     * Static, so every RequestBlock instance, whatever its T, draws from one sequence of begin
     * times.
     */
    private static long sLastRequestBeginTime;
    /**
     * Serves as this request's key in the fragment's item map, both on registration and on
     * removal.
     */
    private long mRequestBeginTime;
    private boolean mIsRegisterObserver;
    private String mKey;

    public RequestBlock(String key, RipperDetailBlock block) {
        // Passes observer false, so blocks built this way never register in the fragment's item
        // map.
        this(key, block, false);
        Object[] objArr = {key, block};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "524bbd934ae383e40bdd620f2abaf223", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "524bbd934ae383e40bdd620f2abaf223");
        }
    }

    public RequestBlock(String key, RipperDetailBlock block, boolean observer) {
        super(key, block);
        Object[] objArr = {key, block, new Byte(observer ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "4db5e42b6491b9e290b49a266f18fdd2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "4db5e42b6491b9e290b49a266f18fdd2");
            return;
        }
        this.mKey = key;
        this.mRipperBlock = block;
        this.mIsRegisterObserver = observer;
    }

    @Override
    public void onRequestData() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "01c8c5635a0a71cd438e8a93db7b6820", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "01c8c5635a0a71cd438e8a93db7b6820");
        } else {
            onRequestData(null);
        }
    }

    @Override
    public void onRequestData(Bundle extras) {
        Object[] objArr = {extras};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "3b2cb3479c96312e7a3f8e2db8753686", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "3b2cb3479c96312e7a3f8e2db8753686");
        } else if (this.mRipperBlock != null) {
            BaseRipperFragment fragment = getRipperFragment();
            if (fragment != null && fragment.isAdded()) {
                // Each begin time is at least one more than the previous one. For example, if the
                // last time was 1000 and two requests start in millisecond 1000, they get 1001 and
                // 1002. The times never collide, so no registration overwrites another in the item
                // map.
                this.mRequestBeginTime = Math.max(System.currentTimeMillis(), sLastRequestBeginTime + 1);
                sLastRequestBeginTime = this.mRequestBeginTime;
                // Registration happens before the request starts, so the entry already exists if
                // the request completes at once.
                preRequestData();
                startRequestData(extras);
            }
        }
    }

    public void preRequestData() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "cc38c1a5c4215c9fa9654135a81cc356", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "cc38c1a5c4215c9fa9654135a81cc356");
        } else if (getRipperFragment().canRefresh() && isRegisterObserver()) {
            getRipperFragment().getItems().put(this.mRequestBeginTime, this);
        }
    }

    public void notifyRequestCompleted() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "41d3b190206dd38e7eaab55bf54ad7da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "41d3b190206dd38e7eaab55bf54ad7da");
        } else if (getRipperFragment().canRefresh() && isRegisterObserver()) {
            // put autoboxes the long key to Long, and Long.valueOf here produces an equal key, so
            // the same entry is removed.
            getRipperFragment().getItems().remove(Long.valueOf(this.mRequestBeginTime));
            // The empty-state check runs after removal, so the fragment sees the map without this
            // request.
            getRipperFragment().checkEmptyState(getKey());
        }
    }

    /**
     * Receives the extras given to onRequestData, which are null when the no-argument overload is
     * used.
     */
    public abstract void startRequestData(Bundle bundle);

    public boolean isRegisterObserver() {
        return this.mIsRegisterObserver;
    }

    public String getKey() {
        return this.mKey;
    }

    public RipperDetailBlock getRipperBlock() {
        return this.mRipperBlock;
    }

    public FragmentActivity getActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "484e40a5b27688ab00ea5e90cc95a219", 4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(objArr, this, redirect, false, "484e40a5b27688ab00ea5e90cc95a219");
        }
        return this.mRipperBlock.getHostActivity();
    }

    public BaseRipperFragment getRipperFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "8e859e87d823dfe045b546a1912da7bc", 4611686018427387904L)) {
            return (BaseRipperFragment) PatchProxy.accessDispatch(objArr, this, redirect, false, "8e859e87d823dfe045b546a1912da7bc");
        }
        return this.mRipperBlock.getFragment();
    }

    public Observable.Transformer<T, T> avoidStateLoss() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "037a262836b6f21e59fa414c7ae696a6", 4611686018427387904L)) {
            return (Observable.Transformer) PatchProxy.accessDispatch(objArr, this, redirect, false, "037a262836b6f21e59fa414c7ae696a6");
        }
        // Returns the transformer from the ripper block's bindToLifecycle, for subclasses to
        // compose into their request chains; the ripper block must be non-null.
        return this.mRipperBlock.bindToLifecycle();
    }
}

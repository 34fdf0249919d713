/*
 * Checks a scanned QR code with the server. requestCodeEffective calls qrCodeScan on
 * ThirdPartyApiService on the io scheduler and reports success or failure to the view on the main
 * thread, hiding loading in both cases. The shorter overload sends null state and authType 0. All
 * requests share one CompositeSubscription, which onDestroy clears.
 */
package com.meituan.epassport.thirdparty.loginbyscan;

import android.support.annotation.NonNull;

import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.thirdparty.network.ThirdPartyApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EPassportScanLoginPresenter implements IEPassportScanLoginPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Gets the loading and result callbacks. The constructor throws NullPointerException rather
     * than store null.
     */
    private IEPassportScanLoginView mScanLoginView;
    /**
     * Collects request subscriptions so that onDestroy can cancel them together.
     */
    private CompositeSubscription mCompositeSubscription;

    public EPassportScanLoginPresenter(IEPassportScanLoginView scanLoginView) {
        // When PatchProxy dispatches a replacement, the constructor returns before any field is
        // set.
        if (PatchProxy.isSupport(new Object[]{scanLoginView}, this, changeQuickRedirect, false, "fd5f6495b83f7db92e48c5a34c462a1f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{scanLoginView}, this, changeQuickRedirect, false, "fd5f6495b83f7db92e48c5a34c462a1f");
            return;
        }
        this.mCompositeSubscription = new CompositeSubscription();
        if (scanLoginView == null) {
            throw new NullPointerException("IEPassportScanLoginView is null");
        }
        this.mScanLoginView = scanLoginView;
    }

    @Override
    public void requestCodeEffective(@NonNull String token, String referrer, String uuid) {
        if (PatchProxy.isSupport(new Object[]{token, referrer, uuid}, this, changeQuickRedirect, false, "eefb92b1ad895f26507edfdf3e32827e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{token, referrer, uuid}, this, changeQuickRedirect, false, "eefb92b1ad895f26507edfdf3e32827e");
            return;
        }
        // null and 0 are passed straight on to qrCodeScan rather than being dropped as in the
        // confirm presenter, so how they are treated depends on that service.
        requestCodeEffective(token, referrer, uuid, null, 0);
    }

    @Override
    public void requestCodeEffective(@NonNull String token, String referrer, String uuid, String state, int authType) {
        if (PatchProxy.isSupport(new Object[]{token, referrer, uuid, state, Integer.valueOf(authType)}, this, changeQuickRedirect, false, "9ec55662eada0bd35c4f5d7dc212c3b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{token, referrer, uuid, state, Integer.valueOf(authType)}, this, changeQuickRedirect, false, "9ec55662eada0bd35c4f5d7dc212c3b8");
            return;
        }
        // Shown before subscribing and hidden again on both the success and the error path.
        mScanLoginView.showLoading();
        // There is no verification retry here, so any error that reaches the subscriber goes
        // straight to onScanFail.
        mCompositeSubscription.add(ThirdPartyApiService.getInstance()
                .qrCodeScan(token, referrer, uuid, state, authType)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "74b163b507528f3b063adadd98749586", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "74b163b507528f3b063adadd98749586");
                        return;
                    }
                    mScanLoginView.hideLoading();
                    // The response itself is ignored; only its arrival matters.
                    mScanLoginView.onScanSuccess();
                }, throwable -> {
                    if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "6c70c9ec293129668f824831730778d6", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "6c70c9ec293129668f824831730778d6");
                        return;
                    }
                    mScanLoginView.hideLoading();
                    mScanLoginView.onScanFail(throwable);
                }));
    }

    @Override
    public void onPause() {
        // Nothing happens on pause, so a pending scan request can still call the view afterwards.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1f66310c5fc57640a90ad67ce123ebfb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1f66310c5fc57640a90ad67ce123ebfb");
            return;
        }

    }

    /**
     * Empty, with no PatchProxy check.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "aeb9a4d6ebafcc0cdfb0a37678f6a119", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "aeb9a4d6ebafcc0cdfb0a37678f6a119");
            return;
        }
        // clear cancels pending requests but, unlike unsubscribe, leaves the composite usable, so
        // a later requestCodeEffective still runs.
        mCompositeSubscription.clear();
    }
}

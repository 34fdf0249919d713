package com.meituan.epassport.base.rx;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscriber;
import rx.exceptions.Exceptions;
import rx.observers.SafeSubscriber;

/**
 * A {@link SafeSubscriber} whose {@code onNext} keeps forwarding items until {@code onCompleted}.
 */
public class SelfSafeSubscriber<T> extends SafeSubscriber<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The actual Subscriber.
     */
    private Subscriber<? super T> actual;
    /**
     * Set only by onCompleted; once true, onNext drops items. onError never sets it.
     */
    private boolean done;

    public SelfSafeSubscriber(Subscriber<? super T> actual) {
        super(actual);
        if (PatchProxy.isSupport(new Object[]{actual}, this, changeQuickRedirect, false, "1233eeb1a5fd0fc249984d76280786e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{actual}, this, changeQuickRedirect, false, "1233eeb1a5fd0fc249984d76280786e2");
            return;
        }
        // Kept here because onNext forwards to it directly instead of through SafeSubscriber's
        // onNext.
        this.actual = actual;
    }


    /**
     * Delegates to {@link SafeSubscriber#onCompleted()} and then marks this subscriber as done.
     */
    @Override
    public void onCompleted() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8d2d10a850a6495c0a8db3141c339992", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8d2d10a850a6495c0a8db3141c339992");
            return;
        }
        super.onCompleted();
        // Set after super.onCompleted returns, so items arriving during completion are still
        // forwarded.
        done = true;
    }

    /**
     * Forwards the item to the actual subscriber unless completed; errors are logged,
     * rethrown in debug builds and otherwise reported via {@link Exceptions#throwOrReport}.
     */
    @Override
    public void onNext(T t) {
        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, "421ac50d324216d4bb4ded7ae8404496", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, "421ac50d324216d4bb4ded7ae8404496");
            return;
        }
        try {
            if (!done) {
                actual.onNext(t);
            }
        } catch (Throwable e) {

            LogUtils.error("SelfSafeSubscriber", e);
            // Debug builds rethrow so the failure surfaces at once; release builds rethrow only
            // fatal errors and otherwise pass the error to this subscriber's onError.
            if (EPassportSdkManager.isDebug()) {
                e.printStackTrace();
                throw e;
            }

            Exceptions.throwOrReport(e, this);
        }
    }
}

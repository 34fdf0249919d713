/*
 * Keeps a two-flag lifecycle, started and working, for background workers. start() sets started,
 * runs onStart and then resume(), which sets working and runs onResume. stop() runs pause() first,
 * then clears started and runs onStop, so subclasses see onStart, onResume, onPause and onStop in
 * that order. The four public transitions are synchronized on the instance, and each does nothing
 * when its flags already rule it out. Failures are routed through onError to a replaceable
 * listener, which by default prints the stack trace.
 */
package com.meituan.android.mrn.debug.logcollect;

import android.support.annotation.CallSuper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseWorker implements IWorker {

    /**
     * Passed to every PatchProxy guard in this class, alongside each method's own key string.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts as a DefaultOnErrorListener and is replaced only by a non-null listener through
     * setOnErrorListener.
     */
    private OnErrorListener mOnErrorListener;
    /**
     * Only resume() sets this true, and only while mIsStarted is true; pause() clears it before
     * onPause runs, so a throwing onPause still leaves the worker not working.
     */
    private boolean mIsWorking;
    private boolean mIsStarted;

    public interface OnErrorListener {

        void onError(Throwable t);
    }

    public BaseWorker() {
        // When PatchProxy.isSupport reports a redirect, the call goes to PatchProxy.accessDispatch
        // and the body below is skipped; the same guard opens most methods here.
        if (PatchProxy.isSupport(new Object[0], this, BaseWorker.changeQuickRedirect, false, "e176c5e61e637469ea4045db11616bb3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, BaseWorker.changeQuickRedirect, false, "e176c5e61e637469ea4045db11616bb3");
            return;
        }
        this.mIsWorking = false;
        this.mIsStarted = false;
        this.mOnErrorListener = new DefaultOnErrorListener();
    }

    @CallSuper
    @Override
    public synchronized void start() {
        if (PatchProxy.isSupport(new Object[0], this, BaseWorker.changeQuickRedirect, false, "9dad3d350ad139b8f5171c789f4e1105", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, BaseWorker.changeQuickRedirect, false, "9dad3d350ad139b8f5171c789f4e1105");
            return;
        }
        // A second start() while started is ignored, so onStart runs once per start/stop cycle; a
        // start() after stop() runs onStart again.
        if (!this.mIsStarted) {
            this.mIsStarted = true;
            onStart();
            // resume() now sees mIsStarted true and mIsWorking false, so onResume always follows
            // onStart directly.
            resume();
        }
    }

    @CallSuper
    @Override
    public synchronized void stop() {
        if (PatchProxy.isSupport(new Object[0], this, BaseWorker.changeQuickRedirect, false, "cb635c1390ab8dcd67a5548ad097c8bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, BaseWorker.changeQuickRedirect, false, "cb635c1390ab8dcd67a5548ad097c8bf");
            return;
        }
        if (this.mIsStarted) {
            // A throw from pause() or a subclass onPause goes to onError instead of escaping, so
            // the started flag is still cleared and onStop still runs.
            try {
                pause();
            }
            catch (Throwable t) {
                onError(t);
            }
            this.mIsStarted = false;
            onStop();
        }
    }

    @CallSuper
    @Override
    public synchronized void pause() {
        if (PatchProxy.isSupport(new Object[0], this, BaseWorker.changeQuickRedirect, false, "d00bf46b8feffb1d9e2356b30edb95a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, BaseWorker.changeQuickRedirect, false, "d00bf46b8feffb1d9e2356b30edb95a6");
            return;
        }
        // Started is not checked here, because working can only be true while started; pause
        // before start or after stop does nothing.
        if (this.mIsWorking) {
            this.mIsWorking = false;
            onPause();
        }
    }

    @CallSuper
    @Override
    public synchronized void resume() {
        if (PatchProxy.isSupport(new Object[0], this, BaseWorker.changeQuickRedirect, false, "8f480534291d06e995c88fa95b3e957b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, BaseWorker.changeQuickRedirect, false, "8f480534291d06e995c88fa95b3e957b");
            return;
        }
        // resume() before start() or after stop() does nothing; for example, stop() then resume()
        // leaves both flags false.
        if (this.mIsStarted && !this.mIsWorking) {
            this.mIsWorking = true;
            onResume();
        }
    }

    @CallSuper
    @Override
    public boolean isWorking() {
        // Needs both flags. It reads them without taking the instance lock that the transitions
        // hold.
        return this.mIsStarted && this.mIsWorking;
    }

    @CallSuper
    @Override
    public boolean isStarted() {
        return this.mIsStarted;
    }

    /**
     * Called by stop() and by subclasses on failure. Overrides must call super so errors still
     * reach the current listener.
     */
    @CallSuper
    public void onError(final Throwable t) {
        if (PatchProxy.isSupport(new Object[] { t }, this, BaseWorker.changeQuickRedirect, false, "72f6ad4ee81872dfdb34229e349b0af5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { t }, this, BaseWorker.changeQuickRedirect, false, "72f6ad4ee81872dfdb34229e349b0af5");
            return;
        }
        if (this.mOnErrorListener != null) {
            this.mOnErrorListener.onError(t);
        }
    }

    public void setOnErrorListener(final OnErrorListener onErrorListener) {
        // A null argument is ignored rather than clearing the listener, so errors keep going to
        // the previous one.
        if (onErrorListener != null) {
            this.mOnErrorListener = onErrorListener;
        }
    }

    /**
     * These hooks are empty here. onPause and onResume run inside the synchronized pause() and
     * resume(), and onStart and onStop inside start() and stop(), so overrides run while holding
     * the instance lock.
     */
    @CallSuper
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, BaseWorker.changeQuickRedirect, false, "7bc5051126330fcfd0a05fdfeae1d797", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, BaseWorker.changeQuickRedirect, false, "7bc5051126330fcfd0a05fdfeae1d797");
            return;
        }
    }

    @CallSuper
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, BaseWorker.changeQuickRedirect, false, "e146ff8d9d999f2616ca46c2bfe5a9c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, BaseWorker.changeQuickRedirect, false, "e146ff8d9d999f2616ca46c2bfe5a9c8");
            return;
        }
    }

    @CallSuper
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, BaseWorker.changeQuickRedirect, false, "9d62342f7078abbfc893631ca9a80d94", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, BaseWorker.changeQuickRedirect, false, "9d62342f7078abbfc893631ca9a80d94");
            return;
        }
    }

    @CallSuper
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, BaseWorker.changeQuickRedirect, false, "130fa96d50744aa60d983e0887f4a4bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, BaseWorker.changeQuickRedirect, false, "130fa96d50744aa60d983e0887f4a4bf");
            return;
        }
    }

    public static class DefaultOnErrorListener implements OnErrorListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The private constructor means only BaseWorker can create it, as the initial listener.
         */
        private DefaultOnErrorListener() {
        }

        @Override
        public void onError(Throwable t) {
            if (PatchProxy.isSupport(new Object[] { t }, this, DefaultOnErrorListener.changeQuickRedirect, false, "2e32346c3e5ebd78af7f2f28b65da535", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[] { t }, this, DefaultOnErrorListener.changeQuickRedirect, false, "2e32346c3e5ebd78af7f2f28b65da535");
                return;
            }
            // Writes the throwable and its trace to standard error; nothing is rethrown.
            t.printStackTrace();
        }
    }

}

/*
 * Wraps a network Observable in RxJava transformers that add error recovery, one retry, thread
 * switching and a progress display on an IBaseView. Each overload's apply chains onErrorResumeNext
 * with NetExceptionHandler.HttpResponseFunc, then retry(1), subscribeOn/unsubscribeOn and
 * observeOn, then callbacks that call showProgress on subscribe and hideProgress after an item or
 * an error. hideProgress either hides at once or posts the hide to the main looper 500 ms later.
 * Every method and callback first asks PatchProxy whether a replacement is registered in its
 * changeQuickRedirect field and, if so, returns the dispatched result instead of running its own
 * body.
 */
package com.meituan.ssologin.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;

public class RxHelper {
    /**
     * Passed to PatchProxy.isSupport and accessDispatch by each static method; the anonymous
     * classes below each declare their own field of the same name rather than using this one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The caller picks all three schedulers. The view may be null, and then no progress is shown
     * or hidden. delayHide chooses between hiding at once on the observe thread and hiding 500 ms
     * later on the main looper. T only types the doOnNext item; the returned transformer is raw.
     */
    public static final <T> ObservableTransformer singleModeThread(final Scheduler subscribeThread, final Scheduler unSubscribeThread, final Scheduler observeThread, final IBaseView iBaseView, final boolean delayHide) {
        if (PatchProxy.isSupport(new Object[]{subscribeThread, unSubscribeThread, observeThread, iBaseView, Byte.valueOf(delayHide ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "9ef92878843fb0606e8427efd1411213", 4611686018427387904L)) {
            return (ObservableTransformer) PatchProxy.accessDispatch(new Object[]{subscribeThread, unSubscribeThread, observeThread, iBaseView, Byte.valueOf(delayHide ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "9ef92878843fb0606e8427efd1411213");
        }
        return new ObservableTransformer() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public ObservableSource apply(Observable upstream) {
                if (PatchProxy.isSupport(new Object[]{upstream}, this, changeQuickRedirect, false, "f25ea76932fdb339910e115e6905ae21", 4611686018427387904L)) {
                    return (ObservableSource) PatchProxy.accessDispatch(new Object[]{upstream}, this, changeQuickRedirect, false, "f25ea76932fdb339910e115e6905ae21");
                }
                // Order matters here. onErrorResumeNext comes first, so HttpResponseFunc turns an
                // upstream error into its replacement source. retry(1) then resubscribes the whole
                // upstream once if that stream still ends in error, so a failing request can be
                // sent twice. Because retry sits above doOnSubscribe, showProgress runs once per
                // subscription, not once per attempt.
                return upstream.onErrorResumeNext(new NetExceptionHandler.HttpResponseFunc()).retry(1L).subscribeOn(subscribeThread).unsubscribeOn(unSubscribeThread).observeOn(observeThread).doOnSubscribe(new Consumer<Disposable>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override // io.reactivex.functions.Consumer
                    public void accept(Disposable mBaseLoadingStatus) throws Exception {
                        if (PatchProxy.isSupport(new Object[]{mBaseLoadingStatus}, this, changeQuickRedirect, false, "2f019b4e7a9a1b220a1aa5e790bea5d2", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{mBaseLoadingStatus}, this, changeQuickRedirect, false, "2f019b4e7a9a1b220a1aa5e790bea5d2");
                        } else if (iBaseView != null) {
                            iBaseView.showProgress();
                        }
                    }
                }).observeOn(observeThread).doOnError(new Consumer<Throwable>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    // Fires only on a terminal error that outlived both the resume and the single
                    // retry; the hide runs on observeThread because of the observeOn just above.
                    @Override // io.reactivex.functions.Consumer
                    public void accept(Throwable throwable) throws Exception {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "eb45978f0fdc01ee27baad791492f5e6", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "eb45978f0fdc01ee27baad791492f5e6");
                        } else {
                            RxHelper.hideProgress(iBaseView, delayHide);
                        }
                    }
                }).observeOn(observeThread).doOnNext(new Consumer<T>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    // Hides progress after every emitted item, so a stream of three items calls
                    // hideProgress three times. A stream that completes with no item never hides
                    // it here.
                    @Override // io.reactivex.functions.Consumer
                    public void accept(T objectBaseDto) throws Exception {
                        if (PatchProxy.isSupport(new Object[]{objectBaseDto}, this, changeQuickRedirect, false, "6d3dfade319f0569711f09768dca5eff", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{objectBaseDto}, this, changeQuickRedirect, false, "6d3dfade319f0569711f09768dca5eff");
                        } else {
                            RxHelper.hideProgress(iBaseView, delayHide);
                        }
                    }
                }).observeOn(observeThread);
            }
        };
    }

    /**
     * Threading-only variant: it subscribes and unsubscribes on Schedulers.io() and delivers on
     * the Android main thread. Its three callbacks are empty, so no progress view is touched, but
     * the error resume and the single retry still apply.
     */
    public static final <T> ObservableTransformer singleModeThread() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "6f2d839ed53e38d972c0d97b7b4d414e", 4611686018427387904L) ? (ObservableTransformer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "6f2d839ed53e38d972c0d97b7b4d414e") : new ObservableTransformer() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public ObservableSource apply(Observable upstream) {
                if (PatchProxy.isSupport(new Object[]{upstream}, this, changeQuickRedirect, false, "a8b258a784474ef3f7b2868554d32570", 4611686018427387904L)) {
                    return (ObservableSource) PatchProxy.accessDispatch(new Object[]{upstream}, this, changeQuickRedirect, false, "a8b258a784474ef3f7b2868554d32570");
                }
                return upstream.onErrorResumeNext(new NetExceptionHandler.HttpResponseFunc()).retry(1L).subscribeOn(io.reactivex.schedulers.Schedulers.io()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override // io.reactivex.functions.Consumer
                    public void accept(Disposable mBaseLoadingStatus) throws Exception {
                    }
                }).observeOn(AndroidSchedulers.mainThread()).doOnError(new Consumer<Throwable>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override // io.reactivex.functions.Consumer
                    public void accept(Throwable throwable) throws Exception {
                    }
                }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<T>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override // io.reactivex.functions.Consumer
                    public void accept(T objectBaseDto) throws Exception {
                    }
                }).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Same io and main-thread chain as the no-argument variant, plus progress. showProgress runs
     * on subscribe when the view is non-null, and hideProgress gets delayHide fixed to true, so a
     * non-null view is hidden 500 ms after an item or error rather than at once.
     */
    public static final <T> ObservableTransformer singleModeThread(final IBaseView iBaseView) {
        return PatchProxy.isSupport(new Object[]{iBaseView}, null, changeQuickRedirect, true, "8df999344c68f2e0a3eb509e6a9c4cbd", 4611686018427387904L) ? (ObservableTransformer) PatchProxy.accessDispatch(new Object[]{iBaseView}, null, changeQuickRedirect, true, "8df999344c68f2e0a3eb509e6a9c4cbd") : new ObservableTransformer() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public ObservableSource apply(Observable upstream) {
                if (PatchProxy.isSupport(new Object[]{upstream}, this, changeQuickRedirect, false, "296a2e49c56a31dfe2c084e522c2c378", 4611686018427387904L)) {
                    return (ObservableSource) PatchProxy.accessDispatch(new Object[]{upstream}, this, changeQuickRedirect, false, "296a2e49c56a31dfe2c084e522c2c378");
                }
                return upstream.onErrorResumeNext(new NetExceptionHandler.HttpResponseFunc()).retry(1L).subscribeOn(io.reactivex.schedulers.Schedulers.io()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override // io.reactivex.functions.Consumer
                    public void accept(Disposable mBaseLoadingStatus) throws Exception {
                        if (PatchProxy.isSupport(new Object[]{mBaseLoadingStatus}, this, changeQuickRedirect, false, "8d295a7463879ceb0e35da837affca3e", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{mBaseLoadingStatus}, this, changeQuickRedirect, false, "8d295a7463879ceb0e35da837affca3e");
                        } else if (iBaseView != null) {
                            iBaseView.showProgress();
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread()).doOnError(new Consumer<Throwable>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override // io.reactivex.functions.Consumer
                    public void accept(Throwable throwable) throws Exception {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "9c893384322677d507c7252e3a20941e", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "9c893384322677d507c7252e3a20941e");
                        } else {
                            RxHelper.hideProgress(iBaseView, true);
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<T>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override // io.reactivex.functions.Consumer
                    public void accept(T objectBaseDto) throws Exception {
                        if (PatchProxy.isSupport(new Object[]{objectBaseDto}, this, changeQuickRedirect, false, "d4f57c9116e6c0350b9fe8674425e1d0", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{objectBaseDto}, this, changeQuickRedirect, false, "d4f57c9116e6c0350b9fe8674425e1d0");
                        } else {
                            RxHelper.hideProgress(iBaseView, true);
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Does nothing for a null view. With delayHide false, the hide runs immediately on the calling
     * thread, which in the chains above is the observe scheduler. With true, it posts the hide
     * through a Handler bound to the main looper, so this works from any thread and the view
     * disappears about 500 ms later.
     */
    private static void hideProgress(final IBaseView mBaseView, boolean delayHide) {
        if (PatchProxy.isSupport(new Object[]{mBaseView, Byte.valueOf(delayHide ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "1b5317a2a99863b7ad8e310ff73a5556", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mBaseView, Byte.valueOf(delayHide ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "1b5317a2a99863b7ad8e310ff73a5556");
        } else if (mBaseView == null) {
        } else {
            if (!delayHide) {
                mBaseView.hideProgress();
            } else {
                // Only the delayed path catches exceptions: one thrown by hideProgress is printed
                // rather than reaching the main looper. The immediate path lets it propagate into
                // the Rx callback that called it.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override // java.lang.Runnable
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "539168c593dfe7013382fa12b16dae1a", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "539168c593dfe7013382fa12b16dae1a");
                            return;
                        }
                        try {
                            mBaseView.hideProgress();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 500);
            }
        }
    }
}

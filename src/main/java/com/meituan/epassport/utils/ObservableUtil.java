/*
 * Static RxJava 1 helpers for a sign-in screen. They build requests from a fingerprint and UUID
 * pair, let through only one event per ticker interval, and wrap a synchronous call as a
 * single-value observable. They also tie a clear button's visibility and clicks to an EditText,
 * and run a 60-second countdown. Most methods and callbacks first ask PatchProxy whether a
 * redirect applies; if it does, they return accessDispatch's result and skip their own body. The
 * three UI helpers subscribe internally and return void, so callers get no subscription back.
 */
package com.meituan.epassport.utils;

import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.meituan.epassport.base.BaseSchedulerProvider;
import com.meituan.epassport.constants.AsyncFetchParam;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Rx帮助类
 */
public class ObservableUtil {
    /**
     * Redirect handle passed to the PatchProxy checks in this class and in its anonymous
     * callbacks.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Callbacks for rxCountDown. onStart runs once on the caller's thread before the timer starts.
     * onBeating then gets each remaining-seconds value, from 60 down to 0, on the UI scheduler.
     */
    public interface CountDownListener {

        void onStart();

        void onBeating(Integer secondsLeft);
    }


    /**
     * Emits nothing until both AsyncFetchParam observables have produced a value. Then it calls
     * func with (fingerprint, uuid) and subscribes to the observable func returns. Each later
     * emission of either source calls func again with the latest pair. flatMap merges the new
     * inner observable alongside earlier ones rather than replacing them, so a request built from
     * older values can still emit.
     */
    public static <R> rx.Observable<R> appendParams(Func2<String, String, rx.Observable<R>> func) {
        if (PatchProxy.isSupport(new Object[]{func}, null, changeQuickRedirect, true, "713beac7eab6f94f74c94a49909608f2", 4611686018427387904L)) {
            return (rx.Observable<R>) PatchProxy.accessDispatch(new Object[]{func}, null, changeQuickRedirect, true, "713beac7eab6f94f74c94a49909608f2");
        }
        return rx.Observable.combineLatest(
                AsyncFetchParam.getInstance().fingerPrintRequestObservable(),
                AsyncFetchParam.getInstance().uuidRequestObservable(),
                func)
                .flatMap(new Func1<rx.Observable<R>, rx.Observable<R>>() {
                    @Override
                    public rx.Observable<R> call(rx.Observable<R> rObservable) {
                        // combineLatest yields observables; returning each unchanged lets flatMap
                        // emit their items directly.
                        return rObservable;
                    }
                });
    }

    /**
     * Passes only the first event in each ticker interval. Each event is paired with a tick
     * counter, and distinct drops any event whose counter value was already seen. Example: events
     * a and b before any tick both carry 0, so only a passes. After the first tick, c carries 1
     * and passes, while d, arriving before the second tick, is dropped.
     */
    public static <T, R> rx.Observable<T> onceInInterval(rx.Observable<T> event, rx.Observable<R> ticker) {
        if (PatchProxy.isSupport(new Object[]{event, ticker}, null, changeQuickRedirect, true, "69d3aba39626650d8538aba8eab524be", 4611686018427387904L)) {
            return (rx.Observable<T>) PatchProxy.accessDispatch(new Object[]{event, ticker}, null, changeQuickRedirect, true, "69d3aba39626650d8538aba8eab524be");
        }
        // Every tick maps to 1 and scan counts them. startWith(0) gives withLatestFrom a value at
        // subscription time; without it, events before the first tick would be dropped.
        return event.withLatestFrom(ticker.map(new Func1<R, Integer>() {
            @Override
            public Integer call(R r) {
                if (PatchProxy.isSupport(new Object[]{r}, this, changeQuickRedirect, false, "661b40b3581f52643664a4d94362ea19", 4611686018427387904L)) {
                    return (Integer) PatchProxy.accessDispatch(new Object[]{r}, this, changeQuickRedirect, false, "661b40b3581f52643664a4d94362ea19");
                }
                return 1;
            }
        }).scan(new Func2<Integer, Integer, Integer>() {
            @Override
            public Integer call(Integer t1, Integer t2) {
                if (PatchProxy.isSupport(new Object[]{t1, t2}, this, changeQuickRedirect, false, "a62e6f347e5e1540dd741791737a5d30", 4611686018427387904L)) {
                    return (Integer) PatchProxy.accessDispatch(new Object[]{t1, t2}, this, changeQuickRedirect, false, "a62e6f347e5e1540dd741791737a5d30");
                }
                // scan emits the first 1 unchanged and then ignores t2, giving 1, 2, 3, and so on
                // for successive ticks.
                return t1 + 1;
            }
        }).startWith(0), new Func2<T, Integer, Pair<T, Integer>>() {
            @Override
            public Pair<T, Integer> call(T t, Integer integer) {
                if (PatchProxy.isSupport(new Object[]{t, integer}, this, changeQuickRedirect, false, "fd89cfce362737363865c1879951818a", 4611686018427387904L)) {
                    return (Pair<T, Integer>) PatchProxy.accessDispatch(new Object[]{t, integer}, this, changeQuickRedirect, false, "fd89cfce362737363865c1879951818a");
                }
                return new Pair<T, Integer>(t, integer);
            }
        })
                .distinct(new Func1<Pair<T, Integer>, Object>() {
                    @Override
                    public Object call(Pair<T, Integer> pair) {
                        // Keys on the interval number only. distinct remembers every number seen
                        // for the life of the subscription.
                        return (Object) pair.second;
                    }
                })
                .map(new Func1<Pair<T, Integer>, T>() {
                    @Override
                    public T call(Pair<T, Integer> pair) {
                        return pair.first;
                    }
                });
    }


    /**
     * Defers func0 until subscription, then emits its single result and completes. This happens on
     * the subscribing thread, since no scheduler is applied here. Each new subscription calls
     * func0 again. Any Throwable goes to onError and skips onCompleted, including one thrown by
     * the subscriber's own onNext.
     */
    public static <T extends Object> rx.Observable<T> async(final Func0<T> func0) {
        if (PatchProxy.isSupport(new Object[]{func0}, null, changeQuickRedirect, true, "f16fb21a48ab3897c88e9d847f4dd52d", 4611686018427387904L)) {
            return (rx.Observable<T>) PatchProxy.accessDispatch(new Object[]{func0}, null, changeQuickRedirect, true, "f16fb21a48ab3897c88e9d847f4dd52d");
        }
        return rx.Observable.create(new rx.Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                if (PatchProxy.isSupport(new Object[]{subscriber}, this, changeQuickRedirect, false, "f2901f1296931609d6929f89d1ad7d40", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{subscriber}, this, changeQuickRedirect, false, "f2901f1296931609d6929f89d1ad7d40");
                    return;
                }
                // An already-unsubscribed subscriber causes func0 not to be called at all.
                if (!subscriber.isUnsubscribed()) {
                    try {
                        subscriber.onNext(func0.call());
                        subscriber.onCompleted();
                    } catch (Throwable e) {
                        subscriber.onError(e);
                    }
                }
            }
        });
    }

    /**
     * Sets clearBtn VISIBLE only while the text is non-empty and the latest enabled value is true;
     * otherwise it sets it GONE. Visibility is untouched until both observables have emitted once.
     * Example: text "ab" with enabled false gives GONE, and a later true switches it to VISIBLE.
     */
    public static void handleClearBtn(final View clearBtn, rx.Observable<CharSequence> textObservable, rx.Observable<Boolean> enableObservable) {
        if (PatchProxy.isSupport(new Object[]{clearBtn, textObservable, enableObservable}, null, changeQuickRedirect, true, "827297f2177d5cb2f70800f08dd0bafe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{clearBtn, textObservable, enableObservable}, null, changeQuickRedirect, true, "827297f2177d5cb2f70800f08dd0bafe");
            return;
        }
        rx.Observable.combineLatest(
                textObservable.map(new Func1<CharSequence, Boolean>() {
                                 @Override
                                 public Boolean call(CharSequence charSequence) {
                                     if (PatchProxy.isSupport(new Object[]{charSequence}, this, changeQuickRedirect, false, "b239edce23432ddf8c32abf6d5bb48ab", 4611686018427387904L)) {
                                         return (Boolean) PatchProxy.accessDispatch(new Object[]{charSequence}, this, changeQuickRedirect, false, "b239edce23432ddf8c32abf6d5bb48ab");
                                     }
                                     // TextUtils.isEmpty counts both null and zero-length text as
                                     // empty.
                                     return !TextUtils.isEmpty(charSequence);
                                 }
                             }
                ),
                enableObservable,
                new Func2<Boolean, Boolean, Integer>() {
                    @Override
                    public Integer call(Boolean notEmpty, Boolean enabled) {
                        if (PatchProxy.isSupport(new Object[]{notEmpty, enabled}, this, changeQuickRedirect, false, "930c32dfe900e424dac66d5730376c27", 4611686018427387904L)) {
                            return (Integer) PatchProxy.accessDispatch(new Object[]{notEmpty, enabled}, this, changeQuickRedirect, false, "930c32dfe900e424dac66d5730376c27");
                        }
                        return notEmpty && enabled ? View.VISIBLE : View.GONE;
                    }
                }
        ).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (PatchProxy.isSupport(new Object[]{integer}, this, changeQuickRedirect, false, "4f107dadb917f1df4a0206da9c8faa58", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{integer}, this, changeQuickRedirect, false, "4f107dadb917f1df4a0206da9c8faa58");
                    return;
                }
                // No observeOn is applied here, so both sources must emit on the UI thread for
                // this view change to be allowed.
                clearBtn.setVisibility(integer);
            }
        });
    }

    /**
     * Clears editText on each click of view. RxView.clicks installs its own click listener on
     * view, taking over its click handling.
     */
    public static void handleClearBtnClick(View view, final EditText editText) {
        if (PatchProxy.isSupport(new Object[]{view, editText}, null, changeQuickRedirect, true, "1a38c05c6f32b2b6f6e4cf058804db01", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, editText}, null, changeQuickRedirect, true, "1a38c05c6f32b2b6f6e4cf058804db01");
            return;
        }
        com.jakewharton.rxbinding.view.RxView.clicks(view).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "74348fda46308d5a035b83c0c9bb3023", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "74348fda46308d5a035b83c0c9bb3023");
                    return;
                }
                editText.setText("");
            }
        });
    }

    /**
     * Calls onStart at once. After a 2-second delay it reports remaining seconds once per second.
     * interval emits 0, 1, 2 and so on, which the map turns into 60, 59, 58 down to 0. That gives
     * 61 beats, the last about 62 seconds after the call.
     */
    public static void rxCountDown(BaseSchedulerProvider schedulerProvider, @NonNull final CountDownListener countDownListener) {
        if (PatchProxy.isSupport(new Object[]{schedulerProvider, countDownListener}, null, changeQuickRedirect, true, "b96bb0e8a15e7957652fc3ca1e43f4c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{schedulerProvider, countDownListener}, null, changeQuickRedirect, true, "b96bb0e8a15e7957652fc3ca1e43f4c3");
            return;
        }
        countDownListener.onStart();
        // onBackpressureDrop discards ticks the UI thread has not yet taken, so a slow consumer
        // loses seconds rather than receiving them late.
        rx.Observable.interval(2L, 1L, TimeUnit.SECONDS)
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long aLong) {
                        if (PatchProxy.isSupport(new Object[]{aLong}, this, changeQuickRedirect, false, "2a57e9d9e2696d734dc7926b9649b7ac", 4611686018427387904L)) {
                            return (Integer) PatchProxy.accessDispatch(new Object[]{aLong}, this, changeQuickRedirect, false, "2a57e9d9e2696d734dc7926b9649b7ac");
                        }
                        // Example: tick 5 arrives 7 seconds after subscription and becomes 55.
                        return 60 - aLong.intValue();
                    }
                })
                .takeUntil(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer integer) {
                        if (PatchProxy.isSupport(new Object[]{integer}, this, changeQuickRedirect, false, "6957d727dfa899d7f58b81c0037ea57b", 4611686018427387904L)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{integer}, this, changeQuickRedirect, false, "6957d727dfa899d7f58b81c0037ea57b");
                        }
                        // takeUntil still emits the matching 0 before completing, so the listener
                        // sees the final zero.
                        return integer == 0;
                    }
                })
                .onBackpressureDrop()
                .observeOn(schedulerProvider.ui())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        if (PatchProxy.isSupport(new Object[]{integer}, this, changeQuickRedirect, false, "87b5dae9fa1a9cd79db2313529659b72", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{integer}, this, changeQuickRedirect, false, "87b5dae9fa1a9cd79db2313529659b72");
                            return;
                        }
                        countDownListener.onBeating(integer);
                    }
                });
    }
}

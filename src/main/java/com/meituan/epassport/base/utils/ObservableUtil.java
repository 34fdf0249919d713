/*
 * Static RxJava 1 helpers used by form and request code: wrapping a request so it first reads the
 * FP and UUID from ParamsManager, passing only one value per ticker period, turning a Func0 into a
 * lazy Observable, binding a clear button to an EditText, and running a per-second countdown.
 * Every method, and most callback bodies, first asks PatchProxy.isSupport; when that reports a
 * redirect, PatchProxy.accessDispatch runs instead and the body below is skipped.
 * asyncAppendParams builds on appendParams. The other helpers stand alone and share no state
 * except through ParamsManager.
 */
package com.meituan.epassport.base.utils;

import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.base.BaseSchedulerProvider;
import com.meituan.epassport.base.ParamsManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;

public class ObservableUtil {
    /**
     * Passed with a null receiver to each PatchProxy check in the static methods below; the
     * anonymous callbacks pass their own changeQuickRedirect field together with this instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 取 FP 和 UUID 交给 func，并展开 func 返回的 Observable
    public static <R> Observable<R> appendParams(Func2<String, String, Observable<R>> independentObservable) {
        if (PatchProxy.isSupport(new Object[]{independentObservable}, null, changeQuickRedirect, true, "970902adb5abc674ceac1a5e6b2d7d54", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{independentObservable}, null, changeQuickRedirect, true, "970902adb5abc674ceac1a5e6b2d7d54");
        } else {
            // combineLatest calls the Func2 only after both source Observables have emitted. Each
            // source emits one string and completes, so the Func2 runs once with (fp, uuid).
            // flatMap then subscribes to the Observable it returns and passes that Observable's
            // items downstream. Nothing is read from ParamsManager until subscription, and each
            // new subscription reads the params again.
            return Observable.combineLatest(
                    Observable.<String>create((subscriber) -> {
                        if (PatchProxy.isSupport(new Object[]{subscriber}, null, changeQuickRedirect, true, "a433530149727c81020e1a739445e49e", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{subscriber}, null, changeQuickRedirect, true, "a433530149727c81020e1a739445e49e");
                        } else {
                            // A subscriber that has already unsubscribed gets nothing. Otherwise a
                            // null FP is sent as an empty string. Any exception from
                            // getRequiredParams or getFp goes to onError, which fails the combined
                            // stream without calling the Func2.
                            if (!subscriber.isUnsubscribed()) {
                                try {
                                    String fp = ParamsManager.INSTANCE.getRequiredParams().getFp();
                                    subscriber.onNext(fp == null ? "" : fp);
                                    subscriber.onCompleted();
                                } catch (Throwable e) {
                                    subscriber.onError(e);
                                }
                            }
                        }
                    }), Observable.<String>create((subscriber) -> {
                        if (PatchProxy.isSupport(new Object[]{subscriber}, null, changeQuickRedirect, true, "703b413241c4ae096c444e863d7553c5", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{subscriber}, null, changeQuickRedirect, true, "703b413241c4ae096c444e863d7553c5");
                        } else {
                            // Same contract as the FP source: a null UUID becomes an empty string,
                            // and any throw from getRequiredParams or getUUID reaches onError.
                            if (!subscriber.isUnsubscribed()) {
                                try {
                                    String uuid = ParamsManager.INSTANCE.getRequiredParams().getUUID();
                                    subscriber.onNext(uuid == null ? "" : uuid);
                                    subscriber.onCompleted();
                                } catch (Throwable e) {
                                    subscriber.onError(e);
                                }
                            }
                        }
                    }),
                    independentObservable
            ).flatMap(new Func1<Observable<R>, Observable<R>>() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Observable<R> call(Observable<R> observable) {
                    return observable;
                }
            });
        }
    }

    // 填充FP和UUID
    public static <T> Observable<T> asyncAppendParams(Observable<T> independentObservable) {
        if (PatchProxy.isSupport(new Object[]{independentObservable}, null, changeQuickRedirect, true, "446bc909334386d1a84758e98c1289b2", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{independentObservable}, null, changeQuickRedirect, true, "446bc909334386d1a84758e98c1289b2");
        } else {
            // Stores the freshly read UUID and FP into the params updater, then returns the
            // caller's Observable unchanged. flatMap subscribes to it only after both setters have
            // run. If reading the params fails, the setters are skipped and the caller's
            // Observable is never subscribed.
            return appendParams((fp, uuid) -> {
                if (PatchProxy.isSupport(new Object[]{independentObservable, fp, uuid}, null, changeQuickRedirect, true, "d1fcd0859f77a863a0b34993b1f84585", 4611686018427387904L)) {
                    return (Observable) PatchProxy.accessDispatch(new Object[]{independentObservable, fp, uuid}, null, changeQuickRedirect, true, "d1fcd0859f77a863a0b34993b1f84585");
                } else {
                    ParamsManager.INSTANCE.getParamsUpdater().setUuid(uuid);
                    ParamsManager.INSTANCE.getParamsUpdater().setFp(fp);
                    return independentObservable;
                }
            });
        }
    }

    // 每个 ticker 周期内只放行第一个值
    public static <T, R> Observable<T> onceInInterval(final Observable<T> valueObservable, Observable<R> ticker) {
        if (PatchProxy.isSupport(new Object[]{valueObservable, ticker}, null, changeQuickRedirect, true, "9fc9f29a791b3bbe2ec439a38bfa7cda", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{valueObservable, ticker}, null, changeQuickRedirect, true, "9fc9f29a791b3bbe2ec439a38bfa7cda");
        } else {
            // Builds a period index from the ticker. Each tick maps to 1, and scan with no seed
            // passes the first 1 through, then adds one per later tick. startWith(0) puts 0 in
            // front, giving 0, 1, 2, 3 ... so the index rises by one at every tick, and 0 stands
            // for the time before the first tick.
            final Observable<Integer> indexObservable = ticker
                    .map(new Func1<R, Integer>() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public Integer call(R r) {
                            if (PatchProxy.isSupport(new Object[]{r}, this, changeQuickRedirect, false, "454fda464e58a8033edbdc79991ff332", 4611686018427387904L)) {
                                return (Integer) PatchProxy.accessDispatch(new Object[]{r}, this, changeQuickRedirect, false, "454fda464e58a8033edbdc79991ff332");
                            } else {
                                return 1;
                            }
                        }
                    })
                    .scan(new Func2<Integer, Integer, Integer>() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public Integer call(Integer ret, Integer index) {
                            if (PatchProxy.isSupport(new Object[]{ret, index}, this, changeQuickRedirect, false, "b8f788dd128b2e8c145b4bc966e29721", 4611686018427387904L)) {
                                return (Integer) PatchProxy.accessDispatch(new Object[]{ret, index}, this, changeQuickRedirect, false, "b8f788dd128b2e8c145b4bc966e29721");
                            } else {
                                return ret + 1;
                            }
                        }
                    })
                    .startWith(0);

            // Each value is paired with the latest index. distinctUntilChanged on the index lets a
            // value through only when its index differs from the last one passed, which is the
            // first value of each period. Example: with ticks at 1 s and 2 s, values at 0.2, 0.5,
            // 1.3, 1.7 and 2.4 s get indexes 0, 0, 1, 1 and 2, so only 0.2, 1.3 and 2.4 pass. A
            // period with no value emits nothing, and ticker items themselves are never emitted.
            return valueObservable
                    .withLatestFrom(indexObservable, new Func2<T, Integer, Pair<T, Integer>>() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public Pair<T, Integer> call(T v, Integer i) {
                            if (PatchProxy.isSupport(new Object[]{v, i}, this, changeQuickRedirect, false, "0c9b12a1a5fe5c3ade401732804c104e", 4611686018427387904L)) {
                                return (Pair<T, Integer>) PatchProxy.accessDispatch(new Object[]{v, i}, this, changeQuickRedirect, false, "0c9b12a1a5fe5c3ade401732804c104e");
                            } else {
                                return new Pair<>(v, i);
                            }
                        }
                    })
                    .distinctUntilChanged(new Func1<Pair<T, Integer>, Object>() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public Object call(Pair<T, Integer> tIntegerPair) {
                            return tIntegerPair.second;
                        }
                    })
                    .map(new Func1<Pair<T, Integer>, T>() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public T call(Pair<T, Integer> tIntegerPair) {
                            return tIntegerPair.first;
                        }
                    });
        }
    }

    // Convert Func0<T> into Observable<T>
    public static <T> Observable<T> async(final Func0<T> fn) {
        if (PatchProxy.isSupport(new Object[]{fn}, null, changeQuickRedirect, true, "169935413ef0e9106e52f29adb0f90c8", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{fn}, null, changeQuickRedirect, true, "169935413ef0e9106e52f29adb0f90c8");
        } else {
            return Observable.create(new Observable.OnSubscribe<T>() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(Subscriber<? super T> subscriber) {
                    if (PatchProxy.isSupport(new Object[]{subscriber}, this, changeQuickRedirect, false, "c4ae2bf0bb9af307ead9216a49d1bfc1", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{subscriber}, this, changeQuickRedirect, false, "c4ae2bf0bb9af307ead9216a49d1bfc1");
                    } else {
                        // fn is not called when async is called, but on every subscription, on
                        // whichever thread subscribes. Its return value, null included, is emitted
                        // once and followed by completion. A throw from fn becomes onError
                        // instead.
                        if (!subscriber.isUnsubscribed()) {
                            try {
                                subscriber.onNext(fn.call());
                                subscriber.onCompleted();
                            } catch (Throwable e) {
                                subscriber.onError(e);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows clearBtn only while the content is non-empty and the field has focus, and sets it to
     * GONE otherwise. combineLatest waits until both the content and the focus Observables have
     * emitted once before the first visibility change. After that, every emission from either side
     * recomputes visibility from the latest pair. Example: text "ab" with focus false gives GONE,
     * and focus then turning true gives VISIBLE. setVisibility runs on whichever thread the inputs
     * emit on, so they must emit on the main thread as Android views require.
     */
    public static void handleClearBtn(final View clearBtn, Observable<CharSequence> contentObservable, Observable<Boolean> focusObservable) {
        if (PatchProxy.isSupport(new Object[]{clearBtn, contentObservable, focusObservable}, null, changeQuickRedirect, true, "b9cc0bdaa8bce60970ac1494d22cc89b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{clearBtn, contentObservable, focusObservable}, null, changeQuickRedirect, true, "b9cc0bdaa8bce60970ac1494d22cc89b");
        } else {
            Observable.combineLatest(contentObservable.map(new Func1<CharSequence, Boolean>() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Boolean call(CharSequence s) {
                    if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "903da89c93ab89d3f1a1f5b355ff559d", 4611686018427387904L)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "903da89c93ab89d3f1a1f5b355ff559d");
                    } else {
                        // TextUtils.isEmpty treats null and zero-length text alike, so a null
                        // content item counts as empty and hides the button.
                        return !TextUtils.isEmpty(s);
                    }
                }
            }), focusObservable, new Func2<Boolean, Boolean, Integer>() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Integer call(Boolean aBoolean, Boolean aBoolean2) {
                    if (PatchProxy.isSupport(new Object[]{aBoolean, aBoolean2}, this, changeQuickRedirect, false, "36f8f2705b0d2855165f81cca2b3e6e6", 4611686018427387904L)) {
                        return (Integer) PatchProxy.accessDispatch(new Object[]{aBoolean, aBoolean2}, this, changeQuickRedirect, false, "36f8f2705b0d2855165f81cca2b3e6e6");
                    } else {
                        return aBoolean && aBoolean2 ? View.VISIBLE : View.GONE;
                    }
                }
            })
                    .subscribe(new Action1<Integer>() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(Integer visibility) {
                            if (PatchProxy.isSupport(new Object[]{visibility}, this, changeQuickRedirect, false, "7a222dc59648227cae30ab109e4df241", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{visibility}, this, changeQuickRedirect, false, "7a222dc59648227cae30ab109e4df241");
                            } else {
                                clearBtn.setVisibility(visibility);
                            }
                        }
                    });
        }
    }

    /**
     * Every click on view replaces editText's text with an empty one. When the content Observable
     * given to handleClearBtn follows the same EditText, the cleared text then hides the button
     * through that binding.
     */
    public static void handleClearBtnClick(View view, final EditText editText) {
        if (PatchProxy.isSupport(new Object[]{view, editText}, null, changeQuickRedirect, true, "6d16d468dd2b219bcdfc92cd5ff841de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, editText}, null, changeQuickRedirect, true, "6d16d468dd2b219bcdfc92cd5ff841de");
        } else {
            RxView.clicks(view).subscribe(new Action1<Void>() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(Void aVoid) {
                    if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "7b6232f20297fdccdea6fb24a6764edd", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "7b6232f20297fdccdea6fb24a6764edd");
                    } else {
                        editText.setText("");
                    }
                }
            });
        }
    }

    /**
     * Callbacks for rxCountDown. onStart fires once, synchronously on the calling thread, before
     * the timer starts. onBeating receives the seconds left and is delivered on the scheduler
     * returned by schedulerProvider.ui().
     */
    public interface CountDownListener {
        void onStart();

        void onBeating(Integer restSeconds);
    }

    // 60s 倒计时
    public static void rxCountDown(BaseSchedulerProvider schedulerProvider, @NonNull final CountDownListener listener) {
        // When the redirect runs, the method returns at once, so neither onStart nor the timer
        // starts here.
        if (PatchProxy.isSupport(new Object[]{schedulerProvider, listener}, null, changeQuickRedirect, true, "99486a3f981bdc42d65ca3cd9e889227", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{schedulerProvider, listener}, null, changeQuickRedirect, true, "99486a3f981bdc42d65ca3cd9e889227");
            return;
        }
        listener.onStart();
        // interval(2, 1, SECONDS) emits 0 after a two-second delay, then 1, 2 ... once per second
        // on interval's default computation scheduler. Mapping to 60 minus the count gives 60, 59
        // ... 0, so onBeating is called 61 times: 60 at about 2 s and 0 at about 62 s after the
        // call. observeOn moves delivery to the UI scheduler. onBackpressureDrop discards beats
        // the UI side cannot take yet instead of buffering them.
        Observable.interval(2, 1, TimeUnit.SECONDS)
                .map(new Func1<Long, Integer>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Integer call(Long aLong) {
                        if (PatchProxy.isSupport(new Object[]{aLong}, this, changeQuickRedirect, false, "b0ac2772e6c45416406f07e8b9467b9e", 4611686018427387904L)) {
                            return (Integer) PatchProxy.accessDispatch(new Object[]{aLong}, this, changeQuickRedirect, false, "b0ac2772e6c45416406f07e8b9467b9e");
                        } else {
                            // The chain completes at count 60, so intValue never sees a count
                            // beyond int range, and the result never goes below 0.
                            return (60 - aLong.intValue());
                        }
                    }
                })
                .takeUntil(new Func1<Integer, Boolean>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Boolean call(Integer integer) {
                        if (PatchProxy.isSupport(new Object[]{integer}, this, changeQuickRedirect, false, "f86a84c4ef6b9642d7a87d4ff2c44550", 4611686018427387904L)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{integer}, this, changeQuickRedirect, false, "f86a84c4ef6b9642d7a87d4ff2c44550");
                        } else {
                            // Unlike takeWhile, takeUntil emits the item that matches, so the 0 is
                            // delivered as the last beat before completion.
                            return integer == 0;
                        }
                    }
                })
                .onBackpressureDrop()
                .observeOn(schedulerProvider.ui())
                .subscribe(new Action1<Integer>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Integer integer) {
                        if (PatchProxy.isSupport(new Object[]{integer}, this, changeQuickRedirect, false, "d659b68bdf253415bc14bfd135bfbe63", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{integer}, this, changeQuickRedirect, false, "d659b68bdf253415bc14bfd135bfbe63");
                            return;
                        }
                        // Each beat reaches the listener on the UI scheduler. Nothing here reports
                        // completion, so the final onBeating(0) is the only sign that the
                        // countdown has ended.
                        listener.onBeating(integer);
                    }
                });
    }
}

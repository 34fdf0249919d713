/*
 * Lets a block drive RxJava streams from its own lifecycle. Each callback pushes an event into one
 * BehaviorSubject, lifecycle exposes that subject read-only, and both bindToLifecycle transformers
 * build on it. The no-argument transformer moves items to the main thread and holds each one until
 * the block is in a started phase. It then ends the stream on DESTROY by composing the
 * one-argument form. Items that arrive before the first callback are dropped, not held.
 */
package com.meituan.android.hplus.ripper.block;

import android.os.Bundle;
import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.RxLifecycle;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.BehaviorSubject;

/**
 * Republishes each lifecycle callback as an ActivityEvent so that streams can wait for, or end at, a
 * given phase.
 */
public abstract class RxBlock implements BlockMarker, Block {

    /**
     * PatchProxy hook. When it accepts a call, accessDispatch replaces the method body, including
     * the event emission in each callback.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keeps only the latest event and replays it to each new direct subscriber. It holds nothing
     * until onCreate runs.
     */
    private BehaviorSubject<ActivityEvent> lifecycleSubject;

    public RxBlock() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fff6eb11a1061053f64f4794c676cb99", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fff6eb11a1061053f64f4794c676cb99");
        } else {
            this.lifecycleSubject = BehaviorSubject.create();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "5ea8e8934c03580911f92263b6e43fa6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "5ea8e8934c03580911f92263b6e43fa6");
        } else {
            // A subclass that overrides a callback without calling super never publishes that
            // event, so streams waiting on it stall.
            this.lifecycleSubject.onNext(ActivityEvent.CREATE);
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d9fabc1c3c1e5f975f2c9c0dcdeb14b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d9fabc1c3c1e5f975f2c9c0dcdeb14b6");
        } else {
            this.lifecycleSubject.onNext(ActivityEvent.START);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0825c1160cde9fba3137ea4d364767d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0825c1160cde9fba3137ea4d364767d5");
        } else {
            this.lifecycleSubject.onNext(ActivityEvent.RESUME);
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "867174c2e300600913c41b84bc3d0f04", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "867174c2e300600913c41b84bc3d0f04");
        } else {
            this.lifecycleSubject.onNext(ActivityEvent.PAUSE);
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "66ac68094489c3264f40fdbf29233614", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "66ac68094489c3264f40fdbf29233614");
        } else {
            this.lifecycleSubject.onNext(ActivityEvent.STOP);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9188040f016579e58a2ed4cd253c10e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9188040f016579e58a2ed4cd253c10e1");
        } else {
            // DESTROY ends every stream composed with bindToLifecycle() or
            // bindToLifecycle(ActivityEvent.DESTROY).
            this.lifecycleSubject.onNext(ActivityEvent.DESTROY);
        }
    }

    /**
     * Returns a {@link Observable} that emits the lifecycle events of this block.
     */
    public Observable<ActivityEvent> lifecycle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "afaa7fbe406237001a7579d4527f0aa2", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "afaa7fbe406237001a7579d4527f0aa2");
        }
        // asObservable hides the subject, so callers can subscribe but cannot push events.
        return this.lifecycleSubject.asObservable();
    }

    /**
     * a transformer that delays items on the main thread until the block is started, and unsubscribes when the
     * block is destroyed
     * @param <T> type
     * @return transformer
     */
    public <T> Observable.Transformer<T, T> bindToLifecycle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7904961e4dae7b87473785831c78c520", 4611686018427387904L)) {
            return (Observable.Transformer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7904961e4dae7b87473785831c78c520");
        }
        return new Observable.Transformer<T, T>() {
            public ChangeQuickRedirect changeQuickRedirect;

            public Observable<T> call(Observable<T> source) {
                if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, "bc5e1e04a5d00e01f65fc0f5876932e0", 4611686018427387904L)) {
                    return (Observable) PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, "bc5e1e04a5d00e01f65fc0f5876932e0");
                }
                // share makes withLatestFrom and each waiting filter in delay use one subscription
                // to the subject. The first subscriber gets the replayed latest event, while
                // filters subscribed later see only events emitted after them.
                final Observable<ActivityEvent> sharedLifecycle = RxBlock.this.lifecycle().share();
                // observeOn comes first, so items are paired with the latest event on the main
                // thread. withLatestFrom drops any item that arrives before the block has emitted
                // its first event.
                return source.observeOn(AndroidSchedulers.mainThread())
                        .withLatestFrom(sharedLifecycle, new Func2<T, ActivityEvent, Pair<T, ActivityEvent>>() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public Pair<T, ActivityEvent> call(T t, ActivityEvent event) {
                                return combineWithLifecycle(t, event);
                            }

                            public Pair<T, ActivityEvent> combineWithLifecycle(T value, ActivityEvent activityEvent) {
                                if (PatchProxy.isSupport(new Object[]{value, activityEvent}, this, changeQuickRedirect, false, "cd679aca6924b4a37115ec2e9565a3ef", 4611686018427387904L)) {
                                    return (Pair) PatchProxy.accessDispatch(new Object[]{value, activityEvent}, this, changeQuickRedirect, false, "cd679aca6924b4a37115ec2e9565a3ef");
                                }

                                // Pairs the item with the phase that was current when it arrived,
                                // for the started check in delay.
                                return new Pair<>(value, activityEvent);
                            }
                        })
                        .delay(new Func1<Pair<T, ActivityEvent>, Observable<ActivityEvent>>() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            public Observable<ActivityEvent> call(Pair<T, ActivityEvent> pair) {
                                if (PatchProxy.isSupport(new Object[]{pair}, this, changeQuickRedirect, false, "df1976b71e71c566992e349abd8357fa", 4611686018427387904L)) {
                                    return (Observable) PatchProxy.accessDispatch(new Object[]{pair}, this, changeQuickRedirect, false, "df1976b71e71c566992e349abd8357fa");
                                }
                                // Relies on ActivityEvent's declaration order. Events ordered from START up
                                // to, but not including, STOP count as started.
                                if (pair.second.compareTo(ActivityEvent.START) >= 0 && pair.second.compareTo(ActivityEvent.STOP) < 0) {
                                    // In a started phase the delay signal fires at once and the
                                    // item passes without waiting. For example, an item paired
                                    // with PAUSE goes straight through.
                                    return Observable.just(ActivityEvent.START);
                                } else {
                                    // When not started (CREATE, STOP or DESTROY), the item waits
                                    // for the next START on the shared stream, and take(1)
                                    // releases it on the first one and ends that wait. For
                                    // example, an item after CREATE is held until onStart, and one
                                    // after STOP waits for a restart.
                                    return sharedLifecycle.filter(new Func1<ActivityEvent, Boolean>() {
                                        public ChangeQuickRedirect changeQuickRedirect;

                                        public Boolean call(ActivityEvent event) {
                                            if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "04cc6f23c5ce97cc04308cbdd3c1a5ca", 4611686018427387904L)) {
                                                return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "04cc6f23c5ce97cc04308cbdd3c1a5ca");
                                            }

                                            return event == ActivityEvent.START;
                                        }
                                    }).take(1);
                                }
                            }
                        })
                        .map(new Func1<Pair<T, ActivityEvent>, T>() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            public T call(Pair<T, ActivityEvent> pair) {
                                // Drops the paired event, so the output keeps the source's element
                                // type.
                                return pair.first;
                            }
                        })
                        .compose(RxBlock.this.<T>bindToLifecycle(ActivityEvent.DESTROY));
            }
        };
    }

    /**
     * a transformer that unsubscribes when the given event is dispatched
     * @param event when to unsubscribe
     * @param <T> type
     * @return transformer
     */
    public <T> Observable.Transformer<T, T> bindToLifecycle(ActivityEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "888a375cb03d63a83b17fe43e472996c", 4611686018427387904L)) {
            return (Observable.Transformer) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "888a375cb03d63a83b17fe43e472996c");
        }
        // The stream ends the first time the subject emits exactly this event. Because the subject
        // replays its latest value, binding to DESTROY after onDestroy ends the stream at once.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }
}

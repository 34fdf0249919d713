/*
 * Base activity that republishes its own lifecycle callbacks as an Rx stream, so subscriptions can
 * be tied to them. Each of the six callbacks pushes its matching ActivityEvent into one
 * BehaviorSubject, which the constructor creates and which lifecycle, bindUntilEvent and
 * bindToLifecycle all read. applyLifecycleAndFilter builds on that stream: items move to the main
 * thread, are paired with the latest event, are delayed by a per-item observable, are unwrapped,
 * and are cut off at DESTROY. resumeOrStartObservable and isStartEvent supply the wait-for-START
 * logic, reached through StartStateFilter.
 */
package com.sankuai.mhotel.egg.component.activity;

import android.os.Bundle;
import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;

public abstract class RxBaseActivity extends AwakenBaseActivity {
    /**
     * This hook is shared by all instances. Each method checks it first, and if PatchProxy reports
     * support, it returns the dispatched result instead of running its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A BehaviorSubject replays the latest event to each new subscriber, so a late subscriber
     * still learns the current state. Before onCreate it holds no event.
     */
    private BehaviorSubject<com.trello.rxlifecycle.ActivityEvent> lifecycleSubject;

    public RxBaseActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "59cb7877bccc2452f839bef35c91aebb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "59cb7877bccc2452f839bef35c91aebb");
        } else {
            // It is created here so that it exists before onCreate and every later callback can
            // push into it.
            this.lifecycleSubject = BehaviorSubject.create();
        }
    }

    public final Observable<com.trello.rxlifecycle.ActivityEvent> lifecycle() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ebf884489f1cf1951b65d2ae48c6fa3a", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ebf884489f1cf1951b65d2ae48c6fa3a");
        }
        // asObservable hides the subject, so callers can observe events but cannot push their own.
        return this.lifecycleSubject.asObservable();
    }

    public <T> Observable.Transformer<T, T> bindUntilEvent(com.trello.rxlifecycle.ActivityEvent event) {
        Object[] objArr = {event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e065cb7674010575f57430b689f35fb5", 4611686018427387904L)) {
            return (Observable.Transformer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e065cb7674010575f57430b689f35fb5");
        }
        // RxLifecycle's transformer ends the upstream when the subject emits the given event. For
        // example, bindUntilEvent(PAUSE) stops a stream at the next onPause.
        return com.trello.rxlifecycle.RxLifecycle.bindUntilEvent(this.lifecycleSubject, event);
    }

    public <T> Observable.Transformer<T, T> bindToLifecycle() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3eb9109a9007f8348d55dc53b6dcfcd5", 4611686018427387904L)) {
            return (Observable.Transformer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3eb9109a9007f8348d55dc53b6dcfcd5");
        }
        // bindActivity picks the end event from the latest event at subscribe time. Subscribed
        // after CREATE it ends at DESTROY, after START or PAUSE it ends at STOP, and after RESUME
        // it ends at PAUSE.
        return com.trello.rxlifecycle.RxLifecycle.bindActivity(this.lifecycleSubject);
    }

    @Override
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5f7fc372e899704150a5b51f03e4f6e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5f7fc372e899704150a5b51f03e4f6e0");
            return;
        }
        super.onCreate(bundle);
        // The event is emitted after super, so subscribers see CREATE only once the superclass
        // setup has run.
        this.lifecycleSubject.onNext(com.trello.rxlifecycle.ActivityEvent.CREATE);
    }

    @Override
    public void onStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cfaf3e9be9c63f118e0e63cf8d1fc20a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cfaf3e9be9c63f118e0e63cf8d1fc20a");
            return;
        }
        super.onStart();
        // As with CREATE, START goes out after super.onStart. Streams filtered for START through
        // StartStateFilter continue from here.
        this.lifecycleSubject.onNext(com.trello.rxlifecycle.ActivityEvent.START);
    }

    @Override
    public void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "574eebbf8052b3c9493be8a7e1188c1f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "574eebbf8052b3c9493be8a7e1188c1f");
            return;
        }
        super.onResume();
        // RESUME likewise follows super.onResume.
        this.lifecycleSubject.onNext(com.trello.rxlifecycle.ActivityEvent.RESUME);
    }

    @Override
    public void onPause() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "760ad7c7b0e1e355e6f7ebe943a9d638", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "760ad7c7b0e1e355e6f7ebe943a9d638");
            return;
        }
        // Teardown events are emitted before calling super, the reverse of the start-up order.
        // Streams bound to PAUSE therefore end before the superclass pause runs.
        this.lifecycleSubject.onNext(com.trello.rxlifecycle.ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f8866150f3d90515a4e8c7c819415689", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f8866150f3d90515a4e8c7c819415689");
            return;
        }
        // STOP also precedes super.onStop. Streams bound with bindToLifecycle after START or PAUSE
        // end here.
        this.lifecycleSubject.onNext(com.trello.rxlifecycle.ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "23431ae0d2e07205860443e9c6f6a0ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "23431ae0d2e07205860443e9c6f6a0ed");
            return;
        }
        // DESTROY is the last event. It ends chains from applyLifecycleAndFilter and
        // bindUntilEvent(DESTROY) before super.onDestroy runs.
        this.lifecycleSubject.onNext(com.trello.rxlifecycle.ActivityEvent.DESTROY);
        super.onDestroy();
    }

    public <T> Observable.Transformer<T, T> avoidStateLoss() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "18f197179fc07564fd0fdf493876f3b1", 4611686018427387904L)) {
            return (Observable.Transformer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "18f197179fc07564fd0fdf493876f3b1");
        }
        // Each call returns a new StateLossTransformer bound to this activity.
        return new StateLossTransformer(this);
    }

    public final Observable applyLifecycleAndFilter(Observable observable) {
        Object[] objArr = {observable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0b4ae52acc13a0755b50f96f6cac6cb2", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0b4ae52acc13a0755b50f96f6cac6cb2");
        }
        // share lets withLatestFrom and the per-item delay observables draw on one subscription to
        // the lifecycle stream.
        Observable<com.trello.rxlifecycle.ActivityEvent> share = lifecycle().share();
        // Items move to the main thread and are paired with the latest lifecycle event. An item
        // that arrives before any event has reached share is dropped by withLatestFrom. delay then
        // holds each pair until the observable that ObservablePairMapper builds for it emits.
        // PairUnwrapper unwraps the pair, and the chain completes on DESTROY.
        return observable.observeOn(AndroidSchedulers.mainThread()).withLatestFrom(share, LifecyclePairCreator.PAIRER).delay(new ObservablePairMapper(share)).map(PairUnwrapper.INSTANCE).compose(bindUntilEvent(com.trello.rxlifecycle.ActivityEvent.DESTROY));
    }

    // Emits right away while the activity is started and not yet stopped, otherwise waits for the next START.
    public static final Observable resumeOrStartObservable(Observable observable, Pair pair) {
        Object[] objArr = {observable, pair};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "97391d5a2a8f140679b244c687cb5a6a", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "97391d5a2a8f140679b244c687cb5a6a");
        }
        // ActivityEvent is ordered CREATE, START, RESUME, PAUSE, STOP, DESTROY, so START, RESUME
        // and PAUSE pass. For example, PAUSE has ordinal 3, which is at least START's 1 and below
        // STOP's 4. A null pair.second throws NullPointerException.
        if (((com.trello.rxlifecycle.ActivityEvent) pair.second).compareTo(com.trello.rxlifecycle.ActivityEvent.START) >= 0 && ((com.trello.rxlifecycle.ActivityEvent) pair.second).compareTo(com.trello.rxlifecycle.ActivityEvent.STOP) < 0) {
            // This is a single-item observable that completes at once, so whatever waits on it
            // proceeds immediately.
            return Observable.just(com.trello.rxlifecycle.ActivityEvent.START);
        }
        // For CREATE, STOP or DESTROY the method waits on the given event stream. take(1)
        // completes after the first START, so the wait fires only once.
        return observable.filter(StartStateFilter.START_FILTER).take(1);
    }

    public static final Boolean isStartEvent(com.trello.rxlifecycle.ActivityEvent event) {
        Object[] objArr = {event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "4a08eb399fca1c75d5a301f24351436d", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "4a08eb399fca1c75d5a301f24351436d");
        }
        // Identity comparison is enough for enum constants, and a null event gives false rather
        // than throwing.
        return Boolean.valueOf(event == com.trello.rxlifecycle.ActivityEvent.START);
    }

    public static final Object pairFirst(Pair pair) {
        Object[] objArr = {pair};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "3170a03bb925e032c83309c9917ba1a4", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "3170a03bb925e032c83309c9917ba1a4");
        }
        // A null pair throws NullPointerException. Otherwise the first element is returned as is,
        // with no cast.
        return pair.first;
    }
}

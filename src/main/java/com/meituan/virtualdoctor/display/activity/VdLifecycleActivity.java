/*
 * Publishes each lifecycle callback of an activity into a BehaviorSubject and builds Rx
 * transformers on that stream. Each onX override pushes the matching ActivityEvent. Entering
 * events (create, start, resume) are sent after super and leaving events (pause, stop, destroy)
 * before it. lifecycle() exposes the subject read-only. bindToLifecycle and bindUntilEvent pass it
 * to RxLifecycle to end streams. avoidStateLoss routes items through deferUntilStarted, which
 * holds each item on the main thread until the activity is started and drops everything at
 * DESTROY. Every method first asks PatchProxy whether the call is redirected and, if so, forwards
 * it to accessDispatch instead of running its own body.
 */
package com.meituan.virtualdoctor.display.activity;

import android.os.Bundle;
import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.RxLifecycle;

import rx.android.schedulers.AndroidSchedulers;

public class VdLifecycleActivity extends VdThemedActivity {
    /**
     * Static hook passed to every PatchProxy check in this class; those checks decide whether a
     * method runs its own body or is forwarded.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * BehaviorSubject keeps the latest event and replays it to each new subscriber, so a stream
     * bound after onCreate still learns the current state.
     */
    private rx.subjects.BehaviorSubject<ActivityEvent> lifecycleSubject;

    public VdLifecycleActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8f7230b782e1d82ece271188f44758ce", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8f7230b782e1d82ece271188f44758ce", new Class[0], Void.TYPE);
        } else {
            // Created in the constructor so the subject exists before any lifecycle callback emits
            // into it.
            this.lifecycleSubject = rx.subjects.BehaviorSubject.create();
        }
    }

    /**
     * Pairs each item with the latest lifecycle event and waits for a START when that event lies
     * outside the started window, then unwraps the item. concatMap keeps items in order, so one
     * waiting item holds back every item behind it.
     */
    final rx.Observable deferUntilStarted(rx.Observable observable) {
        rx.Observable result;
        if (PatchProxy.isSupport(new Object[]{observable}, this, changeQuickRedirect, false, "0eea21ce5217a470996c22e19ef5dd6d", 4611686018427387904L, new Class[]{rx.Observable.class}, rx.Observable.class)) {
            result = (rx.Observable) PatchProxy.accessDispatch(new Object[]{observable}, this, changeQuickRedirect, false, "0eea21ce5217a470996c22e19ef5dd6d", new Class[]{rx.Observable.class}, rx.Observable.class);
        } else {
            // share() lets the pairing step and every wait use one subscription. A wait that joins
            // later sees only events emitted after it subscribes, which is why it looks for the
            // next START rather than a replayed one.
            rx.Observable<ActivityEvent> lifecycleEvents = lifecycle().share();
            // Example: with STOP as the latest event, an item waits until the next START and then
            // emits on the main thread. An item arriving before the subject holds any event is
            // dropped by withLatestFrom. The DESTROY binding ends the whole stream.
            result = observable.observeOn(AndroidSchedulers.mainThread()).withLatestFrom(lifecycleEvents, Pair::create).concatMap(pair -> delayUntilStarted(lifecycleEvents, (Pair) pair).map(event -> pair)).map(pair -> pairFirst((Pair) pair)).compose(bindUntilEvent(ActivityEvent.DESTROY));
        }
        return result;
    }

    static Boolean isStartEvent(ActivityEvent event) {
        return PatchProxy.isSupport(new Object[]{event}, null, changeQuickRedirect, true, "49f77680089b7a4b466f4f485e072484", 4611686018427387904L, new Class[]{ActivityEvent.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{event}, null, changeQuickRedirect, true, "49f77680089b7a4b466f4f485e072484", new Class[]{ActivityEvent.class}, Boolean.class) : Boolean.valueOf(event == ActivityEvent.START);
    }

    /**
     * Relies on ActivityEvent's order CREATE, START, RESUME, PAUSE, STOP, DESTROY. START, RESUME
     * and PAUSE count as started and yield an immediate START. CREATE, STOP and DESTROY wait for
     * the first START emitted afterwards.
     */
    static rx.Observable delayUntilStarted(rx.Observable lifecycleEvents, Pair pair) {
        return PatchProxy.isSupport(new Object[]{lifecycleEvents, pair}, null, changeQuickRedirect, true, "c4612da320ed95864b1e2915a65fd1f4", 4611686018427387904L, new Class[]{rx.Observable.class, Pair.class}, rx.Observable.class) ? (rx.Observable) PatchProxy.accessDispatch(new Object[]{lifecycleEvents, pair}, null, changeQuickRedirect, true, "c4612da320ed95864b1e2915a65fd1f4", new Class[]{rx.Observable.class, Pair.class}, rx.Observable.class) : ((ActivityEvent) pair.second).compareTo(ActivityEvent.START) >= 0 && ((ActivityEvent) pair.second).compareTo(ActivityEvent.STOP) < 0 ? rx.Observable.just(ActivityEvent.START) : lifecycleEvents.filter(event -> isStartEvent((ActivityEvent) event)).take(1);
    }

    static Object pairFirst(Pair pair) {
        return PatchProxy.isSupport(new Object[]{pair}, null, changeQuickRedirect, true, "1e57b9c128f37afe4c00a2728a36fd25", 4611686018427387904L, new Class[]{Pair.class}, Object.class) ? PatchProxy.accessDispatch(new Object[]{pair}, null, changeQuickRedirect, true, "1e57b9c128f37afe4c00a2728a36fd25", new Class[]{Pair.class}, Object.class) : pair.first;
    }

    // Delays items while the activity is not started and drops them once it is destroyed.
    public <T> rx.Observable.Transformer<T, T> avoidStateLoss() {
        // Each call returns a new transformer bound to this activity; applied with compose, it
        // sends the stream through deferUntilStarted.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7c1d3ffa355faecd80059500176bc709", 4611686018427387904L, new Class[0], rx.Observable.Transformer.class) ? (rx.Observable.Transformer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7c1d3ffa355faecd80059500176bc709", new Class[0], rx.Observable.Transformer.class) : this::deferUntilStarted;
    }

    public <T> rx.Observable.Transformer<T, T> bindToLifecycle() {
        // RxLifecycle.bindActivity ends the stream at the event opposite the latest one. For
        // example, bound after RESUME it ends at PAUSE, and bound after START it ends at STOP.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c46328eff84879cd14a8fc5ec3d9a658", 4611686018427387904L, new Class[0], rx.Observable.Transformer.class) ? (rx.Observable.Transformer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c46328eff84879cd14a8fc5ec3d9a658", new Class[0], rx.Observable.Transformer.class) : RxLifecycle.bindActivity(this.lifecycleSubject);
    }

    public <T> rx.Observable.Transformer<T, T> bindUntilEvent(ActivityEvent activityEvent) {
        // Ends the stream at the first emission of activityEvent after subscribing;
        // deferUntilStarted uses it with DESTROY.
        return PatchProxy.isSupport(new Object[]{activityEvent}, this, changeQuickRedirect, false, "aad35570e8945d5db916dfe4be15f460", 4611686018427387904L, new Class[]{ActivityEvent.class}, rx.Observable.Transformer.class) ? (rx.Observable.Transformer) PatchProxy.accessDispatch(new Object[]{activityEvent}, this, changeQuickRedirect, false, "aad35570e8945d5db916dfe4be15f460", new Class[]{ActivityEvent.class}, rx.Observable.Transformer.class) : RxLifecycle.bindUntilEvent(this.lifecycleSubject, activityEvent);
    }

    public final rx.Observable<ActivityEvent> lifecycle() {
        // asObservable hides the subject, so callers can observe events but cannot push their own.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "045863f958cb8bfc1a5086089087f05b", 4611686018427387904L, new Class[0], rx.Observable.class) ? (rx.Observable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "045863f958cb8bfc1a5086089087f05b", new Class[0], rx.Observable.class) : this.lifecycleSubject.asObservable();
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "9c560ddf15454b315af1a57c20ef9f87", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "9c560ddf15454b315af1a57c20ef9f87", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // Sent after super.onCreate so observers react once the base creation work is done;
        // onStart and onResume use the same order.
        this.lifecycleSubject.onNext(ActivityEvent.CREATE);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e577a8cf7d9eac742c7338ea906c6c74", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e577a8cf7d9eac742c7338ea906c6c74", new Class[0], Void.TYPE);
            return;
        }
        // Sent before super.onDestroy so streams bound to DESTROY end while the activity is still
        // intact; onPause and onStop likewise emit before super.
        this.lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8a7f7bc750d2790598db03c757856f81", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8a7f7bc750d2790598db03c757856f81", new Class[0], Void.TYPE);
            return;
        }
        this.lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b4ff8d9db69ff3406f46563679b57371", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b4ff8d9db69ff3406f46563679b57371", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        this.lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8aeb60e66b1871ee601620aad6e2f0de", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8aeb60e66b1871ee601620aad6e2f0de", new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        this.lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d2a1f9abe3a949875f9156dedf62f8d6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d2a1f9abe3a949875f9156dedf62f8d6", new Class[0], Void.TYPE);
            return;
        }
        this.lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }
}

/*
 * Republishes each Android activity lifecycle callback as an ActivityEvent on one BehaviorSubject,
 * so subclasses can tie Rx subscriptions to the activity's life. CREATE, START and RESUME are
 * pushed after the superclass callback runs, while PAUSE, STOP and DESTROY are pushed before it,
 * so a bound stream ends before the matching teardown. lifecycle() exposes the raw event stream,
 * and bindUntilEvent and bindToLifecycle return transformers that complete a stream at a chosen
 * event or at the matching closing event. Every method first offers the call to the hot-fix hook
 * and, if a patch takes it, returns without touching the subject.
 */
package com.sankuai.mhotel.egg.basic.rx;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.basic.BaseActivity;

import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.RxLifecycle;
import rx.subjects.BehaviorSubject;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Title: RxBaseActivity.java
 * <p/>
 * Description: RxBaseActivity
 */
public abstract class RxBaseActivity extends BaseActivity {
    // Hot-fix hook: when a patch is installed, calls are dispatched to it instead
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * BehaviorSubject keeps the latest event and replays it to each new subscriber, so code that
     * subscribes after onResume still learns that the activity is resumed.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject
            = BehaviorSubject.create();

    /**
     * 监听生命周期
     *
     * @return 生命周期
     */
    @SuppressWarnings("unchecked")
    public final Observable<ActivityEvent> lifecycle() {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17460)) {
            return (Observable<ActivityEvent>) PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, 17460);
        }
        // Delivers events on the main thread, so observers may touch views; the two binding
        // methods read the subject directly, without this thread hop.
        return lifecycleSubject.observeOn(AndroidSchedulers.mainThread());
    }

    @SuppressWarnings("unchecked")
    public <T> Observable.Transformer<T, T> bindUntilEvent(ActivityEvent event) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 17461)) {
            return (Observable.Transformer<T, T>) PatchProxy.accessDispatch(new Object[]{event}, this,
                    changeQuickRedirect, false, 17461);
        }
        // The returned transformer completes the upstream the first time the given event is
        // emitted; for example, bindUntilEvent(ActivityEvent.PAUSE) applied after onResume stops
        // the stream when onPause fires.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    /**
     * 绑定生命周期
     *
     * @param <T> 泛型
     * @return Observable.Transformer
     */
    @SuppressWarnings("unchecked")
    public <T> Observable.Transformer<T, T> bindToLifecycle() {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17462)) {
            return (Observable.Transformer<T, T>) PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, 17462);
        }
        // RxLifecycle chooses the end event from the last event seen: bound after CREATE it ends
        // at DESTROY, after START at STOP, and after RESUME at PAUSE.
        return RxLifecycle.bindActivity(lifecycleSubject);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17463)) {
            // When a patch handles the call, both super.onCreate and the CREATE event are skipped
            // here, so any replacement must do both.
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17463);
            return;
        }
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
    }

    @Override
    protected void onStart() {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17464)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 17464);
            return;
        }
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17465)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 17465);
            return;
        }
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onPause() {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17466)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 17466);
            return;
        }
        // Emitted before super.onPause so streams bound to end at PAUSE are cut while the activity
        // is still resumed.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17467)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 17467);
            return;
        }
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17468)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 17468);
            return;
        }
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }

}

/*
 * Fragment base class that publishes its own lifecycle as a stream of FragmentEvent values and
 * offers transformers that tie RxJava subscriptions to that stream. Each overridden callback
 * pushes its matching event into a BehaviorSubject, which getLifecycleObservable exposes
 * read-only. bindUntilEvent and bindUntilDestroy end subscriptions when a chosen event arrives,
 * and bindUntilDestroy also moves delivery to the main thread and pairs each item with the latest
 * lifecycle event. takeFirstWhenStarted, isStart, firstOf and StartStateFilter are small helpers
 * for that pairing and gating.
 */
package com.sankuai.mhotel.egg.component.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.RxLifecycle;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;

public class RxBaseFragment extends BaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the most recent lifecycle event and replays it to each new subscriber, so a late
     * subscriber still learns the current state; before onAttach it has no value to replay.
     */
    private BehaviorSubject<FragmentEvent> lifecycleSubject;
    public RxBaseFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0315762c4d4ce3f9df668c9019881186", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0315762c4d4ce3f9df668c9019881186");
            return;
        }
        // Every lifecycle callback below pushes into this subject, so it has to exist before the
        // first callback runs.
        this.lifecycleSubject = BehaviorSubject.create();
    }

    public final Observable<FragmentEvent> getLifecycleObservable() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d188d2e2db8ce2626f2b361f125613c7", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d188d2e2db8ce2626f2b361f125613c7");
        }
        // asObservable hides the subject, so callers can listen to lifecycle events but cannot
        // push events of their own.
        return this.lifecycleSubject.asObservable();
    }

    public <T> Observable.Transformer<T, T> bindUntilEvent(FragmentEvent event) {
        Object[] objArr = {event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b211f7ea8cfdd6705ca8707d753ee084", 4611686018427387904L)) {
            return (Observable.Transformer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b211f7ea8cfdd6705ca8707d753ee084");
        }
        // The returned transformer ends a stream once the given event is emitted, e.g.
        // bindUntilEvent(STOP) ends it at the next onStop.
        return RxLifecycle.bindUntilEvent(this.lifecycleSubject, event);
    }

    @Override
    public void onAttach(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b123171c643563c83c06def7ff773932", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b123171c643563c83c06def7ff773932");
            return;
        }
        super.onAttach(activity);
        // On the way up, super runs first and the event is emitted after it, so listeners react
        // only once the base class has entered the state.
        this.lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6b07e14583d9e77fbcaf89d746b8563c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6b07e14583d9e77fbcaf89d746b8563c");
            return;
        }
        super.onCreate(bundle);
        this.lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Object[] objArr = {view, bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d54c0c65462f02f6233f8f03ce850ae9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d54c0c65462f02f6233f8f03ce850ae9");
            return;
        }
        super.onViewCreated(view, bundle);
        this.lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d35b359b39d160be4b48adf78ddaca64", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d35b359b39d160be4b48adf78ddaca64");
            return;
        }
        super.onStart();
        this.lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ca800716e3c988d131d3d8e7c45a8b55", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ca800716e3c988d131d3d8e7c45a8b55");
            return;
        }
        super.onResume();
        this.lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cfec5ff09cf067b75cada732af4f2b27", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cfec5ff09cf067b75cada732af4f2b27");
            return;
        }
        // On the way down, the event is emitted before super runs, so listeners are told about
        // PAUSE while the base class has not yet paused; STOP, DESTROY_VIEW, DESTROY and DETACH
        // follow the same order.
        this.lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e900a47fa12010d62b31c60a3c2acda8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e900a47fa12010d62b31c60a3c2acda8");
            return;
        }
        this.lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d6c334f29eaec2ac6c1afc88617a8af4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d6c334f29eaec2ac6c1afc88617a8af4");
            return;
        }
        this.lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d57d26b9d8c2171d454a52bbe05305f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d57d26b9d8c2171d454a52bbe05305f7");
            return;
        }
        this.lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5d682ddff24be768a35e4fc06337d898", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5d682ddff24be768a35e4fc06337d898");
            return;
        }
        this.lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    public <T> Observable.Transformer<T, T> bindToLifecycle() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1302a9751f8232cb811d345eae6da89d", 4611686018427387904L)) {
            return (Observable.Transformer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1302a9751f8232cb811d345eae6da89d");
        }
        // A new transformer is built on every call and receives this fragment as its source of
        // lifecycle events.
        return new RxBaseTransformer(this);
    }

    // Delivers items on the main thread, holding each until the fragment is started, and ends at DESTROY.
    public final Observable bindUntilDestroy(Observable observable) {
        Object[] objArr = {observable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "458f6e997e8763d923d1051caa3c1522", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "458f6e997e8763d923d1051caa3c1522");
        }
        // share() lets withLatestFrom and the delay selector use one subscription to the subject,
        // and the subject replays its latest event to it.
        Observable<FragmentEvent> share = getLifecycleObservable().share();
        // withLatestFrom pairs each item with the latest event and drops items that arrive before
        // any event has been emitted. Each pair is held back by the selector built from the shared
        // stream, then mapped back to a plain item, and the whole stream ends when DESTROY is
        // emitted.
        return observable.observeOn(AndroidSchedulers.mainThread()).withLatestFrom(share, PairCreator.PAIR_CREATOR).delay(new RxBasePairMapper(share)).map(RxBasePairSelector.instance).compose(bindUntilEvent(FragmentEvent.DESTROY));
    }

    // Emits at once if the latest event lies between START and STOP, otherwise waits for the next START.
    public static final Observable takeFirstWhenStarted(Observable observable, Pair pair) {
        Object[] objArr = {observable, pair};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "80bc513365da32f69ca4c07f808db95d", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "80bc513365da32f69ca4c07f808db95d");
        }
        // The comparison follows FragmentEvent's declared order, in which START, RESUME and PAUSE
        // sit between START and STOP. Example: Pair(item, RESUME) yields just(START) at once;
        // Pair(item, STOP) waits for the next START on the given stream and takes only that one.
        return (((FragmentEvent) pair.second).compareTo(FragmentEvent.START) >= 0 && ((FragmentEvent) pair.second).compareTo(FragmentEvent.STOP) < 0) ? Observable.just(FragmentEvent.START) : observable.filter(StartStateFilter.START_FILTER).take(1);
    }

    public static final Boolean isStart(FragmentEvent event) {
        Object[] objArr = {event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b5ab3fae22204e1b72568b5ba6b32adb", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b5ab3fae22204e1b72568b5ba6b32adb");
        }
        // Returns a boxed Boolean so it can serve as the result of the Func1 in StartStateFilter;
        // null or any event other than START gives false.
        return Boolean.valueOf(event == FragmentEvent.START);
    }

    public static final Object firstOf(Pair pair) {
        Object[] objArr = {pair};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8969f4978e55b00669532be9d034726a", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8969f4978e55b00669532be9d034726a");
        }
        // Drops the lifecycle event from a pair built by PairCreator and returns only the original
        // item, which may itself be null.
        return pair.first;
    }
}

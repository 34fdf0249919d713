/*
 * Supplies avoidStateLoss, a transformer that holds each item of an Observable until the activity
 * is started and then delivers it on the main thread. applyLifecycle pairs each item with the
 * latest ActivityEvent. resolveLifecycleEvent lets the item through at once when that event lies
 * from START up to but not including STOP, and otherwise waits for the next START; extractFirst
 * then unwraps the item. The result is also bound to the activity through bindToLifecycle.
 */
package com.meituan.passport;

import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.trello.rxlifecycle.ActivityEvent;

public class RxAppCompatActivity extends com.trello.rxlifecycle.components.support.RxAppCompatActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public <T> rx.Observable.Transformer<T, T> avoidStateLoss() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "705357968f16ec573fb85f5bd87b368e", 4611686018427387904L) ? (rx.Observable.Transformer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "705357968f16ec573fb85f5bd87b368e") : this::applyLifecycle;
    }

    final rx.Observable applyLifecycle(rx.Observable tc) {
        Object[] objArr = {tc};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "16b3062095e2b9d9437d359baeae527f", 4611686018427387904L)) {
            return (rx.Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "16b3062095e2b9d9437d359baeae527f");
        }
        rx.Observable lifecycleEvents = lifecycle().share();
        // share lets withLatestFrom and every per-item wait read one lifecycle subscription;
        // withLatestFrom drops items that arrive before any event, and concatMap keeps order, so
        // an item waiting for START holds back the ones after it.
        rx.Observable tp = tc.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).withLatestFrom(lifecycleEvents, Pair::create).concatMap(pair -> resolveLifecycleEvent(lifecycleEvents, (Pair) pair).map(event -> pair)).map(pair -> extractFirst((Pair) pair));
        return tp.compose(bindToLifecycle());
    }

    static Boolean isStartEvent(ActivityEvent activityEvent) {
        Object[] objArr = {activityEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ba4be075d7e837ddc943b43dbf560bdd", 4611686018427387904L) ? (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ba4be075d7e837ddc943b43dbf560bdd") : Boolean.valueOf(activityEvent == ActivityEvent.START);
    }

    static rx.Observable resolveLifecycleEvent(rx.Observable lifecycle, Pair<?, ActivityEvent> pair) {
        Object[] objArr = {lifecycle, pair};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Example: if the latest event is STOP, the range check fails and the pair is released
        // when lifecycle next emits START; if it is START, Observable.just releases it at once.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c41152a6ea78e0145d5fbbd70378f0c3", 4611686018427387904L) ? (rx.Observable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c41152a6ea78e0145d5fbbd70378f0c3") : ((pair.second.compareTo(ActivityEvent.START) >= 0 && pair.second.compareTo(ActivityEvent.STOP) < 0) ? rx.Observable.just(ActivityEvent.START) : lifecycle.filter(event -> isStartEvent((ActivityEvent) event)).take(1));
    }

    static <T> T extractFirst(Pair<T, ?> pair) {
        Object[] objArr = {pair};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ee65dc6fd24c5b481e8aaab5634397dc", 4611686018427387904L) ? (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ee65dc6fd24c5b481e8aaab5634397dc") : pair.first;
    }
}

/*
 * Supplies lifecycleTransformer, which holds each item of an Observable until the dialog fragment
 * is started and then delivers it on the main thread. bindLifecycle pairs each item with the
 * latest FragmentEvent. filterLifecycleEvent passes the pair at once when that event lies from
 * START up to but not including STOP, and otherwise waits for the next START; extractFirst unwraps
 * the item. The chain also ends with the fragment through bindToLifecycle.
 */
package com.meituan.passport;

import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.trello.rxlifecycle.FragmentEvent;

public class RxDialogFragment extends com.trello.rxlifecycle.components.support.RxDialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    public <T> rx.Observable.Transformer<T, T> lifecycleTransformer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6a56147e7fee08d723669d8c1c38c924", 4611686018427387904L) ? (rx.Observable.Transformer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6a56147e7fee08d723669d8c1c38c924") : this::bindLifecycle;
    }

    private rx.Observable bindLifecycle(rx.Observable cVar) {
        Object[] objArr = {cVar};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c00129853658ea3b62cb87f418901734", 4611686018427387904L)) {
            return (rx.Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c00129853658ea3b62cb87f418901734");
        }
        rx.Observable lifecycleEvents = lifecycle().share();
        // The shared lifecycle feeds both withLatestFrom and every per-item wait from one
        // subscription; items arriving before any event are dropped by withLatestFrom, and
        // concatMap keeps order, so a waiting item delays the ones behind it.
        rx.Observable tp = cVar.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).withLatestFrom(lifecycleEvents, Pair::create).concatMap(pair -> filterLifecycleEvent(lifecycleEvents, (Pair) pair).map(event -> pair)).map(pair -> extractFirst((Pair) pair));
        return tp.compose(bindToLifecycle());
    }

    private static Boolean isStartEvent(FragmentEvent fragmentEvent) {
        Object[] objArr = {fragmentEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "79d92e52ca1e5c48e707ee2cb3802953", 4611686018427387904L) ? (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "79d92e52ca1e5c48e707ee2cb3802953") : Boolean.valueOf(fragmentEvent == FragmentEvent.START);
    }

    private static rx.Observable filterLifecycleEvent(rx.Observable lifecycle, Pair<?, FragmentEvent> pair) {
        Object[] objArr = {lifecycle, pair};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Example: latest event STOP fails the range check, so take(1) releases the pair on the
        // next START; START itself passes through Observable.just immediately.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "be13d8326ef77cfe84b684bd3b60a70e", 4611686018427387904L) ? (rx.Observable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "be13d8326ef77cfe84b684bd3b60a70e") : ((pair.second.compareTo(FragmentEvent.START) >= 0 && pair.second.compareTo(FragmentEvent.STOP) < 0) ? rx.Observable.just(FragmentEvent.START) : lifecycle.filter(event -> isStartEvent((FragmentEvent) event)).take(1));
    }

    private static <T> T extractFirst(Pair<T, ?> pair) {
        Object[] objArr = {pair};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d0ce923f0a0c81b4e3783486bc2fbb4d", 4611686018427387904L) ? (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d0ce923f0a0c81b4e3783486bc2fbb4d") : pair.first;
    }
}

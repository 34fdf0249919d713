/*
 * Supplies lifecycleTransformer, which RetrievePasswordFragment uses so that page loads and error
 * dialogs happen on the main thread only while the fragment is started. bindLifecycle pairs each
 * item with the latest FragmentEvent. filterLifecycleEvent passes the pair at once when that event
 * lies from START up to but not including STOP, and otherwise waits for the next START;
 * extractFirst unwraps the item. bindToLifecycle also ends the chain with the fragment.
 */
package com.meituan.passport;

import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.trello.rxlifecycle.FragmentEvent;

public class RxFragment extends com.trello.rxlifecycle.components.support.RxFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    public <T> rx.Observable.Transformer<T, T> lifecycleTransformer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e38375c973fa45ced162db356b4b5d15", 4611686018427387904L) ? (rx.Observable.Transformer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e38375c973fa45ced162db356b4b5d15") : this::bindLifecycle;
    }

    private rx.Observable bindLifecycle(rx.Observable cVar) {
        Object[] objArr = {cVar};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "49db74da21eeef62f326a254ecc73fc8", 4611686018427387904L)) {
            return (rx.Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "49db74da21eeef62f326a254ecc73fc8");
        }
        rx.Observable lifecycleEvents = lifecycle().share();
        // One shared lifecycle subscription serves withLatestFrom and each per-item wait; items
        // that arrive before any event are dropped, and concatMap keeps order, so an item waiting
        // for START holds back later ones.
        rx.Observable tp = cVar.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).withLatestFrom(lifecycleEvents, Pair::create).concatMap(pair -> filterLifecycleEvent(lifecycleEvents, (Pair) pair).map(event -> pair)).map(pair -> extractFirst((Pair) pair));
        return tp.compose(bindToLifecycle());
    }

    private static Boolean isStartEvent(FragmentEvent fragmentEvent) {
        Object[] objArr = {fragmentEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "bafc4d1bfe9959859bc19d1795462ea2", 4611686018427387904L) ? (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "bafc4d1bfe9959859bc19d1795462ea2") : Boolean.valueOf(fragmentEvent == FragmentEvent.START);
    }

    private static rx.Observable filterLifecycleEvent(rx.Observable lifecycle, Pair<?, FragmentEvent> pair) {
        Object[] objArr = {lifecycle, pair};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Example: a pair whose event is STOP waits, via filter and take(1), for the next START; a
        // pair at START is released at once through Observable.just.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "293c65919cabefea357b3878daf34bf2", 4611686018427387904L) ? (rx.Observable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "293c65919cabefea357b3878daf34bf2") : ((pair.second.compareTo(FragmentEvent.START) >= 0 && pair.second.compareTo(FragmentEvent.STOP) < 0) ? rx.Observable.just(FragmentEvent.START) : lifecycle.filter(event -> isStartEvent((FragmentEvent) event)).take(1));
    }

    private static <T> T extractFirst(Pair<T, ?> pair) {
        Object[] objArr = {pair};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0b7eb4d033cc372f1682b456527cd9ea", 4611686018427387904L) ? (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0b7eb4d033cc372f1682b456527cd9ea") : pair.first;
    }
}

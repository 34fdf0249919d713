/*
 * Turns the fragment's lifecycle callbacks into an RxJava stream and offers transformers that tie
 * other observables to that stream. Each callback pushes its FragmentEvent into one
 * BehaviorSubject, which keeps the latest event so a new subscriber sees the current state at
 * once. bindUntilEvent ends a stream at a chosen event, and bindToLifecycle also holds items back
 * while the fragment is not started and ends them on DESTROY. Every method first asks PatchProxy
 * whether changeQuickRedirect holds a replacement for it and, if so, hands the call over and skips
 * its own body.
 */
package com.meituan.hotel.shutter;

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
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.BehaviorSubject;

public class BaseRxFragment extends BaseLifecycleFragment {
	/**
	 * Static, so a replacement registered here applies to every instance, and every method checks
	 * it before running its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Source of every lifecycle stream here, fed only by the lifecycle overrides below; as a
	 * BehaviorSubject it replays the most recent event to each new subscriber, and before onAttach
	 * it holds none.
	 */
	private BehaviorSubject<FragmentEvent> lifecycleSubject;

	public BaseRxFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5f9b4807dbe8715af3d7f2c75128f6fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5f9b4807dbe8715af3d7f2c75128f6fe");
        } else {
            // The subject must exist before any lifecycle callback, since each one calls onNext on
            // it.
            this.lifecycleSubject = BehaviorSubject.create();
        }
	}

	public final Observable<FragmentEvent> lifecycle() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "90f2ba82e450992abd13cade5d5eb986", 4611686018427387904L)) {
			return (Observable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "90f2ba82e450992abd13cade5d5eb986");
		}
		// asObservable hides the subject, so callers can subscribe but cannot push events of their
		// own.
		return this.lifecycleSubject.asObservable();
	}

	public <T> Observable.Transformer<T, T> bindUntilEvent(FragmentEvent event) {
		if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "3ee286b23d5c2a15cfddad723a9a2d5f", 4611686018427387904L)) {
			return (Observable.Transformer) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "3ee286b23d5c2a15cfddad723a9a2d5f");
		}
		// RxLifecycle ends the bound stream when the subject emits the given event; for example
		// bindUntilEvent(PAUSE), applied while resumed, ends the stream at the next onPause.
		return RxLifecycle.bindUntilEvent(this.lifecycleSubject, event);
	}

	@Override
	public void onAttach(Activity activity) {
		if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "82b023c9b3a750f01f210a1657b4b19d", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "82b023c9b3a750f01f210a1657b4b19d");
			return;
		}
		super.onAttach(activity);
		// Creation-side callbacks emit after super returns, so a subscriber reacting to the event
		// sees the superclass work already done.
		this.lifecycleSubject.onNext(FragmentEvent.ATTACH);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "706135fb02253760e15fdf6d1e1379d2", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "706135fb02253760e15fdf6d1e1379d2");
			return;
		}
		super.onCreate(savedInstanceState);
		this.lifecycleSubject.onNext(FragmentEvent.CREATE);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "f7477a85e84a6729ea27b671b55bd821", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "f7477a85e84a6729ea27b671b55bd821");
			return;
		}
		super.onViewCreated(view, savedInstanceState);
		this.lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
	}

	@Override
	public void onStart() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3ac33062b85dd882e133ed7dd16aadfa", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3ac33062b85dd882e133ed7dd16aadfa");
			return;
		}
		super.onStart();
		this.lifecycleSubject.onNext(FragmentEvent.START);
	}

	@Override
	public void onResume() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "abb2218962c918486d929dc81368ed28", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "abb2218962c918486d929dc81368ed28");
			return;
		}
		super.onResume();
		this.lifecycleSubject.onNext(FragmentEvent.RESUME);
	}

	@Override
	public void onPause() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cd66e804ec9cbeb28c1f189620c8a81e", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cd66e804ec9cbeb28c1f189620c8a81e");
			return;
		}
		// Teardown-side callbacks emit before super, so streams bound to PAUSE, STOP,
		// DESTROY_VIEW, DESTROY or DETACH end while the fragment is still in its prior state.
		this.lifecycleSubject.onNext(FragmentEvent.PAUSE);
		super.onPause();
	}

	@Override
	public void onStop() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4998f08940ae9ed0a1413159466fbd5e", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4998f08940ae9ed0a1413159466fbd5e");
			return;
		}
		this.lifecycleSubject.onNext(FragmentEvent.STOP);
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "301e1c0fd4c94c4aa4cf58f50d77cf98", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "301e1c0fd4c94c4aa4cf58f50d77cf98");
			return;
		}
		this.lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cfe6ef6dfebb97e29f0f42c7dccac8ed", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cfe6ef6dfebb97e29f0f42c7dccac8ed");
			return;
		}
		this.lifecycleSubject.onNext(FragmentEvent.DESTROY);
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "425f0fd81ca6d4724a7f1cda7b401f68", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "425f0fd81ca6d4724a7f1cda7b401f68");
			return;
		}
		this.lifecycleSubject.onNext(FragmentEvent.DETACH);
		super.onDetach();
	}

	/**
	 * Returns a transformer that delivers items on the main thread only while the fragment is
	 * started and ends the stream at DESTROY. Some lifecycle event must already have been emitted,
	 * because withLatestFrom drops source items that arrive before the lifecycle has any value.
	 */
	public <T> Observable.Transformer<T, T> bindToLifecycle() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "74e45d08e36dbf0ee4d3deacc08ab610", 4611686018427387904L)) {
			return (Observable.Transformer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "74e45d08e36dbf0ee4d3deacc08ab610");
		}
		return new Observable.Transformer() {
			public ChangeQuickRedirect changeQuickRedirect;

			@Override
			public Object call(Object obj) {
				// Untyped bridge from the raw Transformer interface to the typed applyLifecycle
				// below.
				return applyLifecycle((Observable)obj);
			}

            public Observable<T> applyLifecycle(Observable<T> sourceObservable) {
                if (PatchProxy.isSupport(new Object[]{sourceObservable}, this, changeQuickRedirect, false, "c4175469fcbf3a7f275dea8d0226f3cb", 4611686018427387904L)) {
                    return (Observable) PatchProxy.accessDispatch(new Object[]{sourceObservable}, this, changeQuickRedirect, false, "c4175469fcbf3a7f275dea8d0226f3cb");
                }
                // share lets the pairing step and every gate below use one subscription to the
                // lifecycle instead of one each.
                Observable sharedLifecycle = BaseRxFragment.this.lifecycle().share();
                // Each item is held back until the fragment is started, then released until destroy.
                return sourceObservable.observeOn(AndroidSchedulers.mainThread()).withLatestFrom(sharedLifecycle, new Func2() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Object call(Object obj, Object obj2) {
                        return pairWithEvent((T) obj, (FragmentEvent) obj2);
                    }

                    public Pair<T, FragmentEvent> pairWithEvent(T source, FragmentEvent event) {
                        if (PatchProxy.isSupport(new Object[]{source, event}, this, changeQuickRedirect, false, "e5d9aff926d223d7686353a4b723cd1b", 4611686018427387904L)) {
                            return (Pair) PatchProxy.accessDispatch(new Object[]{source, event}, this, changeQuickRedirect, false, "e5d9aff926d223d7686353a4b723cd1b");
                        }
                        // Pairs each item with the event that was current when it passed
                        // observeOn, so the gate can inspect it.
                        return new Pair<>(source, event);
                    }
                }).delay(new Func1() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Object call(Object obj) {
                        return lifecycleGate((Pair) obj);
                    }

                    public Observable<FragmentEvent> lifecycleGate(Pair<T, FragmentEvent> pairEvent) {
                        if (PatchProxy.isSupport(new Object[]{pairEvent}, this, changeQuickRedirect, false, "a0d718e982cafbe536a6d3f37050e1c5", 4611686018427387904L)) {
                            return (Observable) PatchProxy.accessDispatch(new Object[]{pairEvent}, this, changeQuickRedirect, false, "a0d718e982cafbe536a6d3f37050e1c5");
                        }
                        // FragmentEvent is ordered ATTACH, CREATE, CREATE_VIEW, START, RESUME,
                        // PAUSE, STOP and onward, so this accepts START, RESUME and PAUSE. For
                        // example, an item paired with RESUME gets Observable.just and delay
                        // releases it at once, while one paired with STOP or CREATE_VIEW waits.
                        if (pairEvent.second.compareTo(FragmentEvent.START) >= 0 && pairEvent.second.compareTo(FragmentEvent.STOP) < 0) {
                            return Observable.just(FragmentEvent.START);
                        }
                        // Otherwise the item waits for the next START on the shared lifecycle, and
                        // take(1) completes the gate after that first match. If DESTROY comes
                        // first, the compose below ends the stream and the held item is never
                        // emitted.
                        return sharedLifecycle.filter(new Func1() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public Object call(Object obj) {
                                return isStartEvent((FragmentEvent) obj);
                            }

                            public Boolean isStartEvent(FragmentEvent event) {
                                if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "0b86da7a48aa4e587f7efaf22e19d6e5", 4611686018427387904L)) {
                                    return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "0b86da7a48aa4e587f7efaf22e19d6e5");
                                }
                                // Identity comparison is enough because enum constants are
                                // singletons.
                                return Boolean.valueOf(event == FragmentEvent.START);
                            }
                        }).take(1);
                    }
                }).map(new Func1() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Object call(Object obj) {
                        return extractValue((Pair) obj);
                    }

                    public T extractValue(Pair<T, FragmentEvent> pairEvent) {
                        // Drops the event so downstream sees the original item type again.
                        return pairEvent.first;
                    }
                }).compose(BaseRxFragment.this.bindUntilEvent(FragmentEvent.DESTROY));
            }
		};
	}
}

/*
 * Mirrors each Android fragment lifecycle callback, from attach to detach, onto one
 * BehaviorSubject of FragmentEvent values so subscriptions can be tied to the fragment's life.
 * Setup callbacks (attach, create, view created, start, resume) call the superclass first and then
 * emit. Teardown callbacks emit first and then call the superclass, so bound streams end before
 * the base teardown runs. bindToLifecycle is the only way out of the subject and returns a
 * transformer that closes a stream at the event matching the last one seen. Each method first lets
 * a hot-fix patch take over and returns early if it does.
 */
package com.sankuai.mhotel.egg.basic.rx;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.basic.BaseFragment;

import com.trello.rxlifecycle.FragmentEvent;
import rx.subjects.BehaviorSubject;
import rx.Observable;
import com.trello.rxlifecycle.RxLifecycle;

public class RxBaseFragment extends BaseFragment {
    // Hot-fix hook: when a patch is installed, calls are dispatched to it instead
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds only the latest FragmentEvent and replays it to new subscribers, which is how
     * bindToLifecycle learns the current state when it is applied.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject
            = BehaviorSubject.create();

    /**
     * Final, so subclasses cannot change the binding rule; it uses the fragment variant in
     * RxLifecycle with FragmentEvent values.
     */
    @SuppressWarnings("unchecked")
    public final <T> Observable.Transformer<T, T> bindToLifecycle() {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17449)) {
            return (Observable.Transformer<T, T>) PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, 17449);
        }
        // The end event mirrors the last emitted one: after ATTACH it is DETACH, after CREATE it
        // is DESTROY, after CREATE_VIEW it is DESTROY_VIEW, after START it is STOP, and after
        // RESUME it is PAUSE.
        return RxLifecycle.bindFragment(lifecycleSubject);
    }

    @Override
    public void onAttach(final Activity activity) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 17450)) {
            PatchProxy.accessDispatchVoid(new Object[]{activity}, this, changeQuickRedirect, false, 17450);
            return;
        }
        super.onAttach(activity);
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17451)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17451);
            return;
        }
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false,
                17452)) {
            // A patch that takes this call also takes over super.onViewCreated and the CREATE_VIEW
            // event, and neither runs here.
            PatchProxy.accessDispatchVoid(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false,
                    17452);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // CREATE_VIEW is sent from onViewCreated rather than onCreateView, so a stream bound here
        // starts once the view exists and ends at DESTROY_VIEW.
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17453)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 17453);
            return;
        }
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17454)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 17454);
            return;
        }
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17455)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 17455);
            return;
        }
        // Emitted ahead of super.onPause so streams bound in onResume finish before the fragment
        // pauses.
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17456)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 17456);
            return;
        }
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17457)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 17457);
            return;
        }
        // Sent before super.onDestroyView so streams bound after CREATE_VIEW stop while the view
        // is still present.
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17458)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 17458);
            return;
        }
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17459)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 17459);
            return;
        }
        // DETACH is the last event the subject ever sends, and streams bound right after ATTACH
        // complete here.
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }
}

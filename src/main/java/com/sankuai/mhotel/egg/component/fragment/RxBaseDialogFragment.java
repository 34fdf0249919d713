/*
 * Sends each of its lifecycle steps into a BehaviorSubject so Rx streams can be ended through
 * bindToLifecycle. It also reports the dialog's show in onStart and dismiss in onStop to
 * TrackManager. On the way up (attach to resume) the event follows the super call. On the way down
 * (pause to detach) it comes before the super call, so bound streams end before the framework
 * tears down that step. The constructor creates the subject, and every override and
 * bindToLifecycle share it.
 */
package com.sankuai.mhotel.egg.component.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.meituan.android.hplus.overwatch.track.TrackManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.RxLifecycle;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class RxBaseDialogFragment extends DialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A BehaviorSubject replays its latest event to new subscribers, so binding at any point sees
     * the current step.
     */
    private BehaviorSubject<FragmentEvent> lifecycleSubject;

    public RxBaseDialogFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b53b9556fec27657c9818f5aa618813e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b53b9556fec27657c9818f5aa618813e");
        } else {
            // Created once per instance, before any lifecycle callback can emit into it.
            this.lifecycleSubject = BehaviorSubject.create();
        }
    }

    /**
     * Emits ATTACH after super.onAttach, in the same order as the other upward steps.
     */
    @Override
    public void onAttach(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0d8ba9c8e7a5150fabec641ea8cfa335", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0d8ba9c8e7a5150fabec641ea8cfa335");
            return;
        }
        super.onAttach(activity);
        this.lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8db2032c85a987289ba982757d9658c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8db2032c85a987289ba982757d9658c9");
            return;
        }
        super.onCreate(savedInstanceState);
        this.lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    /**
     * CREATE_VIEW is sent from onViewCreated, so it fires once the view exists, not while it is
     * being built.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Object[] objArr = {view, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "685b03dfd57c145f1471c97d33f18383", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "685b03dfd57c145f1471c97d33f18383");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        this.lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    /**
     * super.onStart comes first, so the dialog passed to TrackManager is the one that has just
     * started showing.
     */
    @Override
    public void onStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "121f9a2e8315c15cd131597ee0d49468", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "121f9a2e8315c15cd131597ee0d49468");
            return;
        }
        super.onStart();
        this.lifecycleSubject.onNext(FragmentEvent.START);
        TrackManager.getInstance().trackDialogShow(getDialog());
    }

    @Override
    public void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "932443d66172dfe3a00c6d0d271f49f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "932443d66172dfe3a00c6d0d271f49f4");
            return;
        }
        super.onResume();
        this.lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    /**
     * From here on the event goes out before super. For example, a stream bound in onResume ends
     * at PAUSE while the fragment is still resumed.
     */
    @Override
    public void onPause() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "28e4e1cb216b4b7210fca01a8bf43adb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "28e4e1cb216b4b7210fca01a8bf43adb");
            return;
        }
        this.lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    /**
     * STOP is emitted and super.onStop runs before the dismiss is tracked, with the same getDialog
     * instance that onStart reported.
     */
    @Override
    public void onStop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7e361e231b0c1dc3964984fe2a342a2b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7e361e231b0c1dc3964984fe2a342a2b");
            return;
        }
        this.lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
        TrackManager.getInstance().trackDialogDismiss(getDialog());
    }

    /**
     * Streams bound after STOP end here, before the view is destroyed.
     */
    @Override
    public void onDestroyView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7ab9254eccfc589875a436701138a825", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7ab9254eccfc589875a436701138a825");
            return;
        }
        this.lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    /**
     * Streams bound in onCreate end here, before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3d69704e3ce8cd8aec67dbee30cd491d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3d69704e3ce8cd8aec67dbee30cd491d");
            return;
        }
        this.lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    /**
     * DETACH is the last event the subject receives.
     */
    @Override
    public void onDetach() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fc4a2d1d86592f4c04482035d73e577c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fc4a2d1d86592f4c04482035d73e577c");
            return;
        }
        this.lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    /**
     * Ends the subscription at the lifecycle step that mirrors the one it was made in.
     */
    public final <T> Observable.Transformer<T, T> bindToLifecycle() {
        // Use it as observable.compose(bindToLifecycle()). A stream bound while the latest event
        // is START ends at STOP, one bound after RESUME ends at PAUSE, and one bound after CREATE
        // ends at DESTROY.
        return RxLifecycle.bindFragment(lifecycleSubject);
    }
}

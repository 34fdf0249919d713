/*
 * Turns a server error that asks for phone binding into a confirm-or-cancel dialog, and retries
 * the work only after the user confirms. errorResume checks the error, adds the dialog to the
 * activity and returns an observable chained onto publishSubject. onCreate builds the dialog text
 * from the "content" argument. onViewCreated registers onShow, which connects the right button's
 * clicks to publishSubject and makes both buttons dismiss. The caller's observable therefore emits
 * only after the right button is pressed, and then emits whatever resumeFunc produces.
 */
package com.meituan.epassport.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.R;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class BindResumeDialog extends SimpleDialogFragment
        implements DialogInterface.OnShowListener {
    /**
     * Shared by every instance: when a redirect is installed here and PatchProxy reports support,
     * each method below hands its call to the redirect and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * onShow feeds right-button clicks into this subject, and publishObservable reads from it, so
     * it links the button to the waiting caller.
     */
    private PublishSubject<Void> publishSubject;

    public BindResumeDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0b6cf721188dc90950af248108725c20", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0b6cf721188dc90950af248108725c20");
            return;
        }
        publishSubject = PublishSubject.create();
    }

    public Observable<Void> publishObservable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8ce36e4fad7a43ffd48029302f6b141a", 4611686018427387904L)) {
            return (Observable<Void>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8ce36e4fad7a43ffd48029302f6b141a");
        }
        // take(1) passes only the first confirm click and then completes. For example, two fast
        // taps still lead to a single resumeFunc call.
        return publishSubject.take(1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "8324dcee561d6cdbc73afbfeab5c56ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "8324dcee561d6cdbc73afbfeab5c56ea");
            return;
        }
        super.onCreate(savedInstanceState);
        InjectManager.getInstance(getActivity()).inject(this);
        // Needs arguments that carry "content". errorResume fills that key with the server
        // message. Title and button labels come from string resources.
        setBuilder(new Builder().setTitle(
                getString(R.string.biz_bind_phone_alert_dialog_title))
                .setContent(getArguments().getString("content"))
                .setLeftBtnText(
                        getString(R.string.biz_dialog_cancel))
                .setRightBtnText(
                        getString(R.string.biz_bind_phone_alert_dialog_bind)));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "2528b7c752f92fc10cb39ae8230d3597", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "2528b7c752f92fc10cb39ae8230d3597");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The buttons are wired in onShow, so this listener has to be registered before the dialog
        // is shown.
        getDialog().setOnShowListener(this);
    }

    /**
     * Returns the confirm-then-retry observable only for a ServerException with code 1018 when the
     * context is a FragmentActivity. Every other case gets the error back unchanged.
     */
    public static <T> Observable<T> errorResume(Throwable throwable, Context context, final Func0<Observable<T>> resumeFunc) {
        if (PatchProxy.isSupport(new Object[]{throwable, context, resumeFunc}, null, changeQuickRedirect, true, "21d657a856c3344dd44b57b0d0536afb", 4611686018427387904L)) {
            return (Observable<T>) PatchProxy.accessDispatch(new Object[]{throwable, context, resumeFunc}, null, changeQuickRedirect, true, "21d657a856c3344dd44b57b0d0536afb");
        }
        if (throwable instanceof ServerException && context instanceof FragmentActivity) {
            ServerException ex = (ServerException) throwable;
            FragmentActivity activity = (FragmentActivity) context;
            // server asks the user to bind a phone before resuming
            if (ex.code == 1018) {
                final BindResumeDialog dialog = new BindResumeDialog();
                Bundle bundle = new Bundle();
                bundle.putString("content", ex.message);
                dialog.setArguments(bundle);
                // commitAllowingStateLoss lets the dialog be added even after the activity has
                // saved its state. The fragment is tagged "resumeDialog".
                activity.getSupportFragmentManager().beginTransaction()
                        .add(dialog, "resumeDialog").commitAllowingStateLoss();
                // resumeFunc is called only when a confirm click arrives, so the retried
                // observable is created after the user agrees and not before.
                return dialog.publishObservable().flatMap(new Func1<Void, Observable<T>>() {
                    @Override
                    public Observable<T> call(Void aVoid) {
                        if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "0c84dacdf46db1711eb0e336f52263d0", 4611686018427387904L)) {
                            return (Observable<T>) PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "0c84dacdf46db1711eb0e336f52263d0");
                        }
                        return resumeFunc.call();
                    }
                });
            }
        }
        // For example, a ServerException with code 1017, or any non-server error, is re-emitted as
        // is to the subscriber.
        return Observable.error(throwable);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "c902f72c5c43d09d8c6250fc3db05f73", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "c902f72c5c43d09d8c6250fc3db05f73");
            return;
        }
        // The dismiss happens in doOnNext before the click reaches publishSubject, so the dialog
        // closes before the retry is subscribed.
        RxView.clicks(getRightBtn()).share().doOnNext(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                dismissAllowingStateLoss();
            }
        }).subscribe(publishSubject);
        // Cancel only dismisses the dialog and sends nothing into publishSubject, so the
        // observable from errorResume emits no value.
        RxView.clicks(getLeftBtn()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "6ccc70d55560ba4c7c2793aee4e3694e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "6ccc70d55560ba4c7c2793aee4e3694e");
                    return;
                }
                dismissAllowingStateLoss();
            }
        });
    }
}

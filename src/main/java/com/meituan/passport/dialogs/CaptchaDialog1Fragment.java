/*
 * Shows a captcha image in an AlertDialog, reports the text the user types, and retries a failed
 * request with that text. handleCaptchaError is the entry point: for an ApiException with one of
 * four codes it adds a new dialog, waits for the first value of resultSubject, and passes
 * non-empty text to the caller's request function. It sends that request's errors back through
 * itself, so each further matching failure opens another dialog. Inside the dialog, a uuid from
 * the UuidProvider is turned into an image by CaptchaApi, and Rx streams drive the image, the
 * progress view and the input field from the same triggers. The confirm button is wired only once
 * the dialog is shown, and a cancel emits an empty string so the waiting caller completes without
 * retrying.
 */
package com.meituan.passport.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.passport.ObservableFactory;
import com.meituan.passport.R;
import com.meituan.passport.RxDialogFragment;
import com.meituan.passport.api.CaptchaApi;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.plugins.UuidProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.trello.rxlifecycle.FragmentEvent;

import rx.Notification;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class CaptchaDialog1Fragment extends RxDialogFragment {
    /**
     * Read by every PatchProxy.isSupport check in this class; when a check passes, the method uses
     * PatchProxy.accessDispatch in place of its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bundle key under which handleCaptchaError stores a string resource id for the message, and
     * from which onCreateDialog reads it.
     */
    private static String messageKey = "message";
    /**
     * Carries the dialog's outcome: the typed text on confirm, or an empty string on cancel. As a
     * PublishSubject, it delivers only values emitted after a subscriber attaches.
     */
    private rx.subjects.PublishSubject<String> resultSubject;

    public CaptchaDialog1Fragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "19cc660b1f10a1dabfc73f854e06d210", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "19cc660b1f10a1dabfc73f854e06d210");
            return;
        }
        // Created in the constructor so that handleCaptchaError can take the result observable
        // right after adding the fragment, ahead of onCreateDialog.
        resultSubject = rx.subjects.PublishSubject.create();
    }

    private Observable<String> getResultObservable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "09065dc7a7e83a1393c51fa1a1268208", 4611686018427387904L)) {
            return (Observable<String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "09065dc7a7e83a1393c51fa1a1268208");
        }
        // take(1) ends the caller's stream after the first outcome, so a later emission such as a
        // second confirm never reaches that subscriber.
        return resultSubject.take(1);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7810e0c9b931a22d5b23bdc9de5492d3", 4611686018427387904L)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7810e0c9b931a22d5b23bdc9de5492d3");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.passport_entry_image_content);
        // With no arguments set, no message line is shown. handleCaptchaError always sets them.
        if (getArguments() != null) {
            builder.setMessage(getArguments().getInt(messageKey));
        }
        // Both dependencies are looked up once per dialog creation and reused by every captcha
        // load.
        final UuidProvider api = PassportPlugins.getInstance().getUuidProvider();
        final CaptchaApi captchaApi = PassportPlugins.getInstance().getApiProvider().create(CaptchaApi.class);
        View content = getActivity().getLayoutInflater().inflate(R.layout.passport_dialog_captcha, null);
        // Converts 24dp to pixels; at a display density of 2.0 this gives 48px of horizontal
        // padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, getResources().getDisplayMetrics());
        content.setPadding(padding, 0, padding, 0);
        // The listeners are null here because the confirm handling is attached later, in
        // bindConfirmButton.
        builder.setView(content).setPositiveButton(R.string.confirm, null).setNegativeButton(R.string.cancel, null);
        final ImageView image = (ImageView) content.findViewById(R.id.captcha_image);
        final View progress = content.findViewById(R.id.captcha_loading_progress);
        final EditText captcha = (EditText) content.findViewById(R.id.captcha);
        // Receives the materialized Notification of each load; it feeds the image display and the
        // loading state below.
        rx.subjects.PublishSubject refresh = rx.subjects.PublishSubject.create();
        // image clicks and the load results fed back into refresh trigger a new captcha load
        Observable captchaWithErrorDelegated = ObservableFactory.merge(RxView.clicks(image).share(), refresh).cast(Object.class).startWith(new Object());
        // The image click stream is shared because RxView.clicks installs a single click listener,
        // while captchaWithErrorDelegated is subscribed several times below. startWith emits once
        // on subscription, so the first load starts without a click. switchMap drops a load still
        // in flight when a new trigger arrives, so only the newest load's result reaches refresh.
        captchaWithErrorDelegated.switchMap(new Func1<Object, Observable>() {
            @Override
            public Observable call(Object ignore) {
                return fetchCaptcha(api, captchaApi, ignore);
            }
        }).compose(lifecycleTransformer()).subscribe(refresh);
        // Only successful loads replace the bitmap; error and completion notifications leave the
        // previous image in place.
        refresh.filter(new Func1<Notification, Boolean>() {
            @Override
            public Boolean call(Notification notification) {
                return notification.isOnNext();
            }
        }).map(new Func1<Notification, Object>() {
            @Override
            public Object call(Notification notification) {
                return notification.getValue();
            }
        }).compose(lifecycleTransformer()).subscribe(new Action1<Bitmap>() {
            @Override
            public void call(Bitmap bitmap) {
                image.setImageBitmap(bitmap);
            }
        });
        // true while a captcha is loading, false once it has arrived or failed
        Observable captchaChecked = captchaWithErrorDelegated.map(new Func1<Object, Boolean>() {
            @Override
            public Boolean call(Object ignore) {
                return isAlwaysTrue(ignore);
            }
        }).mergeWith(refresh.filter(new Func1<Notification, Boolean>() {
            @Override
            public Boolean call(Notification notification) {
                // isValidNotification keeps onNext and onError, so a successful load, which sends
                // onNext followed by onCompleted, maps to a single false.
                return isValidNotification(notification);
            }
        }).map(new Func1<Notification, Boolean>() {
            @Override
            public Boolean call(Notification notification) {
                return alwaysFalse(notification);
            }
        }));
        // Each new trigger clears the typed answer, because that answer belongs to the image being
        // replaced.
        captchaWithErrorDelegated.compose(lifecycleTransformer()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object ignore) {
                clearText(captcha, ignore);
            }
        });
        // The progress view is shown while a load runs. INVISIBLE, rather than GONE, keeps its
        // layout space so the dialog does not resize.
        captchaChecked.map(new Func1<Boolean, Integer>() {
            @Override
            public Integer call(Boolean notEmpty) {
                return toInvisibleIfFalse(notEmpty);
            }
        }).compose(lifecycleTransformer()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer visibility) {
                progress.setVisibility(visibility);
            }
        });
        // The image gets the opposite visibility from the progress view, because both come from
        // the same boolean, so exactly one of the two is visible at a time.
        captchaChecked.map(new Func1<Boolean, Integer>() {
            @Override
            public Integer call(Boolean notEmpty) {
                return toInvisibleIfTrue(notEmpty);
            }
        }).compose(lifecycleTransformer()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer visibility) {
                image.setVisibility(visibility);
            }
        });
        final AlertDialog dialog = builder.create();
        // The confirm button is bound in onShow because AlertDialog creates its buttons only when
        // the dialog is shown, and getButton returns null before that.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                bindConfirmButton(dialog, captcha, dialogInterface);
            }
        });
        // Dismisses the dialog on a confirmed non-empty answer. The empty string from onCancel is
        // filtered out because a cancelled dialog is already closing.
        resultSubject.filter(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String captcha) {
                return isNotEmptyString(captcha);
            }
        }).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                closeDialog(s);
            }
        });
        return dialog;
    }

    /**
     * Asks the UuidProvider for a uuid, then loads the image for that uuid from the first
     * CaptchaApi endpoint. materialize turns onNext, onError and onCompleted into ordinary
     * Notification values, so a failed load arrives as data and does not terminate refresh or the
     * streams built on it.
     */
    private static Observable fetchCaptcha
			(final UuidProvider api, final CaptchaApi captcha, Object ignore) {
        if (PatchProxy.isSupport(new Object[]{api, captcha, ignore}, null, changeQuickRedirect, true, "6fda227303ea34c15693ac6c2e2fecda", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{api, captcha, ignore}, null, changeQuickRedirect, true, "6fda227303ea34c15693ac6c2e2fecda");
        }
        Observable<String> uuids = api.getUuid();
        return uuids.flatMap(new Func1<String, Observable<Bitmap>>() {
            @Override
            public Observable<Bitmap> call(String s) {
                return captcha.captcha(s);
            }
        }).materialize();
    }

    /**
     * Emits true to mark the start of a load; the trigger value is not inspected.
     */
    private static Boolean isAlwaysTrue
			(Object ignored) {
        if (PatchProxy.isSupport(new Object[]{ignored}, null, changeQuickRedirect, true, "5b9e072f845f68ec24991870866c781f", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ignored}, null, changeQuickRedirect, true, "5b9e072f845f68ec24991870866c781f");
        }
        return true;
    }

    /**
     * Emits false to mark the end of a load, whatever the notification carried.
     */
    private static Boolean alwaysFalse
			(Notification ignored) {
        if (PatchProxy.isSupport(new Object[]{ignored}, null, changeQuickRedirect, true, "d46cc51649cae13d42ebd0476d513e97", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ignored}, null, changeQuickRedirect, true, "d46cc51649cae13d42ebd0476d513e97");
        }
        return false;
    }

    /**
     * Returns false for onCompleted, so a completion alone never changes the loading state.
     */
    private static Boolean isValidNotification
			(Notification notification) {
        if (PatchProxy.isSupport(new Object[]{notification}, null, changeQuickRedirect, true, "6b8a48984b45f587fadb80540a582af6", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{notification}, null, changeQuickRedirect, true, "6b8a48984b45f587fadb80540a582af6");
        }
        return notification.isOnNext() || notification.isOnError();
    }

    private static void clearText(EditText captcha, Object ignore) {
        if (PatchProxy.isSupport(new Object[]{captcha, ignore}, null, changeQuickRedirect, true, "d7708e41abef577acbd7bb414d88bcaa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{captcha, ignore}, null, changeQuickRedirect, true, "d7708e41abef577acbd7bb414d88bcaa");
            return;
        }
        captcha.setText("");
    }

    /**
     * Maps true to VISIBLE and false to INVISIBLE; used for the progress view.
     */
    private static Integer toInvisibleIfFalse
			(Boolean notEmpty) {
        if (PatchProxy.isSupport(new Object[]{notEmpty}, null, changeQuickRedirect, true, "6d9f060e8663bdf91817896923862052", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{notEmpty}, null, changeQuickRedirect, true, "6d9f060e8663bdf91817896923862052");
        }
        return notEmpty ? View.VISIBLE : View.INVISIBLE;
    }

    /**
     * The inverse of toInvisibleIfFalse, mapping true to INVISIBLE and false to VISIBLE; used for
     * the image.
     */
    private static Integer toInvisibleIfTrue
			(Boolean notEmpty) {
        if (PatchProxy.isSupport(new Object[]{notEmpty}, null, changeQuickRedirect, true, "6ac8daa7e982d96fcd1636ad530beb30", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{notEmpty}, null, changeQuickRedirect, true, "6ac8daa7e982d96fcd1636ad530beb30");
        }
        return notEmpty ? View.INVISIBLE : View.VISIBLE;
    }

    /**
     * Runs from onShow. getButton(-1) is the positive button (DialogInterface.BUTTON_POSITIVE).
     * RxView.clicks replaces that button's own click listener, so a confirm click no longer
     * dismisses the dialog by itself: the dialog stays open after an empty answer and closes only
     * through the resultSubject subscription in onCreateDialog.
     */
    private void bindConfirmButton(final AlertDialog dialog, final EditText captcha, DialogInterface d) {
        if (PatchProxy.isSupport(new Object[]{dialog, captcha, d}, this, changeQuickRedirect, false, "e8d5dd2b1b475f620b7638e7fcba9706", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog, captcha, d}, this, changeQuickRedirect, false, "e8d5dd2b1b475f620b7638e7fcba9706");
            return;
        }
        // share lets the two subscriptions below use one click listener, and bindUntilEvent ends
        // the stream when the fragment's view is destroyed.
        Observable clicks = RxView.clicks(dialog.getButton(-1)).share().compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW));
        // A click with empty input shows a toast and emits nothing to resultSubject.
        clicks.filter(new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void ignored) {
                return isTextEmpty(captcha, ignored);
            }
        }).subscribe(new Action1<Void>() {
            @Override
            public void call(Void ignored) {
                showCaptchaNullToast(ignored);
            }
        });
        // Non-empty input is emitted into resultSubject. Because the subject is subscribed
        // directly, it also receives completion: when the click stream ends at DESTROY_VIEW, the
        // subject completes, and a caller still waiting gets no value.
        clicks.map(new Func1<Void, String>() {
            @Override
            public String call(Void ignored) {
                return readText(captcha, ignored);
            }
        }).filter(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return hasText(s);
            }
        }).subscribe(resultSubject);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "60452ef3285bc8fdb00a23b0a8a82dfb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "60452ef3285bc8fdb00a23b0a8a82dfb");
            return;
        }
        // On cancel, an empty string is emitted. take(1) hands it to the waiting caller,
        // verifyCaptcha turns it into an empty stream, and the caller completes without a retry.
        super.onCancel(dialog);
        resultSubject.onNext("");
    }

    /**
     * Any error that is not an ApiException with code 101039, 101040, 101091 or 101092 is passed
     * on unchanged through Observable.error. For those four codes, the dialog is added as soon as
     * this method is called, not when the returned stream is subscribed. That stream then emits
     * whatever the retried request emits.
     */
    public static <T> Observable<T> handleCaptchaError
			(Throwable err, final FragmentActivity activity, final Func1<String, Observable<T>> api) {
        if (PatchProxy.isSupport(new Object[]{err, activity, api}, null, changeQuickRedirect, true, "964c00e9db75fa71b5b35135cdf3fc21", 4611686018427387904L)) {
            return (Observable<T>) PatchProxy.accessDispatch(new Object[]{err, activity, api}, null, changeQuickRedirect, true, "964c00e9db75fa71b5b35135cdf3fc21");
        }
        if (err instanceof ApiException) {
            ApiException e = (ApiException) err;
            if (101039 == e.code || 101040 == e.code || 101091 == e.code || 101092 == e.code) {
                CaptchaDialog1Fragment dialog = new CaptchaDialog1Fragment();
                int messageId = R.string.passport_safety_verify_click_change_image;
                // 101040 and 101092 select the captcha-error message, while 101039 and 101091 keep
                // the change-image prompt; e.g. code 101092 stores passport_captcha_error under
                // messageKey.
                if (e.code == 101040 || e.code == 101092) {
                    messageId = R.string.passport_captcha_error;
                }
                Bundle arguments = new Bundle();
                arguments.putInt(messageKey, messageId);
                dialog.setArguments(arguments);
                // commitAllowingStateLoss does not throw if the activity has already saved its
                // state. The fragment is added without a container under the tag "captcha", so
                // only its dialog appears.
                activity.getSupportFragmentManager().beginTransaction().add(dialog, "captcha").commitAllowingStateLoss();
                return dialog.getResultObservable().flatMap(new Func1<String, Observable<T>>() {
                    @Override
                    public Observable<T> call(String captcha) {
                        return verifyCaptcha(api, activity, captcha);
                    }
                });
            }
        }
        return Observable.error(err);
    }

    /**
     * An empty answer, as sent on cancel, ends with no value and no error. Otherwise api re-sends
     * the request with the typed text, and a failure goes through handleCaptchaError again. For
     * example, a retry failing with 101040 opens a new dialog with the captcha-error message and
     * continues the chain with its answer, while any error without a matching code reaches the
     * caller.
     */
    private static Observable verifyCaptcha
			(final Func1 api, final FragmentActivity activity, final String captcha) {
        if (PatchProxy.isSupport(new Object[]{api, activity, captcha}, null, changeQuickRedirect, true, "943187d7619918c52fe95bd81a30cd51", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{api, activity, captcha}, null, changeQuickRedirect, true, "943187d7619918c52fe95bd81a30cd51");
        }
        if (TextUtils.isEmpty(captcha)) {
            return Observable.empty();
        }
        return ((Observable) api.call(captcha)).onErrorResumeNext(new Func1<Throwable, Observable>() {
            @Override
            public Observable call(Throwable err) {
                return delegateCaptchaError(activity, api, err);
            }
        });
    }

    /**
     * Routes a retry's error back into handleCaptchaError with the same activity and request
     * function, which closes the retry loop.
     */
    private static Observable delegateCaptchaError
			(FragmentActivity activity, Func1 captcha, Throwable err) {
        if (PatchProxy.isSupport(new Object[]{activity, captcha, err}, null, changeQuickRedirect, true, "fd44373469a0c51a8cf6831883976f38", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{activity, captcha, err}, null, changeQuickRedirect, true, "fd44373469a0c51a8cf6831883976f38");
        }
        return handleCaptchaError(err, activity, captcha);
    }

    private static String readText
			(EditText captcha, Void ignore) {
        if (PatchProxy.isSupport(new Object[]{captcha, ignore}, null, changeQuickRedirect, true, "df0680fb534e656781f1ca55a02a543e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{captcha, ignore}, null, changeQuickRedirect, true, "df0680fb534e656781f1ca55a02a543e");
        }
        return captcha.getText().toString();
    }

    /**
     * Mirrors isTextEmpty, so each confirm click takes exactly one of the two paths, the toast or
     * the result.
     */
    private static Boolean hasText
			(String captcha) {
        if (PatchProxy.isSupport(new Object[]{captcha}, null, changeQuickRedirect, true, "a558eee6585de036b369603f3cd99966", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{captcha}, null, changeQuickRedirect, true, "a558eee6585de036b369603f3cd99966");
        }
        return !TextUtils.isEmpty(captcha);
    }

    /**
     * Reached only with a non-empty answer; dismissing removes both the dialog and its fragment.
     */
    private void closeDialog
			(String captcha) {
        if (PatchProxy.isSupport(new Object[]{captcha}, this, changeQuickRedirect, false, "038a1303664a9588e2fe2a3799f3a305", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{captcha}, this, changeQuickRedirect, false, "038a1303664a9588e2fe2a3799f3a305");
            return;
        }
        dismiss();
    }

    private static Boolean isTextEmpty
			(EditText captcha, Void ignore) {
        if (PatchProxy.isSupport(new Object[]{captcha, ignore}, null, changeQuickRedirect, true, "d8d3556a750a7014e8f5d50ead109e6c", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{captcha, ignore}, null, changeQuickRedirect, true, "d8d3556a750a7014e8f5d50ead109e6c");
        }
        // TextUtils.isEmpty treats a null or zero-length text the same.
        return TextUtils.isEmpty(captcha.getText());
    }

    private static Boolean isNotEmptyString
			(String captcha) {
        if (PatchProxy.isSupport(new Object[]{captcha}, null, changeQuickRedirect, true, "9be32a0de88dafdaf1e26390511a5e02", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{captcha}, null, changeQuickRedirect, true, "9be32a0de88dafdaf1e26390511a5e02");
        }
        return !TextUtils.isEmpty(captcha);
    }

    /**
     * Shown for a confirm click with empty input; the dialog stays open so the user can type an
     * answer.
     */
    private void showCaptchaNullToast
			(Void ignore) {
        if (PatchProxy.isSupport(new Object[]{ignore}, this, changeQuickRedirect, false, "fceee210a3646c356f252a421ab87718", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ignore}, this, changeQuickRedirect, false, "fceee210a3646c356f252a421ab87718");
            return;
        }
        Toast.makeText(getActivity(), R.string.captcha_is_null, Toast.LENGTH_SHORT).show();
    }

}

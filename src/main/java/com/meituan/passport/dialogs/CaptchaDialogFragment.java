/*
 * Shows a dialog that loads a captcha image, takes the typed answer and hands it to a caller that
 * retries a failed request with it. handleCaptchaError is the entry point. For an ApiException
 * with either of two codes, it adds this fragment and returns a stream that waits on
 * captchaSubject, the only state shared between the dialog and that caller. Inside the dialog,
 * clicks on the image or its change control start a key-then-image request, and its materialized
 * results drive the image, a progress view and clearing of the input. Confirming with text pushes
 * that text into captchaSubject; cancelling pushes an empty string that ends the retry with no
 * items.
 */
package com.meituan.passport.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.meituan.passport.R;
import com.meituan.passport.RxDialogFragment;
import com.meituan.passport.api.CaptchaApi;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.ObservableFactory;
import com.meituan.passport.plugins.CaptchaKeyPlugin;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.trello.rxlifecycle.FragmentEvent;

import rx.Notification;

/**
 * Subscriptions made with bindToLifecycle and bindUntilEvent end with this fragment's lifecycle
 * events.
 */
public class CaptchaDialogFragment extends RxDialogFragment {

    /**
     * Every method asks PatchProxy.isSupport with this field first; when it reports support, the
     * accessDispatch result replaces the method body.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Carries the confirmed answer, or an empty string on cancel; both the dialog itself and the
     * stream returned by handleCaptchaError subscribe to it.
     */
    private rx.subjects.PublishSubject<String> captchaSubject;

    public CaptchaDialogFragment() {
        if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5846ca06634dc97404dc26e30bfad0dd", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5846ca06634dc97404dc26e30bfad0dd");
        }else {
            // Created here rather than in onCreateDialog because handleCaptchaError calls
            // getCaptchaStream before the asynchronously committed fragment has built its dialog.
            captchaSubject = rx.subjects.PublishSubject.create();
        }
    }

    private rx.Observable<String> getCaptchaStream() {
        if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7535c6abac5ce5a66920064c4c91999f", 4611686018427387904L)){
            return (rx.Observable<String>) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7535c6abac5ce5a66920064c4c91999f");
        }else {
            // take(1) completes after the first emission, so one dialog answers at most one retry.
            return captchaSubject.take(1);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if(PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, "b7cca068bc3b00388022a6a872fd85a0", 4611686018427387904L)){
            return (Dialog) PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, "b7cca068bc3b00388022a6a872fd85a0");
        }else {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.tip);
            // The "message" argument is set by handleCaptchaError from the exception; without
            // arguments the dialog shows only the title.
            if (getArguments() != null) {
                builder.setMessage(getArguments().getString("message"));
            }
            // The plugin supplies a key and the api fetches the image for that key; both are read
            // once per dialog from PassportPlugins.
            final CaptchaKeyPlugin plugin = PassportPlugins.getInstance().getCaptchaKeyPlugin();
            final CaptchaApi api = PassportPlugins.getInstance().getApiFactory().create(CaptchaApi.class);
            final View view = getActivity().getLayoutInflater().inflate(R.layout.captcha_zone, null);
            // Sixteen dp converted to pixels for the padding; at a density of 2.0 this gives 32 px
            // on each side.
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    getResources().getDisplayMetrics());
            view.setPadding(px, px, px, px);
            // No listener is passed here; the positive button's clicks are wired in
            // setupConfirmButton once the dialog is shown.
            builder.setView(view).setPositiveButton(R.string.confirm, null);
            final ImageView captchaImage = (ImageView) view.findViewById(R.id.captcha_image);
            final View progress = view.findViewById(R.id.captcha_loading_progress);
            final EditText editText = (EditText) view.findViewById(R.id.captcha);
            // Receives each request's Notification values; because errors arrive as ordinary
            // values, a failed request does not terminate this subject and later refreshes still
            // reach its subscribers.
            final rx.subjects.PublishSubject refreshSubject = rx.subjects.PublishSubject.create();
            // The two click streams are merged and combined with refreshSubject, and startWith
            // adds one emission so the first captcha loads as soon as the dialog is built.
            // captchaSource is subscribed several times below and a view holds one click listener,
            // so share() keeps all those subscribers on a single listener per view.
            final rx.Observable captchaSource = ObservableFactory.combine(
                    rx.Observable.merge(com.jakewharton.rxbinding.view.RxView.clicks(view.findViewById(R.id.change_captcha)).share(),
                            com.jakewharton.rxbinding.view.RxView.clicks(captchaImage).share()), refreshSubject)
                    .cast(Object.class).startWith(new Object());
            // switchMap drops a request still in flight when a new trigger arrives, so only the
            // newest image is delivered into refreshSubject.
            captchaSource.switchMap(o -> buildCaptchaSource(plugin, api, o))
                    .compose(bindToLifecycle()).subscribe((rx.Observer) refreshSubject);
            // Only onNext notifications carry a bitmap; error and completion notifications are
            // skipped here.
            refreshSubject.filter(notification -> ((Notification) notification).hasValue())
                    .map(notification -> ((Notification) notification).getValue())
                    .compose(bindToLifecycle())
                    .subscribe(bitmap -> captchaImage.setImageBitmap((Bitmap) bitmap));
            // emits true when a captcha request starts and false once it has a result or failed
            final rx.Observable loadingSource = captchaSource.map(o -> alwaysTrue(o))
                    .mergeWith(refreshSubject.filter(notification -> isValueOrError((Notification) notification))
                            .map(notification -> alwaysFalse((Notification) notification)));
            // Every new request empties the answer field, since any typed text belonged to the
            // previous image.
            captchaSource.compose(bindToLifecycle()).subscribe(o -> clearTextField(editText, o));
            // Progress follows the loading flag directly; for example a click gives true, so
            // progress is VISIBLE, and the later bitmap gives false, so it turns INVISIBLE.
            loadingSource.map(loading -> toInvertedVisibility((Boolean) loading)).compose(bindToLifecycle())
                    .subscribe(visibility -> progress.setVisibility((Integer) visibility));
            // The image is the reverse of the progress view: INVISIBLE while loading, VISIBLE once
            // an image or an error has arrived.
            loadingSource.map(loading -> toVisibility((Boolean) loading)).compose(bindToLifecycle())
                    .subscribe(visibility -> captchaImage.setVisibility((Integer) visibility));
            android.support.v7.app.AlertDialog alertDialog = builder.create();
            // The positive button can only be fetched from a shown AlertDialog, so its wiring
            // waits for the show listener.
            alertDialog.setOnShowListener(dialog -> setupConfirmButton(alertDialog, editText, dialog));
            // Empty strings from onCancel are filtered out, so only a confirmed answer dismisses
            // here; a cancel already closes the dialog.
            captchaSubject.filter(captcha -> hasText(captcha)).subscribe(captcha -> dismissDialog(captcha));
            return alertDialog;
        }
    }

    /**
     * Requests the image for each key with flatMap, then materialize turns values, an error and
     * the completion into Notification values, so the outer stream completes normally even when a
     * request fails. The trigger argument is not read.
     */
    private static rx.Observable buildCaptchaSource(CaptchaKeyPlugin plugin, CaptchaApi api, Object ignore) {
        if(PatchProxy.isSupport(new Object[]{plugin, api, ignore}, null, patchRedirect, true, "5411d32ff234493eca2c8126b2263924", 4611686018427387904L)){
            return (rx.Observable) PatchProxy.accessDispatch(new Object[]{plugin, api, ignore}, null, patchRedirect, true, "5411d32ff234493eca2c8126b2263924");
        }else {
            rx.Observable<String> keySource = plugin.getKey();
            return keySource.flatMap(api::getCaptcha).materialize();
        }
    }

    /**
     * Maps any trigger to true, marking the start of a request.
     */
    private static Boolean alwaysTrue(Object ignore) {
        if(PatchProxy.isSupport(new Object[]{ignore}, null, patchRedirect, true, "8b4c058f09762708c4bf54c3530b6071", 4611686018427387904L)){
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ignore}, null, patchRedirect, true, "8b4c058f09762708c4bf54c3530b6071");
        }else {
            return true;
        }
    }

    /**
     * Maps a finished request's notification to false for the loading flag.
     */
    private static Boolean alwaysFalse(rx.Notification notification) {
        if(PatchProxy.isSupport(new Object[]{notification}, null, patchRedirect, true, "3defc318917afcfdefdd9cb0eecbc495", 4611686018427387904L)){
            return (Boolean) PatchProxy.accessDispatch(new Object[]{notification}, null, patchRedirect, true, "3defc318917afcfdefdd9cb0eecbc495");
        }else {
            return false;
        }
    }

    /**
     * Completion is excluded, so after an image the loading flag turns false once, on the image
     * rather than again on the completion that follows it.
     */
    private static Boolean isValueOrError(rx.Notification notification) {
        if(PatchProxy.isSupport(new Object[]{notification}, null, patchRedirect, true, "54cbe4db5c959baa9995b764e36234e6", 4611686018427387904L)){
            return (Boolean) PatchProxy.accessDispatch(new Object[]{notification}, null, patchRedirect, true, "54cbe4db5c959baa9995b764e36234e6");
        }else {
            return notification.isOnNext() || notification.isOnError();
        }
    }

    private static void clearTextField(EditText editText, Object ignore) {
        if(PatchProxy.isSupport(new Object[]{editText, ignore}, null, patchRedirect, true, "e925868146cdbac7af78b124f21f5fc4", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{editText, ignore}, null, patchRedirect, true, "e925868146cdbac7af78b124f21f5fc4");
        }else {
            editText.setText("");
        }
    }

    /**
     * Used for the progress view: true gives VISIBLE, false gives INVISIBLE, which keeps its
     * layout space unlike GONE.
     */
    private static Integer toInvertedVisibility(Boolean b) {
        if(PatchProxy.isSupport(new Object[]{b}, null, patchRedirect, true, "a8afa3bf8fb1f5df8b156166034c14e2", 4611686018427387904L)){
            return (Integer) PatchProxy.accessDispatch(new Object[]{b}, null, patchRedirect, true, "a8afa3bf8fb1f5df8b156166034c14e2");
        }else {
            return b ? View.VISIBLE : View.INVISIBLE;
        }
    }

    /**
     * Used for the image: true (loading) gives INVISIBLE, false gives VISIBLE.
     */
    private static Integer toVisibility(Boolean b) {
        if(PatchProxy.isSupport(new Object[]{b}, null, patchRedirect, true, "8dc05cd5bf22d5d144951dd5a7cdcf6a", 4611686018427387904L)){
            return (Integer) PatchProxy.accessDispatch(new Object[]{b}, null, patchRedirect, true, "8dc05cd5bf22d5d144951dd5a7cdcf6a");
        }else {
            return b ? View.INVISIBLE : View.VISIBLE;
        }
    }

    /**
     * RxView.clicks installs its own click listener on the button, so a click no longer dismisses
     * the dialog by itself; share() lets both subscriptions below use that one listener. Both end
     * at DESTROY_VIEW.
     */
    private void setupConfirmButton(android.support.v7.app.AlertDialog alertDialog, final EditText editText, DialogInterface ignore) {
        if(PatchProxy.isSupport(new Object[]{alertDialog, editText, ignore}, this, patchRedirect, false, "c52e5d2b1f36d3dd0b92bbe3c8194770", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{alertDialog, editText, ignore}, this, patchRedirect, false, "c52e5d2b1f36d3dd0b92bbe3c8194770");
        }else {
            final rx.Observable<Void> observable = com.jakewharton.rxbinding.view.RxView.clicks(alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)).share()
                    .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW));
            // An empty field shows a toast and leaves the dialog open for another try.
            observable.filter(v -> checkTextEmpty(editText, v)).subscribe(v -> showCaptchaNullToast(v));
            // Non-empty text goes into captchaSubject, which both dismisses the dialog and
            // releases the waiting retry.
            observable.map(v -> readTextValue(editText, v)).filter(captcha -> isNotEmpty(captcha)).subscribe((rx.Observer) captchaSubject);
        }
    }

    private static Boolean checkTextEmpty(EditText anEditText, Void ignored) {
        if(PatchProxy.isSupport(new Object[]{anEditText, ignored}, null, patchRedirect, true, "7ee1866c665fecbae8b6a9759ae6fa07", 4611686018427387904L)){
            return (Boolean) PatchProxy.accessDispatch(new Object[]{anEditText, ignored}, null, patchRedirect, true, "7ee1866c665fecbae8b6a9759ae6fa07");
        }else {
            // TextUtils.isEmpty treats null and zero length alike.
            return TextUtils.isEmpty(anEditText.getText());
        }
    }

    private void showCaptchaNullToast(Void ignore) {
        if(PatchProxy.isSupport(new Object[]{ignore}, this, patchRedirect, false, "dd8472bac800ea2d79f655ed3a86f48c", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{ignore}, this, patchRedirect, false, "dd8472bac800ea2d79f655ed3a86f48c");
        }else {
            Toast.makeText(getActivity(), R.string.captcha_is_null, Toast.LENGTH_SHORT).show();
        }
    }

    private static String readTextValue(EditText anEditText, Void ignored) {
        if(PatchProxy.isSupport(new Object[]{anEditText, ignored}, null, patchRedirect, true, "24ce75dce7fc930b961b08107cad90ad", 4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[]{anEditText, ignored}, null, patchRedirect, true, "24ce75dce7fc930b961b08107cad90ad");
        }else {
            return anEditText.getText().toString();
        }
    }

    private static Boolean isNotEmpty(String value) {
        if(PatchProxy.isSupport(new Object[]{value}, null, patchRedirect, true, "123227472710e83e9cea5039af3aa4cb", 4611686018427387904L)){
            return (Boolean) PatchProxy.accessDispatch(new Object[]{value}, null, patchRedirect, true, "123227472710e83e9cea5039af3aa4cb");
        }else {
            return !TextUtils.isEmpty(value);
        }
    }

    /**
     * The answer itself is not read; any non-empty emission closes the dialog.
     */
    private void dismissDialog(String ignored) {
        if(PatchProxy.isSupport(new Object[]{ignored}, this, patchRedirect, false, "892b77f100b23c4777e34a028fa2cb24", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{ignored}, this, patchRedirect, false, "892b77f100b23c4777e34a028fa2cb24");
        }else {
            this.dismiss();
        }
    }

    private static Boolean hasText(String captcha) {
        if(PatchProxy.isSupport(new Object[]{captcha}, null, patchRedirect, true, "a224fe10b2ce02019c45f32d931d54b8", 4611686018427387904L)){
            return (Boolean) PatchProxy.accessDispatch(new Object[]{captcha}, null, patchRedirect, true, "a224fe10b2ce02019c45f32d931d54b8");
        }else {
            return !TextUtils.isEmpty(captcha);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if(PatchProxy.isSupport(new Object[]{dialog}, this, patchRedirect, false, "07418ce1e3f67dabf2503a7323202650", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{dialog}, this, patchRedirect, false, "07418ce1e3f67dabf2503a7323202650");
        }else {
            // The empty string tells the retry chain to stop: retryWithCaptcha turns it into an
            // empty Observable, so the caller's stream completes without items.
            super.onCancel(dialog);
            captchaSubject.onNext("");
        }
    }

    /**
     * Returns a retry stream for an ApiException whose code is 101091 or 101092, and re-emits
     * every other error unchanged through Observable.error. Example: code 101092 shows the dialog
     * with the exception message; the user confirms "ab12", the dialog closes, and subscriber is
     * called with "ab12" to rebuild the request.
     */
    public static <T> rx.Observable<T> handleCaptchaError(Throwable e, FragmentActivity activity, rx.functions.Func1<String, rx.Observable<T>> subscriber) {
        if(PatchProxy.isSupport(new Object[]{e, activity, subscriber}, null, patchRedirect, true, "300a477d81e6a85de8bca6f73dfe7b39", 4611686018427387904L)){
            return (rx.Observable<T>) PatchProxy.accessDispatch(new Object[]{e, activity, subscriber}, null, patchRedirect, true, "300a477d81e6a85de8bca6f73dfe7b39");
        }else {
            if (e instanceof ApiException) {
                ApiException ae = (ApiException) e;
                if ((101091 == ae.code) || (101092 == ae.code)) {
                    CaptchaDialogFragment fragment = new CaptchaDialogFragment();
                    Bundle args = new Bundle();
                    args.putString("message", ae.getMessage());
                    fragment.setArguments(args);
                    // Added by tag with no container, so it shows only as a dialog;
                    // commitAllowingStateLoss lets the commit go ahead even after the activity
                    // saved its state.
                    activity.getSupportFragmentManager().beginTransaction().add(fragment, "captcha")
                            .commitAllowingStateLoss();
                    return fragment.getCaptchaStream()
                            .flatMap(captcha -> retryWithCaptcha(subscriber, activity, captcha));
                }
            }
            return rx.Observable.error(e);
        }
    }

    /**
     * The String parameter ignore is the answer taken from captchaSubject and is read here; an
     * empty value means the dialog was cancelled.
     */
    private static rx.Observable retryWithCaptcha(rx.functions.Func1 subscriber, FragmentActivity activity, String ignore) {
        if(PatchProxy.isSupport(new Object[]{subscriber, activity, ignore}, null, patchRedirect, true, "16ad6ca9f20959bb7ab64d57a23c7975", 4611686018427387904L)){
            return (rx.Observable) PatchProxy.accessDispatch(new Object[]{subscriber, activity, ignore}, null, patchRedirect, true, "16ad6ca9f20959bb7ab64d57a23c7975");
        }else {
            if (TextUtils.isEmpty(ignore)) {
                return rx.Observable.empty();
            } else {
                // A failed retry goes back through handleCaptchaError, so another error with one
                // of the two codes opens a fresh dialog; this repeats until success, cancel or a
                // different error.
                return ((rx.Observable) subscriber.call(ignore))
                        .onErrorResumeNext(err -> retryOnError(activity, subscriber, (Throwable) err));
            }
        }
    }

    /**
     * Only forwards to handleCaptchaError, keeping the same activity and request factory for the
     * next round.
     */
    private static rx.Observable retryOnError(FragmentActivity activity, rx.functions.Func1 subscriber, Throwable err) {
        if(PatchProxy.isSupport(new Object[]{activity, subscriber, err}, null, patchRedirect, true, "95fbcd2b6581a705541d2b2cf9fe20d2", 4611686018427387904L)){
            return (rx.Observable) PatchProxy.accessDispatch(new Object[]{activity, subscriber, err}, null, patchRedirect, true, "95fbcd2b6581a705541d2b2cf9fe20d2");
        }else {
            return handleCaptchaError(err, activity, subscriber);
        }
    }
}

/*
 * Shows a full-screen dialog with two password fields, submits a password reset through OpenApi,
 * and reports the outcome on the public resultSubject. onViewCreated wires everything as Rx
 * streams: the two text fields are combined into pairs, and each shared button click is checked
 * against the latest pair and routed to exactly one of three branches (length tip, mismatch tip or
 * request). Valid submits are switch-mapped to a materialized request whose notifications drive
 * the progress dialog, the error tips, field clearing and the success handler. On success the
 * token is emitted and the subject completed, while onDestroy always signals an error on the same
 * subject. Every method first asks PatchProxy whether to dispatch the call elsewhere before
 * running its own body.
 */
package com.meituan.passport;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.passport.api.OpenApi;
import com.meituan.passport.dialogs.AlertDialogFragment.SimpleTipsWithKnownButton;
import com.meituan.passport.dialogs.ProgressDialogFragment;
import com.meituan.passport.dialogs.UserLockDialogFragment;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.pojo.Result;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Notification;
import rx.Observable;

public class ResetPasswordFragment extends RxDialogFragment {
    /**
     * Checked at the start of every method: when PatchProxy.isSupport reports a match for that
     * method's key, the call goes to PatchProxy.accessDispatch and its result is returned in place
     * of the body below.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Callers subscribe here for the outcome: a token followed by completion after a successful
     * reset, or a UserUnlockAbortedException from onDestroy. It is created in the constructor, so
     * it exists before the view is built.
     */
    public rx.subjects.PublishSubject<String> resultSubject;

    public ResetPasswordFragment() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "45c1e2c5cb62949e247f8983cddfc573", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "45c1e2c5cb62949e247f8983cddfc573");
            return;
        }
        this.resultSubject = rx.subjects.PublishSubject.create();
    }

    /**
     * Builds the framework dialog, then stretches its window to MATCH_PARENT (-1) in both
     * directions with centered gravity (17). Touches outside the dialog do not close it, so an
     * outside tap does not discard the typed passwords.
     */
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect, false, "2460864048cfc7541ef5e70c98c57973", 4611686018427387904L)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{bundle}, this, patchRedirect, false, "2460864048cfc7541ef5e70c98c57973");
        }
        Dialog onCreateDialog = super.onCreateDialog(bundle);
        onCreateDialog.setTitle(R.string.reset_password);
        Window window = onCreateDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = 17;
        attributes.copyFrom(onCreateDialog.getWindow().getAttributes());
        attributes.width = -1;
        attributes.height = -1;
        window.setAttributes(attributes);
        onCreateDialog.setCanceledOnTouchOutside(false);
        return onCreateDialog;
    }

    /**
     * Inflates the form and sets a minimum size of 90% of the display in each direction. For
     * example, a 1080x1920 display gives at least 972x1728 pixels, truncated by the int cast.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, patchRedirect, false, "7744f687b56bc4193b1b9976679132e5", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, patchRedirect, false, "7744f687b56bc4193b1b9976679132e5");
        }
        View inflate = layoutInflater.inflate(R.layout.fragment_reset_password, viewGroup, false);
        inflate.setMinimumHeight((int) (getResources().getDisplayMetrics().heightPixels * 0.9d));
        inflate.setMinimumWidth((int) (getResources().getDisplayMetrics().widthPixels * 0.9d));
        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, patchRedirect, false, "45d045377a9a8917e3744f656e1488e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, patchRedirect, false, "45d045377a9a8917e3744f656e1488e5");
            return;
        }
        super.onViewCreated(view, bundle);
        getActivity().setTitle(R.string.reset_password);
        // getArguments() must be non-null here. user is sent with every request, while code is
        // sent only by the risk variant of the call.
        String user = getArguments().getString("user");
        String code = getArguments().getString("code");
        TextView passwordView = (TextView) view.findViewById(R.id.password);
        TextView confirmPasswordView = (TextView) view.findViewById(R.id.confirm_password);
        Button button = (Button) view.findViewById(R.id.submit);
        // combineLatest emits only once both fields have emitted, and RxTextView.textChanges emits
        // the current text on subscribe, so a pair is available at once. The stream is not shared,
        // so each of its four subscribers below gets its own combination of the same two fields.
        Observable<Pair<CharSequence, CharSequence>> passwords = Observable.combineLatest(RxTextView.textChanges(passwordView), RxTextView.textChanges(confirmPasswordView), Pair::create);
        // the submit button is only enabled while both fields are filled with the same length
        passwords.map(ResetPasswordFragment::isLengthMatch).distinctUntilChanged().compose(lifecycleTransformer()).subscribe(button::setEnabled);
        // share() keeps a single subscription to RxView.clicks, which installs one click listener
        // on the button. The three branches below all subscribe to this shared stream, so none of
        // them replaces another's listener.
        Observable<Void> clicks = RxView.clicks(button).share();
        // Each click is paired with the latest text and tested by three filters that together
        // cover every case, so exactly one branch fires per click. For example, abc/abc fails the
        // range check and gives a length tip, abcdef/abcdeg is in range but unequal and gives a
        // mismatch tip, and abcdef/abcdef becomes a request.
        Observable<Object> lengthErrors = clicks.withLatestFrom(passwords, ResetPasswordFragment::passPair).filter(ResetPasswordFragment::isInvalidLength).cast(Object.class);
        Observable<Object> mismatchErrors = clicks.withLatestFrom(passwords, ResetPasswordFragment::passPairB).filter(ResetPasswordFragment::isValidAndDifferent).cast(Object.class);
        // Only the first field's text moves on, because the two texts are equal at this point.
        Observable<CharSequence> validPasswords = clicks.withLatestFrom(passwords, ResetPasswordFragment::passPairC).filter(ResetPasswordFragment::isValidAndMatching).map(ResetPasswordFragment::firstOf2);
        // One API instance is created per view and is used by every request from this form.
        OpenApi openApi = PassportPlugins.getInstance().getApiFactory().create(OpenApi.class);
        // switchMap drops any in-flight request when a new valid submit arrives, so only the
        // latest request's outcome reaches the handlers. share() makes the four subscribers below
        // reuse one request per submit instead of each starting its own.
        Observable<Notification<Result>> resetResults = validPasswords.switchMap(password -> createResetRequest(openApi, user, code, password)).share();
        // progress is shown on submit and hidden once the request emits a value or fails
        ProgressDialogFragment.bind(getChildFragmentManager(), validPasswords.map(ResetPasswordFragment::isAlwaysValid).mergeWith(resetResults.filter(ResetPasswordFragment::isNextOrError).map(ResetPasswordFragment::alwaysFalse)).compose(lifecycleTransformer()));
        // The cast holds because isApiError passes only error notifications whose throwable is an
        // ApiException.
        Observable<ApiException> apiErrors = resetResults.filter(ResetPasswordFragment::isApiError).map(Notification::getThrowable).cast(ApiException.class);
        Observable<Throwable> otherErrors = resetResults.filter(ResetPasswordFragment::isNextNotApiError).map(Notification::getThrowable);
        // All four tip sources merge into one subscriber, so every message is shown the same way
        // through showTips.
        Observable.merge(lengthErrors.map(this::passwordLengthTips), mismatchErrors.map(this::passwordMismatchTips), apiErrors.map(ResetPasswordFragment::apiErrorTips), otherErrors.map(this::throwableTips)).compose(lifecycleTransformer()).subscribe(this::showTips);
        // Fields are cleared for input errors and API errors only. A failure from otherErrors
        // leaves the typed passwords in place, so the same submit can be retried.
        Observable.merge(apiErrors, lengthErrors, mismatchErrors).compose(lifecycleTransformer()).subscribe(error -> clearPasswordFields(passwordView, confirmPasswordView, error));
        // Only a non-null Result reaches onResetSucceeded. A null value still hides the progress
        // through the earlier filter but triggers nothing else.
        resetResults.filter(notification -> notification.isOnNext()).map(Notification::getValue).filter(result -> result != null).compose(lifecycleTransformer()).subscribe(this::onResetSucceeded);
    }

    /**
     * Drives the button state and compares lengths only: either field empty or differing lengths
     * gives false. For example, abc/abcd gives false, while abcd/wxyz gives true.
     */
    private static Boolean isLengthMatch(Pair<CharSequence, CharSequence> pair) {
        return Boolean.valueOf(PatchProxy.isSupport(new Object[]{pair}, null, patchRedirect, true, "044eb13c9809c6294b6273f06cbb9289", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{pair}, null, patchRedirect, true, "044eb13c9809c6294b6273f06cbb9289")).booleanValue() : (TextUtils.isEmpty(pair.first) || TextUtils.isEmpty(pair.second) || pair.first.length() != pair.second.length()) ? false : true);
    }

    /**
     * True when the first text is shorter than 6 or the second is longer than 32. For example, a
     * 5-character first text gives true and shows the length tip.
     */
    private static Boolean isInvalidLength(Pair<CharSequence, CharSequence> pair) {
        return Boolean.valueOf(PatchProxy.isSupport(new Object[]{pair}, null, patchRedirect, true, "b4f59be208d1fd7933fe7e3daaafafed", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{pair}, null, patchRedirect, true, "b4f59be208d1fd7933fe7e3daaafafed")).booleanValue() : (pair.first.length() >= 6 && pair.second.length() <= 32) ? false : true);
    }

    /**
     * True when the range check passes but the texts differ. TextUtils.equals compares their
     * characters, not their identity.
     */
    private static Boolean isValidAndDifferent(Pair<CharSequence, CharSequence> pair) {
        return Boolean.valueOf(PatchProxy.isSupport(new Object[]{pair}, null, patchRedirect, true, "49d65fd1f342ceb5958986c5e4cec7c9", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{pair}, null, patchRedirect, true, "49d65fd1f342ceb5958986c5e4cec7c9")).booleanValue() : (pair.first.length() < 6 || pair.second.length() > 32 || TextUtils.equals(pair.first, pair.second)) ? false : true);
    }

    /**
     * Extracts the password to send. It is called only after isValidAndMatching, when both texts
     * are equal.
     */
    private static CharSequence firstOf2(Pair<CharSequence, CharSequence> pair) {
        return PatchProxy.isSupport(new Object[]{pair}, null, patchRedirect, true, "ddd357e33f626594d444ff75cdc775b9", 4611686018427387904L) ? (CharSequence) PatchProxy.accessDispatch(new Object[]{pair}, null, patchRedirect, true, "ddd357e33f626594d444ff75cdc775b9") : pair.first;
    }

    /**
     * The only path to a request: the range check passes and both texts are equal.
     */
    private static Boolean isValidAndMatching(Pair<CharSequence, CharSequence> pair) {
        return Boolean.valueOf(PatchProxy.isSupport(new Object[]{pair}, null, patchRedirect, true, "5744a077efb651ccc3d868afe546622d", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{pair}, null, patchRedirect, true, "5744a077efb651ccc3d868afe546622d")).booleanValue() : (pair.first.length() < 6 || pair.second.length() > 32 || !TextUtils.equals(pair.first, pair.second)) ? false : true);
    }

    /**
     * materialize() turns the request's value, error and completion into Notification items.
     * Because of this, a failed request does not terminate the outer switchMap stream, and later
     * submits still work. The two-argument lambda forwards its arguments as firstExtra and
     * secondExtra.
     */
    private Observable<Notification<Result>> createResetRequest(OpenApi openApi, String user, String code, CharSequence password) {
        return PatchProxy.isSupport(new Object[]{openApi, user, code, password}, this, patchRedirect, false, "87ddbb50ea7ca1cccc8da6ecdb2bf587", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(new Object[]{openApi, user, code, password}, this, patchRedirect, false, "87ddbb50ea7ca1cccc8da6ecdb2bf587") : ObservableFactory.create((firstExtra, secondExtra) -> resetPasswordRequest(openApi, user, password, code, firstExtra, secondExtra)).materialize();
    }

    /**
     * A resetpasswordType of 0 selects resetPassword, and Bundle.getInt also returns 0 when the
     * key is missing. Any other value selects riskResetPassword, the only call that sends code. In
     * either call the password string fills both password parameters.
     */
    private Observable resetPasswordRequest(OpenApi openApi, String user, CharSequence password, String code, String firstExtra, String secondExtra) {
        return PatchProxy.isSupport(new Object[]{openApi, user, password, code, firstExtra, secondExtra}, this, patchRedirect, false, "521d140f2bb2f8d9b14dcd5fbf3d42e6", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(new Object[]{openApi, user, password, code, firstExtra, secondExtra}, this, patchRedirect, false, "521d140f2bb2f8d9b14dcd5fbf3d42e6") : getArguments().getInt("resetpasswordType") == 0 ? openApi.resetPassword(user, password.toString(), password.toString(), firstExtra, secondExtra) : openApi.riskResetPassword(user, password.toString(), password.toString(), firstExtra, secondExtra, code);
    }

    /**
     * Maps each valid submit to true, the show signal for ProgressDialogFragment.bind.
     */
    private static Boolean isAlwaysValid(CharSequence charSequence) {
        return Boolean.valueOf(PatchProxy.isSupport(new Object[]{charSequence}, null, patchRedirect, true, "68ba68632a4cf207f7cda97db7d16686", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{charSequence}, null, patchRedirect, true, "68ba68632a4cf207f7cda97db7d16686")).booleanValue() : true);
    }

    /**
     * Maps each finished request to false, the hide signal.
     */
    private static Boolean alwaysFalse(Notification notification) {
        return Boolean.valueOf(PatchProxy.isSupport(new Object[]{notification}, null, patchRedirect, true, "d01d005f073d20864cb20a35239abee3", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{notification}, null, patchRedirect, true, "d01d005f073d20864cb20a35239abee3")).booleanValue() : false);
    }

    /**
     * Completion notifications are dropped, so a request that emits a value and then completes
     * yields one hide signal, not two.
     */
    private static Boolean isNextOrError(Notification notification) {
        return Boolean.valueOf(PatchProxy.isSupport(new Object[]{notification}, null, patchRedirect, true, "5a3c82f9ff0c1304c7e7d285b6bffe37", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{notification}, null, patchRedirect, true, "5a3c82f9ff0c1304c7e7d285b6bffe37")).booleanValue() : notification.isOnError() || notification.isOnNext());
    }

    /**
     * Works with isNextNotApiError: together they split every error notification by whether its
     * throwable is an ApiException. Value and completion notifications pass neither filter.
     */
    private static Boolean isApiError(Notification notification) {
        return Boolean.valueOf(PatchProxy.isSupport(new Object[]{notification}, null, patchRedirect, true, "460f12bbe781d86cbe6a2724bac32df9", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{notification}, null, patchRedirect, true, "460f12bbe781d86cbe6a2724bac32df9")).booleanValue() : notification.isOnError() && (notification.getThrowable() instanceof ApiException));
    }

    private static Boolean isNextNotApiError(Notification notification) {
        return Boolean.valueOf(PatchProxy.isSupport(new Object[]{notification}, null, patchRedirect, true, "5a93df90f3b0249b09af377dc5359528", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{notification}, null, patchRedirect, true, "5a93df90f3b0249b09af377dc5359528")).booleanValue() : notification.isOnError() && !(notification.getThrowable() instanceof ApiException));
    }

    /**
     * The argument is ignored; each emitted item maps to a new tip dialog, as in
     * passwordMismatchTips below.
     */
    private SimpleTipsWithKnownButton passwordLengthTips(Object obj) {
        return PatchProxy.isSupport(new Object[]{obj}, this, patchRedirect, false, "2f56bf483d3ad669cd28fad9e27f018f", 4611686018427387904L) ? (SimpleTipsWithKnownButton) PatchProxy.accessDispatch(new Object[]{obj}, this, patchRedirect, false, "2f56bf483d3ad669cd28fad9e27f018f") : SimpleTipsWithKnownButton.newInstance(getString(R.string.signup_tips_password_length_improper));
    }

    private SimpleTipsWithKnownButton passwordMismatchTips(Object obj) {
        return PatchProxy.isSupport(new Object[]{obj}, this, patchRedirect, false, "657f02193567fb2a4ccbcd70dcd908bf", 4611686018427387904L) ? (SimpleTipsWithKnownButton) PatchProxy.accessDispatch(new Object[]{obj}, this, patchRedirect, false, "657f02193567fb2a4ccbcd70dcd908bf") : SimpleTipsWithKnownButton.newInstance(getString(R.string.signup_tips_passwords_not_equal));
    }

    /**
     * Uses the exception's own message as the tip text.
     */
    private static SimpleTipsWithKnownButton apiErrorTips(ApiException apiException) {
        return PatchProxy.isSupport(new Object[]{apiException}, null, patchRedirect, true, "d3b30303da9b3910187b2ba653dd77d5", 4611686018427387904L) ? (SimpleTipsWithKnownButton) PatchProxy.accessDispatch(new Object[]{apiException}, null, patchRedirect, true, "d3b30303da9b3910187b2ba653dd77d5") : SimpleTipsWithKnownButton.newInstance(apiException.getMessage());
    }

    /**
     * ClockErrorChecker decides, for this throwable, whether to show the clock-error message or
     * the generic I/O message.
     */
    private SimpleTipsWithKnownButton throwableTips(Throwable throwable) {
        return PatchProxy.isSupport(new Object[]{throwable}, this, patchRedirect, false, "3a80e80774eba16bf28593b5e6fba626", 4611686018427387904L) ? (SimpleTipsWithKnownButton) PatchProxy.accessDispatch(new Object[]{throwable}, this, patchRedirect, false, "3a80e80774eba16bf28593b5e6fba626") : SimpleTipsWithKnownButton.newInstance(getString(ClockErrorChecker.isClockError(throwable) ? R.string.login_tips_system_clock_error : R.string.tips_io_error));
    }

    /**
     * Shows each tip on the activity's fragment manager under the tag tips, not on this fragment's
     * child manager.
     */
    private void showTips(SimpleTipsWithKnownButton simpleTipsWithKnownButton) {
        if (PatchProxy.isSupport(new Object[]{simpleTipsWithKnownButton}, this, patchRedirect, false, "6843557094ed595c1c0f1dec3e35967d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{simpleTipsWithKnownButton}, this, patchRedirect, false, "6843557094ed595c1c0f1dec3e35967d");
        } else {
            simpleTipsWithKnownButton.show(getActivity().getSupportFragmentManager(), "tips");
        }
    }

    /**
     * The third argument is the error that triggered clearing and is not read; it only fits the
     * subscriber signature. Focus returns to the first field for re-entry.
     */
    private static void clearPasswordFields(TextView passwordView, TextView confirmPasswordView, Object obj) {
        if (PatchProxy.isSupport(new Object[]{passwordView, confirmPasswordView, obj}, null, patchRedirect, true, "fbee9477bad2c2e7eec49b225a6a7082", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{passwordView, confirmPasswordView, obj}, null, patchRedirect, true, "fbee9477bad2c2e7eec49b225a6a7082");
            return;
        }
        passwordView.setText("");
        confirmPasswordView.setText("");
        passwordView.requestFocus();
    }

    /**
     * Runs in this order: close the dialog, show a short toast (duration 0 is Toast.LENGTH_SHORT),
     * emit the result's token, complete resultSubject, then pop the back stack. The subject
     * therefore completes before onDestroy sends its error.
     */
    private void onResetSucceeded(Result result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, "b506376ff0a4fda224a97c6f8ccac33f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, patchRedirect, false, "b506376ff0a4fda224a97c6f8ccac33f");
            return;
        }
        dismiss();
        Toast.makeText(getActivity(), R.string.reset_password_success, 0).show();
        this.resultSubject.onNext(result.getToken());
        this.resultSubject.onCompleted();
        getFragmentManager().popBackStack();
    }

    /**
     * Always signals UserUnlockAbortedException on resultSubject, carrying the message argument,
     * so a caller that has not received a token gets this error. After a success the subject has
     * already completed by the time this runs.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5f1300e512cab78b3c08f0fb1d314aaa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5f1300e512cab78b3c08f0fb1d314aaa");
            return;
        }
        super.onDestroy();
        this.resultSubject.onError(new UserLockDialogFragment.UserUnlockAbortedException(getArguments().getString("message")));
    }

    /**
     * Combiner for withLatestFrom in the length branch: it drops the click and keeps the latest
     * text pair.
     */
    private static Pair<CharSequence, CharSequence> passPair(Void click, Pair<CharSequence, CharSequence> pair) {
        return PatchProxy.isSupport(new Object[]{click, pair}, null, patchRedirect, true, "2e9ff628dc406624d3bb1d1bce0bed56", 4611686018427387904L) ? (Pair) PatchProxy.accessDispatch(new Object[]{click, pair}, null, patchRedirect, true, "2e9ff628dc406624d3bb1d1bce0bed56") : pair;
    }

    /**
     * Same combiner as passPair, used by the mismatch branch.
     */
    private static Pair<CharSequence, CharSequence> passPairB(Void click, Pair<CharSequence, CharSequence> pair) {
        return PatchProxy.isSupport(new Object[]{click, pair}, null, patchRedirect, true, "37a52d9bf559d41563997986f417d27b", 4611686018427387904L) ? (Pair) PatchProxy.accessDispatch(new Object[]{click, pair}, null, patchRedirect, true, "37a52d9bf559d41563997986f417d27b") : pair;
    }

    /**
     * Same combiner as passPair, used by the request branch.
     */
    private static Pair<CharSequence, CharSequence> passPairC(Void click, Pair<CharSequence, CharSequence> pair) {
        return PatchProxy.isSupport(new Object[]{click, pair}, null, patchRedirect, true, "cc39da8e45bff18b71684f1080e0b8d3", 4611686018427387904L) ? (Pair) PatchProxy.accessDispatch(new Object[]{click, pair}, null, patchRedirect, true, "cc39da8e45bff18b71684f1080e0b8d3") : pair;
    }
}

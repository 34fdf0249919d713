/*
 * Runs a three-step mobile sign-up flow. Step1 requests a code for a number with
 * accountApi.mobileSignUpCode, Step2 checks the typed code with mobileSignUpCheck, and Step3 sends
 * number, code and password to mobileSignUp, stores the returned User and finishes the activity.
 * SignupFragment hosts the steps in R.id.container through its child fragment manager, and each
 * step calls setStep from its onViewCreated to mark its position. Data moves forward only through
 * argument Bundles under the keys "mobile" and "code". Each step wires its widgets as RxJava 1
 * streams: clicks are switchMapped to materialized requests, shared, and split into busy,
 * error-tip and success streams, each composed with lifecycleTransformer().
 */
package com.meituan.passport;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxCompoundButton;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.passport.api.AccountApi;
import com.meituan.passport.dialogs.AlertDialogFragment;
import com.meituan.passport.dialogs.CaptchaDialogFragment;
import com.meituan.passport.dialogs.ProgressDialogFragment;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.plugins.PluginConfig;
import com.meituan.passport.pojo.Result;
import com.meituan.passport.pojo.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;

import rx.Notification;
import rx.Observable;

/**
 * Host for the steps. It owns the step indicator RadioGroup (R.id.step_tip) and the R.id.container
 * into which Step1, Step2 and Step3 are swapped. Every step casts getParentFragment() to this
 * class, so the steps only work nested inside it.
 */
public class SignupFragment extends Fragment {
    /**
     * Static hook passed to every PatchProxy call in this class. Step1, Step2 and Step3 each
     * declare their own field of the same name, so lookups are made per class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

/**
 * Static so all three steps can call it on their first input field. It focuses the view before
 * asking the InputMethodManager to show the keyboard, because showSoftInput acts on the view that
 * is to receive input. Flags 0 request no special show behaviour.
 */
private static void showKeyboard(final View target) {
        // When PatchProxy.isSupport reports a replacement for this method's key, accessDispatch
        // runs it with the same arguments and the body below is skipped. Each method in this file
        // opens with this guard; methods that return a value return the dispatched result cast to
        // their own type.
        if (PatchProxy.isSupport(new Object[]{target}, null, changeQuickRedirect, true, "8b689d9c77bd69f808b8d3f4864fa430", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{target}, null, changeQuickRedirect, true, "8b689d9c77bd69f808b8d3f4864fa430");
            return;
        }
        target.requestFocus();
        // The cast relies on the platform returning an InputMethodManager for
        // INPUT_METHOD_SERVICE.
        InputMethodManager imm = (InputMethodManager) target.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(target, 0);
    }


@Override
    public void onCreate(final Bundle savedInstanceState) {
    if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "4a56a547af1ca6594bbdbde2bd612f24", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "4a56a547af1ca6594bbdbde2bd612f24");
        return;
    }
        super.onCreate(savedInstanceState);
        // Retaining keeps this instance across configuration changes instead of recreating it. The
        // view is still rebuilt, so onViewCreated runs again and must not add a second step.
        setRetainInstance(true);
    }

/**
 * Takes a 1-based step number. setStep(1) checks R.id.step1 and setStep(3) checks R.id.step3,
 * because index step - 1 is read from a three-element array. A value of 0 or 4 throws
 * ArrayIndexOutOfBoundsException. getView() must already exist, which is the case when a child
 * step calls this from its own onViewCreated.
 */
public void setStep(final int step) {
        if (PatchProxy.isSupport(new Object[]{step}, this, changeQuickRedirect, false, "05468e22c5f5b050774453534da0af13", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{step}, this, changeQuickRedirect, false, "05468e22c5f5b050774453534da0af13");
            return;
        }
        final int[] ids = {R.id.step1, R.id.step2, R.id.step3};
        final int checked = ids[step - 1];
        ((RadioGroup) getView().findViewById(R.id.step_tip)).check(checked);
    }

@Override
    public View onCreateView(
            final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "035bff6ad29d00ac497abb6259c5a2fa", 4611686018427387904L)) {
        return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "035bff6ad29d00ac497abb6259c5a2fa");
    }
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        return inflater.inflate(R.layout.fragment_signup, container, false);
    }

@SuppressWarnings("ConstantConditions")
    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
    if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "48a981ca9e7c660ffa9b7e82c3d605f3", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "48a981ca9e7c660ffa9b7e82c3d605f3");
        return;
    }
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(R.string.signup);
        // Adds Step1 only when the container is empty. After the view is rebuilt, the child
        // fragment manager can still hold whichever step was showing, and adding again would stack
        // a fresh Step1 over it.
        if (getChildFragmentManager().findFragmentById(R.id.container) == null) {
            final Fragment step = new Step1();
            // Forwards the host's own arguments so Step1 can prefill its field from the "mobile"
            // key. When the host has no arguments, Step1 shows an empty field.
            step.setArguments(getArguments());
            getChildFragmentManager().beginTransaction().add(R.id.container, step).commit();
        }
    }

/**
 * First step. It collects the number and the terms acceptance and asks the server to send a
 * sign-up code. On a true result it replaces itself with Step2, carrying the number.
 */
public static class Step1 extends RxFragment {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Assigned in onCreate, which runs before onViewCreated builds the request streams that
         * call it.
         */
        private AccountApi accountApi;

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "f984c3182671c96813c3a8f7c516ed15", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "f984c3182671c96813c3a8f7c516ed15");
                return;
            }
            super.onCreate(savedInstanceState);
            // Each step builds its own AccountApi from the shared PassportPlugins API factory
            // rather than receiving one from the host.
            accountApi = PassportPlugins.getInstance().getApiFactory().create(AccountApi.class);
        }

        @Override
        public View onCreateView(
                final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
            if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "2b23112c9d3c1bfea640798fa1a8228c", 4611686018427387904L)) {
                return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "2b23112c9d3c1bfea640798fa1a8228c");
            }
            return inflater.inflate(R.layout.fragment_signup_step1, container, false);
        }

        @Override
        public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
            if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "529b9c03bb3b99f33d7b27291498a093", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "529b9c03bb3b99f33d7b27291498a093");
                return;
            }
            // The call below the base call marks step 1 in the host's indicator. That cast throws
            // ClassCastException if this fragment is not nested in a SignupFragment.
            super.onViewCreated(view, savedInstanceState);
            ((SignupFragment) getParentFragment()).setStep(1);
            final CheckBox termBox = (CheckBox) view.findViewById(R.id.term);
            // LinkMovementMethod makes links inside the checkbox label respond to taps.
            termBox.setMovementMethod(LinkMovementMethod.getInstance());
            final View getVerifyCodeView = view.findViewById(R.id.get_verify_code);
            final TextView mobileView = (TextView) view.findViewById(R.id.mobile);
            // Prefilled from the "mobile" argument forwarded by the host, or left empty when there
            // are no arguments.
            mobileView.setText(getArguments() != null ? getArguments().getString("mobile") : "");
            showKeyboard(mobileView);
            // RxBinding's checkedChanges and textChanges emit the current state on subscribe. That
            // gives combineLatest below a first value from the terms box and the number field
            // without any user action.
            final Observable<Boolean> termsChecked = RxCompoundButton.checkedChanges(termBox);
            final Observable<CharSequence> mobileText = RxTextView.textChanges(mobileView);
            // share() lets every downstream chain observe the same click events through one
            // listener.
            final Observable<Void> getVerifyCodeClicks = RxView.clicks(getVerifyCodeView).share();
            // switchMap drops a request still in flight when the button is clicked again. share()
            // makes the busy, error and success subscribers below observe one request per click
            // instead of each starting its own call. Because requestCode materializes its result,
            // failures arrive here as Notification items, and the click stream stays alive for the
            // next attempt.
            final Observable<Notification<Boolean>> sendCodeResults = getVerifyCodeClicks.switchMap(v -> requestCode(mobileView, v)).share();
            // Busy is true on each click and false on the request's terminating notification, as
            // chosen by isTerminated.
            final Observable<Boolean> sendCodeBusy = getVerifyCodeClicks.map(Step1::markBusy).mergeWith(sendCodeResults.filter(Step1::isTerminated).map(Step1::markIdle));
            // The same busy stream also feeds canGetVerifyCode, so the progress dialog and the
            // button's disabled state change together.
            ProgressDialogFragment.bind(getChildFragmentManager(), sendCodeBusy.compose(lifecycleTransformer()));
            // Errors are split by type. ApiException instances go on to code-specific handling;
            // any other Throwable goes to errorTip.
            final Observable<ApiException> sendCodeApiErrors = sendCodeResults.filter(Step1::isApiError).map(Notification::getThrowable).cast(ApiException.class);
            final Observable<Throwable> sendCodeOtherErrors = sendCodeResults.filter(Step1::isOtherError).map(Notification::getThrowable);
            final Observable<ApiException> alreadyRegisteredErrors = sendCodeApiErrors.filter(Step1::isAlreadyRegistered);
            // A 101090 error is also passed by isNotAlreadyRegistered. It therefore both shows its
            // message tip and, through toDisabled, disables the button.
            final Observable<ApiException> code101090Errors = sendCodeApiErrors.filter(Step1::hasCode101090);
            final Observable<ApiException> otherApiErrors = sendCodeApiErrors.filter(Step1::isNotAlreadyRegistered);
            // The button is enabled only when all four latest values are true: a valid number, no
            // request in flight, terms checked, and no 101090 error yet. startWith(true) supplies
            // the idle and no-error values that combineLatest needs before any click or error;
            // without them the button would never enable. Example: with a valid number and terms
            // checked it is enabled, turns off on click, and turns on again when the result
            // arrives. Nothing maps the 101090 input back to true, so after such an error the
            // button stays disabled while these streams live.
            final Observable<Boolean> canGetVerifyCode =
                    Observable.combineLatest(
                                    mobileText.map(Step1::isValidMobile),
                                    sendCodeBusy.map(Step1::negate).startWith(true),
                                    termsChecked,
                                    code101090Errors.map(Step1::toDisabled).startWith(true),
                                    Step1::allTrue)
                            .compose(lifecycleTransformer());
            // Each combined Boolean is applied directly to the button's enabled state.
            canGetVerifyCode.subscribe(getVerifyCodeView::setEnabled);

            // Each error kind is mapped to its own dialog type, and all of them go through one
            // subscription to showTip. The already-registered dialog reads the number from the
            // field when the error arrives.
            Observable.merge(
                            alreadyRegisteredErrors.map(e -> alreadyRegisteredTip(mobileView, e)),
                            otherApiErrors.map(Step1::apiErrorTip),
                            sendCodeOtherErrors.map(this::errorTip))
                    .compose(lifecycleTransformer())
                    .subscribe(this::showTip);
            // Navigates only for a true success flag. A false value clears busy but shows no tip
            // and does not move on.
            sendCodeResults.filter(Step1::isRequestSuccess)
                    .compose(lifecycleTransformer())
                    .subscribe(notification -> goToStep2(mobileView, notification));
        }

        /**
         * First attempt, with a null captcha. The number is read from the view when the request is
         * built, not when the click happened.
         */
        private Observable<Result> callSignUpCode(final TextView mobileView, final String timeString, final String uuid) {
            if (PatchProxy.isSupport(new Object[]{mobileView, timeString, uuid}, this, changeQuickRedirect, false, "1599c0fb9a9c149e5ed0c4b15538617e", 4611686018427387904L)) {
                return (Observable<Result>) PatchProxy.accessDispatch(new Object[]{mobileView, timeString, uuid}, this, changeQuickRedirect, false, "1599c0fb9a9c149e5ed0c4b15538617e");
            }
            return accountApi.mobileSignUpCode(mobileView.getText().toString(), null, timeString, uuid);
        }

        /**
         * Builds one attempt for a click. The lambda receives the timeString and uuid that
         * ObservableFactory.create passes to it. A failure is handed to handleRequestError, whose
         * Observable replaces the failed one. Each Result is reduced to its success() flag.
         * materialize then wraps values, errors and completion as Notification items, so failures
         * reach the filters in onViewCreated as data. The Void click argument is unused.
         */
        private Observable<Notification<Boolean>> requestCode(final TextView mobileView, final Void v) {
            if (PatchProxy.isSupport(new Object[]{mobileView, v}, this, changeQuickRedirect, false, "d3059ef3e8a7d2db68c8341216cef15c", 4611686018427387904L)) {
                return (Observable<Notification<Boolean>>) PatchProxy.accessDispatch(new Object[]{mobileView, v}, this, changeQuickRedirect, false, "d3059ef3e8a7d2db68c8341216cef15c");
            }
            return ObservableFactory.create((timeString, uuid) -> callSignUpCode(mobileView, timeString, uuid))
                    .onErrorResumeNext(error -> handleRequestError(mobileView, error))
                    .map(Result::success)
                    .materialize();
        }

        /**
         * Delegates to CaptchaDialogFragment.handleCaptchaError with the hosting activity and a
         * function that, given a captcha string, builds requestWithCaptcha for the same field. The
         * raw Observable it returns takes the place of the failed request in requestCode.
         */
        private Observable handleRequestError(final TextView mobileView, final Throwable error) {
            if (PatchProxy.isSupport(new Object[]{mobileView, error}, this, changeQuickRedirect, false, "37cabda79aed1c16200e803b4ae11f0f", 4611686018427387904L)) {
                return (Observable) PatchProxy.accessDispatch(new Object[]{mobileView, error}, this, changeQuickRedirect, false, "37cabda79aed1c16200e803b4ae11f0f");
            }
            return CaptchaDialogFragment.handleCaptchaError(error, getActivity(), captcha -> requestWithCaptcha(mobileView, captcha));
        }

        /**
         * Repeats the request through ObservableFactory.create, adding the captcha that the dialog
         * callback supplies.
         */
        private Observable<Result> requestWithCaptcha(final TextView mobileView, final String captcha) {
            if (PatchProxy.isSupport(new Object[]{mobileView, captcha}, this, changeQuickRedirect, false, "2ec327f3a4f5c37c91d1242adb6f1ec5", 4611686018427387904L)) {
                return (Observable<Result>) PatchProxy.accessDispatch(new Object[]{mobileView, captcha}, this, changeQuickRedirect, false, "2ec327f3a4f5c37c91d1242adb6f1ec5");
            }
            return ObservableFactory.create((timeString, uuid) -> callSignUpCodeWithCaptcha(mobileView, captcha, timeString, uuid));
        }

        /**
         * Identical to callSignUpCode except that the captcha is sent instead of null. The number
         * is read again from the view.
         */
        private Observable<Result> callSignUpCodeWithCaptcha(final TextView mobileView, final String captcha, final String timeString, final String uuid) {
            if (PatchProxy.isSupport(new Object[]{mobileView, captcha, timeString, uuid}, this, changeQuickRedirect, false, "ce6810b9e1fb1d44cec8b9f96aeb440a", 4611686018427387904L)) {
                return (Observable<Result>) PatchProxy.accessDispatch(new Object[]{mobileView, captcha, timeString, uuid}, this, changeQuickRedirect, false, "ce6810b9e1fb1d44cec8b9f96aeb440a");
            }
            return accountApi.mobileSignUpCode(mobileView.getText().toString(), captcha, timeString, uuid);
        }

        /**
         * Mapped from each click. The Void argument is ignored and true marks the request as in
         * flight.
         */
        private static Boolean markBusy(final Void nill) {
            if (PatchProxy.isSupport(new Object[]{nill}, null, changeQuickRedirect, true, "bee4c3f360710fd1bffdf4a871d3bea3", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{nill}, null, changeQuickRedirect, true, "bee4c3f360710fd1bffdf4a871d3bea3");
            }
            return true;
        }

        /**
         * Mapped from a terminating notification. It returns false whatever the notification's
         * kind.
         */
        private static Boolean markIdle(final Notification notification) {
            if (PatchProxy.isSupport(new Object[]{notification}, null, changeQuickRedirect, true, "6d2a28857d29d177b448b8d61a42f32e", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{notification}, null, changeQuickRedirect, true, "6d2a28857d29d177b448b8d61a42f32e");
            }
            return false;
        }

        /**
         * OnNext and OnError each end a request for busy purposes. OnCompleted is not counted, so
         * a request that yields a value and then completes clears busy once, on the value.
         */
        private static Boolean isTerminated(final Notification notification) {
            if (PatchProxy.isSupport(new Object[]{notification}, null, changeQuickRedirect, true, "edd2e98b45ed857d662b252ef16ad93e", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{notification}, null, changeQuickRedirect, true, "edd2e98b45ed857d662b252ef16ad93e");
            }
            return notification.isOnError() || notification.isOnNext();
        }

        /**
         * Selects failures whose throwable is an ApiException, which carries the numeric code read
         * by the filters below.
         */
        private static Boolean isApiError(final Notification notification) {
            if (PatchProxy.isSupport(new Object[]{notification}, null, changeQuickRedirect, true, "94bf68a772e347961701d84f62858e0a", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{notification}, null, changeQuickRedirect, true, "94bf68a772e347961701d84f62858e0a");
            }
            return notification.isOnError() && notification.getThrowable() instanceof ApiException;
        }

        /**
         * The complement among errors: any OnError whose throwable is not an ApiException goes to
         * errorTip.
         */
        private static Boolean isOtherError(final Notification notification) {
            if (PatchProxy.isSupport(new Object[]{notification}, null, changeQuickRedirect, true, "3ad0e17a6a291c5e9d80acfd77ec622a", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{notification}, null, changeQuickRedirect, true, "3ad0e17a6a291c5e9d80acfd77ec622a");
            }
            return notification.isOnError() && !(notification.getThrowable() instanceof ApiException);
        }

        // 101066: the mobile number is already registered
        private static Boolean isAlreadyRegistered(final ApiException e) {
            if (PatchProxy.isSupport(new Object[]{e}, null, changeQuickRedirect, true, "b23a9ba34bb7f7faef0cfe20c8205c16", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{e}, null, changeQuickRedirect, true, "b23a9ba34bb7f7faef0cfe20c8205c16");
            }
            return e.code == 101066;
        }

        /**
         * Drives the toDisabled input of canGetVerifyCode.
         */
        private static Boolean hasCode101090(final ApiException e) {
            if (PatchProxy.isSupport(new Object[]{e}, null, changeQuickRedirect, true, "d56168d9614ffad8c2cbb7f00fd10a6c", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{e}, null, changeQuickRedirect, true, "d56168d9614ffad8c2cbb7f00fd10a6c");
            }
            return e.code == 101090;
        }

        /**
         * Passes every code except 101066, so 101090 is routed here as well as to hasCode101090.
         */
        private static Boolean isNotAlreadyRegistered(final ApiException e) {
            if (PatchProxy.isSupport(new Object[]{e}, null, changeQuickRedirect, true, "f0a9651d8e5ad047e66d5b702c2d8d57", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{e}, null, changeQuickRedirect, true, "f0a9651d8e5ad047e66d5b702c2d8d57");
            }
            return e.code != 101066;
        }

        /**
         * A null sequence counts as invalid. Otherwise the decision is made by
         * ClockErrorChecker.isValidMobile on the string form.
         */
        private static Boolean isValidMobile(final CharSequence s) {
            if (PatchProxy.isSupport(new Object[]{s}, null, changeQuickRedirect, true, "e30f0df26084977c71eca29b1d0c3952", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{s}, null, changeQuickRedirect, true, "e30f0df26084977c71eca29b1d0c3952");
            }
            return s != null && ClockErrorChecker.isValidMobile(s.toString());
        }

        /**
         * Turns "request in flight" into "may click" for combineLatest.
         */
        private static Boolean negate(final Boolean booleanValue) {
            if (PatchProxy.isSupport(new Object[]{booleanValue}, null, changeQuickRedirect, true, "d753a7988428cbe12c68efebf6e5d73d", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{booleanValue}, null, changeQuickRedirect, true, "d753a7988428cbe12c68efebf6e5d73d");
            }
            return !booleanValue;
        }

        /**
         * Any 101090 error maps to false, which blocks the button in allTrue.
         */
        private static Boolean toDisabled(final ApiException e) {
            if (PatchProxy.isSupport(new Object[]{e}, null, changeQuickRedirect, true, "b23a92a3014a269f1f77f26a815d978e", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{e}, null, changeQuickRedirect, true, "b23a92a3014a269f1f77f26a815d978e");
            }
            return false;
        }

        /**
         * Unboxes the four inputs. None is null here, because every upstream map returns a literal
         * Boolean or a boxed comparison result.
         */
        private static Boolean allTrue(final Boolean first, final Boolean second, final Boolean third, final Boolean fourth) {
            if (PatchProxy.isSupport(new Object[]{first, second, third, fourth}, null, changeQuickRedirect, true, "1ad0513b300688b64a7a13f589484d8d", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{first, second, third, fourth}, null, changeQuickRedirect, true, "1ad0513b300688b64a7a13f589484d8d");
            }
            return first && second && third && fourth;
        }

        /**
         * The number shown in the dialog is read from the field when the error arrives. The
         * exception argument itself is unused.
         */
        private static AlertDialogFragment.MobileAlreadyRegistered alreadyRegisteredTip(final TextView mobile,
                                                                                        final ApiException e) {
            if (PatchProxy.isSupport(new Object[]{mobile, e}, null, changeQuickRedirect, true, "fc7cc551fca266e555788fe343dbdead", 4611686018427387904L)) {
                return (AlertDialogFragment.MobileAlreadyRegistered) PatchProxy.accessDispatch(new Object[]{mobile, e}, null, changeQuickRedirect, true, "fc7cc551fca266e555788fe343dbdead");
            }
            return AlertDialogFragment.MobileAlreadyRegistered.newInstance(mobile.getText().toString());
        }

        /**
         * Shows the server-side message carried by the ApiException.
         */
        private static AlertDialogFragment.SimpleTipsWithKnownButton apiErrorTip(final ApiException e) {
            if (PatchProxy.isSupport(new Object[]{e}, null, changeQuickRedirect, true, "cb165c42ce342e9b6bea9876215ef896", 4611686018427387904L)) {
                return (AlertDialogFragment.SimpleTipsWithKnownButton) PatchProxy.accessDispatch(new Object[]{e}, null, changeQuickRedirect, true, "cb165c42ce342e9b6bea9876215ef896");
            }
            return AlertDialogFragment.SimpleTipsWithKnownButton.newInstance(e.getMessage());
        }

        /**
         * Chooses login_tips_system_clock_error when ClockErrorChecker.isClockError accepts the
         * failure, and tips_io_error otherwise.
         */
        private AlertDialogFragment.SimpleTipsWithKnownButton errorTip(final Throwable error) {
            if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "7779a6e9d96a9a7d0d05df88a76025b7", 4611686018427387904L)) {
                return (AlertDialogFragment.SimpleTipsWithKnownButton) PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "7779a6e9d96a9a7d0d05df88a76025b7");
            }
            return AlertDialogFragment.SimpleTipsWithKnownButton.newInstance(getString(ClockErrorChecker.isClockError(error) ? R.string
                    .login_tips_system_clock_error : R.string.tips_io_error));
        }

        /**
         * Shown through the activity's support fragment manager under the tag "tips", not through
         * this fragment's child manager.
         */
        private void showTip(final AlertDialogFragment dialog) {
            if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "3a51801314d5eb2a6cc6ed5a35b448f1", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "3a51801314d5eb2a6cc6ed5a35b448f1");
                return;
            }
            dialog.show(getActivity().getSupportFragmentManager(), "tips");
        }

        /**
         * hasValue excludes error and completion notifications. The Boolean inside is the
         * Result.success() flag produced in requestCode.
         */
        private static Boolean isRequestSuccess(final Notification<Boolean> nBoolean) {
            if (PatchProxy.isSupport(new Object[]{nBoolean}, null, changeQuickRedirect, true, "adb09d70c0c0df9dad128c1f048c8105", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{nBoolean}, null, changeQuickRedirect, true, "adb09d70c0c0df9dad128c1f048c8105");
            }
            return nBoolean.hasValue() && nBoolean.getValue();
        }

        /**
         * Passes the number as the field reads at this moment to Step2 under "mobile". replace on
         * getFragmentManager(), which is the host's child manager, removes Step1 from
         * R.id.container. The transaction is not added to the back stack, so Back does not return
         * to step 1. The notification argument is unused.
         */
        private void goToStep2(final TextView mobile, final Notification<Boolean> nResult) {
            if (PatchProxy.isSupport(new Object[]{mobile, nResult}, this, changeQuickRedirect, false, "b8ac68e4d3c6dd8f233e656aad1315be", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{mobile, nResult}, this, changeQuickRedirect, false, "b8ac68e4d3c6dd8f233e656aad1315be");
                return;
            }
            final Fragment step2 = new Step2();
            final Bundle arguments = new Bundle();
            arguments.putString("mobile", mobile.getText().toString());
            step2.setArguments(arguments);
            getFragmentManager().beginTransaction().replace(R.id.container, step2).commit();
        }
    }

    /**
     * Second step. It checks the code sent to the number and lets the user request another code
     * once a 60-second countdown ends. A successful check moves to Step3 with both number and
     * code.
     */
    public static class Step2 extends RxFragment {
        public static ChangeQuickRedirect changeQuickRedirect;
        private AccountApi accountApi;

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "738b14697b9c7c57a831c08ce3c9fc81", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "738b14697b9c7c57a831c08ce3c9fc81");
                return;
            }
            super.onCreate(savedInstanceState);
            // Built the same way as in Step1. It is needed by both the resend and the check
            // requests.
            accountApi = PassportPlugins.getInstance().getApiFactory().create(AccountApi.class);
        }

        @Override
        public View onCreateView(
                final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
            if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "c866f5fa102cad74763014764b49ac24", 4611686018427387904L)) {
                return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "c866f5fa102cad74763014764b49ac24");
            }
            return inflater.inflate(R.layout.fragment_signup_step2, container, false);
        }

        @Override
        public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
            if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "a02046820d00c7ae3f951a22a7ffd9a9", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "a02046820d00c7ae3f951a22a7ffd9a9");
                return;
            }
            // Marks step 2 on the host after the base call, with the same parent cast as Step1.
            super.onViewCreated(view, savedInstanceState);
            ((SignupFragment) getParentFragment()).setStep(2);
            final Button resendButton = (Button) view.findViewById(R.id.resend_code);

            // Shared so the busy, result and countdown chains observe the same resend clicks.
            final Observable<Void> resendClicks = RxView.clicks(resendButton).share();
            // Set by Step1.goToStep2, so the Bundle and its "mobile" entry exist when arriving
            // from Step1. The number is fixed for this step, unlike Step1's editable field.
            final String mobile = getArguments().getString("mobile");
            // Resend follows Step1's pattern: switchMap cancels a resend still in flight, and
            // share keeps one request per click for all subscribers.
            final Observable<Notification<Boolean>> resendResults = resendClicks.switchMap(v -> requestCode(mobile, v)).share();
            final Observable<ApiException> resendApiErrors = resendResults.filter(Step2::isResendApiError).map(Notification::getThrowable).cast(ApiException.class);
            final Observable<Throwable> resendOtherErrors = resendResults.filter(Step2::isResendOtherError).map(Notification::getThrowable);
            // A 101090 error from resend disables the resend button through toDisabled, and
            // nothing re-enables it.
            final Observable<ApiException> resendCode101090 = resendApiErrors.filter(Step2::hasCode101090);
            // Busy on each resend click, and idle on that request's first OnNext or OnError.
            final Observable<Boolean> resendBusy = resendClicks.map(Step2::markResendBusy).mergeWith(resendResults.filter(Step2::isResendTerminated).map(Step2::markResendIdle));

            // The countdown starts on entering and restarts after each successful resend
            final Observable<Long> countdownTicker = resendResults
                    .filter(Notification::hasValue)
                    .cast(Object.class)
                    .startWith(new Object())
                    .switchMap(Step2::countdown)
                    .share();
            // The countdown starts at once, because startWith(new Object()) gives switchMap a
            // first trigger. After that, any OnNext from a resend restarts it, whether its success
            // flag is true or false, and switchMap cancels the running countdown. Errors do not
            // restart it. The ticker is shared, so labels and canResend read the same timer.
            final Observable<String> countdownLabels = countdownTicker.map(this::countdownLabel).compose(lifecycleTransformer());
            // The resend button's text shows the countdown label.
            countdownLabels.subscribe(resendButton::setText);

            // Resend is enabled only when the countdown has reached 0, no resend is in flight, and
            // no 101090 error has arrived. The leading startWith(false) keeps it disabled until
            // the first tick, which is 60 and also false. Example: at tick 0, idle with no error,
            // it enables. A click sets busy and disables it, and the result restarts the countdown
            // at 60.
            final Observable<Boolean> canResend = Observable.combineLatest(
                            countdownTicker.map(Step2::isCountdownFinished).startWith(false),
                            resendBusy.map(Step2::negate).startWith(true),
                            resendCode101090.map(Step2::toDisabled).startWith(true),
                            Step2::allTrue)
                    .compose(lifecycleTransformer());
            // Each combined Boolean sets the resend button's enabled state.
            canResend.subscribe(resendButton::setEnabled);

            // Submit sends the typed code for checking.
            final Button submitButton = (Button) view.findViewById(R.id.submit);
            // Shared submit clicks feed both the check requests and the busy flag.
            final Observable<Void> codeSubmits = RxView.clicks(submitButton).share();
            final TextView codeView = (TextView) view.findViewById(R.id.code);
            // Focus and keyboard go to the code field, not to the resend button.
            showKeyboard(codeView);
            // Submit is enabled while the code field is non-empty. Because textChanges emits the
            // current text on subscribe, an empty field disables submit from the start.
            final Observable<Boolean> codeEntered =
                    RxTextView.textChanges(codeView)
                            .map(Step2::isNotEmpty)
                            .compose(lifecycleTransformer());
            codeEntered.subscribe(submitButton::setEnabled);
            // Each submit checks the code as typed at that moment. switchMap cancels a check still
            // running, and share keeps one call per submit.
            final Observable<Notification<Result>> checkResults = codeSubmits.switchMap(v -> checkCode(mobile, codeView, v)).share();
            // Busy is true on each submit and false on the check's first OnNext or OnError.
            final Observable<Boolean> checkBusy = codeSubmits.map(Step2::markCheckBusy).mergeWith(checkResults.filter(Step2::isCheckTerminated).map(Step2::markCheckIdle));
            // One progress dialog covers both the check and the resend. The merged stream means
            // the latest value from either request decides what the dialog shows.
            ProgressDialogFragment.bind(getChildFragmentManager(), checkBusy.mergeWith(resendBusy).compose(lifecycleTransformer()));
            // Check results are split into API and other failures, as with resend.
            final Observable<ApiException> checkApiErrors = checkResults.filter(Step2::isCheckApiError).map(Notification::getThrowable).cast(ApiException.class);
            final Observable<Throwable> checkOtherErrors = checkResults.filter(Step2::isCheckOtherError).map(Notification::getThrowable);
            // Errors from both requests share the tip path. API errors show the server message;
            // others show the clock or I/O text from errorTip.
            Observable.merge(
                            checkApiErrors.mergeWith(resendApiErrors).map(Step2::apiErrorTip),
                            checkOtherErrors.mergeWith(resendOtherErrors).map(this::errorTip))
                    .compose(lifecycleTransformer())
                    .subscribe(this::showTip);
            // Only a check whose Result reports success() moves on. A Result with success() false
            // clears busy and shows nothing.
            checkResults
                    .filter(Step2::isCheckSuccess)
                    .compose(lifecycleTransformer())
                    .subscribe(notification -> goToStep3(mobile, codeView, notification));
        }

        /**
         * First resend attempt, with a null captcha and the number fixed from the arguments.
         */
        private Observable<Result> callSignUpCode(final String mobile, final String timeString, final String uuid) {
            if (PatchProxy.isSupport(new Object[]{mobile, timeString, uuid}, this, changeQuickRedirect, false, "d2a1b29edaab1e0a2be5d58c4ce27679", 4611686018427387904L)) {
                return (Observable<Result>) PatchProxy.accessDispatch(new Object[]{mobile, timeString, uuid}, this, changeQuickRedirect, false, "d2a1b29edaab1e0a2be5d58c4ce27679");
            }
            return accountApi.mobileSignUpCode(mobile, null, timeString, uuid);
        }

        /**
         * Same chain as Step1.requestCode: captcha handling on error, success flag, then
         * materialize so failures arrive as notifications. The Void click argument is unused.
         */
        private Observable<Notification<Boolean>> requestCode(final String mobile, final Void v) {
            if (PatchProxy.isSupport(new Object[]{mobile, v}, this, changeQuickRedirect, false, "99fcb390d6cfb8910172bf6115d0b8a4", 4611686018427387904L)) {
                return (Observable<Notification<Boolean>>) PatchProxy.accessDispatch(new Object[]{mobile, v}, this, changeQuickRedirect, false, "99fcb390d6cfb8910172bf6115d0b8a4");
            }
            return ObservableFactory.create((timeString, uuid) -> callSignUpCode(mobile, timeString, uuid))
                    .onErrorResumeNext(error -> handleRequestError(mobile, error))
                    .map(Result::success)
                    .materialize();
        }

        /**
         * On failure, CaptchaDialogFragment.handleCaptchaError gets a function that retries the
         * same number with the captcha it supplies.
         */
        private Observable handleRequestError(final String mobile, final Throwable error) {
            if (PatchProxy.isSupport(new Object[]{mobile, error}, this, changeQuickRedirect, false, "c6adfae0f653f1a0b8016484d3c1aa55", 4611686018427387904L)) {
                return (Observable) PatchProxy.accessDispatch(new Object[]{mobile, error}, this, changeQuickRedirect, false, "c6adfae0f653f1a0b8016484d3c1aa55");
            }
            return CaptchaDialogFragment.handleCaptchaError(error, getActivity(), captcha -> requestWithCaptcha(mobile, captcha));
        }

        /**
         * Retry path taken after a captcha is supplied, built through ObservableFactory.create.
         */
        private Observable<Result> requestWithCaptcha(final String mobile, final String captcha) {
            if (PatchProxy.isSupport(new Object[]{mobile, captcha}, this, changeQuickRedirect, false, "0fd87fc681cd199a6659f19499367dd7", 4611686018427387904L)) {
                return (Observable<Result>) PatchProxy.accessDispatch(new Object[]{mobile, captcha}, this, changeQuickRedirect, false, "0fd87fc681cd199a6659f19499367dd7");
            }
            return ObservableFactory.create((timeString, uuid) -> callSignUpCodeWithCaptcha(mobile, captcha, timeString, uuid));
        }

        /**
         * Same call as callSignUpCode with the captcha in place of null.
         */
        private Observable<Result> callSignUpCodeWithCaptcha(final String mobile, final String captcha, final String timeString, final String uuid) {
            if (PatchProxy.isSupport(new Object[]{mobile, captcha, timeString, uuid}, this, changeQuickRedirect, false, "fcea3e78076416677635a1993da0a2e1", 4611686018427387904L)) {
                return (Observable<Result>) PatchProxy.accessDispatch(new Object[]{mobile, captcha, timeString, uuid}, this, changeQuickRedirect, false, "fcea3e78076416677635a1993da0a2e1");
            }
            return accountApi.mobileSignUpCode(mobile, captcha, timeString, uuid);
        }

        /**
         * Selects resend failures whose throwable is an ApiException, for the message tip and the
         * 101090 check.
         */
        private static Boolean isResendApiError(final Notification notification) {
            if (PatchProxy.isSupport(new Object[]{notification}, null, changeQuickRedirect, true, "83019603ed11ce91a50ceef6990b5aff", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{notification}, null, changeQuickRedirect, true, "83019603ed11ce91a50ceef6990b5aff");
            }
            return notification.isOnError() && notification.getThrowable() instanceof ApiException;
        }

        /**
         * Any other resend failure goes to errorTip.
         */
        private static Boolean isResendOtherError(final Notification notification) {
            if (PatchProxy.isSupport(new Object[]{notification}, null, changeQuickRedirect, true, "d6a1a7a6818186e5b86c32c5dba3a73c", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{notification}, null, changeQuickRedirect, true, "d6a1a7a6818186e5b86c32c5dba3a73c");
            }
            return notification.isOnError() && !(notification.getThrowable() instanceof ApiException);
        }

        /**
         * Selects the code that disables further resends.
         */
        private static Boolean hasCode101090(final ApiException e) {
            if (PatchProxy.isSupport(new Object[]{e}, null, changeQuickRedirect, true, "ad8d48b49b90e92b4b2875bb3208ef9f", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{e}, null, changeQuickRedirect, true, "ad8d48b49b90e92b4b2875bb3208ef9f");
            }
            return e.code == 101090;
        }

        /**
         * Mapped from each resend click. The Void argument is ignored.
         */
        private static Boolean markResendBusy(final Void nill) {
            if (PatchProxy.isSupport(new Object[]{nill}, null, changeQuickRedirect, true, "df13400f1777a90e09cb3b198a65ad81", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{nill}, null, changeQuickRedirect, true, "df13400f1777a90e09cb3b198a65ad81");
            }
            return true;
        }

        /**
         * Clears resend busy on any terminating notification.
         */
        private static Boolean markResendIdle(final Notification notification) {
            if (PatchProxy.isSupport(new Object[]{notification}, null, changeQuickRedirect, true, "3382f1480916a79b1486a8fde7270ec2", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{notification}, null, changeQuickRedirect, true, "3382f1480916a79b1486a8fde7270ec2");
            }
            return false;
        }

        /**
         * As in Step1, OnNext or OnError ends a request and OnCompleted is ignored.
         */
        private static Boolean isResendTerminated(final Notification notification) {
            if (PatchProxy.isSupport(new Object[]{notification}, null, changeQuickRedirect, true, "bbe964038c141d45de41f7f905ea6fdc", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{notification}, null, changeQuickRedirect, true, "bbe964038c141d45de41f7f905ea6fdc");
            }
            return notification.isOnError() || notification.isOnNext();
        }

        // Emits 60 first, then counts down to 0 once per second
        private static Observable<Long> countdown(final Object ignore) {
            if (PatchProxy.isSupport(new Object[]{ignore}, null, changeQuickRedirect, true, "fb7526702ea8c69f912b671d0ed1d69f", 4611686018427387904L)) {
                return (Observable<Long>) PatchProxy.accessDispatch(new Object[]{ignore}, null, changeQuickRedirect, true, "fb7526702ea8c69f912b671d0ed1d69f");
            }
            return Observable.interval(1L, TimeUnit.SECONDS)
                    .take(60)
                    .map(Step2::remainingSeconds)
                    .startWith(60L);
        }

        /**
         * Converts an interval index to seconds left. i = 0 gives 60 - 0 - 1 = 59, and i = 59
         * gives 0.
         */
        private static Long remainingSeconds(final Long i) {
            if (PatchProxy.isSupport(new Object[]{i}, null, changeQuickRedirect, true, "02f98091ff99959440ed1726b8fa2f26", 4611686018427387904L)) {
                return (Long) PatchProxy.accessDispatch(new Object[]{i}, null, changeQuickRedirect, true, "02f98091ff99959440ed1726b8fa2f26");
            }
            return 60L - i - 1L;
        }

        /**
         * At 0 the label is the retrieve_verify_code text. Otherwise it is the retrieve_again text
         * followed by the seconds in parentheses: at i = 42 the suffix is "(42)".
         */
        private String countdownLabel(final Long i) {
            if (PatchProxy.isSupport(new Object[]{i}, this, changeQuickRedirect, false, "67bf5a7c5dd397ef4d23b4ab9f679639", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[]{i}, this, changeQuickRedirect, false, "67bf5a7c5dd397ef4d23b4ab9f679639");
            }
            return i == 0L
                    ? getString(R.string.retrieve_verify_code)
                    : getString(R.string.retrieve_again) + "(" + i + ")";
        }

        /**
         * Only tick 0 counts as finished, so 60 down to 1 keep resend disabled.
         */
        private static Boolean isCountdownFinished(final Long i) {
            if (PatchProxy.isSupport(new Object[]{i}, null, changeQuickRedirect, true, "1a8967feb782ad65652d00aaf47b6dab", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{i}, null, changeQuickRedirect, true, "1a8967feb782ad65652d00aaf47b6dab");
            }
            return i == 0L;
        }

        /**
         * Turns "resend in flight" into "may resend".
         */
        private static Boolean negate(final Boolean booleanValue) {
            if (PatchProxy.isSupport(new Object[]{booleanValue}, null, changeQuickRedirect, true, "83ea93b5aa821d07ae1b7713a1fe5c7c", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{booleanValue}, null, changeQuickRedirect, true, "83ea93b5aa821d07ae1b7713a1fe5c7c");
            }
            return !booleanValue;
        }

        /**
         * Any 101090 resend error maps to false in the canResend combination.
         */
        private static Boolean toDisabled(final ApiException e) {
            if (PatchProxy.isSupport(new Object[]{e}, null, changeQuickRedirect, true, "d0ffda5601006f291b8a3d97e1f0de04", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{e}, null, changeQuickRedirect, true, "d0ffda5601006f291b8a3d97e1f0de04");
            }
            return false;
        }

        /**
         * Unboxes the three canResend inputs. Each upstream map returns a non-null Boolean.
         */
        private static Boolean allTrue(final Boolean first, final Boolean second, final Boolean third) {
            if (PatchProxy.isSupport(new Object[]{first, second, third}, null, changeQuickRedirect, true, "a85a886fb4ac02496e2fd0c2fbd0201d", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{first, second, third}, null, changeQuickRedirect, true, "a85a886fb4ac02496e2fd0c2fbd0201d");
            }
            return first && second && third;
        }

        /**
         * TextUtils.isEmpty treats both null and zero length as empty.
         */
        private static Boolean isNotEmpty(final CharSequence input) {
            if (PatchProxy.isSupport(new Object[]{input}, null, changeQuickRedirect, true, "2a1a39040c689ca286c7c813e36821e3", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{input}, null, changeQuickRedirect, true, "2a1a39040c689ca286c7c813e36821e3");
            }
            return !TextUtils.isEmpty(input);
        }

        /**
         * The code is read from its TextView when the request is built, so edits made after the
         * submit click can still be sent.
         */
        private Observable<Result> callSignUpCheck(final String mobile, final TextView code, final String timeString, final String uuid) {
            if (PatchProxy.isSupport(new Object[]{mobile, code, timeString, uuid}, this, changeQuickRedirect, false, "430578716739b5aed0b6dd46f222ddaf", 4611686018427387904L)) {
                return (Observable<Result>) PatchProxy.accessDispatch(new Object[]{mobile, code, timeString, uuid}, this, changeQuickRedirect, false, "430578716739b5aed0b6dd46f222ddaf");
            }
            return accountApi.mobileSignUpCheck(
                            mobile,
                            code.getText().toString(),
                            timeString,
                            uuid);
        }

        /**
         * Unlike requestCode, there is no onErrorResumeNext here. Failures go straight to
         * materialize as OnError notifications with no captcha step, and the whole Result is kept
         * for isCheckSuccess.
         */
        private Observable<Notification<Result>> checkCode(final String mobile, final TextView code, final Void v) {
            if (PatchProxy.isSupport(new Object[]{mobile, code, v}, this, changeQuickRedirect, false, "f4db2105862df5e1bad67ecae0703866", 4611686018427387904L)) {
                return (Observable<Notification<Result>>) PatchProxy.accessDispatch(new Object[]{mobile, code, v}, this, changeQuickRedirect, false, "f4db2105862df5e1bad67ecae0703866");
            }
            return ObservableFactory.create((timeString, uuid) -> callSignUpCheck(mobile, code, timeString, uuid)).materialize();
        }

        /**
         * Mapped from each submit click. The Void argument is ignored.
         */
        private static Boolean markCheckBusy(final Void nill) {
            if (PatchProxy.isSupport(new Object[]{nill}, null, changeQuickRedirect, true, "cb6ac61e42a8c2503b5c1cf229c234c1", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{nill}, null, changeQuickRedirect, true, "cb6ac61e42a8c2503b5c1cf229c234c1");
            }
            return true;
        }

        /**
         * Clears check busy on any terminating notification.
         */
        private static Boolean markCheckIdle(final Notification notification) {
            if (PatchProxy.isSupport(new Object[]{notification}, null, changeQuickRedirect, true, "93c2ee1f663ff114328508bd6bafebde", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{notification}, null, changeQuickRedirect, true, "93c2ee1f663ff114328508bd6bafebde");
            }
            return false;
        }

        /**
         * OnNext or OnError ends a check; OnCompleted is ignored.
         */
        private static Boolean isCheckTerminated(final Notification notification) {
            if (PatchProxy.isSupport(new Object[]{notification}, null, changeQuickRedirect, true, "4c169ace0b885d8ee134299259fccd8e", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{notification}, null, changeQuickRedirect, true, "4c169ace0b885d8ee134299259fccd8e");
            }
            return notification.isOnError() || notification.isOnNext();
        }

        /**
         * Selects check failures that carry an ApiException, shown with the server message.
         */
        private static Boolean isCheckApiError(final Notification notification) {
            if (PatchProxy.isSupport(new Object[]{notification}, null, changeQuickRedirect, true, "05ae55f7a1cdac533377a8929ff51c5a", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{notification}, null, changeQuickRedirect, true, "05ae55f7a1cdac533377a8929ff51c5a");
            }
            return notification.isOnError() && notification.getThrowable() instanceof ApiException;
        }

        /**
         * Any other check failure goes to errorTip.
         */
        private static Boolean isCheckOtherError(final Notification notification) {
            if (PatchProxy.isSupport(new Object[]{notification}, null, changeQuickRedirect, true, "45656dd62ae874a7f2149302d9cba2a2", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{notification}, null, changeQuickRedirect, true, "45656dd62ae874a7f2149302d9cba2a2");
            }
            return notification.isOnError() && !(notification.getThrowable() instanceof ApiException);
        }

        /**
         * Shows the message carried by the ApiException, for both check and resend errors.
         */
        private static AlertDialogFragment.SimpleTipsWithKnownButton apiErrorTip(final ApiException e) {
            if (PatchProxy.isSupport(new Object[]{e}, null, changeQuickRedirect, true, "5edb576b606279bd308338d2df70c284", 4611686018427387904L)) {
                return (AlertDialogFragment.SimpleTipsWithKnownButton) PatchProxy.accessDispatch(new Object[]{e}, null, changeQuickRedirect, true, "5edb576b606279bd308338d2df70c284");
            }
            return AlertDialogFragment.SimpleTipsWithKnownButton.newInstance(e.getMessage());
        }

        /**
         * Chooses the clock-error text when ClockErrorChecker.isClockError accepts the failure,
         * and the I/O text otherwise.
         */
        private AlertDialogFragment.SimpleTipsWithKnownButton errorTip(final Throwable error) {
            if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "b114e1355b2aa4920ce8e41ac304932e", 4611686018427387904L)) {
                return (AlertDialogFragment.SimpleTipsWithKnownButton) PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "b114e1355b2aa4920ce8e41ac304932e");
            }
            return AlertDialogFragment.SimpleTipsWithKnownButton.newInstance(getString(ClockErrorChecker.isClockError(error) ? R.string.login_tips_system_clock_error : R.string.tips_io_error));
        }

        /**
         * Uses the activity's support fragment manager with the tag "tips", as Step1 does.
         */
        private void showTip(final AlertDialogFragment.SimpleTipsWithKnownButton dialog) {
            if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "59bdcd67d245dbc4622a1390a546bb4d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "59bdcd67d245dbc4622a1390a546bb4d");
                return;
            }
            dialog.show(getActivity().getSupportFragmentManager(), "tips");
        }

        /**
         * Requires an OnNext value whose success() is true. Errors, completion and unsuccessful
         * results are all rejected.
         */
        private static Boolean isCheckSuccess(final Notification<Result> nResult) {
            if (PatchProxy.isSupport(new Object[]{nResult}, null, changeQuickRedirect, true, "254c24f4fcb89868f3a5a7f08d35a027", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{nResult}, null, changeQuickRedirect, true, "254c24f4fcb89868f3a5a7f08d35a027");
            }
            return nResult.hasValue() && nResult.getValue().success();
        }

        /**
         * Passes the fixed number and the code as the field reads now to Step3. The step is
         * replaced in R.id.container without a back-stack entry, so Back does not return to the
         * code screen.
         */
        private void goToStep3(final String mobile, final TextView verifyCode, final Notification<Result> nResult) {
            if (PatchProxy.isSupport(new Object[]{mobile, verifyCode, nResult}, this, changeQuickRedirect, false, "404bb182717981de1339fa0bb5defd00", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{mobile, verifyCode, nResult}, this, changeQuickRedirect, false, "404bb182717981de1339fa0bb5defd00");
                return;
            }
            final Fragment step3 = new Step3();
            final Bundle arguments = new Bundle();
            arguments.putString("mobile", mobile);
            arguments.putString("code", verifyCode.getText().toString());
            step3.setArguments(arguments);
            getFragmentManager().beginTransaction().replace(R.id.container, step3).commit();
        }
    }

    /**
     * Last step. It takes a password twice, checks its length and equality on submit, and calls
     * mobileSignUp with the number and code from Step2. It then stores the returned User and
     * finishes the activity.
     */
    public static class Step3 extends RxFragment {
        public static ChangeQuickRedirect changeQuickRedirect;
        private AccountApi accountApi;
        /**
         * Read once in onCreate. Its getSignupParam() value is sent with the sign-up call.
         */
        private PluginConfig pluginConfig;

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ddc5c4bb80244b4e3b79bcf312dbfa4a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ddc5c4bb80244b4e3b79bcf312dbfa4a");
                return;
            }
            super.onCreate(savedInstanceState);
            accountApi = PassportPlugins.getInstance().getApiFactory().create(AccountApi.class);
            // Taken from the same PassportPlugins instance as the API factory.
            pluginConfig = PassportPlugins.getInstance().getPluginConfig();
        }

        @Override
        public View onCreateView(
                final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
            if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "5d01cb6dc6514f484bbc8550d556c258", 4611686018427387904L)) {
                return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "5d01cb6dc6514f484bbc8550d556c258");
            }
            return inflater.inflate(R.layout.fragment_signup_step3, container, false);
        }

        @Override
        public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
            if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "53c9eee1638e6d88453f5ee548ea5e21", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "53c9eee1638e6d88453f5ee548ea5e21");
                return;
            }
            super.onViewCreated(view, savedInstanceState);
            ((SignupFragment) getParentFragment()).setStep(3);
            // Both values come from the Bundle built by Step2.goToStep3.
            final String mobile = getArguments().getString("mobile");
            final String verifyCode = getArguments().getString("code");

            final TextView passwordView = (TextView) view.findViewById(R.id.password);
            // Focus and keyboard go to the first password field.
            showKeyboard(passwordView);
            final TextView confirmPasswordView = (TextView) view.findViewById(R.id.confirm_password);
            final Button submitButton = (Button) view.findViewById(R.id.submit);
            // Pairs the latest texts of both fields. Since textChanges emits on subscribe, a pair
            // exists from the start, and every keystroke in either field produces a new Pair.
            final Observable<Pair<CharSequence, CharSequence>> passwords = Observable.combineLatest(RxTextView.textChanges(passwordView), RxTextView.textChanges(confirmPasswordView),
                    Pair::create);

            // distinctUntilChanged skips repeated setEnabled calls when a keystroke leaves the
            // result unchanged.
            final Observable<Boolean> inputValid = passwords.map(Step3::isSubmitEnabled).distinctUntilChanged().compose(lifecycleTransformer());
            inputValid.subscribe(submitButton::setEnabled);

            // Shared so the three validation branches all observe the same submit clicks.
            final Observable<Void> submits = RxView.clicks(submitButton).share();
            // Each submit is classified with the latest pair. The three filters are mutually
            // exclusive and together cover every pair, so each click yields exactly one outcome: a
            // length tip, a mismatch tip, or a sign-up call. Examples: "abc12" twice (5 chars)
            // gives the length tip, "abcdef" and "abcdeg" give the mismatch tip, and "abcdef"
            // twice signs up with "abcdef".
            final Observable<Object> passwordLengthImproper = submits.withLatestFrom(passwords, Step3::latestForLengthCheck).filter(Step3::isLengthImproper).cast(Object.class);
            final Observable<Object> passwordMismatch = submits.withLatestFrom(passwords, Step3::latestForEqualityCheck).filter(Step3::isNotEqual).cast(Object.class);
            final Observable<CharSequence> validSubmits = submits.withLatestFrom(passwords, Step3::latestForSignUp)
                    .filter(Step3::isValidAndEqual)
                    .map(Step3::firstOf);

            // switchMap cancels a sign-up still running if another valid submit arrives. share
            // keeps one call per submit for the busy, error and success subscribers.
            final Observable<Notification<User>> signUpResults = validSubmits.switchMap(password -> signUp(mobile, verifyCode, password)).share();
            // Busy is true on each valid submit only, so rejected submits never show the progress
            // dialog. It turns false on the call's first OnNext or OnError.
            final Observable<Boolean> signUpBusy = validSubmits.map(Step3::alwaysTrue).mergeWith(signUpResults.filter(Step3::isTerminated).map(Step3::alwaysFalse));

            ProgressDialogFragment.bind(getChildFragmentManager(), signUpBusy.compose(lifecycleTransformer()));

            // API failures from the sign-up call, used both for field clearing and for the message
            // tip.
            final Observable<ApiException> signUpApiErrors = signUpResults
                    .filter(Step3::isApiError)
                    .map(Notification::getThrowable)
                    .cast(ApiException.class);

            // Non-API failures, used only for errorTip.
            final Observable<Throwable> signUpOtherErrors = signUpResults
                    .filter(Step3::isOtherError)
                    .map(Notification::getThrowable);

            // Both fields are cleared and the password is refocused after API errors and after
            // either local validation failure, but not after other errors, so the typed password
            // stays in that case. The cleared text also disables submit through isSubmitEnabled.
            Observable.merge(signUpApiErrors, passwordLengthImproper, passwordMismatch)
                    .compose(lifecycleTransformer())
                    .subscribe(o -> clearFields(passwordView, confirmPasswordView, o));

            // Each failure source is mapped to its own tip dialog, all shown through one
            // subscription.
            Observable.merge(
                            passwordLengthImproper.map(this::passwordLengthTip),
                            passwordMismatch.map(this::passwordMismatchTip),
                            signUpApiErrors.map(Step3::apiErrorTip),
                            signUpOtherErrors.map(this::errorTip))
                    .compose(lifecycleTransformer())
                    .subscribe(this::showTip);
            // Any User value completes sign-up. Unlike Step2, no success flag is checked here.
            signUpResults.filter(Notification::hasValue)
                    .map(Notification::getValue).compose(lifecycleTransformer()).subscribe(this::finishSignUp);
        }

        /**
         * Both fields must be non-empty and the same length; the contents may still differ. For
         * example "abcdef" and "abcxyz" enable submit and are then caught as a mismatch on click.
         */
        private static Boolean isSubmitEnabled(final Pair<CharSequence, CharSequence> tuple) {
            if (PatchProxy.isSupport(new Object[]{tuple}, null, changeQuickRedirect, true, "849c9d63589c96d123e3f5dc32a82d2b", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{tuple}, null, changeQuickRedirect, true, "849c9d63589c96d123e3f5dc32a82d2b");
            }
            return !TextUtils.isEmpty(tuple.first)
                    && !TextUtils.isEmpty(tuple.second)
                    && tuple.first.length() == tuple.second.length();
        }

        /**
         * Tests the first field against the lower bound and the second against the upper bound.
         * Submit is enabled only while both lengths match, so this amounts to a length outside 6
         * to 32: 5 or 33 give true, and 6 or 32 give false.
         */
        private static Boolean isLengthImproper(final Pair<CharSequence, CharSequence> inputPair) {
            if (PatchProxy.isSupport(new Object[]{inputPair}, null, changeQuickRedirect, true, "ab19bf1f393339750f9f523a658591fe", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{inputPair}, null, changeQuickRedirect, true, "ab19bf1f393339750f9f523a658591fe");
            }
            return inputPair.first.length() < 6 || inputPair.second.length() > 32;
        }

        /**
         * Same bounds as isLengthImproper, inverted, plus differing contents. TextUtils.equals
         * compares the characters of the two CharSequences.
         */
        private static Boolean isNotEqual(final Pair<CharSequence, CharSequence> inputPair) {
            if (PatchProxy.isSupport(new Object[]{inputPair}, null, changeQuickRedirect, true, "ffbb83e5367b5fef0e7842f74d19aa10", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{inputPair}, null, changeQuickRedirect, true, "ffbb83e5367b5fef0e7842f74d19aa10");
            }
            return inputPair.first.length() >= 6
                    && inputPair.second.length() <= 32
                    && !TextUtils.equals(inputPair.first, inputPair.second);
        }

        /**
         * Keeps the first field's text as the password to send. The two are equal at this point.
         */
        private static CharSequence firstOf(final Pair<CharSequence, CharSequence> tuple) {
            if (PatchProxy.isSupport(new Object[]{tuple}, null, changeQuickRedirect, true, "d2c9fa3c7e0d0f013f9017ecb0127b62", 4611686018427387904L)) {
                return (CharSequence) PatchProxy.accessDispatch(new Object[]{tuple}, null, changeQuickRedirect, true, "d2c9fa3c7e0d0f013f9017ecb0127b62");
            }
            return tuple.first;
        }

        /**
         * The only branch that leads to a sign-up call: length within bounds and both fields
         * equal.
         */
        private static Boolean isValidAndEqual(final Pair<CharSequence, CharSequence> inputPair) {
            if (PatchProxy.isSupport(new Object[]{inputPair}, null, changeQuickRedirect, true, "0efe505fe17333eadfa6aa5fc0d37772", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{inputPair}, null, changeQuickRedirect, true, "0efe505fe17333eadfa6aa5fc0d37772");
            }
            return inputPair.first.length() >= 6
                    && inputPair.second.length() <= 32
                    && TextUtils.equals(inputPair.first, inputPair.second);
        }

        /**
         * materialize turns the User or the failure into a Notification, so an error does not end
         * the submit stream.
         */
        private Observable<Notification<User>> signUp(final String mobile, final String verifyCode, final CharSequence password) {
            if (PatchProxy.isSupport(new Object[]{mobile, verifyCode, password}, this, changeQuickRedirect, false, "26b7dfd2f332c26e98d6396c75524029", 4611686018427387904L)) {
                return (Observable<Notification<User>>) PatchProxy.accessDispatch(new Object[]{mobile, verifyCode, password}, this, changeQuickRedirect, false, "26b7dfd2f332c26e98d6396c75524029");
            }
            return ObservableFactory.create((timeString, uuid) -> signUpCall(mobile, verifyCode, password, timeString, uuid))
                    .materialize();
        }

        /**
         * The password is converted to a String only here, at call time. The plugin's signup
         * parameter is sent along with it.
         */
        private Observable<User> signUpCall(final String mobile, final String verifyCode, final CharSequence password, final String timeString, final String uuid) {
            if (PatchProxy.isSupport(new Object[]{mobile, verifyCode, password, timeString, uuid}, this, changeQuickRedirect, false, "1499b37b783c1d35cd1b27f5ecddffb7", 4611686018427387904L)) {
                return (Observable<User>) PatchProxy.accessDispatch(new Object[]{mobile, verifyCode, password, timeString, uuid}, this, changeQuickRedirect, false, "1499b37b783c1d35cd1b27f5ecddffb7");
            }
            return accountApi.mobileSignUp(
                            mobile,
                            verifyCode,
                            password.toString(),
                            pluginConfig.getSignupParam(),
                            timeString,
                            uuid);
        }

        /**
         * Mapped from each valid submit. The password text is ignored.
         */
        private static Boolean alwaysTrue(final CharSequence cs) {
            if (PatchProxy.isSupport(new Object[]{cs}, null, changeQuickRedirect, true, "b2ab37cc5f10debcf48d3d3021c986cf", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{cs}, null, changeQuickRedirect, true, "b2ab37cc5f10debcf48d3d3021c986cf");
            }
            return true;
        }

        /**
         * Clears sign-up busy on any terminating notification.
         */
        private static Boolean alwaysFalse(final Notification notification) {
            if (PatchProxy.isSupport(new Object[]{notification}, null, changeQuickRedirect, true, "2b3bba6dcea767cb6c1aa5344f0c4850", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{notification}, null, changeQuickRedirect, true, "2b3bba6dcea767cb6c1aa5344f0c4850");
            }
            return false;
        }

        /**
         * OnNext or OnError ends the sign-up request; OnCompleted is ignored.
         */
        private static Boolean isTerminated(final Notification notification) {
            if (PatchProxy.isSupport(new Object[]{notification}, null, changeQuickRedirect, true, "78c808f341b12e72e7f7b2741629b9dd", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{notification}, null, changeQuickRedirect, true, "78c808f341b12e72e7f7b2741629b9dd");
            }
            return notification.isOnError() || notification.isOnNext();
        }

        /**
         * Selects sign-up failures that carry an ApiException.
         */
        private static Boolean isApiError(final Notification notification) {
            if (PatchProxy.isSupport(new Object[]{notification}, null, changeQuickRedirect, true, "e236d20c8674d58a125ff9f4320fbda5", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{notification}, null, changeQuickRedirect, true, "e236d20c8674d58a125ff9f4320fbda5");
            }
            return notification.isOnError() && notification.getThrowable() instanceof ApiException;
        }

        /**
         * Any other sign-up failure goes to errorTip.
         */
        private static Boolean isOtherError(final Notification notification) {
            if (PatchProxy.isSupport(new Object[]{notification}, null, changeQuickRedirect, true, "577ed97d49ef477cc0596d5ca38bf27c", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{notification}, null, changeQuickRedirect, true, "577ed97d49ef477cc0596d5ca38bf27c");
            }
            return notification.isOnError() && !(notification.getThrowable() instanceof ApiException);
        }

        /**
         * Takes whatever item triggered it and ignores it. Clearing both fields fires their
         * textChanges, which disables submit until the user types again.
         */
        private static void clearFields(final TextView password, final TextView confirmPassword, final Object nil) {
            if (PatchProxy.isSupport(new Object[]{password, confirmPassword, nil}, null, changeQuickRedirect, true, "1aeb0d3e043b118ba1a8e936a2cfb368", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{password, confirmPassword, nil}, null, changeQuickRedirect, true, "1aeb0d3e043b118ba1a8e936a2cfb368");
                return;
            }
            password.setText("");
            confirmPassword.setText("");
            password.requestFocus();
        }

        /**
         * Uses signup_tips_password_length_improper. The trigger item is unused.
         */
        private AlertDialogFragment.SimpleTipsWithKnownButton passwordLengthTip(final Object nil) {
            if (PatchProxy.isSupport(new Object[]{nil}, this, changeQuickRedirect, false, "a8fb6389c51d4ebad044c79f70db72d3", 4611686018427387904L)) {
                return (AlertDialogFragment.SimpleTipsWithKnownButton) PatchProxy.accessDispatch(new Object[]{nil}, this, changeQuickRedirect, false, "a8fb6389c51d4ebad044c79f70db72d3");
            }
            return AlertDialogFragment.SimpleTipsWithKnownButton.newInstance(getString(R.string.signup_tips_password_length_improper));
        }

        /**
         * Uses signup_tips_passwords_not_equal. The trigger item is unused.
         */
        private AlertDialogFragment.SimpleTipsWithKnownButton passwordMismatchTip(final Object nil) {
            if (PatchProxy.isSupport(new Object[]{nil}, this, changeQuickRedirect, false, "5f0bf9e33b865bbfb51d78d1d5dd3011", 4611686018427387904L)) {
                return (AlertDialogFragment.SimpleTipsWithKnownButton) PatchProxy.accessDispatch(new Object[]{nil}, this, changeQuickRedirect, false, "5f0bf9e33b865bbfb51d78d1d5dd3011");
            }
            return AlertDialogFragment.SimpleTipsWithKnownButton.newInstance(getString(R.string.signup_tips_passwords_not_equal));
        }

        /**
         * Shows the server-side message carried by the ApiException.
         */
        private static AlertDialogFragment.SimpleTipsWithKnownButton apiErrorTip(final ApiException e) {
            if (PatchProxy.isSupport(new Object[]{e}, null, changeQuickRedirect, true, "9d161786f1881540428703d37d270c42", 4611686018427387904L)) {
                return (AlertDialogFragment.SimpleTipsWithKnownButton) PatchProxy.accessDispatch(new Object[]{e}, null, changeQuickRedirect, true, "9d161786f1881540428703d37d270c42");
            }
            return AlertDialogFragment.SimpleTipsWithKnownButton.newInstance(e.getMessage());
        }

        /**
         * Chooses the clock-error text when ClockErrorChecker.isClockError accepts the failure,
         * and the I/O text otherwise.
         */
        private AlertDialogFragment.SimpleTipsWithKnownButton errorTip(final Throwable error) {
            if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "b36c7e76df29338da7c1c92c1e556ed3", 4611686018427387904L)) {
                return (AlertDialogFragment.SimpleTipsWithKnownButton) PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "b36c7e76df29338da7c1c92c1e556ed3");
            }
            return AlertDialogFragment.SimpleTipsWithKnownButton.newInstance(getString(ClockErrorChecker.isClockError(error) ? R.string.login_tips_system_clock_error : R.string.tips_io_error));
        }

        /**
         * Uses the activity's support fragment manager with the tag "tips".
         */
        private void showTip(final AlertDialogFragment.SimpleTipsWithKnownButton dialog) {
            if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "b7ce3e6d38582af0027280439369a027", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "b7ce3e6d38582af0027280439369a027");
                return;
            }
            dialog.show(getActivity().getSupportFragmentManager(), "tips");
        }

        /**
         * Hands the user to UserCenter.getInstance(getActivity()).setUser and then closes the
         * hosting activity. No fragment navigation follows, since this is the last step.
         */
        private void finishSignUp(final User user) {
            if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false, "18cd72aba091eeda6e68d80cc399ee87", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false, "18cd72aba091eeda6e68d80cc399ee87");
                return;
            }
            UserCenter.getInstance(getActivity()).setUser(user);
            getActivity().finish();
        }

        /**
         * withLatestFrom combiner for the length branch. It drops the click's Void and returns the
         * latest pair unchanged.
         */
        private static Pair<CharSequence, CharSequence> latestForLengthCheck(final Void nill, final Pair<CharSequence, CharSequence> inputPair) {
            if (PatchProxy.isSupport(new Object[]{nill, inputPair}, null, changeQuickRedirect, true, "67ffecf735ce441b3c98247f9b0ca8b9", 4611686018427387904L)) {
                return (Pair<CharSequence, CharSequence>) PatchProxy.accessDispatch(new Object[]{nill, inputPair}, null, changeQuickRedirect, true, "67ffecf735ce441b3c98247f9b0ca8b9");
            }
            return inputPair;
        }

        /**
         * withLatestFrom combiner for the equality branch. It returns the pair unchanged.
         */
        private static Pair<CharSequence, CharSequence> latestForEqualityCheck(final Void nill, final Pair<CharSequence, CharSequence> inputPair) {
            if (PatchProxy.isSupport(new Object[]{nill, inputPair}, null, changeQuickRedirect, true, "16323389b8e0f65df06a8820919fc5d9", 4611686018427387904L)) {
                return (Pair<CharSequence, CharSequence>) PatchProxy.accessDispatch(new Object[]{nill, inputPair}, null, changeQuickRedirect, true, "16323389b8e0f65df06a8820919fc5d9");
            }
            return inputPair;
        }

        /**
         * withLatestFrom combiner for the sign-up branch. It returns the pair unchanged, and
         * firstOf then extracts the password.
         */
        private static Pair<CharSequence, CharSequence> latestForSignUp(final Void nill, final Pair<CharSequence, CharSequence> inputPair) {
            if (PatchProxy.isSupport(new Object[]{nill, inputPair}, null, changeQuickRedirect, true, "ada3eb842da3dc69df1811d94d7fc397", 4611686018427387904L)) {
                return (Pair<CharSequence, CharSequence>) PatchProxy.accessDispatch(new Object[]{nill, inputPair}, null, changeQuickRedirect, true, "ada3eb842da3dc69df1811d94d7fc397");
            }
            return inputPair;
        }
    }
}

/*
 * Runs a phone-number login or signup in which the user proves the number by sending an SMS from
 * the device. The outer fragment hosts one step at a time in a FrameLayout with id container.
 * CheckMobile validates the number and requests a login code. SendSms shows the code and the
 * server number and opens the SMS app. CheckSms attempts the login under a 60-second timeout with
 * a visible countdown, and Failure explains what went wrong and offers a resend or another wait.
 * Each step hands a copy of its arguments Bundle to the next, so serverMobile, code and mobile set
 * by CheckMobile stay available to every later step; most methods open with a PatchProxy.isSupport
 * guard that hands the call to PatchProxy.accessDispatch and skips the local body.
 */
package com.meituan.passport;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.passport.api.AccountApi;
import com.meituan.passport.dialogs.AlertDialogFragment.SimpleTipsWithKnownButton;
import com.meituan.passport.dialogs.ProgressDialogFragment;
import com.meituan.passport.dialogs.UserLockDialogFragment;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.pojo.ServerLoginCodeResult;
import com.meituan.passport.pojo.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import rx.Notification;

/**
 * Parent of the step fragments. The SMS app is launched from this fragment, so its result comes
 * back to this fragment's onActivityResult, which then advances whichever child step is showing.
 */
public class SmsupLoginFragment extends Fragment {
    /**
     * Consulted by the PatchProxy guards of this class; each nested class declares its own field
     * with the same name, so each class is redirected on its own.
     */
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // When PatchProxy.isSupport reports a redirect for this method, accessDispatch supplies
        // the view and the body below is skipped. The same guard shape, with the method's own
        // arguments boxed into an Object array, opens most methods in this file.
        if (PatchProxy.isSupport(new Object[] { inflater, container, savedInstanceState }, this, patchRedirect, false, "cd8beb547c446426244a3df1b47de2f6", 4611686018427387904L)) {
            return (View)PatchProxy.accessDispatch(new Object[] { inflater, container, savedInstanceState }, this, patchRedirect, false, "cd8beb547c446426244a3df1b47de2f6");
        }else{
            // A bare FrameLayout is the whole view. Giving it R.id.container lets the child
            // fragment manager place steps in it, and lets onActivityResult and the steps find or
            // replace the current step by that id.
            FrameLayout container1 = new FrameLayout(getActivity());
            container1.setId(R.id.container);
            return container1;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        if (PatchProxy.isSupport(new Object[] { view, savedInstanceState }, this, patchRedirect, false, "aa133b72c801d60c6b24fa1e4235586d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { view, savedInstanceState }, this, patchRedirect, false, "aa133b72c801d60c6b24fa1e4235586d");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // getInt returns 0 when the key is missing, so a Bundle without scene yields the
        // dynamic-login scene, and any nonzero value yields signup. getArguments() must be
        // non-null here or this line throws.
        SmsupLoginFragment.Scene scene = SmsupLoginFragment.Scene.forScene(getArguments().getInt("scene"));
        // The dynamic login scene keeps the activity's current title
        if (!(scene instanceof SmsupLoginFragment.Scene.DynamicLoginScene)) {
            // getTitle returns a string resource id, which Activity.setTitle(int) resolves to
            // text.
            getActivity().setTitle(scene.getTitle());
        }
        // The flow starts with the mobile number check
        if (getChildFragmentManager().findFragmentById(R.id.container) == null) {
            Fragment child = new SmsupLoginFragment.CheckMobile();
            Bundle args = new Bundle();
            // Signup passes true and dynamic login passes false; CheckMobile hides its terms
            // checkbox when this is false.
            args.putBoolean("needTerm", scene.needsTerm());
            child.setArguments(args);
            getChildFragmentManager().beginTransaction().add(R.id.container, child).commit();
        }

    }

    /**
     * Called by SendSms and Failure through getParentFragment(), so the activity result is
     * delivered to this fragment rather than to the step. Example: phoneNumber N becomes the URI
     * smsto:N, and body is prefilled into the message through the sms_body extra.
     */
    public void openSmsApp(String phoneNumber, String body)
    {
        if (PatchProxy.isSupport(new Object[] { phoneNumber, body }, this, patchRedirect, false, "3aae015e2f0bec7b56cf16ea28b20912", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { phoneNumber, body }, this, patchRedirect, false, "3aae015e2f0bec7b56cf16ea28b20912");
            return;
        }else{
            Uri uri = Uri.parse(String.format("smsto:%s", new Object[] { phoneNumber }));
            Intent it = new Intent("android.intent.action.SENDTO", uri);
            it.putExtra("sms_body", body);

            try {
                // Request code 0 is the only code onActivityResult acts on, so any other launcher
                // in this fragment must use a different code.
                this.startActivityForResult(it, 0);
            } catch (ActivityNotFoundException e) {
                // When no app handles SENDTO, the flow stays on the current step and only a short
                // toast (duration 0) is shown.
                Toast.makeText(this.getActivity(), R.string.sms_app_not_found, 0).show();
            }

            return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (PatchProxy.isSupport(new Object[] { Integer.valueOf(requestCode), Integer.valueOf(resultCode), data }, this, patchRedirect, false, "b2ff7e33e86569ed94881ff40099aa77", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { Integer.valueOf(requestCode), Integer.valueOf(resultCode), data }, this, patchRedirect, false, "b2ff7e33e86569ed94881ff40099aa77");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 0 returning RESULT_OK moves on. A cancelled or failed send leaves the
        // current step on screen, so the user can try again from there.
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    // The step on screen decides what nextStep means. SendSms and Failure both
                    // replace themselves with CheckSms, while a step that isn't a
                    // NextStepListener, such as CheckMobile, is left alone.
                    Fragment current = this.getChildFragmentManager().findFragmentById(R.id.container);
                    if (current instanceof SmsupLoginFragment.NextStepListener) {
                        ((SmsupLoginFragment.NextStepListener) current).nextStep();
                    }
                }
        }

    }

    /**
     * Error step shown after CheckSms fails. Its arguments carry scene (0 for a content error,
     * which CheckSms.showFailure sets for an ApiException; any other value for the server not
     * receiving the SMS), plus serverMobile and code for a resend.
     */
    public static class Failure extends Fragment implements SmsupLoginFragment.NextStepListener {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
        {
            return PatchProxy.isSupport(new Object[] { inflater, container, savedInstanceState }, this, patchRedirect, false, "15f04965bb742f4ca7f53dba936524d7", 4611686018427387904L) ? (View)PatchProxy.accessDispatch(new Object[] { inflater, container, savedInstanceState }, this, patchRedirect, false, "15f04965bb742f4ca7f53dba936524d7") : inflater.inflate(R.layout.fragment_smsup_failure, container, false);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
        {
            if (PatchProxy.isSupport(new Object[] { view, savedInstanceState }, this, patchRedirect, false, "ccf4f8173d277869f794d2ae85f315b4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[] { view, savedInstanceState }, this, patchRedirect, false, "ccf4f8173d277869f794d2ae85f315b4");
                return;
            }

            super.onViewCreated(view, savedInstanceState);
            // getInt defaults to 0, so a Bundle without scene is treated as the content-error
            // case.
            int scene = getArguments().getInt("scene");
            String serverMobile = getArguments().getString("serverMobile");
            String code = getArguments().getString("code");
            TextView message = (TextView)view.findViewById(R.id.message);
            TextView tips = (TextView)view.findViewById(R.id.tips);
            View resend = view.findViewById(R.id.resend);
            // The resend listener is built from this fragment, serverMobile and code;
            // sendSmsFromParent below takes the same values plus the clicked view.
            resend.setOnClickListener(ResendSmsClick.create(this, serverMobile, code));
            View wait = view.findViewById(R.id.wait);
            if (scene == 0) {
                message.setText(R.string.sms_content_error);
                // The tip format receives code first and serverMobile second, matching the order
                // used by SendSms's tip.
                tips.setText(this.getString(R.string.sms_content_error_tip_format, new Object[] { code, serverMobile }));
                // 8 is View.GONE: for a content error only the resend action is offered.
                wait.setVisibility(8);
            } else {
                message.setText(R.string.server_donot_receive_sms);
                tips.setText(R.string.server_donot_receive_sms_tip);
                // Waiting runs nextStep, which re-enters CheckSms with the same arguments and so
                // restarts the 60-second login attempt and countdown.
                wait.setOnClickListener(WaitClickListener.create(this));
            }

        }

        /**
         * The parent must be a SmsupLoginFragment, or the cast throws ClassCastException; routing
         * through the parent puts the SMS app's result on the parent's onActivityResult.
         */
        private void sendSmsFromParent(String serverMobile, String code, View resend)
        {
            if (PatchProxy.isSupport(new Object[] { serverMobile, code, resend }, this, patchRedirect, false, "546cf6263c62598b7229cc81801039b9", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[] { serverMobile, code, resend }, this, patchRedirect, false, "546cf6263c62598b7229cc81801039b9");
                return;
            }else{
                ((SmsupLoginFragment) this.getParentFragment()).openSmsApp(serverMobile, code);
            }
        }

        private void handleWaitClick(View view)
        {
            if (PatchProxy.isSupport(new Object[] { view }, this, patchRedirect, false, "c8f0d795c53813f45beb664cd7aa4a24", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[] { view }, this, patchRedirect, false, "c8f0d795c53813f45beb664cd7aa4a24");
                return;
            }
            this.nextStep();
        }

        @Override
        public void nextStep()
        {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7e0f584033379d4738ffee459e2dcaff", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7e0f584033379d4738ffee459e2dcaff");
                return;
            }
            // Replaces this step with a fresh CheckSms in the same container. The Bundle copy
            // keeps mobile and code, which CheckSms reads to log in, and carries scene along as
            // well. getFragmentManager() on a nested fragment is the parent's child fragment
            // manager, the one that owns R.id.container.
            Fragment next = new SmsupLoginFragment.CheckSms();
            next.setArguments(new Bundle(this.getArguments()));
            this.getFragmentManager().beginTransaction().replace(R.id.container, next).commit();
        }

        /**
         * Static entry points that forward to the private instance methods, so code outside an
         * instance can reach them with the fragment passed in.
         */
        public static void onWaitClick(SmsupLoginFragment.Failure failure, View view)
        {
            failure.handleWaitClick(view);
        }

        public static void sendSmsFromParent(SmsupLoginFragment.Failure failure, String serverMobile, String code, View resend)
        {
            failure.sendSmsFromParent(serverMobile, code, resend);
        }
    }

    /**
     * Login step. It attempts the SMS-verified login and shows a countdown from 60 to 0 while it
     * runs; a success stores the user and closes the activity, and failures are turned into a
     * Failure step by showFailure.
     */
    public static class CheckSms extends RxFragment {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Set in onCreate from the plugin service registry; serverLogin reads it, so it must be
         * set before the login stream is subscribed in onViewCreated.
         */
        private AccountApi accountApi;

        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            if (PatchProxy.isSupport(new Object[] { savedInstanceState }, this, patchRedirect, false, "c563a2bfb31e78a21430c6f79acd5c27", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[] { savedInstanceState }, this, patchRedirect, false, "c563a2bfb31e78a21430c6f79acd5c27");
                return;
            }

            super.onCreate(savedInstanceState);
            this.accountApi = PassportPlugins.instance().services().get(AccountApi.class);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
        {
            return PatchProxy.isSupport(new Object[] { inflater, container, savedInstanceState }, this, patchRedirect, false, "b45fa31b0635b2a84f2e53727033c177", 4611686018427387904L) ? (View)PatchProxy.accessDispatch(new Object[] { inflater, container, savedInstanceState }, this, patchRedirect, false, "b45fa31b0635b2a84f2e53727033c177") : inflater.inflate(R.layout.fragment_checksms, container, false);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
        {
            if (PatchProxy.isSupport(new Object[] { view, savedInstanceState }, this, patchRedirect, false, "9a0a2f775e3ad789ea84cd282f0ec772", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[] { view, savedInstanceState }, this, patchRedirect, false, "9a0a2f775e3ad789ea84cd282f0ec772");
                return;
            }

            super.onViewCreated(view, savedInstanceState);
            // Both values come from the Bundle passed down from CheckMobile through SendSms or
            // Failure; a missing key gives null.
            rx.Observable login = this.loginWithRetry(this.getArguments().getString("mobile"), this.getArguments().getString("code"));
            // timeout raises a TimeoutException if the login hasn't finished within 60 seconds,
            // which showFailure maps to scene 1. Success and error go to separate actions built
            // with this fragment.
            login.timeout(60L, TimeUnit.SECONDS).compose(this.lifecycleTransformer()).subscribe(LoginSuccessAction.create(this), LoginErrorAction.create(this));
            TextView countdown = (TextView)view.findViewById(R.id.countdown);
            // startWith puts 60 first; interval then ticks once per second and take(60) stops
            // after 60 ticks, so the label covers the same 60 seconds as the login timeout.
            rx.Observable timer = rx.Observable.interval((long)1, TimeUnit.SECONDS).take(60).map(CountdownTick.create()).startWith(Long.valueOf(60L)).compose(this.lifecycleTransformer());
            timer.subscribe(CountdownUpdateAction.create(this, countdown));
        }

        private void onLoginSuccess(User user)
        {
            if (PatchProxy.isSupport(new Object[] { user }, this, patchRedirect, false, "423e85de4d61c16f04e1314c9bca48e0", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[] { user }, this, patchRedirect, false, "423e85de4d61c16f04e1314c9bca48e0");
                return;
            }

            // Stores the user through UserCenter first and then finishes the host activity, which
            // ends the whole flow.
            UserCenter.get(this.getActivity()).setUser(user);
            this.getActivity().finish();
        }

        private void showFailure(Throwable e)
        {
            if (PatchProxy.isSupport(new Object[] { e }, this, patchRedirect, false, "b01bdbd1e0cbe5baec02fbe333bd571a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[] { e }, this, patchRedirect, false, "b01bdbd1e0cbe5baec02fbe333bd571a");
                return;
            }

            // Copying this step's arguments keeps serverMobile, code and mobile for Failure's
            // resend and for a later CheckSms. ApiException sets scene 0 and TimeoutException sets
            // scene 1; any other error leaves scene as it was in the Bundle, which Failure reads
            // as 0 when it was never set.
            Fragment next = new SmsupLoginFragment.Failure();
            Bundle args = new Bundle(this.getArguments());
            if (e instanceof ApiException) {
                args.putInt("scene", 0);
            } else if (e instanceof TimeoutException) {
                args.putInt("scene", 1);
            }

            next.setArguments(args);
            this.getFragmentManager().beginTransaction().replace(R.id.container, next).commit();
        }

        private static Long computeRemaining(Long tick)
        {
            // Example: tick 0 gives 60 - 0 - 1 = 59 and tick 59 gives 60 - 59 - 1 = 0, so after
            // the initial 60 the ticks 0 to 59 count down from 59 to 0.
            return PatchProxy.isSupport(new Object[] { tick }, null, patchRedirect, true, "9537522bda8da71484accc9ec3f3cd0b", 4611686018427387904L) ? (Long)PatchProxy.accessDispatch(new Object[] { tick }, null, patchRedirect, true, "9537522bda8da71484accc9ec3f3cd0b") : Long.valueOf(Long.valueOf(60L).longValue() - tick.longValue() - 1L);
        }

        private void showCountdown(TextView countdown, Long remaining)
        {
            if (PatchProxy.isSupport(new Object[] { countdown, remaining }, this, patchRedirect, false, "9880af65c058d688211feff92ec6a199", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[] { countdown, remaining }, this, patchRedirect, false, "9880af65c058d688211feff92ec6a199");
                return;
            }

            // Example: remaining 45 gives the text 45 with the seconds string appended directly,
            // with no space added.
            countdown.setText(String.valueOf(remaining) + this.getString(R.string.seconds));
        }

        /**
         * Builds a deferred login call from LoginCallFunc and attaches two error handlers: the
         * first receives the mobile, the second the mobile and the SMS code.
         */
        private rx.Observable<User> loginWithRetry(String mobile, String smsCode)
        {
            if (PatchProxy.isSupport(new Object[] { mobile, smsCode }, this, patchRedirect, false, "8f9ba2a326b9e655ee730e0bff656429", 4611686018427387904L)) {
                return (rx.Observable)PatchProxy.accessDispatch(new Object[] { mobile, smsCode }, this, patchRedirect, false, "8f9ba2a326b9e655ee730e0bff656429");
            }
            rx.Observable login = ObservableFactory.create(LoginCallFunc.create(this, mobile, smsCode));
            // Order matters: the first onErrorResumeNext handles errors of the initial call, and
            // the second sees errors from the whole chain above it, including those of the first
            // handler's replacement stream.
            return login.onErrorResumeNext(LoginRetryFunc.create(this, mobile)).onErrorResumeNext(LoginCompleteAction.create(this, mobile, smsCode));
        }

        private rx.Observable serverLogin(String mobile, String smsCode, String extra, String deviceId)
        {
            // Plain pass-through to AccountApi.serverLogin with all four values; accountApi must
            // have been set by onCreate.
            return PatchProxy.isSupport(new Object[] { mobile, smsCode, extra, deviceId }, this, patchRedirect, false, "a394c715e0d33dff7602d7a222d4cb46", 4611686018427387904L) ? (rx.Observable)PatchProxy.accessDispatch(new Object[] { mobile, smsCode, extra, deviceId }, this, patchRedirect, false, "a394c715e0d33dff7602d7a222d4cb46") : this.accountApi.serverLogin(mobile, smsCode, extra, deviceId);
        }

        private rx.Observable showUserLock(String mobile, Throwable e)
        {
            // Returns the Observable built by UserLockDialogFragment.create from the error, the
            // mobile and the host activity.
            return PatchProxy.isSupport(new Object[] { mobile, e }, this, patchRedirect, false, "ca0f123a73b57439a1361e839bbde2ca", 4611686018427387904L) ? (rx.Observable)PatchProxy.accessDispatch(new Object[] { mobile, e }, this, patchRedirect, false, "ca0f123a73b57439a1361e839bbde2ca") : UserLockDialogFragment.create(e, mobile, this.getActivity());
        }

        private rx.Observable recoverLogin(String mobile, String smsCode, Throwable err)
        {
            // An ApiException is re-emitted unchanged, so the subscriber sees the server's
            // rejection. Any other error builds a whole new loginWithRetry with the same mobile
            // and code, so repeated non-API failures keep repeating the call until something
            // downstream, such as the 60-second timeout, ends the stream.
            return PatchProxy.isSupport(new Object[] { mobile, smsCode, err }, this, patchRedirect, false, "e29c303065128cf70eee35ce0ba998dd", 4611686018427387904L) ? (rx.Observable)PatchProxy.accessDispatch(new Object[] { mobile, smsCode, err }, this, patchRedirect, false, "e29c303065128cf70eee35ce0ba998dd") : (err instanceof ApiException ? rx.Observable.error(err) : this.loginWithRetry(mobile, smsCode));
        }

        /**
         * Static bridges over the private helpers, so code outside an instance can call them with
         * the fragment passed in where an instance is needed.
         */
        public static Long getRemaining(Long tick)
        {
            return computeRemaining(tick);
        }

        public static rx.Observable serverLogin(SmsupLoginFragment.CheckSms sms, String mobile, String smsCode, String extra, String deviceId)
        {
            return sms.serverLogin(mobile, smsCode, extra, deviceId);
        }

        public static rx.Observable recoverLogin(SmsupLoginFragment.CheckSms sms, String mobile, String smsCode, Throwable err)
        {
            return sms.recoverLogin(mobile, smsCode, err);
        }

        public static rx.Observable showUserLock(SmsupLoginFragment.CheckSms sms, String mobile, Throwable e)
        {
            return sms.showUserLock(mobile, e);
        }

        public static void showCountdown(SmsupLoginFragment.CheckSms sms, TextView countdown, Long remaining)
        {
            sms.showCountdown(countdown, remaining);
        }

        public static void onLoginSuccess(SmsupLoginFragment.CheckSms sms, User user)
        {
            sms.onLoginSuccess(user);
        }

        public static void showFailure(SmsupLoginFragment.CheckSms sms, Throwable e)
        {
            sms.showFailure(e);
        }
    }

    /**
     * Step that shows the code and the server number the user must text. One button opens the SMS
     * app through the parent, and another goes straight on to checking after a message was sent by
     * hand.
     */
    public static class SendSms extends Fragment implements SmsupLoginFragment.NextStepListener {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
        {
            return PatchProxy.isSupport(new Object[] { inflater, container, savedInstanceState }, this, patchRedirect, false, "aced1629bad0b39e749ed7060153375c", 4611686018427387904L) ? (View)PatchProxy.accessDispatch(new Object[] { inflater, container, savedInstanceState }, this, patchRedirect, false, "aced1629bad0b39e749ed7060153375c") : inflater.inflate(R.layout.fragment_sendsms, container, false);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
        {
            if (PatchProxy.isSupport(new Object[] { view, savedInstanceState }, this, patchRedirect, false, "6f22825ef38baa85767421322a62bfc7", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[] { view, savedInstanceState }, this, patchRedirect, false, "6f22825ef38baa85767421322a62bfc7");
                return;
            }

            super.onViewCreated(view, savedInstanceState);
            // Both keys are set by CheckMobile.onLoginCodeResult; mobile stays in the Bundle for
            // CheckSms.
            String serverMobile = this.getArguments().getString("serverMobile");
            String code = this.getArguments().getString("code");
            TextView tips = (TextView)view.findViewById(R.id.tips);
            // Html.fromHtml renders markup in the formatted tip, with code and serverMobile
            // substituted in that order.
            tips.setText(Html.fromHtml(this.getString(R.string.send_sms_manual_tip_format, new Object[] { code, serverMobile })));
            View sendSms = view.findViewById(R.id.send_sms);
            // Sending goes through the parent, so the SMS app's result reaches
            // SmsupLoginFragment.onActivityResult, which calls this step's nextStep on RESULT_OK.
            sendSms.setOnClickListener(SendSmsClick.create(this, serverMobile, code));
            View sentThenCheck = view.findViewById(R.id.sent_then_check);
            // Moves to CheckSms without waiting for an activity result, for when the message was
            // sent some other way or the result never arrived.
            sentThenCheck.setOnClickListener(SentThenCheckClick.create(this));
        }

        private void sendSmsFromParent(String serverMobile, String code, View sendSms)
        {
            // The parent must be a SmsupLoginFragment for the cast below to succeed.
            if (PatchProxy.isSupport(new Object[] { serverMobile, code, sendSms }, this, patchRedirect, false, "036f42ddc0959675b6460d4494089bde", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[] { serverMobile, code, sendSms }, this, patchRedirect, false, "036f42ddc0959675b6460d4494089bde");
                return;
            }

            ((SmsupLoginFragment) this.getParentFragment()).openSmsApp(serverMobile, code);
        }

        private void handleSentThenCheck(View view)
        {
            if (PatchProxy.isSupport(new Object[] { view }, this, patchRedirect, false, "9ac670ac51c2d1aab4e02409776be90c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[] { view }, this, patchRedirect, false, "9ac670ac51c2d1aab4e02409776be90c");
                return;
            }

            this.nextStep();
        }

        @Override
        public void nextStep()
        {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "0f2f307efd267fb0289f8b897760eaae", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "0f2f307efd267fb0289f8b897760eaae");
                return;
            }
            // Same hand-off as Failure.nextStep: a fresh CheckSms receives a copy of serverMobile,
            // code and mobile through the parent's child fragment manager.
            Fragment next = new SmsupLoginFragment.CheckSms();
            next.setArguments(new Bundle(SendSms.this.getArguments()));
            SendSms.this.getFragmentManager().beginTransaction().replace(R.id.container, next).commit();
        }

        /**
         * Static entry points that forward to the private handlers with the fragment passed in.
         */
        public static void onSentThenCheck(SmsupLoginFragment.SendSms sendSms, View sendSmsView)
        {
            sendSms.handleSentThenCheck(sendSmsView);
        }

        public static void sendSmsFromParent(SmsupLoginFragment.SendSms sendSms, String serverMobile, String code, View view)
        {
            sendSms.sendSmsFromParent(serverMobile, code, view);
        }
    }

    /**
     * First step. The user enters a mobile number, accepts the terms when they are shown, and
     * submits; the server's answer decides between leaving for LoginTabFragment and continuing to
     * SendSms.
     */
    public static class CheckMobile extends RxFragment {
        public static ChangeQuickRedirect patchRedirect;
        private AccountApi accountApi;

        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            if (PatchProxy.isSupport(new Object[] { savedInstanceState }, this, patchRedirect, false, "7b6ac085793cf3c51e54c97e47dace5c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[] { savedInstanceState }, this, patchRedirect, false, "7b6ac085793cf3c51e54c97e47dace5c");
                return;
            }

            super.onCreate(savedInstanceState);
            this.accountApi = PassportPlugins.instance().services().get(AccountApi.class);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
        {
            return PatchProxy.isSupport(new Object[] { inflater, container, savedInstanceState }, this, patchRedirect, false, "d91edcbff42655f36cbbcce16ec3697c", 4611686018427387904L) ? (View)PatchProxy.accessDispatch(new Object[] { inflater, container, savedInstanceState }, this, patchRedirect, false, "d91edcbff42655f36cbbcce16ec3697c") : inflater.inflate(R.layout.fragment_checkmobile, container, false);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
        {
            if (PatchProxy.isSupport(new Object[] { view, savedInstanceState }, this, patchRedirect, false, "03bc11c4fbe82527690cca4b92520787", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[] { view, savedInstanceState }, this, patchRedirect, false, "03bc11c4fbe82527690cca4b92520787");
            } else {
                super.onViewCreated(view, savedInstanceState);
                // Signup sets needTerm to true; if the key is missing getBoolean returns false and
                // the box is hidden.
                boolean needTerm = this.getArguments().getBoolean("needTerm");
                CheckBox term = (CheckBox)view.findViewById(R.id.term);
                if (!needTerm) {
                    // 8 is View.GONE.
                    term.setVisibility(8);
                }

                // LinkMovementMethod makes links in the checkbox text respond to taps.
                term.setMovementMethod(LinkMovementMethod.getInstance());
                View submit = view.findViewById(R.id.submit);
                TextView mobile = (TextView)view.findViewById(R.id.mobile);
                rx.Observable termChecks = com.jakewharton.rxbinding.widget.RxCompoundButton.checkedChanges(term);
                rx.Observable<CharSequence> mobileChecks = com.jakewharton.rxbinding.widget.RxTextView.textChanges(mobile);
                // RxView.clicks sets one click listener per subscription, so a second direct
                // subscriber would replace the first one's listener; share() keeps a single
                // listener for the progress and request streams.
                rx.Observable<Void> submitClicks = com.jakewharton.rxbinding.view.RxView.clicks(submit).share();
                // Each submit click requests a login code; results arrive as notifications
                rx.Observable serverLoginCodeResult = submitClicks.cast(Object.class).switchMap(MobileCheckFlatMap.create(this, mobile)).share();
                // Merges one item per click with one item per result notification that passes
                // ResultFilter; both the progress dialog and the submit-enabled flag below derive
                // from this merged stream.
                rx.Observable progress = submitClicks.map(ClickToSubmit.create()).mergeWith(serverLoginCodeResult.filter(ResultFilter.create()).map(ResultMapper.create()));
                // When nested, the dialog goes into the manager that owns this fragment;
                // standalone, it goes into this fragment's child manager.
                if (this.getParentFragment() != null) {
                    ProgressDialogFragment.show(this.getFragmentManager(), progress.compose(this.lifecycleTransformer()));
                } else {
                    ProgressDialogFragment.show(this.getChildFragmentManager(), progress.compose(this.lifecycleTransformer()));
                }

                // combineLatest emits nothing until each source has emitted once. RxBinding's
                // textChanges and checkedChanges emit the current state on subscribe, and
                // startWith(true) gives the progress branch its first value, so the button state
                // is set as soon as the view is bound.
                rx.Observable submitEnabled = rx.Observable.combineLatest(mobileChecks.map(MobileTextMapper.create()), progress.map(ProgressFlagMapper.create()).startWith(Boolean.valueOf(true)), termChecks, EnabledCombiner.create()).compose(this.lifecycleTransformer());
                submitEnabled.subscribe(SubmitButtonEnabler.create(submit));
                // Error notifications are split by type: ApiException errors are shown with their
                // own message, and all other errors get a fixed clock-error or IO-error tip from
                // buildErrorTips.
                rx.Observable apiErrors = serverLoginCodeResult.filter(NotificationFilter.create()).map(NotificationValueMapper.create()).cast(ApiException.class);
                rx.Observable otherErrors = serverLoginCodeResult.filter(NonApiValueFilter.create()).map(NonApiValueMapper.create());
                // Both tip streams merge into one subscription, so tips from either kind of error
                // are shown through the same subscriber.
                rx.Observable.merge(apiErrors.map(ApiErrorTipsMapper.create()), otherErrors.map(NonApiErrorTipsMapper.create(this))).compose(this.lifecycleTransformer()).subscribe(TipsSubscriber.create(this));
                // Notifications that pass ValueNotificationFilter are unwrapped and handed,
                // together with the mobile view, to LoginCodeSubscriber.
                serverLoginCodeResult.filter(ValueNotificationFilter.create()).map(ValueNotificationMapper.create()).compose(this.lifecycleTransformer()).subscribe(LoginCodeSubscriber.create(this, mobile));
            }
        }

        private rx.Observable observeMobileCheck(TextView mobile, Object whatever)
        {
            // materialize turns onNext, onError and onCompleted into Notification items, so a
            // failed request reaches the filters in onViewCreated as data instead of terminating
            // the outer switchMap stream.
            return PatchProxy.isSupport(new Object[] { mobile, whatever }, this, patchRedirect, false, "89ae7b31e9656d588983eff667faf655", 4611686018427387904L) ? (rx.Observable)PatchProxy.accessDispatch(new Object[] { mobile, whatever }, this, patchRedirect, false, "89ae7b31e9656d588983eff667faf655") : ObservableFactory.create(MobileCheckFunc.create(this, mobile)).materialize();
        }

        private rx.Observable requestLoginCode(TextView mobile, String deviceId, String sign)
        {
            // Reads the field's text at call time, so the number sent is whatever is typed when
            // the request runs, not when the click happened.
            return PatchProxy.isSupport(new Object[] { mobile, deviceId, sign }, this, patchRedirect, false, "2f745e717d62f90f09a2a2c28f5bfdc6", 4611686018427387904L) ? (rx.Observable)PatchProxy.accessDispatch(new Object[] { mobile, deviceId, sign }, this, patchRedirect, false, "2f745e717d62f90f09a2a2c28f5bfdc6") : this.accountApi.serverLoginCode(mobile.getText().toString(), deviceId, sign);
        }

        private static Boolean returnTrue(Void click)
        {
            if (PatchProxy.isSupport(new Object[] { click }, null, patchRedirect, true, "5eb22c2f4a62732db2dd19d0a022a838", 4611686018427387904L)) {
                return (Boolean)PatchProxy.accessDispatch(new Object[] { click }, null, patchRedirect, true, "5eb22c2f4a62732db2dd19d0a022a838");
            }
            return (Boolean)Boolean.valueOf(true);
        }

        private static Boolean returnFalse(Notification notification)
        {
            if (PatchProxy.isSupport(new Object[] { notification }, null, patchRedirect, true, "1e0bb553dc42ff28531406cad6b21266", 4611686018427387904L)) {
                return (Boolean)PatchProxy.accessDispatch(new Object[] { notification }, null, patchRedirect, true, "1e0bb553dc42ff28531406cad6b21266");
            }
            return (Boolean)Boolean.valueOf(false);
        }

        private static Boolean hasValueOrError(Notification notification)
        {
            if (PatchProxy.isSupport(new Object[] { notification }, null, patchRedirect, true, "12f74a2600699c9b5c1691372a46ea1f", 4611686018427387904L)) {
                return (Boolean)PatchProxy.accessDispatch(new Object[] { notification }, null, patchRedirect, true, "12f74a2600699c9b5c1691372a46ea1f");
            }else{
                boolean result;
                // A completed notification, which materialize adds after each request, is neither
                // an error nor a value, so it gives false and is filtered out.
                if (!notification.isOnError() && !notification.isOnNext()) {
                    result = false;
                } else {
                    result = true;
                }

                return (Boolean)Boolean.valueOf(result);
            }

        }

        private static Boolean negate(Boolean param)
        {
            if (PatchProxy.isSupport(new Object[] { param }, null, patchRedirect, true, "67ab0940ed344a93cd7ff80a17abf6ff", 4611686018427387904L)) {
                return (Boolean)PatchProxy.accessDispatch(new Object[] { param }, null, patchRedirect, true, "67ab0940ed344a93cd7ff80a17abf6ff");
            }
            return (Boolean)Boolean.valueOf(!param.booleanValue());
        }

        private static Boolean allTrue(Boolean term, Boolean mobile, Boolean processOver)
        {
            if (PatchProxy.isSupport(new Object[] { term, mobile, processOver }, null, patchRedirect, true, "a25e3cd32a257c652864cc3af5343ce0", 4611686018427387904L)) {
                return (Boolean)PatchProxy.accessDispatch(new Object[] { term, mobile, processOver }, null, patchRedirect, true, "a25e3cd32a257c652864cc3af5343ce0");
            }else{
                boolean result;
                // Example: term true, mobile true, processOver false gives false, so any single
                // false input gives false.
                if (term.booleanValue() && mobile.booleanValue() && processOver.booleanValue()) {
                    result = true;
                } else {
                    result = false;
                }

                return (Boolean)Boolean.valueOf(result);
            }

        }

        private static Boolean isValidMobile(CharSequence mobile)
        {
            if (PatchProxy.isSupport(new Object[] { mobile }, null, patchRedirect, true, "d6565793582cda8c3c58d9dc05252a2a", 4611686018427387904L)) {
                return (Boolean)PatchProxy.accessDispatch(new Object[] { mobile }, null, patchRedirect, true, "d6565793582cda8c3c58d9dc05252a2a");
            }else{
                boolean result;
                // A null sequence gives false before matchesMobile is reached; otherwise the
                // answer is whatever ClockErrorChecker.matchesMobile returns for the text.
                if (mobile != null && ClockErrorChecker.matchesMobile(mobile.toString())) {
                    result = true;
                } else {
                    result = false;
                }

                return (Boolean)Boolean.valueOf(result);
            }

        }

        private static Boolean hasApiError(Notification notification)
        {
            if (PatchProxy.isSupport(new Object[] { notification }, null, patchRedirect, true, "cca76a472086ece01225e188f8f29927", 4611686018427387904L)) {
                return (Boolean)PatchProxy.accessDispatch(new Object[] { notification }, null, patchRedirect, true, "cca76a472086ece01225e188f8f29927");
            }else{
                boolean result;
                // Together with hasNonApiValue this splits error notifications: ApiException
                // errors match here, every other throwable matches there, and value or completed
                // notifications match neither.
                if (notification.isOnError() && notification.getThrowable() instanceof ApiException) {
                    result = true;
                } else {
                    result = false;
                }

                return (Boolean)Boolean.valueOf(result);
            }

        }

        private static Boolean hasNonApiValue(Notification notification)
        {
            if (PatchProxy.isSupport(new Object[] { notification }, null, patchRedirect, true, "35ae586b1dd372c13fad8237e93f1773", 4611686018427387904L)) {
                return (Boolean)PatchProxy.accessDispatch(new Object[] { notification }, null, patchRedirect, true, "35ae586b1dd372c13fad8237e93f1773");
            }else{
                boolean result;
                if (notification.isOnError() && !(notification.getThrowable() instanceof ApiException)) {
                    result = true;
                } else {
                    result = false;
                }

                return (Boolean)Boolean.valueOf(result);
            }

        }

        private static SimpleTipsWithKnownButton buildApiErrorTips(ApiException e)
        {
            // ApiException errors show e.getMessage() as the dialog text, unchanged.
            return PatchProxy.isSupport(new Object[] { e }, null, patchRedirect, true, "f4d5da11fc138e5f79a919eb1dbf0cfe", 4611686018427387904L) ? (SimpleTipsWithKnownButton)PatchProxy.accessDispatch(new Object[] { e }, null, patchRedirect, true, "f4d5da11fc138e5f79a919eb1dbf0cfe") : SimpleTipsWithKnownButton.create(e.getMessage());
        }

        private SimpleTipsWithKnownButton buildErrorTips(Throwable throwable)
        {
            // Non-API errors get one of two fixed strings: the clock-error tip when
            // ClockErrorChecker.isClockError matches the throwable, otherwise the generic IO error
            // tip.
            return PatchProxy.isSupport(new Object[] { throwable }, this, patchRedirect, false, "0e452b8b8e30e6990f16e277a25c984a", 4611686018427387904L) ? (SimpleTipsWithKnownButton)PatchProxy.accessDispatch(new Object[] { throwable }, this, patchRedirect, false, "0e452b8b8e30e6990f16e277a25c984a") : SimpleTipsWithKnownButton.create(this.getString(ClockErrorChecker.isClockError(throwable) ? R.string.login_tips_system_clock_error : R.string.tips_io_error));
        }

        private void showTips(SimpleTipsWithKnownButton tips)
        {
            if (PatchProxy.isSupport(new Object[] { tips }, this, patchRedirect, false, "2ef6dcb21f234a92e271c6e7bb6b894c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[] { tips }, this, patchRedirect, false, "2ef6dcb21f234a92e271c6e7bb6b894c");
                return;
            }
            // Shown on the activity's fragment manager under tag tips, not on the nested manager
            // that hosts this step.
            tips.show(this.getActivity().getSupportFragmentManager(), "tips");
        }

        private static Boolean isLoginCodeSuccess(Notification notification)
        {
            if (PatchProxy.isSupport(new Object[] { notification }, null, patchRedirect, true, "65e74043b1c2e079387308c6598da45a", 4611686018427387904L)) {
                return (Boolean)PatchProxy.accessDispatch(new Object[] { notification }, null, patchRedirect, true, "65e74043b1c2e079387308c6598da45a");
            }else{
                boolean result;
                // The payload is cast to ServerLoginCodeResult, so the stream must carry only that
                // type. Both hasValue() and success() must hold.
                if (notification.hasValue() && ((ServerLoginCodeResult) notification.getValue()).success()) {
                    result = true;
                } else {
                    result = false;
                }

                return (Boolean)Boolean.valueOf(result);
            }

        }

        private void onLoginCodeResult(TextView mobile, ServerLoginCodeResult result)
        {
            if (PatchProxy.isSupport(new Object[] { mobile, result }, this, patchRedirect, false, "8f6b75356abba0b4152d57bb95bb79d4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[] { mobile, result }, this, patchRedirect, false, "8f6b75356abba0b4152d57bb95bb79d4");
                return;
            }
            // needsmsmo 0 leaves this flow for LoginTabFragment; every other value, including 1,
            // continues to SendSms.
            switch (result.needsmsmo) {
                case 0:
                    Fragment fragment = LoginTabFragment.newInstance(mobile.getText().toString());
                    Bundle args = new Bundle();
                    args.putBoolean("start", true);
                    fragment.setArguments(args);
                    // Replaces R.id.activity_container on the activity's manager, which takes the
                    // screen out of SmsupLoginFragment entirely, rather than swapping the step
                    // inside it.
                    this.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.activity_container, fragment).commit();
                    break;
                case 1:
                default:
                    Fragment next = new SmsupLoginFragment.SendSms();
                    Bundle args1 = new Bundle();
                    // damobile becomes serverMobile, the number the user texts, and code is turned
                    // into a String, for example 1234 becoming the text 1234.
                    args1.putString("serverMobile", result.damobile);
                    args1.putString("code", String.valueOf(result.code));
                    // The typed mobile travels in the Bundle through SendSms and Failure until
                    // CheckSms uses it to log in.
                    args1.putString("mobile", mobile.getText().toString());
                    next.setArguments(args1);
                    // getFragmentManager() is the parent's child manager here, so SendSms replaces
                    // this step inside the container.
                    this.getFragmentManager().beginTransaction().replace(R.id.container, next).commit();
            }

        }

        /**
         * Static bridges over the private helpers, so code outside an instance can call them with
         * the fragment passed in where an instance is needed.
         */
        public static SimpleTipsWithKnownButton toErrorTipsDialog(SmsupLoginFragment.CheckMobile checkMobile, Throwable t)
        {
            return checkMobile.buildErrorTips(t);
        }

        public static SimpleTipsWithKnownButton toTipsDialog(ApiException e)
        {
            return buildApiErrorTips(e);
        }

        public static Boolean negateFlag(Boolean flag)
        {
            return negate(flag);
        }

        public static Boolean allTrueFlags(Boolean term, Boolean mobile, Boolean processOver)
        {
            return allTrue(term, mobile, processOver);
        }

        public static Boolean isValidMobileText(CharSequence mobile)
        {
            return isValidMobile(mobile);
        }

        public static Boolean alwaysTrue(Void click)
        {
            return returnTrue(click);
        }

        public static Boolean isValueOrErrorNotification(Notification serverLoginCodeNotification)
        {
            return hasValueOrError(serverLoginCodeNotification);
        }

        public static rx.Observable observeMobileCheck(SmsupLoginFragment.CheckMobile checkMobile, TextView view, Object whatever)
        {
            return checkMobile.observeMobileCheck(view, whatever);
        }

        public static rx.Observable requestLoginCode(SmsupLoginFragment.CheckMobile checkMobile, TextView view, String abTest, String extra)
        {
            return checkMobile.requestLoginCode(view, abTest, extra);
        }

        public static void onLoginCodeResult(SmsupLoginFragment.CheckMobile checkMobile, TextView view, ServerLoginCodeResult checkResult)
        {
            checkMobile.onLoginCodeResult(view, checkResult);
        }

        public static void showTips(SmsupLoginFragment.CheckMobile checkMobile, SimpleTipsWithKnownButton tips)
        {
            checkMobile.showTips(tips);
        }

        public static Boolean alwaysFalse(Notification serverLoginCodeNotification)
        {
            return returnFalse(serverLoginCodeNotification);
        }

        public static Boolean isApiErrorNotification(Notification submitNotification)
        {
            return hasApiError(submitNotification);
        }

        public static Boolean isNonApiValueNotification(Notification submitNotification)
        {
            return hasNonApiValue(submitNotification);
        }

        public static Boolean isLoginCodeSuccessNotification(Notification submitNotification)
        {
            return isLoginCodeSuccess(submitNotification);
        }
    }

    /**
     * Maps the integer scene argument to a title resource and to whether the terms checkbox is
     * required.
     */
    private abstract static class Scene {
        public static ChangeQuickRedirect patchRedirect;

        public static SmsupLoginFragment.Scene forScene(int scene)
        {
            // 0 gives DynamicLoginScene; every other value, including negatives, gives
            // SignupScene.
            return PatchProxy.isSupport(new Object[] { Integer.valueOf(scene) }, null, patchRedirect, true, "ad8f039b3f9819e45d2a861a91fb8887", 4611686018427387904L) ? (SmsupLoginFragment.Scene)PatchProxy.accessDispatch(new Object[] { Integer.valueOf(scene) }, null, patchRedirect, true, "ad8f039b3f9819e45d2a861a91fb8887") : (scene == 0 ? new SmsupLoginFragment.Scene.DynamicLoginScene() : new SmsupLoginFragment.Scene.SignupScene());
        }

        public abstract boolean needsTerm();

        public abstract int getTitle();

        private static class SignupScene extends Scene {
            public static ChangeQuickRedirect patchRedirect;

            private SignupScene()
            {
                super();
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "822583dc506bce8daaab280edfd677d8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "822583dc506bce8daaab280edfd677d8");
                    return;
                }
            }

            @Override
            public int getTitle()
            {
                // The parent sets this as the activity title, since it isn't a DynamicLoginScene.
                return R.string.signup;
            }

            @Override
            public boolean needsTerm()
            {
                // Signup always asks CheckMobile to show the terms checkbox.
                return true;
            }
        }

        private static class DynamicLoginScene extends Scene {
            public static ChangeQuickRedirect patchRedirect;

            private DynamicLoginScene()
            {
                super();
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "9be718b0702b66eb2865a30f8aa9514e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "9be718b0702b66eb2865a30f8aa9514e");
                    return;
                }
            }

            @Override
            public int getTitle()
            {
                // The parent never applies this title, since it skips setTitle for the dynamic
                // login scene.
                return R.string.dynamic_login;
            }

            @Override
            public boolean needsTerm()
            {
                // Dynamic login hides the terms checkbox in CheckMobile.
                return false;
            }
        }
    }

    // Implemented by steps that move on to the SMS check
    public interface NextStepListener {
        /**
         * Called by SmsupLoginFragment.onActivityResult on RESULT_OK and by each step's own button
         * handlers; both implementations replace the step with CheckSms using a copy of its
         * arguments.
         */
        void nextStep();
    }
}

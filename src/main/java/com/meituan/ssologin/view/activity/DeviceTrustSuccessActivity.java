/*
 * Shows a confirmation screen after device trust succeeds, then forwards the login info to a
 * follow-up screen and closes itself, either 3 seconds after onCreate or when the action button is
 * tapped. start() puts the string in an intent extra, onCreate reads it into loginInfo, and
 * autoNavigateTask and the action button both use it with the same routing. If
 * LoginSwitches.AuthConfig is enabled the next screen is RenewalSsoActivity; otherwise a retry
 * count of 1 opens JTLoginActivity and 2 opens VerifyAccountAndPhoneActivity. The back button only
 * finishes, and onDestroy cancels the pending task.
 */
package com.meituan.ssologin.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.LoginSwitches;
import com.meituan.ssologin.config.LoginConfig;
import com.sankuai.mhotel.R;

public class DeviceTrustSuccessActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Taken from the launching intent and passed unchanged to the next screen; null if the extra
     * was absent.
     */
    private String loginInfo;
    /**
     * Created in the constructor, so it posts to the looper of the thread that constructs the
     * activity.
     */
    private Handler handler;
    /**
     * The same instance is posted in onCreate and removed by the action button and onDestroy;
     * removal only cancels it when this exact object is passed.
     */
    public Runnable autoNavigateTask;

    public DeviceTrustSuccessActivity() {
        // Each body here runs only when PatchProxy.isSupport returns false; otherwise the call
        // goes to PatchProxy.accessDispatch and none of this setup happens.
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "38eca27effebba0749f8dd9275fc7e26", 4611686018427387904L)) {
            handler = new Handler();
            autoNavigateTask = new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7f94ea94e817609901de8c0da3372535", 4611686018427387904L)) {
                        // The auth config check comes first, so when it is enabled
                        // RenewalSsoActivity opens whatever the retry count is.
                        if (LoginSwitches.AuthConfig.isEnabled()) {
                            RenewalSsoActivity.start(DeviceTrustSuccessActivity.this, loginInfo);
                        } else if (1 == LoginConfig.getRetryCount()) {
                            JTLoginActivity.startLoginResult(DeviceTrustSuccessActivity.this, loginInfo);
                        } else if (2 == LoginConfig.getRetryCount()) {
                            VerifyAccountAndPhoneActivity.launchWithLoginResult(DeviceTrustSuccessActivity.this, loginInfo);
                        }
                        // Finishes in every branch, so with a retry count other than 1 or 2 no
                        // screen opens and this one just closes.
                        finish();
                    } else {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7f94ea94e817609901de8c0da3372535");
                    }
                }
            };
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "38eca27effebba0749f8dd9275fc7e26");
    }

    public static void start(Context context, String loginInfo) {
        if (!PatchProxy.isSupport(new Object[]{context, loginInfo}, null, changeQuickRedirect, true, "118c17efdeb58858473c04a6d1ad0bdb", 4611686018427387904L)) {
            Intent intent = new Intent(context, DeviceTrustSuccessActivity.class);
            // This key must match the one onCreate reads back.
            intent.putExtra("intent_key_login_info", loginInfo);
            context.startActivity(intent);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{context, loginInfo}, null, changeQuickRedirect, true, "118c17efdeb58858473c04a6d1ad0bdb");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (!PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "0f6fc34dcb70655813435ec2eb9f4cdf", 4611686018427387904L)) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_device_trust_success);
            loginInfo = getIntent().getStringExtra("intent_key_login_info");
            findViewById(R.id.mBackBtn).setOnClickListener(new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (!PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "2389cb84b39857daee9acfc517a00fba", 4611686018427387904L)) {
                        finish();
                    } else {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "2389cb84b39857daee9acfc517a00fba");
                    }
                }
            });
            findViewById(R.id.mActionBtn).setOnClickListener(new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (!PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "003bc8a156a8cffbe8f78d593f8dfc7e", 4611686018427387904L)) {
                        // Cancels the pending timer first, so a tap just before the 3 s mark
                        // doesn't open the next screen twice.
                        handler.removeCallbacks(autoNavigateTask);
                        if (LoginSwitches.AuthConfig.isEnabled()) {
                            RenewalSsoActivity.start(DeviceTrustSuccessActivity.this, loginInfo);
                        } else if (1 == LoginConfig.getRetryCount()) {
                            JTLoginActivity.startLoginResult(DeviceTrustSuccessActivity.this, loginInfo);
                        } else if (2 == LoginConfig.getRetryCount()) {
                            VerifyAccountAndPhoneActivity.launchWithLoginResult(DeviceTrustSuccessActivity.this, loginInfo);
                        }
                        finish();
                        return;
                    }
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "003bc8a156a8cffbe8f78d593f8dfc7e");
                }
            });
            // Example: with no tap, the task fires 3000 ms after onCreate and routes exactly as
            // the action button would.
            handler.postDelayed(autoNavigateTask, 3000);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "0f6fc34dcb70655813435ec2eb9f4cdf");
    }

    @Override
    public void onDestroy() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a1c3554fffe215945c5c37f365595931", 4611686018427387904L)) {
            super.onDestroy();
            // Stops a still-pending task from opening another screen after this one is destroyed,
            // e.g. when back is tapped at 1 s.
            handler.removeCallbacks(autoNavigateTask);
            autoNavigateTask = null;
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a1c3554fffe215945c5c37f365595931");
    }
}

/*
 * Shows a developer settings screen whose switches are stored in the "devmode" SharedPreferences
 * or in the push, tunnel and mock helpers. onCreate() loads the preferences, builds the title,
 * routes every control's click to onClick(), and sets each checkbox from its stored state. Most
 * toggles read the stored boolean, set the checkbox to its inverse and write the inverse back with
 * apply(). The login-beta toggle instead opens a confirm dialog: on confirm it logs out first if a
 * user is logged in, then switchLoginEnv() flips the flag and moves the passport SDK and the IM UI
 * to the matching environment.
 */
package com.sankuai.mhotel.biz.mine;

import com.sankuai.mhotel.egg.service.appswitcher.impl.shark.SharkSwitcher;
import com.sankuai.mhotel.biz.mine.utils.MockModeHelper;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.dianping.base.push.pushservice.PushConfig;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.network.ILogoutCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.mine.entrance.DebugWindowService;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.mrn.debug.MRNMHotelDevActivity;
import com.sankuai.mhotel.egg.utils.DialogUtils2;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;
import com.sankuai.xm.network.setting.EnvType;

import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
public class DevModeActivity extends BaseToolbarActivity implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the login-switch dialog so onCancelSwitch() and onConfirmSwitch() can dismiss it. It
     * is null until showAlertDialog() runs, and each call replaces it.
     */
    private Dialog alertDialog;
    /**
     * Assigned in onCreate() from the "devmode" data module; the cast assumes that module is a
     * SharedPreferences. Every toggle below reads and writes through it.
     */
    private SharedPreferences preferences;

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_mine_dev_mode;
    }

    public DevModeActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "df916ffd4ba4fc1890ff1c38f6336311", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "df916ffd4ba4fc1890ff1c38f6336311", new Class[0], Void.TYPE);
            return;
        }
        this.alertDialog = null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "8f9361cf70e4127902e02fd962eafa91", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "8f9361cf70e4127902e02fd962eafa91", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Fetched before super.onCreate() and before any checkbox is set, because all the checkbox
        // states below and onStart() read it.
        this.preferences = (SharedPreferences) DataModuleManager.getInstance().getByName("devmode");
        super.onCreate(bundle);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(ResourceUtils.getString(R.string.mh_str_dev_mode));
        // A null or empty label adds nothing; a label of "beta" appends "(beta)" after the
        // dev-mode string.
        stringBuilder.append(TextUtils.isEmpty(AppInfo2.devModeLabel) ? "" : "(" + AppInfo2.devModeLabel + ")");
        setToolbarTitle(stringBuilder.toString());
        ToastUtils.showToast(R.string.mh_str_dev_mode_enter);
        // Buttons open other screens and checkboxes flip settings, all dispatched by view id in
        // onClick(). The lines after this block then set each checkbox from its stored state.
        findViewById(R.id.settings_mrn_btn).setOnClickListener(this);
        findViewById(R.id.settings_free_login_btn).setOnClickListener(this);
        findViewById(R.id.settings_mge_toast_mode_checkbox).setOnClickListener(this);
        findViewById(R.id.settings_view_depth_toast_mode_checkbox).setOnClickListener(this);
        findViewById(R.id.settings_host_url_mode_checkbox).setOnClickListener(this);
        findViewById(R.id.settings_host_convert_btn).setOnClickListener(this);
        findViewById(R.id.settings_push_beta_mode_checkbox).setOnClickListener(this);
        findViewById(R.id.settings_login_beta_mode_checkbox).setOnClickListener(this);
        findViewById(R.id.settings_shark_tunnel_checkbox).setOnClickListener(this);
        findViewById(R.id.settings_shark_mock_checkbox).setOnClickListener(this);
        findViewById(R.id.open_url_web_view_btn).setOnClickListener(this);
        findViewById(R.id.settings_url_web_view_btn).setOnClickListener(this);
        findViewById(R.id.disable_debug_entrance).setOnClickListener(this);
        ((CheckBox) findViewById(R.id.settings_mge_toast_mode_checkbox)).setChecked(this.preferences.getBoolean("enable_mge_toast", false));
        ((CheckBox) findViewById(R.id.settings_view_depth_toast_mode_checkbox)).setChecked(this.preferences.getBoolean("enable_view_depth_toast", false));
        ((CheckBox) findViewById(R.id.settings_host_url_mode_checkbox)).setChecked(this.preferences.getBoolean("enable_host_url", false));
        ((CheckBox) findViewById(R.id.settings_push_beta_mode_checkbox)).setChecked(PushConfig.isTestEnvironment(this));
        ((CheckBox) findViewById(R.id.settings_login_beta_mode_checkbox)).setChecked(this.preferences.getBoolean("enable_login_beta", false));
        ((CheckBox) findViewById(R.id.settings_shark_tunnel_checkbox)).setChecked(SharkSwitcher.isHttpTunnel(this.preferences));
        ((CheckBox) findViewById(R.id.settings_shark_mock_checkbox)).setChecked(MockModeHelper.isMockEnabled(this.preferences));
        ((CheckBox) findViewById(R.id.disable_debug_entrance)).setChecked(this.preferences.getBoolean("disable_debug_entrance", false));
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "103a6ca145d663ea324f2e9de7e15161", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "103a6ca145d663ea324f2e9de7e15161", new Class[0], Void.TYPE);
            return;
        }
        // Reads the mock state again on every start, so a stored value that changed while this
        // screen was stopped shows on return.
        super.onStart();
        ((CheckBox) findViewById(R.id.settings_shark_mock_checkbox)).setChecked(MockModeHelper.isMockEnabled(this.preferences));
    }

    /**
     * The checkbox is not set here; it keeps the checked state its own click toggled.
     */
    private void switchSharkTunnel() {
        boolean z = false;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "569824867db896ede4c5eac6b6e316b8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "569824867db896ede4c5eac6b6e316b8", new Class[0], Void.TYPE);
            return;
        }
        // z ends up as the inverse of the current tunnel state. If the tunnel is HTTP now, z stays
        // false, the tunnel is stored as off, and the cip toast shows.
        if (!SharkSwitcher.isHttpTunnel(this.preferences)) {
            z = true;
        }
        SharkSwitcher.setHttpTunnel(z, this.preferences);
        ToastUtils.showToast(z ? R.string.mh_str_dev_shark_tunnel_switched_to_http : R.string.mh_str_dev_shark_tunnel_switched_to_cip);
    }

    /**
     * Same flip-and-toast pattern as switchSharkTunnel(), applied through MockModeHelper; the
     * checkbox again keeps its click-toggled state.
     */
    private void switchSharkMock() {
        boolean z = false;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2f9b1c0702fc1e38f4b435c6200e080a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2f9b1c0702fc1e38f4b435c6200e080a", new Class[0], Void.TYPE);
            return;
        }
        // z becomes the inverse of the stored mock state. When mock is off, z is true, the enabled
        // state is saved, and the enabled toast shows.
        if (!MockModeHelper.isMockEnabled(this.preferences)) {
            z = true;
        }
        MockModeHelper.saveMockState(z, this.preferences);
        ToastUtils.showToast(z ? R.string.mh_str_dev_shark_mock_enabled : R.string.mh_str_dev_shark_mock_disabled);
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "740b462f45acfd6921a0f2e83c8d9eaa", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "740b462f45acfd6921a0f2e83c8d9eaa", new Class[]{View.class}, Void.TYPE);
            return;
        }
        switch (view.getId()) {
            case R.id.disable_debug_entrance:
                // Declared in the first case because the whole switch block is one scope; each
                // later case assigns z2 before reading it.
                boolean z2;
                // z3 is the stored disabled flag before this click. The checkbox and the stored
                // value are both set to its inverse.
                boolean z3 = this.preferences.getBoolean("disable_debug_entrance", false);
                ((CheckBox) findViewById(R.id.disable_debug_entrance)).setChecked(z3 ^ true);
                this.preferences.edit().putBoolean("disable_debug_entrance", !z3).apply();
                // The entrance was disabled before this click, so show it again
                if (z3) {
                    DebugWindowService.start(getApplicationContext(), "imhotel://app.example/devmode");
                    return;
                }
                // Reached when the entrance was enabled before this click and is now stored as
                // disabled, so the debug window service is stopped.
                DebugWindowService.stop(getApplicationContext());
                return;
            case R.id.open_url_web_view_btn:
                startActivity(new Intent(this, OpenWebViewUrlActivity.class));
                return;
            case R.id.settings_mge_toast_mode_checkbox:
                // For example, a stored false sets the checkbox to true and writes true. The two
                // cases below follow the same pattern with their own keys.
                z2 = this.preferences.getBoolean("enable_mge_toast", false);
                ((CheckBox) findViewById(R.id.settings_mge_toast_mode_checkbox)).setChecked(z2 ^ true);
                this.preferences.edit().putBoolean("enable_mge_toast", !z2).apply();
                return;
            case R.id.settings_view_depth_toast_mode_checkbox:
                z2 = this.preferences.getBoolean("enable_view_depth_toast", false);
                ((CheckBox) findViewById(R.id.settings_view_depth_toast_mode_checkbox)).setChecked(z2 ^ true);
                this.preferences.edit().putBoolean("enable_view_depth_toast", !z2).apply();
                return;
            case R.id.settings_host_url_mode_checkbox:
                z2 = this.preferences.getBoolean("enable_host_url", false);
                ((CheckBox) findViewById(R.id.settings_host_url_mode_checkbox)).setChecked(z2 ^ true);
                this.preferences.edit().putBoolean("enable_host_url", !z2).apply();
                return;
            case R.id.settings_host_convert_btn:
                startActivity(new Intent(this, UrlHostChangeActivity.class));
                return;
            case R.id.settings_shark_mock_checkbox:
                switchSharkMock();
                return;
            case R.id.settings_shark_tunnel_checkbox:
                switchSharkTunnel();
                return;
            // This state is not kept in preferences. It is read and written only through PushConfig, and
            // the checkbox is not set again here.
            case R.id.settings_push_beta_mode_checkbox:
                boolean d = PushConfig.isTestEnvironment(this);
                PushConfig.setTestEnvironment(this, !d);
                // Stops and then starts push again so the push service runs against the
                // environment that was just set.
                PushConfig.stopPush(this);
                PushConfig.startPush(this);
                return;
            case R.id.settings_login_beta_mode_checkbox:
                // Nothing is flipped here: the click has already toggled the checkbox, and the
                // dialog's buttons either undo that toggle or carry out the switch.
                showAlertDialog();
                return;
            case R.id.settings_url_web_view_btn:
                startActivity(new Intent(this, KNBTestActivity.class));
                return;
            case R.id.settings_mrn_btn:
                startActivity(new Intent(this, MRNMHotelDevActivity.class));
                return;
            case R.id.settings_free_login_btn:
                startActivity(new Intent(this, FreeSecretLoginActivity.class));
                return;
            default:
                return;
        }
    }

    private void showAlertDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a0b0afadcf2f0d5d60ef5152971ef098", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a0b0afadcf2f0d5d60ef5152971ef098", new Class[0], Void.TYPE);
            return;
        }
        // The cancel and confirm buttons are bound to onCancelSwitch and onConfirmSwitch through
        // method references.
        this.alertDialog = DialogUtils2.createDialog(this, ResourceUtils.getString(R.string.mh_str_dev_login_use_title), ResourceUtils.getString(R.string.mh_str_dev_login_use_tip), ResourceUtils.getString(R.string.mh_str_dev_login_cancel_switch), ResourceUtils.getString(R.string.mh_str_dev_login_confirm_switch), this::onCancelSwitch, this::onConfirmSwitch);
        DialogUtils2.showDialog(this.alertDialog);
    }

    final void onCancelSwitch(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "0a43b0f0a38fbde150097d50d0991b5a", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "0a43b0f0a38fbde150097d50d0991b5a", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Resets the checkbox to the stored flag, which undoes the toggle from the click that
        // opened the dialog.
        DialogUtils2.dismissDialog(this.alertDialog);
        ((CheckBox) findViewById(R.id.settings_login_beta_mode_checkbox)).setChecked(this.preferences.getBoolean("enable_login_beta", false));
    }

    final void onConfirmSwitch(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "56e69d9ded71736b54c9dff8d26de447", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "56e69d9ded71736b54c9dff8d26de447", new Class[]{View.class}, Void.TYPE);
            return;
        }
        DialogUtils2.dismissDialog(this.alertDialog);
        // With a logged-in user the environment changes only after logout succeeds; with no user
        // it switches at once.
        if (userCenter.isLogin()) {
            LogoutHelper.logout2(this, "home", new ILogoutCallback() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onLogoutFailure(String str) {
                    if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "91ad32193791d82a24374cc97972c8fc", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "91ad32193791d82a24374cc97972c8fc", new Class[]{String.class}, Void.TYPE);
                    } else {
                        // On failure the stored flag is unchanged, so the checkbox is reset to it
                        // and the click's toggle is undone.
                        ToastUtils.showToast(ResourceUtils.getString(R.string.mh_str_dev_login_switch_fail));
                        ((CheckBox) DevModeActivity.this.findViewById(R.id.settings_login_beta_mode_checkbox)).setChecked(DevModeActivity.this.preferences.getBoolean("enable_login_beta", false));
                    }
                }

                @Override
                public final void onLogoutSuccess() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0bc7d44b4a28d9e1d019962a48853572", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0bc7d44b4a28d9e1d019962a48853572", new Class[0], Void.TYPE);
                    } else {
                        // Runs switchLoginEnv() on the outer activity once logout succeeds.
                        DevModeActivity.this.switchLoginEnv();
                    }
                }
            });
        } else {
            switchLoginEnv();
        }
    }

    /**
     * The checkbox is not set here; it keeps the state its click left, and that state now matches
     * the flipped flag.
     */
    private void switchLoginEnv() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0759202b9a0563519cafc3fa86f13794", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0759202b9a0563519cafc3fa86f13794", new Class[0], Void.TYPE);
            return;
        }
        // For example, a stored false is written as true, which leads to setEnv(1) and ENV_TEST; a
        // stored true leads to setEnv(4) and ENV_RELEASE.
        boolean z2 = this.preferences.getBoolean("enable_login_beta", false);
        this.preferences.edit().putBoolean("enable_login_beta", !z2).apply();
        EPassportSdkManager.setEnv(!z2 ? 1 : 4);
        com.sankuai.xm.ui.ImUiManager.getInstance().setEnvironment(!z2 ? EnvType.ENV_TEST : EnvType.ENV_RELEASE);
    }
}

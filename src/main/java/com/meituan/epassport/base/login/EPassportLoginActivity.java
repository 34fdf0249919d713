/*
 * Shows the login fragment in a full-window activity. onCreate builds the fragment from intent
 * extras and starts a keyboard detector that slides the container up while the soft keyboard is
 * visible. The back key goes first to the hook selected by the same extras. Activity results go to
 * a fragment tagged "sso" when one exists, and to the login fragment otherwise. Each overriding
 * method first asks PatchProxy whether to dispatch the call elsewhere, and if so it skips its own
 * body.
 */
package com.meituan.epassport.base.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;

import com.meituan.epassport.base.plugins.EPassportSdkPlugins;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.thirdparty.ThirdPartyHelper;
import com.meituan.epassport.base.utils.KeyboardStatusDetector;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class EPassportLoginActivity extends AppCompatActivity implements KeyboardStatusDetector.KeyboardVisibilityListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set from the "epassport_hook" extra and stays null when the intent has no extras;
     * onBackPressed passes it to EPassportSdkPlugins as it is.
     */
    private String hookKey;
    private View mRootView;
    /**
     * Upward shift in pixels while the keyboard is shown, resolved once from the dp_70 dimension.
     */
    private int animateY;
    /**
     * Fallback receiver in onActivityResult when no "sso" fragment is attached.
     */
    public EPassportLoginFragment loginFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // A dispatched call replaces the whole method, including super.onCreate.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "bf0ba8c928340e8f445ad08f8701d8d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "bf0ba8c928340e8f445ad08f8701d8d9");
            return;
        }
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this call
        // must stay above it.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.epassport_activity_common_layout);
        mRootView = findViewById(R.id.container);
        animateY = getResources().getDimensionPixelSize(R.dimen.dp_70);
        Bundle fragmentArgs = getIntent().getExtras();
        if (fragmentArgs != null) {
            // A missing "hide_close" extra reads as false.
            boolean hideCloseButton = fragmentArgs.getBoolean("hide_close");
            hookKey = fragmentArgs.getString("epassport_hook");
            // The keep-password and third-party flags come from global theme and helper state, not
            // from the intent.
            loginFragment = EPassportLoginFragment.instance(false, BizThemeManager.THEME.isShowKeepPwd(), ThirdPartyHelper.getShowThirdParty(), hideCloseButton, hookKey);
        } else {
            loginFragment = EPassportLoginFragment.instance();
        }
        // Commits synchronously, so the fragment is attached before onCreate returns, and does not
        // throw if state was already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, loginFragment)
                .commitNowAllowingStateLoss();
        // The detector calls onVisibilityChanged on this activity when the keyboard appears or
        // disappears.
        final KeyboardStatusDetector keyboardDetector = new KeyboardStatusDetector();
        keyboardDetector.registerActivity(this);
        keyboardDetector.setmVisibilityListener(this);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d6ecca0bbfd96c0b0888559fb36096e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d6ecca0bbfd96c0b0888559fb36096e2");
            return;
        }
        // A true result means the hook consumed the press, so the default handling that finishes
        // the activity is skipped.
        if (EPassportSdkPlugins.getEPassportLoginHook(hookKey).onBackPressed(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // A visible keyboard sets translationY to -animateY and a hidden one sets it back to 0,
        // each animated over 100 ms.
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9e54e6bf608918de1392a8c55ff1856d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9e54e6bf608918de1392a8c55ff1856d");
        } else {
            // Shift the content up while the soft keyboard is shown
            mRootView.animate().translationY(visible ? -animateY : 0).setDuration(100);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, false, "a7f2950d05e810e7e2ebe9d9058e8476", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, false, "a7f2950d05e810e7e2ebe9d9058e8476");
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
        // Only one fragment receives each result, and the "sso" fragment takes priority over
        // loginFragment.
        if (getSupportFragmentManager().findFragmentByTag("sso") != null) {
            getSupportFragmentManager().findFragmentByTag("sso").onActivityResult(requestCode, resultCode, intent);
        } else {
            if (loginFragment != null) {
                loginFragment.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }
}

/*
 * Launch screen that asks for the phone-state permission, initialises app-wide info and messaging
 * clients, and then hands over to the guide or the home screen after a short delay. onCreate calls
 * init. If the permission is already held, init sets up DensityUtils, AppInfoManager and
 * ElephantClient and posts a HomeLauncher on the handler. Otherwise init requests the permission,
 * and EasyPermissions later either reruns init through @AfterPermissionGranted(123) or reports a
 * denial, which closes the activity. goToNextScreen picks GuideActivity or home from the stored
 * guide version, then finishes.
 */
package com.sankuai.mhotel;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.MainActivity;
import com.sankuai.mhotel.egg.basic.BaseActivity;
import com.sankuai.mhotel.egg.elephant.ElephantClient;
import com.sankuai.mhotel.egg.global.DeepLinkBuilder;
import com.sankuai.mhotel.egg.global.DensityUtils;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.AfterPermissionGranted;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;

public class WelcomeActivity extends BaseActivity implements PermissionCallbacks {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Inject
    @Named("guide")
    private SharedPreferences sharedPreferences;
    @Inject
    private UserCenter2 userCenter;
    /**
     * Created with the activity and bound to the constructing thread's looper. onCreate clears its
     * pending callbacks on the early-exit path.
     */
    private final Handler handler;
    
    public WelcomeActivity() {
        this.handler = new Handler();
    }
    
    /**
     * Static, with the activity passed in explicitly; the patch check uses that activity as its
     * target. Every branch ends by finishing the welcome screen.
     */
    public static void goToNextScreen(final WelcomeActivity welcomeActivity) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], welcomeActivity, changeQuickRedirect, false, 19480)) {
            PatchProxy.accessDispatchVoid(new Object[0], welcomeActivity, changeQuickRedirect, false, 19480);
            return;
        }
        // Show the guide when the stored guide version is older than the current one
        if (261 > welcomeActivity.sharedPreferences.getInt("guide_version", -1)) {
            // Example: on a fresh install there is no key, so getInt returns -1 and 261 > -1 opens
            // the guide. Once GuideActivity has stored 261, 261 > 261 is false and home opens
            // instead.
            welcomeActivity.startActivity(new Intent(welcomeActivity, GuideActivity.class));
        }
        else {
            try {
                // Same fallback as GuideActivity: if the deep link cannot be resolved, the
                // explicit MainActivity intent is started.
                welcomeActivity.startActivity(new DeepLinkBuilder("home").build());
            }
            catch (ActivityNotFoundException ex) {
                welcomeActivity.startActivity(new Intent(welcomeActivity, MainActivity.class));
            }
        }
        welcomeActivity.finish();
    }
    
    @Override
    protected void onCreate(final Bundle bundle) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 19479)) {
            PatchProxy.accessDispatchVoid(new Object[]{bundle}, this, changeQuickRedirect, false, 19479);
            return;
        }
        super.onCreate(bundle);
        // Runs before the flag check below, so the permission request or setup work happens even
        // when this instance exits straight away.
        this.init();
        // Activity was brought to front from an existing task: no splash screen
        if ((this.getIntent().getFlags() & 0x400000) != 0x0) {
            // Drops any HomeLauncher that init has just posted. Without this, the delayed launch
            // would still run after finish.
            this.handler.removeCallbacksAndMessages(null);
            this.finish();
            return;
        }
        this.setContentView(R.layout.activity_welcome);
    }
    
    @AfterPermissionGranted(123)
    private void init() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19481)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 19481);
            return;
        }
        final String[] array = { "android.permission.READ_PHONE_STATE" };
        if (EasyPermissions.hasPermissions(this, array)) {
            // A second patch check, under its own id, covers only the setup block, so a redirect
            // can replace the setup while the delayed launch is still posted.
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19482)) {
                PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 19482);
            }
            else {
                DensityUtils.init(this);
                // Copies into AppInfoManager the values DensityUtils holds after the init call
                // above.
                AppInfoManager.getInstance().setAppKey(DensityUtils.appKey);
                AppInfoManager.getInstance().setPlatform("android");
                AppInfoManager.getInstance().setBuildTag(DensityUtils.buildTag);
                AppInfoManager.getInstance().setAppVersion(String.valueOf(DensityUtils.appVersion));
                ElephantClient.getInstance().init(this.getApplicationContext());
            }
            // Posted on the handler rather than run directly, so onCreate's early-exit path can
            // still cancel it. Logged-in users wait 500 ms and everyone else waits 1000 ms.
            this.handler.postDelayed(new HomeLauncher(this, (byte)0), this.userCenter.isLoggedIn() ? 500L : 1000L);
            return;
        }
        // The request code 123 must match the @AfterPermissionGranted annotation on init.
        EasyPermissions.requestPermissions(this, "\u793a\u4f8b\u5e94\u7528\u9700\u8981\u83b7\u53d6\u60a8\u624b\u673a\u7684\u8bbe\u5907\u4fe1\u606f\u6743\u9650\u6765\u66f4\u597d\u7684\u4e3a\u60a8\u670d\u52a1", 123, array);
    }
    
    @Override
    public void onRequestPermissionsResult(final int n, final String[] array, final int[] array2) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] { new Integer(n), array, array2 }, this, changeQuickRedirect, false, 19483)) {
            PatchProxy.accessDispatchVoid(new Object[] { new Integer(n), array, array2 }, this, changeQuickRedirect, false, 19483);
            return;
        }
        super.onRequestPermissionsResult(n, array, array2);
        // Forwards the results to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(n, array, array2, this);
    }
    
    @Override
    public void onPermissionsGranted(final int n, final List<String> list) {
    }
    
    @Override
    public void onPermissionsDenied(final int n, final List<String> list) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] { new Integer(n), list }, this, changeQuickRedirect, false, 19485)) {
            PatchProxy.accessDispatchVoid(new Object[] { new Integer(n), list }, this, changeQuickRedirect, false, 19485);
            return;
        }
        // A denial closes the welcome screen without a HomeLauncher ever being posted.
        this.finish();
    }
}

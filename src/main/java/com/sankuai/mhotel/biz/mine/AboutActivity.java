/*
 * About screen that shows the app version and wires four clickable views: the logo, a
 * version-check row, a link to the merchant web page, and the filing-number link. Tapping the logo
 * seven times while dev mode is off stores a "devmode" flag in preferences; later taps open
 * DevModeActivity or toast the channel. The version row starts an update check whose UI launches
 * UpdateInfoActivity, and the update badge follows status callbacks received while the activity is
 * resumed. Every method can be replaced through PatchProxy on the static changeQuickRedirect hook.
 */
package com.sankuai.mhotel.biz.mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.uptodate.model.VersionInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.update.MHotelUpdateListener;
import com.sankuai.mhotel.biz.update.UpdateInfoActivity;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.update.UpdateHelper;
import com.sankuai.mhotel.egg.service.update.UpdateStatusListener;
import com.sankuai.mhotel.egg.utils.StatisticsReporter;
import com.sankuai.mhotel.egg.utils.StringUtils2;
import com.sankuai.mhotel.egg.utils.ToastUtils;

public class AboutActivity extends BaseToolbarActivity implements View.OnClickListener, UpdateStatusListener {

    /**
     * Static hook checked by PatchProxy at the start of every method, including the anonymous
     * update listener's method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView logoImage;
    private TextView versionText;
    private RelativeLayout checkVersionContainer;
    private TextView updateBadge;
    private TextView visitWebMerchant;
    private TextView beiAnNumber;

    /**
     * Preference store fetched by name from DataModuleManager; the cast assumes that module
     * returns a SharedPreferences instance.
     */
    private SharedPreferences prefs;
    /**
     * Counts logo taps while dev mode is off, and returns to 0 after the seventh. It lives only in
     * this instance, so a new activity starts counting from 0.
     */
    private int devModeClickCount;

    public AboutActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "44b8f3983271d702970a4e4fc91f6b87", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "44b8f3983271d702970a4e4fc91f6b87");
            return;
        }
        devModeClickCount = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "933c71cd826f82fe5ef2b67a3359bc2d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "933c71cd826f82fe5ef2b67a3359bc2d");
            return;
        }
        // Assigned before anything else in onCreate; onLogoClick reads prefs without a null check.
        prefs = (SharedPreferences) DataModuleManager.getInstance().getByName("devmode");
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.mh_str_title_about);
        logoImage = (ImageView) findViewById(R.id.logo_image);
        versionText = (TextView) findViewById(R.id.version);
        checkVersionContainer = (RelativeLayout) findViewById(R.id.check_version_container);
        updateBadge = (TextView) findViewById(R.id.check_version_update_badge);
        visitWebMerchant = (TextView) findViewById(R.id.visit_web_hotel_merchant);
        beiAnNumber = (TextView) findViewById(R.id.bei_an_number);

        // All four views share this activity as their listener, and onClick tells them apart by
        // view id.
        logoImage.setOnClickListener(this);
        checkVersionContainer.setOnClickListener(this);
        visitWebMerchant.setOnClickListener(this);
        beiAnNumber.setOnClickListener(this);

        // Fills the version number from AppInfo2.versionName into the template's %s.
        versionText.setText(StringUtils2.formatQuietly("示例住宿伙伴V%s", AppInfo2.versionName));
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cc05ef6063624cfedf18ad709a1fb050", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cc05ef6063624cfedf18ad709a1fb050");
            return;
        }
        super.onResume();
        //监听版本更新状态
        UpdateHelper.registerUpdateStatusListener(this);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0986ec5d276b6b9859a1d7e0cf5d825c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0986ec5d276b6b9859a1d7e0cf5d825c");
            return;
        }
        // Unregisters before super.onPause so no callback arrives while the activity is pausing.
        UpdateHelper.unregisterUpdateStatusListener(this);
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "e2c29551ebad7941ea3a379df473cdf8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "e2c29551ebad7941ea3a379df473cdf8");
            return;
        }
        // Any id not listed falls through and nothing happens.
        switch (view.getId()) {
            case R.id.logo_image:
                onLogoClick();
                break;
            case R.id.check_version_container:
                // The click is reported with this page's cid before the update check starts.
                StatisticsReporter.reportClickWithPage("b_po3axnon", getCid());
                checkForUpdate();
                break;
            case R.id.visit_web_hotel_merchant:
                StatisticsReporter.reportClickWithPage("b_uf8xhp1k", getCid());
                openEbWeb();
                break;
            case R.id.bei_an_number:
                // This link sends no click report, unlike the version and web rows.
                openBeianSite();
                break;
        }
    }


    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a4ad2cfa0c9bacff8f13e4d74a9e4433", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a4ad2cfa0c9bacff8f13e4d74a9e4433");
            return;
        }
        super.onBackPressed();
        // The back event is reported after super.onBackPressed has already started finishing the
        // screen.
        StatisticsReporter.reportClickWithPage("b_kyddtndi", getCid());
    }

    private void openEbWeb() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ada34810fc92155f918f633d55dd6aab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ada34810fc92155f918f633d55dd6aab");
            return;
        }
        startActivity(new Intent(this, EbWebActivity.class));

    }

    private void openBeianSite() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "aed869165aaa7ae3c957065fb29af440", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "aed869165aaa7ae3c957065fb29af440");
            return;
        }
        // An implicit ACTION_VIEW intent with an https URI, so the system picks an app outside
        // this one to open the site.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse("https://beian.miit.gov.cn");
        intent.setData(uri);
        startActivity(intent);
    }

    private void onLogoClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4c06c3eb378541db2547649bd4590e8e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4c06c3eb378541db2547649bd4590e8e");
            return;
        }
        // Once the flag is stored, a tap opens DevModeActivity only when the channel is exactly
        // "undefined"; on any other channel it shows the channel name in a toast.
        if (prefs.getBoolean("devmode", false)) {
            if ("undefined".equals(AppInfo2.channel)) {
                startActivity(new Intent(this, DevModeActivity.class));
            } else {
                ToastUtils.showToast(AppInfo2.channel);
            }
        } else {
            // Example: with the flag off, taps 1 to 6 only raise the count; tap 7 stores
            // devmode=true and resets the count to 0; tap 8 then takes the branch above.
            devModeClickCount++;
            if (devModeClickCount == 7) {
                devModeClickCount = 0;
                // apply() saves in the background, but the new value is visible to getBoolean on
                // the next tap.
                prefs.edit().putBoolean("devmode", true).apply();
            }
        }
    }

    private void checkForUpdate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "015020a1bc65b93a91f9dce0290110bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "015020a1bc65b93a91f9dce0290110bc");
            return;
        }
        // The anonymous listener provides the update UI: it opens the info screen and does nothing
        // on dismiss.
        UpdateHelper.checkUpdate(this, false, true, false, new MHotelUpdateListener(AboutActivity.this) {
            @Override
            public void doDismissUpdateInfoUI(Object uiCookie, boolean isExit) {
            }

            @Override
            public int doShowUpdateInfoUI(@NonNull final VersionInfo info, boolean isForceUpdate, boolean isRetry) {
                if (PatchProxy.isSupport(new Object[]{info, Byte.valueOf(isForceUpdate ? (byte) 1 : (byte) 0), Byte.valueOf(isRetry ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "09c1419ca6efe4253665bbe20294862e", 4611686018427387904L)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[]{info, Byte.valueOf(isForceUpdate ? (byte) 1 : (byte) 0), Byte.valueOf(isRetry ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "09c1419ca6efe4253665bbe20294862e")).intValue();
                }
                // Passes the version name, change log and download URL together with the force and
                // retry flags into the intent for the info screen.
                Intent intent = UpdateInfoActivity.buildIntent(null, info.versionname, info.changeLog, info.appurl, isForceUpdate, isRetry);
                // activity is inherited from MHotelUpdateListener, which was built with this
                // AboutActivity.
                activity.startActivity(intent);
                // The intent's hash code is returned as the result; the empty dismiss method never
                // uses the cookie it receives.
                return intent.hashCode();
            }
        });
    }

    @Override
    public void onUpdateStatusChanged(@Nullable VersionInfo versionInfo, boolean isRemind) {
        if (PatchProxy.isSupport(new Object[]{versionInfo, Byte.valueOf(isRemind ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f6f086ad2dfd6d0c2917ccaa20ba0116", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{versionInfo, Byte.valueOf(isRemind ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f6f086ad2dfd6d0c2917ccaa20ba0116");
            return;
        }
        // The badge shows only for a non-null info marked isUpdated and not flagged as a reminder;
        // for example, isUpdated=true with isRemind=true still hides it.
        boolean hasNewVersion = (versionInfo != null && versionInfo.isUpdated && !isRemind);
        // Guards a callback that arrives before onCreate has found the badge view.
        if (updateBadge == null) {
            return;
        }
        // INVISIBLE rather than GONE, so the badge keeps its space in the row layout.
        updateBadge.setVisibility(hasNewVersion ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int contentLayoutRes() {
        // Layout for this screen; onCreate looks up the logo, version and link views by their ids.
        return R.layout.mh_activity_mine_about;
    }

    @Override
    public String getCid() {
        // Page id sent with each click report in onClick and onBackPressed.
        return "c_2nxeqpv6";
    }
}

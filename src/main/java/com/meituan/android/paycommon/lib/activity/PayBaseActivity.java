/*
 * Base activity that applies a configurable theme and window background, reports its lifecycle to
 * the Statistics library, shows at most one progress dialog at a time, and forwards runtime
 * permission results to one registered callback. Each lifecycle override calls the superclass
 * first and then the matching Statistics hook. onResume also writes a page track built by
 * getPageTrack, which subclasses may override. The isDestroyed flag, set in onDestroy, is shared
 * with the progress methods so that no dialog is shown or dismissed on a destroyed activity.
 */
package com.meituan.android.paycommon.lib.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.paycommon.lib.config.DeviceConfig;
import com.meituan.android.paycommon.lib.permission.PermissionCallback;
import com.meituan.android.paycommon.lib.utils.ActionBarUtils;
import com.meituan.android.paycommon.lib.utils.ConfigUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

/**
 * 如果需要统计，则使用此基类
 */
@SuppressLint("Registered")
public class PayBaseActivity extends ActionBarActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String PAY_CHANNEL = "pay";
    private ProgressDialog progressDialog;
    protected boolean isDestroyed; //判断当前Activity是否已经销毁
    // 动态权限回调
    private PermissionCallback payPermissionInterface;

    /**
     * Only one callback is held: a later call replaces the earlier one, and passing null stops
     * forwarding.
     */
    public void setPayPermissionInterface(PermissionCallback payPermissionInterface) {
        this.payPermissionInterface = payPermissionInterface;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // When PatchProxy reports support for this method, the arguments go to accessDispatch and
        // the body is skipped; the same guard opens every method below.
        if (PatchProxy.isSupport(new Object[]{requestCode, permissions, grantResults}, this, changeQuickRedirect, false, "cf3dd3b78d061cbf49b50a0a71cc611c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, permissions, grantResults}, this, changeQuickRedirect, false, "cf3dd3b78d061cbf49b50a0a71cc611c");
            return;
        }
        // The superclass handles the result first; the registered callback, if any, then gets the
        // same arguments unchanged.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (payPermissionInterface != null) {
            payPermissionInterface.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "6f2d06797eaa6def4892f709b7125df5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "6f2d06797eaa6def4892f709b7125df5");
            return;
        }
        //主题配置为负值时使用默认主题
        int theme = ConfigUtils.getIntConfig(DeviceConfig.PayThemeConfig.THEME);
        // setTheme has to run before super.onCreate so that views built during creation use it.
        // Any negative config value selects R.style.PaymentTheme; for example -1 gives
        // PaymentTheme, while a non-negative value is used directly as a style resource id.
        setTheme(theme < 0 ? R.style.PaymentTheme : theme);

        super.onCreate(savedInstanceState);
        // Set after super.onCreate, once the window exists; this replaces whatever background the
        // theme supplied.
        this.getWindow().setBackgroundDrawableResource(R.color.paycommon__background_color);
        ActionBarUtils.showHomeButton(this);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "38e09e6dbfa422533b2d9943e1643057", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "38e09e6dbfa422533b2d9943e1643057");
            return;
        }
        super.onResume();
        Statistics.onResume(this);
        // The track is written on every resume, including returns from other screens, to the
        // channel named "pay" with an empty second argument.
        Statistics.getChannel(PAY_CHANNEL).writePageTrack(getPageTrack(), "");
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "67bed7ef579f7f17290b4bcbe62508cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "67bed7ef579f7f17290b4bcbe62508cc");
            return;
        }
        super.onStart();
        Statistics.onStart(this);
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6d74a40151a46d02aad23dfd7cd12e01", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6d74a40151a46d02aad23dfd7cd12e01");
            return;
        }
        super.onStop();
        Statistics.onStop(this);
    }

    public void showProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f957d3209b2094626ac6cac79f960bae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f957d3209b2094626ac6cac79f960bae");
        } else {
            // Uses the default loading text and, through the one-argument form, a cancelable
            // dialog; both shorter forms end in the three-argument method.
            showProgress(getString(R.string.paycommon__loading));
        }
    }

    public void showProgress(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "576486ede0dad02fac333256d4f26132", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "576486ede0dad02fac333256d4f26132");
        } else {
            showProgress(message, true);
        }
    }

    public void showProgress(String message, boolean cancelable) {
        if (PatchProxy.isSupport(new Object[]{message, new Byte(cancelable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "020db1496a357278127a8749cb6a0c0d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message, new Byte(cancelable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "020db1496a357278127a8749cb6a0c0d");
        } else if (!isFinishing() && !isDestroyed && (progressDialog == null || !progressDialog.isShowing())) {
            // A dialog is created only when the activity is neither finishing nor destroyed and no
            // earlier dialog is still showing. Repeated calls while one is visible therefore do
            // nothing and keep the first message.
            progressDialog = ProgressDialog.show(this, "", message);
            progressDialog.setIndeterminate(true);
            // The back key may cancel it only when cancelable is true, and touches outside never
            // do.
            progressDialog.setCancelable(cancelable);
            progressDialog.setCanceledOnTouchOutside(false);
        }
    }

    public void hideProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6b19feb69f9edbfc7a911cd904796f7d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6b19feb69f9edbfc7a911cd904796f7d");
        } else if (!isDestroyed && progressDialog != null && progressDialog.isShowing()) {
            // Only a showing dialog on a live activity is dismissed. Clearing the reference lets
            // the next showProgress build a fresh one.
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "009014be9a567c998821f370e54d0112", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "009014be9a567c998821f370e54d0112");
        }
        // Only the home item is handled here: it acts like the back key and consumes the event.
        // All other items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public String getPageTrack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "376fd126172dab10aa0657d8ed272759", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "376fd126172dab10aa0657d8ed272759");
        }
        // The default track is a slash plus the runtime class's simple name, so a subclass named
        // OrderActivity yields "/OrderActivity". An anonymous class has an empty simple name and
        // gives just "/".
        return "/" + getClass().getSimpleName();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6400f04a42527750a9cae7ffd9cbaf9e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6400f04a42527750a9cae7ffd9cbaf9e");
            return;
        }
        // The flag is set before super.onDestroy, so code reached during teardown already sees the
        // activity as destroyed.
        isDestroyed = true;
        super.onDestroy();
    }


    @Override
    public boolean isDestroyed() {
        // Reports this class's own flag, not the platform's state, so it reads false until
        // onDestroy runs here.
        return isDestroyed;
    }
}

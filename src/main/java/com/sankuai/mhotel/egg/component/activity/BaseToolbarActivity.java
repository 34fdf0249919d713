/*
 * Builds each screen as a 48dp toolbar stacked above a content frame. Subclasses get helpers to
 * set the toolbar's title, text or icon buttons and colours, and to add, replace, hide or show
 * fragments. onCreate loads shared data modules, runs a coarse-location permission check through
 * EasyPermissions, builds the layout and reports a statistics event when the intent carries
 * ARG_FROM_PUSH. The mStateSaved flag is set in onSaveInstanceState and cleared in onStart,
 * onResume and onRestoreInstanceState; it stops default back handling after state is saved, while
 * the fragment helpers commit with state loss allowed. Each method first asks PatchProxy.isSupport
 * whether its call is redirected and, if so, returns PatchProxy.accessDispatch's result without
 * running its own body.
 */
package com.sankuai.mhotel.egg.component.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.home.activity.MainActivity;
import com.sankuai.mhotel.biz.im.ElephantService;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.global.HomePrefs;
import com.sankuai.mhotel.egg.global.MerchantStore;
import com.sankuai.mhotel.egg.service.abhorn.HomeForcePermissionConfig;
import com.sankuai.mhotel.egg.service.analyse.AnalyseParamBuilder;
import com.sankuai.mhotel.egg.service.analyse.AnalyseParamFactory;
import com.sankuai.mhotel.egg.service.appswitcher.impl.mapi.BaseDPMapiServiceWrapper;
import com.sankuai.mhotel.egg.service.appswitcher.impl.mapi.SealedMApiService;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.keyboardhelper.KeyboardVisibilityHelper;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import com.sankuai.mhotel.egg.utils.KeyboardUtils;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.StatisticsReporter;
import com.sankuai.mhotel.egg.utils.StringUtils2;
import com.sankuai.mhotel.egg.utils.TimeUtils;
import com.sankuai.mhotel.egg.utils.ViewDepthUtils;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 1、能够设置toolbar标题，标题为文字。
 * 2、能够设置toolbar文字按钮，即使有两个文字按钮，也可以设置。
 * 3、能够设置toolbar图标按钮。
 * 4、能够通过设置toolbar标题容器点击监听去动态修改是否可以标题上的箭头。
 * 5、能够去除toolbar上的返回键
 */

public class BaseToolbarActivity extends RxBaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Intent extra whose presence alone marks a push launch; onBackPressed and pushMge test it
     * with hasExtra, so its value is never read.
     */
    public static final String ARG_FROM_PUSH = "from_push";
    private static final int RC_PHONE_STATE_PERM = 123;
    /**
     * Intent extra keys that pushMge reads for the push title and inner name sent with the
     * statistics event.
     */
    private static final String PUSH_TITLE = "PUSH_TITLE";
    private static final String PUSH_INNER_NAME = "PUSH_INNER_NAME";

    /**
     * Toolbar height in dp; initLayout converts it with AppInfo2.dpToPx before using it as the
     * toolbar's layout height.
     */
    protected static final int TOOLBAR_HEIGHT = 48;
    /**
     * Upper bound on running tasks fetched in onBackPressed, of which only the first entry is
     * inspected.
     */
    private static final int TEN = 10;
    public static ChangeQuickRedirect changeQuickRedirect;
    protected UserCenter2 userCenter;
    protected MerchantStore merchantStore;
    /**
     * Preferences from the "devmode" data module; onResume reads its enable_view_depth_toast flag.
     */
    private SharedPreferences devPreference;
    protected View contentLayout;
    /**
     * Per-activity wrapper around the application's mapi service, created lazily by
     * getService("mapi") and shut down in onDestroy.
     */
    private SealedMApiService contextMApiService;
    /**
     * Kept in a field so the dialog's own button lambda can dismiss that same instance.
     */
    private Dialog mDialog = null;

    /**
     * True from onSaveInstanceState until the next onStart, onResume or onRestoreInstanceState;
     * while it is set, onBackPressed skips the default back handling.
     */
    private boolean mStateSaved = false;

    /**
     * Assigned in createToolbar; showToolbar and setToolbarVisible dereference it, so they must
     * run after initLayout.
     */
    private Toolbar toolbar;
    protected LayoutInflater layoutInflater;
    /**
     * Created on contentLayout by commitAllowingStateLossAfterKeyboardHide the first time the
     * keyboard is showing, then reused on later calls.
     */
    protected KeyboardVisibilityHelper softKeyboardStateHelper;

    public BaseToolbarActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1b73e0f82ef62ec2cac9c9cf0a3d1cde", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1b73e0f82ef62ec2cac9c9cf0a3d1cde");
            return;
        }
    }

    @AfterPermissionGranted(RC_PHONE_STATE_PERM)
    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "09efcde6993a7f79846565433074f196", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "09efcde6993a7f79846565433074f196");
            return;
        }
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION};
        if (!EasyPermissions.hasPermissions(this, perms)
                && (HomeForcePermissionConfig.isReadPhoneStateOn()
                || (TimeUtils.currentTimeMillis() - HomePrefs.getLongValue("daily_request_permission") >= 3L * 30 * 24 * 60 * 60 * 1000)) && HomePrefs.isTimeFlagSet("privacy_show_dialog")) {
            // 权限弹窗
            EasyPermissions.requestPermissions(this, StringUtils2.getString(R.string.mh_str_permission_tip), RC_PHONE_STATE_PERM, perms);
        } else {
            initApplicationConfig();
        }
    }

    /**
     * Initializes the device id through AppInfo2. A SecurityException from that call is printed
     * and the activity finishes, but onCreate still carries on with its remaining steps on the
     * finishing activity.
     */
    private void initApplicationConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "486b88fdb9713d12c1cbba315db3dd90", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "486b88fdb9713d12c1cbba315db3dd90");
            return;
        }
        try {
            AppInfo2.initDeviceId(this);
        } catch (SecurityException e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * The order matters. The merchant, devmode and user modules are fetched before super.onCreate.
     * layoutInflater is set before initLayout because createToolbar inflates with it.
     * setToolbarVisible comes last because it needs the toolbar that initLayout creates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7e9b9fab41709ed78c3846111a05303d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7e9b9fab41709ed78c3846111a05303d");
            return;
        }
        merchantStore = DataModuleManager.getInstance().getByClass(MerchantStore.class);
        devPreference = (SharedPreferences) DataModuleManager.getInstance().getByName("devmode");
        userCenter = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        super.onCreate(savedInstanceState);
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        init();
        initLayout();
        pushMge();
        setToolbarVisible(true);
    }

    /**
     * Returns the user id from UserCenter2, or 0 when onCreate found no user-center module.
     */
    public long getBizId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c63803fdea1c86c07573e3bd6c8aee93", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c63803fdea1c86c07573e3bd6c8aee93");
        }
        return userCenter != null ? userCenter.getUserId() : 0;
    }

    /**
     * Clears mStateSaved and starts ElephantService listening, which onPause stops, so listening
     * spans only the resumed period. The view-depth check is scheduled only when AppInfo2.channel
     * equals "undefined" and the devmode flag enable_view_depth_toast is true; the flag reads as
     * false when absent.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9cebcda3c6dfb5afe46db448809309c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9cebcda3c6dfb5afe46db448809309c6");
            return;
        }
        super.onResume();
        mStateSaved = false;
        ElephantService.startListening();
        if ("undefined".equals(AppInfo2.channel) && devPreference.getBoolean("enable_view_depth_toast", false)) {
            ViewDepthUtils.scheduleDepthCheck(this, true);
        }
    }

    /**
     * Clears mStateSaved so back presses reach the default handling again once the activity
     * restarts.
     */
    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "790c4817565a1f13daf3f307720ba089", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "790c4817565a1f13daf3f307720ba089");
            return;
        }
        super.onStart();
        mStateSaved = false;
    }

    /**
     * Stops the ElephantService listening that onResume started.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0e24e2e572ac037dd461e972270feba5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0e24e2e572ac037dd461e972270feba5");
            return;
        }
        super.onPause();
        ElephantService.stopListening();
    }

    /**
     * Clears mStateSaved once saved state has been restored.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "2c14581043f44a5951ac170c46445fbd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "2c14581043f44a5951ac170c46445fbd");
            return;
        }
        super.onRestoreInstanceState(savedInstanceState);
        mStateSaved = false;
    }

    /**
     * Sets mStateSaved before delegating, so the flag is already true while the framework saves
     * state; onBackPressed then skips super.onBackPressed until the flag is cleared.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, "dd1a6a085a7eca04b4f7b432532ac5f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, "dd1a6a085a7eca04b4f7b432532ac5f7");
            return;
        }
        mStateSaved = true;
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds the whole content view in code. A vertical LinearLayout holds the toolbar from
     * createToolbar at MATCH_PARENT by 48dp, then a FrameLayout with id getContentId() that fills
     * the rest. The container gets its id and any subclass layout before setContentView, so
     * fragments can target getContentId() once the view is set.
     */
    public void initLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e77d488105d044f5fa4cc12b5f967423", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e77d488105d044f5fa4cc12b5f967423");
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppInfo2.dpToPx(TOOLBAR_HEIGHT));
        layout.addView(createToolbar(), layoutParams);

        final FrameLayout container = new FrameLayout(this);
        container.setId(getContentId());
        layout.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initContentLayout(container);
        setContentView(layout);
    }

    /**
     * Inflates contentLayoutRes() into the container only when the resource is positive; with the
     * default 0 nothing is inflated and contentLayout stays null. Because inflate is given a root
     * and attaches to it, it returns that root, so contentLayout holds the container itself rather
     * than the inflated child.
     */
    public void initContentLayout(FrameLayout container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, "204ca5e4e55c58684d2ab8f6e66a7f32", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, "204ca5e4e55c58684d2ab8f6e66a7f32");
            return;
        }
        int contentViewRes = contentLayoutRes();
        if (contentViewRes > 0) {
            contentLayout = layoutInflater.inflate(contentViewRes, container);
        }
    }

    /**
     * Looks the title view up through the activity and does nothing when it is not found. A layout
     * without toolbar_title, or a call made before the toolbar is in the view hierarchy, is
     * therefore ignored.
     */
    public void setToolbarTitle(CharSequence title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, "0dabba443d491a300a25ed4db4e70d8f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, "0dabba443d491a300a25ed4db4e70d8f");
            return;
        }
        TextView textView = (TextView) findViewById(R.id.toolbar_title);
        if (textView != null) {
            textView.setText(title);
            textView.requestLayout();
        }
    }

    /**
     * Layout that createToolbar inflates. An override must still supply the ids the toolbar
     * helpers look up, such as toolbar_back, toolbar_title, toolbar_title_container,
     * toolbar_title_filter and the two toolbar_btn views.
     */
    public int toolbarLayout() {
        return R.layout.mh_common_toolbar_view;
    }

    /**
     * Resolves the string resource through StringUtils2 and hands it to the CharSequence overload.
     */
    public void setToolbarTitle(int titleRes) {
        if (PatchProxy.isSupport(new Object[]{titleRes}, this, changeQuickRedirect, false, "7a0f9f5f67ca1c9bf6ba9c9a28797b90", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{titleRes}, this, changeQuickRedirect, false, "7a0f9f5f67ca1c9bf6ba9c9a28797b90");
            return;
        }
        setToolbarTitle(StringUtils2.getString(titleRes));
    }

    /**
     * Subclasses return a layout resource to inflate into the content frame; 0 or any non-positive
     * value means none.
     */
    public int contentLayoutRes() {
        return 0;
    }

    /**
     * Removes every view in toolbar_content_container before adding the given one, so repeated
     * calls swap the custom content instead of stacking it.
     */
    public void setToolbarContent(View content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, "cec38dcf02dd2bc8a83d1fdc3e5ed5fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, "cec38dcf02dd2bc8a83d1fdc3e5ed5fc");
            return;
        }
        FrameLayout toolbarContainer = (FrameLayout) findViewById(R.id.toolbar_content_container);
        toolbarContainer.removeAllViews();
        toolbarContainer.addView(content);
    }

    /**
     * Toggles between VISIBLE and GONE, so a hidden toolbar frees its 48dp in the vertical layout
     * for the content frame. It has the same effect as setToolbarVisible.
     */
    public void showToolbar(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a9aa841f3a0b7cf6c59adf58234e4903", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a9aa841f3a0b7cf6c59adf58234e4903");
            return;
        }
        toolbar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the whole toolbar_back container, removing both the back icon and its click target.
     */
    public void hiddenToolbarBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "afd01c6d3645a2fae51c44c65a11235a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "afd01c6d3645a2fae51c44c65a11235a");
            return;
        }
        final LinearLayout titleEnter = (LinearLayout) findViewById(R.id.toolbar_back);
        titleEnter.setVisibility(View.GONE);
    }

    /**
     * Sets the title first. With a listener, it attaches the listener to the whole title container
     * and shows the arrow. With null, it only hides the arrow, and a listener from an earlier call
     * stays attached.
     */
    public void setToolbarTitle(String title, View.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{title, listener}, this, changeQuickRedirect, false, "c1d5946b298dda769ca8ccd311ccbf19", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{title, listener}, this, changeQuickRedirect, false, "c1d5946b298dda769ca8ccd311ccbf19");
            return;
        }
        final LinearLayout titleEnter = (LinearLayout) findViewById(R.id.toolbar_title_container);
        final ImageView arrowIcon = (ImageView) findViewById(R.id.toolbar_title_filter);

        setToolbarTitle(title);
        if (listener != null) {
            titleEnter.setOnClickListener(listener);
            arrowIcon.setVisibility(View.VISIBLE);
        } else {
            arrowIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Recolours every toolbar part for a dark look. The background and bottom divider take
     * mh_color_toolbar_btn_black_nor_bg, and the back icon and title arrow switch to their white
     * drawables. The title and both text buttons get white text, and the buttons and back area get
     * the black selector background.
     */
    public void setToolbarThemeBlack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8110ccd8da3ff5d67a1ce016409254fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8110ccd8da3ff5d67a1ce016409254fa");
            return;
        }
        ((RelativeLayout) findViewById(R.id.toolbar_container)).setBackgroundColor(ContextCompat.getColor(this,
                R.color.mh_color_toolbar_btn_black_nor_bg));
        LinearLayout layout = (LinearLayout) findViewById(R.id.toolbar_back);
        ImageView imageView = (ImageView) findViewById(R.id.toolbar_back_image);
        View divider = findViewById(R.id.toolbar_back_divider);
        layout.setBackgroundResource(R.drawable.mh_bg_toolbar_btn_black_selector);
        imageView.setImageResource(R.drawable.mh_ic_toolbar_back_white);
        divider.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

        TextView title = (TextView) findViewById(R.id.toolbar_title);
        ImageView titleArrow = (ImageView) findViewById(R.id.toolbar_title_filter);
        title.setTextColor(ContextCompat.getColor(this, R.color.white));
        titleArrow.setImageResource(R.drawable.mh_ic_op_order_arrow_white);

        TextView firstBtn = (TextView) findViewById(R.id.toolbar_btn_first);
        TextView secondBtn = (TextView) findViewById(R.id.toolbar_btn_second);
        firstBtn.setTextColor(ContextCompat.getColor(this, R.color.white));
        firstBtn.setBackgroundResource(R.drawable.mh_bg_toolbar_btn_black_selector);
        secondBtn.setTextColor(ContextCompat.getColor(this, R.color.white));
        secondBtn.setBackgroundResource(R.drawable.mh_bg_toolbar_btn_black_selector);
        findViewById(R.id.toolbar_bottom_divider).setBackgroundColor(ContextCompat.getColor(this,
                R.color.mh_color_toolbar_btn_black_nor_bg));
    }

    /**
     * Shows or hides only the first button; the second keeps whatever visibility it had.
     */
    public void showToolbarBtn(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d18de5bbdb4d6cd1600394593ac5bf8d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d18de5bbdb4d6cd1600394593ac5bf8d");
            return;
        }
        TextView firstBtn = (TextView) findViewById(R.id.toolbar_btn_first);
        firstBtn.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Applies the same visibility to both buttons at once.
     */
    public void showToolbarBtns(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e1f599430c8afe9cf63df8dc48fa2c16", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e1f599430c8afe9cf63df8dc48fa2c16");
            return;
        }
        ((TextView) findViewById(R.id.toolbar_btn_first)).setVisibility(show ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.toolbar_btn_second)).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Passes an empty second text, so setToolbarBtns hides the second button.
     */
    public void setToolbarBtn(String text, View.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{text, listener}, this, changeQuickRedirect, false, "5c0c142e03608bfacdd167f644472015", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text, listener}, this, changeQuickRedirect, false, "5c0c142e03608bfacdd167f644472015");
            return;
        }
        setToolbarBtns(text, "", listener, null);
    }

    /**
     * Each text that is null or empty hides its button. Otherwise the button is shown with that
     * text and its listener, which may be null. Example: ("Save", "", l1, null) shows only the
     * first button wired to l1.
     */
    public void setToolbarBtns(String firstText, String secondText, View.OnClickListener firstClickListener, View.OnClickListener secondClickListener) {
        if (PatchProxy.isSupport(new Object[]{firstText, secondText, firstClickListener, secondClickListener}, this, changeQuickRedirect, false, "148068d6327a1adccd65da9241569ebf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{firstText, secondText, firstClickListener, secondClickListener}, this, changeQuickRedirect, false, "148068d6327a1adccd65da9241569ebf");
            return;
        }
        TextView firstBtn = (TextView) findViewById(R.id.toolbar_btn_first);
        TextView secondBtn = (TextView) findViewById(R.id.toolbar_btn_second);
        if (!TextUtils.isEmpty(firstText)) {
            firstBtn.setVisibility(View.VISIBLE);
            firstBtn.setText(firstText);
            firstBtn.setOnClickListener(firstClickListener);
        } else {
            firstBtn.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(secondText)) {
            secondBtn.setVisibility(View.VISIBLE);
            secondBtn.setText(secondText);
            secondBtn.setOnClickListener(secondClickListener);
        } else {
            secondBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Passes 0 as the second image, so the second button is left as it is rather than hidden.
     */
    public void setToolbarBtn(int imageRes, View.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{imageRes, listener}, this, changeQuickRedirect, false, "ed6c39eb0f1143f51310f86de8f964f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{imageRes, listener}, this, changeQuickRedirect, false, "ed6c39eb0f1143f51310f86de8f964f5");
            return;
        }
        setToolbarBtns(imageRes, 0, listener, null);
    }

    /**
     * Unlike the text overload, an id of 0 or less leaves that button untouched instead of hiding
     * it. A positive id shows the button and places the drawable on its left through
     * setCompoundDrawablesWithIntrinsicBounds, keeping any text already set.
     */
    public void setToolbarBtns(int firstImageRes, int secondImageRes, View.OnClickListener firstClickListener, View.OnClickListener secondClickListener) {
        if (PatchProxy.isSupport(new Object[]{firstImageRes, secondImageRes, firstClickListener, secondClickListener}, this, changeQuickRedirect, false, "b20ad2eb85d559be14a86291d49a15fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{firstImageRes, secondImageRes, firstClickListener, secondClickListener}, this, changeQuickRedirect, false, "b20ad2eb85d559be14a86291d49a15fd");
            return;
        }
        if (firstImageRes > 0) {
            TextView btn = (TextView) findViewById(R.id.toolbar_btn_first);
            btn.setVisibility(View.VISIBLE);
            btn.setCompoundDrawablesWithIntrinsicBounds(firstImageRes, 0, 0, 0);
            btn.setOnClickListener(firstClickListener);
        }
        if (secondImageRes > 0) {
            TextView btn = (TextView) findViewById(R.id.toolbar_btn_second);
            btn.setVisibility(View.VISIBLE);
            btn.setCompoundDrawablesWithIntrinsicBounds(secondImageRes, 0, 0, 0);
            btn.setOnClickListener(secondClickListener);
        }
    }

    /**
     * Inflates toolbarLayout() with no parent, so the root's XML layout_ attributes are dropped
     * and initLayout's MATCH_PARENT by 48dp parameters apply. The toolbar becomes the support
     * action bar and its back view calls onBackPressed. The activity title is copied in as the
     * first toolbar title.
     */
    public Toolbar createToolbar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8bb4db9fd7ea9eca8460aa204a888f5f", 4611686018427387904L)) {
            return (Toolbar) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8bb4db9fd7ea9eca8460aa204a888f5f");
        }
        toolbar = (Toolbar) layoutInflater.inflate(toolbarLayout(), null);
        setSupportActionBar(toolbar);

        toolbar.findViewById(R.id.toolbar_back).setOnClickListener(v-> {if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "a370aaf9a0554f777482503ca04895fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "a370aaf9a0554f777482503ca04895fa");
            return;
        }onBackPressed();});
        setToolbarTitle(getTitle().toString());
        return toolbar;
    }

    /**
     * 设置顶部ToolBar隐藏与显示
     *
     * @param visible
     */
    public void setToolbarVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "88b0cc5359d700ac524aff67c1fbd0e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "88b0cc5359d700ac524aff67c1fbd0e7");
            return;
        }
        toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * Handles only the request made in init. It marks the daily_request_permission key with
     * HomePrefs.saveTimeFlag; init's 90-day check reads that key. It then shows a single-button
     * dialog repeating the permission tip, with an empty title.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), perms}, this, changeQuickRedirect, false, "bf68279648d73135eb373febb4bb4798", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), perms}, this, changeQuickRedirect, false, "bf68279648d73135eb373febb4bb4798");
            return;
        }
        if (RC_PHONE_STATE_PERM == requestCode) {
            HomePrefs.saveTimeFlag("daily_request_permission", true);
            mDialog = DialogUtils.createSingleButtonDialog(this, "",
                    StringUtils2.getString(R.string.mh_str_permission_tip), StringUtils2.getString(R.string.mh_str_permission_know), (v)-> {if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "63a966e61fc4dbd721e1c18b667fee63", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "63a966e61fc4dbd721e1c18b667fee63");
                return;
            }DialogUtils.dismissDialog(mDialog);});
            DialogUtils.showDialog(mDialog);
        }
    }

    /**
     * Lets the superclass see the result first, then hands it to EasyPermissions. EasyPermissions
     * dispatches to onPermissionsGranted or onPermissionsDenied and, when every requested
     * permission is granted, reruns the method annotated with the matching request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, "57337c18953b870c9e59ed127bb1dc1d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, "57337c18953b870c9e59ed127bb1dc1d");
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    /**
     * Final so the content frame id set in initLayout always matches the id callers pass when
     * targeting that frame.
     */
    public final int getContentId() {
        return R.id.content;
    }

    /**
     * For a push launch, fetches up to TEN running tasks. When the first task holds exactly one
     * activity, it finishes and opens MainActivity, so backing out of a lone push-opened screen
     * lands on the home activity. Otherwise the default back handling runs only while mStateSaved
     * is false, so a back press after onSaveInstanceState is ignored.
     */
    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "96cf5d382b2a334527f4caf256438798", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "96cf5d382b2a334527f4caf256438798");
            return;
        }
        if (getIntent().hasExtra(ARG_FROM_PUSH)) {
            ActivityManager mManager = (ActivityManager) getSystemService(this.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasksInfo = mManager.getRunningTasks(TEN);
            if (tasksInfo.get(0).numActivities == 1) {
                finish();
                // if this is only activity in stack,go to home
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                return;
            }
        }

        if (!mStateSaved) {
            super.onBackPressed();
        }
    }

    /**
     * Does nothing while finishing or for a null fragment. commitAllowingStateLoss lets the
     * replacement go through even after state is saved, but that change is not kept if the
     * activity is later recreated from saved state.
     */
    public void replaceFragment(int containerID, Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{new Integer(containerID), fragment}, this, changeQuickRedirect, false, "5e68b6d3529150bec8f13dc4fc54192b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(containerID), fragment}, this, changeQuickRedirect, false, "5e68b6d3529150bec8f13dc4fc54192b");
            return;
        }
        if (!isFinishing() && fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(containerID, fragment);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Same as the two-argument form, but registers the fragment under tag so it can later be found
     * by that tag.
     */
    public void replaceFragment(int containerID, Fragment fragment, String tag) {
        if (PatchProxy.isSupport(new Object[]{new Integer(containerID), fragment, tag}, this, changeQuickRedirect, false, "b31664819250c4ecc2fb119589f28ca5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(containerID), fragment, tag}, this, changeQuickRedirect, false, "b31664819250c4ecc2fb119589f28ca5");
            return;
        }
        if (!isFinishing() && fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(containerID, fragment, tag);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Hides rather than removes, so the fragment keeps its view and state and can be brought back
     * with showHiddenFragment.
     */
    public void hideFragment(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, "fb8d8f6c1776386188fa0ab9c151d900", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, "fb8d8f6c1776386188fa0ab9c151d900");
            return;
        }
        if (!isFinishing() && fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.hide(fragment);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Reverses hideFragment, with the same finishing and null guards.
     */
    public void showHiddenFragment(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, "18c6fcd878cc094da18b7c6063afc957", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, "18c6fcd878cc094da18b7c6063afc957");
            return;
        }
        if (!isFinishing() && fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.show(fragment);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Runs only for push launches. It sets the statistics page name, then reports a click event
     * built from the selected POI, the PUSH_TITLE value and the PUSH_INNER_NAME value added as
     * inner_name. Either extra is null when the intent lacks it.
     */
    private void pushMge() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1ce18c4a787f930a16625b3af5a824ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1ce18c4a787f930a16625b3af5a824ef");
            return;
        }
        if (getIntent() != null && getIntent().hasExtra(ARG_FROM_PUSH)) {
            StatisticsReporter.setPageName(this, "c_r20wka1t");
            String pushTitle = getIntent().getStringExtra(PUSH_TITLE);
            String pushInnerName = getIntent().getStringExtra(PUSH_INNER_NAME);
            AnalyseParamBuilder builder = AnalyseParamFactory.withBannerName(HomePrefs.getSelectedPoi(), pushTitle);
            builder.putJsonField("inner_name", pushInnerName);
            StatisticsReporter.reportClickWithParams("b_9gjekc6a", builder.build(), "c_r20wka1t");
        }
    }

    /**
     * Adds the dialog fragment only once the soft keyboard is gone. If the keyboard is showing, it
     * is toggled off and a listener on the helper commits when the hide is seen, then clears
     * itself so later hides add nothing. With no keyboard the commit is immediate, and any
     * exception along the way also falls back to an immediate commit.
     */
    public void commitAllowingStateLossAfterKeyboardHide(final DialogFragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, "833cb54bdb7a02295d4f123f242586cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, "833cb54bdb7a02295d4f123f242586cc");
            return;
        }
        try {
            if (KeyboardUtils.isKeyboardShowing(this)) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                if (softKeyboardStateHelper == null) {
                    softKeyboardStateHelper = new KeyboardVisibilityHelper(contentLayout , true);
                }
                softKeyboardStateHelper.setListener(new KeyboardVisibilityHelper.KeyboardListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onKeyboardHidden() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "10b5b353858917fed9bd7e23ed8fa153", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "10b5b353858917fed9bd7e23ed8fa153");
                            return;
                        }
                        commitAllowingStateLoss(fragment);
                        softKeyboardStateHelper.setListener(null);
                    }

                    @Override
                    public void onKeyboardShown(int Ypoint) {
                    }
                });
            } else {
                commitAllowingStateLoss(fragment);
            }
        } catch (Exception e) {
            commitAllowingStateLoss(fragment);
        }
    }

    /**
     * Adds the fragment with no container, which suits a DialogFragment that shows its own window.
     * It does nothing while finishing or for null, and commits with state loss allowed.
     */
    public void commitAllowingStateLoss(DialogFragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, "7d4a587b14b2836c1ac70eb001b9e952", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, "7d4a587b14b2836c1ac70eb001b9e952");
            return;
        }
        if (!isFinishing() && fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(fragment, "");
            ft.commitAllowingStateLoss();
        }
    }


    /**
     * For "mapi", returns one SealedMApiService per activity, wrapped around the application's
     * mapi service, made on first request and reused afterwards. Any other name, including null,
     * returns the application's unwrapped mapi service.
     */
    public Object getService(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "b502a8bb409afc43c6fe6d156b88080a", 4611686018427387904L)) {
            return (Object) PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "b502a8bb409afc43c6fe6d156b88080a");
        }
        if ("mapi".equals(name)) { //need to seal in subclass context for activity lift cycle control
            if (contextMApiService == null) {
                contextMApiService = new SealedMApiService((BaseDPMapiServiceWrapper) ((MHotelApplication) MHotelApplication.getInstance()).mapiService());
            }
            return contextMApiService;
        }
        return ((MHotelApplication) MHotelApplication.getInstance()).mapiService();
    }

    /**
     * Lets the per-activity mapi wrapper shut down before the superclass destroys the activity;
     * nothing extra happens if getService("mapi") was never called.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7551b233328b2ebae0ce3ab90bb29a7d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7551b233328b2ebae0ce3ab90bb29a7d");
            return;
        }
        if (contextMApiService != null) {
            contextMApiService.onDestroy();
        }
        super.onDestroy();
    }
}

/*
 * Builds each screen as a toolbar above a content frame and handles setup shared by many
 * activities. In onCreate it first gates device setup on the READ_PHONE_STATE permission, then
 * builds the toolbar layout, then makes the toolbar visible. Once the permission is held, device
 * setup fills ClientInfo and connects ElephantClient. ElephantService listening is started in
 * onResume and stopped in onPause. The stateSaved flag is set in onSaveInstanceState and cleared
 * in onStart, onResume and onRestoreInstanceState, and it stops back navigation while the state is
 * saved. Subclasses provide the content layout id and use the public setters to change the
 * toolbar's title, buttons and colours.
 */
package com.sankuai.mhotel.egg.basic;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.home.MainActivity;
import com.sankuai.mhotel.biz.im.ElephantService;
import com.sankuai.mhotel.egg.basic.rx.RxBaseActivity;
import com.sankuai.mhotel.egg.elephant.ElephantClient;
import com.sankuai.mhotel.egg.global.DensityUtils;
import com.sankuai.mhotel.egg.global.MerchantStore;

import java.util.List;

import javax.inject.Named;

import com.sankuai.mhotel.egg.utils.Analytics;
import pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.AfterPermissionGranted;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;

/**
 * 带自定义toolbar的基类Activity
 */
public class BaseToolbarActivity extends RxBaseActivity implements PermissionCallbacks {
    /**
     * Most methods below begin by checking this static. When it is non-null and
     * PatchProxy.isSupport accepts the method's id, the arguments go to PatchProxy and the method
     * returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @Inject
    protected LayoutInflater layoutInflater;
    @Inject
    UserCenter2 userCenter;
    @Inject
    protected MerchantStore merchantStore;
    /**
     * Stays null when getContentLayoutId returns 0 or less. Otherwise it holds what inflate
     * returns.
     */
    protected View contentView;
    @Inject
    @Named("devmode")
    private SharedPreferences devPreference;
    private Toolbar toolbar;



    /**
     * True between onSaveInstanceState and the next onStart, onResume or onRestoreInstanceState.
     * onBackPressed checks it.
     */
    private boolean stateSaved = false;

    /**
     * The annotation uses request code 123, the same code passed to requestPermissions below, so
     * EasyPermissions can run this method again once the permission is granted. If the permission
     * is refused, onPermissionsDenied finishes the activity.
     */
    @AfterPermissionGranted(123)
    private void init() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17339)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 17339);
            return;
        }
        if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_PHONE_STATE)) {
            // A second redirect check, with its own id, runs only on the branch where the
            // permission is already held.
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17340)) {
                PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 17340);
                return;
            }
            try {
                // DensityUtils.init must run before the next lines, because they read deviceId,
                // channel and versionCode from it. A SecurityException calls finish(), but
                // execution still continues to the lines below.
                DensityUtils.init(this);
            } catch (SecurityException e) {
                e.printStackTrace();
                finish();
            }
            ClientInfo.getInstance().setDeviceId(DensityUtils.deviceId);
            ClientInfo.getInstance().setPlatform("android");
            ClientInfo.getInstance().setChannel(DensityUtils.channel);
            ClientInfo.getInstance().setVersionCode(String.valueOf(DensityUtils.versionCode));

            // Uses the application context so the connection does not hold a reference to this
            // activity.
            ElephantClient.getInstance().connect(getApplicationContext());
        } else {
            EasyPermissions.requestPermissions(this, "示例应用需要获取您手机的设备信息权限来更好的为您服务", 123, Manifest.permission.READ_PHONE_STATE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17341)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17341);
            return;
        }
        super.onCreate(savedInstanceState);
        // Runs before initToolbarLayout, so the permission request may be sent before the content
        // view is set.
        init();
        initToolbarLayout();
        Intent intent = getIntent();
        // This redirect check only replaces the push analytics branch. The rest of onCreate,
        // including setToolbarVisible, still runs either way.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17370)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 17370);
        } else if (intent != null && intent.hasExtra("from_push")) {
            Analytics.sendEvent("通知", "点击push");
        }
        // Depends on initToolbarLayout having run, because that call is what assigns the toolbar
        // field through initToolbar.
        setToolbarVisible(true);
    }

    @Override
    protected void onResume() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17342)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 17342);
            return;
        }
        super.onResume();
        stateSaved = false;
        ElephantService.startListening();
        // The toast appears only when the channel is the literal "undefined" and the dev flag is
        // set. That means the argument passed on the next line is always true.
        if ("undefined".equals(DensityUtils.channel) && devPreference.getBoolean("enable_view_depth_toast", false)) {
            ViewDepthHelper.showViewDepthToast(this,
                    devPreference.getBoolean("enable_view_depth_toast", false));
        }
    }

    @Override
    protected void onStart() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17343)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 17343);
            return;
        }
        super.onStart();
        stateSaved = false;
    }


    @Override
    protected void onPause() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17344)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 17344);
            return;
        }
        super.onPause();
        ElephantService.stopListening();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17345)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17345);
            return;
        }
        super.onRestoreInstanceState(savedInstanceState);
        stateSaved = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, 17346)) {
            PatchProxy.accessDispatchVoid(new Object[]{outState}, this, changeQuickRedirect, false, 17346);
            return;
        }
        // The flag is set before super saves state, so anything that runs during the save already
        // sees it as true.
        stateSaved = true;
        super.onSaveInstanceState(outState);
    }

    /**
     * 初始化Toolbar部分
     */
    protected void initToolbarLayout() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17347)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 17347);
            return;
        }
        LinearLayout layoutContainer = new LinearLayout(this);
        layoutContainer.setOrientation(LinearLayout.VERTICAL);
        layoutContainer.addView(initToolbar(), new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(48)));
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.content);
        layoutContainer.addView(content, new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        inflateContent(content);
        setContentView(layoutContainer);
    }

    /**
     * Subclasses may override this to build content in code instead of from a layout id.
     */
    protected void inflateContent(FrameLayout parent) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 17348)) {
            PatchProxy.accessDispatchVoid(new Object[]{parent}, this, changeQuickRedirect, false, 17348);
            return;
        }
        int layoutId = getContentLayoutId();
        // The default id of 0 skips inflation and leaves the frame empty.
        if (layoutId > 0) {
            // With a non-null parent, inflate attaches the layout and returns the parent.
            // contentView therefore refers to the FrameLayout container, not to the layout's own
            // root view.
            contentView = layoutInflater.inflate(layoutId, parent);
        }
    }

    /**
     * 返回contentView的ID
     */
    protected int getContentLayoutId() {
        // The default is 0, meaning no content layout. Subclasses return a layout resource id to
        // have it inflated under the toolbar.
        return 0;
    }

    /**
     * 设置toolbar的标题
     */
    public final void setToolbarTitle(CharSequence title) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, 17349)) {
            PatchProxy.accessDispatchVoid(new Object[]{title}, this, changeQuickRedirect, false, 17349);
            return;
        }
        // Does nothing if the toolbar layout has no toolbar_title view. requestLayout lets the
        // toolbar re-measure when the new text changes the title's width.
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
            toolbarTitle.requestLayout();
        }
    }

    /**
     * 设置toolbar的标题
     */
    public final void setToolbarTitleRes(int titleRes) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{titleRes}, this, changeQuickRedirect, false, 17350)) {
            PatchProxy.accessDispatchVoid(new Object[]{titleRes}, this, changeQuickRedirect, false, 17350);
            return;
        }
        setToolbarTitle(getString(titleRes));
    }

    /**
     * 设置toolbar的内容（会代替）
     */
    public void setToolbarContent(View newContentView) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{newContentView}, this, changeQuickRedirect, false, 17351)) {
            PatchProxy.accessDispatchVoid(new Object[]{newContentView}, this, changeQuickRedirect, false, 17351);
            return;
        }
        // Every existing child of the container is removed, so only newContentView stays. The
        // container must exist in the toolbar layout for this cast to be used.
        FrameLayout container = (FrameLayout) findViewById(R.id.toolbar_content_container);
        container.removeAllViews();
        container.addView(newContentView);
    }

    public final void setTitleWithAction(String title, final View.OnClickListener onClickListener) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{title, onClickListener}, this, changeQuickRedirect, false, 17353)) {
            PatchProxy.accessDispatchVoid(new Object[]{title, onClickListener}, this, changeQuickRedirect, false, 17353);
            return;
        }
        LinearLayout titleContainer = (LinearLayout) findViewById(R.id.toolbar_title_container);
        ImageView arrowImage = (ImageView) findViewById(R.id.toolbar_title_filter);
        setToolbarTitle(title);
        // A listener makes the whole title container clickable and shows the arrow image.
        if (onClickListener != null) {
            titleContainer.setOnClickListener(onClickListener);
            arrowImage.setVisibility(View.VISIBLE);
        } else {
            // setOnClickListener(null) does not reset clickability, so setClickable(false) is
            // needed to undo a listener set by an earlier call.
            titleContainer.setOnClickListener(null);
            titleContainer.setClickable(false);
            arrowImage.setVisibility(View.GONE);
        }
    }

    /**
     * 从白色应用到黑色按钮
     */
    public final void applyBlackToolbarStyle() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17355)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 17355);
            return;
        }
        RelativeLayout toolbarContainer = (RelativeLayout) findViewById(R.id.toolbar_container);
        toolbarContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_toolbar_black));

        LinearLayout backBtn = (LinearLayout) findViewById(R.id.toolbar_back);
        ImageView backBtnImg = (ImageView) findViewById(R.id.toolbar_back_image);
        View backBtnDivider = findViewById(R.id.toolbar_back_divider);
        backBtn.setBackgroundResource(R.drawable.toolbar_btn_black_selector);
        backBtnImg.setImageResource(R.drawable.ic_toolbar_back_white);
        backBtnDivider.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

        TextView titile = (TextView) findViewById(R.id.toolbar_title);
        ImageView filter = (ImageView) findViewById(R.id.toolbar_title_filter);
        titile.setTextColor(ContextCompat.getColor(this, R.color.white));
        filter.setImageResource(R.drawable.ic_op_order_arrow_white);

        TextView btn1 = (TextView) findViewById(R.id.toolbar_btn_first);
        TextView btn2 = (TextView) findViewById(R.id.toolbar_btn_second);
        btn1.setTextColor(ContextCompat.getColor(this, R.color.white));
        btn1.setBackgroundResource(R.drawable.toolbar_btn_black_selector);
        btn2.setTextColor(ContextCompat.getColor(this, R.color.white));
        btn2.setBackgroundResource(R.drawable.toolbar_btn_black_selector);

        // The bottom divider takes the toolbar's own background colour, so it no longer shows as a
        // separate line.
        findViewById(R.id.toolbar_bottom_divider).setBackgroundColor(ContextCompat.getColor(this, R.color.bg_toolbar_black));
    }

    /**
     * 设置第一个按钮的文字和点击事件，隐藏第二个按钮
     */
    public final void setFirstButton(String text1, View.OnClickListener listener1) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{text1, listener1}, this, changeQuickRedirect, false, 17358)) {
            PatchProxy.accessDispatchVoid(new Object[]{text1, listener1}, this, changeQuickRedirect, false, 17358);
            return;
        }
        // The empty second text hides the second button, and its listener is left unchanged.
        setButtons(text1, "", listener1, null);
    }

    /**
     * Each button is shown only when its text is non-empty. A hidden button keeps its earlier text
     * and listener. For example, setButtons("Save", null, l, null) shows only the first button,
     * labelled Save, with listener l.
     */
    public final void setButtons(String text1, String text2, View.OnClickListener listener1, View.OnClickListener listener2) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{text1, text2, listener1, listener2}, this, changeQuickRedirect, false, 17359)) {
            PatchProxy.accessDispatchVoid(new Object[]{text1, text2, listener1, listener2}, this, changeQuickRedirect, false, 17359);
            return;
        }
        TextView btnFirst = (TextView) findViewById(R.id.toolbar_btn_first);
        TextView btnSecond = (TextView) findViewById(R.id.toolbar_btn_second);
        if (!TextUtils.isEmpty(text1)) {
            btnFirst.setVisibility(View.VISIBLE);
            btnFirst.setText(text1);
            btnFirst.setOnClickListener(listener1);
        } else {
            btnFirst.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(text2)) {
            btnSecond.setVisibility(View.VISIBLE);
            btnSecond.setText(text2);
            btnSecond.setOnClickListener(listener2);
        } else {
            btnSecond.setVisibility(View.GONE);
        }
    }

    /**
     * 设置两个按钮的图片和点击事件
     */
    public final void setButtonIcons(int drawable1, int drawable2, View.OnClickListener listener1, View.OnClickListener listener2) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{drawable1, drawable2, listener1, listener2}, this, changeQuickRedirect, false, 17361)) {
            PatchProxy.accessDispatchVoid(new Object[]{drawable1, drawable2, listener1, listener2}, this, changeQuickRedirect, false, 17361);
            return;
        }
        // Only a positive resource id touches its button. An id of 0 leaves that button exactly as
        // it was, rather than hiding it. The icon is drawn to the left of any existing text.
        if (drawable1 > 0) {
            TextView btnFirst = (TextView) findViewById(R.id.toolbar_btn_first);
            btnFirst.setVisibility(View.VISIBLE);
            btnFirst.setCompoundDrawablesWithIntrinsicBounds(drawable1, 0, 0, 0);
            btnFirst.setOnClickListener(listener1);
        }
        if (drawable2 > 0) {
            TextView btnSecond = (TextView) findViewById(R.id.toolbar_btn_second);
            btnSecond.setVisibility(View.VISIBLE);
            btnSecond.setCompoundDrawablesWithIntrinsicBounds(drawable2, 0, 0, 0);
            btnSecond.setOnClickListener(listener2);
        }
    }

    private View initToolbar() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17364)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17364);
        }
        // The layout is inflated without a parent, so its layout params come from the addView call
        // in initToolbarLayout.
        toolbar = (Toolbar) layoutInflater.inflate(R.layout.layout_toolbar, null);
        setSupportActionBar(toolbar);
        View backBtn = toolbar.findViewById(R.id.toolbar_back);
        // The toolbar's back view calls onBackPressed, so it follows the same push-launch and
        // saved-state rules as the system back key.
        backBtn.setOnClickListener(view -> onBackPressed());
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        if (toolbarTitle != null) {
            // The initial title is the activity's own title, until setToolbarTitle replaces it.
            toolbarTitle.setText(getTitle().toString());
        }
        return toolbar;
    }

    protected void setToolbarVisible(boolean isShow) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{isShow}, this, changeQuickRedirect, false, 17366)) {
            PatchProxy.accessDispatchVoid(new Object[]{isShow}, this, changeQuickRedirect, false, 17366);
            return;
        }
        // GONE also removes the toolbar's 48dp from the layout, so the content frame takes the
        // full height.
        toolbar.setVisibility(isShow ? View.VISIBLE : View.GONE);

    }

    @Override
    public void onBackPressed() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17367)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 17367);
            return;
        }
        // When a push-launched screen is the only activity in its task, back finishes it and opens
        // MainActivity instead of leaving the app. The first entry from getRunningTasks is taken
        // as the current task.
        if (getIntent().hasExtra("from_push")) {
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.RunningTaskInfo info = manager.getRunningTasks(10).get(0);
            if (info.numActivities == 1) {
                finish();
                startActivity(new Intent(this, MainActivity.class));
                return;
            }
        }

        // Back is ignored while state is saved, because popping the fragment back stack after
        // onSaveInstanceState raises an IllegalStateException.
        if (!stateSaved) {
            super.onBackPressed();
        }
    }

    protected final void replaceFragment(int layoutId, Fragment fragment) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{layoutId, fragment}, this, changeQuickRedirect, false, 17368)) {
            PatchProxy.accessDispatchVoid(new Object[]{layoutId, fragment}, this, changeQuickRedirect, false, 17368);
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(layoutId, fragment);
        // commitAllowingStateLoss does not throw when called after onSaveInstanceState, but a
        // change committed then may be missing after the activity is recreated.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{requestCode, perms}, this, changeQuickRedirect, false, 17372)) {
            PatchProxy.accessDispatchVoid(new Object[]{requestCode, perms}, this, changeQuickRedirect, false, 17372);
            return;
        }
        // Denying the phone-state permission closes the screen, since the device setup in init
        // cannot run without it.
        finish();
    }
}

/*
 * An Activity that hosts a React Native page. It takes the bundle and component names from the
 * launching Uri's query parameters and uses the bundle name to look up a config provider. After
 * base creation it applies page gray, the status bar style, and orientation, background and
 * loading colors, each behind a remote switch. Each lifecycle step is timed with speed meter
 * marks, and the timings are reported in onResume. Key events go to lifecycle observers. In
 * transparent containers with touch-through enabled, touches are also forwarded to the activity
 * below, and React ancestors of a marker view stop catching touches.
 */
package com.meituan.android.mrn.container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import com.facebook.common.logging.FLog;
import com.facebook.react.uimanager.PointerEvents;
import com.facebook.react.uimanager.util.ReactFindViewUtil;
import com.facebook.react.views.view.ReactViewGroup;
import com.meituan.android.mrn.config.MRNStrategyManager;
import com.meituan.android.mrn.config.horn.MRNStandardContainerHornConfig;
import com.meituan.android.mrn.config.horn.MRNTransparentContainerHornConfig;
import com.meituan.android.mrn.event.MRNContainerLifeCycleManager;
import com.meituan.android.mrn.event.MRNContainerLifecycle;
import com.meituan.android.mrn.event.MRNContainerLifecycleParams;
import com.meituan.android.mrn.router.MRNActivityLifecycleManager;
import com.meituan.android.mrn.router.MRNURL;
import com.meituan.android.mrn.utils.StatusBarCompat;
import com.meituan.android.mrn.utils.ViewColorUtil;
import com.meituan.metrics.speedmeter.ContainerSpeedMeterTask;
import com.sankuai.common.utils.ReflectionUtils;
import com.sankuai.mhotel.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 标准MRN容器，支持生命周期相关hook
 */
public final class MRNStandardActivity extends MRNBaseActivity {

  /**
   * Step names come in start/end pairs that bracket the super calls of onCreate, onStart and
   * onResume; onResume reports all marks collected so far.
   */
  public static final String METRICS_PAGE_CREATE_START = "page_create_start";
  public static final String METRICS_PAGE_CREATE_END = "page_create_end";

  public static final String METRICS_PAGE_START_START = "page_start_start";
  public static final String METRICS_PAGE_START_END = "page_start_end";

  public static final String METRICS_PAGE_RESUME_START = "page_resume_start";
  public static final String METRICS_PAGE_RESUME_END = "page_resume_end";

  private static final String TAG = "MRNStandardActivity";
  /**
   * Null means not yet evaluated; onTouchEvent computes it on the first touch and caches it, so
   * later changes to the URL or the switch have no effect on this instance.
   */
  private Boolean isTouchThrough;
  /**
   * Stays null unless both mrn_biz and mrn_entry are present and non-empty.
   */
  private String bundleName;

  private ContainerSpeedMeterTask speedMeterTask; // 测速工具

  private String componentName;
  @Nullable
  private MRNContainerConfigProvider containerConfigProvider;

  /**
   * The speed meter task is created here so it exists before onCreate marks its first step.
   */
  public MRNStandardActivity() {
    super();

    // 容器加载时间监控
    speedMeterTask = ContainerSpeedMeterTask.container(this);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {

    // do speed meter
    /* 性能监控入口*/
    speedMeterTask.markStep(METRICS_PAGE_CREATE_START);

    // Must run before the provider lookup, because bundleName is the lookup key; it may still be
    // null at this point.
    initPageInfo();
    containerConfigProvider =
        MRNContainerConfigManager.getInstance().getConfigProviderWithCreate(bundleName);
    super.onCreate(savedInstanceState);
    setPageGray();
    setStatusBarStyle();
    // Catches its own exceptions, so a config failure never aborts onCreate.
    handleInitialConfigs();
    FLog.i(TAG, "MRNStandardActivity onCreate");

    // do speed meter
    speedMeterTask.markStep(METRICS_PAGE_CREATE_END);
  }


  // 初始化页面信息，包括业务的bundleName、component等
  private void initPageInfo() {
    // With no launch Uri, bundleName and componentName both stay null.
    if (getIntent() == null || getIntent().getData() == null) {
      return;
    }
    Uri uri = getIntent().getData();
    String biz = uri.getQueryParameter("mrn_biz");
    String name = uri.getQueryParameter("mrn_entry");
    if (!TextUtils.isEmpty(biz) && !TextUtils.isEmpty(name)) {
      // For example, mrn_biz=hotel and mrn_entry=detail give "rn_hotel_detail"; the English locale
      // keeps the formatting independent of the device locale.
      bundleName = String.format(Locale.ENGLISH, "rn_%s_%s", biz, name);
    }
    // Set whether or not the bundle name could be built; null when the parameter is absent.
    componentName = uri.getQueryParameter("mrn_component");
  }

  @Override
  public void onStart() {

    /* 性能监控入口*/
    speedMeterTask.markStep(METRICS_PAGE_START_START);
    super.onStart();
    // The delegate's start runs after the Activity's own start.
    mDelegate.onStart();

    // do speed meter
    speedMeterTask.markStep(METRICS_PAGE_START_END);
  }

  @Override
  public void onResume() {

    /* 性能监控入口*/
    speedMeterTask.markStep(METRICS_PAGE_RESUME_START);
    super.onResume();

    // do speed meter
    speedMeterTask.markStep(METRICS_PAGE_RESUME_END);
    // Reported after the resume-end mark, so the report includes the resume timing.
    Map<String, Object> data = new HashMap<>();
    data.put("bundleName", getName());
    speedMeterTask.report(data);
  }

  @Override
  public MRNSceneCompatDelegate createReactSceneCompatDelegate() {
    Intent intent = getIntent();
    MRNSceneCompatDelegate delegate = new MRNSceneCompatDelegate(this, this,
        MRNContainerType.CONTAINER_TYPE_STANDARD_ACTIVITY);
    if (intent != null) {
      // With no extras this becomes ""; with extras but no such key, Bundle.getString returns
      // null.
      delegate.originalUri =
          intent.getExtras() == null ? "" : intent.getExtras().getString("originalUri");
    }
    return delegate;
  }

  public void handleInitialConfigs() {
    FLog.i(TAG, "MRNStandardActivity handleInitialConfigs");
    MRNURL mrnurl = mDelegate.getMRNURL();
    try {
      if (MRNStandardContainerHornConfig.INSTANCE.isEnableCustomScreenOrientation()) {
        // Integer.MIN_VALUE means the URL gave no orientation, so the current orientation is kept.
        if (mrnurl.getOrientationType() != Integer.MIN_VALUE) {
          setRequestedOrientation(mrnurl.getOrientationType());
        }
      }
      if (MRNStandardContainerHornConfig.INSTANCE.enableCustomBgColor()) {
        // Integer.MAX_VALUE means the URL gave no background color.
        if (mrnurl.getBgColor() != Integer.MAX_VALUE) {
          mBodyView.setBackgroundColor(mrnurl.getBgColor());
        }
      }
      if (MRNStandardContainerHornConfig.INSTANCE.enableAdaptLoadingColor()) {
        // The loading view is made transparent. If the pixel check on mBodyView with these
        // arguments returns false, the loading text gets a black background to stay readable.
        getProgressView().setBackgroundColor(Color.TRANSPARENT);
        // 根据页面背景像素检测结果，调整 loading 文字的背景色
        if (!ViewColorUtil.isPixelsBelowThreshold(mBodyView, 0.6f, 10)) {
          findViewById(R.id.mrn_loading_text).setBackgroundColor(Color.BLACK);
        }
      }
    } catch (Exception e) {
      // Any exception skips the remaining steps; for example, a failure while setting orientation
      // leaves the background color untouched.
      FLog.e(TAG, "MRNStandardActivity handleInitialConfigs error:" + e.getMessage());
    }
  }

  /**
   * 设置页面灰度主题
   */
  private void setPageGray() {
    // 1.业务侧主动设置
    if (getMRNDelegate() != null && getMRNDelegate().getMRNURL() != null
        && getMRNDelegate().getMRNURL().getPageGray()) {
      // When the URL already requests page gray, this method returns, so the component config
      // never triggers a second setPageGray call.
      return;
    }

    // 2.组件侧配置自动设置
    if (containerConfigProvider != null && containerConfigProvider.isPageGray(componentName)) {
      getMRNDelegate().setPageGray(this);
    }
  }

  /**
   * 设置statusbar样式：透明或指定颜色
   */
  private void setStatusBarStyle() {
    // Each missing piece (provider, config for this component) leaves the status bar unchanged.
    if (containerConfigProvider == null) {
      return;
    }
    MRNContainerConfigProvider.MRNStatusBarConfig statusBarConfig =
        containerConfigProvider.getStatusBarConfig(componentName);
    if (statusBarConfig == null) {
      return;
    }
    // Translucent containers keep the status bar as the caller's page has it.
    if (isTranslucent()) {
      // 透明container不处理statusbar样式
      return;
    }
    if (statusBarConfig.isTranslucent) {
      // 透明导航
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // Below Lollipop nothing happens. Otherwise content is laid out behind a transparent
        // status bar that shows dark icons.
        getWindow()
            .clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
      }
    } else if (!TextUtils.isEmpty(statusBarConfig.color)) {
      int color = -1;
      boolean parsed = false;
      try {
        color = Color.parseColor(statusBarConfig.color);
        parsed = true;
      } catch (Throwable e) {
        // parse color error
        FLog.i(TAG, "setStatusBarStyle trans color error" + e.getMessage());
      }
      // When parsing fails, no color is applied.
      if (parsed) {
        // An alpha outside 0..255 applies no color. For example, "#FF0000" with alpha 128 gives
        // argb(128, 255, 0, 0).
        if (statusBarConfig.alpha >= 0 && statusBarConfig.alpha <= 255.0f) {
          int transColor = Color.argb(statusBarConfig.alpha, Color.red(color), Color.green(color),
              Color.blue(color));
          StatusBarCompat.setStatusBarColor(this, transColor);
        }
      }
    }
  }

  @Override
  public View createErrorView(Context context) {
    // The app-wide error view is used only when the switch is on and the strategy manager supplies
    // one; otherwise the base view is created.
    if (MRNStandardContainerHornConfig.INSTANCE.isEnableAppCustomErrorView()
        && MRNStrategyManager.sharedInstance().getErrorView() != null) {
      return MRNStrategyManager.sharedInstance().getErrorView();
    }
    return super.createErrorView(context);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    // Observers are notified before default handling, and their handling does not change the
    // returned value.
    MRNContainerLifecycleParams params = mDelegate.buildContainerLifecycleParams();
    params.keyCode = keyCode;
    params.keyEvent = event;
    MRNContainerLifeCycleManager.getInstance()
        .notifyObservers(MRNContainerLifecycle.ON_CONTAINER_KEY_UP, params);
    return super.onKeyUp(keyCode, event);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Same as onKeyUp, but with the key-down lifecycle event.
    MRNContainerLifecycleParams params = mDelegate.buildContainerLifecycleParams();
    params.keyCode = keyCode;
    params.keyEvent = event;
    MRNContainerLifeCycleManager.getInstance()
        .notifyObservers(MRNContainerLifecycle.ON_CONTAINER_KEY_DOWN, params);
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The delegate saves its state after the Activity, into the same Bundle.
    mDelegate.onSaveInstanceState(outState);
  }

  @Override
  public void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // The delegate restores its state after the base restore, from the same Bundle.
    mDelegate.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (isTouchThrough == null) {
      isTouchThrough =
          mTransparent
              && getMRNDelegate() != null
              && getMRNDelegate().getMRNURL() != null
              && getMRNDelegate().getMRNURL().getMRNTouchThrough()
              && MRNTransparentContainerHornConfig.INSTANCE.enableTouchThrough();
    }
    // Touch-through requires a transparent container, the URL flag and the remote switch, all at
    // once.
    if (isTouchThrough) {
      ArrayList<WeakReference<Activity>> activityList =
          (ArrayList<WeakReference<Activity>>) MRNActivityLifecycleManager.getInstance().getActivityList();
      // Needs at least two tracked activities; the second-to-last entry receives the same event.
      if (activityList.size() >= 2) {
        WeakReference<Activity> preActivityRef = activityList.get(activityList.size() - 2);
        if (preActivityRef != null) {
          Activity preActivity = preActivityRef.get();
          // A destroyed or collected activity is skipped. In every case this activity still
          // handles the event through super.
          if (preActivity != null && !preActivity.isDestroyed()) {
            preActivity.dispatchTouchEvent(event);
          }
        }
      }
    }
    return super.onTouchEvent(event);
  }

  @Override
  public void showRootView() {
    super.showRootView();
    // Touch-through setup waits until the root view is shown, because it searches that view's
    // children.
    handleTouchThrough();
  }

  private void handleTouchThrough() {
    if (mReactRootView != null
        && mTransparent
        && MRNTransparentContainerHornConfig.INSTANCE.enableTouchThrough()) {
      // Posted so the search runs in a later UI-thread message rather than during showRootView.
      mReactRootView.post(() -> applyTouchThrough());
    }
  }

  private void applyTouchThrough() {
    // Looks up the marker view by its React native ID. The switch is checked again because it may
    // have changed since the post.
    View targetView = ReactFindViewUtil.findView(mReactRootView, "mrn_transparent_touch_through_start");
    if (targetView != null && MRNTransparentContainerHornConfig.INSTANCE.enableTouchThrough()) {
      ViewParent viewParent = targetView.getParent();
      if(viewParent instanceof View) {
        // The walk starts at the marker's parent, so the marker itself keeps its pointer events.
        traverseViewGroup((View) viewParent);
      }
    }
  }

  /**
   * Walks upward from the given view through consecutive ReactViewGroup ancestors and sets each to
   * BOX_NONE. That way a view group ignores touches itself while its children still receive them.
   * The walk stops at the first ancestor that is not a ReactViewGroup.
   */
  private void traverseViewGroup(View rootView) {
    if (!(rootView instanceof ReactViewGroup)) {
      return;
    }
    ReactViewGroup reactViewGroup = (ReactViewGroup) rootView;
    if(reactViewGroup.getPointerEvents() != PointerEvents.BOX_NONE) {
      // The field is written by reflection; a failure is only logged and the walk continues
      // upward.
      if (!ReflectionUtils.setFieldValue(reactViewGroup, "mPointerEvents", PointerEvents.BOX_NONE)) {
        FLog.d(TAG, "mPointerEvents设置失败, reactViewGroup=" + reactViewGroup);
      }
    }
    ViewParent viewParent = reactViewGroup.getParent();
    if (viewParent instanceof ReactViewGroup) {
      ViewGroup viewGroup = (ViewGroup) viewParent;
      traverseViewGroup(viewGroup);
    }
  }
}

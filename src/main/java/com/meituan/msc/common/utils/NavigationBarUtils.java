/*
 * Works out how many pixels of the screen bottom the system navigation bar takes, returning 0 when
 * the bar is judged absent or hidden. getSystemNavigationBarHeight is the entry point: it gives up
 * on a null context or a screen that is not long, then asks getNavigationBarType, which picks a
 * brand check and reads that brand's Settings value. A type of 0 means the bar is shown and its
 * height comes from the framework dimension; -1 means the settings cannot decide, so
 * hasNavigationBar compares the physical display height with the app display height.
 * displayDensity and the lowercased brand are captured once at class load and shared by all calls,
 * and every method except dpToPx first lets PatchProxy take over.
 */
package com.meituan.msc.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.reporter.ReporterLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NavigationBarUtils {

  /**
   * Hook handed to every PatchProxy check in this class; when PatchProxy reports a patch, the
   * method returns the patched result instead of running its own body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * System density read once when the class loads; dpToPx always scales by this value, never by
   * the density of a particular context.
   */
  public static final float displayDensity = Resources.getSystem().getDisplayMetrics().density;

  /**
   * Lowercased once so the substring brand checks ignore case; isXiaomi does not use it and reads
   * Build.MANUFACTURER instead.
   */
  private static final String brand = Build.BRAND.toLowerCase();

  public static int getSystemNavigationBarHeight(@NonNull Context context) {
    if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true,
        "98c84589716e191e6e3a3bd9b956e1d0", 4611686018427387904L)) {
      return (int) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect,
          true, "98c84589716e191e6e3a3bd9b956e1d0");
    }
    // A null context is logged and treated as having no bar rather than failing.
    if (context == null) {
      ReporterLog.log("SystemInfoUtils", "getSystemNavigationBarHeight context param is null");
      return 0;
    }
    // Screens that are not long, including every device below Android N, report 0 even if a bar is
    // present.
    if (!isLongScreen(context)) {
      return 0;
    }
    // 0 means the settings show the bar, so the resource height is used; -1 means the settings
    // cannot decide, so the bar is measured; any other value means the settings hide it, giving 0.
    int navigationBarType = getNavigationBarType(context);
    if (navigationBarType == 0) {
      return getNavigationBarHeight(context);
    }
    if (navigationBarType == -1) {
      if (!hasNavigationBar(context)) {
        return 0;
      }
      return getNavigationBarHeight(context);
    }
    return 0;
  }

  /**
   * 判断手机是否有导航栏：比较屏幕真实高度与显示高度之差是否不小于导航栏高度
   */
  public static boolean hasNavigationBar(Context context) {
    if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true,
        "dfc9bbce3a160d00a9571f618efe210e", 4611686018427387904L)) {
      return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect,
          true, "dfc9bbce3a160d00a9571f618efe210e");
    }
    // The visibility pre-check runs only while the MSCHornRollbackConfig switch is on; if it
    // reports the bar as hidden, no measuring is done.
    if (MSCHornRollbackConfig.enableNavBarVisibleCheck() && !isNavBarVisible(context)) {
      return false;
    }
    // dm keeps the app display height, which leaves out the bar, while realDisplayMetrics is
    // seeded from dm and then filled with the full physical display size.
    DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
    DisplayMetrics realDisplayMetrics = new DisplayMetrics();
    realDisplayMetrics.setTo(dm);
    ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
        .getRealMetrics(realDisplayMetrics);
    int navBarHeight = getNavigationBarHeight(context);
    // Example: real 2400, app 2270, bar 130. If force_fsg_nav_bar is nonzero, 2270+130=2400 is not
    // above 2400, so 2400 is returned and the gap is 0. Otherwise 2270 is returned and the gap is
    // 130.
    int displayHeight = adjustHeightWithNavBar(context,
        realDisplayMetrics.heightPixels, dm.heightPixels, navBarHeight);
    // With the numbers above, a gap of 0 is below 130 and gives false; a gap of 130 is not below
    // 130 and gives true.
    return isNavBarSizeMatch(realDisplayMetrics.heightPixels, displayHeight, navBarHeight);
  }

  /**
   * 小米全面屏手势开启时，通过内容区域底部是否小于屏幕真实高度判断导航栏是否显示
   */
  private static boolean isNavBarVisible(Context context) {
    if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true,
        "54310e870422cfa0521eacddf577b29a", 4611686018427387904L)) {
      return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect,
          true, "54310e870422cfa0521eacddf577b29a");
    }
    // Only when isXiaomi is true and force_fsg_nav_bar is nonzero is anything inspected; every
    // other case reports the bar as visible, so hasNavigationBar goes on to measure.
    if (isXiaomi() && getForceFsgNavBar(context) != 0) {
      // A non-Activity context has no content view to inspect, so the bar is assumed visible.
      if (!(context instanceof Activity)) {
        return true;
      }
      View contentView = ((Activity) context).findViewById(android.R.id.content);
      if (contentView != null) {
        int screenH = getRealScreenHeight((Activity) context);
        // Content reaching the physical bottom leaves no room for a bar. For example, bottom 2400
        // on a 2400 screen gives false, and bottom 2270 gives true.
        return !(contentView.getBottom() >= screenH);
      }
      // If the content view is not found, the bar is assumed visible.
      return true;
    }
    return true;
  }

  /**
   * 导航栏的高度需要加到内容高度上
   */
  private static int adjustHeightWithNavBar(Context context, int orgHeight, int displayHeight,
      int navBarHeight) {
    if (PatchProxy.isSupport(new Object[]{context, new Integer(orgHeight),
        new Integer(displayHeight), new Integer(navBarHeight)}, null, changeQuickRedirect, true,
        "c1f69a1d27de6b227bf45e0b5e527abf", 4611686018427387904L)) {
      return (int) PatchProxy.accessDispatch(new Object[]{context, new Integer(orgHeight),
          new Integer(displayHeight), new Integer(navBarHeight)}, null, changeQuickRedirect, true,
          "c1f69a1d27de6b227bf45e0b5e527abf");
    }
    // When force_fsg_nav_bar reads 0 (absent also reads 0) or the bar height is negative, the app
    // display height is returned unchanged.
    if (getForceFsgNavBar(context) == 0 || navBarHeight < 0) {
      return displayHeight;
    }
    int navigationBarHeight = displayHeight + navBarHeight;
    // The bar height is added back only if the sum still fits within the physical height;
    // otherwise the app height stands.
    if (navigationBarHeight > orgHeight) {
      return displayHeight;
    }
    return navigationBarHeight;
  }

  public static int getNavigationBarHeight(Context context) {
    if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true,
        "149c3fbb7fb265e4fd9d6960226fa96e", 4611686018427387904L)) {
      return (int) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect,
          true, "149c3fbb7fb265e4fd9d6960226fa96e");
    }
    if (context == null) {
      return 0;
    }
    context = context.getApplicationContext();
    // Looks up the framework dimension by name; an identifier of 0 means it was not found, and the
    // result is 0.
    int resourceId = context.getResources()
        .getIdentifier("navigation_bar_height", "dimen", "android");
    if (resourceId > 0) {
      int navigationHeightInPx = context.getResources().getDimensionPixelSize(resourceId);
      float currentDisplayDensity = context.getResources().getDisplayMetrics().density;
      // When the application density differs from the class-load system density, the pixels are
      // converted to dp at the current density and back at the system density. For example, 126px
      // at 3.0 is 42dp, and 42dp at 2.75 is 116px.
      if (displayDensity != currentDisplayDensity) {
        return dpToPx(pxToDp(context, navigationHeightInPx));
      }
      return navigationHeightInPx;
    }
    return 0;
  }

  public static int dpToPx(int dp) {
    // Adding 0.5 before truncation rounds to the nearest pixel for non-negative input, for example
    // 10dp at 2.75 gives 27.5+0.5, which is 28.
    return (int) (dp * displayDensity + 0.5f);
  }

  public static int pxToDp(Context context, int px) {
    if (PatchProxy.isSupport(new Object[]{context, new Integer(px)}, null, changeQuickRedirect,
        true, "d12c643e7861d6c9fa6364ef7a7fd732", 4611686018427387904L)) {
      return (int) PatchProxy.accessDispatch(new Object[]{context, new Integer(px)}, null,
          changeQuickRedirect, true, "d12c643e7861d6c9fa6364ef7a7fd732");
    }
    // Uses the density of the given context, not displayDensity, and rounds the same way, for
    // example 126px at 3.0 gives 42.
    float density = context.getResources().getDisplayMetrics().density;
    return (int) (px / density + 0.5);
  }

  /**
   * 是否为小米手机
   */
  public static boolean isXiaomi() {
    if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true,
        "2aedd03907b67bdd8e84fb6354e94f84", 4611686018427387904L)) {
      return (boolean) PatchProxy
          .accessDispatch(new Object[]{}, null, changeQuickRedirect, true,
              "2aedd03907b67bdd8e84fb6354e94f84");
    }
    // An exact match on the manufacturer, unlike the other brand checks, which look for a
    // substring of the brand.
    return Build.MANUFACTURER.toLowerCase().equals("xiaomi");
  }

  /**
   * 是否为华为手机
   */
  public static boolean isHuawei() {
    if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true,
        "6796c0040000788274939e086ab87425", 4611686018427387904L)) {
      return (boolean) PatchProxy
          .accessDispatch(new Object[]{}, null, changeQuickRedirect, true,
              "6796c0040000788274939e086ab87425");
    }
    // A substring match, so either brand string anywhere in the lowercased brand counts.
    return brand.contains("huawei") || brand.contains("honor");
  }

  /**
   * 是否为Vivo手机
   */
  public static boolean isVivo() {
    if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true,
        "d969ee18f1f79bc77fd55fdbf98f2d55", 4611686018427387904L)) {
      return (boolean) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true,
          "d969ee18f1f79bc77fd55fdbf98f2d55");
    }
    return brand.contains("vivo");
  }

  /**
   * 是否为Oppo手机
   *
   * @return OPPO 或者 REALME
   */
  public static boolean isOppo() {
    if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true,
        "32b759a60a0a2f5b762256f81399a7aa", 4611686018427387904L)) {
      return (boolean) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true,
          "32b759a60a0a2f5b762256f81399a7aa");
    }
    // As with isHuawei, either of two substrings in the brand qualifies.
    return brand.contains("oppo") || brand.contains("realme");
  }

  /**
   * 是否为一加手机
   */
  public static boolean isOnePlus() {
    if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true,
        "ea38ed7ced43d20540d8a9909e1c7ad0", 4611686018427387904L)) {
      return (boolean) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true,
          "ea38ed7ced43d20540d8a9909e1c7ad0");
    }
    return brand.contains("oneplus");
  }

  /**
   * 是否为三星手机
   */
  public static boolean isSamsung() {
    if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true,
        "0a33c764c880d91e998b6c1e869cf78f", 4611686018427387904L)) {
      return (boolean) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true,
          "0a33c764c880d91e998b6c1e869cf78f");
    }
    return brand.contains("samsung");
  }

  /**
   * 是否为坚果手机
   */
  public static boolean isSmartisan() {
    if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true,
        "13042706108a2c5e7f6b84603a9b2c52", 4611686018427387904L)) {
      return (boolean) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true,
          "13042706108a2c5e7f6b84603a9b2c52");
    }
    return brand.contains("smartisan");
  }

  /**
   * 是否为诺基亚手机
   */
  public static boolean isNokia() {
    if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true,
        "c1074220c57837f7478eb794cb44d2a1", 4611686018427387904L)) {
      return (boolean) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true,
          "c1074220c57837f7478eb794cb44d2a1");
    }
    return brand.contains("nokia");
  }

  /**
   * 是否为Google手机
   */
  public static boolean isGoogle() {
    if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true,
        "7fea88ab96c58d47d4d097b7dcf6375c", 4611686018427387904L)) {
      return (boolean) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true,
          "7fea88ab96c58d47d4d097b7dcf6375c");
    }
    return brand.contains("google");
  }

  public static int getRealScreenHeight(Context context) {
    if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true,
        "4cfd1a70ea6b00c953765b0e20da8706", 4611686018427387904L)) {
      return (int) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect,
          true, "4cfd1a70ea6b00c953765b0e20da8706");
    }
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display display = windowManager.getDefaultDisplay();
    DisplayMetrics metrics = new DisplayMetrics();
    // Real metrics give the full physical display, including system bars, in the current rotation,
    // so width and height swap when the device turns.
    display.getRealMetrics(metrics);
    return metrics.heightPixels;
  }

  public static int getRealScreenWidth(Context context) {
    if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true,
        "fe1cc6fda748fba1418ed4787bf1442d", 4611686018427387904L)) {
      return (int) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect,
          true, "fe1cc6fda748fba1418ed4787bf1442d");
    }
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display display = windowManager.getDefaultDisplay();
    DisplayMetrics metrics = new DisplayMetrics();
    // Same real-metrics query as getRealScreenHeight, returning the width instead.
    display.getRealMetrics(metrics);
    return metrics.widthPixels;
  }

  /**
   * 按厂商读取导航栏设置
   *
   * @return -1：无法判断  0：显示导航栏  其他值：按厂商设置不显示导航栏
   */
  public static int getNavigationBarType(Context context) {
    if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true,
        "f6cae4f70220b54212ab787736406491", 4611686018427387904L)) {
      return (int) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect,
          true, "f6cae4f70220b54212ab787736406491");
    }
    // The order matters because the first brand check that matches decides. The isXiaomi branch
    // always gives -1, so that case is always measured; isGoogle always gives 0, so the resource
    // height is used directly; any unmatched brand gives -1.
    if (isVivo()) {
      return getNavigationGestureOn(context);
    } else if (isOppo()) {
      return getHideNavigationBarEnable(context);
    } else if (isXiaomi()) {
      return -1;
    } else if (isHuawei()) {
      return getNavBarIsMin(context);
    } else if (isOnePlus()) {
      return getNavigationMode(context);
    } else if (isSamsung()) {
      return getNavBarHideBarEnabled(context);
    } else if (isSmartisan()) {
      return getNavBarTriggerMode(context);
    } else if (isNokia()) {
      return isNavBarHideable(context);
    } else if (isGoogle()) {
      return 0;
    } else {
      return -1;
    }
  }

  /**
   * vivo 全面屏手势开关
   */
  public static int getNavigationGestureOn(Context context) {
    if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true,
        "9181d692d908ba372d2b5ecfe07c765d", 4611686018427387904L)) {
      return (int) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect,
          true, "9181d692d908ba372d2b5ecfe07c765d");
    }
    // Absent keys read as 0, which getNavigationBarType treats as the bar being shown; the same
    // default applies to each Settings reader below.
    return Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", 0);
  }

  /**
   * oppo 隐藏导航栏开关
   */
  public static int getHideNavigationBarEnable(Context context) {
    if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true,
        "0d11e72c0da140d3d76293b081876781", 4611686018427387904L)) {
      return (int) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect,
          true, "0d11e72c0da140d3d76293b081876781");
    }
    return Settings.Secure.getInt(context.getContentResolver(), "hide_navigationbar_enable", 0);
  }

  /**
   * 小米全面屏手势开关
   */
  public static int getForceFsgNavBar(Context context) {
    if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true,
        "7e89256840092a2d6dc054fba856a4e4", 4611686018427387904L)) {
      return (int) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect,
          true, "7e89256840092a2d6dc054fba856a4e4");
    }
    // Read from Settings.Global rather than Secure. Unlike the per-brand readers, this one is also
    // called by isNavBarVisible and, without any brand check, by adjustHeightWithNavBar.
    return Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0);
  }

  /**
   * 华为导航栏是否最小化
   */
  private static int getNavBarIsMin(Context context) {
    if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true,
        "d76cb5057c9047189d4c5216fd112e7f", 4611686018427387904L)) {
      return (int) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect,
          true, "d76cb5057c9047189d4c5216fd112e7f");
    }
    return Settings.Global.getInt(context.getContentResolver(), "navigationbar_is_min", 0);
  }

  /**
   * 一加导航模式
   */
  private static int getNavigationMode(Context context) {
    if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true,
        "44b0968def1cc9eac15b3daacb791aac", 4611686018427387904L)) {
      return (int) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect,
          true, "44b0968def1cc9eac15b3daacb791aac");
    }
    int val = Settings.Secure.getInt(context.getContentResolver(), "navigation_mode", 0);
    // Mode 2 is reported as 0, meaning the bar is shown, when the on-screen nav keys setting is
    // nonzero; any other mode value is returned as read.
    if (val == 2) {
      //模式为2但屏幕导航键开启时，返回0
      if (Settings.System
          .getInt(context.getContentResolver(), "buttons_show_on_screen_navkeys", 0)
          != 0) {
        return 0;
      }
    }
    return val;
  }

  /**
   * 三星隐藏导航栏开关
   */
  public static int getNavBarHideBarEnabled(Context context) {
    if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true,
        "9ebd85b386f7ad44d690492bc94f3cf2", 4611686018427387904L)) {
      return (int) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect,
          true, "9ebd85b386f7ad44d690492bc94f3cf2");
    }
    return Settings.Global.getInt(context.getContentResolver(), "navigationbar_hide_bar_enabled", 0);
  }

  /**
   * 坚果导航栏触发模式
   */
  public static int getNavBarTriggerMode(Context context) {
    if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true,
        "839e02e22fc68099cd495a9f5110711c", 4611686018427387904L)) {
      return (int) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect,
          true, "839e02e22fc68099cd495a9f5110711c");
    }
    return Settings.Global.getInt(context.getContentResolver(), "navigationbar_trigger_mode", 0);
  }

  /**
   * 诺基亚手机方案
   */
  public static int isNavBarHideable(Context context) {
    if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true,
        "9ac5fc035ffde22c68400486dd172cb9", 4611686018427387904L)) {
      return (int) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect,
          true, "9ac5fc035ffde22c68400486dd172cb9");
    }
    // Returns 0 only when both settings read 0; if either one is nonzero, the result is 1, which
    // means the bar is hidden.
    if ((Settings.Secure.getInt(context.getContentResolver(), "swipe_up_to_switch_apps_enabled", 0)
        == 0) &&
        (Settings.System.getInt(context.getContentResolver(), "navigation_bar_can_hiden", 0) == 0)) {
      return 0;
    } else {
      return 1;
    }
  }

  /**
   * 是否是超大纵横比的屏幕（长边与短边之比不小于1.86）
   */
  private static boolean isLongScreen(Context context) {
    if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true,
        "7a178fdd48afaeaf29fe032f81f0609a", 4611686018427387904L)) {
      return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect,
          true, "7a178fdd48afaeaf29fe032f81f0609a");
    }
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
      return false;
    }
    int width = getRealScreenWidth(context);
    int height = getRealScreenHeight(context);
    float screenLong, screenShort;
    // Sorting the sides makes the ratio the same in portrait and landscape.
    if (width < height) {
      screenShort = width;
      screenLong = height;
    } else {
      screenShort = height;
      screenLong = width;
    }
    // Example: 1080x2400 gives about 2.22, so true; 1080x1920 gives about 1.78, so false.
    return screenLong / screenShort >= (float) 1.86D;
  }

  /**
   * 通过前后尺寸比较来判断有无通常的导航按钮
   */
  private static boolean isNavBarSizeMatch(int displayHeight, int orgHeight, int navBarHeight) {
    if (PatchProxy.isSupport(new Object[]{displayHeight, orgHeight, navBarHeight}, null,
        changeQuickRedirect, true, "bce0567f5db853b95715e7c8aa2fe368",
        4611686018427387904L)) {
      return (boolean) PatchProxy
          .accessDispatch(new Object[]{displayHeight, orgHeight, navBarHeight}, null,
              changeQuickRedirect, true, "bce0567f5db853b95715e7c8aa2fe368");
    }
    // A bar height of zero or less, including a dimension that was not found, never counts as a
    // match.
    if (navBarHeight <= 0) {
      return false;
    }
    // The first argument minus the second must be at least the bar height. A gap of one pixel less
    // gives false.
    if (displayHeight - orgHeight < navBarHeight) {
      return false;
    }
    return true;
  }
}

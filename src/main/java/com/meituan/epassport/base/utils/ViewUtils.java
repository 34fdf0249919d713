/*
 * Static helpers for Android views: dp-to-pixel conversion, downsampled decoding of drawable
 * resources, locating the hosting FragmentActivity, applying backgrounds and the themed button
 * drawable, a phone-number check on an EditText, and null-tolerant text reading. The status bar
 * path starts at setAutoFullScreenFlag, which makes the status bar translucent, colours it through
 * a SystemBarTintManager and, when the root view fits system windows, attaches a
 * WindowInsetsListener. That listener pads the root once with the top inset, switches the tint on
 * or off, and then detaches itself.
 */
package com.meituan.epassport.base.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.epassport.base.theme.BizThemeManager;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.sankuai.mhotel.R;

import java.lang.ref.WeakReference;

public class ViewUtils {
  /**
   * Rounds to the nearest pixel, so 1.5dp at density 2.0 gives 3px.
   */
  public static int dp2px(Context context, float dpVal) {
    return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        dpVal, context.getResources().getDisplayMetrics()));
  }

  public static Bitmap generateBitmapFromId(@NonNull Context context,
                                            int preferedSize,
                                            @DrawableRes int id) {
    // An id of -1 yields null without touching the resources.
    if (id == -1) {
      return null;
    }

    // The first decode only reads bounds, so the real decode can pick an integer sample size; for
    // example, a 400x300 image with preferedSize 100 gives max 400 and sample size 4.
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeResource(context.getResources(), id, options);

    int max = Math.max(options.outWidth, options.outHeight);
    int sampleSize = (max > preferedSize ?  max / preferedSize : 1);
    options.inSampleSize = sampleSize;
    options.inJustDecodeBounds = false;
    return BitmapFactory.decodeResource(context.getResources(), id, options);
  }

  /**
   * Walks down the ContextWrapper chain until it reaches a FragmentActivity; returns null if the
   * chain ends at a non-wrapper context first.
   */
  public static FragmentActivity getActivityFromView(View view) {
    Context context = view.getContext();
    while (context instanceof ContextWrapper) {
      if (context instanceof FragmentActivity) {
        return (FragmentActivity) context;
      }
      context = ((ContextWrapper) context).getBaseContext();
    }
    return null;
  }

  public static void setButtonBackground(View view) {
    view.setBackgroundResource(BizThemeManager.THEME.getBtnDrawableResId());
  }

  @SuppressWarnings("deprecation")
  public static void setBackgroud(View view, Drawable background) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      view.setBackground(background);
    } else {
      view.setBackgroundDrawable(background);
    }
  }

  /**
   * True only when the field is non-null, its text is non-empty and RegularUtils.isMobileSimple
   * accepts it.
   */
  public static boolean isSimplePhoneNumber(EditText editText) {
    return !(editText == null
        || TextUtils.isEmpty(editText.getText().toString())
        || !RegularUtils.isMobileSimple(editText.getText().toString()));
  }

  public static void setAutoFullScreenFlag(@NonNull final FragmentActivity activity,
                                           @NonNull View rootView) {
    // 沉浸式状态栏
    setTranslucentStatus(activity);
    SystemBarTintManager tintManager = new SystemBarTintManager(activity);
    tintManager.setStatusBarTintEnabled(true);
    tintManager.setStatusBarTintResource(R.color.epassport_status_bar_color);
    // 内容区域充满全屏
    if (ViewCompat.getFitsSystemWindows(rootView)) {
      // The listener is installed only when the root fits system windows.
      ViewCompat.setOnApplyWindowInsetsListener(rootView, new WindowInsetsListener(tintManager));
    }
  }

  public static void setTranslucentStatus(@NonNull FragmentActivity activity) {
    if (Build.VERSION.SDK_INT >= 19) {
      Window win = activity.getWindow();
      WindowManager.LayoutParams winParams = win.getAttributes();
      final int bits = 1 << 26; // WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
      winParams.flags |= bits;
      win.setAttributes(winParams);
    }
  }

  /**
   * One-shot insets handler that keeps only a weak reference to the tint manager.
   */
  public static class WindowInsetsListener implements android.support.v4.view.OnApplyWindowInsetsListener {
    public WeakReference<SystemBarTintManager> mManagerWeakReference;

    public WindowInsetsListener(SystemBarTintManager tintManager) {
      mManagerWeakReference = new WeakReference<>(tintManager);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
      // inset the view down by the status bar height
      if (insets.getSystemWindowInsetTop() != 0 && v != null) {
        v.setPadding(v.getPaddingLeft(), insets.getSystemWindowInsetTop(), v.getPaddingRight(),
            v.getPaddingBottom());
      }
      // Tint stays enabled only while a status bar inset exists; if the manager has already been
      // collected, only a debug line is logged.
      if (mManagerWeakReference.get() != null) {
        mManagerWeakReference.get().setStatusBarTintEnabled(insets.getSystemWindowInsetTop() != 0);
      } else {
        EpassportPrint.d("window", "mManagerWeakReference is null");
      }
      //临时设置，设置过后需移除
      android.support.v4.view.ViewCompat.setOnApplyWindowInsetsListener(v, (android.support.v4.view.OnApplyWindowInsetsListener) null);
      // let the window system handle the rest
      return insets;
    }
  }

  /**
   * A null view yields an empty string rather than null.
   */
  public static String getText(TextView textView) {
    if (textView != null) {
      return textView.getText().toString();
    }
    return "";
  }
}

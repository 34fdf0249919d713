/*
 * Hosts a half page that opens with no transition over whichever activity was last resumed,
 * keeping that activity in a weak reference. Once the root view runs its posted task, it shows a
 * tinted shadow that acts as back. If the activity beneath was opaque, it also captures that
 * screen, shows it as a background and switches its own window to opaque. finish() slides the
 * first content child down and fades the shadow, calling the real finish only when the animation
 * ends. The finishing flag set there blocks back presses and, behind a config switch, answers
 * isPageFinishing.
 */
package com.meituan.msc.modules.container;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meituan.android.errorview.ErrorView;
import com.meituan.msc.common.config.MSCConfig;
import com.meituan.msc.common.utils.DisplayUtils;
import com.meituan.msc.common.utils.IntentLauncher;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.page.transition.TransitionHelper;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.sankuai.mhotel.R;

import java.lang.ref.WeakReference;

public class MSCTransparentActivity extends MSCActivity {

  /**
   * The hex hash keeps log lines from separate instances apart.
   */
  private String logTag = "MSCTransparentActivity@" + Integer.toHexString(this.hashCode());

  /**
   * Held weakly so keeping a handle on the activity beneath does not keep it alive after it is
   * destroyed.
   */
  private WeakReference<Activity> lastResumeActivity;
  /**
   * True when the activity beneath is not translucent, which is the only case where a screenshot
   * is captured.
   */
  private boolean lastResumeHidden;
  /**
   * finish 动画进行中时为 true，用于屏蔽返回键
   */
  private boolean finishing = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    IntentLauncher.onActivityCreate(this);
    if (MSCHornRollbackConfig.shouldResetOrientation()) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
    super.onCreate(savedInstanceState);

    // Read during onCreate, before this activity's own onResume.
    lastResumeActivity = new WeakReference<>(ActivityTracker.INSTANCE.getLastResumedActivity());
    Activity lastResumeActivity = this.lastResumeActivity.get();
    lastResumeHidden = !DisplayUtils.isTranslucent(lastResumeActivity);
    ErrorReporter.logInfo(logTag, "onCreate lastResumeActivity", lastResumeActivity != null ? lastResumeActivity.toString() : null, lastResumeHidden);

    // 根布局就绪后截取上一个页面的截图，并显示阴影层
    View rootView = findViewById(R.id.msc_root);
    if (rootView != null) {
      // noinspection Convert2Lambda
      rootView.post(new Runnable() {
        @Override
        public void run() {
          if (lastResumeHidden) {
            captureScreenshot();
          }
          showShadow();
        }
      });
    } else {
      ErrorReporter.logInfo(logTag, "rootView is null");
    }
  }

  @Override
  public void applyEnterTransition() {
    // 取消默认的进场动画
    overridePendingTransition(0, 0);
  }

  /**
   * 显示外部阴影层，点击阴影时按返回处理
   */
  private void showShadow() {
    // Opaque black with its alpha taken from config; finish animates this ColorDrawable's color,
    // so the background must stay a ColorDrawable.
    final ColorDrawable shadowDrawable = new ColorDrawable(0xff000000);
    shadowDrawable.setAlpha(MSCConfig.getHalfPageShadowAlpha());
    View shadowView = findViewById(R.id.view_shadow);
    if (shadowView != null) {
      shadowView.setVisibility(View.VISIBLE);
      shadowView.setBackground(shadowDrawable);
      shadowView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onBackPressed();
        }
      });
    }
  }

  /**
   * 截取最近一次 onResume 的 activity 的屏幕
   */
  public void captureScreenshot() {
    // The activity may already be collected; then no screenshot is taken and the window stays
    // translucent.
    if (lastResumeActivity != null) {
      final Activity activity = lastResumeActivity.get();
      if (activity != null) {
        DisplayUtils.captureScreen(activity, new DisplayUtils.ScreenshotCallback() {
          @Override
          public void onSuccess(Bitmap screenshot) {
            applyTranslucentScreenshot(screenshot);
          }

          @Override
          public void onFailure() {
            ErrorReporter.logWarning(logTag, "captureActivityScreen failed", activity);
          }
        });
      }
    }
  }

  /**
   * 显示截图图层，并将窗口转为不透明
   * @param screenshot 屏幕截图
   */
  private void applyTranslucentScreenshot(Bitmap screenshot) {
    if (screenshot == null) {
      ErrorReporter.logError(logTag, "screenshot is null");
      return;
    }
    // Bitmaps under 100 pixels on either side are rejected and nothing is shown.
    if (screenshot.getWidth() < 100 || screenshot.getHeight() < 100) {
      ErrorReporter.logError(logTag, "screenshot size is too small");
      return;
    }

    ImageView screenshotView = (ImageView) findViewById(R.id.bgImage);
    if (screenshotView != null) {
      ViewGroup.LayoutParams layoutParams = screenshotView.getLayoutParams();
      int width = layoutParams.width = DisplayUtils.getScreenWidth(this);
      // Keeps the aspect ratio at full screen width; for example, a 540x1170 capture on a
      // 1080-wide screen gives 1170 / 540 * 1080 = 2340.
      int height = (int) ((float) screenshot.getHeight() / screenshot.getWidth() * width);
      layoutParams.height = height;
      screenshotView.setVisibility(View.VISIBLE);
      screenshotView.setImageBitmap(screenshot);
      // 截图显示后将窗口转为不透明
      // noinspection Convert2Lambda
      screenshotView.post(new Runnable() {
        @Override
        public void run() {
          if (isFinishing() || isDestroyed()) {
            return;
          }
          DisplayUtils.setWindowOpaque(MSCTransparentActivity.this, getWindow());
          DisplayUtils.convertFromTranslucent(MSCTransparentActivity.this);
          ErrorReporter.logInfo(logTag, "convertFromTranslucent finish");
        }
      });
    } else {
      ErrorReporter.logInfo(logTag, "bgImage is null");
    }
  }

  @Override
  public void onBackPressed() {
    // Ignores back while the exit animation runs, so repeated presses cannot start it twice.
    if (finishing) {
      ErrorReporter.logInfo(logTag, "onBackPressed isFinishing!");
      return;
    }
    super.onBackPressed();
  }

  @Override
  public void finish() {
    // Set before the animation so onBackPressed and isPageFinishing see the close at once.
    finishing = true;
    FrameLayout contentView = getContainerDelegate().getContentContainer();
    if (contentView != null) {
      final View halfPageView = contentView.getChildAt(0);
      if (halfPageView != null) {
        AnimatorSet set = new AnimatorSet();

        // Moves the page from its place down by its own height, off the bottom edge.
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(halfPageView, "translationY", 0, halfPageView.getHeight());
        translationAnimator.setDuration(MSCConfig.getHalfPageAnimationDuration());
        set.playTogether(translationAnimator);

        View shadowView = findViewById(R.id.view_shadow);
        if (shadowView != null) {
          Drawable shadowBackground = shadowView.getBackground();
          if (shadowBackground instanceof ColorDrawable) {
            // Fades from the current shadow color to fully transparent over the same duration as
            // the slide.
            ObjectAnimator alphaAnimator = ObjectAnimator.ofObject(shadowView, "backgroundColor",
                new ArgbEvaluator(),
                ((ColorDrawable) shadowBackground).getColor(),
                0x00000000);
            alphaAnimator.setDuration(MSCConfig.getHalfPageAnimationDuration());
            set.playTogether(alphaAnimator);
          }
        }

        // The real finish waits for the animation; passing 0, 0 afterwards suppresses the default
        // exit animation.
        set.addListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            finishImmediately();
            overridePendingTransition(0, 0);
          }
        });
        set.start();

        return;
      }
    }
    // With no content container or child, the page closes without animation.
    finishImmediately();
  }

  /**
   * Calls the base finish directly, skipping the animated override.
   */
  private void finishImmediately() {
    super.finish();
  }

  @Override
  public int getHalfPageTopMargin() {
    return HalfPageUtils.getTopMarginFromIntent(this, getIntent());
  }


  @Override
  public boolean isTransparent() {
    return true;
  }

  @Override
  public void customErrorViewLayout(View v) {
    super.customErrorViewLayout(v);
    // With the rollback switch on, the error view keeps the layout set by the base class.
    if (MSCHornRollbackConfig.get().rollbackHalfDialog) {
      return;
    }
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
    layoutParams.topMargin = getHalfPageTopMargin();
    v.setLayoutParams(layoutParams);
    View logoView = null;
    if (MSCHornRollbackConfig.useErrorViewImage()) {
      if (v instanceof ErrorView) {
        logoView = ((ErrorView) v).getErrorImage();
      }
    } else {
      logoView = v.findViewById(R.id.msc_load_failed_logo);
    }
    // Shifting right by one halves the height; for example, with a 2000-pixel screen a 1200 top
    // margin exceeds 1000, so the logo's own top margin is set to 0.
    if (logoView != null && layoutParams.topMargin > DisplayUtils.getScreenHeight() >> 1) {
      // 顶部边距超过屏幕高度一半时，logo 顶部边距设为 0
      ViewGroup.MarginLayoutParams logoLayoutParams = (ViewGroup.MarginLayoutParams) logoView.getLayoutParams();
      logoLayoutParams.topMargin = 0;
      logoView.setLayoutParams(logoLayoutParams);
    }
  }

  @Override
  public void setupPageTransition(ViewGroup pageWrapperView) {
    TransitionHelper.configure(pageWrapperView);
  }

  @Override
  public boolean isPageFinishing() {
    // The config switch chooses between this page's own flag and the base class state.
    if (MSCHornRollbackConfig.get().fixHalfPageFinishingState) {
      // 返回半页是否已开始关闭
      return finishing;
    } else {
      return super.isPageFinishing();
    }
  }
}

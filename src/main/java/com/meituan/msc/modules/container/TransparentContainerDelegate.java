/*
 * Controls how an MSCActivity behaves when its intent sets mscTransparentContainer: its window
 * becomes translucent so the page sits over the previous activity. That flag is read once into
 * transparent, and the public methods mostly fall back to a no-op, false, 0 or the activity's own
 * state when it is false. When it is true, onCreate posts to the msc_root view to show a dim
 * shadow and, if the previous activity is not visible, capture it as a background image, after
 * which the window is converted back from translucent. Closing goes through finishWithAnimation,
 * which slides the page down and fades the shadow, and only finishes the container when the
 * animation ends. The finished flag covers that gap for back presses and isFinishing.
 */
package com.meituan.msc.modules.container;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meituan.android.errorview.ErrorView;
import com.meituan.msc.common.config.MSCConfig;
import com.meituan.msc.common.utils.BundleUtils2;
import com.meituan.msc.common.utils.DisplayUtils;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.page.transition.TransitionHelper;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.lang.ref.WeakReference;

public class TransparentContainerDelegate {
    /**
     * Patch hook checked by PatchProxy at the top of each method; when it reports a patch, the
     * call goes there and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @NonNull
    private MSCActivity activity;
    /**
     * Set only in the constructor and never changed afterwards, so every method sees the same
     * answer for this activity's lifetime.
     */
    private boolean transparent;
    /**
     * Set by finishWithAnimation whether or not the container is transparent, and never reset;
     * handleBackPressed and isFinishing read it only after checking transparent.
     */
    private boolean finished;
    /**
     * Activity the tracker reported on top when this delegate was built; held weakly so this
     * delegate does not keep it alive, and used as the source of the background screenshot.
     */
    private WeakReference<Activity> lastResumeActivity;

    public TransparentContainerDelegate(@NonNull MSCActivity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d69898e95f4af649ca056b320bea4d91", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d69898e95f4af649ca056b320bea4d91");
            return;
        }
        finished = false;
        this.activity = activity;
        // Snapshot taken at construction; onCreate and captureScreenshot use this reference rather
        // than asking the tracker again later.
        lastResumeActivity = new WeakReference<>(ActivityContainerManager.ActivityTracker.getTopActivity());
        // Defaults to false when the extra is missing, so an ordinary launch skips all transparent
        // handling.
        transparent = BundleUtils2.getBoolean(getIntent(), "mscTransparentContainer", false);
    }

    public void setupTransparentWindow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "76f8ecc04f6a0be038c0850180e22a48", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "76f8ecc04f6a0be038c0850180e22a48");
        } else if (transparent) {
            // Color 0 is fully transparent; clearing both the window and the decor view
            // backgrounds lets the activity underneath show through.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getWindow().getDecorView().setBackgroundColor(0);
            // -3 is PixelFormat.TRANSLUCENT, which gives the window surface an alpha channel so
            // the see-through backgrounds above actually take effect.
            getWindow().setFormat(-3);
            TransparentThemeUtil.convertToTranslucent(activity);
            TransparentThemeUtil.makeStatusBarTransparent(activity);
        }
    }

    public void onCreate() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cd9937bcd3b7012aeb5ea89c94e930dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cd9937bcd3b7012aeb5ea89c94e930dd");
        } else if (transparent) {
            final Activity lastActivity = this.lastResumeActivity.get();
            // The previous page is captured as background only when it is no longer visible
            final boolean needCapture = !DisplayUtils.isActivityVisible(lastActivity);
            ErrorReporter.logDebug("TransparentContainerDelegate", "onCreate lastResumeActivity", lastActivity != null ? lastActivity.toString() : null, Boolean.valueOf(needCapture));
            // Expects the layout with msc_root to be set already, so onCreate must run after the
            // content view is in place.
            View findViewById = this.activity.findViewById(R.id.msc_root);
            if (findViewById != null) {
                // Posting defers the screenshot and shadow to a later pass of the main thread,
                // after onCreate returns and the view hierarchy exists.
                findViewById.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        Object[] objArr = new Object[0];
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6f1a1534cd2d534eff079629b7a93115", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6f1a1534cd2d534eff079629b7a93115");
                            return;
                        }
                        // needCapture was fixed in onCreate; if the previous activity was still
                        // visible, only the shadow appears and the window stays translucent.
                        if (needCapture) {
                            TransparentContainerDelegate.this.captureScreenshot();
                        }
                        TransparentContainerDelegate.this.showShadow();
                    }
                });
            } else {
                // Without the root view neither the shadow nor the screenshot is shown, and the
                // window is left translucent.
                ErrorReporter.logDebug("TransparentContainerDelegate", "rootView is null");
            }
        }
    }

    public boolean overrideFinishAnimation() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "652ee512510faa882a5844c19e9e721b", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "652ee512510faa882a5844c19e9e721b")).booleanValue();
        }
        if (!transparent) {
            return false;
        }
        // Passing 0, 0 removes the system exit transition; for a transparent container the visual
        // exit comes from animateOut instead.
        this.activity.overridePendingTransition(0, 0);
        return true;
    }

    public boolean handleBackPressed() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "557639c45bf6dfeffca030264d0fe0ed", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "557639c45bf6dfeffca030264d0fe0ed")).booleanValue();
        } else if (!transparent) {
            return false;
        } else {
            // A back press is consumed only once finishWithAnimation has started, so repeated
            // presses during the exit animation do not trigger a second finish.
            if (!this.finished) {
                return false;
            }
            ErrorReporter.logDebug("TransparentContainerDelegate", "onBackPressed isFinishing!");
            return true;
        }
    }

    public boolean finishWithAnimation() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cd4581260abb423ee243279bc7bdf259", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cd4581260abb423ee243279bc7bdf259")).booleanValue();
        }
        // Set before the transparency check; a non-transparent container stores it too, but
        // readers ignore it because they test transparent first.
        this.finished = true;
        if (!transparent) {
            return false;
        }
        // Returns true only when an exit animation has actually started; false tells the caller
        // nothing is finishing the activity from here.
        return animateOut();
    }

    private boolean animateOut() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "62c8f42eab6b002ce1aa5cda73ba3720", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "62c8f42eab6b002ce1aa5cda73ba3720")).booleanValue();
        }
        // Only the first child of the page container is animated; if the container or that child
        // is missing, false is returned and no finish is scheduled.
        FrameLayout contentLayout = this.activity.getContainerDelegate().getPageContainer();
        if (contentLayout == null) {
            return false;
        }
        final View childAt = contentLayout.getChildAt(0);
        if (childAt == null) {
            return false;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // Moves the child down by its own height, e.g. a 1200 px tall page ends 1200 px below
        // where it started, so it leaves the visible area.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(childAt, "translationY", new float[]{0.0f, (float) childAt.getHeight()});
        ofFloat.setDuration(MSCConfig.getAnimationDuration());
        animatorSet.playTogether(ofFloat);
        View findViewById = this.activity.findViewById(R.id.view_shadow);
        if (findViewById != null) {
            Drawable background = findViewById.getBackground();
            if (background instanceof ColorDrawable) {
                // Fades the shadow from its current color to 0, fully transparent; ArgbEvaluator
                // blends alpha and all color channels. Skipped when the background is not a
                // ColorDrawable, so then only the slide plays.
                ObjectAnimator ofObject = ObjectAnimator.ofObject(findViewById, "backgroundColor", new ArgbEvaluator(), new Object[]{Integer.valueOf(((ColorDrawable) background).getColor()), Integer.valueOf(0)});
                ofObject.setDuration(MSCConfig.getAnimationDuration());
                animatorSet.playTogether(ofObject);
            }
        }
        // The activity is finished only when the set ends, so the slide and fade are seen first;
        // finished, already true, keeps back presses from finishing it sooner.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animator animator) {
                Object[] objArr = {animator};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "94ed376597df334338ff8d08cb3bbe18", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "94ed376597df334338ff8d08cb3bbe18");
                    return;
                }
                TransparentContainerDelegate.this.finishActivity();
            }
        });
        animatorSet.start();
        return true;
    }

    private void finishActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b273f7c60c5648fddc16343c96d6aaf4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b273f7c60c5648fddc16343c96d6aaf4");
            return;
        }
        // The controller is told before the container finishes, and the transition override comes
        // after the finish call so the close uses no system animation on top of the one just
        // played.
        this.activity.containerController.beforeFinish();
        this.activity.finishContainer();
        this.activity.overridePendingTransition(0, 0);
    }

    public int getTopMargin() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d4369484885d70cfae20eb36df28976d", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d4369484885d70cfae20eb36df28976d")).intValue();
        } else if (transparent) {
            // Offset read from the intent by HalfPageUtils; non-transparent containers always use
            // a top margin of 0.
            return HalfPageUtils.getTopMarginFromIntent(activity, getIntent());
        } else {
            return 0;
        }
    }

    private void showShadow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "000c9b5857fa732e6422984f83414bf1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "000c9b5857fa732e6422984f83414bf1");
            return;
        }
        // Opaque black dimmed by MSCConfig's alpha, e.g. alpha 128 out of 255 gives roughly a 50%
        // black overlay.
        ColorDrawable colorDrawable = new ColorDrawable(ViewCompat.MEASURED_STATE_MASK);
        colorDrawable.setAlpha(MSCConfig.getShadowAlpha());
        View findViewById = this.activity.findViewById(R.id.view_shadow);
        if (findViewById != null) {
            // 0 is View.VISIBLE; the shadow view starts out hidden from this delegate's point of
            // view until this runs.
            findViewById.setVisibility(0);
            findViewById.setBackground(colorDrawable);
            // Tapping the dimmed area is treated as a back press, so it goes through the
            // activity's normal back handling and handleBackPressed.
            findViewById.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    Object[] objArr = {view};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "54eeb07b5269e4d674dbdf81011392d4", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "54eeb07b5269e4d674dbdf81011392d4");
                        return;
                    }
                    TransparentContainerDelegate.this.activity.onBackPressed();
                }
            });
        }
    }

    private void captureScreenshot() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5a29e34a74930492a74c978582931007", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5a29e34a74930492a74c978582931007");
            return;
        }
        WeakReference<Activity> weakReference = this.lastResumeActivity;
        if (weakReference != null) {
            final Activity capturedActivity = weakReference.get();
            // If the previous activity has already been collected, nothing is captured and the
            // window stays translucent, since only showScreenshot converts it back.
            if (capturedActivity != null) {
                DisplayUtils.captureScreenshot(capturedActivity, new DisplayUtils.ScreenshotCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onCaptured(Bitmap bitmap) {
                        Object[] objArr = {bitmap};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "aa05dc9f87052b92f05d7129b5ba278e", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "aa05dc9f87052b92f05d7129b5ba278e");
                            return;
                        }
                        showScreenshot(bitmap);
                    }

                    @Override
                    public void onFailed() {
                        Object[] objArr = new Object[0];
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0d2c442bfd96b0b117ea97072ff39a89", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0d2c442bfd96b0b117ea97072ff39a89");
                            return;
                        }
                        // A failed capture leaves the window translucent and the shadow as the
                        // only background.
                        ErrorReporter.logError("TransparentContainerDelegate", "captureActivityScreen failed", capturedActivity);
                    }
                });
            }
        }
    }

    private void showScreenshot(Bitmap bitmap) {
        Object[] objArr = {bitmap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "15a6762d7784855b4d9e71a6b5817ae8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "15a6762d7784855b4d9e71a6b5817ae8");
        } else if (bitmap == null) {
            ErrorReporter.logWarn("TransparentContainerDelegate", "screenshot is null");
        } else if (bitmap.getWidth() < 100 || bitmap.getHeight() < 100) {
            ErrorReporter.logWarn("TransparentContainerDelegate", "screenshot size is too small");
        } else {
            ImageView imageView = (ImageView) this.activity.findViewById(R.id.bgImage);
            if (imageView != null) {
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.width = DisplayUtils.getScreenWidth((Context) this.activity);
                // Keeps the bitmap's aspect ratio at full screen width, e.g. a 540 x 960 bitmap on
                // a 1080 px wide screen gives 960 / 540 * 1080 = 1920 px tall.
                layoutParams.height = (int) ((((float) bitmap.getHeight()) / ((float) bitmap.getWidth())) * ((float) layoutParams.width));
                imageView.setVisibility(0);
                imageView.setImageBitmap(bitmap);
                // After a 10 ms delay the screenshot stands in for the previous page, so the
                // window background is reset and the window leaves translucent mode. This is
                // skipped if the container is finishing or destroyed by then.
                imageView.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        Object[] objArr = new Object[0];
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "47f139f5f14dfef0dfcbea4a2b9ebdea", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "47f139f5f14dfef0dfcbea4a2b9ebdea");
                            return;
                        }
                        if (!TransparentContainerDelegate.this.activity.isContainerFinishing() && !TransparentContainerDelegate.this.activity.isDestroyed()) {
                            DisplayUtils.resetWindowBackground(TransparentContainerDelegate.this.activity, TransparentContainerDelegate.this.getWindow());
                            DisplayUtils.convertFromTranslucent(TransparentContainerDelegate.this.activity);
                            ErrorReporter.logDebug("TransparentContainerDelegate", "convertFromTranslucent finish");
                        }
                    }
                }, 10);
                return;
            }
            // With no bgImage view the bitmap is not shown and the window stays translucent.
            ErrorReporter.logDebug("TransparentContainerDelegate", "bgImage is null");
        }
    }

    public void adjustErrorViewMargin(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4f8c772cd232e9e8af12cd0d19ff7694", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4f8c772cd232e9e8af12cd0d19ff7694");
        } else if (transparent && !MSCHornRollbackConfig.getConfig().rollbackHalfDialog) {
            // The view must already carry FrameLayout.LayoutParams, or this cast throws
            // ClassCastException.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            layoutParams.topMargin = getTopMargin();
            view.setLayoutParams(layoutParams);
            View logoView = null;
            // The logo is found through ErrorView for the native error page, and by the
            // msc_load_failed_logo id for the layout-based page.
            if (MSCHornRollbackConfig.isEnableNativeErrorPage()) {
                if (view instanceof ErrorView) {
                    logoView = ((ErrorView) view).getErrorImage();
                }
            } else {
                logoView = view.findViewById(R.id.msc_load_failed_logo);
            }
            // When the top margin exceeds half the screen height, the logo's own top margin is
            // zeroed; e.g. on a 2000 px tall screen a margin of 1100 is over 1000 and triggers it.
            if (logoView != null && layoutParams.topMargin > (DisplayUtils.getScreenHeight() >> 1)) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) logoView.getLayoutParams();
                marginLayoutParams.topMargin = 0;
                logoView.setLayoutParams(marginLayoutParams);
            }
        }
    }

    public void applyPageTransition(ViewGroup viewGroup) {
        Object[] objArr = {viewGroup};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d91f45711ee089502ef8be7f6fea3dab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d91f45711ee089502ef8be7f6fea3dab");
        } else if (transparent) {
            // Transition setup is applied only to transparent containers; other containers keep
            // the default behavior for the view group.
            TransitionHelper.apply(viewGroup);
        }
    }

    public boolean isFinishing() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4611cf85957b2be57671075375606df1", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4611cf85957b2be57671075375606df1")).booleanValue();
        } else if (!transparent || !MSCHornRollbackConfig.getConfig().fixHalfPageFinishingState) {
            return activity.isFinishing();
        } else {
            return this.finished;
        }
    }

    private Window getWindow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a3480234f5f5471dd9446550c1973f37", 4611686018427387904L)) {
            return (Window) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a3480234f5f5471dd9446550c1973f37");
        }
        return this.activity.getWindow();
    }

    private Intent getIntent() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "41c97e9aff10d7d2831ea452c6157081", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "41c97e9aff10d7d2831ea452c6157081");
        }
        return this.activity.getIntent();
    }

    public boolean isTransparent() {
        return this.transparent;
    }
}

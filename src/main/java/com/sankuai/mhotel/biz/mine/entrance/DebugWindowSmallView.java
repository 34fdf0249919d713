/*
 * Draws the small floating debug window, which the user can drag, which snaps to a side edge, and
 * which opens a URL on a tap. The constructor inflates the layout and records the window, screen
 * and status bar sizes. setParams must supply the WindowManager.LayoutParams before the first move
 * or release, because updateLayoutPosition writes the position into them. onTouchEvent turns raw
 * touch points into a top-left window position, snaps the window to the left or right edge on
 * release, and starts an activity for jumpUrl when the release counts as a tap.
 */
package com.sankuai.mhotel.biz.mine.entrance;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.utils.SystemUtils;

public class DebugWindowSmallView extends LinearLayout {
    public static ChangeQuickRedirect redirectTarget;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private View windowView;
    private String jumpUrl;
    /**
     * Static and set by each constructor, so it holds the size from the most recently built view.
     */
    public static int windowWidth;
    public static int windowHeight;
    private int screenWidth;
    private int screenHeight;

    /**
     * Subtracted from every raw Y, so the positions are measured from below the status bar.
     */
    private static int statusBarHeight;

    private float windowX; // 当前手指在屏幕上的X坐标
    private float windowY; // 当前手指在屏幕上的Y坐标（已减去状态栏高度）

    private float downRawX; // 手指按下时的X坐标
    private float downRawY; // 手指按下时的Y坐标
    /**
     * Keeps the finger at the same spot within the window while it moves, because the window
     * origin is the raw point minus this offset.
     */
    private float touchOffsetX; // 从窗口左上角到手指初始点击位置的偏移量
    private float touchOffsetY;

    public DebugWindowSmallView(Context context, String jumpUrl) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, jumpUrl}, this, redirectTarget, false, "7fb7e3a742387e0fe4eeac3bdcd6c648", 4611686018427387904L, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, jumpUrl}, this, redirectTarget, false, "7fb7e3a742387e0fe4eeac3bdcd6c648", new Class[]{Context.class, String.class}, Void.TYPE);
        } else {
            this.jumpUrl = jumpUrl;
            statusBarHeight = SystemUtils.getStatusBarHeight(context);
            windowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
            LayoutInflater.from(context).inflate(R.layout.mh_dev_debug_small_window_view, this);
            windowView = findViewById(R.id.window);
            // The window size is taken from the inflated child's layout params, so it is valid
            // only if the layout gives fixed sizes.
            windowWidth = windowView.getLayoutParams().width;
            windowHeight = windowView.getLayoutParams().height;
            screenWidth = windowManager.getDefaultDisplay().getWidth();
            screenHeight = windowManager.getDefaultDisplay().getHeight();
        }
    }

    private void updateLayoutPosition() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "9efd8c2e5c470e431e5d0d27a0a808ab", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "9efd8c2e5c470e431e5d0d27a0a808ab", new Class[0], Void.TYPE);
        } else {
            // Converts the finger position to the window's top-left corner; for example, raw x 500
            // with offset 40 places the window at x 460.
            layoutParams.x = (int) (windowX - touchOffsetX);
            layoutParams.y = (int) (windowY - touchOffsetY);
            // A value of 0 sets no animation resource, so the window moves without animating on
            // each drag step.
            layoutParams.windowAnimations = 0;
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, redirectTarget, false, "6bb758ac05d1a1f31ad1e88ef2c08302", 4611686018427387904L, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, redirectTarget, false, "6bb758ac05d1a1f31ad1e88ef2c08302", new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = event.getRawX();
                // Both the press point and the current point drop the status bar height, so the
                // tap test below compares like with like.
                downRawY = event.getRawY() - statusBarHeight;
                windowX = event.getRawX();
                windowY = event.getRawY() - statusBarHeight;
                break;
            case MotionEvent.ACTION_MOVE:
                windowX = event.getRawX();
                windowY = event.getRawY() - statusBarHeight;
                updateLayoutPosition();
                break;
            case MotionEvent.ACTION_UP:
                if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "5eb4fb57a37a6c701594c8249d036a64", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "5eb4fb57a37a6c701594c8249d036a64", new Class[0], Void.TYPE);
                } else {
                    // Half the screen width; the window's centre is tested against it to choose a
                    // side.
                    int screenWidth = this.screenWidth / 2;
                    int offsetWindowX = (int) (windowX - touchOffsetX);
                    // Snaps to the nearest edge. For example, with screen 1080, window 200, offset
                    // 50 and windowX 700, the window left is 650 and its centre is 750, which is
                    // at least 540, so the left becomes 880 and windowX becomes 930.
                    windowX = (offsetWindowX + windowWidth / 2 < screenWidth ? 0 : this.screenWidth - windowWidth) + touchOffsetX;
                    updateLayoutPosition();
                }

                // A release within 3 pixels of the press point on both axes counts as a tap;
                // windowX here already holds the snapped value from the step above.
                if (Math.abs(downRawX - windowX) < 3 && Math.abs(downRawY - windowY) < 3) {
                    Context context = getContext();
                    String jumpUrl = this.jumpUrl;
                    if (PatchProxy.isSupport(new Object[]{context, jumpUrl}, null, redirectTarget, true, "a6f7bed225ccbb161a5f3e8ed011be98", 4611686018427387904L, new Class[]{Context.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{context, jumpUrl}, null, redirectTarget, true, "a6f7bed225ccbb161a5f3e8ed011be98", new Class[]{Context.class, String.class}, Void.TYPE);
                    } else if (context != null && !TextUtils.isEmpty(jumpUrl)) {
                        Intent intent = new Intent();
                        // NEW_TASK is required to start an activity from a non-activity context,
                        // and CLEAR_TOP reuses an existing instance of the target.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setData(Uri.parse(jumpUrl));
                        String topActivityName = DebugWindowService.getTopActivityName(context);
                        if (!TextUtils.isEmpty(topActivityName)) {
                            // The current top activity name is passed as "className" only when it
                            // is known.
                            intent.putExtra("className", topActivityName);
                        }
                        context.startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
        // Every touch is consumed, so child views never receive touch events.
        return true;
    }

    public void setParams(WindowManager.LayoutParams params) {
        layoutParams = params;
    }
}

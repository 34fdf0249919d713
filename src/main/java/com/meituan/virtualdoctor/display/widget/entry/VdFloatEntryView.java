/*
 * Hosts a VdEntryView in a window-manager window, lets the user drag it, and snaps it to a screen
 * edge on release. dispatchTouchEvent sees every touch before the children do. A move of more than
 * 6 px starts a drag, which hides the panel's controls and centres the window under the finger. On
 * release it picks left, right, top or bottom, passes that gravity to the panel, moves the window
 * and shows the controls again. setParams must supply the window's layout params before any drag,
 * and the content strip's EntryAnimator runs only while the view is attached.
 */
package com.meituan.virtualdoctor.display.widget.entry;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.virtualdoctor.R;

import com.meituan.virtualdoctor.display.PreviewItemInflater;

/**
 * 可拖动并停靠在屏幕边缘的悬浮入口
 */
public class VdFloatEntryView extends LinearLayout {
    /**
     * Static PatchProxy hook shared by every instance. Methods hand calls to accessDispatch when
     * PatchProxy.isSupport returns true for it.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Static, so all instances share it and each construction overwrites it. Touch Y values are
     * reduced by it so they are measured from below the status bar.
     */
    private static int statusBarHeight;

    private WindowManager windowManager;
    /**
     * The inflated float_view child. The constructor also casts it to VdEntryView, so that child
     * must be one.
     */
    private EntryViewControls floatView;
    /**
     * Set by setParams. updatePosition mutates this same object and reapplies it.
     */
    private WindowManager.LayoutParams layoutParams;
    private int screenWidth;
    private int screenHeight;

    /**
     * Finger position at ACTION_DOWN, with Y reduced by statusBarHeight. It is the origin for the
     * 6 px drag threshold.
     */
    private float downRawX;
    private float downRawY;

    /**
     * Finger position inside this view from the latest ACTION_MOVE. On release it is subtracted
     * from rawX/rawY to recover the view's top-left corner.
     */
    private float touchX;
    private float touchY;

    /**
     * Size cached by onLayout. It stays zero until the first layout and feeds the edge distances
     * on release.
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * Latest on-screen finger position, with Y reduced by statusBarHeight, set on DOWN and each
     * MOVE. Release uses these last values, not the UP event's own.
     */
    private float rawX, rawY;

    /**
     * True from the first move past the threshold until release. While set, later moves skip the
     * threshold check, and release snaps instead of passing the UP on to the children.
     */
    private boolean dragging;
    /**
     * Edge chosen by the last release: Gravity LEFT, RIGHT, TOP or BOTTOM.
     */
    private int gravity;

    private EntryAnimator animator;

    public VdFloatEntryView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "8452975b59dc3f0becd3e6f33902828f", 4611686018427387904L, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "8452975b59dc3f0becd3e6f33902828f", new Class[]{Context.class}, void.class);
            return;
        }
        // 读取状态栏高度
        int barHeight;
        // PatchProxy may route the height lookup through PreviewItemInflater's hook. Otherwise the
        // height is the platform dimen status_bar_height, or 0 when that resource is not found.
        if (PatchProxy.isSupport(new Object[]{context}, null, PreviewItemInflater.patchRedirect, true, "f0a8370291430a0d10d9a57a55fa0925", 4611686018427387904L, new Class[]{Context.class}, Integer.TYPE)) {
            barHeight = (Integer) PatchProxy.accessDispatch(new Object[]{context}, null, PreviewItemInflater.patchRedirect, true, "f0a8370291430a0d10d9a57a55fa0925", new Class[]{Context.class}, Integer.TYPE);
        } else {
            barHeight = 0;
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                barHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        statusBarHeight = barHeight;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.layout_float_entry_view, this);
        setOrientation(VERTICAL);

        floatView = (EntryViewControls) findViewById(R.id.float_view);


        // The screen size is read here and again when a drag ends, so later rotation or resizing
        // is reflected in the docking math.
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();

        // The cast throws ClassCastException if float_view is some other EntryViewControls. The
        // animator is built around the panel's content strip.
        VdEntryView vdEntryView = (VdEntryView) floatView;
        this.animator = new EntryAnimator(vdEntryView.getContentLayout(),
                6, 50);
    }

    /**
     * Moves the window to (x, y). setParams must have been called first, and this view must
     * already be added to the window manager, because updateViewLayout only applies to added
     * views. windowAnimations is zeroed so each step is applied without a window animation.
     */
    private void updatePosition(int x, int y) {
        if (PatchProxy.isSupport(new Object[]{new Integer(x), new Integer(y)}, this, patchRedirect, false, "bc97f5f27615618c086c181d0943cfbd", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(x), new Integer(y)}, this, patchRedirect, false, "bc97f5f27615618c086c181d0943cfbd", new Class[]{Integer.TYPE, Integer.TYPE}, void.class);
        } else {
            layoutParams.x = x;
            layoutParams.y = y;
            layoutParams.windowAnimations = 0;
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    /**
     * Looks float_view up again instead of returning the field. The result is the same child,
     * typed as VdEntryView.
     */
    public final VdEntryView getFloatView() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "30299a13d3ae8496cb2f94c0bd0d46e0", 4611686018427387904L, new Class[0], VdEntryView.class)) {
            return (VdEntryView) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "30299a13d3ae8496cb2f94c0bd0d46e0", new Class[0], VdEntryView.class);
        }
        return (VdEntryView) findViewById(R.id.float_view);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, "48d6b68d2dd0c7df24d441a1abff8987", 4611686018427387904L, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, "48d6b68d2dd0c7df24d441a1abff8987", new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }

        switch (event.getAction()) {
            // Records the threshold origin. rawX/rawY are reset as well, so a release with no move
            // sees this point.
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY() - statusBarHeight;
                rawX = event.getRawX();
                rawY = event.getRawY() - statusBarHeight;
                break;
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                touchY = event.getY();
                rawX = event.getRawX();
                rawY = event.getRawY() - statusBarHeight;
                // 防抖用
                if (dragging || Math.abs(downRawX - rawX) > 6 || Math.abs(downRawY - rawY) > 6) {
                    // Controls are hidden only on the first move of a drag.
                    if (!dragging) {
                        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7062e9ad70ffd567ab36f156ea11f2d3", 4611686018427387904L, new Class[0], void.class)) {
                            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7062e9ad70ffd567ab36f156ea11f2d3", new Class[0], void.class);
                        } else {
                            floatView.hideControls();
                        }
                    }
                    // Centres the window on the finger. With raw point (500, 800), a 200x100 view
                    // and a 60 px status bar, the window goes to (400, 690).
                    updatePosition((int) (event.getRawX() - getWidth() / 2f), (int) (event.getRawY() - getHeight() / 2f) - statusBarHeight);
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "04b08b0b6bd9690143d074a5e4020268", 4611686018427387904L, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "04b08b0b6bd9690143d074a5e4020268", new Class[0], void.class);
                    } else {
                        // 根据当前点离哪个边近判断停靠位置, 离上下较近，停靠在上下，相反停靠在左右
                        int updateX = 0;
                        int updateY = 0;
                        screenWidth = windowManager.getDefaultDisplay().getWidth();
                        screenHeight = windowManager.getDefaultDisplay().getHeight();
                        int halfWidth = screenWidth / 2;
                        int halfHeight = screenHeight / 2;
                        // 只要有一个负数就代表超出边界了
                        int horizontalAxisMinDistance = (int) Math.min(rawY - touchY, screenHeight - (rawY - touchY + viewHeight));
                        int verticalAxisMinDistance = (int) Math.min(rawX - touchX, screenWidth - (rawX - touchX + viewWidth));

                        // Ties go to the side edges. Example on a 1080x1920 screen with a 200x300
                        // view: rawX 150 and touchX 100 put the left at 50, so the side gap is
                        // min(50, 830) = 50. A top of 850 gives min(850, 770) = 770 for the other
                        // axis. The panel therefore docks left at (0, 850).
                        if (verticalAxisMinDistance <= horizontalAxisMinDistance) {
                            // 判断垂直边竖边
                            if (rawX < halfWidth) {
                                updateX = 0;
                                gravity = Gravity.LEFT;
                            } else {
                                updateX = screenWidth;
                                gravity = Gravity.RIGHT;
                            }
                            updateY = (int) (rawY - touchY);
                        } else {
                            // 判断水平边横边
                            if (rawY < halfHeight) {
                                updateY = 0;
                                gravity = Gravity.TOP;
                            } else {
                                updateY = screenHeight;
                                gravity = Gravity.BOTTOM;
                            }
                            updateX = (int) (rawX - touchX);
                        }
                        // The gravity is applied before the move and before showControls, so the
                        // panel is arranged for the new edge, with background and margins
                        // restored, by the time its buttons reappear.
                        floatView.setFloatGravity(gravity);

                        updatePosition(updateX, updateY);
                        dragging = false;
                        floatView.showControls();
                    }
                    dragging = false;
                    // Consuming the UP keeps it from the children, so the end of a drag is never
                    // taken as a click on the panel's buttons.
                    return true;
                }
                break;
        }
        // Taps and moves below the threshold reach the children here, so button clicks still work.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e93669200944af9c0fa4aa99ba790339", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e93669200944af9c0fa4aa99ba790339", new Class[0], void.class);
            return;
        }
        // The animator runs only while the view is attached. onDetachedFromWindow stops it.
        super.onAttachedToWindow();
        animator.start();
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ead25bcfa40f0d32bdbfe45cc175b77e", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ead25bcfa40f0d32bdbfe45cc175b77e", new Class[0], void.class);
        } else {
            super.onDetachedFromWindow();
            this.animator.stop();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, patchRedirect, false, "9193cff054013cf7a4fae4c02ed8b964", 4611686018427387904L, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, patchRedirect, false, "9193cff054013cf7a4fae4c02ed8b964", new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, void.class);
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        // The size is cached only when the bounds change, which keeps viewWidth and viewHeight
        // current for the release calculation.
        if (changed) {
            viewWidth = getWidth();
            viewHeight = getHeight();
        }
    }

    /**
     * Must be called before any drag with the params this view was added to the window with. The
     * reference is stored without a copy, so writes made by updatePosition land in the caller's
     * object.
     */
    public void setParams(WindowManager.LayoutParams params) {
        this.layoutParams = params;
    }
}

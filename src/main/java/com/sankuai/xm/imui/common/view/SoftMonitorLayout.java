/*
 * Infers whether the soft keyboard is shown by watching the height this LinearLayout is asked to
 * measure at. onMeasure takes that height from the spec, or in full-screen mode
 * updateKeyboardState reads the window's visible frame instead, and compares it with the previous
 * height. The first value becomes the baseline; later ones set keyboardHeight to the difference
 * and let dispatchHeightChange mark keyboardShown when the height fell. onSizeChanged records the
 * first laid-out height as maxParentHeight, which onMeasure reuses while monitoring is on. Every
 * method except the constructor and setMonitorEnable first asks PatchProxy.isSupport and, when it
 * agrees, hands the call to accessDispatch instead of running its own body.
 */
package com.sankuai.xm.imui.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.imui.common.util.LogUtils;
import com.sankuai.xm.imui.common.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class SoftMonitorLayout extends LinearLayout {
    /**
     * Passed as the redirect holder to each PatchProxy.isSupport and accessDispatch call in this
     * class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by dispatchHeightChange to true when the height just dropped and to false when it rose.
     */
    public boolean keyboardShown;
    /**
     * Last height seen; a value of zero or below means there is no baseline yet, so the next
     * height is only stored.
     */
    public int previousHeight;
    /**
     * Absolute difference between the two latest heights; for example, 1800 then 1100 gives 700.
     */
    public int keyboardHeight;
    private String tag;
    private Context context;
    /**
     * First height from onSizeChanged, or the latest one while monitoring is off; zero until the
     * first size change.
     */
    private int maxParentHeight;
    private ArrayList<Integer> heightHistory;
    /**
     * When false, onMeasure in a non-full-screen Activity neither tracks the keyboard nor forces
     * maxParentHeight, and onSizeChanged keeps refreshing maxParentHeight.
     */
    private boolean monitorEnabled;
    private ArrayList<OnResizeListener> resizeListeners;

    public SoftMonitorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.tag = SoftMonitorLayout.class.getSimpleName();
        this.maxParentHeight = 0;
        this.heightHistory = new ArrayList();
        this.monitorEnabled = true;
        this.resizeListeners = new ArrayList();
        this.context = context;
    }

    private void dispatchHeightChange(int height) {
        if (PatchProxy.isSupport(new Object[]{height}, this, changeQuickRedirect, false, "47130e69c0d17075b3858bf9451a2948", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{height}, this, changeQuickRedirect, false, "47130e69c0d17075b3858bf9451a2948", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (height != this.previousHeight && (height > this.previousHeight || height < this.previousHeight)) {
            boolean shrunk = height <= this.previousHeight;
            Iterator iterator;
            OnResizeListener listener;
            if (shrunk) {
                if (this.resizeListeners != null) {
                    iterator = this.resizeListeners.iterator();

                    while (iterator.hasNext()) {
                        listener = (OnResizeListener) iterator.next();
                    }
                }
            } else if (this.resizeListeners != null) {
                iterator = this.resizeListeners.iterator();

                while (iterator.hasNext()) {
                    listener = (OnResizeListener) iterator.next();
                }
            }

            this.keyboardShown = shrunk;
        }
    }

    private int getExactSize(int measureSpec) {
        if (PatchProxy.isSupport(new Object[]{measureSpec}, this, changeQuickRedirect, false, "ae2fe8887b342c1d6ded35c825d51fd8", 4611686018427387904L, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{measureSpec}, this, changeQuickRedirect, false, "ae2fe8887b342c1d6ded35c825d51fd8", new Class[]{Integer.TYPE}, Integer.TYPE);
        } else {
            int result = 0;
            int mode = MeasureSpec.getMode(measureSpec);
            int size = MeasureSpec.getSize(measureSpec);
            // AT_MOST (Integer.MIN_VALUE) and EXACTLY (1073741824) specs fall through to return
            // their size, while UNSPECIFIED returns 0.
            switch (mode) {
                case Integer.MIN_VALUE:
                case 1073741824:
                    result = size;
                default:
                    return result;
            }
        }
    }

    private void updateKeyboardState(int height) {
        if (PatchProxy.isSupport(new Object[]{height}, this, changeQuickRedirect, false, "a9a10aa8560f68eb1b6f2a5950dbcb08", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{height}, this, changeQuickRedirect, false, "a9a10aa8560f68eb1b6f2a5950dbcb08", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // In full-screen mode the argument is ignored and the visible window frame height is
            // used instead, and the first such value only sets the baseline. Otherwise a negative
            // height is dropped, but 0 is accepted.
            boolean fullScreen = this.context instanceof Activity && ScreenUtils.isFullScreen((Activity) this.context);

            if (fullScreen) {
                this.getChildAt(1);
                Rect visibleFrame = new Rect();
                this.getWindowVisibleDisplayFrame(visibleFrame);
                height = visibleFrame.bottom - visibleFrame.top;
                if (this.previousHeight <= 0) {
                    this.previousHeight = height;
                    return;
                }
            } else if (height < 0) {
                return;
            }

            // Without a baseline the height is just stored. With one, keyboardHeight and the shown
            // flag are set from the difference before previousHeight moves, since
            // dispatchHeightChange needs the old value.
            if (this.previousHeight <= 0) {
                this.previousHeight = height;
            } else {
                this.keyboardHeight = Math.abs(height - this.previousHeight);
                this.dispatchHeightChange(height);
                this.previousHeight = height;
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{(byte) (changed ? 1 : 0), left, top, right, bottom}, this, changeQuickRedirect, false, "63015e3ec4966a79a27736fa96f93c71", 4611686018427387904L, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (changed ? 1 : 0), left, top, right, bottom}, this, changeQuickRedirect, false, "63015e3ec4966a79a27736fa96f93c71", new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE,
                    Integer.TYPE}, Void.TYPE);
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, "88105da4c3980eb7710d2e34786ffaa2", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, "88105da4c3980eb7710d2e34786ffaa2", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            // Only a non-full-screen Activity takes this path; any other context measures with the
            // spec as given after the keyboard state is updated.
            if (this.context instanceof Activity && !ScreenUtils.isFullScreen((Activity) this.context)) {
                if (!this.monitorEnabled) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                } else {
                    int exactHeight = this.getExactSize(heightMeasureSpec);
                    this.updateKeyboardState(exactHeight);
                    if (this.maxParentHeight != 0) {
                        int newHeightSpec;
                        if (ScreenUtils.hasNavigationBar(this.context)) {
                            newHeightSpec = MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.getMode(heightMeasureSpec));
                        } else {
                            int mode = MeasureSpec.getMode(heightMeasureSpec);
                            // Keeps the parent's mode but uses the recorded height. For example,
                            // after the keyboard opens the parent may offer 1100 AT_MOST, yet the
                            // layout still measures against 1800.
                            newHeightSpec = MeasureSpec.makeMeasureSpec(this.maxParentHeight, mode);
                        }

                        super.onMeasure(widthMeasureSpec, newHeightSpec);
                    } else {
                        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    }
                }
            } else {
                int exactHeight = this.getExactSize(heightMeasureSpec);
                this.updateKeyboardState(exactHeight);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }

        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.isSupport(new Object[]{w, h, oldw, oldh}, this, changeQuickRedirect, false, "7261c93c4d5b1e5f3f56d846ab76ecd3", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{w, h, oldw, oldh}, this, changeQuickRedirect, false, "7261c93c4d5b1e5f3f56d846ab76ecd3", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            String message = "onSizeChanged mMaxParentHeight : " + this.maxParentHeight + ", h \uff1a" + h;
            LogUtils.log(this.tag + " " + message);
            // While monitoring is on, only the first size change sets maxParentHeight, so height
            // lost to the keyboard later does not lower it; with monitoring off, each change
            // updates it.
            if (this.maxParentHeight == 0 || !monitorEnabled) {
                maxParentHeight = h;
            }
        }
    }

    /**
     * Read on each onMeasure and onSizeChanged; turning it off lets maxParentHeight follow the
     * actual height again.
     */
    public void setMonitorEnable(boolean enable) {
        this.monitorEnabled = enable;
    }

    public void setOnResizeListener(OnResizeListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "2ac19aed703ee0e96d9dfdd204d00184", 4611686018427387904L, new Class[]{OnResizeListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "2ac19aed703ee0e96d9dfdd204d00184", new Class[]{OnResizeListener.class}, Void.TYPE);
        } else {
            // A listener already in the list, by equals, is not added again, so repeated
            // registration keeps one entry.
            if (!this.resizeListeners.contains(listener)) {
                this.resizeListeners.add(listener);
            }

        }
    }

    /**
     * Declares no methods; registered instances are only kept in resizeListeners.
     */
    public interface OnResizeListener {
    }
}

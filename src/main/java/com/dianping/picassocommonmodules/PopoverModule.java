/*
 * Shows a Picasso child view controller as a floating layer on the host Activity's window decor
 * view, placed next to an anchor view found by tag, and removes it on hide or destroy. show hands
 * off to computePopVc, which dispatches dispatchOnLoad, creates the model and posts showPopView
 * through JseHelper.post. showPopView replaces any earlier popover, binds the model into a new
 * PopView and adds it with margins from createLayoutParams. hide clears shown and schedules
 * removePopViewUIThread through runOnJSThread; a posted show that runs after that returns early.
 * popView, mDecorView, mArgument and shown are shared between these paths and guarded by mLock,
 * except where computePopVc sets shown to true.
 */
package com.dianping.picassocommonmodules;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.dianping.jscore.model.JSONBuilder;
import com.dianping.picasso.PicassoUtils;
import com.dianping.picasso.PicassoView;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.annotation.PCSModel;
import com.dianping.picassocontroller.bridge.PicassoBridge;
import com.dianping.picassocontroller.jse.JseHelper;
import com.dianping.picassocontroller.module.BaseModule;
import com.dianping.picassocontroller.vc.PicassoViewController;
import com.dianping.picassocontroller.vc.ViewController;

/**
 * 浮层模块
 */
@PCSBModule(name = "popover")
@Keep
public class PopoverModule extends BaseModule {

    /**
     * Event key that init sends through EventDispatcher2.sendEvent and destroy sends through
     * sendUpdate, both with the host controller and a null payload.
     */
    public final static String KEY_LIFECYCLE_CALLBACK_POPOVER_MODULE = "KEY_LIFECYCLE_CALLBACK_POPOVER_MODULE";

    // 左上
    private static final int TYPE_TOPLEFT = 1;
    // 上中
    private static final int TYPE_TOPCENTER = 2;
    // 上右
    private static final int TYPE_TOPRIGHT = 3;
    // 下左
    private static final int TYPE_BOTTOMLEFT = 4;
    // 下中
    private static final int TYPE_BOTTOMCENTER = 5;
    // 下右
    private static final int TYPE_BOTTOMRIGHT = 6;
    // 中左上
    private static final int TYPE_LEFTTOP = 7;
    // 中左
    private static final int TYPE_LEFTCENTER = 8;
    // 中左下
    private static final int TYPE_LEFTBOTTOM = 9;
    // 中右上
    private static final int TYPE_RIGHTTOP = 10;
    // 中右
    private static final int TYPE_RIGHTCENTER = 11;
    // 中右下
    private static final int TYPE_RIGHTBOTTOM = 12;
    // 顶满屏
    private static final int TYPE_TOPFULLSCREEN = 13;
    // 底满屏
    private static final int TYPE_BOTTOMFULLSCREEN = 14;

    /**
     * Wrapper added to the decor view for the current popover; removePopViewUIThread resets it to
     * null and showPopView replaces it.
     */
    private PopView popView;
    /**
     * Decor view cached by getDecorView; every removal resets it to null, so the next show looks
     * it up again from the host context.
     */
    private FrameLayout mDecorView;
    /**
     * Argument of the popover last set up by showPopView, kept so removal can send
     * dispatchOnDisappear to the same vcId.
     */
    private PopoverArgument mArgument;

    /**
     * Monitor for the popover fields and shown; getDecorView and removePopViewUIThread take it
     * again while showPopView holds it, which is allowed because Java monitors are reentrant.
     */
    private Object mLock = new Object();
    /**
     * Set true as soon as show starts; set false by hide or when model creation throws. It stays
     * true if showPopView later returns early without attaching anything.
     */
    private boolean shown = false;

    /**
     * Passed to show and isPopoverShow; a position outside 1 to 14 matches no case, so only the
     * offsets decide the placement.
     */
    @PCSModel
    @Keep
    public static class PopoverArgument {
        // 需要弹出层显示的vcId
        public int vcId;
        // 弹出层的位置，取值为上面的TYPE_*常量
        public int position;
        // 弹出层的水平偏移量(dp)
        public int offsetX;
        // 弹出层的垂直偏移量(dp)
        public int offsetY;
        // 锚点所在rootView的vcId，为空时使用vc的根View
        public Integer rootVCId;
        // 锚点View的Tag值
        public String anchorViewTag;

    }

    /**
     * hide only schedules the removal on the JS thread, so the popover may still be attached when
     * the destroy event is sent and super.destroy runs.
     */
    @Override
    public void destroy() {
        hide(host);
        if (host instanceof PicassoViewController) {
            EventDispatcher2.getInstance().sendUpdate(
                    KEY_LIFECYCLE_CALLBACK_POPOVER_MODULE,
                    (PicassoViewController) host,
                    null);
        }
        super.destroy();
    }

    @Override
    public void init() {
        super.init();
        if (host instanceof PicassoViewController) {
            EventDispatcher2.getInstance().sendEvent(
                    KEY_LIFECYCLE_CALLBACK_POPOVER_MODULE,
                    (PicassoViewController) host,
                    null);
        }
    }

    /**
     * 显示
     */
    @Keep
    @PCSBMethod(name = "show")
    public void show(ViewController vc, PopoverArgument params, PicassoBridge bridge) {
        // Callers that are not PicassoViewController are ignored and get no bridge response.
        if (vc instanceof PicassoViewController) {
            computePopVc((PicassoViewController) vc, params);
        }
    }

    /**
     * 隐藏
     */
    @Keep
    @PCSBMethod(name = "hide")
    public void hide(ViewController vc) {
        // The check is on the caller, but the removal works on the module's own host.
        if (!(vc instanceof PicassoViewController)) {
            return;
        }

        // Clearing shown before the removal is scheduled makes a still-pending show task return
        // without attaching.
        synchronized (mLock) {
            shown = false;
            removePopViewJSThread();
        }
    }

    /**
     * Responds with {"isShown": shown}. This reports whether show was requested and not yet
     * hidden, not whether a view is actually attached.
     */
    @Keep
    @PCSBMethod(name = "isPopoverShow")
    public void isPopoverShow(ViewController vc, PopoverArgument params, PicassoBridge bridge) {
        synchronized (mLock) {
            bridge.respond(new JSONBuilder().
                    put("isShown", shown)
                    .toJSONObject());
        }
    }

    /**
     * dispatchOnLoad goes to the child vcId before its model is created. If createModel throws,
     * shown is reset and nothing is posted.
     */
    private void computePopVc(final PicassoViewController vc, final PopoverArgument argument) {
        shown = true;
        vc.dispatchLifecycle(argument.vcId, "dispatchOnLoad", null);

        try {
            final PicassoModel model = vc.createModel(
                    new JSONBuilder()
                            .put("vcId", argument.vcId)
                            .toJSONObject()
            );
            // The shown check inside the task lets a hide that lands between posting and running
            // cancel the show.
            JseHelper.post(vc,
                    new Runnable() {
                        @Override
                        public void run() {
                            if (!shown) {
                                return;
                            }
                            showPopView(vc, model, argument);
                        }
                    });
        } catch (Exception e) {
            synchronized (mLock) {
                shown = false;
            }
            e.printStackTrace();
        }
    }

    /**
     * Returns without changes if the Activity is finishing or the host context is not an Activity.
     */
    private void showPopView(final PicassoViewController vc, PicassoModel model, PopoverArgument argument) {
        synchronized (mLock) {
            if (!valid()) {
                return;
            }

            // Only one popover exists at a time: the previous one gets dispatchOnDisappear and is
            // detached. That removal resets mArgument and mDecorView, so both must be assigned
            // after it.
            removePopViewUIThread();

            mArgument = argument;

            popView = createPopView();

            popView.picassoView.setChildVCPicassoView(true);
            popView.picassoView.setVCHost(vc);

            // Looks the decor view up again because the removal above cleared it. If it can't be
            // resolved, nothing is attached and dispatchOnAppear is not sent.
            getDecorView();
            if (mDecorView == null) {
                return;
            }

            vc.dispatchLifecycle(argument.vcId, "dispatchOnAppear", null);

            // bind model and layout
            vc.bindModel(model, argument.vcId, popView.picassoView);

            // The params are built after bindModel and take their size from the PicassoView's
            // layout params at that point.
            FrameLayout.LayoutParams params = createLayoutParams(vc, argument, popView.picassoView);
            mDecorView.addView(popView, params);

            //强制弹出键盘
            if (null != popView.picassoView.getFocusedView()) {
                InputMethodManager imm = (InputMethodManager) this.host.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null){
                    imm.showSoftInput(popView.picassoView.getFocusedView(), 0);
                }
            }
    }
    }

    /**
     * Does nothing when the host is not a PicassoViewController; otherwise the removal runs later,
     * on the host's JS thread.
     */
    private void removePopViewJSThread() {
        if (host instanceof PicassoViewController) {
            ((PicassoViewController) host).runOnJSThread(new Runnable() {
                @Override
                public void run() {
                    removePopViewUIThread();
                }
            });
        }
    }

    /**
     * Sends dispatchOnDisappear for the current argument. It detaches the view only if the view
     * has a parent and the Activity isn't finishing. The three fields are always reset, so the
     * next show starts fresh. Exceptions are printed and swallowed.
     */
    private void removePopViewUIThread() {
        synchronized (mLock) {
            try {
                if (mArgument != null && host instanceof PicassoViewController) {
                    ((PicassoViewController) host).dispatchLifecycle(mArgument.vcId,
                            "dispatchOnDisappear",
                            null);
                }
                if (popView != null && getDecorView() != null) {
                    if ((popView.getParent() != null) && valid()) {
                        popView.clearAnimation();
                        // endViewTransition drops any pending disappear transition, so removeView
                        // detaches the view at once instead of keeping it drawn.
                        mDecorView.endViewTransition(popView);
                        mDecorView.removeView(popView);
                    }
                }

                popView = null;
                mArgument = null;
                mDecorView = null;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * The content view is clickable so it consumes taps inside its bounds. Auto-adjust is turned
     * on before the model is bound to it.
     */
    private PopView createPopView() {
        PicassoView pv = new PicassoView(host.getContext());
        pv.setAutoAdjust(true);
        pv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pv.setClickable(true);

        PopView wrapperView = new PopView(host.getContext());
        // Both views start as WRAP_CONTENT; showPopView adds the wrapper with the MATCH_PARENT
        // params from createLayoutParams, which replace these.
        wrapperView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        wrapperView.setPicassoView(pv);

        return wrapperView;
    }

    /**
     * Returns false when the host context is not an Activity (the cast throws) or when the
     * Activity is finishing.
     */
    private boolean valid() {

        try {
            return !((Activity) host.getContext()).isFinishing();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Starts from MATCH_PARENT params with zero margins. It then sets screen-space margins from
     * the anchor and position, adds the dp offsets, and converts the result to coordinates
     * relative to the decor view.
     */
    private FrameLayout.LayoutParams createLayoutParams(final PicassoViewController vc, final PopoverArgument argument, View contentView) {
        int contentHeight = contentView.getLayoutParams().height;
        int contentWidth = contentView.getLayoutParams().width;

        int offsetX = PicassoUtils.dp2px(vc.getContext(), argument.offsetX);
        int offsetY = PicassoUtils.dp2px(vc.getContext(), argument.offsetY);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        // If there is no tag, or no view with that tag is found, the margins stay 0. The popover
        // then sits at the decor view's top-left, moved only by the offsets.
        if (!TextUtils.isEmpty(argument.anchorViewTag)) {

            View rootView;
            // rootVCId makes the tag search use that child controller's view instead of the
            // controller's root view.
            if (argument.rootVCId != null) {
                rootView = vc.getChildVCView(argument.rootVCId);
            } else {
                rootView = vc.getRootView();
            }

            View view;
            if (rootView != null) {
                view = rootView.findViewWithTag(argument.anchorViewTag);
            } else {
                view = null;
            }

            if (null != view) {
                int[] location = new int[2]; //新建一个长度为2的数组
                view.getLocationOnScreen(location); //获取当前控件在屏幕中的绝对位置
                int x = location[0]; //控件在屏幕中的X坐标
                int y = location[1]; //控件在屏幕中的Y坐标

                int viewWidth = view.getWidth();
                int viewHeight = view.getHeight();

                // Each case puts a popover edge against the matching anchor edge. Example for
                // BOTTOMCENTER: anchor at x=100, y=300, 80 wide and 40 high, content 200 wide
                // gives topMargin 340 and leftMargin 100-(200-80)/2=40.
                switch (argument.position) {
                    case TYPE_TOPLEFT:
                        params.topMargin = y - contentHeight;
                        params.leftMargin = x;
                        break;
                    case TYPE_TOPCENTER:
                        params.topMargin = y - contentHeight;
                        params.leftMargin = x - (contentWidth - viewWidth) / 2;
                        break;
                    case TYPE_TOPRIGHT:
                        params.topMargin = y - contentHeight;
                        params.leftMargin = x + (viewWidth - contentWidth);
                        break;
                    case TYPE_BOTTOMLEFT:
                        params.topMargin = y + viewHeight;
                        params.leftMargin = x;
                        break;
                    case TYPE_BOTTOMCENTER:
                        params.topMargin = y + viewHeight;
                        params.leftMargin = x - (contentWidth - viewWidth) / 2;
                        break;
                    case TYPE_BOTTOMRIGHT:
                        params.topMargin = y + viewHeight;
                        params.leftMargin = x + (viewWidth - contentWidth);
                        break;
                    case TYPE_LEFTTOP:
                        params.topMargin = y;
                        params.leftMargin = x - contentWidth;
                        break;
                    case TYPE_LEFTCENTER:
                        params.topMargin = y - (contentHeight - viewHeight) / 2;
                        params.leftMargin = x - contentWidth;
                        break;
                    case TYPE_LEFTBOTTOM:
                        params.topMargin = y + viewHeight - contentHeight;
                        params.leftMargin = x - contentWidth;
                        break;
                    case TYPE_RIGHTTOP:
                        params.topMargin = y;
                        params.leftMargin = x + viewWidth;
                        break;
                    case TYPE_RIGHTCENTER:
                        params.topMargin = y - (contentHeight - viewHeight) / 2;
                        params.leftMargin = x + viewWidth;
                        break;
                    case TYPE_RIGHTBOTTOM:
                        params.topMargin = y + viewHeight - contentHeight;
                        params.leftMargin = x + viewWidth;
                        break;
                    // TOPFULLSCREEN ignores the anchor and starts at 0,0. BOTTOMFULLSCREEN starts
                    // right below the anchor, at the left edge.
                    case TYPE_TOPFULLSCREEN:
                        params.topMargin = 0;
                        params.leftMargin = 0;
                        break;
                    case TYPE_BOTTOMFULLSCREEN:
                        params.topMargin = y + viewHeight;
                        params.leftMargin = 0;
                        break;
                    default:
                        break;
                }
            }
        }

        // Offsets are added after the position case, so they also apply when no anchor was found.
        // With 8dp at density 2, 16px is added.
        params.topMargin += offsetY;
        params.leftMargin += offsetX;

        // Subtracts the decor view's screen position and clamps negatives to 0. Example: topMargin
        // 20 with the decor view at y=50 gives -30, so it becomes 0 and the popover can't start
        // above or left of the decor view.
        if (null != getDecorView()) {
            int[] location = new int[2];
            mDecorView.getLocationOnScreen(location);
            params.topMargin = (params.topMargin - location[1]) > 0 ? (params.topMargin - location[1]) : 0;
            params.leftMargin = (params.leftMargin - location[0]) > 0 ? (params.leftMargin - location[0]) : 0;
        }

        return params;
    }

    /**
     * Resolved lazily from the host Activity's window. Any failure, such as a context that isn't
     * an Activity or a decor view that isn't a FrameLayout, returns null and leaves the cache
     * empty.
     */
    private FrameLayout getDecorView() {
        synchronized (mLock) {
            try {
                if (mDecorView == null) {
                    mDecorView = (FrameLayout) ((Activity) host.getContext()).getWindow().getDecorView();
                }
                return mDecorView;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * FrameLayout wrapper that gives direct access to the PicassoView it holds, so showPopView can
     * bind to it and check its focused view.
     */
    public static class PopView extends FrameLayout {
        public PicassoView picassoView;

        public PopView(@NonNull Context context) {
            this(context, null);
        }

        public PopView(@NonNull Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public PopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        /**
         * Stores the reference and adds the view as a child; createPopView calls this once for
         * each new wrapper.
         */
        public void setPicassoView(PicassoView picassoView) {
            this.picassoView = picassoView;
            addView(this.picassoView);
        }
    }
}

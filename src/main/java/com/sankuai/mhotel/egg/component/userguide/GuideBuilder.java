package com.sankuai.mhotel.egg.component.userguide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.sankuai.mhotel.egg.component.userguide.interfaces.GuideDismissListener;
import com.sankuai.mhotel.egg.component.userguide.interfaces.GuidePositioner;
import com.sankuai.mhotel.egg.component.userguide.interfaces.GuideStepListener;
import com.sankuai.mhotel.egg.component.userguide.shape.GuideMaskShape;

import java.util.ArrayList;
import java.util.List;

/**
 * 分步的界面引导：在 root 上盖一层半透明蒙层，露出每一步的目标视图，并把该步的说明图按 GuidePositioner 算出的边距摆放。
 * 没有步骤监听的一步，点蒙层进入下一步；有监听的一步，点到监听指定的视图（0 为整层）时回调，由调用方决定下一步或关闭。
 * 可取消时点蒙层即关闭，并回调 GuideDismissListener.Callback（引导未看完）。目标视图还没有或尚未显示（隐藏、未布局）时，
 * 等它在布局中出现再出这一步。
 */
public class GuideBuilder {

    /** 说明图的边距（像素），非 0 的一侧决定贴靠方向 */
    public static class Position {
        public int leftMargin;
        public int topMargin;
        public int rightMargin;
        public int bottomMargin;
    }

    private static class Step {
        int targetId;
        int layoutId;
        GuidePositioner positioner;
        GuideMaskShape shape;
        GuideStepListener listener;
    }

    private final Activity activity;
    private final ViewGroup root;
    private final List<Step> steps = new ArrayList<>();
    private boolean overlayEnabled = true;
    private boolean animated;
    private boolean cancelable;
    private GuideDismissListener.Callback dismissCallback;
    private MaskLayout mask;
    private int current = -1;
    private boolean started;
    private ViewTreeObserver.OnGlobalLayoutListener waiting;
    private ViewTreeObserver.OnPreDrawListener following;

    public GuideBuilder(Activity activity, ViewGroup root) {
        this.activity = activity;
        this.root = root;
    }

    public GuideBuilder setOverlayEnabled(boolean enabled) {
        this.overlayEnabled = enabled;
        return this;
    }

    public GuideBuilder setAnimated(boolean animated) {
        this.animated = animated;
        return this;
    }

    public GuideBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public GuideBuilder setDismissListener(GuideDismissListener.Callback callback) {
        this.dismissCallback = callback;
        return this;
    }

    public GuideBuilder addStep(int targetId, int layoutId, GuidePositioner positioner, GuideMaskShape shape) {
        return addStepWithListener(targetId, layoutId, positioner, shape, null);
    }

    public GuideBuilder addStepWithListener(int targetId, int layoutId, GuidePositioner positioner, GuideMaskShape shape, GuideStepListener listener) {
        Step step = new Step();
        step.targetId = targetId;
        step.layoutId = layoutId;
        step.positioner = positioner;
        step.shape = shape;
        step.listener = listener;
        steps.add(step);
        return this;
    }

    public boolean isShowing() {
        return mask != null;
    }

    public void show() {
        if (root == null || activity == null || activity.isFinishing() || started) {
            return;
        }
        started = true;
        current = -1;
        nextStep();
    }

    public void dismiss() {
        if (waiting != null) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(waiting);
            waiting = null;
        }
        stopFollowing();
        if (mask == null) {
            return;
        }
        root.removeView(mask);
        mask = null;
    }

    private void cancel() {
        dismiss();
        if (dismissCallback != null) {
            dismissCallback.onDismiss();
        }
    }

    private void nextStep() {
        if (++current >= steps.size()) {
            dismiss();
            return;
        }
        Step step = steps.get(current);
        View target = root.findViewById(step.targetId);
        if (isLaidOut(target)) {
            showStep(target, step);
        } else {
            waitFor(step);
        }
    }

    private static boolean isLaidOut(View target) {
        return target != null && target.isShown() && target.getWidth() > 0 && target.getHeight() > 0;
    }

    private void waitFor(Step step) {
        waiting = () -> {
            View target = root.findViewById(step.targetId);
            if (activity.isFinishing() || !isLaidOut(target)) {
                return;
            }
            root.getViewTreeObserver().removeOnGlobalLayoutListener(waiting);
            waiting = null;
            showStep(target, step);
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(waiting);
    }

    private void showStep(View target, Step step) {
        if (mask == null) {
            mask = new MaskLayout(activity);
            mask.setClickable(true);
            root.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mask.removeAllViews();
        View tip = LayoutInflater.from(activity).inflate(step.layoutId, mask, false);
        mask.addView(tip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        place(target, step, tip);
        // 目标随布局移动（如上方区块后到）时，高亮与说明图跟着它
        stopFollowing();
        following = () -> {
            if (mask != null && isLaidOut(target)) {
                place(target, step, tip);
            }
            return true;
        };
        root.getViewTreeObserver().addOnPreDrawListener(following);
        GuideStepListener listener = step.listener;
        if (listener == null) {
            mask.setOnClickListener(v -> {
                if (cancelable) {
                    cancel();
                } else if (waiting == null) {
                    nextStep();
                }
            });
            return;
        }
        View clickView = listener.getClickViewId() == 0 ? null : tip.findViewById(listener.getClickViewId());
        if (clickView == null) {
            mask.setOnClickListener(v -> listener.onStepClick(step.targetId));
        } else {
            mask.setOnClickListener(v -> {
                if (cancelable) {
                    cancel();
                }
            });
            clickView.setOnClickListener(v -> listener.onStepClick(step.targetId));
        }
    }

    private void place(View target, Step step, View tip) {
        int[] rootLoc = new int[2];
        int[] targetLoc = new int[2];
        root.getLocationInWindow(rootLoc);
        target.getLocationInWindow(targetLoc);
        RectF rect = new RectF(targetLoc[0] - rootLoc[0], targetLoc[1] - rootLoc[1],
                targetLoc[0] - rootLoc[0] + target.getWidth(), targetLoc[1] - rootLoc[1] + target.getHeight());
        GuideMaskShape shape = step.shape == null ? new GuideMaskShape() : step.shape;
        mask.setHighlight(shape.isHighlighted() ? shape.getBounds(rect) : null);
        Position position = new Position();
        if (step.positioner != null) {
            step.positioner.computePosition(root.getWidth(), root.getHeight(), rect, position);
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tip.getLayoutParams();
        int gravity = (position.rightMargin != 0 ? Gravity.RIGHT : Gravity.LEFT) | (position.bottomMargin != 0 ? Gravity.BOTTOM : Gravity.TOP);
        if (params.gravity != gravity || params.leftMargin != position.leftMargin || params.topMargin != position.topMargin
                || params.rightMargin != position.rightMargin || params.bottomMargin != position.bottomMargin) {
            params.gravity = gravity;
            params.setMargins(position.leftMargin, position.topMargin, position.rightMargin, position.bottomMargin);
            tip.setLayoutParams(params);
        }
    }

    private void stopFollowing() {
        if (following != null) {
            root.getViewTreeObserver().removeOnPreDrawListener(following);
            following = null;
        }
    }

    /** 半透明蒙层，高亮区域留空 */
    private class MaskLayout extends FrameLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private RectF highlight;

        MaskLayout(Context context) {
            super(context);
            setWillNotDraw(false);
            paint.setColor(0x99000000);
        }

        void setHighlight(RectF highlight) {
            if (highlight == null ? this.highlight != null : !highlight.equals(this.highlight)) {
                this.highlight = highlight;
                invalidate();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (!overlayEnabled) {
                return;
            }
            path.reset();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (highlight != null) {
                path.addRect(highlight, Path.Direction.CW);
            }
            canvas.drawPath(path, paint);
        }
    }
}

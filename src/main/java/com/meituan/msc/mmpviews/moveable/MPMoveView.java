/*
 * A child of an MPMoveAreaView that the user can drag and pinch-scale, kept inside the area's
 * bounds, with each position and scale change reported as an MPMoveEvent. Programmatic moves go
 * through moveTo, which stores the target, converts it to parent coordinates and then either
 * animates with a per-tag AnimationRunner or jumps through moveViewTo. Finger drags go through
 * dragBy into moveViewTo, and a release may start an inertia ValueAnimator whose end point comes
 * from computeFling. Each moveViewTo call clamps by the scaled edges through clampXInArea and
 * clampYInArea. Scale changes come from updateScale or the pinch callback, and both correct the
 * translation through getTranslateXY. A target set before the view and its area have a height is
 * stored and replayed later by a one-shot layout listener or by cancelHide.
 */
package com.meituan.msc.mmpviews.moveable;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v4.view.NestedScrollingParent2;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.NestedScrollingChild;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.scroll.MPNestedScrollView;
import com.meituan.msc.mmpviews.view.MPViewGroup;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.uimanager.MSCUIContext;
import com.meituan.msc.uimanager.UIEventDispatcher;
import com.meituan.msc.uimanager.util.RenderErrorReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * A view that can be dragged and pinch-scaled inside its parent MPMoveAreaView.
 */
public class MPMoveView extends MPViewGroup implements NestedScrollingParent2, MoveableGestureHandler.MoveableListener {

    /**
     * Touch-down point in this view's own coordinates; each drag step is measured against it.
     */
    private float downX2;
    private float downY2;
    /**
     * Screen coordinates at touch-down, used to pick the event axis and to decide at release
     * whether the finger moved more than 2 px.
     */
    public float downRawX;
    public float downRawY;
    /**
     * These hold getX()/getY() (layout position plus translation) at touch-down, not the
     * translation alone; computeFling uses them as the gesture's start position.
     */
    public float downTranslationX;
    public float downTranslationY;
    /**
     * Wall-clock time at touch-down; the whole gesture duration divides the distance to get the
     * fling velocity.
     */
    private long downTime2;

    // 0: none, 1: scale, 2: drag
    private int touchState = 0;

    private boolean animationEnabled = true;
    /**
     * Only the four values accepted by setDirection; "none" with scaling off makes both touch
     * handlers ignore all events.
     */
    private String direction = "none";
    /**
     * attached is set by cancelHide and laidOut by onLayout; together they gate error reporting,
     * so a missing move area is only reported once the view is actually in place.
     */
    private boolean attached;
    private boolean laidOut;

    /**
     * Last applied scale; the pinch callback multiplies it by each factor, so setScale must keep
     * it in step with scaleX/scaleY.
     */
    private float scale = 1;

    private boolean scaleEnabled = false;
    private float minScale = 0.1f;
    private float maxScale = 10f;
    /**
     * Marks scaleValue as not yet applied; only the scaleReady branch of updateScale checks and
     * clears it.
     */
    private boolean scalePending = false;
    private float scaleValue = 1f;

    /**
     * One runner per tag ("move" and "scale"), reused across calls so stopping a tag always
     * cancels the same runner that is posting frames.
     */
    private Map<String, AnimationRunner> animators = new HashMap<>();

    private boolean inertiaEnabled = false;
    private float damping = 20.0f; //The damping coefficient for fine tune inertia effect
    private boolean outOfBounds = false; //True for free, false for bounds
    private boolean flinging = false;
    /**
     * Kept so the next ACTION_DOWN can cancel a fling still in progress.
     */
    private ValueAnimator runningFlingAnimator;
    /**
     * Values below 1, including the default 0, are replaced by 2 when a fling is computed.
     */
    private float friction;

    /**
     * -1 until the first drag move of a gesture picks 3 (mostly horizontal) or 4 (otherwise);
     * reset to -1 at release.
     */
    private int scaleAxis = -1;
    /**
     * Set once a second finger touches during the gesture; a gesture that had one never starts a
     * fling.
     */
    private boolean pointerDown;

    private MoveableGestureHandler scaleDetector;
    private boolean disabled;

    /**
     * Last target requested through moveTo, stored even when the move cannot be applied so it can
     * be replayed; (0, 0) is treated as no target.
     */
    private double targetX;
    private double targetY;

    /**
     * Selects which branch of updateScale runs; read through applyHoverClass.
     */
    private boolean scaleReady = false;
    private boolean reportFlag = false;

    /**
     * When true, moveTo and the setTranslationPosition setters skip the half-extent correction for
     * the scaled size.
     */
    private boolean absolutePosition = false;

    /**
     * The listener replays the stored target after the first layout change, then removes itself so
     * later relayouts do not undo drags by re-applying it.
     */
    public MPMoveView(MSCUIContext context) {
        super(context);
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                applyPendingTarget(MPMoveView.this);
                removeOnLayoutChangeListener(this);
            }
        });
        // The handler reports pinch progress back through the MoveableListener callbacks,
        // shouldUpdateScale in particular.
        scaleDetector = new MoveableGestureHandler(context, this);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Marks that a layout pass has run, which enables the missing-area error reports.
        laidOut = true;
    }

    public void setDirection(String direction) {
        // Any other string is ignored and the previous direction stays in effect.
        if ("all".equals(direction) || "horizontal".equals(direction) || "vertical".equals(direction) || "none".equals(direction)) {
            this.direction = direction;
        }
    }

    public void setScaleEnable(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    public void setScaleValue(float scaleValue) {
        // Only stores the value; it takes effect at the next updateScale call.
        scalePending = true;
        this.scaleValue = scaleValue;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public float getMaxScale() {
        return this.maxScale;
    }

    public float getMinScale() {
        return this.minScale;
    }

    /**
     * Returns the scale requested through setScaleValue, not the scale currently applied.
     */
    public float cancelShow() {
        return this.scaleValue;
    }

    /*
    Disables the interaction with the user.
     */
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setAnimationEnable(boolean enabled) {
        this.animationEnabled = enabled;
    }

    /**
     * In relative mode the Y passed on is translationY minus half the extra height, and moveTo
     * adds that half back, so the vertical position stays put; e.g. height 100, scale 2,
     * translationY 30 gives 30 - 50 = -20, then top - 20 + 50 = top + 30.
     */
    public void setTranslationPositionX(double x) {
        if (absolutePosition) {
            moveTo(x, getTranslationY(), "", true);
            return;
        }
        float a = getHeight() * (getScaleY() - 1) / 2;
        moveTo(x, getTranslationY() - a, "", true);
    }

    public void setTranslationPositionY(double y) {
        if (absolutePosition) {
            moveTo(getTranslationX(), y, "", true);
            return;
        }
        // Same correction as above, for the horizontal axis, so only Y changes.
        float a = getWidth() * (getScaleX() - 1) / 2;
        moveTo(getTranslationX() - a, y, "", true);
    }

    public void setTranslationPosition(double x, double y) {
        // Both values go through unchanged, so in relative mode both axes get the scaled
        // half-extent offset.
        moveTo(x, y, "", true);
    }

    private void moveTo(double x, double y, String reason, boolean isAnimation) {
        // Stored before any check so restoreHoverClass can replay the move once the area has a
        // size.
        this.targetX = x;
        this.targetY = y;

        if (!hasMoveArea()) {
            // Failure is only reported after the view has been laid out and attached; earlier
            // calls just wait for the replay.
            if (laidOut && attached) {
                RenderErrorReporter.reportUiCommandError(getContext(), "[MPMoveView] MoveArea is null or height is 0");
                ErrorReporter.d("MPMoveView", "setTranslationPosition fail.");
            }
            return;
        }

        final View moveArea = getMoveArea();
        if (moveArea == null) return;
        final float nextX, nextY;
        if (absolutePosition) {
            nextX = (float) (getLeft() + x);
            nextY = (float) (getTop() + y);
        } else {
            //先计算放大出来的
            float scaleXl = getWidth() * (getScaleX() - 1) / 2;
            float scaleYl = getHeight() * (getScaleY() - 1) / 2;

            // For width 100 at scale 2, scaleXl is 50, so left 10 and x 0 give nextX 60, which
            // puts the scaled left edge at 10 when the view scales about its centre.
            nextX = (float) (getLeft() + x + scaleXl);
            nextY = (float) (getTop() + y + scaleYl);
        }

        // Exact float comparison; an unchanged target neither stops a running animation nor sends
        // an event.
        if (nextX == getX() && nextY == getY()) return;
        // Stops a move animation already running, so the new one does not compete with it.
        sendHoverClass("move");
        if (isAnimation && animationEnabled) {
            // The endpoints are clamped once at the start and interpolated linearly; moveViewTo
            // clamps each frame again.
            final float clampedX = clampX(nextX, moveArea);
            final float clampedY = clampY(nextY, moveArea);
            final float startX = getX();
            final float startY = getY();
            animateTo("move", new ProgressListener() {
                @Override
                public void onProgress(float progress) {
                    float vx = startX - (startX - clampedX) * progress;
                    float vy = startY - (startY - clampedY) * progress;
                    moveView(MPMoveView.this, vx, vy, reason);
                }
            });
        } else {
            // Without animation the position is applied at once and clamped inside moveViewTo.
            moveViewTo(nextX, nextY, reason);
        }
    }


    /**
     * Marks this view as attached to its move area and applies the pending position
     * and scale once the move area has been laid out.
     */
    public void cancelHide() {
        // Set before the area check, so later failures are reported even if this call returns
        // early.
        attached = true;
        final View moveArea = getMoveArea();
        if (moveArea == null) {
            RenderErrorReporter.reportUiCommandError(getContext(), "[MPMoveView] MoveArea is null");
            ErrorReporter.d("MPMoveView", "onAddToParent moveArea is null");
            return;
        }
        // A positive area height means it has been laid out, so the target and scale are applied
        // now; otherwise both wait for the area's next layout change.
        if (moveArea.getHeight() > 0) {
            restoreHoverClass();
            updateScale();
        } else {
            moveArea.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    applyPendingTarget(MPMoveView.this);
                    updateScale();
                    // One-shot: later layouts of the area do not re-apply the target or scale.
                    moveArea.removeOnLayoutChangeListener(this);
                }
            });
        }
    }

    /**
     * Static bridge so anonymous listeners can trigger the replay.
     */
    public static void applyPendingTarget(MPMoveView self) {
        self.restoreHoverClass();
    }

    private void restoreHoverClass() {
        // A target of exactly (0, 0) is not replayed, since that is also the initial value.
        if (targetX != 0 || targetY != 0) {
            moveTo(targetX, targetY, "", false);
        }
    }

    private boolean hasMoveArea() {
        final View moveArea = getMoveArea();
        // Requires a parent MPMoveAreaView with a height and a height for this view; moveTo defers
        // until all hold.
        return moveArea != null && moveArea.getHeight() > 0 && getHeight() > 0;
    }

    //--------------------------------Animators-------------------------------------------
    private void animateTo(String tag, ProgressListener progressListener) {
        // The duration is fixed when the runner is created, so a later setDamping does not change
        // an animation tag that already has a runner.
        AnimationRunner animator = animators.get(tag);
        if (animator == null) {
            animator = new AnimationRunner(getAnimationDuration(damping));
            animators.put(tag, animator);
        }

        // The listener is swapped before restarting, so a restarted runner drives only the newest
        // closure.
        animator.setListener(progressListener);
        animator.start();
    }

    private void sendHoverClass(String tag) {
        AnimationRunner animator = animators.get(tag);
        // No-op for a tag that has never been animated.
        if (animator != null) {
            animator.stop();
        }

    }

    /**
     * Intercepts drag moves unless a nested scrolling child is present.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touches are not intercepted when disabled, when neither dragging nor scaling is allowed,
        // or when there is no move area.
        if (disabled || ("none".equals(direction) && !scaleEnabled) || getMoveArea() == null) {
            if (getMoveArea() == null && laidOut && attached) {
                RenderErrorReporter.reportUiCommandError(getContext(), "[MPMoveView] MoveArea is null");
                ErrorReporter.d("MPMoveView", "onInterceptTouchEvent moveArea is null");
            }
            return false;
        }

        // ACTION_MASK strips the pointer index, so multi-touch actions match their constants.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchState = 2;
                downX2 = ev.getX();
                downY2 = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // If this view or any descendant is a NestedScrollingChild, the move is left to
                // the children, and the nested-scroll callbacks below move this view instead;
                // otherwise the move is intercepted.
                boolean shouldConsume = collectHoverGroups(this);
                if (shouldConsume) {
                    break;
                }

                // Returning true makes the following events of this gesture go to onTouchEvent
                // rather than the children.
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger switches to scale mode.
                touchState = 1;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Handles dragging, pinch scaling and the inertia fling after release.
     */
    @SuppressLint("WrongConstant")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Same gate as in onInterceptTouchEvent; returning false here passes the event on.
        if (disabled || ("none".equals(direction) && !scaleEnabled) || getMoveArea() == null) {
            if (getMoveArea() == null && laidOut && attached) {
                RenderErrorReporter.reportUiCommandError(getContext(), "[MPMoveView] MoveArea is null");
                ErrorReporter.d("MPMoveView", "onTouchEvent moveArea is null");
            }
            return false;
        }

        boolean consume = true;
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Per-gesture state is reset on each new touch.
                pointerDown = false;
                touchState = 2;
                // With direction "none" only scaling is possible, so no drag origin is recorded.
                if (!"none".equals(direction)) {
                    downX2 = ev.getX();
                    downTranslationX = getX();
                    downTranslationY = getY();
                    downY2 = ev.getY();
                    downTime2 = System.currentTimeMillis();
                    downRawX = ev.getRawX();
                    downRawY = ev.getRawY();
                }
                // A new touch cancels any fling and clears flinging, so the bounce margin in the
                // clamps applies again.
                if (runningFlingAnimator != null) {
                    runningFlingAnimator.cancel();
                    runningFlingAnimator = null;
                }
                flinging = false;
                consume = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                pointerDown = true;
                touchState = 1;
                if (scaleEnabled) {
                    // The detector sees the second pointer only when scaling is enabled.
                    scaleDetector.onTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // In scale mode with scaling disabled the move is not consumed, so the parent may
                // take over.
                if (touchState == 1) {
                    if (scaleEnabled) {
                        scaleDetector.onTouchEvent(ev);
                    } else {
                        consume = false;
                    }
                } else if (touchState == 2 && !"none".equals(direction)) {

                    // Because the touch point is relative to this view, which moves along with the
                    // finger, the difference from the down point is the movement since the view
                    // was last repositioned.
                    final float diffX2 = ev.getX() - downX2;
                    final float diffY2 = ev.getY() - downY2;
                    // The view still moves, but near an edge (see isMovedFar) the event is not
                    // consumed, which lets the parent intercept.
                    consume = !isMovedFar(diffX2, diffY2);

                    dragBy(diffX2, diffY2);
                    if (MSCRenderConfig.isEnableMovableViewApiCompletion()) {
                        float dx = ev.getRawX() - downRawX;
                        float dy = ev.getRawY() - downRawY;
                        dx = Math.abs(dx);
                        dy = Math.abs(dy);
                        // The axis is fixed by the first drag move and kept for the rest of the
                        // gesture.
                        if (scaleAxis == -1) {
                            scaleAxis = dx > dy ? 3 : 4;
                        }
                        int tag = getDelegate().getReactTag();
                        UIEventDispatcher.getDispatcher((ReactContext) getContext(), tag)
                                .dispatchEvent(MPMoveEvent.obtain(tag, scaleAxis, null, getScaleX(), getTranslationX(), getTranslationY(), this, reportFlag));
                    }
                } else {
                    consume = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                // POINTER_UP also ends the gesture, so after lifting one of two fingers further
                // moves fall into the non-consuming branch until a new touch-down.
                touchState = 0;
                consume = ("none".equals(direction) && !scaleEnabled) ? false : true;
                // No fling when the completion flag is off, when a second finger was used, or when
                // the finger moved 2 px or less along every allowed axis.
                if ((!MSCRenderConfig.isEnableMovableViewApiCompletion()
                        || pointerDown)
                        || (!(isDirectionAllowed("horizontal") && Math.abs(ev.getRawX() - downRawX) > 2)
                        && !(isDirectionAllowed("vertical") && Math.abs(ev.getRawY() - downRawY) > 2))) {
                    scaleAxis = -1;
                    break;
                }
                float friction = this.friction;
                // Written as a negation so NaN is also replaced by 2.
                if (!(friction >= 1)) {
                    friction = 2;
                }
                // Measured over the whole gesture, so a drag that started slowly yields a lower
                // fling velocity.
                final long deltaTime = System.currentTimeMillis() - downTime2;
                View moveArea = getMoveArea();
                if (moveArea == null) break;
                // Set before the bounds are computed, so clampX below applies no bounce margin.
                flinging = true;

                // Clamping the area's extremes gives the smallest and largest reachable getX/getY.
                final int minX = (int) clampX(0, moveArea);
                final int maxX = (int) clampX(moveArea.getWidth(), moveArea);
                final int minY = (int) clampY(0, moveArea);
                final int maxY = (int) clampY(moveArea.getHeight(), moveArea);

                // Both axes get the same duration, since it depends only on friction, so the max
                // below equals either one.
                final FlingResult xResult = computeFling(getX(), downTranslationX, deltaTime, friction);
                final FlingResult yResult = computeFling(getY(), downTranslationY, deltaTime, friction);

                //惯性动画中如果直接碰到了当前view边界，取消fling
                if ((getY() >= maxY && yResult.position > getY()) ||
                        (getY() <= minY && yResult.position < getY()) ||
                        (getX() >= maxX && xResult.position > getX()) ||
                        (getX() <= minX && xResult.position < getX())) {
                    // The view already sits on an edge and the fling would push it further out, so
                    // no fling; with outOfBounds on it may be inside the bounce margin and is
                    // animated back.
                    flinging = false;
                    if (outOfBounds) {
                        clampToBounds();
                    }
                } else if (inertiaEnabled) {
                    // The fling runs only when inertia is enabled; otherwise the view just stays
                    // where the finger left it.
                    flingAnimate(getX(), getY(), xResult.position, yResult.position, (long) Math.max(xResult.duration, yResult.duration));
                }
                scaleAxis = -1;
                break;
            default:
                consume = false;
                break;
        }
        // A consumed event forbids the parent from intercepting the rest of the gesture; otherwise
        // interception is allowed again.
        if (consume) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return false;
    }

    /**
     * The last two coordinates are the fling's end position, not a distance; each frame
     * interpolates linearly from the start using the interpolated fraction.
     */
    private void flingAnimate(float fromX, float fromY, float distanceX, float distanceY, long duration) {
        final float endX = distanceX;
        final float endY = distanceY;

        final ValueAnimator flingAnimator = ValueAnimator.ofFloat(0, 1);
        flingAnimator.setInterpolator(new BezierInterpolator());
        flingAnimator.setDuration(duration);
        flingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // getAnimatedFraction already includes the Bezier interpolator, so the easing
                // comes from there.
                final float progress = animation.getAnimatedFraction();
                final float newX = fromX + (endX - fromX) * progress;
                final float newY = fromY + (endY - fromY) * progress;
                // Each frame goes through moveViewTo, so it is clamped and reported with reason
                // "friction".
                moveView(MPMoveView.this, newX, newY, "friction");
            }
        });

        flingAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android also calls onAnimationEnd after cancel, so flinging is cleared either
                // way and the bounce margin becomes usable again.
                MPMoveView.setFlinging(MPMoveView.this, false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Stored so the next ACTION_DOWN can cancel it.
        runningFlingAnimator = flingAnimator;
        flingAnimator.start();
    }

    /**
     * Uses the strict bounds without the bounce margin and animates there through moveTo with
     * reason "out-of-bounds".
     */
    private void clampToBounds() {
        float x = getX();
        float y = getY();
        View moveArea = getMoveArea();
        if (moveArea == null) return;
        final int minX = (int) clampXInArea(0, moveArea, false);
        final int maxX = (int) clampXInArea(moveArea.getWidth(), moveArea, false);
        final int minY = (int) clampYInArea(0, moveArea, false);
        final int maxY = (int) clampYInArea(moveArea.getHeight(), moveArea, false);
        final float newX = Math.min(maxX, Math.max(minX, x));
        final float newY = Math.min(maxY, Math.max(minY, y));
        moveTo(newX, newY, "out-of-bounds", true);
    }

    /**
     * With the flag on, damping 20 gives 1000 * 10 / 20 = 500 ms, and any damping of 5 or less
     * gives 2000 ms; with the flag off it is always 500 ms.
     */
    private long getAnimationDuration(float damping) {
        if (!MSCRenderConfig.isEnableMovableViewApiCompletion()) {
            return 500;
        }
        return (long) (1000 * (10 / Math.max(damping, 5)));
    }


    /**
     * Receives the animation progress from 0 to 1.
     */
    public interface ProgressListener {
        void onProgress(float progress);
    }

    /**
     * Static wrappers let the anonymous listeners reach the private methods.
     */
    public static void translateView(MPMoveView self, double x, double y, String reason, boolean isAnimation) {
        self.moveTo(x, y, reason, isAnimation);
    }

    public static void scaleView(MPMoveView self, float scale) {
        self.setScale(scale);
    }

    /**
     * Returns the value just assigned.
     */
    public static boolean setFlinging(MPMoveView self, boolean flinging) {
        return self.flinging = flinging;
    }

    public static void moveView(MPMoveView self, float x, float y, String reason) {
        self.moveViewTo(x, y, reason);
    }

    private boolean isDirectionAllowed(final String direction) {
        // A direction of "all" allows both axes.
        return this.direction.equals(direction) || "all".equals(this.direction);
    }

    /**
     * Computes the position and duration of a fling animation
     */
    public static FlingResult computeFling(final double end, final double
            start, final double deltaTime, final float inertiaStrength) {

        // Example: a drag from 100 to 200 over 200 ms gives velocity 0.5 px/ms.
        final double deltaDistance = end - start;
        //Calculate the initial velocity
        final double velocity = Math.abs(deltaDistance) / deltaTime;

        // Duration in ms depends only on strength; strength 2 gives 350 ms.
        final float timeElapsed = 700.0f / inertiaStrength;
        final double p = deltaDistance < 0 ? -1 : 1;
        // Continuing the example with strength 2: 0.5 / 0.012 ≈ 41.7, so the end position is
        // round(200 + 41.7) = 242; a negative distance flips the sign.
        final float position = Math.round((float) (end + velocity / (float) (inertiaStrength * 0.006) * p));
        return new MPMoveView.FlingResult(position, timeElapsed);
    }

    /**
     * Depth-first search that stops at the first NestedScrollingChild found.
     */
    private boolean collectHoverGroups(View view) {
        if (view == null) {
            return false;
        }
        if (view instanceof NestedScrollingChild) {
            // The view passed in is checked too, not only its descendants.
            return true;
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childrenCount = viewGroup.getChildCount();
            for (int i = 0; i < childrenCount; i++) {
                View childView = viewGroup.getChildAt(i);
                boolean consume = collectHoverGroups(childView);
                if (consume) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * @param dx touch movement
     * @param dy touch movement
     * @return whether the movement crosses an edge of the move area
     */
    private boolean isMovedFar(float dx, float dy) {

        // Without a move area the drag is treated as not near an edge.
        if (getMoveArea() == null) {
            if (laidOut && attached) {
                RenderErrorReporter.reportUiCommandError(getContext(), "[MPMoveView] MoveArea is null");
                ErrorReporter.d("MPMoveView", "isShouldConsumeWhenDrag moveArea is null");
            }
            return false;
        }
        // Visual edges of the view when it is scaled about its centre: half of the extra width or
        // height lies on each side.
        float motionLeft = getX() - (getWidth() * (getScaleX() - 1) / 2);
        float motionRight = getX() + (getWidth() * (getScaleX() + 1) / 2);
        float motionTop = getY() - (getHeight() * (getScaleY() - 1) / 2);
        float motionBottom = getY() + (getHeight() * (getScaleY() + 1) / 2);

        boolean isLeft = false;
        boolean isRight = false;
        boolean isTop = false;
        boolean isBottom = false;

        if ("all".equals(direction) || "horizontal".equals(direction)) {
            if (dx < 0) {
                // True when the right edge is inside the area but within |dx| of its right border;
                // e.g. area width 300, right edge 295, dx -10 gives 295 <= 300 and 305 >= 300.
                if ((motionRight <= getMoveArea().getWidth()) && motionRight - dx >= getMoveArea().getWidth()) {
                    isLeft = true;
                }
            } else {
                // Mirror case: the left edge is at or right of 0 but within dx of it.
                if (motionLeft >= 0 && motionLeft - dx <= 0) {
                    isRight = true;
                }
            }
        }
        if ("all".equals(direction) || "vertical".equals(direction)) {
            if (dy < 0) {
                if (motionBottom <= getMoveArea().getHeight() && motionBottom - dy >= getMoveArea().getHeight()) {
                    isTop = true;
                }
            } else {
                if (motionTop >= 0 && motionTop - dy <= 0) {
                    isBottom = true;
                }
            }
        }
        // Any one edge meeting its condition is enough for the caller to stop consuming the event.
        return isLeft || isRight || isBottom || isTop;
    }

    /**
     * The step is added to the current position; moveViewTo does the clamping.
     */
    private void dragBy(float dx, float dy) {
        final float newX = getX() + dx;
        final float newY = getY() + dy;

        String reason = "touch";
        View moveArea = getMoveArea();
        // With the flag on, a step that pushes further out from a strict bound is reported with
        // reason "touch-out-of-bounds"; the move itself is unchanged.
        if (MSCRenderConfig.isEnableMovableViewApiCompletion()
                && moveArea != null) {
            int minX = (int) clampXInArea(0, moveArea, false);
            int maxX = (int) clampXInArea(moveArea.getWidth(), moveArea, false);
            int minY = (int) clampYInArea(0, moveArea, false);
            int maxY = (int) clampYInArea(moveArea.getHeight(), moveArea, false);
            if ((getY() >= maxY && dy > 0) ||
                    (getY() <= minY && dy < 0) ||
                    (getX() >= maxX && dx > 0) ||
                    (getX() <= minX && dx < 0)) {
                reason = "touch-out-of-bounds";
            }
        }
        moveViewTo(newX, newY, reason);
    }

    private void moveViewTo(float x, float y, String reason) {
        View moveArea = getMoveArea();
        if (moveArea == null) {
            if (laidOut && attached) {
                RenderErrorReporter.reportUiCommandError(getContext(), "[MPMoveView] MoveArea is null 6");
                ErrorReporter.d("MPMoveView", "setViewPosition moveArea is null");
            }
            return;
        }

        float oldX = getX();
        float oldY = getY();
        // Only axes allowed by direction are clamped and set; the other axis keeps its position.
        if ("all".equals(direction) || "horizontal".equals(direction)) {
            x = clampX(x, moveArea);
            setX(x);

        }
        if ("all".equals(direction) || "vertical".equals(direction)) {
            y = clampY(y, moveArea);
            setY(y);
        }

        // No event when the clamped values equal the old position.
        if (oldX == x && oldY == y) {
            return;
        }
        int tag = getDelegate().getReactTag();

        // Event type 1 carries the reason and the new translation.
        UIEventDispatcher.getDispatcher((ReactContext) getContext(), tag)
                .dispatchEvent(MPMoveEvent.obtain(tag, 1, reason, 0, getTranslationX(), getTranslationY(), this, reportFlag));
    }

    /**
     * The bounce margin is requested only when outOfBounds is on.
     */
    private float clampX(float scrollX, @NonNull View moveArea) {
        return clampXInArea(scrollX, moveArea, outOfBounds);
    }

    /**
     * Converts getX to the scaled left edge, clamps that edge, then converts back.
     */
    private float clampXInArea(float scrollX, @NonNull View moveArea, boolean useBounceInScroll) {
        float visualWidth = getWidth() * getScaleX();
        float fakeScale = getWidth() * (getScaleX() - 1) / 2;
        float realX = scrollX - fakeScale;

        //Add bounce space when use bounce scroll
        int scrollBounceEffectBufferDistance = 0;
        // The margin applies only with the flag on, when requested and when no fling is running.
        if (MSCRenderConfig.isEnableMovableViewApiCompletion() &&
                useBounceInScroll && !flinging) {
            final int SCROLL_BOUNCE_EFFECT_MAX_SPAN = 30;
            //Calculate buffer distance according to the percentage of view width
            final float SCROLL_BOUNCE_EFFECT_WIDTH_PERCENT = 1;
            // Margin is the view width capped at 30, e.g. width 100 gives 30 and width 20 gives
            // 20.
            scrollBounceEffectBufferDistance = (int) Math.min(SCROLL_BOUNCE_EFFECT_MAX_SPAN, Math.max(getWidth() * SCROLL_BOUNCE_EFFECT_WIDTH_PERCENT, 0));
        }

        // A view that fits may move from 0 to areaWidth - visualWidth, e.g. 0 to 200 for width 100
        // in area 300, widened by the margin; a wider view may only slide so that it still covers
        // the area, e.g. -100 to 0 for visual width 400.
        if (visualWidth <= moveArea.getWidth()) {
            realX = Math.min(Math.max(realX, 0 - scrollBounceEffectBufferDistance), moveArea.getWidth() - visualWidth + scrollBounceEffectBufferDistance);
        } else {
            realX = Math.min(Math.max(realX, moveArea.getWidth() - visualWidth), 0);
        }
        return realX + fakeScale;
    }

    private float clampY(float scrollY, @NonNull View moveArea) {
        return clampYInArea(scrollY, moveArea, outOfBounds);
    }

    /**
     * Vertical counterpart of clampXInArea, converting getY to the scaled top edge and back.
     */
    private float clampYInArea(float scrollY, @NonNull View moveArea, boolean useBounceInScroll) {
        float visualHeight = getHeight() * getScaleY();
        float fakeScale = getHeight() * (getScaleY() - 1) / 2;
        float realY = scrollY - fakeScale;

        //Add bounce space when use bounce scroll

        int scrollBounceEffectBufferDistance = 0;
        if (MSCRenderConfig.isEnableMovableViewApiCompletion() &&
                useBounceInScroll && !flinging) {
            final int SCROLL_BOUNCE_EFFECT_MAX_SPAN = 30;
            //Calculate buffer distance according to the percentage of view width
            final float SCROLL_BOUNCE_EFFECT_WIDTH_PERCENT = 1;
            scrollBounceEffectBufferDistance = (int) Math.min(SCROLL_BOUNCE_EFFECT_MAX_SPAN, Math.max(getWidth() * SCROLL_BOUNCE_EFFECT_WIDTH_PERCENT, 0));
        }

        if (visualHeight <= moveArea.getHeight()) {
            realY = Math.min(Math.max(realY, 0 - scrollBounceEffectBufferDistance), moveArea.getHeight() - visualHeight + scrollBounceEffectBufferDistance);
        } else {
            realY = Math.min(Math.max(realY, moveArea.getHeight() - visualHeight), 0);
        }
        return realY + fakeScale;
    }

    /**
     * Only a direct MPMoveAreaView parent counts as the move area.
     */
    private View getMoveArea() {
        ViewParent vp = getParent();
        if (vp instanceof MPMoveAreaView) {
            return (View) vp;
        }
        return null;
    }

    /**
     * The two branches differ: the scaleReady branch needs a pending value and clamps it, the
     * other applies scaleValue as given.
     */
    public void updateScale() {
        if (scaleReady) {
            if (!scaleEnabled || getWidth() <= 0 || getHeight() <= 0 || !scalePending) {
                if ((getWidth() <= 0 || getHeight() <= 0) && laidOut) {
                    RenderErrorReporter.reportUiCommandError(getContext(), "[MPMoveView] can't scale");
                }
                return;
            }
            scalePending = false;

            sendHoverClass("scale");

            // The requested value is clamped to [minScale, maxScale], e.g. 12 with max 10 gives
            // 10; maxScale 0 forces 0.
            final float b = maxScale == 0 ? 0 : Math.max(minScale, Math.min(scaleValue, maxScale));
            final float a = getScaleX();
            if (b == a) return;
            // Only positive targets animate; zero or negative are set at once.
            if (animationEnabled && b > 0) {
                animateTo("scale", new ProgressListener() {
                    @Override
                    public void onProgress(float progress) {
                        float vx = a + (b - a) * progress;
                        scaleView(MPMoveView.this, vx);
                    }
                });
            } else {
                setScale(b);
            }
        } else {
            // This branch neither clamps the value nor checks scalePending.
            if (!scaleEnabled || getWidth() <= 0 || getHeight() <= 0) {
                if ((getWidth() <= 0 || getHeight() <= 0) && laidOut) {
                    RenderErrorReporter.reportUiCommandError(getContext(), "[MPMoveView] can't scale");
                }
                return;
            }

            sendHoverClass("scale");

            final float b = scaleValue;
            final float a = getScaleX();
            if (b == a) return;
            if (animationEnabled && b > 0) {
                animateTo("scale", new ProgressListener() {
                    @Override
                    public void onProgress(float progress) {
                        float vx = a + (b - a) * progress;
                        scaleView(MPMoveView.this, vx);
                    }
                });
            } else {
                setScale(b);
            }
        }
    }

    /**
     * Scales both axes equally, then corrects the translation so the scaled view stays in the
     * area.
     */
    private void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
        float[] a = getTranslateXY();
        setTranslationX(a[0]);
        setTranslationY(a[1]);
        this.scale = scale;
        dispatchScaleEvent(scale);
    }

    /**
     * Event type 2 carries the scale and the current translation.
     */
    private void dispatchScaleEvent(float scale) {
        int tag = getDelegate().getReactTag();

        //pass scale through event
        UIEventDispatcher.getDispatcher((ReactContext) getContext(), tag)
                .dispatchEvent(MPMoveEvent.obtain(tag, 2, null, scale, getTranslationX(), getTranslationY(), this, reportFlag));
    }


    /**
     * Applies the pinch scale factor, clamped to the min and max scale.
     */
    @Override
    public boolean shouldUpdateScale(MoveableGestureHandler self) {
        // The factor compounds on the stored scale, e.g. 1.5 * 1.2 = 1.8, then clamped, so with
        // maxScale 1.6 the result is 1.6.
        float factor = self.getScaleFactor();
        scale *= factor;
        scale = Math.max(minScale, Math.min(scale, maxScale));
        setScaleX(scale);
        setScaleY(scale);
        float[] a = getTranslateXY();
        setTranslationX(a[0]);
        setTranslationY(a[1]);
        dispatchScaleEvent(scale);
        return false;
    }

    /**
     * Computes translations that keep the scaled view within the move area.
     */
    private float[] getTranslateXY() {
        // Works from the current translation and returns corrected translation values without
        // applying them.
        float translationX = getTranslationX();
        float translationY = getTranslationY();

        float[] a = new float[]{translationX, translationY};
        View moveArea = getMoveArea();
        if (moveArea == null) {
            if (laidOut && attached) {
                RenderErrorReporter.reportUiCommandError(getContext(), "[MPMoveView] MoveArea is null 7");
                ErrorReporter.d("MPMoveView", "getTranslateXY moveArea is null");
            }
            return a;
        }
        int width = moveArea.getWidth();
        int height = moveArea.getHeight();
        if (getWidth() * getScaleX() <= width) {
            // h is how far the scaled left edge sticks out past the area's left side; if positive
            // the view is shifted right by that amount.
            float h = (getWidth() * getScaleX() - getWidth()) / 2 - getLeft() - translationX;
            // h2 is how far the scaled right edge sticks out past the area's right side; if
            // positive the view is shifted left by that amount.
            float h2 = (getWidth() * getScaleX() - getWidth()) / 2 - (width - getRight()) + translationX;
            if (h > 0) {
                a[0] = h + translationX;
            }
            if (h2 > 0) {
                a[0] = translationX - h2;
            }
        } else {
            // A view wider than the area is centred in it, using integer division; e.g. area 300,
            // left 20, width 100 gives 150 - 20 - 50 = 80.
            a[0] = width / 2 - getLeft() - getWidth() / 2;
        }
        if (getHeight() * getScaleY() <= height) {
            float h = (getHeight() * getScaleY() - getHeight()) / 2 - getTop() - translationY;
            float h2 = (getHeight() * getScaleY() - getHeight()) / 2 - (height - getBottom()) + translationY;
            if (h > 0) {
                a[1] = h + translationY;
            }
            if (h2 > 0) {
                a[1] = translationY - h2;
            }
        } else {
            a[1] = height / 2 - getTop() - getHeight() / 2;
        }
        return a;
    }

    @Override
    public void onScaleEnd(MoveableGestureHandler self) {

    }

    @Override
    public boolean onScaleBegin(MoveableGestureHandler self) {
        return true;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        // Only vertical nested scrolls are accepted.
        return (axes & SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
    }

    /**
     * While the nested scroll view is at its top, pulling down or pushing back up
     * drags this view instead and consumes the vertical scroll.
     */
    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // Only acts when the nested MPNestedScrollView is scrolled to the very top.
        if (!(target instanceof MPNestedScrollView)) return;
        if (((MPNestedScrollView) target).getScrollY() == 0) {
            // Pulling down past the top moves this view down instead, and the scroll view receives
            // none of that scroll.
            if (dy < 0) {
                if (type == ViewCompat.TYPE_TOUCH) {
                    dragBy(-dx, -dy);
                    consumed[1] += dy;
                }
            } else {
                // Pushing up while the view is pulled down moves it back before the content
                // scrolls.
                if (getTranslationY() > 0) {
                    if (type == ViewCompat.TYPE_TOUCH) {
                        dragBy(-dx, -dy);
                    }
                    // Consumed for every scroll type, so a non-touch scroll is swallowed while the
                    // view is pulled down, though only touch scrolls move it.
                    consumed[1] += dy;
                }
            }
        }
    }

    public void setInertia(boolean enable) {
        inertiaEnabled = enable;
    }

    public void setFriction(float friction) {
        this.friction = friction;
    }

    public void setDamping(float damping) {
        this.damping = damping;
    }

    public void setOutOfBounds(boolean enable) {
        outOfBounds = enable;
    }


    /**
     * Animate numbers to make translations and scaling smooth
     */
    public final class AnimationRunner implements Runnable {
        /**
         * The runner posts itself on this view, so frames run through the view's own callbacks.
         */
        private long duration;
        private boolean running;
        private ProgressListener listener;
        private long startTime;

        public AnimationRunner(long duration) {
            // running starts true, but nothing is posted until start().
            running = true;
            startTime = -1;
            this.duration = duration;
        }

        public void setListener(ProgressListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            // Progress is computed in thousandths and clamped to 0..1000; e.g. 125 ms into 500 ms
            // gives 250, so 0.25.
            final float progress = Math.max(Math.min((System.currentTimeMillis() - startTime) * 1000L / duration, 1000L), 0L) / 1000.0f;
            if (listener != null) {
                listener.onProgress(progress);
            }

            // Reposts every 10 ms until progress reaches 1, so the last frame delivers exactly 1
            // unless stopped.
            if (running && progress < 1) {
                postDelayed(this, 10L);
            } else {
                running = false;
            }
        }

        public void stop() {
            running = false;
            startTime = -1L;
            // Removing the pending callback stops frames even if one was already queued.
            removeCallbacks(this);
        }

        public void start() {
            startTime = System.currentTimeMillis();
            running = true;
            // The first frame arrives 10 ms after start.
            postDelayed(this, 10L);
        }
    }


    /**
     * position is the absolute end coordinate and duration is in milliseconds.
     */
    public static class FlingResult {
        public final float position;
        public final float duration;

        public FlingResult(float position, float duration) {
            this.position = position;
            this.duration = duration;
        }
    }

    /**
     * Reports the scaleReady flag that selects the updateScale branch.
     */
    public boolean applyHoverClass() {
        return this.scaleReady;
    }
}

/*
 * Drives the bottom bar of a step-by-step shooting screen: a shoot button, a jump button, a
 * delayed guide hint and a horizontal step list whose highlight and scroll follow the current
 * step. currentStep runs from -1 (no step active) up to lastIndex. Each tap on either button goes
 * through advance, which asks the ShootCallback whether it may move on, reports cancel, step-done
 * or all-done, then increments the step and calls showStep to redraw. showStep turns out-of-range
 * steps back into -1, so stepping past the last step returns the bar to its starting state.
 * Updates that must wait are posted to a main-thread Handler.
 */
package com.meituan.poi.video.page.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.poi.video.manager.VideoManager;
import com.meituan.poi.video.model.StepDetail;
import com.meituan.poi.video.util.AnalyticsTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.List;

public class ShootVideoBottomView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * -1 means no step is active. advance raises it by one, and showStep resets it to -1 once it
     * passes lastIndex.
     */
    private int currentStep;

    /**
     * Bound to the main looper, so the delayed guide and scroll runnables from showStep touch
     * views on the UI thread. Posted runnables are never removed when the step changes, so each
     * one re-checks state when it runs.
     */
    private Handler mainHandler;

    /**
     * Stays null until setCallback is called. While it is null, advance returns at once and both
     * buttons do nothing.
     */
    private ShootCallback callback;

    private int statusBackgroundRes;
    private int shootingIconRes;
    private int doneIconRes;
    private int outsideBgColorRes;
    private int insideLineColorRes;
    private int whiteColorRes;
    private int whiteAlphaColorRes;
    /**
     * Background of the inner shoot button: the before drawable while the step is -1, the after
     * drawable on any active step.
     */
    private int buttonBgBeforeRes;
    private int buttonBgAfterRes;

    /**
     * Static, so it is shared by every instance. This class never assigns it, so it keeps the int
     * default 0 unless set from outside. Steps from guideIndex onward report onStepDone, and
     * showing this step schedules the guide hint.
     */
    public static int guideIndex;
    /**
     * Static index of the last step, rewritten by each constructor from VideoManager's current
     * step list. An empty list and a one-step list both give 0.
     */
    public static int lastIndex;

    private View shootButtonOutsideView;
    private View shootButtonInsideView;
    private TextView shootButtonText;

    private View nextGuideArrowView;
    private TextView nextGuideTextView;
    private RecyclerView bottomRecyclerView;

    private ShootBottomAdapter bottomAdapter;

    private TextView jumpStepView;

    public ShootVideoBottomView(@NonNull Context context) {
        // Delegating to the two-argument constructor means inflation, wiring and reset are done
        // before the check below can return early.
        this(context, null);
        if (PatchProxy
                .isSupport(new Object[]{context}, this, changeQuickRedirect, false, "52d0b2187e21c56b717051a6ae15e4e0",
                           4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false,
                                      "52d0b2187e21c56b717051a6ae15e4e0");
            return;
        }
    }

    public ShootVideoBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false,
                                 "cb8ef894d0a32a0d26fdd76ff76a2bbc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false,
                                      "cb8ef894d0a32a0d26fdd76ff76a2bbc");
            return;
        }
        currentStep = -1;
        mainHandler = new Handler(Looper.getMainLooper());
        statusBackgroundRes = R.drawable.bg_shoot_status;
        shootingIconRes = R.drawable.icon_shoot_status_shooting;
        doneIconRes = R.drawable.icon_shoot_statue_done;
        outsideBgColorRes = R.color.poi_video_bg_white_90;
        insideLineColorRes = R.color.poi_video_shoot_line_after;
        whiteColorRes = R.color.poi_video_bg_white;
        whiteAlphaColorRes = R.color.poi_video_bg_white_40;
        buttonBgBeforeRes = R.drawable.shoot_button_bg_before;
        buttonBgAfterRes = R.drawable.shoot_button_bg_after;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_shoot_bottom_view, this);

        // Read once here. The same list feeds lastIndex and the adapter, and lastIndex is
        // recomputed only when another instance is constructed.
        List<StepDetail> stepDetails = VideoManager.getInstance().getStepMessages();
        // For example, 4 steps give lastIndex 3, while 0 steps give 0, the same as a single step.
        if (stepDetails.size() == 0) {
            lastIndex = 0;
        } else {
            lastIndex = stepDetails.size() - 1;
        }

        shootButtonOutsideView = findViewById(R.id.shoot_button_outside_bg);
        shootButtonInsideView = findViewById(R.id.shoot_button_inside_bg);
        shootButtonText = findViewById(R.id.shoot_button_text);
        nextGuideArrowView = findViewById(R.id.shoot_next_guide_arrow);
        nextGuideTextView = findViewById(R.id.shoot_next_guide_text);
        shootButtonOutsideView.setOnClickListener(new OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy
                        .isSupport(new Object[]{view}, this, changeQuickRedirect, false,
                                   "bc039d6397f7da4951c289378429394b",
                                   4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false,
                                              "bc039d6397f7da4951c289378429394b");
                    return;
                }

                advance(false);
            }
        });

        bottomRecyclerView = findViewById(R.id.shoot_bottom_recycler_view);
        // The override sends every smooth scroll through PositionSmoothScroller, so the target
        // step lines up with the start of the list instead of scrolling the minimum distance.
        bottomRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                if (PatchProxy
                        .isSupport(new Object[]{recyclerView, state, position}, this, changeQuickRedirect, false,
                                   "989f4bbd5501100663fc454250024dca",
                                   4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{recyclerView, state, position}, this, changeQuickRedirect, false,
                                              "989f4bbd5501100663fc454250024dca");
                    return;
                }

                PositionSmoothScroller scroller = new PositionSmoothScroller(recyclerView.getContext());
                scroller.setTargetPosition(position);
                startSmoothScroll(scroller);
            }
        });
        bottomAdapter = new ShootBottomAdapter(getContext());
        bottomAdapter.setSteps(stepDetails);
        bottomRecyclerView.setAdapter(bottomAdapter);
        // TouchConsumer takes every touch, so only the scrolls posted by showStep move the list.
        bottomRecyclerView.addOnItemTouchListener(new TouchConsumer());

        jumpStepView = findViewById(R.id.shoot_jump_step);
        jumpStepView.setOnClickListener(new OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy
                        .isSupport(new Object[]{view}, this, changeQuickRedirect, false,
                                   "4abb7c7a6fffa06f97b7d5173df5db88",
                                   4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false,
                                              "4abb7c7a6fffa06f97b7d5173df5db88");
                    return;
                }

                // Same path as the shoot button, except that onStepDone receives jump = true.
                advance(true);
            }
        });

        // Must run last, because showStep uses the adapter, the recycler and every view found
        // above.
        reset();
    }

    public void setCallback(ShootCallback callback) {
        this.callback = callback;
    }

    public void reset() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                                 "a9a2a60fe9c7c15c92f9c18df5ae6ad8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                                      "a9a2a60fe9c7c15c92f9c18df5ae6ad8");
            return;
        }

        currentStep = -1;
        showStep(currentStep);
    }

    /**
     * The buttons and guide hint follow index, but the adapter highlight and the list scroll use
     * the currentStep field, so reset and advance both pass currentStep.
     */
    public void showStep(int index) {
        if (PatchProxy
                .isSupport(new Object[]{index}, this, changeQuickRedirect, false, "ba386c4aacc4c9e29c8f9283fed16e0b",
                           4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false,
                                      "ba386c4aacc4c9e29c8f9283fed16e0b");
            return;
        }

        // Anything outside -1..lastIndex counts as no step and also resets currentStep. For
        // example, with lastIndex 3, showStep(4) shows the starting state and sets currentStep to
        // -1.
        if (index > lastIndex || index < -1) {
            index = -1;
            currentStep = -1;
        }
        shootButtonInsideView
                .setBackgroundResource(index == -1 ? buttonBgBeforeRes : buttonBgAfterRes);

        if (index == -1) {
            shootButtonText.setVisibility(GONE);
            jumpStepView.setVisibility(GONE);
        } else {
            shootButtonText.setVisibility(VISIBLE);
            // On the last step the button shows the over text; on earlier steps it shows the
            // next-step text.
            int shootButtonTextRes = index == lastIndex
                    ? R.string.poi_video_shoot_over : R.string.poi_video_shoot_step_next;
            shootButtonText.setText(shootButtonTextRes);

            StepDetail stepDetail = VideoManager.getInstance().getStepMessage(index);
            // The jump button shows only when the step exists and its isVisible() returns false.
            boolean isHideJump = stepDetail == null || stepDetail.isVisible();
            jumpStepView.setVisibility(isHideJump ? GONE : VISIBLE);
        }

        if (index == guideIndex) {
            // The hint is scheduled only when at least one step follows the guide step.
            if (lastIndex > guideIndex) {
                mainHandler.postDelayed(new Runnable() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy
                                .isSupport(new Object[]{}, this, changeQuickRedirect, false,
                                           "fcc0b306b70819c577185adf2d640168",
                                           4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                                                      "fcc0b306b70819c577185adf2d640168");
                            return;
                        }

                        StepDetail stepDetail = VideoManager.getInstance().getStepMessage(guideIndex);
                        // Checked 3000 ms after posting. If the user has left guideIndex in the
                        // meantime, no hint appears.
                        if (stepDetail != null && currentStep == guideIndex) {
                            nextGuideArrowView.setVisibility(VISIBLE);
                            nextGuideTextView.setText(getResources().getString(R.string.poi_video_shoot_next_guide, stepDetail.getTitle()));
                            nextGuideTextView.setVisibility(VISIBLE);
                        }
                    }
                }, 3000);
            }
        } else {
            // Any other step hides a hint that an earlier guide visit left visible.
            if (nextGuideArrowView.getVisibility() == VISIBLE) {
                nextGuideArrowView.setVisibility(GONE);
                nextGuideTextView.setVisibility(GONE);
            }
        }

        bottomAdapter.setCurrentStep(currentStep);
        mainHandler.postDelayed(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy
                        .isSupport(new Object[]{}, this, changeQuickRedirect, false,
                                   "a6a6060126f88de29c537a57e75b1297",
                                   4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                                              "a6a6060126f88de29c537a57e75b1297");
                    return;
                }

                // Skips the scroll when the list is empty or the view is detached. Steps -1 and 0
                // jump to the first item without animation, and later steps use the snapping
                // smooth scroll.
                if (bottomAdapter.getSteps().size() > 0 && bottomRecyclerView.isAttachedToWindow()) {
                    if (currentStep <= 0) {
                        bottomRecyclerView.scrollToPosition(0);
                    } else {
                        bottomRecyclerView.smoothScrollToPosition(currentStep);
                    }
                }
            }
        }, 300);
    }

    private void advance(boolean isJump) {
        if (PatchProxy
                .isSupport(new Object[]{new Byte(isJump ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                           "baa7ad4d0229adf3b3555e1b2cfeece4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isJump ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                                      false, "baa7ad4d0229adf3b3555e1b2cfeece4");
            return;
        }

        // canAdvance sees the step before the increment. A false answer leaves both the step and
        // the UI unchanged.
        if (callback == null || !callback.canAdvance(currentStep)) {
            return;
        }

        if (currentStep == -1) {
            callback.onCancel();
            AnalyticsTracker.trackModelClick(getContext(), "c_pdc_qkqxx6ps", "b_pdc_jla9710d_mc");
        } else if (currentStep >= guideIndex && currentStep < lastIndex) {
            callback.onStepDone(currentStep, isJump);
            AnalyticsTracker.trackModelClick(getContext(), "c_pdc_qkqxx6ps", "b_pdc_q5nmn0hc_mc");
        } else if(currentStep == lastIndex) {
            callback.onStepDone(currentStep, isJump);
            callback.onAllDone();
            AnalyticsTracker.trackModelClick(getContext(), "c_pdc_qkqxx6ps", "b_pdc_oc9cowar_mc");
        }

        // After lastIndex this gives lastIndex + 1, which showStep turns back into -1. With
        // lastIndex 2 the sequence is -1, 0, 1, 2, then -1 again.
        currentStep++;
        showStep(currentStep);
    }

    /**
     * Receives the bar's progress. The step argument is always the value before advance increments
     * it, and jump tells which button was tapped.
     */
    public interface ShootCallback {
        boolean canAdvance(int step);
        void onCancel();
        void onStepDone(int step, boolean jump);
        void onAllDone();
    }

    public class PositionSmoothScroller extends LinearSmoothScroller {
        public ChangeQuickRedirect changeQuickRedirect;

        public PositionSmoothScroller(Context context) {
            super(context);
            if (PatchProxy
                    .isSupport(new Object[]{ShootVideoBottomView.this, context}, this, changeQuickRedirect, false,
                               "4d2924a5d7be8fd99e0ebec3893d97fd",
                               4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{ShootVideoBottomView.this, context}, this, changeQuickRedirect,
                                          false, "4d2924a5d7be8fd99e0ebec3893d97fd");
                return;
            }
        }

        // Snap the target item to the start of the list
        @Override
        public int getVerticalSnapPreference() {
            return -1;
        }

        @Override
        public int getHorizontalSnapPreference() {
            // -1 is LinearSmoothScroller.SNAP_TO_START. This list is horizontal, so this
            // preference is the one that applies, placing the target step at the start edge.
            return -1;
        }
    }

    // Consumes all touches so the step list cannot be scrolled by hand
    public class TouchConsumer implements RecyclerView.OnItemTouchListener {
        public ChangeQuickRedirect changeQuickRedirect;

        public TouchConsumer() {
            if (PatchProxy
                    .isSupport(new Object[]{ShootVideoBottomView.this}, this, changeQuickRedirect, false,
                               "ebe729293dc7a1935d39508216097931",
                               4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{ShootVideoBottomView.this}, this, changeQuickRedirect, false,
                                          "ebe729293dc7a1935d39508216097931");
                return;
            }
        }

        /**
         * Left empty because interception is unconditional, so a child's disallow request changes
         * nothing here.
         */
        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean b) {

        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            // Returning true sends every event to onTouchEvent, which ignores it, so neither drags
            // nor item taps reach the list.
            return true;
        }

        @Override
        public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

        }
    }

}

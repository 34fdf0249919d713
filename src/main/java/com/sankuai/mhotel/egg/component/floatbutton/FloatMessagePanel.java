/*
 * Drives the expand-and-collapse animation of a floating button's message area. expand lays the
 * button out against the side it is snapped to, grows the message area from the collapsed to the
 * expanded width and schedules a collapse after displayDuration. collapse shrinks it back and,
 * once the animation time has passed, resnaps the button through its collision controller. The
 * expanded flag blocks a second expand until collapse clears it, and each width animation reports
 * its frames through WidthUpdateListener to applyWidth.
 */
package com.sankuai.mhotel.egg.component.floatbutton;

import android.animation.ValueAnimator;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.utils.CommonUtils2;
import com.sankuai.mhotel.egg.utils.MainThreadPostUtils;

/**
 * 点开浮动消息，展开、收缩动画.
 */
public class FloatMessagePanel {
    private DragFloatActionButton button;
    private View buttonView;
    private TextView countView, expandedCountView;
    private LinearLayout msgLayout;
    private int margin, expandedWidth, collapsedWidth;

    private boolean expanded = false;
    /**
     * Milliseconds: animDuration is the length of each width animation and the delay before
     * resnapping; displayDuration is how long an expanded panel stays open.
     */
    private int animDuration = 400, displayDuration = 3000;

    public FloatMessagePanel(DragFloatActionButton button) {
        this.button = button;
        buttonView = button.findViewById(R.id.float_view_btn);
        msgLayout = (LinearLayout) button.findViewById(R.id
                .float_view_expanded_msg);
        // When AppInfo2 reports ready, the consult layout becomes a 70 dp square, with FrameLayout
        // params rebuilt from its current ones.
        if (AppInfo2.getReady()) {
            LinearLayout callLayout = (LinearLayout) button.findViewById(R.id
                    .ll_float_online_consult);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(callLayout.getLayoutParams());
            params.height = CommonUtils2.dpToPx(70.0F);
            params.width = CommonUtils2.dpToPx(70.0F);
            callLayout.setLayoutParams(params);
        }

        expandedCountView = (TextView) button.findViewById(R.id.unread_count_expanded);
        countView = (TextView) button.findViewById(R.id.count);

        expandedWidth = CommonUtils2.dpToPx(220.0F);
        collapsedWidth = CommonUtils2.dpToPx(60.0F);
        margin = CommonUtils2.dpToPx(15.0F);
    }

    public void expand() {
        // Nothing to show when the unread count view is hidden.
        if (countView.getVisibility() == View.GONE) {
            return;
        }

        if (expanded) {
            return;
        }

        expanded = true;

        expandedCountView.setText(countView.getText().toString());
        final RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) button
                .getLayoutParams();
        final FrameLayout.LayoutParams btnParams = (FrameLayout.LayoutParams) buttonView.getLayoutParams();
        // The button is anchored on its snapped side with the message text aligned toward the open
        // side, and the opposite alignment rule is removed so both rules never apply together.
        if (button.isSnappedRight()) {
            btnParams.gravity = Gravity.RIGHT;
            msgLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            buttonParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            buttonParams.rightMargin = margin;
        } else {
            btnParams.gravity = Gravity.LEFT;
            msgLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            buttonParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            buttonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            buttonParams.leftMargin = margin;
        }
        buttonView.setLayoutParams(btnParams);
        button.setLayoutParams(buttonParams);
        // setX from dragging is stored as translation, so clearing it lets the alignment rule and
        // margin alone place the button horizontally.
        button.setTranslationX(0);
        animateWidth(expandedWidth);
        // Scheduling the collapse here means each expand shows for displayDuration and then
        // shrinks.
        MainThreadPostUtils.postDelayed2(new CollapseRunnable(this), displayDuration);
    }

    public final void collapse() {
        expanded = false;
        animateWidth(collapsedWidth);
        // Resnap waits animDuration, the length of the shrink animation, so it starts once the
        // width is back to collapsed.
        MainThreadPostUtils.postDelayed2(new ResetRunnable(this), animDuration);
    }

    public final void resetPosition() {
        button.resnap();
    }

    private void animateWidth(int width) {
        // Starts from the other width, e.g. animateWidth(expandedWidth) runs from collapsedWidth
        // up to expandedWidth.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(
                width == collapsedWidth ? expandedWidth : collapsedWidth, width)
                .setDuration(animDuration);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new WidthUpdateListener(this));
        valueAnimator.start();
    }

    public final void applyWidth(ValueAnimator animation) {
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) msgLayout.getLayoutParams();
        // The animator was built with ofInt, so the animated value is an Integer.
        params.width = (Integer) animation.getAnimatedValue();
        msgLayout.setLayoutParams(params);
    }
}

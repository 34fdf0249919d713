/*
 * Shows a full-size overlay that asks whether to play a video over mobile data, with a button that
 * passes the choice to a listener. Each constructor inflates the layout through initViews, which
 * fills in default text and wires the button click to the ProceedListener set through
 * setOnProceedListener. The text can be replaced later with a string or a string resource. While
 * the overlay is shown it swallows all touches, so nothing behind it reacts.
 */
package com.dianping.videoview.widget.video.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

/**
 * 流量播放提醒View
 */
public class CellularReminderView extends FrameLayout {
    /**
     * Patch hook read by every method below. When PatchProxy reports a redirect for a method, the
     * call goes to PatchProxy.accessDispatch and that method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // 提醒文案
    protected TextView reminderText;
    /**
     * Tapping this view is the only path to onProceed.
     */
    protected TextView reminderButton;
    /**
     * Stays null until setOnProceedListener is called, so a tap before then does nothing.
     */
    protected ProceedListener proceedListener;

    /**
     * Callback for the user choosing to keep playing over mobile data. The view itself hides or
     * dismisses nothing when it fires.
     */
    public interface ProceedListener {
        void onProceed();
    }

    public CellularReminderView(@NonNull Context context) {
        super(context);
        // If the patch hook takes the call, initViews does not run and the child views stay null;
        // the null checks in setReminderText allow for this.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "81b4f6d934c7b66271ff5e3757338d29", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "81b4f6d934c7b66271ff5e3757338d29");
        } else {
            initViews();
        }
    }

    public CellularReminderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "1735076651c1244008354932bc37dd14", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "1735076651c1244008354932bc37dd14");
        } else {
            initViews();
        }
    }

    public CellularReminderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "c1ceee9000e458c1cd5976a968e463fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "c1ceee9000e458c1cd5976a968e463fc");
        } else {
            initViews();
        }
    }

    public void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7d1edfb5c64dfdf190c10284a0d645ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7d1edfb5c64dfdf190c10284a0d645ec");
            return;
        }

        // Asks to fill the parent so the overlay covers the whole video area. A parent that passes
        // its own layout params when adding the view replaces these.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Attaching to this view (true) puts the layout's children directly under this
        // FrameLayout, so the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.cellular_reminder_layout, this, true);
        reminderText = (TextView) findViewById(R.id.gprs_reminder_text);
        // Default prompt, with a line break between the two sentences; setReminderText overwrites
        // it.
        reminderText.setText("当前为非WIFI环境\n是否使用流量播放视频");
        reminderButton = (TextView) findViewById(R.id.gprs_reminder_btn);
        reminderButton.setOnClickListener(new OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "f5da52c6f27af17f5af24ff235f55042", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "f5da52c6f27af17f5af24ff235f55042");
                    return;
                }

                // Reads the field at click time, so a listener set or replaced after initViews
                // still receives the click.
                if (proceedListener != null) {
                    proceedListener.onProceed();
                }
            }
        });
    }

    public void setReminderText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "85b4e77b38eb44fbb0bbfd89550e8958", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "85b4e77b38eb44fbb0bbfd89550e8958");
            return;
        }
        // Guards against initViews having been skipped by the patch hook; in that case the text is
        // dropped.
        if (this.reminderText != null) {
            this.reminderText.setText(text);
        }
    }

    /**
     * Resource variant; the TextView resolves resId against the view's context.
     */
    public void setReminderText(@StringRes int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "bb84890f92ae33820531ccb356fdebaf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "bb84890f92ae33820531ccb356fdebaf");
            return;
        }
        if (this.reminderText != null) {
            this.reminderText.setText(resId);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, "600225e6636656bb565d33df3b45ca36", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, "600225e6636656bb565d33df3b45ca36");
        }
        // Lets FrameLayout handle the event, then returns true regardless, so every touch is
        // consumed here and never reaches views behind the overlay.
        super.onTouchEvent(ev);
        return true;
    }

    /**
     * Replaces any earlier listener; passing null makes the button do nothing.
     */
    public void setOnProceedListener(ProceedListener listener) {
        this.proceedListener = listener;
    }
}

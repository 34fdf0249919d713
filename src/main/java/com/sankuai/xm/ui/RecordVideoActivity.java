/*
 * Drives a press-and-hold video recording screen. onCreate binds the views and gives the record
 * button a touch listener, and the first window-focus callback sizes the camera preview to a
 * 288:352 ratio and starts it through GroupManager. setRecordState is the one place that stores
 * state and shows or hides the progress bar, hint text and record controls to match it; entering
 * state 3 stamps startTime and schedules task TASK_ID_COUNT. onTaskDone reads the time since
 * startTime to shrink the progress bar, moves state 3 to 4 after one second and stops the
 * recording after ten. onPause cancels any recording in progress, releases the camera and finishes
 * the activity.
 */
package com.sankuai.xm.ui;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.ui.util.DensityUtil;


public class RecordVideoActivity extends BaseActivity {
    /**
     * Id passed to scheduleTask and cancelTask and matched in onTaskDone, so all three uses must
     * agree.
     */
    private static final int TASK_ID_COUNT = 103;
    /**
     * Checked at the top of most methods: when it is set and PatchProxy reports support for that
     * method, the call is dispatched through PatchProxy and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Progress bar drawables: progressDrawable in states 3 and 4, and cancelDrawable while state 6
     * shows the release-to-cancel hint.
     */
    ClipDrawable progressDrawable;
    ClipDrawable cancelDrawable;
    boolean unusedFlag;
    private SurfaceView surfaceView;
    private RelativeLayout recordLayout;
    private Button recordButton;
    private ProgressBar progressBar;
    private TextView remindText;
    private TextView returnText;
    /**
     * Wall-clock milliseconds at which state 3 was entered; onTaskDone measures elapsed recording
     * time from it.
     */
    private long startTime;
    /**
     * Current recording state, written only by setRecordState and read by onTaskDone and onPause.
     * Only 1 and 3 to 7 change any views; other values are stored without view changes.
     */
    public int state = 0;
    /**
     * Makes the preview sizing and startPreview in onWindowFocusChanged run only on the first
     * focus change.
     */
    boolean layoutDone = false;
    private SurfaceCallback surfaceCallback = new SurfaceCallbackImpl(this);
    View.OnTouchListener touchListener = new RecordTouchListener(this);

    /**
     * Static accessor returning the given activity's startTime.
     */
    public static long getStartTime(RecordVideoActivity recordVideoActivity) {
        return recordVideoActivity.startTime;
    }

    /**
     * True when f is below minus a tenth of the screen height: for a 1920 px tall screen the
     * threshold is -192, so f = -200 gives true and f = -150 gives false.
     */
    public static boolean isSlidOutside(RecordVideoActivity recordVideoActivity, float f) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Float(f)}, recordVideoActivity, changeQuickRedirect, false, 7525)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Float(f)}, recordVideoActivity, changeQuickRedirect, false, 7525)).booleanValue();
        }
        return f < (-(DensityUtil.getScreenHeight(recordVideoActivity) / 10));
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 7521)) {
            PatchProxy.accessDispatchVoid(new Object[]{bundle}, this, changeQuickRedirect, false, 7521);
            return;
        }
        super.onCreate(bundle);
        setContentView(LayoutRes.record_video_activity);
        // Gravity 17 (center) with orientation 1 (horizontal) clips the colour from both sides, so
        // the bar grows from the middle outwards as its level rises.
        this.progressDrawable = new ClipDrawable(new ColorDrawable(getResources().getColor(ColorRes.main_blue)), 17, 1);
        this.cancelDrawable = new ClipDrawable(new ColorDrawable(getResources().getColor(ColorRes.video_record_remind_cancel_background)), 17, 1);
        this.surfaceView = (SurfaceView) findViewById(IdRes.surface_video_record);
        this.recordButton = (Button) findViewById(IdRes.btn_video_record);
        this.recordLayout = (RelativeLayout) findViewById(IdRes.rl_video_record);
        this.remindText = (TextView) findViewById(IdRes.tv_record_remind);
        this.returnText = (TextView) findViewById(IdRes.tv_video_record_return);
        this.progressBar = (ProgressBar) findViewById(IdRes.progress_bar_record_video);
        this.recordButton.setOnTouchListener(this.touchListener);
        // 8 is View.GONE; the hint stays hidden until setRecordState shows it.
        this.remindText.setVisibility(8);
        // A max of 10000 lets onTaskDone set progress to the milliseconds left of the ten-second
        // limit.
        this.progressBar.setMax(10000);
        this.progressBar.setProgress(0);
        this.progressBar.setProgressDrawable(this.progressDrawable);
        this.returnText.setOnClickListener(new ReturnClickListener(this));
        this.surfaceView.setFocusable(true);
        this.surfaceView.setOnClickListener(new SurfaceClickListener(this));
    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Boolean(z)}, this, changeQuickRedirect, false, 7522)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(z)}, this, changeQuickRedirect, false, 7522);
            return;
        }
        super.onWindowFocusChanged(z);
        // The flag is set before the patch check and the measuring, so a later focus change never
        // repeats the sizing or starts a second preview.
        if (!this.layoutDone) {
            this.layoutDone = true;
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7523)) {
                PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 7523);
                return;
            }
            ViewGroup.LayoutParams layoutParams = this.surfaceView.getLayoutParams();
            ViewGroup.LayoutParams layoutParams2 = this.recordLayout.getLayoutParams();
            // The return text's bottom within the content view plus the content view's top, i.e.
            // the height already used above the preview.
            int bottom = this.returnText.getBottom() + getWindow().findViewById(android.R.id.content).getTop();
            float bottomHeight = DensityUtil.dip2px(this, 90.0f);
            float screenWidth = (float) DensityUtil.getScreenWidth(this);
            // Height free for the preview: screen height minus a 90 dp bottom area and the space
            // above the preview.
            float availableHeight = (((float) DensityUtil.getScreenHeight(this)) - bottomHeight) - ((float) bottom);
            // Fit the preview to a 288x352 aspect ratio within the free space
            if (screenWidth / 288.0f == availableHeight / 352.0f) {
                // Exact match: the preview takes the whole area and the record layout keeps its
                // inflated height.
                layoutParams.width = (int) screenWidth;
                layoutParams.height = (int) availableHeight;
            } else if ((screenWidth / 288.0f) * 352.0f > availableHeight) {
                // Too tall at full width, so the height fills the free space and the width
                // shrinks: with width 1080 and 1200 free, 1080/288*352 = 1320 > 1200, giving width
                // 1200/352*288 = 981, and the record layout gets exactly 90 dp.
                layoutParams.width = (int) ((availableHeight / 352.0f) * 288.0f);
                layoutParams.height = (int) availableHeight;
                layoutParams2.height = (int) bottomHeight;
            } else if ((availableHeight / 352.0f) * 288.0f > screenWidth) {
                // Too wide at full height, so the width fills the screen and the leftover height
                // goes to the record layout: with width 1080 and 1500 free, the height is 1320 and
                // the record layout gets 1500 - 1320 + 90 dp.
                layoutParams.width = (int) screenWidth;
                layoutParams.height = (int) ((screenWidth / 288.0f) * 352.0f);
                layoutParams2.height = (int) ((availableHeight - ((float) layoutParams.height)) + bottomHeight);
            }
            this.surfaceView.setLayoutParams(layoutParams);
            this.recordLayout.setLayoutParams(layoutParams2);
            // The preview starts only after the new layout params are applied.
            GroupManager.getInstance().startPreview(this.surfaceView.getHolder(), this.surfaceCallback);
        }
    }

    /**
     * Stores the new state, then updates the views for it.
     */
    public final void setRecordState(int i) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 7524)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 7524);
            return;
        }
        this.state = i;
        switch (this.state) {
            case 1:
                // States 1, 5 and 7 all stop the tick task, hide and reset the progress bar and
                // hide the hint, restoring the idle look; onTaskDone also enters 5 once the time
                // limit passes.
                cancelTask(TASK_ID_COUNT);
                this.progressBar.setVisibility(8);
                this.progressBar.setProgress(0);
                this.recordLayout.setVisibility(0);
                this.remindText.setVisibility(8);
                return;
            case 3:
                // Starts the tick task with arguments 50 and true before stamping startTime. It
                // puts progressDrawable back because state 6 swaps in cancelDrawable.
                scheduleTask(TASK_ID_COUNT, 50, true);
                this.startTime = System.currentTimeMillis();
                this.remindText.setVisibility(0);
                this.remindText.setText(ResString.video_record_do_not_release_finger);
                this.remindText.setBackgroundColor(getResources().getColor(ColorRes.video_record_remind_cancel_background));
                this.progressBar.setVisibility(0);
                this.progressBar.setProgressDrawable(this.progressDrawable);
                this.recordLayout.setVisibility(0);
                return;
            case 4:
                // Reached from onTaskDone one second into state 3; the tick task is not cancelled
                // here, so progress keeps updating.
                this.remindText.setVisibility(0);
                this.remindText.setText(ResString.video_record_move_to_cancel);
                this.remindText.setBackgroundColor(getResources().getColor(ColorRes.main_blue));
                this.progressBar.setVisibility(0);
                this.progressBar.setProgressDrawable(this.progressDrawable);
                this.recordLayout.setVisibility(0);
                return;
            case 5:
                cancelTask(TASK_ID_COUNT);
                this.progressBar.setVisibility(8);
                this.progressBar.setProgress(0);
                this.recordLayout.setVisibility(0);
                this.remindText.setVisibility(8);
                return;
            case 6:
                this.remindText.setVisibility(0);
                this.progressBar.setVisibility(0);
                // The cancel look: cancelDrawable on the bar and the record controls made
                // INVISIBLE (4), which keeps their space so the layout does not shift.
                this.progressBar.setProgressDrawable(this.cancelDrawable);
                this.remindText.setText(ResString.video_record_release_to_cancel);
                this.remindText.setBackgroundColor(getResources().getColor(ColorRes.video_record_remind_cancel_background));
                this.recordLayout.setVisibility(4);
                return;
            case 7:
                this.progressBar.setVisibility(8);
                this.progressBar.setProgress(0);
                this.recordLayout.setVisibility(0);
                cancelTask(TASK_ID_COUNT);
                this.remindText.setVisibility(8);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onTaskDone(int i) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 7526)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 7526);
            return;
        }
        switch (i) {
            case TASK_ID_COUNT:
                // Milliseconds since state 3 began. At 2300 ms the progress becomes 10000 - 2300 =
                // 7700, so the bar shrinks from full toward empty as the limit nears.
                int elapsed = (int) (System.currentTimeMillis() - this.startTime);
                // Checked first and only while the state is still 3, so the switch to state 4
                // happens once; later ticks take the branches below.
                if (elapsed >= 1000 && this.state == 3) {
                    this.progressBar.setProgress(10000 - elapsed);
                    setRecordState(4);
                    return;
                } else if (elapsed <= 10000) {
                    this.progressBar.setProgress(10000 - elapsed);
                    return;
                } else {
                    // Past ten seconds the bar is set full, ticks stop and the recording is
                    // stopped before the state moves to 5, whose reset then sets progress back to
                    // 0.
                    this.progressBar.setProgress(10000);
                    cancelTask(TASK_ID_COUNT);
                    GroupManager.getInstance().stopRecord();
                    setRecordState(5);
                    return;
                }
            default:
                return;
        }
    }

    @Override
    protected void onDestroy() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7527)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 7527);
            return;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7528)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 7528);
            return;
        }
        super.onPause();
        // Only states 3, 4 and 6 have a recording to cancel. The camera is released and the screen
        // closed on every pause, so recording never continues in the background.
        if (this.state == 4 || this.state == 3 || this.state == 6) {
            GroupManager.getInstance().cancelRecord();
        }
        GroupManager.getInstance().releaseCamera();
        finish();
    }
}

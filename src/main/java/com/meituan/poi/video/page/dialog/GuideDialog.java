/*
 * Shows a full-width guide before shooting, built entirely from the VideoManager singleton. The
 * title comes from the initial step, a button label from the maximum length, and an HTML step list
 * from the step messages. All of this is read once in the constructor, so VideoManager must hold
 * its steps before the dialog is created. Taps on the shoot title and the close button cancel the
 * dialog and report onStart or onFinish. A tap on the jump text reports onExtraClick and leaves
 * the dialog open. Each tap and each show is sent to AnalyticsTracker.
 */
package com.meituan.poi.video.page.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.poi.video.callback.VideoStateCallback;
import com.meituan.poi.video.manager.VideoManager;
import com.meituan.poi.video.model.StepDetail;
import com.meituan.poi.video.util.AnalyticsTracker;
import com.meituan.poi.video.util.LogUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.List;

public class GuideDialog extends Dialog {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "c";
    /**
     * May be null. Every handler checks it, and shoot or close taps still cancel the dialog
     * without it.
     */
    private GuideDialogListener listener;
    private TextView titleView, extraButton, infoText;
    private View shootTitleView, jumpArrow;
    private TextView jumpText;
    private ImageView closeButton;

    public GuideDialog(Context context, GuideDialogListener listener) {
        super(context, R.style.VideoGuideDialog);
        // A redirect reported by PatchProxy takes over construction and leaves the listener and
        // the views unset.
        if (PatchProxy.isSupport(new Object[]{context, listener}, this, changeQuickRedirect, false, "65bd307a57099c8e432e7593a688ed0d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, listener}, this, changeQuickRedirect, false, "65bd307a57099c8e432e7593a688ed0d");
            return;
        }
        this.listener = listener;
        initView();
        // This is logged when the dialog is constructed, which need not be when show() is called.
        LogUtils2.logError(TAG, "VideoGuideDialog show");
    }

    @SuppressLint("StringFormatInvalid")
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f7e0979538bccbaa8e40664b05996885", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f7e0979538bccbaa8e40664b05996885");
            return;
        }

        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_video_guide, null);
        titleView = root.findViewById(R.id.guide_dialog_title);
        extraButton = root.findViewById(R.id.guide_dialog_btn_extra);
        infoText = root.findViewById(R.id.guide_dialog_info_text_2);
        // max is split into whole minutes (max / 60) and leftover seconds (max % 60) to pick one
        // of three format strings.
        int max = VideoManager.getInstance().getMaxLength();
        String stepName = VideoManager.getInstance().getInitialStep().getTitle();
        String maxTime;
        int second = max % 60;
        // Whole minutes are tested first. For example, 120 gives second 0 and the minutes string
        // with 2, and 0 also lands here, with 0 minutes.
        if (second == 0) {
            maxTime = getContext().getResources().getString(R.string.poi_video_guide_dialog_shoot_desc_m, max / 60);
        } else if (max < 60) {
            maxTime = getContext().getResources().getString(R.string.poi_video_guide_dialog_shoot_desc_s, max);
        } else {
            maxTime = getContext().getResources().getString(R.string.poi_video_guide_dialog_shoot_desc_m_s, max / 60, second);
        }
        List<StepDetail> stepDetails = VideoManager.getInstance().getStepMessages();
        StringBuilder stepDetailsString = new StringBuilder();
        // Each step becomes a bold line numbered from its zero-based index plus one. For example,
        // index 0 titled "Lobby" gives <br><b>1. Lobby</b>. Titles go in unescaped, so markup
        // inside them is interpreted. An empty list fills the placeholder with an empty string.
        for (StepDetail stepDetail : stepDetails) {
            stepDetailsString.append("<br><b>").append(stepDetail.getIndex() + 1).append(". ").append(stepDetail.getTitle()).append("</b>");
        }
        infoText.setText(Html.fromHtml(root.getResources().getString(R.string.poi_video_guide_dialog_content_2, stepDetailsString.toString())));

        // A null or empty step title falls back to the default guide title string.
        titleView.setText(TextUtils.isEmpty(stepName) ? root.getResources().getString(R.string.poi_video_guide_dialog_title) : stepName);
        extraButton.setText(maxTime);

        shootTitleView = root.findViewById(R.id.guide_dialog_shoot_title);
        jumpText = root.findViewById(R.id.guide_dialog_jump_text);
        jumpArrow = root.findViewById(R.id.guide_dialog_jump_arrow);
        closeButton = root.findViewById(R.id.guide_dialog_close);

        shootTitleView.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "79201ea23acbe810918ad0850da5ffd0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "79201ea23acbe810918ad0850da5ffd0");
                    return;
                }
                // The dialog is cancelled before the listener runs, so onStart sees it already
                // cancelled.
                cancel();
                if (listener != null) {
                    listener.onStart();
                    // The click is tracked only when a listener is present, as in the other
                    // handlers.
                    AnalyticsTracker.trackModelClick(getContext(), "c_pdc_qkqxx6ps", "b_pdc_5hym13v7_mc");
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "22e6be0c37bbb3fc611bde298a77f3ff", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "22e6be0c37bbb3fc611bde298a77f3ff");
                    return;
                }
                cancel();
                if (listener != null) {
                    listener.onFinish();
                    AnalyticsTracker.trackModelClick(getContext(), "c_pdc_qkqxx6ps", "b_pdc_pw55u24r_mc");
                }
            }
        });

        jumpText.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "de90d3b3c7fbe2b68fe5ba658fc48a0b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "de90d3b3c7fbe2b68fe5ba658fc48a0b");
                    return;
                }
                // Unlike the other two taps, this one leaves the dialog open; the listener decides
                // whether to close it.
                if (listener != null) {
                    AnalyticsTracker.trackModelClick(getContext(), "c_pdc_qkqxx6ps", "b_pdc_hnrymvoo_mc");
                    listener.onExtraClick();
                }
            }
        });

        String stepExtra = VideoManager.getInstance().getInitialStep().getExtra();
        // A null, empty or whitespace-only extra, such as "  ", hides both the jump text and its
        // arrow, so onExtraClick cannot be triggered.
        if (TextUtils.isEmpty(stepExtra) || stepExtra.trim().length() == 0) {
            jumpText.setVisibility(View.GONE);
            jumpArrow.setVisibility(View.GONE);
        }
        super.setContentView(root);

        // The window is made to span the screen width, take the height of its content and stay
        // centred.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Overrides the back key without calling super, so back does not cancel the dialog. It only
     * reports onFinish, and the dialog stays open unless the listener dismisses it.
     */
    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0d7db20acd85022d16a53b9ef72bfc06", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0d7db20acd85022d16a53b9ef72bfc06");
            return;
        }
        if (listener != null) {
            listener.onFinish();
        }
    }

    /**
     * The view event is tracked after super.show(), so it is sent only once the dialog has
     * actually been shown.
     */
    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1c18a73154217868c1ffda36772e5a1c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1c18a73154217868c1ffda36772e5a1c");
            return;
        }
        super.show();
        AnalyticsTracker.trackModelView(getContext(), "c_pdc_qkqxx6ps", "b_pdc_hnrymvoo_mv");
    }

    /**
     * Adds a third event, used by the jump text, to VideoStateCallback; onStart and onFinish come
     * from the parent type.
     */
    public interface GuideDialogListener extends VideoStateCallback {
        void onExtraClick();
    }
}

/*
 * Shows a centered popup over the anchor's window while a voice message is recorded. The
 * constructor inflates the popup layout once and keeps references to its views. show and dismiss
 * open and close the window, guarded by the showing flag, and the setters swap between the
 * recording and cancel layouts, drive the microphone image and reveal a seconds countdown. Every
 * method other than the constructor and setSwitch first asks PatchProxy whether an installed
 * changeQuickRedirect claims it, and if so runs only the dispatched call instead of the body.
 */
package com.sankuai.xm.ui.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.ui.IdRes;
import com.sankuai.xm.ui.LayoutRes;

import java.util.ArrayList;
import java.util.List;

import com.sankuai.xm.ui.GroupManager;

public class PopupVoiceMail extends View {
    public static ChangeQuickRedirect changeQuickRedirect;

    private PopupWindow popupWindow = null;
    private View contentView = null;
    private Context context = null;
    private View anchorView = null;

    private TextView noteText = null;
    private ImageView micImage = null;

    /**
     * Tracks whether the window is on screen, so a repeated show or dismiss does nothing.
     */
    private boolean showing = false;
    private boolean switchEnabled = true;

    private List<Integer> levels = new ArrayList<Integer>();
    private int maxRecordTime = 0;

    private boolean cancelMode = false;
    private RelativeLayout recordLayout = null;
    private RelativeLayout cancelLayout = null;
    private TextView cancelNoteText = null;
    private TextView remainTimeTipText = null;
    private TextView remainTimeText = null;

    private String note = null;

    private int pendingStamp = 0;

    /**
     * The layout is inflated without a parent, so the wrap-content PopupWindow becomes its only
     * container; every view lookup happens here once, and later methods use these references
     * directly, while maxRecordTime is read from GroupManager just this once.
     */
    public PopupVoiceMail(final Context ctx, final View anchor) {
        super(ctx);
        context = ctx;
        anchorView = anchor;
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(LayoutRes.chat_view_popup_message, null);
        recordLayout = (RelativeLayout)contentView.findViewById(IdRes.rl_vm_record);
        cancelLayout = (RelativeLayout)contentView.findViewById(IdRes.rl_vm_record_cancel);
        noteText = (TextView) contentView.findViewById(IdRes.tv_note);
        micImage = (ImageView) contentView.findViewById(IdRes.img_vmail_mic);
        cancelNoteText = (TextView) contentView.findViewById(IdRes.tv_note_cancel);
        remainTimeTipText = (TextView) contentView.findViewById(IdRes.uisdk_view_popup_message_remain_time_tip);
        remainTimeText = (TextView) contentView.findViewById(IdRes.uisdk_view_popup_message_remain_time);

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        maxRecordTime = GroupManager.getInstance().getMaxRecordTime(getContext());
    }

    /**
     * 录音动画对话框展示
     */
    public final void show() {
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8184)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 8184);
        } else if (!showing) {
            // Touchable but not focusable, so the popup takes touches without taking key focus
            // from the screen below; outside touches stay off until setOutsideTouchable changes
            // them.
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Centered in the window that holds anchorView with no offset; anchorView is only used
            // to find that window.
            popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
            showing = true;
        }
    }

    public void setOutsideTouchable(boolean touchable) {
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Boolean(touchable)}, this, changeQuickRedirect, false, 8185)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(touchable)}, this, changeQuickRedirect, false, 8185);
        } else {
            popupWindow.setOutsideTouchable(touchable);
            // update pushes the new flag to a window that may already be showing.
            popupWindow.update();
        }
    }

    /**
     * 录音动画对话框消失
     */
    public final void dismiss() {
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8186)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 8186);
            return;
        }
        // Besides closing the window, the countdown views are hidden, the mic image is restored
        // and note is cleared, so the next show starts in the plain recording look; the layout
        // chosen by setCancelMode is left as it was.
        if (showing) {
            popupWindow.dismiss();
            showing = false;
            note = null;
            remainTimeTipText.setVisibility(View.GONE);
            remainTimeText.setVisibility(View.GONE);
            micImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置是否取消模式
     *
     * @param cancel 是：取消模式，否：非取消模式
     */
    public final void setCancelMode(boolean cancel) {
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Boolean(cancel)}, this,
                changeQuickRedirect, false, 8187)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(cancel)}, this, changeQuickRedirect, false, 8187);
        } else {
            // Exactly one of the two layouts is visible afterwards; a non-null note is copied into
            // whichever text view is now shown, and a null note leaves both texts as they were.
            cancelMode = cancel;
            if (cancelMode) {
                recordLayout.setVisibility(View.GONE);
                cancelLayout.setVisibility(View.VISIBLE);

                if (note != null) {
                    cancelNoteText.setText(note);
                }
            } else {
                recordLayout.setVisibility(View.VISIBLE);
                cancelLayout.setVisibility(View.GONE);

                if (note != null) {
                    noteText.setText(note);
                }
            }
        }
    }

    /**
     * 设置麦克风音量级别，设置这个就能够在麦克风动画的话实现动态变换
     *
     * @param level 音量级别
     */
    public final void setMicLevel(int level) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(level)}, this,
                changeQuickRedirect, false, 8188)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(level)}, this, changeQuickRedirect, false, 8188);
        } else {
            // The level is handed to the image's drawable, so how the mic changes depends on the
            // drawable set in the layout.
            micImage.setImageLevel(level);
        }
    }

    public void setSwitch(boolean on) {
        switchEnabled = on;
    }

    /**
     * 设置戳提醒的信息
     *
     * @param remainTime      剩余时间
     */
    public void setStampNotifyText(long remainTime) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Long(remainTime)}, this,
                changeQuickRedirect, false, 8192)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Long(remainTime)}, this, changeQuickRedirect, false, 8192);
        } else {
            // Milliseconds become whole seconds by integer division, and only 1 to 9 seconds shows
            // the countdown: 9500 gives 9 and shows it, while 10000 gives 10 and 999 gives 0, both
            // ignored. Values outside the range never hide a countdown already shown; only dismiss
            // does.
            remainTime /= 1000;
            if (remainTime < 10 && remainTime > 0) {
                remainTimeText.setText(String.valueOf(remainTime));
                remainTimeTipText.setVisibility(View.VISIBLE);
                remainTimeText.setVisibility(View.VISIBLE);
                micImage.setVisibility(View.GONE);
            }
        }
    }

}

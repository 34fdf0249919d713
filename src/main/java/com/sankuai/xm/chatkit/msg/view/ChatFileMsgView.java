/*
 * Renders a file message as a bubble showing an icon, a file name and a formatted size inside the
 * base frame's content container. Constructors clear the three view fields and call
 * updateReceiptStatus, which inflates the frame and picks a left or right background from
 * msgStyle. It also looks the views up and routes click and long click to the message listeners.
 * setMessage fills timestamp, sender and status, then, when the body is a FileMsgBody, the name
 * and size. setStyle rebuilds the frame for a new style, after which setMessage must run again to
 * refill it. Most methods first let PatchProxy redirect the call and skip their own body.
 */
package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.R;
import com.sankuai.xm.chatkit.msg.entity.ChatKitMessage;
import com.sankuai.xm.chatkit.msg.entity.FileMsgBody;
import com.sankuai.xm.log.XmLog;

import com.sankuai.xm.ui.util.DensityUtils;

/**
 * 文件消息布局
 */
public class ChatFileMsgView extends BaseChatMsgView<BaseChatMsgView.CustomizingConfig> {
    public static ChangeQuickRedirect patchRedirect4;
    /**
     * These three views are looked up from the content container on each build, and the
     * constructors reset them to null before the lookup.
     */
    public ImageView pictureView;
    public TextView nameView;
    public TextView sizeView;

    /**
     * Delegates down to the three-argument constructor, which builds the bubble with the current
     * msgStyle.
     */
    public ChatFileMsgView(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect4, false, "6751412524f7c3d03058c7bca3358296", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect4, false, "6751412524f7c3d03058c7bca3358296", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public ChatFileMsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect4, false, "c4111b26535dee24a77b760d71e43912", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect4, false, "c4111b26535dee24a77b760d71e43912", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public ChatFileMsgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, patchRedirect4, false, "64324f29bdff576c635c3bdafc445987", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, patchRedirect4, false, "64324f29bdff576c635c3bdafc445987", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        nameView = null;
        pictureView = null;
        sizeView = null;
        updateReceiptStatus();
    }

    /**
     * msgStyle is set before building, so the background choice in updateReceiptStatus already
     * uses it.
     */
    public ChatFileMsgView(Context context, int msgStyle) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, new Integer(msgStyle)}, this, patchRedirect4, false, "55568e6359cac16814011a7ec02cf12f", 4611686018427387904L, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(msgStyle)}, this, patchRedirect4, false, "55568e6359cac16814011a7ec02cf12f", new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        nameView = null;
        pictureView = null;
        sizeView = null;
        this.msgStyle = msgStyle;
        updateReceiptStatus();
    }

    /**
     * inflateFrame must run first, since everything below works on contentContainer. Style 0 gets
     * the _left selector background, and every other style, including 4, gets the _right one.
     */
    private void updateReceiptStatus() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect4, false, "1046869fa87cf574b7b776a4f2d6692b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect4, false, "1046869fa87cf574b7b776a4f2d6692b", new Class[0], Void.TYPE);
            return;
        }
        super.inflateFrame();
        switch (msgStyle) {
            case 0:
                contentContainer.setBackgroundResource(R.drawable.xmui_selector_chat_file_msg_bg_left);
                break;
            default:
                contentContainer.setBackgroundResource(R.drawable.xmui_selector_chat_file_msg_bg_right);
                break;
        }

        // The lookups are redone on every rebuild, so after setStyle the fields point at the newly
        // inflated views, not the removed ones.
        nameView = (TextView) contentContainer.findViewById(R.id.xmui_tv_chat_file_name);
        sizeView = (TextView) contentContainer.findViewById(R.id.xmui_tv_chat_file_size);
        pictureView = (ImageView) contentContainer.findViewById(R.id.xmui_iv_chat_file_pic);

        // A click is counted under code 7 and logged even when no message click listener is set.
        // If a listener is set, it receives this whole view rather than the clicked child.
        contentContainer.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "788d8b86858a529772a250ea6e3e1c4b", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "788d8b86858a529772a250ea6e3e1c4b", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                ChatClickReporter.report(7);
                XmLog.log("session_click", "%s::onClick::%s %s", className, 7, "MSG_FILE");
                if (msgClickListener != null) {
                    msgClickListener.onMsgClick(ChatFileMsgView.this);
                }
            }
        });

        contentContainer.setOnLongClickListener(new OnLongClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final boolean onLongClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "fcfaabbaacacf4ed12f5d191f274ef0b", 4611686018427387904L, new Class[]{View.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "fcfaabbaacacf4ed12f5d191f274ef0b", new Class[]{View.class}, Boolean.TYPE);
                }
                // The long press is marked as consumed only when a listener ran.
                boolean result = false;
                if (msgLongClickListener != null) {
                    msgLongClickListener.onMsgLongClick(ChatFileMsgView.this);
                    result = true;
                }
                return result;

            }
        });
    }


    /**
     * Unlike the event and general views, which return 0, this view names a content layout, the
     * file content layout.
     */
    @Override
    public final int getContentLayoutId() {
        return R.layout.xmui_chatmsg_file_content;
    }

    /**
     * 设置文件大小
     *
     * @param fileSize 文件大小
     */
    public final void setFileSize(String fileSize) {
        // Null or empty text is ignored and the previous size stays, as it does when sizeView was
        // not found. Unlike setMessage, the text is shown as given with no formatting.
        if (PatchProxy.isSupport(new Object[]{fileSize}, this, patchRedirect4, false, "8149cd1eacf7b68cdb7086ce534f13ba", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fileSize}, this, patchRedirect4, false, "8149cd1eacf7b68cdb7086ce534f13ba", new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (!TextUtils.isEmpty(fileSize)) {
            if (sizeView != null) {
                sizeView.setText(fileSize);
            }
        }
    }

    /**
     * A null message is ignored. The message is stored before the second redirect check, so if
     * that check fires the new message is kept while no view is refreshed.
     */
    public void setMessage(ChatKitMessage msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, patchRedirect4, false, "10efd64569114075b4e732c2ebebf9d1", 4611686018427387904L, new Class[]{ChatKitMessage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, patchRedirect4, false, "10efd64569114075b4e732c2ebebf9d1", new Class[]{ChatKitMessage.class}, Void.TYPE);
            return;
        }
        if (msg == null) {
            return;
        }
        this.message = msg;
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect4, false, "ad14c28fb68384fceda9b5f8807ab978", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect4, false, "ad14c28fb68384fceda9b5f8807ab978", new Class[0], Void.TYPE);
            return;
        }
        // Timestamp, sender and status are refreshed for any body type. Name and size are only
        // filled for a FileMsgBody; otherwise they keep their previous text.
        updateTimeStamp();
        refreshSender();
        updateStatusViews();
        if (this.message != null
                && this.message.body instanceof FileMsgBody) {
            // The tag keeps the full file name even when the shown text is shortened below.
            FileMsgBody fileContent = (FileMsgBody) this.message.body;
            nameView.setTag(fileContent.fileName);
            // fileSize is formatted through DensityUtils.formatFileSize here, whereas setFileSize
            // takes ready-made text.
            String sizeStr = DensityUtils.formatFileSize(fileContent.fileSize);
            sizeView.setText(sizeStr);

            // 文件名较长时保留末尾七个字符，前面部分省略显示
            if (fileContent.fileName != null && fileContent.fileName.length() > 15) {

                // Example: a 20-character name keeps its last 7 characters as strPart and its
                // first 13 as suffixedPart. The first part is ellipsized at its end to fit
                // nameView's max width times 1.5, minus the measured width of strPart, and then
                // strPart is appended. Names of 15 characters or fewer are shown whole.
                String strPart = fileContent.fileName.substring(fileContent.fileName.length() - 7);
                String suffixedPart = fileContent.fileName.substring(0, fileContent.fileName.length() - 7);

                float suffixedPartSize = nameView.getPaint().measureText(strPart);
                CharSequence truncatePart = TextUtils.ellipsize(suffixedPart, nameView.getPaint(), nameView.getMaxWidth() * 1.5f - suffixedPartSize, TextUtils.TruncateAt.END);
                nameView.setText(String.valueOf(truncatePart) + strPart);
            } else {
                nameView.setText(fileContent.fileName);
            }
        }
    }

    /**
     * Only 0 and 4 are accepted; other values are ignored. An accepted style clears all children
     * and rebuilds, which re-finds the three views and resets the background, leaving name and
     * size to be filled again by setMessage.
     */
    public void setStyle(int style) {
        if (PatchProxy.isSupport(new Object[]{new Integer(style)}, this, patchRedirect4, false, "604e9f8bb5e73714ae31efec405571a7", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(style)}, this, patchRedirect4, false, "604e9f8bb5e73714ae31efec405571a7", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (style == 0 || style == 4) {
            this.msgStyle = style;
            removeAllViewsInLayout();
            updateReceiptStatus();
        }
    }
}

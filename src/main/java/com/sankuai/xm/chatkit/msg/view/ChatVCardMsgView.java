/*
 * Shows a contact-card message as a portrait, nickname and detail text inside a content layout, on
 * a left or right bubble background chosen by msgStyle. The constructors and setStyle run
 * updateReceiptStatus. It inflates the frame, sets the background, finds the child views, sets the
 * portrait radius when roundPortrait is on, and sends clicks to the base class's message
 * listeners. setMessage stores the message and refreshes the shared frame parts, while
 * setVCardInfo stores the card fields. Both end in inflateSendFailedViews, which loads the
 * portrait with cornerRadius and fills the text views. The card fields start as empty strings.
 */
package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.R;
import com.sankuai.xm.chatkit.msg.entity.ChatKitMessage;
import com.sankuai.xm.chatkit.msg.entity.VCardContent;
import com.sankuai.xm.log.XmLog;

import com.sankuai.xm.ui.util.DensityUtils;
import com.sankuai.mhotel.egg.utils.ImageUrlUtils;

public class ChatVCardMsgView extends BaseChatMsgView<BaseChatMsgView.CustomizingConfig> {
    /**
     * Redirect slot for PatchProxy checks on this class's methods; the inner listeners use their
     * own.
     */
    public static ChangeQuickRedirect patchRedirect8;
    /**
     * Found by id in updateReceiptStatus; setRectRadius updates cornerRadius only while this is
     * non-null.
     */
    public View portraitView2;
    public TextView nickView;
    public TextView detailView;
    public TextView kindView;
    /**
     * Stays 0 until setRectRadius runs after the portrait view exists, or a round portrait sets
     * it. It is used as the portrait's corner radius.
     */
    private int cornerRadius;
    /**
     * Set only by setVCardInfo and shown by inflateSendFailedViews; empty strings until then.
     */
    private String nickName;
    private String portraitUrl;
    private String detailText;

    public ChatVCardMsgView(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect8, false, "3c46f5f0b10ef7b1eead6cb217fb83a1", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect8, false, "3c46f5f0b10ef7b1eead6cb217fb83a1", new Class[]{Context.class}, Void.TYPE);
        }
    }

    /**
     * type becomes msgStyle before updateReceiptStatus, so the background follows it: 0 picks the
     * left bubble and 4 the right one.
     */
    public ChatVCardMsgView(Context context, int type) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, new Integer(type)}, this, patchRedirect8, false, "f8e7c5ff59adc315e496b15b6d40df9f", 4611686018427387904L, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(type)}, this, patchRedirect8, false, "f8e7c5ff59adc315e496b15b6d40df9f", new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
        } else {
            portraitView2 = null;
            nickView = null;
            detailView = null;
            kindView = null;
            nickName = "";
            portraitUrl = "";
            detailText = "";
            msgStyle = type;
            updateReceiptStatus();
        }
    }

    public ChatVCardMsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect8, false, "b8b99a91a96f3f046da2ca9dc6f5059e", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect8, false, "b8b99a91a96f3f046da2ca9dc6f5059e", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public ChatVCardMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        // This path leaves msgStyle at its inherited value, so the background depends on that
        // default.
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect8, false, "7f73f09bb5207f613077ae3ed0d91a43", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect8, false, "7f73f09bb5207f613077ae3ed0d91a43", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        portraitView2 = null;
        nickView = null;
        detailView = null;
        kindView = null;
        nickName = "";
        portraitUrl = "";
        detailText = "";
        updateReceiptStatus();
    }

    /**
     * Builds the card view, and it must run before inflateSendFailedViews because that method uses
     * the views found here.
     */
    private void updateReceiptStatus() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect8, false, "db790704e9b57aca69382b27547c0ee0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect8, false, "db790704e9b57aca69382b27547c0ee0", new Class[0], Void.TYPE);
            return;
        }
        super.inflateFrame();
        // Only style 0 gets the left background; every other value, including 4, gets the right
        // one.
        switch (msgStyle) {
            case 0:
                contentContainer.setBackgroundResource(R.drawable.xmui_selector_chat_vcard_msg_bg_left);
                break;
            default:
                contentContainer.setBackgroundResource(R.drawable.xmui_selector_chat_vcard_msg_bg_right);
                break;
        }
        // These lookups come after inflateFrame so the views it placed in contentContainer can be
        // found.
        portraitView2 = contentContainer.findViewById(R.id.xmui_img_chat_vcard_content_portrait);
        // The 45 dip radius is converted to pixels, and the int cast truncates it: 67.5 px becomes
        // a cornerRadius of 67.
        if (roundPortrait) {
            // This assigns the field directly, not through setRectRadius, so cornerRadius is
            // updated here as well.
            rectRadius = DensityUtils.dipToPx(context, 45.0F);
            cornerRadius = (int) rectRadius;
        }
        nickView = (TextView) contentContainer.findViewById(R.id.xmui_tv_chat_vcard_content_nick);
        detailView = (TextView) contentContainer.findViewById(R.id.xmui_chat_msg_vcard_detail);
        kindView = (TextView) contentContainer.findViewById(R.id.xmui_other_msg_kind);
        contentContainer.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "beb55163fb28a2af9ae617c3b107c33b", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "beb55163fb28a2af9ae617c3b107c33b", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The report and log always run; the click goes further only when msgClickListener
                // is set, and then it receives this view.
                ChatClickReporter.report(9);
                XmLog.log("session_click", "%s::onClick::%s %s", className, 9, "MSG_VCARD");
                if (msgClickListener != null) {
                    msgClickListener.onMsgClick(ChatVCardMsgView.this);
                }
            }
        });
        contentContainer.setOnLongClickListener(new View.OnLongClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final boolean onLongClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "58f454fbd4fd54ca5b2be3ec38f1a319", 4611686018427387904L, new Class[]{View.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "58f454fbd4fd54ca5b2be3ec38f1a319", new Class[]{View.class}, Boolean.TYPE)).booleanValue();
                }
                if (msgLongClickListener != null) {
                    msgLongClickListener.onMsgLongClick(ChatVCardMsgView.this);
                }
                // The long press is consumed when a msgLongClickListener handled it, so onClick
                // does not also fire on release.
                return msgLongClickListener != null;
            }
        });
    }

    @Override
    public final int getContentLayoutId() {
        // Content layout whose ids the lookups in updateReceiptStatus expect.
        return R.layout.xmui_chatmsg_vcard_content;
    }

    /**
     * Loads portraitUrl, after normalizeUrl, into portraitView2 with a RoundCornerShape of
     * cornerRadius, using the configured default portrait for both fallback arguments, then fills
     * the two text views from the stored fields.
     */
    private void inflateSendFailedViews() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect8, false, "6700172edae23bb208ac9d1357645e2a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect8, false, "6700172edae23bb208ac9d1357645e2a", new Class[0], Void.TYPE);
        } else {
            PortraitLoader.load(portraitView2, ImageUrlUtils.normalizeUrl(portraitUrl), new com.sankuai.xm.integration.imageloader.view.shape.RoundCornerShape(cornerRadius), com.sankuai.xm.chatkit.ChatKitManager.getInstance().getImageConfig().getDefaultPortrait(), com.sankuai.xm.chatkit.ChatKitManager.getInstance().getImageConfig().getDefaultPortrait());
            // TextUtils.isEmpty treats null and "" alike, so either one shows as blank text.
            if (!TextUtils.isEmpty(nickName)) {
                nickView.setText(nickName);
            } else {
                nickView.setText("");
            }
            if (!TextUtils.isEmpty(detailText)) {
                detailView.setText(detailText);
            } else {
                detailView.setText("");
            }
        }
    }

    /**
     * A null msg is ignored. The inner patch check runs after message is stored, so a patch taking
     * that path keeps the new message but skips the refresh steps below.
     */
    public void setMessage(ChatKitMessage msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, patchRedirect8, false, "845283686991026c849253fb0b462e30", 4611686018427387904L, new Class[]{ChatKitMessage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, patchRedirect8, false, "845283686991026c849253fb0b462e30", new Class[]{ChatKitMessage.class}, Void.TYPE);
        } else if (msg != null) {
            message = msg;

            // separately patchable refresh of the message views
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect8, false, "4c56061877627c88070dbcfe43cb7ca3", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect8, false, "4c56061877627c88070dbcfe43cb7ca3", new Class[0], Void.TYPE);
                return;
            }
            // The card is drawn from whatever fields are held. setVCardInfo is ignored while
            // message is null, so the first setMessage shows the empty defaults.
            updateTimeStamp();
            refreshSender();
            updateStatusViews();
            inflateSendFailedViews();
        }
    }

    @Override //com.sankuai.xm.chatkit.msg.view.BaseChatMsgView
    public void setRectRadius(float rectRadius) {
        if (PatchProxy.isSupport(new Object[]{new Float(rectRadius)}, this, patchRedirect8, false, "1b52f7256d60932f59e40b9263f1dc60", 4611686018427387904L, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(rectRadius)}, this, patchRedirect8, false, "1b52f7256d60932f59e40b9263f1dc60", new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        super.setRectRadius(rectRadius);
        if (portraitView2 != null) {
            cornerRadius = (int) rectRadius;
        }
    }

    public void setStyle(int style) {
        if (PatchProxy.isSupport(new Object[]{new Integer(style)}, this, patchRedirect8, false, "42a5d0a00e246d329e01b5aafb480a5f", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(style)}, this, patchRedirect8, false, "42a5d0a00e246d329e01b5aafb480a5f", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (0 == style || 4 == style) {
            msgStyle = style;
            removeAllViewsInLayout();
            updateReceiptStatus();
        }
    }

    public void setVCardInfo(String nickName, String portraitUrl, String detailText) {
        if (PatchProxy.isSupport(new Object[]{nickName, portraitUrl, detailText}, this, patchRedirect8, false, "5067e93a10e7ea7a9c4a633c38b5e1e5", 4611686018427387904L, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{nickName, portraitUrl, detailText}, this, patchRedirect8, false, "5067e93a10e7ea7a9c4a633c38b5e1e5", new Class[]{String.class, String.class, String.class}, Void.TYPE);
        } else if (message != null && (message.content instanceof VCardContent)) {
            this.nickName = nickName;
            this.portraitUrl = portraitUrl;
            this.detailText = detailText;
            inflateSendFailedViews();
        }
    }
}

/*
 * Shows a long-text message bubble whose content view, binding and click behaviour all come from
 * an optional ChatMsgActionHandler. Unlike the link and location views, every use of the handler
 * is null-checked, so the view still builds without one; it is just an empty frame with no
 * listeners. The message-based constructor resolves style through the handler, then builds the
 * frame and content view. setMessage stores the message, refreshes the shared frame parts and has
 * the handler bind the whole ChatKitMessage with the current style. Clicks pass the clicked
 * container, not the content view, to the handler.
 */
package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.R;
import com.sankuai.xm.chatkit.msg.entity.ChatKitMessage;
import com.sankuai.xm.log.Logger;


public class ChatLongTextMsgView extends BaseChatMsgView<BaseChatMsgView.CustomizingConfig> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This handler can be null; all reads below check it, directly or through getHandler.
     */
    private ChatMsgActionHandler handler;
    private MsgStyleInfo msgInfo;
    private View contentView;

    /**
     * Chains through the two-argument constructor to the three-argument one, where the frame is
     * built.
     */
    public ChatLongTextMsgView(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "274066c223890986c316c0a8c46b79e2", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "274066c223890986c316c0a8c46b79e2", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public ChatLongTextMsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "e9252cfb79f65d795d00bd150488b8d2", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "e9252cfb79f65d795d00bd150488b8d2", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    /**
     * Reached with no handler set, so updateReceiptStatus builds only the frame and adds neither
     * content nor listeners.
     */
    public ChatLongTextMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "5b103428dcc497dbec7ec644819f46f8", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "5b103428dcc497dbec7ec644819f46f8", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        updateReceiptStatus();
    }

    /**
     * msg is read only when a handler is given; a null handler leaves msgInfo null and the base
     * style in place.
     */
    public ChatLongTextMsgView(Context context, ChatKitMessage msg, long style, ChatMsgActionHandler actionHandler) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, msg, new Long(style), actionHandler}, this, changeQuickRedirect, false, "5ae67e6999867c9ba0416735101cd943", 4611686018427387904L, new Class[]{Context.class, ChatKitMessage.class, Long.TYPE, ChatMsgActionHandler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, msg, new Long(style), actionHandler}, this, changeQuickRedirect, false, "5ae67e6999867c9ba0416735101cd943", new Class[]{Context.class, ChatKitMessage.class, Long.TYPE, ChatMsgActionHandler.class}, Void.TYPE);
            return;
        }
        this.handler = actionHandler;
        if (this.handler != null) {
            this.msgInfo = this.handler.getMsgStyleInfo(msg.rawMessage, style);
        }
        // msgInfo stays null when there is no handler or when the handler returns none, and in
        // either case the base msgStyle and extraFlags are kept.
        if (this.msgInfo != null) {
            this.msgStyle = this.msgInfo.getStyle();
            this.extraFlags = this.msgInfo.getExtraFlags();
        }
        // The build has to follow the style resolution because createContentView receives
        // msgStyle.
        updateReceiptStatus();
    }

    /**
     * This static accessor lets the anonymous listeners reach the private handler.
     */
    public static ChatMsgActionHandler getHandler(ChatLongTextMsgView chatLongTextMsgView) {
        return chatLongTextMsgView.handler;
    }

    /**
     * Builds the frame, then, only when a handler exists, adds its content view and installs the
     * click listeners.
     */
    private void updateReceiptStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e56817eda70116b4aa0ad53eaa3acd19", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e56817eda70116b4aa0ad53eaa3acd19", new Class[0], Void.TYPE);
            return;
        }
        super.inflateFrame();
        // Without a handler, contentContainer gets no click or long-click listener at all.
        if (this.handler != null) {
            this.contentView = this.handler.createContentView(this.context, null, this.msgStyle);
            if (this.contentView != null) {
                contentContainer.addView(this.contentView);
            }
            contentContainer.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "36479e9afb1f44de23ddcbbc916a0e6f", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "36479e9afb1f44de23ddcbbc916a0e6f", new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Click code 18 is reported and logged with tag MSG_LONG_TEXT even when the
                    // handler check below fails.
                    ChatClickReporter.report(18);
                    Logger.log("session_click", "%s::onClick::%s %s", ChatLongTextMsgView.this.className, 18, "MSG_LONG_TEXT");
                    if (ChatLongTextMsgView.getHandler(ChatLongTextMsgView.this) != null) {
                        // The handler gets the clicked view, which is contentContainer, and the
                        // raw message of the last message set.
                        ChatLongTextMsgView.getHandler(ChatLongTextMsgView.this).onItemClick(view, ChatLongTextMsgView.this.message.rawMessage);
                    }
                }
            });
            contentContainer.setOnLongClickListener(new View.OnLongClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final boolean onLongClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "04360d7b13aecd356658643c13047c33", 4611686018427387904L, new Class[]{View.class}, Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "04360d7b13aecd356658643c13047c33", new Class[]{View.class}, Boolean.TYPE)).booleanValue();
                    } else if (ChatLongTextMsgView.getHandler(ChatLongTextMsgView.this) != null) {
                        ChatLongTextMsgView.getHandler(ChatLongTextMsgView.this).onItemLongClick(view, ChatLongTextMsgView.this.message.rawMessage);
                    }
                    // the long click is left unconsumed
                    return false;
                }
            });
        }
    }

    @Override
    public final int getContentLayoutId() {
        // Layout resource this view reports as its content layout.
        return R.layout.xmui_chat_long_text_content;
    }

    /**
     * A null msg is ignored, keeping the current binding.
     */
    public void setMessage(ChatKitMessage msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "f4bde0a7ec22fe927c447dd3facd0e39", 4611686018427387904L, new Class[]{ChatKitMessage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "f4bde0a7ec22fe927c447dd3facd0e39", new Class[]{ChatKitMessage.class}, Void.TYPE);
        } else if (msg != null) {
            // Stored before binding so the listeners, which read this.message when an event fires,
            // see this message.
            this.message = msg;
            // The style is snapshotted here so bindKitMessage uses the style in effect at bind
            // time.
            int style = this.msgStyle;
            if (PatchProxy.isSupport(new Object[]{new Integer(style), msg}, this, changeQuickRedirect, false, "2c513da1cc60d880256a78c77ae080c1", 4611686018427387904L, new Class[]{Integer.TYPE, ChatKitMessage.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(style), msg}, this, changeQuickRedirect, false, "2c513da1cc60d880256a78c77ae080c1", new Class[]{Integer.TYPE, ChatKitMessage.class}, Void.TYPE);
            } else if (msg != null) {
                this.message = msg;
                updateTimeStamp();
                refreshSender();
                updateStatusViews();
                if (this.handler != null) {
                    // Unlike the sibling views, the handler receives the full ChatKitMessage and
                    // the style, not just rawMessage and a position.
                    this.handler.bindKitMessage(this.contentView, style, msg);
                }
            }
        }
    }
}

/*
 * Shows a single-link public message whose inner view is created, bound and handled by a
 * ChatMsgActionHandler. The only constructor resolves msgStyle and extraFlags from the helper's
 * style info, then builds the frame, adds the helper's content view and installs click handlers.
 * bind later stores the message and has the helper fill the content view; clicks and long presses
 * go to the helper together with message.imMessage.
 */
package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.R;
import com.sankuai.xm.chatkit.msg.entity.ChatKitMessage;
import com.sankuai.xm.log.Logger;


public class ChatSingleLinkMsgView extends BaseChatMsgView<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Content view from helper.createView; it may be null, in which case nothing is added to the
     * container, yet it is still passed to the helper on bind and clicks.
     */
    private View contentView;
    private ChatMsgActionHandler helper;
    private MsgStyleInfo info;

    public ChatSingleLinkMsgView(Context context, ChatKitMessage msg, long invoker, ChatMsgActionHandler helper) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, msg, new Long(invoker), helper}, this, changeQuickRedirect, false, "37edf1bd38a60a0d33c21cc0f43dad32", 4611686018427387904L, new Class[]{Context.class, ChatKitMessage.class, Long.TYPE, ChatMsgActionHandler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, msg, new Long(invoker), helper}, this, changeQuickRedirect, false, "37edf1bd38a60a0d33c21cc0f43dad32", new Class[]{Context.class, ChatKitMessage.class, Long.TYPE, ChatMsgActionHandler.class}, Void.TYPE);
            return;
        }
        this.helper = helper;
        // helper and msg are dereferenced directly, so neither may be null; a null style info
        // leaves msgStyle and extraFlags as inherited.
        this.info = this.helper.getStyleInfo(msg.imMessage, invoker);
        if (this.info != null) {
            this.msgStyle = this.info.getStyle();
            this.extraFlags = this.info.getExtraFlags();
        }
        // Runs after the style is resolved because createView receives msgStyle.
        updateReceiptStatus();
    }

    /**
     * Static accessors that expose the private content view and helper to other code.
     */
    public static View getContentView(ChatSingleLinkMsgView view) {
        return view.contentView;
    }

    public static ChatMsgActionHandler helperOf(ChatSingleLinkMsgView view) {
        return view.helper;
    }

    @Override
    public final int getContentLayoutId() {
        return R.layout.xmui_chatmsg_single_link_pub;
    }

    /**
     * Null messages are ignored; otherwise the message is stored before binding so the click
     * handlers can read its imMessage.
     */
    public final void bind(int position, ChatKitMessage msg) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), msg}, this, changeQuickRedirect, false, "ae9b606f32e2cc0f60abe1e603596cec", 4611686018427387904L, new Class[]{Integer.TYPE, ChatKitMessage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), msg}, this, changeQuickRedirect, false, "ae9b606f32e2cc0f60abe1e603596cec", new Class[]{Integer.TYPE, ChatKitMessage.class}, Void.TYPE);
        } else if (msg != null) {
            this.message = msg;
            updateTimeStamp();
            this.helper.bindView(this.contentView, position, msg.imMessage);
        }
    }

    public final ChatMsgActionHandler getHelper() {
        return helper;
    }

    private void updateReceiptStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5bebeb2b6f62f49c3ba67bfdc0a04a87", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5bebeb2b6f62f49c3ba67bfdc0a04a87", new Class[0], Void.TYPE);
            return;
        }
        super.inflateFrame();
        // Uses the inherited context field, and the created view is added only when non-null.
        this.contentView = this.helper.createView(this.context, (View) null, this.msgStyle);
        if (this.contentView != null) {
            this.contentContainer.addView(this.contentView);
        }
        this.contentContainer.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "b9c56c265099797ac37ce843eb57fa77", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "b9c56c265099797ac37ce843eb57fa77", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Reports click code 19 and logs MSG_PUB_LINK before delegating the click to the
                // helper.
                ChatClickReporter.report(19);
                Logger.info("session_click", "%s::onClick::%s %s", ChatSingleLinkMsgView.this.className, 19, "MSG_PUB_LINK");
                ChatSingleLinkMsgView.this.helper.handleClick(ChatSingleLinkMsgView.this.contentView, ChatSingleLinkMsgView.this.message.imMessage);
            }
        });
        this.contentContainer.setOnLongClickListener(new View.OnLongClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final boolean onLongClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "d9572eee06bd79fc5a64a39a61de115f", 4611686018427387904L, new Class[]{View.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "d9572eee06bd79fc5a64a39a61de115f", new Class[]{View.class}, Boolean.TYPE)).booleanValue();
                }
                ChatSingleLinkMsgView.this.helper.handleLongClick(ChatSingleLinkMsgView.this.contentView, ChatSingleLinkMsgView.this.message.imMessage);
                // Returns false after the helper runs, so the long press is never marked consumed.
                return false;
            }
        });
    }
}

/*
 * Builds and binds the chat bubble for a link message, with the supplied ChatMsgActionHandler
 * doing the content-specific work. The constructor asks the handler for a style, then builds the
 * frame and asks the handler for the content view. bindMessage later stores the message, refreshes
 * the shared frame parts and has the handler fill the content view. Taps and long presses on the
 * content container are forwarded to the handler together with the current message's raw payload.
 * setStyle rebuilds the whole view when a new accepted style arrives.
 */
package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.R;
import com.sankuai.xm.chatkit.msg.entity.ChatKitMessage;
import com.sankuai.xm.log.Logger;


public class ChatLinkMsgView extends BaseChatMsgView<BaseChatMsgView.CustomizingConfig> {
    /**
     * Every method here first passes this static hook to PatchProxy.isSupport; when that returns
     * true, PatchProxy.accessDispatch runs instead and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ChatMsgActionHandler handler;
    private MsgStyleInfo msgInfo;
    /**
     * Handler-created view placed inside contentContainer; it can be null if the handler returns
     * none, and it is replaced on every rebuild.
     */
    private View contentView;

    /**
     * 类的构造器，根据传入的参数，Inflate布局
     *
     * @param context 界面上下文
     * @param msg     消息数据模型
     * @param style   消息样式
     * @param handler 消息渲染器
     */
    public ChatLinkMsgView(Context context, ChatKitMessage msg, long style, ChatMsgActionHandler handler) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, msg, new Long(style), handler}, this, changeQuickRedirect, false, "420e87365062645207afb36ab5244d81", 4611686018427387904L, new Class[]{Context.class, ChatKitMessage.class, Long.TYPE, ChatMsgActionHandler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, msg, new Long(style), handler}, this, changeQuickRedirect, false, "420e87365062645207afb36ab5244d81", new Class[]{Context.class, ChatKitMessage.class, Long.TYPE, ChatMsgActionHandler.class}, Void.TYPE);
            return;
        }
        this.handler = handler;
        // Both msg and handler are dereferenced without a check, so neither may be null.
        msgInfo = this.handler.getMsgStyleInfo(msg.rawMessage, style);
        // The base class's msgStyle and extraFlags are overwritten only when the handler supplies
        // style info; otherwise they keep their existing values.
        if (msgInfo != null) {
            msgStyle = msgInfo.getStyle();
            extraFlags = msgInfo.getExtraFlags();
        }
        // This must run after msgStyle is set, because createContentView receives msgStyle.
        inflateSendFailedViews();
    }

    /**
     * These static accessors are how the anonymous listeners below reach the private fields.
     */
    public static View getContentViewOf(ChatLinkMsgView chatLinkMsgView) {
        return chatLinkMsgView.contentView;
    }

    public static ChatMsgActionHandler getHandlerOf(ChatLinkMsgView chatLinkMsgView) {
        return chatLinkMsgView.handler;
    }

    private void inflateSendFailedViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7f19d8569a9b62422c505a2462c35276", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7f19d8569a9b62422c505a2462c35276", new Class[0], Void.TYPE);
            return;
        }
        super.inflateFrame();
        // A null parent is passed, and the view is attached by hand on the next lines; if it comes
        // back null the container stays empty but the listeners are still installed.
        this.contentView = this.handler.createContentView(this.context, null, this.msgStyle);
        if (this.contentView != null) {
            contentContainer.addView(this.contentView);
        }
        // The handler and this.message are read when the event fires, so a click always acts on
        // whatever bindMessage stored last.
        contentContainer.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "b4d416b4a13f8c1c2a8b0d99041420e8", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "b4d416b4a13f8c1c2a8b0d99041420e8", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The same code, 5, goes to ChatClickReporter and to the log line; the handler
                // receives the content view, not the clicked container.
                ChatClickReporter.report(5);
                Logger.log("session_click", "%s::onClick::%s %s", ChatLinkMsgView.this.className, 5, "MSG_LINK");
                ChatLinkMsgView.getHandlerOf(ChatLinkMsgView.this).onItemClick(ChatLinkMsgView.getContentViewOf(ChatLinkMsgView.this), ChatLinkMsgView.this.message.rawMessage);
            }
        });
        contentContainer.setOnLongClickListener(new View.OnLongClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final boolean onLongClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "68affaf3344b71fdebe3750001ec916a", 4611686018427387904L, new Class[]{View.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "68affaf3344b71fdebe3750001ec916a", new Class[]{View.class}, Boolean.TYPE)).booleanValue();
                }
                ChatLinkMsgView.getHandlerOf(ChatLinkMsgView.this).onItemLongClick(ChatLinkMsgView.getContentViewOf(ChatLinkMsgView.this), ChatLinkMsgView.this.message.rawMessage);
                // the long click is left unconsumed
                return false;
            }
        });
    }

    @Override
    public final int getContentLayoutId() {
        return R.layout.xmui_chatmsg_single_link_content;
    }

    /**
     * A null msg is ignored, so the previous message and its rendering stay in place.
     */
    public final void bindMessage(int position, ChatKitMessage msg) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), msg}, this, changeQuickRedirect, false, "8837431d7db2c710d0a4ee162ee3accc", 4611686018427387904L, new Class[]{Integer.TYPE, ChatKitMessage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), msg}, this, changeQuickRedirect, false, "8837431d7db2c710d0a4ee162ee3accc", new Class[]{Integer.TYPE, ChatKitMessage.class}, Void.TYPE);
        } else if (msg != null) {
            // The message is stored first because the click listeners read this.message at event
            // time.
            this.message = msg;
            updateTimeStamp();
            refreshSender();
            updateStatusViews();
            this.handler.bindContent(this.contentView, position, msg.rawMessage);
        }
    }

    /**
     * Only returns the handler; nothing is updated.
     */
    public final ChatMsgActionHandler updateReceiptStatus() {
        return this.handler;
    }

    /**
     * Only styles 0 and 4 are accepted; any other value leaves the view unchanged.
     */
    public void setStyle(int style) {
        if (PatchProxy.isSupport(new Object[]{new Integer(style)}, this, changeQuickRedirect, false, "446506c4969d028deedbbd3da7aead2b", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(style)}, this, changeQuickRedirect, false, "446506c4969d028deedbbd3da7aead2b", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (style == 0 || style == 4) {
            this.msgStyle = style;
            // Existing children are cleared first so the rebuild starts from an empty layout
            // instead of adding a second frame.
            removeAllViewsInLayout();
            inflateSendFailedViews();
        }
    }
}

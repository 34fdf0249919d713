/*
 * Shows a notice message whose inner view is supplied by a ChatMsgActionHandler instead of a
 * layout resource. The four-argument constructor keeps the context and helper, takes msgStyle and
 * extraFlags from the helper's style info, then builds the frame, asks the helper to create the
 * content view and installs click handlers that forward to the helper. bind stores the message and
 * lets the helper fill the content view for a list position; the click handlers read
 * message.imMessage, so they rely on a message having been bound.
 */
package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.msg.entity.ChatKitMessage;
import com.sankuai.xm.log.Logger;


/**
 * Notice类型消息显示View
 */
public class ChatPubNoticeMsgView extends BaseChatMsgView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Context handed to helper.createView; only the four-argument constructor sets it.
     */
    private Context noticeContext;
    public ChatMsgActionHandler helper;
    private View contentView;
    /**
     * Style info from the helper; when it is null, msgStyle and extraFlags keep their inherited
     * values.
     */
    private MsgStyleInfo info;

    public ChatPubNoticeMsgView(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "40bb1a2087e58c0ff29ad7f7ae6d60dd", 4611686018427387904L, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "40bb1a2087e58c0ff29ad7f7ae6d60dd", new Class[]{Context.class}, void.class);
        }
    }

    public ChatPubNoticeMsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "a81a0bf468b05e27a3341255d32bb38e", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "a81a0bf468b05e27a3341255d32bb38e", new Class[]{Context.class, AttributeSet.class}, void.class);
        }
    }

    public ChatPubNoticeMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "7ef80020d03a67e749f7eda1b00879af", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "7ef80020d03a67e749f7eda1b00879af", new Class[]{Context.class, AttributeSet.class, int.class}, void.class);
        } else {
            // helper is still null on this path, so updateReceiptStatus creates and adds no
            // content view.
            updateReceiptStatus();
        }
    }

    public ChatPubNoticeMsgView(Context context, ChatKitMessage msg, long invoker, ChatMsgActionHandler helper) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, msg, new Long(invoker), helper}, this, changeQuickRedirect, false, "de40ff63cedff5b24d8e158c16ac579c", 4611686018427387904L, new Class[]{Context.class, ChatKitMessage.class, long.class, ChatMsgActionHandler.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, msg, new Long(invoker), helper}, this, changeQuickRedirect, false, "de40ff63cedff5b24d8e158c16ac579c", new Class[]{Context.class, ChatKitMessage.class, long.class, ChatMsgActionHandler.class}, void.class);
        } else {
            this.noticeContext = context;
            this.helper = helper;
            // Style is resolved before updateReceiptStatus runs because createView receives
            // msgStyle.
            this.info = helper.getStyleInfo(msg.imMessage, invoker);
            if (info != null) {
                msgStyle = info.getStyle();
                extraFlags = info.getExtraFlags();
            }
            updateReceiptStatus();
        }
    }

    /**
     * Static accessor used by the listeners to hand the current content view to the helper.
     */
    public static View getContentView(ChatPubNoticeMsgView view) {
        return view.contentView;
    }

    @Override
    public final int getContentLayoutId() {
        // Returns 0; the content comes from helper.createView and is added to contentContainer in
        // updateReceiptStatus.
        return 0;
    }

    /**
     * A null message is ignored; position is only passed through to helper.bindView, which fills
     * the content view created at construction.
     */
    public final void bind(int position, final ChatKitMessage msg) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), msg}, this, changeQuickRedirect, false, "59e0af99504ca839fa63120096fd4a2d", 4611686018427387904L, new Class[]{int.class, ChatKitMessage.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), msg}, this, changeQuickRedirect, false, "59e0af99504ca839fa63120096fd4a2d", new Class[]{int.class, ChatKitMessage.class}, void.class);
        } else if (msg != null) {
            message = msg;

            updateTimeStamp();

            helper.bindView(contentView, position, msg.imMessage);
        }
    }

    private void updateReceiptStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e941c2b7ac0d11675d2cdd3bc00bc54c", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e941c2b7ac0d11675d2cdd3bc00bc54c", new Class[0], void.class);
        } else {
            super.inflateFrame();

            // Builds the frame first, then adds the helper's content view only when both the
            // helper and the created view are non-null, then installs the handlers.
            contentView = helper != null ? helper.createView(noticeContext, null, msgStyle) : null;
            if (contentView != null)
                contentContainer.addView(contentView);

            contentContainer.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "a49e2e9d27b0c65ff8aaf6408d5542cb", 4611686018427387904L, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "a49e2e9d27b0c65ff8aaf6408d5542cb", new Class[]{View.class}, void.class);
                    } else {
                        // Reports click code 13 and logs MSG_NOTICE, then lets the helper handle
                        // the click with the content view and the bound message's imMessage.
                        ChatClickReporter.report(13);
                        Logger.info("session_click", "%s::onClick::%s %s", ChatPubNoticeMsgView.this.className, 13, "MSG_NOTICE");
                        helper.handleClick(getContentView(ChatPubNoticeMsgView.this), message.imMessage);
                    }
                }
            });
            contentContainer.setOnLongClickListener(new View.OnLongClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final boolean onLongClick(View v) {
                    // ret is never changed, so after the helper handles the long press the event
                    // is returned as not consumed.
                    boolean ret = false;
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "aa626fef8b58a1efd0becfb1fa42e0c1", 4611686018427387904L, new Class[]{View.class}, Boolean.TYPE)) {
                        return (boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "aa626fef8b58a1efd0becfb1fa42e0c1", new Class[]{View.class}, Boolean.TYPE);
                    } else {
                        helper.handleLongClick(getContentView(ChatPubNoticeMsgView.this), message.imMessage);
                    }
                    return ret;
                }
            });
        }
    }
}

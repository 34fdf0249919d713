/*
 * Shows a chat message of unrecognised type, handing its content, style and clicks to a
 * ChatMsgActionHandler. The message constructor gets style info from the handler.
 * updateReceiptStatus then inflates the base frame, adds the handler's content to contentContainer
 * and connects click and long click to the handler. bindMessage stores the message, refreshes the
 * shared frame parts and lets the handler bind the content. setStyle rebuilds everything for style
 * 0 or 4, and every method is first routed through a PatchProxy check that may replace its body.
 */
package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.msg.entity.ChatKitMessage;
import com.sankuai.xm.log.XmLog;


public class ChatUnKnownMsgView extends BaseChatMsgView<Object> {
    /**
     * Redirect slot for the PatchProxy checks on this class's methods; each anonymous listener has
     * its own.
     */
    public static ChangeQuickRedirect patchRedirect7;
    /**
     * Null after the attribute constructors, so no content view is made then; clicks and
     * bindMessage call it without a check.
     */
    public ChatMsgActionHandler actionListener;

    /**
     * Context passed to createContent; only the message constructor sets it.
     */
    private Context context7;

    private MsgStyleInfo viewInfo;

    /**
     * Content view returned by the handler; it is passed back on click, long click and
     * bindContent.
     */
    private View contentView;


    public ChatUnKnownMsgView(Context context) {
        this(context, null);
        // If a patch is registered for this constructor, accessDispatch runs it; nothing else
        // follows here.
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect7, false, "0a5802d318d2addfe90f3385dd42eb8e", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect7, false, "0a5802d318d2addfe90f3385dd42eb8e", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public ChatUnKnownMsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect7, false, "2e701a82132f389848b99d11a4ec74ed", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect7, false, "2e701a82132f389848b99d11a4ec74ed", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public ChatUnKnownMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect7, false, "ac59fe2ab2bce75fe9cab618c39e40a3", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect7, false, "ac59fe2ab2bce75fe9cab618c39e40a3", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Without a handler this builds only the base frame and the listeners.
        updateReceiptStatus();
    }

    public ChatUnKnownMsgView(Context context, ChatKitMessage msg, long style, ChatMsgActionHandler listener) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, msg, new Long(style), listener}, this, patchRedirect7, false, "c73ee6a6437f781afe8908d26f5e9602", 4611686018427387904L, new Class[]{Context.class, ChatKitMessage.class, Long.TYPE, ChatMsgActionHandler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, msg, new Long(style), listener}, this, patchRedirect7, false, "c73ee6a6437f781afe8908d26f5e9602", new Class[]{Context.class, ChatKitMessage.class, Long.TYPE, ChatMsgActionHandler.class}, Void.TYPE);
            return;
        }
        // Both fields must be in place before updateReceiptStatus reads them, and msg and listener
        // must be non-null since both are used immediately.
        context7 = context;
        actionListener = listener;
        viewInfo = actionListener.getStyleInfo(msg.rawMessage, style);
        // A null style info leaves the inherited msgStyle and extraFlags unchanged.
        if (viewInfo != null) {
            msgStyle = viewInfo.getStyle();
            extraFlags = viewInfo.getExtraFlags();
        }
        updateReceiptStatus();
    }

    /**
     * Inflates the base frame, asks the handler for content matching the current msgStyle and adds
     * it, then installs the listeners. Callers must set msgStyle before calling it.
     */
    private void updateReceiptStatus() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect7, false, "50cdc219848fe6331f5392afb9172bf2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect7, false, "50cdc219848fe6331f5392afb9172bf2", new Class[0], Void.TYPE);
            return;
        }
        super.inflateFrame();
        contentView = actionListener != null ? actionListener.createContent(context7, null, msgStyle) : null;
        if (contentView != null) {
            contentContainer.addView(contentView);
        }
        contentContainer.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "355e1a131766d0a8fdd8117c7b84edbb", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "355e1a131766d0a8fdd8117c7b84edbb", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The report call also passes className, and the log records -1 with the
                // MSG_UNKNOWN tag; message is read when the click happens.
                ChatClickReporter.report(-1, className);
                XmLog.log("session_click", "%s::onClick::%s %s", className, -1, "MSG_UNKNOWN");
                actionListener.onMessageClick(contentView, message.rawMessage);
            }
        });
        contentContainer.setOnLongClickListener(new View.OnLongClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final boolean onLongClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "bd7ea0bd106ca9aec011ac8458388d58", 4611686018427387904L, new Class[]{View.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "bd7ea0bd106ca9aec011ac8458388d58", new Class[]{View.class}, Boolean.TYPE)).booleanValue();
                }
                actionListener.onMessageLongClick(contentView, message.rawMessage);
                // The long press is left unconsumed after the handler is told about it.
                return false;
            }
        });
    }

    /**
     * Skips a null msg and keeps the old binding. Storing message before the refresh calls lets
     * them, and later clicks, use the new message.
     */
    public final void bindMessage(int position, ChatKitMessage msg) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), msg}, this, patchRedirect7, false, "6aef582df6d956e9fea6da4a67445e60", 4611686018427387904L, new Class[]{Integer.TYPE, ChatKitMessage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), msg}, this, patchRedirect7, false, "6aef582df6d956e9fea6da4a67445e60", new Class[]{Integer.TYPE, ChatKitMessage.class}, Void.TYPE);
        } else if (msg != null) {
            message = msg;

            updateTimeStamp();
            refreshSender();
            updateStatusViews();
            actionListener.bindContent(contentView, position, msg.rawMessage);
        }
    }

    @Override
    public final int getContentLayoutId() {
        // No layout resource is given; the content comes from createContent instead.
        return 0;
    }

    public void setStyle(int style) {
        if (PatchProxy.isSupport(new Object[]{new Integer(style)}, this, patchRedirect7, false, "7cf0a76cebb9ee14635de77be8a09631", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(style)}, this, patchRedirect7, false, "7cf0a76cebb9ee14635de77be8a09631", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (0 == style || 4 == style) {
            msgStyle = style;
            removeAllViewsInLayout();
            updateReceiptStatus();
        }
    }
}

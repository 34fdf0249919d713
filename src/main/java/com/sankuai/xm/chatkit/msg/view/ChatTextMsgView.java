/*
 * Shows a text chat message whose content view, style and click handling all come from a
 * ChatMsgActionHandler. The message constructor asks the handler for style info.
 * updateReceiptStatus then builds the base frame, puts the handler-made content into
 * contentContainer, and routes click and long click back to the handler. bindMessage later stores
 * the message, refreshes the shared frame parts and passes the content view to the handler's
 * bindContent. setStyle rebuilds the whole view for style 0 or 4, and each method first offers its
 * call to PatchProxy, which can run a replacement body.
 */
package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.msg.entity.ChatKitMessage;
import com.sankuai.xm.log.XmLog;


public class ChatTextMsgView extends BaseChatMsgView<Object> {
    /**
     * Redirect slot read by every PatchProxy check on this class's own methods; the two anonymous
     * listeners each carry their own slot.
     */
    public static ChangeQuickRedirect patchRedirect6;
    /**
     * Stays null when the view is built through an attribute constructor, and then no content view
     * is created; the click handlers and bindMessage call it directly.
     */
    public ChatMsgActionHandler actionListener;

    /**
     * Set only by the message constructor, and used only as the context passed to createContent.
     */
    private Context context6;

    private MsgStyleInfo viewInfo;

    /**
     * View made by the handler and held inside contentContainer; the same instance is handed back
     * to the handler on click, long click and bind.
     */
    private View contentView;

    public ChatTextMsgView(Context context) {
        this(context, null);
        // When isSupport reports a patch for this method, accessDispatch runs it instead; where a
        // return follows, the original body is skipped.
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect6, false, "54b6b5edd1c52593b66daeb00ce5a199", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect6, false, "54b6b5edd1c52593b66daeb00ce5a199", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public ChatTextMsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect6, false, "641d1b8050db98aa96d8bbd993c00cff", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect6, false, "641d1b8050db98aa96d8bbd993c00cff", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public ChatTextMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect6, false, "2e0b4387bab55a8fd077100197f5fe53", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect6, false, "2e0b4387bab55a8fd077100197f5fe53", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // No handler exists on this path, so only the base frame and the two listeners are set up.
        updateReceiptStatus();
    }

    public ChatTextMsgView(Context context, ChatKitMessage msg, long style, ChatMsgActionHandler listener) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, msg, new Long(style), listener}, this, patchRedirect6, false, "461970e4783a9d7dadf881636441dbf6", 4611686018427387904L, new Class[]{Context.class, ChatKitMessage.class, Long.TYPE, ChatMsgActionHandler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, msg, new Long(style), listener}, this, patchRedirect6, false, "461970e4783a9d7dadf881636441dbf6", new Class[]{Context.class, ChatKitMessage.class, Long.TYPE, ChatMsgActionHandler.class}, Void.TYPE);
            return;
        }
        // Both fields are assigned before updateReceiptStatus, which reads them to create the
        // content; msg and listener must be non-null because both are used right away.
        context6 = context;
        actionListener = listener;
        viewInfo = actionListener.getStyleInfo(msg.rawMessage, style);
        // A null style info keeps msgStyle and extraFlags at their inherited values, and the
        // content is then created for that style.
        if (viewInfo != null) {
            msgStyle = viewInfo.getStyle();
            extraFlags = viewInfo.getExtraFlags();
        }
        updateReceiptStatus();
    }

    /**
     * Builds the view: it inflates the base frame, creates and adds the handler content for the
     * current msgStyle, then sets the listeners, so msgStyle must already hold its final value.
     */
    private void updateReceiptStatus() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect6, false, "2f6f6f044c132523519978a6ca89d71b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect6, false, "2f6f6f044c132523519978a6ca89d71b", new Class[0], Void.TYPE);
            return;
        }
        super.inflateFrame();
        contentView = actionListener != null ? actionListener.createContent(context6, null, msgStyle) : null;
        if (contentView != null) {
            contentContainer.addView(contentView);
        }
        contentContainer.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "9f94ab22d56b018768b61aca567ef25d", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "9f94ab22d56b018768b61aca567ef25d", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // message is read at click time, so the handler gets the message that bindMessage
                // stored last.
                ChatClickReporter.report(0);
                XmLog.log("session_click", "%s::onClick::%s %s", className, 0, "MSG_TEXT");
                actionListener.onMessageClick(contentView, message.rawMessage);
            }
        });
        contentContainer.setOnLongClickListener(new View.OnLongClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final boolean onLongClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "dfe7b2a9bb5b060175d166659fd4d947", 4611686018427387904L, new Class[]{View.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "dfe7b2a9bb5b060175d166659fd4d947", new Class[]{View.class}, Boolean.TYPE)).booleanValue();
                }
                actionListener.onMessageLongClick(contentView, message.rawMessage);
                // Returning false leaves the long press unconsumed after the handler has run.
                return false;
            }
        });
    }

    /**
     * A null msg is ignored and the previous binding stays. The message is stored first, so the
     * refresh steps and later clicks see the new one.
     */
    public final void bindMessage(int position, ChatKitMessage msg) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), msg}, this, patchRedirect6, false, "e55e2b7b015e65560f9b2edc71602aa4", 4611686018427387904L, new Class[]{Integer.TYPE, ChatKitMessage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), msg}, this, patchRedirect6, false, "e55e2b7b015e65560f9b2edc71602aa4", new Class[]{Integer.TYPE, ChatKitMessage.class}, Void.TYPE);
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
        // Returns 0 instead of a layout resource, because the content here comes from the
        // handler's createContent.
        return 0;
    }

    public void setStyle(int style) {
        if (PatchProxy.isSupport(new Object[]{new Integer(style)}, this, patchRedirect6, false, "07c6bbf248a1a2f68fa0d438576062ba", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(style)}, this, patchRedirect6, false, "07c6bbf248a1a2f68fa0d438576062ba", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (0 == style || 4 == style) {
            msgStyle = style;
            removeAllViewsInLayout();
            updateReceiptStatus();
        }
    }
}

/*
 * Renders a location message bubble, delegating content creation, binding and click handling to a
 * ChatMsgActionHandler. The message-based constructor resolves style info through the handler and
 * then builds the frame. The three layout-style constructors chain down to one that builds the
 * frame with no handler, so no content view is created on that path. bindMessage stores the
 * message and has the handler fill the content view. Click and long-click on contentContainer
 * forward the content view and the stored message's raw payload to the handler. setStyle accepts 0
 * or 4 and rebuilds the frame for the new style.
 */
package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.msg.entity.ChatKitMessage;
import com.sankuai.xm.log.Logger;


public class ChatLocationMsgView extends BaseChatMsgView<BaseChatMsgView.CustomizingConfig> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This context is captured only by the message-based constructor and passed to
     * createContentView; on the other constructor paths it stays null.
     */
    private Context hostContext;
    /**
     * This field is public, unlike the handler fields in the sibling views, and the listeners read
     * it directly when an event fires.
     */
    public ChatMsgActionHandler handler;
    private MsgStyleInfo msgInfo;
    private View contentView;

    /**
     * This constructor delegates through the two-argument one to the three-argument one, which
     * builds the frame.
     */
    public ChatLocationMsgView(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "6e4fffbd8e3b2d43e59f1408062d12ac", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "6e4fffbd8e3b2d43e59f1408062d12ac", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public ChatLocationMsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "9d60409b726775fe53b281ea3fdaa208", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "9d60409b726775fe53b281ea3fdaa208", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    /**
     * When reached from the layout constructors, handler is still null here, so the build step
     * below creates no content view.
     */
    public ChatLocationMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "9ad1ee3e8cab3269e8abc05ec7740399", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "9ad1ee3e8cab3269e8abc05ec7740399", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        updateReceiptStatus();
    }

    public ChatLocationMsgView(Context context, ChatKitMessage msg, long style, ChatMsgActionHandler actionHandler) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, msg, new Long(style), actionHandler}, this, changeQuickRedirect, false, "804a38ae7b348a231a2072f11eca0e62", 4611686018427387904L, new Class[]{Context.class, ChatKitMessage.class, Long.TYPE, ChatMsgActionHandler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, msg, new Long(style), actionHandler}, this, changeQuickRedirect, false, "804a38ae7b348a231a2072f11eca0e62", new Class[]{Context.class, ChatKitMessage.class, Long.TYPE, ChatMsgActionHandler.class}, Void.TYPE);
            return;
        }
        // The context is kept separately so the handler always gets the context this view was
        // created with.
        this.hostContext = context;
        this.handler = actionHandler;
        // msg and actionHandler are dereferenced here, so both must be non-null on this path.
        this.msgInfo = this.handler.getMsgStyleInfo(msg.rawMessage, style);
        // Style and flags come from the handler only when it returns info; otherwise the base
        // values remain.
        if (this.msgInfo != null) {
            this.msgStyle = this.msgInfo.getStyle();
            this.extraFlags = this.msgInfo.getExtraFlags();
        }
        // This runs after msgStyle is resolved because the content view is created with it.
        updateReceiptStatus();
    }

    /**
     * This static accessor lets the anonymous listeners read the private content view.
     */
    public static View getContentView(ChatLocationMsgView chatLocationMsgView) {
        return chatLocationMsgView.contentView;
    }

    /**
     * Builds the base frame, then the handler's content view; it is called again by setStyle after
     * the old children are removed.
     */
    private void updateReceiptStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ff01c271d355d222744794e5ffc67ac8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ff01c271d355d222744794e5ffc67ac8", new Class[0], Void.TYPE);
            return;
        }
        super.inflateFrame();
        // With no handler the content view is null and nothing is added, but the listeners below
        // are still attached.
        this.contentView = this.handler != null ? this.handler.createContentView(this.hostContext, null, this.msgStyle) : null;
        if (this.contentView != null) {
            contentContainer.addView(this.contentView);
        }
        contentContainer.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "2d729915fc4c46ff616bebc69e6876f2", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "2d729915fc4c46ff616bebc69e6876f2", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Click code 8 is reported and logged with tag MSG_GPS before the handler is
                // called.
                ChatClickReporter.report(8);
                Logger.log("session_click", "%s::onClick::%s %s", ChatLocationMsgView.this.className, 8, "MSG_GPS");
                // The handler receives this view's content view and the raw message of the last
                // bound message.
                ChatLocationMsgView.this.handler.onItemClick(ChatLocationMsgView.getContentView(ChatLocationMsgView.this), ChatLocationMsgView.this.message.rawMessage);
            }
        });
        contentContainer.setOnLongClickListener(new View.OnLongClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final boolean onLongClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "023863111959288c8ef322477f3dd268", 4611686018427387904L, new Class[]{View.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "023863111959288c8ef322477f3dd268", new Class[]{View.class}, Boolean.TYPE)).booleanValue();
                }
                ChatLocationMsgView.this.handler.onItemLongClick(ChatLocationMsgView.getContentView(ChatLocationMsgView.this), ChatLocationMsgView.this.message.rawMessage);
                // the long click is left unconsumed
                return false;
            }
        });
    }

    /**
     * No layout id is given; the content comes only from the handler's createContentView.
     */
    @Override
    public final int getContentLayoutId() {
        return 0;
    }

    /**
     * Messages are bound only when non-null; a null msg keeps the previous binding.
     */
    public final void bindMessage(int position, ChatKitMessage msg) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), msg}, this, changeQuickRedirect, false, "42e4197fd2af110cff70169c52d9971a", 4611686018427387904L, new Class[]{Integer.TYPE, ChatKitMessage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), msg}, this, changeQuickRedirect, false, "42e4197fd2af110cff70169c52d9971a", new Class[]{Integer.TYPE, ChatKitMessage.class}, Void.TYPE);
        } else if (msg != null) {
            this.message = msg;
            updateTimeStamp();
            refreshSender();
            updateStatusViews();
            // The handler fills the content view for this position using the raw message, not the
            // ChatKitMessage wrapper.
            this.handler.bindContent(this.contentView, position, msg.rawMessage);
        }
    }

    /**
     * Any style other than 0 or 4 is ignored.
     */
    public void setStyle(int style) {
        if (PatchProxy.isSupport(new Object[]{new Integer(style)}, this, changeQuickRedirect, false, "692d67e494b29a2a3e9cf28aa5ce3759", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(style)}, this, changeQuickRedirect, false, "692d67e494b29a2a3e9cf28aa5ce3759", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (style == 0 || style == 4) {
            this.msgStyle = style;
            // Children are removed before rebuilding so the new frame and content view replace the
            // old ones rather than stacking on them.
            removeAllViewsInLayout();
            updateReceiptStatus();
        }
    }
}

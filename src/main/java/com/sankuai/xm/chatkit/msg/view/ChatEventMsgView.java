/*
 * Builds a chat row for event messages whose visible content comes from a ChatMsgActionHandler. A
 * constructor records the context, asks the handler for a MsgStyleInfo to set msgStyle and
 * extraFlags, then calls updateReceiptStatus. That method inflates the event layout, inserts the
 * handler-made content view, and wires click and long click back to the handler. updateMessage
 * later stores a message and asks the handler to bind it into that content view. setStyle rebuilds
 * the whole row, so contentView is replaced each time. Most methods first let PatchProxy redirect
 * the call and skip their own body when it does.
 */
package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.R;
import com.sankuai.xm.chatkit.msg.entity.ChatKitMessage;
import com.sankuai.xm.log.XmLog;


/**
 * 系统消息布局。
 *
 */
public class ChatEventMsgView extends BaseChatMsgView<Object> {
    public static ChangeQuickRedirect patchRedirect3;
    /**
     * Style info the handler returned in the four-argument constructor; it stays null when the
     * view is built through the attribute constructors.
     */
    private MsgStyleInfo styleInfo;
    /**
     * Handler that creates, binds and reacts to clicks on the content view. It is null for the
     * attribute constructors, and then no content view is created.
     */
    public ChatMsgActionHandler contentFactory;
    /**
     * Handler-made view placed inside the event layout; setStyle replaces it with a new one on
     * each rebuild.
     */
    private View contentView;
    /**
     * Context kept for inflating in updateReceiptStatus, which can run again later from setStyle.
     */
    private Context context2;

    /**
     * Delegates down to the three-argument constructor, so the layout is already built before the
     * redirect check here runs.
     */
    public ChatEventMsgView(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect3, false, "0473ffafa8d07423f3497c6f7ed02cdc", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect3, false, "0473ffafa8d07423f3497c6f7ed02cdc", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public ChatEventMsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect3, false, "eeb2bd403a3cc4276e278d8bbf300b95", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect3, false, "eeb2bd403a3cc4276e278d8bbf300b95", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    /**
     * Builds the layout with no handler, so contentView ends up null and only the bare event
     * layout is shown.
     */
    public ChatEventMsgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, patchRedirect3, false, "ecd693758778282f10cadb723b340f67", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, patchRedirect3, false, "ecd693758778282f10cadb723b340f67", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        } else {
            context2 = context;
            updateReceiptStatus();
        }
    }

    /**
     * msgStyle and extraFlags must be set before updateReceiptStatus, because it passes msgStyle
     * to createContentView. When getStyleInfo returns null, both keep whatever values they already
     * had.
     */
    public ChatEventMsgView(Context context, ChatKitMessage msg, long index, ChatMsgActionHandler contentFactory) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, msg, new Long(index), contentFactory}, this, patchRedirect3, false, "c422742147af71ad723aed7d3d8075bf", 4611686018427387904L, new Class[]{Context.class, ChatKitMessage.class, Long.TYPE, ChatMsgActionHandler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, msg, new Long(index), contentFactory}, this, patchRedirect3, false, "c422742147af71ad723aed7d3d8075bf", new Class[]{Context.class, ChatKitMessage.class, Long.TYPE, ChatMsgActionHandler.class}, Void.TYPE);
            return;
        }
        context2 = context;
        this.contentFactory = contentFactory;
        styleInfo = contentFactory.getStyleInfo(msg.rawMessage, index);
        if (styleInfo != null) {
            this.msgStyle = styleInfo.getStyle();
            this.extraFlags = styleInfo.getExtraFlags();
        }
        updateReceiptStatus();
    }

    /**
     * Static accessor the anonymous listeners use to read contentView at click time instead of
     * capturing it.
     */
    public static View getContentView(ChatEventMsgView view) {
        return view.contentView;
    }

    /**
     * The event layout is inflated with no parent, so its root layout params from XML are dropped.
     * MATCH_PARENT width and WRAP_CONTENT height are therefore set explicitly when it is added at
     * index 0, ahead of any other child.
     */
    private void updateReceiptStatus() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect3, false, "5ad5f857a6ad05c19ed822c93ef161f5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect3, false, "5ad5f857a6ad05c19ed822c93ef161f5", new Class[0], Void.TYPE);
            return;
        }
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context2).inflate(R.layout.xmui_chatmsg_event, null);
        addView(layout, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The content view is also created without a parent and added with wrap-content size in
        // both directions; with no handler, nothing is added.
        contentView = contentFactory != null ? contentFactory.createContentView(context2, null, msgStyle) : null;
        if (contentView != null) {
            layout.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // A click anywhere on the event layout is counted under code 11 and logged. It is then
        // forwarded to the handler with the content view and the raw message last stored by
        // updateMessage.
        layout.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "4941eb830d0292b440145023a2f7cd33", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "4941eb830d0292b440145023a2f7cd33", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                ChatClickReporter.report(11);
                XmLog.log("session_click", "%s::onClick::%s %s", className, 11, "MSG_EVENT");
                contentFactory.onContentClick(getContentView(ChatEventMsgView.this), message.rawMessage);
            }
        });

        // Returning false leaves the long press unconsumed even after the handler has run.
        layout.setOnLongClickListener(new OnLongClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final boolean onLongClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "6d649812aa80eead3b60592ef9b6d24e", 4611686018427387904L, new Class[]{View.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "6d649812aa80eead3b60592ef9b6d24e", new Class[]{View.class}, Boolean.TYPE);
                }

                contentFactory.onContentLongClick(getContentView(ChatEventMsgView.this), message.rawMessage);
                return false;
            }
        });
    }

    /**
     * No content layout id is supplied here; the event layout is inflated directly in
     * updateReceiptStatus.
     */
    @Override
    public final int getContentLayoutId() {
        return 0;
    }

    /**
     * A null message is ignored and the previous one kept. Otherwise the message is stored before
     * binding, so the click listeners forward this raw message. The timestamp is refreshed and
     * type is passed through to bindContentView; sender and status views are not refreshed here,
     * unlike in ChatGeneralMsgView.updateMessage.
     */
    public final void updateMessage(int type, ChatKitMessage msg) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), msg}, this, patchRedirect3, false, "e80a26099d4dd90dcb274136ce4dd492", 4611686018427387904L, new Class[]{Integer.TYPE, ChatKitMessage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), msg}, this, patchRedirect3, false, "e80a26099d4dd90dcb274136ce4dd492", new Class[]{Integer.TYPE, ChatKitMessage.class}, Void.TYPE);
        } else {
            if (msg == null) {
                return;
            }
            this.message = msg;
            updateTimeStamp();
            contentFactory.bindContentView(contentView, type, msg.rawMessage);
        }
    }

    /**
     * Only styles 0 and 4 are accepted; any other value leaves the view as it is. An accepted
     * style drops all child views and rebuilds the row, so a new content view is created and must
     * be bound again through updateMessage.
     */
    public void setStyle(int style) {
        if (PatchProxy.isSupport(new Object[]{new Integer(style)}, this, patchRedirect3, false, "413ed8671d9cbe23208f3507030fcc71", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(style)}, this, patchRedirect3, false, "413ed8671d9cbe23208f3507030fcc71", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (style == 0 || style == 4) {
            this.msgStyle = style;
            removeAllViewsInLayout();
            updateReceiptStatus();
        }
    }
}

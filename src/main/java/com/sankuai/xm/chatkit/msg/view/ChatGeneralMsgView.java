/*
 * Shows a general chat message inside the base frame, with content supplied by a
 * ChatMsgActionHandler. The four-argument constructor records the handler, takes msgStyle and
 * extraFlags from its MsgStyleInfo, then calls inflateSendFailedViews. That method inflates the
 * frame, adds the handler-made content view, sizes the container to it, and sends clicks and long
 * clicks back to the handler. updateMessage stores a message, refreshes timestamp, sender and
 * status, and has the handler bind it. setStyle repeats the build, for styles 0 and 4 only.
 */
package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.msg.entity.ChatKitMessage;
import com.sankuai.xm.log.XmLog;


/**
 * 通用消息布局。
 *
 */
public class ChatGeneralMsgView extends BaseChatMsgView<Object> {
    public static ChangeQuickRedirect patchRedirect5;
    private MsgStyleInfo styleInfo;
    /**
     * Set only by the four-argument constructor; it is null otherwise, and then no content view is
     * created.
     */
    private ChatMsgActionHandler contentFactory;
    /**
     * Context kept so that later rebuilds from setStyle can create the content view again.
     */
    private Context context3;
    private View contentView;

    public ChatGeneralMsgView(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect5, false, "6eb583750e0f990f3580fa65c05f9362", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect5, false, "6eb583750e0f990f3580fa65c05f9362", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public ChatGeneralMsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect5, false, "5cce4b3ef0cc42fd10a1d04b6c7bddf1", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect5, false, "5cce4b3ef0cc42fd10a1d04b6c7bddf1", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    /**
     * Builds the frame without a handler, so the container holds no content view.
     */
    public ChatGeneralMsgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, patchRedirect5, false, "587363ea69155dc55efa812d0cc22cbb", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, patchRedirect5, false, "587363ea69155dc55efa812d0cc22cbb", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        } else {
            inflateSendFailedViews();
        }
    }

    /**
     * msgStyle must be set before inflateSendFailedViews, because it is passed to
     * createContentView. A null MsgStyleInfo leaves msgStyle and extraFlags as they were.
     */
    public ChatGeneralMsgView(Context context, ChatKitMessage msg, long index, ChatMsgActionHandler contentFactory) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, msg, new Long(index), contentFactory}, this, patchRedirect5, false, "70e661458e6f80d45b86e2f68c179c7b", 4611686018427387904L, new Class[]{Context.class, ChatKitMessage.class, Long.TYPE, ChatMsgActionHandler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, msg, new Long(index), contentFactory}, this, patchRedirect5, false, "70e661458e6f80d45b86e2f68c179c7b", new Class[]{Context.class, ChatKitMessage.class, Long.TYPE, ChatMsgActionHandler.class}, Void.TYPE);
            return;
        }
        context3 = context;
        this.contentFactory = contentFactory;
        styleInfo = contentFactory.getStyleInfo(msg.rawMessage, index);
        if (styleInfo != null) {
            this.msgStyle = styleInfo.getStyle();
            this.extraFlags = styleInfo.getExtraFlags();
        }
        inflateSendFailedViews();
    }

    private void inflateSendFailedViews() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect5, false, "f6380409ba771380c78909ea23ecb14c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect5, false, "f6380409ba771380c78909ea23ecb14c", new Class[0], Void.TYPE);
            return;
        }
        super.inflateFrame();
        // Unlike the event view, the container is passed as parent to createContentView, yet the
        // view is still added to it explicitly below.
        contentView = contentFactory != null ? contentFactory.createContentView(context3, contentContainer, msgStyle) : null;
        if (contentView != null) {
            contentContainer.addView(contentView);
            // The container's params are cast to RelativeLayout.LayoutParams and given the content
            // view's width and height, so the container takes the content's size, for example
            // WRAP_CONTENT or a fixed pixel value. The content's params are read after addView,
            // which supplies default params when the child had none.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentContainer.getLayoutParams();
            params.width = contentView.getLayoutParams().width;
            params.height = contentView.getLayoutParams().height;
            contentContainer.setLayoutParams(params);
        }
        // A click is counted under code 16 together with className and logged. It is then passed
        // to the handler with the content view and the raw message stored by updateMessage.
        contentContainer.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "5f4f22f226ddd436f78fb048df617573", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "5f4f22f226ddd436f78fb048df617573", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                ChatClickReporter.report(16, className);
                XmLog.log("session_click", "%s::onClick::%s %s", className, 16, "MSG_GENERAL");
                getFactory(ChatGeneralMsgView.this).onContentClick(getContentView(ChatGeneralMsgView.this), message.rawMessage);
            }
        });
        // Returns false, so the long press is not reported as consumed even after the handler has
        // run.
        contentContainer.setOnLongClickListener(new OnLongClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final boolean onLongClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "090f4e6b57d83daf0a19e6fe61004708", 4611686018427387904L, new Class[]{View.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "090f4e6b57d83daf0a19e6fe61004708", new Class[]{View.class}, Boolean.TYPE);
                }
                getFactory(ChatGeneralMsgView.this).onContentLongClick(getContentView(ChatGeneralMsgView.this), message.rawMessage);
                return false;
            }
        });
    }

    /**
     * No content layout id is supplied here; the content view comes from the handler instead.
     */
    @Override
    public final int getContentLayoutId() {
        return 0;
    }

    /**
     * The index parameter is passed to bindContentView as its second argument. A null message is
     * ignored; otherwise the message is stored first so the click listeners forward it, and
     * timestamp, sender and status are refreshed before binding.
     */
    public final void updateMessage(int index, ChatKitMessage msg) {
        if (PatchProxy.isSupport(new Object[]{index, msg}, this, patchRedirect5, false, "2433496e886dfb773041ad37ea577ec8", 4611686018427387904L, new Class[]{Integer.TYPE, ChatKitMessage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{index, msg}, this, patchRedirect5, false, "2433496e886dfb773041ad37ea577ec8", new Class[]{Integer.TYPE, ChatKitMessage.class}, Void.TYPE);
            return;
        }
        if (msg == null) {
            return;
        }
        this.message = msg;
        updateTimeStamp();
        refreshSender();
        updateStatusViews();
        contentFactory.bindContentView(contentView, index, msg.rawMessage);
    }

    /**
     * Static accessors the anonymous listeners use to reach the handler and the current content
     * view at click time.
     */
    public static ChatMsgActionHandler getFactory(ChatGeneralMsgView contentFactory) {
        return contentFactory.contentFactory;
    }

    public static View getContentView(ChatGeneralMsgView contentFactory) {
        return contentFactory.contentView;
    }

    /**
     * Styles other than 0 and 4 are ignored. An accepted style clears all children and rebuilds,
     * creating a new content view that must be bound again through updateMessage.
     */
    public void setStyle(int style) {
        if (PatchProxy.isSupport(new Object[]{style}, this, patchRedirect5, false, "e108b802d589852b5b66846cd4070166", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{style}, this, patchRedirect5, false, "e108b802d589852b5b66846cd4070166", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (style == 0 || style == 4) {
            this.msgStyle = style;
            removeAllViewsInLayout();
            inflateSendFailedViews();
        }
    }

    /**
     * Returns the handler given to the four-argument constructor, or null for views built through
     * the other constructors.
     */
    public final ChatMsgActionHandler updateReceiptStatus() {
        return contentFactory;
    }
}

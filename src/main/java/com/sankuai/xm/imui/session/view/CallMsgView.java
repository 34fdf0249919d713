/*
 * Shows a finished call as one line of text, picking a left or right layout by message direction.
 * getMessage builds the text from the call status, whether the logged-in user placed the call,
 * and, for status 1, the call duration. updateUnreadVisibility adds a marker icon on top of the
 * base unread handling. createItemHolder wraps the incoming item with a new CallMsgAdapter in a
 * CallMsgHolder, which adds no behaviour of its own to ItemDelegate.
 */
package com.sankuai.xm.imui.session.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.session.entity.Message2;

import java.text.SimpleDateFormat;
import java.util.TimeZone;


/**
 * 音视频挂断消息
 */
public class CallMsgView extends BaseCommonView {
    public CallMsgView(Context context) {
        super(context);
    }

    public CallMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CallMsgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private TextView messageView;
    private ImageView unreadIcon;

    @Override
    public final int getLayoutId() {
        // Direction 1 uses the left layout and any other value the right one; currentMessage is
        // not null-checked here, so a message must already be set.
        return currentMessage.getDirection() == 1 ? R.layout.xm_sdk_chatmsg_call_left : R.layout.xm_sdk_chatmsg_call_right;
    }

    /**
     * 子类实现具体的UI加载传递进去的view对象点击事件交给Item实现
     *
     * @param msg 子类根据msg的Content&MsgType进行向上转型无需检查
     */
    @Override
    public final MsgItem createItemHolder(MsgItem msg) {
        CallMsgItem item = (CallMsgItem) msg;
        return new CallMsgHolder(item, new com.sankuai.xm.imui.session.view.adapter.impl.CallMsgAdapter());
    }

    /**
     * 自行处理界面未读消息的显示逻辑，父类为默认未读消息的样式和逻辑
     *
     * @param unreadCount 未读消息数量
     */
    @Override
    public final void updateUnreadVisibility(int unreadCount) {
        super.updateUnreadVisibility(unreadCount);
        // The icon is visible only for an unread call whose status is 2 or 4; read calls and all
        // other statuses hide it.
        if (currentMessage.getContent().isRead() || (currentMessage.getContent().getStatus() != 2
            && currentMessage.getContent().getStatus() != 4)) {
            setViewVisibility(GONE, unreadIcon);
        } else {
            setViewVisibility(VISIBLE, unreadIcon);
        }
    }

    /**
     * 初始化要展示内容的View成员变量
     *
     * @param rootView 根布局容器
     */
    @Override
    public final void findViews(View rootView, Message2 message) {
        messageView = (TextView) rootView.findViewById(R.id.xm_sdk_tv_chat_call_msg);
        unreadIcon = (ImageView) rootView.findViewById(R.id.xm_sdk_iv_chat_call_unread);
    }

    /**
     * 将数据帮进View
     */
    @Override
    public final void bindData(Message2 message) {
        super.bindData(message);
        messageView.setText(getMessage(message));
    }

    private String getMessage(Message2 message) {
        CallContent content = (CallContent) message.getContent();
        // Each case picks its first string when the current user placed the call and its second
        // string otherwise.
        boolean isSelf = content.getCallerUid() == com.sankuai.xm.login.LoginManager.getInstance().getUid();
        String msgStr = null;
        // A status outside 1 to 5 leaves msgStr null, so bindData sets null text on the view.
        switch (content.getStatus()) {
            case 4:
                msgStr = isSelf ? "对方无应答" : "对方已取消";
                break;
            case 3:
                msgStr = isSelf ? "对方已挂断" : "已挂断";
                break;
            case 2:
                msgStr = isSelf ? "已取消" : "对方已取消";
                break;
            case 5:
                msgStr = isSelf ? "对方忙" : "正忙";
                break;
            case 1:
                long duration = content.getDuration();
                SimpleDateFormat dateFormat;
                if (duration >= 60 * 60 * 1000) {
                    // 不少于一个小时则显示时分秒
                    dateFormat = new SimpleDateFormat("HH:mm:ss");
                } else {
                    dateFormat = new SimpleDateFormat("mm:ss");
                }
                // SimpleDateFormat formats in the default time zone, so subtracting the raw offset
                // makes the duration read as a clock time from midnight: 125000 ms shows 02:05,
                // while 3725000 ms passes the one-hour threshold and shows 01:02:05.
                long time = duration - TimeZone.getDefault().getRawOffset();
                msgStr = "通话时长 " + dateFormat.format(time);
                break;
        }

        return msgStr;
    }

    private final class CallMsgHolder extends BaseCommonView<CallContent, CallMsgItem>.ItemDelegate<CallMsgItem> implements CallMsgItem {

        CallMsgHolder(CallMsgItem holder, @NonNull CallMsgItem type) {
            super(holder, type);
        }
    }
}

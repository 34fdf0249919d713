package com.sankuai.xm.imui.session;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.connection.ConnectionStatus;
import com.sankuai.xm.im.message.bean.ImMessageBody;
import com.sankuai.xm.im.message.bean.LinkMessage;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.session.entry.SessionEntry;
import com.sankuai.xm.im.vcard.VCardKey;
import com.sankuai.xm.im.vcard.entity.VCardEntity;
import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.common.panel.adapter.DefaultSendPanelAdapter;
import com.sankuai.xm.imui.common.panel.adapter.ISendPanelAdapter;
import com.sankuai.xm.imui.common.view.titlebar.DefaultTitleBarAdapter;
import com.sankuai.xm.imui.common.view.titlebar.TitleBarAdapter;
import com.sankuai.xm.imui.session.entity.IMMessage;
import com.sankuai.xm.imui.session.view.adapter.ICommonAdapter;
import com.sankuai.xm.imui.session.view.adapter.IMsgViewAdapter;
import com.sankuai.xm.imui.session.view.adapter.impl.MsgViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 聊天界面：标题栏、会话的历史消息（从早到晚）、底部输入栏。发出的文字消息进入会话，会话有变化（收到新消息、
 * 删除消息）时刷新；界面可见时会话记为已读。App 通过 create*Adapter 定制标题栏、消息和输入栏。
 */
public class SessionFragment extends Fragment implements IMClient.SessionChangeListener {

    public static final String ARG_SESSION_ID = "session_id";

    /** 消息事件：发送成功 */
    public static final int MSG_EVENT_SEND_SUCCESS = 0;
    /** 消息事件：发送失败 */
    public static final int MSG_EVENT_SEND_FAILED = 1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<IMMessage> messages = new ArrayList<>();
    private SessionId sessionId;
    private ICommonAdapter commonAdapter;
    private ListView listView;
    private MessageListAdapter listAdapter;
    private EditText inputView;
    private TextView statusView;

    private final IMClient.ConnectListener connectListener = new IMClient.ConnectListener() {
        @Override
        public void onConnected(long uid, String xmToken, String alToken, String businessInfo) {
        }

        @Override
        public void onLogoff(boolean kickError) {
        }

        @Override
        public void onStatusChanged(final ConnectionStatus status) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        SessionFragment.this.onStatusChanged(status == ConnectionStatus.CONNECTED);
                    }
                }
            });
        }

        @Override
        public void onKickedOut(long uid, int reason) {
        }

        @Override
        public void onAuthError(int resCode) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            sessionId = (SessionId) args.getSerializable(ARG_SESSION_ID);
        }
        if (sessionId == null && getActivity() != null && getActivity().getIntent() != null) {
            sessionId = (SessionId) getActivity().getIntent().getSerializableExtra(SessionActivity.EXTRA_SESSION_ID);
        }
    }

    public SessionId getSessionId() {
        return sessionId;
    }

    /**
     * 标题栏；默认标题是对方的名片名称。
     */
    public TitleBarAdapter createTitleBarAdapter() {
        DefaultTitleBarAdapter adapter = new DefaultTitleBarAdapter();
        adapter.setTitle(getPeerName());
        adapter.showLeftView();
        return adapter;
    }

    public IMsgViewAdapter createMsgViewAdapter() {
        return new MsgViewAdapter();
    }

    public ISendPanelAdapter createSendPanelAdapter() {
        return new DefaultSendPanelAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xm_imui_session_fragment, container, false);
        Context context = inflater.getContext();
        TitleBarAdapter titleBarAdapter = createTitleBarAdapter();
        if (titleBarAdapter != null) {
            titleBarAdapter.onAttach(getActivity());
            titleBarAdapter.createView(context, (ViewGroup) view.findViewById(R.id.xm_imui_title_container));
        }
        IMsgViewAdapter msgViewAdapter = createMsgViewAdapter();
        commonAdapter = msgViewAdapter != null ? msgViewAdapter.getCommonAdapter() : null;
        if (commonAdapter == null) {
            commonAdapter = new MsgViewAdapter().getCommonAdapter();
        }
        statusView = (TextView) view.findViewById(R.id.xm_imui_session_status);
        listView = (ListView) view.findViewById(R.id.xm_imui_session_list);
        listAdapter = new MessageListAdapter();
        listView.setAdapter(listAdapter);
        ViewGroup panelContainer = (ViewGroup) view.findViewById(R.id.xm_imui_send_panel_container);
        ISendPanelAdapter sendPanelAdapter = createSendPanelAdapter();
        if (sendPanelAdapter != null) {
            View panel = sendPanelAdapter.createView(context, panelContainer);
            panelContainer.addView(panel);
            inputView = (EditText) panel.findViewById(R.id.xm_imui_input_bar_edit);
            View sendView = panel.findViewById(R.id.xm_imui_input_bar_send);
            if (sendView != null) {
                sendView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendText();
                    }
                });
            }
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (sessionId == null) {
            return;
        }
        IMClient.getInstance().registerSessionCallback(sessionId.getAppId(), this);
        IMClient.getInstance().registerConnectionCallback(connectListener);
        onStatusChanged(IMClient.getInstance().isConnected());
        refresh();
        IMClient.getInstance().clearUnread(sessionId);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (sessionId == null) {
            return;
        }
        IMClient.getInstance().unregisterSessionCallback(sessionId.getAppId(), this);
        IMClient.getInstance().unregisterConnectionCallback(connectListener);
    }

    @Override
    public void onSessionChanged(List<SessionEntry> sessions) {
        if (containsThisSession(sessions)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        refresh();
                        if (isResumed()) {
                            IMClient.getInstance().clearUnread(sessionId);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onSessionDeleted(List<SessionEntry> sessions) {
        if (containsThisSession(sessions)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        refresh();
                    }
                }
            });
        }
    }

    private boolean containsThisSession(List<SessionEntry> sessions) {
        if (sessions == null || sessionId == null) {
            return false;
        }
        for (SessionEntry entry : sessions) {
            if (entry != null && entry.getMessage() != null && sessionId.equals(SessionId.obtain(entry.getMessage()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 重新取会话的消息，交给 handleMessage 过滤后显示，停在最新一条。
     */
    public void refresh() {
        if (listAdapter == null || sessionId == null) {
            return;
        }
        messages.clear();
        for (ImMessageBody body : IMClient.getInstance().getMessages(sessionId)) {
            IMMessage message = new IMMessage(body);
            if (handleMessage(message)) {
                messages.add(message);
            }
        }
        listAdapter.notifyDataSetChanged();
        if (!messages.isEmpty()) {
            listView.setSelection(messages.size() - 1);
        }
    }

    public List<IMMessage> getMessages() {
        return new ArrayList<>(messages);
    }

    /**
     * 一条消息是否显示在界面上；子类可以滤掉不显示的消息。
     */
    public boolean handleMessage(IMMessage message) {
        return message != null && message.getMessage() != null;
    }

    /**
     * 消息事件（MSG_EVENT_*）：发送成功时清空输入框，失败时提示并留下输入的文字。
     */
    public void onMessageEvent(int event, IMMessage message) {
        if (event == MSG_EVENT_SEND_SUCCESS) {
            if (inputView != null) {
                inputView.setText("");
            }
        } else if (event == MSG_EVENT_SEND_FAILED && getContext() != null) {
            Toast.makeText(getContext(), R.string.xm_imui_send_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 连接状态变化：断开时在消息上方提示。
     */
    public void onStatusChanged(boolean connected) {
        if (statusView != null) {
            statusView.setVisibility(connected ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 发送输入框里的文字（去掉首尾空白后为空则不发）。
     */
    public void sendText() {
        if (inputView == null || sessionId == null) {
            return;
        }
        String text = inputView.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextMessage body = new TextMessage();
        body.setText(text);
        body.setChatId(sessionId.getChatId());
        body.setPeerUid(sessionId.getPeerUid());
        body.setCategory(sessionId.getCategory());
        body.setPeerAppId(sessionId.getAppId());
        body.setChannel(sessionId.getChannel());
        body.setSID(sessionId.getSid());
        IMMessage message = new IMMessage(body);
        if (IMClient.getInstance().sendMessage(body) == 0) {
            onMessageEvent(MSG_EVENT_SEND_SUCCESS, message);
        } else {
            message.setStatus(IMMessage.STATUS_FAILED);
            onMessageEvent(MSG_EVENT_SEND_FAILED, message);
        }
    }

    /**
     * 长按菜单：列出 ICommonAdapter.getMenuItems 给出的项，选中后交给 onMenuItemClick。
     */
    public void showMenu(View view, final IMMessage message) {
        if (commonAdapter == null || getActivity() == null) {
            return;
        }
        Map<Integer, String> items = commonAdapter.getMenuItems(message);
        if (items == null || items.isEmpty()) {
            return;
        }
        final List<Integer> ids = new ArrayList<>(items.keySet());
        String[] titles = items.values().toArray(new String[0]);
        new AlertDialog.Builder(getActivity())
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onMenuItemClick(ids.get(which), message);
                    }
                })
                .show();
    }

    /**
     * 菜单项：复制文字、删除消息。
     */
    public void onMenuItemClick(int id, IMMessage message) {
        if (id == ICommonAdapter.MENU_COPY) {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText("", getMessageText(message.getMessage())));
                Toast.makeText(getActivity(), R.string.xm_imui_copied, Toast.LENGTH_SHORT).show();
            }
        } else if (id == ICommonAdapter.MENU_DELETE) {
            IMClient.getInstance().deleteMessage(sessionId, message.getMessage().getMsgUuid());
        }
    }

    private String getPeerName() {
        if (sessionId == null) {
            return "";
        }
        VCardEntity card = IMClient.getInstance().queryVCard(VCardKey.create(sessionId.getPeerUid(), 1, sessionId.getAppId()));
        return card != null && card.name != null ? card.name : "";
    }

    private String getMessageText(ImMessageBody body) {
        if (body instanceof TextMessage) {
            return ((TextMessage) body).getText();
        }
        if (body instanceof LinkMessage) {
            LinkMessage link = (LinkMessage) body;
            return TextUtils.isEmpty(link.getContent()) ? link.getTitle() : link.getTitle() + "\n" + link.getContent();
        }
        return getString(R.string.xm_imui_unsupported_message);
    }

    private CharSequence linkify(final View view, String text) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        Linkify.addLinks(spannable, Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
        for (final URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            spannable.removeSpan(span);
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (!commonAdapter.onTextLinkClick(view, span.getURL())) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(span.getURL()));
                        if (intent.resolveActivity(widget.getContext().getPackageManager()) != null) {
                            widget.getContext().startActivity(intent);
                        }
                    }
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    private class MessageListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public IMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xm_imui_msg_item, parent, false);
            }
            final IMMessage message = getItem(position);
            ImMessageBody body = message.getMessage();
            boolean own = body.getFromUid() == IMClient.getInstance().getUid();
            ImageView leftAvatar = (ImageView) view.findViewById(R.id.xm_imui_msg_avatar_left);
            ImageView rightAvatar = (ImageView) view.findViewById(R.id.xm_imui_msg_avatar_right);
            ImageView avatar = own ? rightAvatar : leftAvatar;
            (own ? leftAvatar : rightAvatar).setVisibility(View.INVISIBLE);
            avatar.setVisibility(View.VISIBLE);
            avatar.setImageResource(commonAdapter.getDefaultAvatarDrawableResource(message));
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commonAdapter.onAvatarClick(v, message);
                }
            });
            LinearLayout column = (LinearLayout) view.findViewById(R.id.xm_imui_msg_column);
            column.setGravity(own ? Gravity.END : Gravity.START);
            TextView nickView = (TextView) view.findViewById(R.id.xm_imui_msg_nick);
            nickView.setText(body.getFromName());
            nickView.setVisibility(TextUtils.isEmpty(body.getFromName()) ? View.GONE : commonAdapter.getNickNameVisibility(message));
            TextView contentView = (TextView) view.findViewById(R.id.xm_imui_msg_content);
            contentView.setText(linkify(contentView, getMessageText(body)));
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commonAdapter.onClick(v, message);
                }
            });
            contentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!commonAdapter.onLongClick(v, message)) {
                        showMenu(v, message);
                    }
                    return true;
                }
            });
            return view;
        }
    }
}

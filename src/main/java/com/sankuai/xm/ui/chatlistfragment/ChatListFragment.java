package com.sankuai.xm.ui.chatlistfragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.session.entry.SessionEntry;
import com.sankuai.xm.im.vcard.VCardKey;
import com.sankuai.xm.im.vcard.entity.VCardEntity;
import com.sankuai.xm.ui.ImUiManager;
import com.sankuai.xm.ui.R;
import com.sankuai.xm.ui.chatbridge.MessageTextHelper;
import com.sankuai.xm.ui.entity.SessionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表：按最后一条消息的时间倒序列出各会话（对方名称、消息摘要、时间），会话有变化时刷新。
 * 点一个会话打开聊天：所在的 Fragment 或 Activity 实现了 OnSessionClickListener 时先交给它。
 */
public class ChatListFragment extends Fragment implements IMClient.SessionChangeListener {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<SessionEntity> sessions = new ArrayList<>();
    private final List<Short> listeningAppIds = new ArrayList<>();
    private ListView listView;
    private TextView emptyView;
    private SessionAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xm_chatlist_fragment, container, false);
        listView = (ListView) view.findViewById(R.id.xm_chatlist_list);
        emptyView = (TextView) view.findViewById(R.id.xm_chatlist_empty);
        adapter = new SessionAdapter();
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                openSession(adapter.getItem(position));
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        for (Short appId : IMClient.getInstance().getAppIds()) {
            IMClient.getInstance().registerSessionCallback(appId, this);
            listeningAppIds.add(appId);
        }
        refresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        for (Short appId : listeningAppIds) {
            IMClient.getInstance().unregisterSessionCallback(appId, this);
        }
        listeningAppIds.clear();
    }

    @Override
    public void onSessionChanged(List<SessionEntry> changed) {
        postRefresh();
    }

    @Override
    public void onSessionDeleted(List<SessionEntry> deleted) {
        postRefresh();
    }

    public List<SessionEntity> getSessions() {
        return new ArrayList<>(sessions);
    }

    private void postRefresh() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    /**
     * 重新取会话列表；取回时界面已销毁则不再更新。
     */
    public void refresh() {
        ImUiManager.getInstance().fetchSessionList(new IMClient.ResultCallback<List<SessionEntity>>() {
            @Override
            public void onResult(final List<SessionEntity> result) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter == null || !isAdded()) {
                            return;
                        }
                        sessions.clear();
                        if (result != null) {
                            sessions.addAll(result);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private void openSession(SessionEntity session) {
        if (session == null || session.message == null) {
            return;
        }
        OnSessionClickListener listener = null;
        if (getParentFragment() instanceof OnSessionClickListener) {
            listener = (OnSessionClickListener) getParentFragment();
        } else if (getActivity() instanceof OnSessionClickListener) {
            listener = (OnSessionClickListener) getActivity();
        }
        if (listener != null && listener.onSessionClick(session, getTitle(session))) {
            return;
        }
        ImUiManager.getInstance().openSession(getActivity(), SessionId.obtain(session.message), null);
    }

    private String getTitle(SessionEntity session) {
        if (!TextUtils.isEmpty(session.groupName)) {
            return session.groupName;
        }
        if (!TextUtils.isEmpty(session.fromPubName)) {
            return session.fromPubName;
        }
        // 最后一条是自己发的：标题是对方的名片名称
        if (session.fromUid == IMClient.getInstance().getUid() || TextUtils.isEmpty(session.fromName)) {
            VCardEntity card = IMClient.getInstance().queryVCard(VCardKey.create(session.peerUid, 1, session.peerAppId));
            if (card != null && !TextUtils.isEmpty(card.name)) {
                return card.name;
            }
        }
        if (!TextUtils.isEmpty(session.fromName) && session.fromUid != IMClient.getInstance().getUid()) {
            return session.fromName;
        }
        return getString(R.string.xm_chatlist_unknown_peer);
    }

    private class SessionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return sessions.size();
        }

        @Override
        public SessionEntity getItem(int position) {
            return sessions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xm_chatlist_item, parent, false);
            }
            SessionEntity session = getItem(position);
            ((TextView) view.findViewById(R.id.xm_chatlist_item_name)).setText(getTitle(session));
            ((TextView) view.findViewById(R.id.xm_chatlist_item_text)).setText(MessageTextHelper.getMessageText(session));
            ((TextView) view.findViewById(R.id.xm_chatlist_item_time)).setText(session.timestamp > 0
                    ? DateUtils.formatDateTime(parent.getContext(), session.timestamp,
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL)
                    : "");
            return view;
        }
    }

    /**
     * 会话被点击；返回 true 表示已打开（不再走默认的聊天界面）。
     */
    public interface OnSessionClickListener {
        boolean onSessionClick(SessionEntity session, String title);
    }
}

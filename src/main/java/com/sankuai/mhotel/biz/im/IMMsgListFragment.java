package com.sankuai.mhotel.biz.im;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.dao.ContactInfo;
import com.sankuai.mhotel.egg.global.GlobalStore;
import com.sankuai.mhotel.egg.service.launchertask.customtask.ImEnvironmentTask;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.session.SessionFragment;
import com.sankuai.xm.imui.session.SessionProvider;
import com.sankuai.xm.ui.ImUiManager;
import com.sankuai.xm.ui.chatlistfragment.ChatListFragment;
import com.sankuai.xm.ui.entity.SessionEntity;

/**
 * 大象消息的会话列表页：标题、连接状态提示、未读数，下面是 IM 组件的会话列表（组件不在时只显示空布局）。
 * 消息 Tab 和 IMMsgListActivity 都用它。点一个会话打开与对方的聊天（IMSessionFragment）。
 */
public class IMMsgListFragment extends Fragment implements ChatListFragment.OnSessionClickListener {
    private static final String CHAT_LIST_FRAGMENT = "com.sankuai.xm.ui.chatlistfragment.ChatListFragment";

    private TextView titleView;
    private TextView statusView;
    private TextView unreadView;
    private String title;

    /**
     * 先给出空布局，会话列表在视图建好后加进来。
     */
    public static IMMsgListFragment createEmptyLayout() {
        return new IMMsgListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mh_fragment_im_msg_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = (TextView) view.findViewById(R.id.im_msg_list_title);
        statusView = (TextView) view.findViewById(R.id.im_msg_list_status);
        unreadView = (TextView) view.findViewById(R.id.im_msg_list_unread);
        titleView.setText(title != null ? title : getString(R.string.mh_str_title_im));
        statusView.setVisibility(View.GONE);
        refreshUnreadCount();
        if (savedInstanceState == null && getChildFragmentManager().findFragmentById(R.id.im_msg_list_container) == null) {
            try {
                Class.forName(CHAT_LIST_FRAGMENT);
                getChildFragmentManager().beginTransaction()
                        .add(R.id.im_msg_list_container, Fragment.instantiate(getContext(), CHAT_LIST_FRAGMENT))
                        .commitAllowingStateLoss();
            } catch (ClassNotFoundException e) {
                // IM 组件不在时保留空布局
            }
        }
    }

    /**
     * 列表可见时要连着 IM：没连上（例如启动时还没登录）就再启动一次 ElephantService，登录了它会连上。
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!ImUiManager.getInstance().isConnected() && getActivity() != null) {
            ImEnvironmentTask.startElephantService(getActivity().getApplication());
        }
    }

    public void setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
        if (statusView != null) {
            statusView.setVisibility(View.GONE);
        }
    }

    public void showKickedOff() {
        showStatus(R.string.mh_str_im_kicked_off);
    }

    public void showLoginFailed() {
        showStatus(R.string.mh_str_im_login_failed);
    }

    private void showStatus(int textRes) {
        if (statusView != null) {
            statusView.setText(textRes);
            statusView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示记下的未读数，没有未读时隐藏。
     */
    public void refreshUnreadCount() {
        if (unreadView == null) {
            return;
        }
        int count = ImHomeUnreadNotifier.getUnreadMessageCount();
        if (count > 0) {
            unreadView.setText(getString(R.string.mh_str_im_unread_count, count > 99 ? "99+" : String.valueOf(count)));
            unreadView.setVisibility(View.VISIBLE);
        } else {
            unreadView.setVisibility(View.GONE);
        }
    }

    /**
     * 聊天页从 "im.session.param" 取对方的联系人信息（标题、电话、头像大图），再打开会话。
     */
    @Override
    public boolean onSessionClick(SessionEntity session, String title) {
        if (getActivity() == null) {
            return false;
        }
        int type = session.category >= ContactInfo.PEER_CHAT && session.category <= ContactInfo.PUB_CHAT_PUB
                ? session.category : ContactInfo.PEER_CHAT;
        ContactInfo contactInfo = new ContactInfo(null, session.fromPubId, session.peerUid, title, null, type,
                null, null, null, null);
        GlobalStore.getInstance().put("im.session.param", contactInfo);
        return ImUiManager.getInstance().openSession(getActivity(), SessionId.obtain(session.message), new SessionProvider() {
            @Override
            public SessionFragment createSessionFragment() {
                return new IMSessionFragment();
            }
        }) == 0;
    }
}

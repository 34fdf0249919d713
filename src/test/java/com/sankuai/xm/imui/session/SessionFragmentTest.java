package com.sankuai.xm.imui.session;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.ImMessageBody;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.session.view.adapter.ICommonAdapter;
import com.sankuai.xm.network.setting.EnvType;
import com.sankuai.xm.ui.ImUiManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionFragmentTest {

    private static final short APP_ID = 1018;
    private static final SessionId PEER = SessionId.obtain(2002, 2002, 1, APP_ID, (short) 0);

    @Before
    public void setUp() {
        ImUiManager.getInstance().login(RuntimeEnvironment.getApplication(), (short) 6, APP_ID, "6.1.10", EnvType.ENV_RELEASE);
        IMClient.getInstance().setAppIds(new HashSet<>(Collections.singletonList(APP_ID)));
    }

    @After
    public void tearDown() {
        ImUiManager.getInstance().logout();
    }

    private static SessionFragment open() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SessionFragment fragment = new SessionFragment();
        Bundle args = new Bundle();
        args.putSerializable(SessionFragment.ARG_SESSION_ID, PEER);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        return fragment;
    }

    private static void send(SessionFragment fragment, String text) {
        ((EditText) fragment.getView().findViewById(R.id.xm_imui_input_bar_edit)).setText(text);
        fragment.getView().findViewById(R.id.xm_imui_input_bar_send).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void offlineASendFailsAndKeepsTheText() {
        ImUiManager.getInstance().connect("1001", "");
        SessionFragment fragment = open();
        send(fragment, "有的");
        assertEquals(0, fragment.getMessages().size());
        assertEquals("有的", ((EditText) fragment.getView().findViewById(R.id.xm_imui_input_bar_edit)).getText().toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.xm_imui_send_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletingTheNewestMessageLeavesTheOneBeforeAsTheSessionsLast() {
        ImUiManager.getInstance().connect("1001", "token");
        TextMessage asked = new TextMessage();
        asked.setFromUid(2002);
        asked.setChatId(2002);
        asked.setPeerUid(2002);
        asked.setCategory(1);
        asked.setPeerAppId(APP_ID);
        asked.setText("还有房吗");
        asked.setSts(1000L);
        IMClient.getInstance().onReceiveMessages(Collections.<ImMessageBody>singletonList(asked));
        SessionFragment fragment = open();
        send(fragment, "  有的  ");
        assertEquals(2, fragment.getMessages().size());
        assertEquals("有的", ((TextMessage) fragment.getMessages().get(1).getMessage()).getText());

        fragment.onMenuItemClick(ICommonAdapter.MENU_DELETE, fragment.getMessages().get(1));
        ShadowLooper.idleMainLooper();
        assertEquals(1, fragment.getMessages().size());
        final String[] last = new String[1];
        IMClient.getInstance().getAllSessions(sessions -> last[0] = ((TextMessage) sessions.get(0).getMessage()).getText());
        assertEquals("还有房吗", last[0]);
    }
}

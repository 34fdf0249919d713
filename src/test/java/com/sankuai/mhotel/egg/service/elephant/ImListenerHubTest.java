package com.sankuai.mhotel.egg.service.elephant;

import static org.junit.Assert.assertEquals;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.ImMessageBody;
import com.sankuai.xm.im.message.bean.TextMessage;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImListenerHubTest {

    private final List<String> events = new ArrayList<>();

    @After
    public void tearDown() {
        ImListenerHub.getInstance().removeConnectionListener("test");
        ImListenerHub.getInstance().removeSessionListener("test");
        IMClient.getInstance().logout();
    }

    @Test
    public void imEventsReachTheAppListenersThroughTheCallbacksTheStartTaskRegisters() {
        // 与 ImEnvironmentTask 注册的回调相同
        IMClient.getInstance().registerSessionCallback((short) 1018, new ImSessionCallback());
        IMClient.getInstance().registerConnectionCallback(new ImConnectionCallback());
        ImListenerHub.getInstance().putConnectionListener("test", new ConnectionListener() {
            @Override
            public void onKickedOff() {
                events.add("kickedOff");
            }

            @Override
            public void onConnected() {
                events.add("connected");
            }

            @Override
            public void onDisconnected() {
                events.add("disconnected");
            }

            @Override
            public void onError() {
                events.add("error");
            }
        });
        ImListenerHub.getInstance().putSessionListener("test", new SessionListener() {
            @Override
            public void onSessionsChanged() {
                events.add("sessions");
            }
        });

        IMClient.getInstance().connect(1001, "");
        IMClient.getInstance().connect(1001, "token");
        TextMessage message = new TextMessage();
        message.setFromUid(2002);
        message.setChatId(2002);
        message.setPeerUid(2002);
        message.setPeerAppId((short) 1018);
        message.setText("你好");
        IMClient.getInstance().onReceiveMessages(Collections.<ImMessageBody>singletonList(message));

        assertEquals(java.util.Arrays.asList("error", "connected", "sessions"), events);
    }
}

package com.sankuai.xm;

/**
 * Stand-in for the IM SDK's chat manager: pass-through data (payload) for the IM server, kept
 * here since there is no server to hand it to.
 */
public final class ChatManager {

    private static final ChatManager INSTANCE = new ChatManager();

    private String payload;
    private String bizFilter;

    public static ChatManager getInstance() {
        return INSTANCE;
    }

    public void sendPayload(String payload, String bizFilter) {
        this.payload = payload;
        this.bizFilter = bizFilter;
    }
}

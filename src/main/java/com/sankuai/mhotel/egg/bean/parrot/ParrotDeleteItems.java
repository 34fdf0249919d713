package com.sankuai.mhotel.egg.bean.parrot;

import com.sankuai.mhotel.egg.bean.NoProguard;

/**
 * 要删除的推送 token
 */
@NoProguard
public class ParrotDeleteItems {
    private String token;
    private String channelId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}

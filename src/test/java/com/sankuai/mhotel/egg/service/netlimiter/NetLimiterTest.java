package com.sankuai.mhotel.egg.service.netlimiter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.netlimiter.limitation.NetLimitation;

import org.junit.Test;

public class NetLimiterTest {

    private static NetLimiterConfig config(String json) {
        return MHotelGsonProvider.getInstance().get().fromJson(json, NetLimiterConfig.class);
    }

    @Test
    public void hornLimitOfOneTurnsLimitingOnAndRefreshesLimitations() {
        final int[] refreshed = {0};
        new NetLimitation() {
            @Override
            public void refresh() {
                refreshed[0]++;
            }
        };
        NetLimiter.setConfig(config("{\"limit\":1}"));
        assertTrue(NetLimiter.isLimited());
        assertEquals(1, refreshed[0]);
        NetLimiter.setConfig(config("{\"limit\":2}"));
        assertFalse(NetLimiter.isLimited());
        assertEquals(2, refreshed[0]);
    }
}

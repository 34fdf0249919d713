package com.sankuai.android.share;

import com.sankuai.android.share.interfaces.ShareListener2;

import java.util.HashMap;
import java.util.Map;

public class ShareActivity {

    /**
     * 分享页的回调登记处：发起方按 listenercode 登记，分享页按同一个 code 取回
     */
    public static class ListenerManager {

        private static final Map<String, ShareListener2> LISTENERS = new HashMap<>();

        public static synchronized void register(String code, ShareListener2 listener) {
            LISTENERS.put(code, listener);
        }
    }
}

package com.dianping.sharkpush;

/**
 * 推送通道的订阅方。
 */
public class SharkPushClient {

    /**
     * 收到订阅命令字的一条推送。
     */
    public interface MessageListener {
        void onReceive(String cmd, byte[] data);
    }
}

// Stand-in for the Pike long-link push SDK: receives pushed messages.
package com.dianping.sdk.pike.message;

import java.util.List;

/**
 * Receives the messages a push client gets, a batch at a time (PikeMessage entries).
 */
public interface MessageListener {

    void onMessageReceived(List<PikeMessage> messages);
}

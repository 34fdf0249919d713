// Stand-in for the Pike long-link push SDK: one pushed message.
package com.dianping.sdk.pike.message;

/**
 * A message the push server sent: its id and payload.
 */
public class PikeMessage {
    private final String messageId;
    private final byte[] data;

    public PikeMessage(String messageId, byte[] data) {
        this.messageId = messageId;
        this.data = data;
    }

    public String getMessageId() {
        return messageId;
    }

    public byte[] getData() {
        return data;
    }
}

package com.dianping.parrot.kit.commons;

/**
 * 聊天列表中的一项:包着一条消息(BaseMessage),列表按它取类型和绑定数据。
 */
public class MessageWrapper<DATA> {
    public DATA message;

    public MessageWrapper(DATA message) {
        this.message = message;
    }
}

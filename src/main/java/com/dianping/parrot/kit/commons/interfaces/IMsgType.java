package com.dianping.parrot.kit.commons.interfaces;

/**
 * 消息类型:getType为服务端的消息类型,getName为类型名。
 */
public interface IMsgType {

    String getName();

    String getType();
}

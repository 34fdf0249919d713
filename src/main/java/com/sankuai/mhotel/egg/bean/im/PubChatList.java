/*
 * Carries one public-account or online-service chat entry as public fields. Two constants name the
 * kinds, 1 for online service and 2 for public account; numbers default to 0.
 */
package com.sankuai.mhotel.egg.bean.im;

public class PubChatList {

    public static final int TYPE_CHAT_KF_NO = 1;  //在线客服号
    public static final int TYPE_CHAT_PUB_NO = 2;  //公共号
    public long pubUid = 0;    //公共号/在线客服
    public long peerUid = 0;   //消息对方的uid
    public long sender = 0;      // 发送方
    public long stamp = 0;       // 发送时间
    public long msgId = 0;       // 消息Id
    public int category = 0;   //消息大类
    public int type = 0;  //消息子类
    public int unread;
    public int msgStatus = 0; //图文消息的可读状态
    public String msgUuid = "";
    public String fromNick = "";
    public Object body = null;   // 消息内容
    /**
     * Unlike the other strings, this starts null.
     */
    public String extension;  //消息额外信息


}

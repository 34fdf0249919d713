package com.dianping.parrot.kit.generate;

import com.dianping.parrot.kit.commons.interfaces.IMsgType;

/**
 * 全部消息类型,每种分发送和接收两个方向。type为服务端的消息类型,提示类消息为负数,
 * Picasso消息为本地类型(99996~99998)。与ViewHolderHelper中的类型一一对应。
 */
public enum MessageTypeGenerate implements IMsgType {
    SEND_TEXT("0"),
    RECEIVE_TEXT("0"),
    SEND_STICKER_TEXT("5"),
    RECEIVE_STICKER_TEXT("5"),
    SEND_IMAGE("2"),
    RECEIVE_IMAGE("2"),
    SEND_GRAYTIP("225"),
    RECEIVE_GRAYTIP("225"),
    SEND_HOTELORDERINFO("227"),
    RECEIVE_HOTELORDERINFO("227"),
    SEND_HOTELORDERNEGOTIATION("228"),
    RECEIVE_HOTELORDERNEGOTIATION("228"),
    SEND_KNOWLEDGE("28"),
    RECEIVE_KNOWLEDGE("28"),
    SEND_TUAN("6"),
    RECEIVE_TUAN("6"),
    SEND_SUBSCRIPTION("17"),
    RECEIVE_SUBSCRIPTION("17"),
    SEND_CASE("4"),
    RECEIVE_CASE("4"),
    SEND_CARD("1"),
    RECEIVE_CARD("1"),
    SEND_PICASSOEMPTYAVATAR("99996"),
    RECEIVE_PICASSOEMPTYAVATAR("99996"),
    SEND_PICASSO("99998"),
    RECEIVE_PICASSO("99998"),
    SEND_PICASSOEMPTY("99997"),
    RECEIVE_PICASSOEMPTY("99997"),
    SEND_NOTIFICATIONTIP("18"),
    RECEIVE_NOTIFICATIONTIP("18"),
    SEND_REPORT("32"),
    RECEIVE_REPORT("32"),
    SEND_PHYSICIAN("7"),
    RECEIVE_PHYSICIAN("7"),
    SEND_TIPTUAN("-4"),
    RECEIVE_TIPTUAN("-4"),
    SEND_TIPCASE("-3"),
    RECEIVE_TIPCASE("-3"),
    SEND_ROBOTINTENT("-5"),
    RECEIVE_ROBOTINTENT("-5"),
    SEND_TEXTTIP("-1"),
    RECEIVE_TEXTTIP("-1"),
    SEND_TIPTAOCAN("-2"),
    RECEIVE_TIPTAOCAN("-2"),
    SEND_TAOCAN("3"),
    RECEIVE_TAOCAN("3");

    private final String type;

    MessageTypeGenerate(String type) {
        this.type = type;
    }

    @Override
    public String getName() {
        return name();
    }

    @Override
    public String getType() {
        return type;
    }
}

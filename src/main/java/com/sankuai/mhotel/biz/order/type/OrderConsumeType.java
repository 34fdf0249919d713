package com.sankuai.mhotel.biz.order.type;

/**
 * 离店挂账时客人的消费情况，选择框按声明顺序列出。
 */
public enum OrderConsumeType {
    NO_CONSUME("无消费"),
    HAS_CONSUME("有消费");

    private final String text;

    OrderConsumeType(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * 按显示文字找回类型，找不到时按无消费处理。
     */
    public static OrderConsumeType getTypeOf(String text) {
        for (OrderConsumeType type : values()) {
            if (type.text.equals(text)) {
                return type;
            }
        }
        return NO_CONSUME;
    }
}

package com.sankuai.mhotel.biz.comment.type;

/**
 * 评价管理的分页：全部、差评、未回复。按声明顺序对应分页位置，value 是查询参数的取值
 * （全部、差评按评价类型筛选，未回复按回复状态筛选）。
 */
public enum CommentType {
    ALL("全部", "all"),
    BAD("差评", "bad"),
    NOT_REPLIED("未回复", "notReplied");

    private final String text;
    private final String value;

    CommentType(String text, String value) {
        this.text = text;
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }

    /**
     * 分页位置对应的类型，超出范围时返回 null。
     */
    public static CommentType typeOf(int position) {
        CommentType[] types = values();
        return position >= 0 && position < types.length ? types[position] : null;
    }
}

package com.sankuai.mhotel.biz.task.type;

/**
 * 任务类型：服务端 taskType 的取值，以及列表上的类型标签文字和主题色。
 */
public enum TaskType {
    MODIFY_PRICE(1, "改价", 0xFFFF6200),
    OPEN_ROOM_STATUS(2, "开房", 0xFF3FD9B7),
    FULL_ROOM(3, "满房", 0xFF4A90E2),
    MODIFY_OTHER_CHANNEL_PRICE(4, "渠道改价", 0xFF8E5DFF);

    private final int taskTypeValue;
    private final String text;
    private final int themeColor;

    TaskType(int taskTypeValue, String text, int themeColor) {
        this.taskTypeValue = taskTypeValue;
        this.text = text;
        this.themeColor = themeColor;
    }

    public int getTaskTypeValue() {
        return taskTypeValue;
    }

    public String getText() {
        return text;
    }

    public int getThemeColor() {
        return themeColor;
    }

    /**
     * 未知的取值返回 null。
     */
    public static TaskType taskTypeOf(int value) {
        for (TaskType type : values()) {
            if (type.taskTypeValue == value) {
                return type;
            }
        }
        return null;
    }
}

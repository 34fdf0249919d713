package com.sankuai.mhotel.biz.task.type;

/**
 * 任务列表项上的操作按钮。selected 的按钮是主操作，高亮显示。
 */
public enum TaskBtnType {
    MODIFY_PRICE("去改价", true),
    OPEN_ROOM("去开房", true),
    FULL_ROOM("设为满房", false),
    MODIFY_OTHER_CHANNEL_PRICE("去改价", true),
    RECEIVE_AWARD("领取奖励", true);

    private final String btnText;
    private final boolean selected;

    TaskBtnType(String btnText, boolean selected) {
        this.btnText = btnText;
        this.selected = selected;
    }

    public String getBtnText() {
        return btnText;
    }

    public boolean isSelected() {
        return selected;
    }
}

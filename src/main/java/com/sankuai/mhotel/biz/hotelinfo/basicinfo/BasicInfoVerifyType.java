package com.sankuai.mhotel.biz.hotelinfo.basicinfo;

/**
 * 地点核实状态（approveStatus 接口的 data）：决定核实按钮是否显示、文案、能否点击
 */
public enum BasicInfoVerifyType {
    VERIFY_NO(0, "核实地点位置", true, true),
    VERIFY_ING(1, "地点位置核实中", true, false);

    private final int status;
    private final String text;
    private final boolean btnVisible;
    private final boolean btnSelected;

    BasicInfoVerifyType(int status, String text, boolean btnVisible, boolean btnSelected) {
        this.status = status;
        this.text = text;
        this.btnVisible = btnVisible;
        this.btnSelected = btnSelected;
    }

    /**
     * 未知的状态按没有核实记录处理
     */
    public static BasicInfoVerifyType typeOf(int status) {
        for (BasicInfoVerifyType type : values()) {
            if (type.status == status) {
                return type;
            }
        }
        return VERIFY_NO;
    }

    public String getText() {
        return text;
    }

    public boolean isBtnVisible() {
        return btnVisible;
    }

    public boolean isBtnSelected() {
        return btnSelected;
    }
}

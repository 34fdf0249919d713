package com.meituan.epassport.base.widgets.dropdown;

/**
 * 手机区号选项：showName 如 "+86 中国大陆"，nickName 如 "+86"，value 如 86
 */
public class MobileDropModel extends BaseDropModel {

    private final String nickName;
    private final int value;

    public MobileDropModel(String showName, String nickName, int value) {
        super(showName);
        this.nickName = nickName;
        this.value = value;
    }

    public String getNickName() {
        return nickName;
    }

    public int getValue() {
        return value;
    }
}

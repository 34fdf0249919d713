package com.meituan.elsa.constants;

/**
 * 特效类型：value 为底层渲染的类型值，typeName 为服务端下发的功能名。
 */
public enum EffectType {
    BeautyEffect(0, "beauty"),
    AnimateEffect(1, "animate");

    private final int value;
    private final String typeName;

    EffectType(int value, String typeName) {
        this.value = value;
        this.typeName = typeName;
    }

    public int getValue() {
        return value;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * 功能名对应的类型值，未知的名称为 -1。
     */
    public static int fromName(String name) {
        for (EffectType type : values()) {
            if (type.typeName.equals(name)) {
                return type.value;
            }
        }
        return -1;
    }
}

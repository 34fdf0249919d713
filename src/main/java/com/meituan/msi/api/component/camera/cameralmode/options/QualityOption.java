package com.meituan.msi.api.component.camera.cameralmode.options;

/**
 * 拍照品质 quality：high / normal / low，对应 JPEG 压缩比例；无法识别时为 normal
 */
public enum QualityOption {
    HIGH("high", 1.0f),
    NORMAL("normal", 0.8f),
    LOW("low", 0.5f);

    private final String name;
    private final float ratio;

    QualityOption(String name, float ratio) {
        this.name = name;
        this.ratio = ratio;
    }

    public static QualityOption from(String quality) {
        for (QualityOption option : values()) {
            if (option.name.equals(quality)) {
                return option;
            }
        }
        return NORMAL;
    }

    public float getRatio() {
        return ratio;
    }
}

package com.meituan.poi.video.model;

/**
 * 拍摄引导中的一步：标题、说明、是否展示，以及建议时长。
 */
public class StepDetail {
    private int index;
    private int length;
    private String title;
    private String subtitle;
    private String content;
    private String extra;
    private boolean visible = true;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public boolean isVisible() {
        return visible;
    }
}

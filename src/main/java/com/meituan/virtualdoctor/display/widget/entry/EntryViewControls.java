package com.meituan.virtualdoctor.display.widget.entry;

/**
 * 悬浮入口卡片的控制：拖动时收起按钮，停靠后按停靠的屏幕边重新排布再放出按钮。
 */
public interface EntryViewControls {

    void hideControls();

    void showControls();

    /** gravity 为停靠的屏幕边（Gravity.LEFT/RIGHT/TOP/BOTTOM） */
    void setFloatGravity(int gravity);
}

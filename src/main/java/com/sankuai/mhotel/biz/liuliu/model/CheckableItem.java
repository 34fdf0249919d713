package com.sankuai.mhotel.biz.liuliu.model;

/**
 * 可勾选的列表项：显示文案和勾选状态
 */
public interface CheckableItem {

    String getContent();

    boolean isChecked();

    void setChecked(boolean checked);
}

package com.meituan.epassport.base.widgets.dropdown;

/**
 * 下拉列表的一项
 */
public interface DropModelInterface {

    String getShowName();
}

package com.dianping.picasso.view.list;

/**
 * 可吸顶的列表项：吸顶时距列表顶部的距离（像素），不吸顶为 null。
 */
public interface StickyTopInterface {
    Integer getStickyTop();
}

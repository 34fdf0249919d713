package com.dianping.picasso.view.list;

import com.dianping.picasso.model.PicassoModel;

/**
 * 一个吸顶项：列表位置、模型、吸顶距离与它在列表内容中的原始纵向偏移（像素）。
 */
public class StickyModel {
    public int pos;
    public PicassoModel pModel;
    public Integer stickyTop;
    public int originalOffset;
}

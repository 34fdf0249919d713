package com.dianping.picasso.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 容器节点的视图：子视图按模型给出的坐标绝对定位。
 */
public class PicassoGroupView extends FrameLayout {
    public PicassoGroupView(Context context) {
        super(context);
        setClipChildren(true);
    }
}

package com.dianping.picasso.view.component;

import android.view.View;

import com.dianping.picasso.PicassoView;
import com.dianping.picasso.model.PicassoModel;

/**
 * 容器组件（列表、翻页）中的一项：局部更新时由容器把新模型刷到该项的视图上。
 */
public interface ContainerItemInterface {
    void updateItem(PicassoView picassoView, View view, PicassoModel model);
}

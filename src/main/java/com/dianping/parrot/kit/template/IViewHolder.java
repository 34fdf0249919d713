package com.dianping.parrot.kit.template;

import com.dianping.parrot.annotation.model.ViewHolderModel;

import java.util.List;

/**
 * 由@ExtraViewHolder生成的注册类(kit.generate中的linkName_ViewHolder)实现,把所注册的ViewHolder加入列表。
 */
public interface IViewHolder {

    void loadViewHolder(List<ViewHolderModel> list);
}

package com.dianping.picasso.view.list;

import android.view.ViewGroup;

import com.dianping.picasso.PicassoView;

/**
 * Picasso 列表适配器的公共约定。
 */
public class PCSListAdapter {

    /**
     * 管理吸顶项：列表里吸顶项只占位，内容由管理者画在列表上层。
     */
    public interface StickyItemManager {
        void initStickyItems(PicassoView picassoView);

        // 位置 position 的吸顶项占位已绑定到 layout
        void bindStickyView(int position, ViewGroup layout);

        // 列表数据或偏移变了
        void updateStickyViews();
    }
}

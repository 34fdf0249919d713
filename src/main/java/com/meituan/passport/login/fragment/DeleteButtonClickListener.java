/*
 * Forwards a tap on a recommended-account row's delete control to that row's holder, along with
 * the adapter and action listener captured at construction. Because the tapped view is not the
 * login button, the holder reports the tap to the listener with behavior code 2.
 */
package com.meituan.passport.login.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 推荐账号列表项删除按钮的点击监听
 */
public final class DeleteButtonClickListener implements View.OnClickListener {
    /**
     * Redirect slot checked by PatchProxy.isSupport at the top of onClick; when a redirect is
     * reported, accessDispatch handles the tap and the forwarding below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 持有列表项 ViewHolder 的实例
     */
    private final RecommendUserAdapter.RecommendViewHolder holder;

    /**
     * 持有列表 Adapter 的实例
     */
    private final RecommendUserAdapter adapter;

    /**
     * 监听推荐登录操作
     */
    private final RecommendUserAdapter.ItemActionListener listener;

    /**
     * @param holder   列表项 ViewHolder
     * @param adapter  列表适配器
     * @param listener 操作回调
     */
    public DeleteButtonClickListener(RecommendUserAdapter.RecommendViewHolder holder,
                                     RecommendUserAdapter adapter,
                                     RecommendUserAdapter.ItemActionListener listener) {
        this.holder = holder;
        this.adapter = adapter;
        this.listener = listener;
    }

    /**
     * 触发删除
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "98961695cf8f5ed284459a4329424137", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "98961695cf8f5ed284459a4329424137");
            return;
        }
        // The holder looks up the row position at tap time, so a row that earlier removals have
        // shifted still reports its current index.
        holder.onDeleteClicked(adapter, listener, v);
    }
}

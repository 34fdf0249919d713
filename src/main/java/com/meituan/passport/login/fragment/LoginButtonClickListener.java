/*
 * Forwards a tap on a recommended-account row's login button to that row's holder, along with the
 * adapter and action listener captured at construction. Because the clicked view carries the login
 * button's id, the holder reports behavior code 1.
 */
package com.meituan.passport.login.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 推荐账号列表项登录按钮的点击监听
 */
public final class LoginButtonClickListener implements View.OnClickListener {
    /**
     * Redirect slot checked by PatchProxy.isSupport; when a redirect is reported, accessDispatch
     * runs instead and the holder is not called.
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
    public LoginButtonClickListener(RecommendUserAdapter.RecommendViewHolder holder,
                                    RecommendUserAdapter adapter,
                                    RecommendUserAdapter.ItemActionListener listener) {
        this.holder = holder;
        this.adapter = adapter;
        this.listener = listener;
    }

    /**
     * 触发登录
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "634ee45f6637a453346e6332bf8052f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "634ee45f6637a453346e6332bf8052f5");
            return;
        }
        // Passing v matters: the holder chooses the behavior code from v's id, not from which
        // listener fired.
        holder.onLoginClicked(adapter, listener, v);
    }
}

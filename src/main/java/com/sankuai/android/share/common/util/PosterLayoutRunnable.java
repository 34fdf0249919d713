/*
 * Deferred task that PosterAdapter.onBindViewHolder posts onto the poster image view; when it runs
 * after measurement, it calls applyItemLayout with the holder and position captured at bind time.
 */
package com.sankuai.android.share.common.util;

/**
 * 海报布局任务，在视图完成布局后执行
 */
public final class PosterLayoutRunnable implements Runnable {
    private final PosterAdapter adapter;
    private final PosterAdapter.PosterViewHolder holder;
    private final int position;

    public PosterLayoutRunnable(PosterAdapter adapter, PosterAdapter.PosterViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void run() {
        adapter.applyItemLayout(holder, position);
    }
}

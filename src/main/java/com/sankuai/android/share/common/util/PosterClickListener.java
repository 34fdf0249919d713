/*
 * Forwards a click on a poster card to PosterAdapter.onItemClick, together with the adapter
 * position captured when the card was bound.
 */
package com.sankuai.android.share.common.util;

import android.view.View;

/**
 * 海报点击监听器
 */
public final class PosterClickListener implements View.OnClickListener {
    private final int position;
    private final PosterAdapter adapter;

    public PosterClickListener(PosterAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.onItemClick(position, v);
    }
}

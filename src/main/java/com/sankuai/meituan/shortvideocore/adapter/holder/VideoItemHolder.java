/*
 * Wraps a list view holder around one delegate, chosen once in the constructor from a config flag,
 * and forwards each binding, lifecycle, playing, visibility and player call to it. Attach, detach,
 * select, recycle and attachPlayer run the superclass version first and then the delegate, while
 * bind, updatePlaying and updateVisible go to the delegate alone.
 */
package com.sankuai.meituan.shortvideocore.adapter.holder;

import android.view.View;

import com.meituan.android.mtplayer.video.VideoPlayer;
import com.sankuai.meituan.shortvideocore.adapter.item.BaseVideoItem;
import com.sankuai.meituan.shortvideocore.config.ShortVideoConfig;

public class VideoItemHolder extends BaseVideoHolder {

    private VideoHolderListener listener;

    /**
     * Both delegate types get this holder and its view, so they can reach back into the holder.
     */
    public VideoItemHolder(View itemView) {
        super(itemView);
        // The config decides which implementation handles this item
        if (ShortVideoConfig.getInstance(itemView.getContext()).isPlayerHolderEnabled()) {
            listener = new PlayerVideoHolder(this, itemView);
        } else {
            listener = new SimpleVideoHolder(this, itemView);
        }
    }


    @Override
    public void onViewDetached() {
        super.onViewDetached();
        if(listener != null) {
            listener.onDetach();
        }
    }

    @Override
    public void onViewAttached() {
        super.onViewAttached();
        if(listener != null) {
            listener.onAttach();
        }
    }

    @Override
    public void onSelected() {
        super.onSelected();
        if(listener != null) {
            listener.onPageSelected();
        }
    }

    /**
     * The item is not passed to the superclass; the delegate alone stores it, and getBoundItem
     * reads it back from there.
     */
    @Override
    public void bind(BaseVideoItem item) {
        if(listener != null) {
            listener.bindItem(item);
        }
    }

    @Override
    public void updatePlaying(boolean playing) {
        if(listener != null) {
            listener.setPlaying(playing);
        }
    }

    @Override
    public void updateVisible(boolean visible) {
        if(listener != null) {
            listener.setVisible(visible);
        }
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        if(listener != null) {
            listener.onRecycle();
        }
    }


    /**
     * This holder keeps no item of its own, so the result is whatever the delegate last stored.
     */
    @Override
    public BaseVideoItem getBoundItem() {
        if(listener == null) {
            return null;
        }
        return listener.getItem();
    }

    /**
     * The superclass receives the player before the delegate does.
     */
    @Override
    public void attachPlayer(VideoPlayer player) {
        super.attachPlayer(player);
        if(listener != null) {
            listener.setPlayer(player);
        }
    }
}

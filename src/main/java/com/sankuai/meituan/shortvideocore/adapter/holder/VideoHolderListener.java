/*
 * Contract a video holder hands its work to: it keeps and returns the bound item, takes a player,
 * and reacts to playing, visibility, attach, detach, recycle and page-selected events.
 */
package com.sankuai.meituan.shortvideocore.adapter.holder;

import com.meituan.android.mtplayer.video.VideoPlayer;
import com.sankuai.meituan.shortvideocore.adapter.item.BaseVideoItem;

public interface VideoHolderListener {
    void bindItem(BaseVideoItem baseVideoItem);

    BaseVideoItem getItem();

    void setPlayer(VideoPlayer player);

    void setPlaying(boolean z);

    void setVisible(boolean z);

    void onAttach();

    void onDetach();
    void onRecycle();

    void onPageSelected();

}

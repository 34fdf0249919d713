/*
 * Acts as a player cover view that ignores its controller, progress and play-state callbacks.
 * getView returns the stored view if one is set, and otherwise returns this layout itself.
 */
package com.sankuai.meituan.shortvideocore.mrn;

import android.view.View;
import android.widget.FrameLayout;

import com.meituan.android.mtplayer.video.callback.IPlayerController;
import com.meituan.android.mtplayer.video.callback.IPlayerCoverView;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * MRN短视频播放器封面视图.
 */
public class MRNShortVideoPlayerCoverView extends FrameLayout implements IPlayerCoverView {

    public static ChangeQuickRedirect changeQuickRedirect;

    private View view;

    protected MRNShortVideoPlayerCoverView() {
        super(null);
    }

    /**
     * The controller argument is discarded, so this cover cannot start, stop or seek playback.
     */
    @Override
    public void setPlayerController(IPlayerController playController) {

    }

    @Override
    public void onPlayProgressChange(int position, int bufferedPosition, int duration) {

    }

    @Override
    public void onPlayStateChanged(int playState) {

    }

    @Override
    public View getView() {
        return view != null ? view : this;
    }
}

/*
 * A toggle image item that drives the panel's media player: status 1 starts playback and any other
 * status pauses it. Start passes a light flag read from lightFlagWhenPlay, defaulting to 2, which
 * setDefaultLightFlag can replace. The type falls back to 210 when none is configured.
 */
package com.dianping.imagemanager.video.ui.panelitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.sankuai.mhotel.R;

/**
 * 播放按钮功能封装
 */
public class PlayControlItem extends ToggleImageItem {
    public PlayControlItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        // This constructor reads lightFlagWhenPlay as well; an unset value keeps 2.
        defaultLightFlag = 2;
        TypedArray attributes = context.obtainStyledAttributes(attrs, new int[]{R.attr.lightFlagWhenPlay});
        defaultLightFlag = attributes.getInt(0, 2);
        attributes.recycle();
    }

    public PlayControlItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Same attribute read as the two-argument constructor, but this one passes defStyleAttr to
        // the superclass.
        super(context, attrs, defStyleAttr);
        defaultLightFlag = 2;
        TypedArray attributes = context.obtainStyledAttributes(attrs, new int[]{R.attr.lightFlagWhenPlay});
        defaultLightFlag = attributes.getInt(0, 2);
        attributes.recycle();
    }

    public PlayControlItem(Context context) {
        this(context, null, 0);
    }

    @Override
    public int getType() {
        return state.type == -1 ? 210 : state.type;
    }

    /**
     * 状态变更回调
     * @param status 图标状态
     */
    @Override
    public void notifyStatusChanged(int status) {
        // The superclass handles the status first, and only then is the player started or paused.
        super.notifyStatusChanged(status);
        // With no panel or player control, only the superclass's status handling runs.
        if (state.controlPanel != null && state.controlPanel.getMediaPlayerControl() != null) {
            if (status == 1) {
                state.controlPanel.getMediaPlayerControl().start(true, defaultLightFlag);
            } else {
                state.controlPanel.getMediaPlayerControl().pause(true);
            }
        }
    }

    /**
     * Only affects later start calls; playback already running is left unchanged.
     */
    public void setDefaultLightFlag(int defaultLightFlag) {
        this.defaultLightFlag = defaultLightFlag;
    }

    private int defaultLightFlag;
}

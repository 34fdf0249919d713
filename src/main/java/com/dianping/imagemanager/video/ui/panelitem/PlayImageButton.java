/*
 * A panel image button that starts the panel's media player when clicked, then runs the superclass
 * click handling. Start passes a light flag read from lightFlagWhenPlay, defaulting to 1 rather
 * than PlayControlItem's 2, and setDefaultLightFlag can change it. The type falls back to 111 when
 * unset.
 */
package com.dianping.imagemanager.video.ui.panelitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.sankuai.mhotel.R;

/**
 * 播放按钮
 */
public class PlayImageButton extends PanelImageButton implements View.OnClickListener {

    public PlayImageButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        defaultLightFlag = 1;
        TypedArray attributes = context.obtainStyledAttributes(attrs, new int[]{R.attr.lightFlagWhenPlay});
        defaultLightFlag = attributes.getInt(0, 1);
        attributes.recycle();
    }

    public PlayImageButton(Context context) {
        this(context, null, 0);
    }

    public PlayImageButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public int getType() {
        return config.type == -1 ? 111 : config.type;
    }

    @Override
    public void onClick(View v) {
        // The player is started only if a panel and its control are attached, but super.onClick
        // runs in every case.
        if (config.controlPanel != null && config.controlPanel.getMediaPlayerControl() != null) {
            config.controlPanel.getMediaPlayerControl().start(true, defaultLightFlag);
        }
        // Runs after the start request, so superclass click handling sees the player already asked
        // to play.
        super.onClick(v);
    }

    public void setDefaultLightFlag(int defaultLightFlag) {
        this.defaultLightFlag = defaultLightFlag;
    }

    private int defaultLightFlag;
}

/*
 * Play button panel item: on click it passes true and a light flag to the panel's player control
 * through its a method, then runs the inherited click handling. The light flag comes from the
 * lightFlagWhenPlay attribute, defaulting to 1, and can be replaced at runtime.
 */
package com.dianping.videoview.widget.video.ui.panelitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.sankuai.mhotel.R;

public class PlayImageButton extends PanelImageButton implements View.OnClickListener{

    private int defaultLightFlag = 1;

    public PlayImageButton(Context context) {
        this(context, null, 0);
    }

    public PlayImageButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayImageButton(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{R.attr.lightFlagWhenPlay});
        defaultLightFlag = ta.getInt(0, 1);
        ta.recycle();
    }

    @Override
    public int getType() {
        // Type -1 means unset, so the button falls back to 111.
        if(config.type == -1)
            return 111;
        return config.type;
    }

    @Override
    public void onClick(View v) {
        // Panel and player control may both be absent; then only the player call is skipped and
        // the inherited click still runs.
        if(config.controlPanel != null && config.controlPanel.getMediaPlayerControl() != null){
            config.controlPanel.getMediaPlayerControl().a(true, defaultLightFlag);
        }
        super.onClick(v);
    }

    /**
     * Sets the light flag handed to the player control when play is clicked.
     */
    public void setDefaultLightFlag(int lightFlag) {
        defaultLightFlag = lightFlag;
    }
}

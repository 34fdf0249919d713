// Stand-in for com.sankuai.themis (the maker's design-system widgets, not served): a slider over [min, max] built on the platform SeekBar.
package com.sankuai.themis.seekview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.sankuai.themis.seekview.listener.SeekCallback;

public class SeekView extends SeekBar {
    private int min;
    private SeekCallback callback;

    public SeekView(Context context) {
        this(context, null);
    }

    public SeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && callback != null) {
                    callback.onValueChanged(callback.clamp(progress + min));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (callback != null) {
                    callback.onTouchStart();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (callback != null) {
                    callback.onTouchEnd();
                }
            }
        });
    }

    /** 设置取值范围 [min, max] 和当前值 */
    public void setProgress(int value, int min, int max) {
        this.min = min;
        setMax(Math.max(0, max - min));
        setProgress(Math.max(0, Math.min(max, value) - min));
    }

    public void setSVCallback(SeekCallback callback) {
        this.callback = callback;
    }
}

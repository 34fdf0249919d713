/*
 * A panel text item that shows playback time in the format chosen by its type: 410 shows elapsed
 * time, 412 shows remaining time with a leading minus, and 411 shows total duration. The type
 * comes from timeTextType, defaulting to 410, and replaces the value the superclass read from
 * panelItemType. Callers push millisecond positions through updateTimeText. When the panel goes
 * idle, the text resets to 00:00 except for the duration type.
 */
package com.dianping.imagemanager.video.ui.panelitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.dianping.imagemanager.video.ui.SimpleControlPanel;
import com.sankuai.mhotel.R;

import java.util.Locale;

/**
 * 时间显示组件
 */
public class TimeTextItem extends PanelTextItem {
    public TimeTextItem(Context context) {
        this(context, null, 0);
    }

    public TimeTextItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeTextItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attributes = context.obtainStyledAttributes(attrs, new int[]{R.attr.timeTextType});
        // Overwrites the type set by PanelTextItem's constructor, so panelItemType has no effect
        // here.
        itemState.type = attributes.getInt(0, 410);
        attributes.recycle();
    }

    @Override
    public void onPanelStatusChanged(SimpleControlPanel.PanelState current, SimpleControlPanel.PanelState last) {
        // Visibility is updated by the superclass before the idle reset of the text.
        super.onPanelStatusChanged(current, last);
        // 空闲状态时重置时间显示（总时长类型除外）
        if (current == SimpleControlPanel.PanelState.IDLE) {
            if (itemState.type != 411) {
                setText("00:00");
            }
        }
    }

    private static String formatTime(long timeMs) {
        // Clamps negative input, such as remaining time when current exceeds duration, to 00:00.
        if (timeMs < 0) {
            timeMs = 0;
        }
        // Rounds to the nearest second: 1499 ms gives 1 s, 1500 ms gives 2 s.
        long allSeconds = (timeMs + 500) / 1000;
        long seconds = allSeconds % 60;
        // Minutes are not wrapped into hours: 3725000 ms is 3725 s, which shows as "62:05".
        long minutes = allSeconds / 60;
        return String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds);
    }

    public void updateTimeText(int current, int duration) {
        if (itemState.type == 410) {
            setText(formatTime(current));
        } else if (itemState.type == 412) {
            // For example, current 30000 and duration 90000 show "-01:00".
            setText("-" + formatTime(duration - current));
        } else if (itemState.type == 411) {
            setText(formatTime(duration));
        } else {
            // Any other type shows empty text.
            setText("");
        }
    }
}

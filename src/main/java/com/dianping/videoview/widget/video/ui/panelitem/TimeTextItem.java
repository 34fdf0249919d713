/*
 * Text panel item that shows a playback time as mm:ss. Its mode, read from timeTextType into
 * helper.type with default 410, picks elapsed time (410), total duration (411) or remaining time
 * with a minus sign (412); updateText takes positions in milliseconds.
 */
package com.dianping.videoview.widget.video.ui.panelitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.dianping.videoview.widget.video.ui.SimpleControlPanel;
import com.sankuai.mhotel.R;

import java.util.Locale;

public class TimeTextItem extends PanelTextItem {
    public TimeTextItem(Context context) {
        this(context, null, 0);
    }

    public TimeTextItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeTextItem(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{R.attr.timeTextType});
        helper.type = ta.getInt(0, 410);
        ta.recycle();
    }

    @Override
    public void onPanelStatusChanged(SimpleControlPanel.PanelStatus oldStatus, SimpleControlPanel.PanelStatus newStatus) {
        super.onPanelStatusChanged(oldStatus, newStatus);
        // Leaving IDLE resets the text to 00:00 in every mode except total duration.
        if (oldStatus == SimpleControlPanel.PanelStatus.IDLE && helper.type != 411) {
            setText("00:00");
        }
    }

    private static String formatTime(long timeMs) {
        long totalSeconds;
        if (timeMs < 0) {
            totalSeconds = 0;
        } else {
            // Rounds to the nearest second: 1499 ms gives 1 s, 1500 ms gives 2 s; negative times
            // show 00:00.
            totalSeconds = (timeMs + 500) / 1000;
        }
        // Minutes are not wrapped into hours, so 3725000 ms prints 62:05.
        return String.format(Locale.ENGLISH, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    public void updateText(int current, int total) {
        // Any type other than 410, 411 or 412 ends with empty text.
        String text = "";
        if (helper.type == 410) {
            text = formatTime(current);
        } else if (helper.type == 412) {
            // Example: current 30000 and total 95000 give 65000, shown as -01:05.
            int timeRemained = total - current;
            text = "-" + formatTime(timeRemained);
        } else if(helper.type == 411){
            text = formatTime(total);
        }
        setText(text);
    }
}

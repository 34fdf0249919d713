/*
 * Lays out a horizontal row of clickable text entries in the order the given map iterates, with a
 * thin vertical line of the same color between neighbouring entries. Only the constructor that
 * takes the map and color inflates the layout and adds entries. Entries with an empty title or
 * null listener are left out, and any separator left dangling after the last shown entry is
 * removed.
 */
package com.meituan.ssologin.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.ssologin.utils.DensityUtils;
import com.meituan.ssologin.utils.ItemClickListener;
import com.sankuai.mhotel.R;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Description: 入口RelativeLayout，横向排列可点击的文字项，项之间以分割线隔开
 */

public class EntranceView extends RelativeLayout {

    private LinearLayout container;
    /**
     * Set only by the map constructor, which is also the only one that fills the container.
     */
    private Context context;


    public EntranceView(Context context) {
        super(context);
    }

    public EntranceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EntranceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public EntranceView(Context context, Map<String, ItemClickListener> entries, String textColor) {
        super(context);
        this.context = context;
        addEntries(entries, textColor);
    }

    private void addEntries(final Map<String, ItemClickListener> entries, final String textColor) {
        inflate(context, R.layout.activity_entrance_view, this);
        container = findViewById(R.id.entrance_container);

        Set<Map.Entry<String, ItemClickListener>> entrySet = entries.entrySet();
        Iterator<Map.Entry<String, ItemClickListener>> iterator = entrySet.iterator();
        View lastSeparator = null;
        while (iterator.hasNext()) {
            Map.Entry<String, ItemClickListener> entry = iterator.next();
            String title = entry.getKey();
            final ItemClickListener listener = entry.getValue();
            // A skipped entry adds no text and does not reset lastSeparator, so the separator from
            // the entry before it is kept as the current candidate for removal.
            if (TextUtils.isEmpty(title) || listener == null) {
                continue;
            }

            //添加TextView
            TextView textView = new TextView(context);
            textView.setText(title);
            // Color.parseColor throws IllegalArgumentException if textColor is not a parseable
            // color string.
            textView.setTextColor(Color.parseColor(textColor));
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setOnClickListener(new ItemClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
            container.addView(textView);
            // Clearing this means a separator followed by a shown entry is kept; only one with no
            // shown entry after it stays remembered.
            lastSeparator = null;

            //添加分割线View
            if (iterator.hasNext()) {
                View v = new View(context);
                v.setBackgroundColor(Color.parseColor(textColor));
                // The line is 1dp wide and 20dp tall, with 16dp of margin on each side.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        DensityUtils.dp2px(context, 1),
                        DensityUtils.dp2px(context, 20));
                params.setMargins(DensityUtils.dp2px(context, 16),
                        0,
                        DensityUtils.dp2px(context, 16),
                        0);
                v.setLayoutParams(params);
                container.addView(v);
                lastSeparator = v;
            }
        }
        if (lastSeparator != null) {
            container.removeView(lastSeparator);
        }
    }
}

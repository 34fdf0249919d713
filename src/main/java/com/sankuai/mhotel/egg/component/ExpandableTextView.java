package com.sankuai.mhotel.egg.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 超过 2 行的文字先收起，点“展开”看全部，再点“收起”。
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private static final int COLLAPSED_LINES = 2;

    private TextView contentText;
    private TextView toggleText;
    private boolean expanded;
    private OnExpandStateChangeListener listener;

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentText = new TextView(context);
        contentText.setMaxLines(COLLAPSED_LINES);
        addView(contentText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        toggleText = new TextView(context);
        toggleText.setText("展开");
        toggleText.setVisibility(GONE);
        toggleText.setOnClickListener(this);
        addView(toggleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        expanded = false;
        contentText.setMaxLines(COLLAPSED_LINES);
        contentText.setText(text);
        toggleText.setText("展开");
        toggleText.setVisibility(GONE);
        // 行数要等排版后才知道
        contentText.post(this::updateToggle);
    }

    public CharSequence getText() {
        return contentText.getText();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        this.listener = listener;
    }

    private void updateToggle() {
        boolean overflow = contentText.getLineCount() > COLLAPSED_LINES;
        toggleText.setVisibility(expanded || overflow ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        contentText.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        toggleText.setText(expanded ? "收起" : "展开");
        if (listener != null) {
            listener.onExpandStateChanged(contentText, expanded);
        }
    }
}

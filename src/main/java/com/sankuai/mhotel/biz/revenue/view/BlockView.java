package com.sankuai.mhotel.biz.revenue.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.mhotel.egg.utils.MiscUtils;

/**
 * 收益首页的一个区块：标题（可空）加内容区。
 */
public class BlockView extends LinearLayout {
    private final TextView titleView;
    private final LinearLayout contentView;

    public BlockView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = MiscUtils.dpToPx(12f);
        setPadding(padding, padding / 2, padding, padding / 2);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setVisibility(GONE);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contentView = new LinearLayout(context);
        contentView.setOrientation(VERTICAL);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    public LinearLayout getContentView() {
        return contentView;
    }

    /** 内容区里的一行文字，点了打开 url（无 url 不可点） */
    public TextView addLine(CharSequence text, View.OnClickListener listener) {
        TextView line = new TextView(getContext());
        line.setText(text);
        line.setTextColor(Color.parseColor("#666666"));
        line.setPadding(0, MiscUtils.dpToPx(6f), 0, MiscUtils.dpToPx(6f));
        if (listener != null) {
            line.setOnClickListener(listener);
        }
        contentView.addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return line;
    }
}

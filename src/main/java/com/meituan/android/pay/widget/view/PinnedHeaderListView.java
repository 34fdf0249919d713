package com.meituan.android.pay.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.meituan.android.pay.adapter.BankListAdapter;

/**
 * 分组列表：滚动时把当前分组的标题钉在列表顶上
 */
public class PinnedHeaderListView extends ListView {

    private String pinnedTitle;
    private final Paint barPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PinnedHeaderListView(Context context) {
        this(context, null);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(0xFFF5F5F5);
        textPaint.setColor(0xFF999999);
        textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /** 按第一个可见行找它所在分组的标题 */
    public void updatePinnedHeader(AbsListView view, BankListAdapter adapter, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        String title = adapter == null || visibleItemCount == 0 ? null : adapter.getSectionTitle(firstVisibleItem);
        if (title == null ? pinnedTitle != null : !title.equals(pinnedTitle)) {
            pinnedTitle = title;
            invalidate();
        }
    }

    public String getPinnedTitle() {
        return pinnedTitle;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedTitle == null) {
            return;
        }
        float height = textPaint.getTextSize() * 2;
        canvas.drawRect(0, 0, getWidth(), height, barPaint);
        canvas.drawText(pinnedTitle, textPaint.getTextSize(), height * 0.65f, textPaint);
    }
}

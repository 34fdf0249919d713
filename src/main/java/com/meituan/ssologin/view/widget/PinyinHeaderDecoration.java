/*
 * Draws sticky section headers over a RecyclerView of CountryCode items grouped by getPyFirst(),
 * and reserves the space they sit in. getItemOffsets gives headerHeight (36dp) of top space to
 * each item that isSectionStart marks as the first of its letter. onDrawOver paints a bar with the
 * letter into that space and pins the topmost section's bar to the list top until that section's
 * last item scrolls up and pushes it off. Both methods look items up by adapter position, so
 * countries must hold the adapter's items in the same order.
 */
package com.meituan.ssologin.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.entity.CountryCode;
import com.meituan.ssologin.utils.LogUtils2;
import com.sankuai.mhotel.R;

import java.util.List;

public class PinyinHeaderDecoration extends RecyclerView.ItemDecoration {
    /**
     * Patch hook: when PatchProxy.isSupport reports a patch, the patch runs instead of the method
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private int screenWidth;
    private int screenHeight;
    private int headerHeight;
    private float textLeftMargin;
    private Context context;
    private List<? extends CountryCode> countries;
    private Paint backgroundPaint;
    private Paint textPaint;

    public PinyinHeaderDecoration(Context context, List<? extends CountryCode> list) {
        Object[] objArr = {context, list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bf668f64387c4d7127600494ab443733", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bf668f64387c4d7127600494ab443733");
            return;
        }
        this.screenWidth = 0;
        this.screenHeight = 0;
        this.headerHeight = 0;
        this.textLeftMargin = 0.0f;
        this.context = context;
        this.countries = list;
        // Flag 5 is Paint.ANTI_ALIAS_FLAG (1) plus Paint.FILTER_BITMAP_FLAG (4).
        this.backgroundPaint = new Paint(5);
        this.backgroundPaint.setColor(context.getResources().getColor(R.color.country_bg));
        this.textPaint = new Paint(5);
        this.textPaint.setColor(context.getResources().getColor(R.color.color_333333));
        this.textPaint.setTextSize(LogUtils2.dpToPx(18, context.getResources().getDisplayMetrics()));
        this.textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // Cast to whole pixels; the same value is both the top offset reserved in getItemOffsets
        // and the height of the bar drawn in onDrawOver, so bar and gap line up.
        this.headerHeight = (int) LogUtils2.dpToPx(36, context.getResources().getDisplayMetrics());
        this.textLeftMargin = LogUtils2.dpToPx(16, context.getResources().getDisplayMetrics());
    }

    @Override // android.support.v7.widget.RecyclerView.ItemDecoration
    public void onDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        Object[] objArr = {canvas, recyclerView, state};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b0b461ccaab86c756d7ace3f9e481f4e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b0b461ccaab86c756d7ace3f9e481f4e");
            return;
        }
        super.onDrawOver(canvas, recyclerView, state);
        try {
            int itemCount = state.getItemCount();
            float left = recyclerView.getLeft() + recyclerView.getPaddingLeft();
            float right = recyclerView.getRight() - recyclerView.getPaddingRight();
            // Holds the previous child's letter in this pass. Because it starts empty, the first
            // visible child with a non-empty letter draws a header even in mid-section, which
            // keeps the current section's header on screen.
            String str = "";
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View childAt = recyclerView.getChildAt(i);
                int childAdapterPosition = recyclerView.getChildAdapterPosition(childAt);
                String pyFirst = this.countries.get(childAdapterPosition).getPyFirst();
                if (!pyFirst.isEmpty() && !pyFirst.equals(str)) {
                    int headerBottom = this.headerHeight;
                    // The header bottom is at least headerHeight, which pins a header whose
                    // section began above the screen to the top; further down, it sits on its
                    // first item in the gap getItemOffsets reserved.
                    int max = Math.max(headerBottom, childAt.getTop());
                    int bottom = childAt.getBottom();
                    int nextPosition = childAdapterPosition + 1;
                    // The sticky header is pushed up by the last item of its section.
                    if (nextPosition < itemCount && !pyFirst.equals(this.countries.get(nextPosition).getPyFirst()) && bottom < max) {
                        // With headerHeight 108px, a last-of-section child spanning y=-50 to 80
                        // gives max 108 and bottom 80, so the bar is drawn from y=-28 to 80 and
                        // slides off with it.
                        headerBottom = bottom;
                    } else {
                        headerBottom = max;
                    }
                    float headerBottomY = headerBottom;
                    canvas.drawRect(left, headerBottomY - this.headerHeight, right, headerBottomY, this.backgroundPaint);
                    Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
                    // Centres the font height (bottom minus top metric) in the bar, then places
                    // the baseline the bottom metric above that centred box's lower edge.
                    canvas.drawText(pyFirst, left + this.textLeftMargin, (headerBottomY - ((this.headerHeight - (fontMetrics.bottom - fontMetrics.top)) / 2.0f)) - fontMetrics.bottom, this.textPaint);
                }
                // Set for every child, so a run of items with the same letter draws a single
                // header.
                str = pyFirst;
            }
        } catch (Exception e) {
            // An error, such as countries.get with position -1 for a view the adapter no longer
            // knows, ends drawing for this frame and is only printed.
            e.printStackTrace();
        }
    }

    @Override // android.support.v7.widget.RecyclerView.ItemDecoration
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        Object[] objArr = {rect, view, recyclerView, state};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "47aa0aaa3fc923cb844fa870db8430cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "47aa0aaa3fc923cb844fa870db8430cb");
            return;
        }
        super.getItemOffsets(rect, view, recyclerView, state);
        int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
        // Only section starts get top space; all other items keep the zero offsets set by super.
        if (childAdapterPosition == 0 || isSectionStart(childAdapterPosition)) {
            rect.top = this.headerHeight;
        }
    }

    /**
     * True when i is 0 or when item i's getPyFirst() differs from item i - 1's; the letters A, A,
     * B give false for 1 and true for 2.
     */
    private boolean isSectionStart(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3af74682f0aea0d0ad2405e6c21e233a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3af74682f0aea0d0ad2405e6c21e233a")).booleanValue();
        }
        if (i == 0) {
            return true;
        }
        return !this.countries.get(i).getPyFirst().equals(this.countries.get(i - 1).getPyFirst());
    }
}

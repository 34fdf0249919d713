/*
 * Lays out a single line holding a large bold title and a smaller count text, and decides at
 * setData time whether the title must shrink to fit. onMeasure stores the width from the view's
 * last layout. setData measures both strings with a Paint set up like the TextViews it will
 * create, and their sum chooses between a wrap-content title and a weighted title that fills the
 * remaining space and ellipsizes. Both children are rebuilt from scratch on each setData call.
 * Every method first consults PatchProxy and, if a redirect is registered, dispatches instead of
 * running its body.
 */
package com.sankuai.mhotel.biz.home.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.global.AppInfo2;

public class HomeDataItemView extends LinearLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Width from the most recent layout, copied in onMeasure; it is 0 until the view has been laid
     * out once.
     */
    private int viewWidth;

    public HomeDataItemView(Context context) {
        super(context);
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "aa5f246b58d3e135be6c108655739936", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "aa5f246b58d3e135be6c108655739936");
        }
    }

    public HomeDataItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] args = {context, attrs};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "8f7792483a6ecddf89606cfc21fb8304", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "8f7792483a6ecddf89606cfc21fb8304");
        }
    }

    public HomeDataItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] args = {context, attrs, defStyleAttr};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a651a9d6ad8176281b15226cb8d105b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "a651a9d6ad8176281b15226cb8d105b3");
        }
    }

    @Override
    public void onFinishInflate() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b381b321768ea8d741fffa22b7f42d4a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b381b321768ea8d741fffa22b7f42d4a");
            return;
        }
        super.onFinishInflate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Object[] args = {widthMeasureSpec, heightMeasureSpec};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "6b637398342b8fa60750a832835ebac1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "6b637398342b8fa60750a832835ebac1");
            return;
        }
        // getWidth is read before super.onMeasure, so this is the width of the previous layout
        // pass, not of the one being measured now.
        viewWidth = getWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setData(String title, String count) {
        Object[] args = {title, count};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e67a7a381d3995689e06e49d2e903b7a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "e67a7a381d3995689e06e49d2e903b7a");
            return;
        }
        // Clears the previous title and count views so that repeated calls don't stack children.
        removeAllViews();

        // The sizes and bold flags match createTitleView (28 sp, fake bold) and createDetailView
        // (14 sp, regular), so the measurement reflects the views about to be added.
        int titleWidth = measureTextWidth(title, 28, true);
        int countWidth = measureTextWidth(count, 14, false);

        // Let the title fill the remaining width (and ellipsize) when both texts don't fit
        if (titleWidth + countWidth > viewWidth && viewWidth > 0) {
            // Example: with viewWidth 600, a title of 450 and a count of 200 sum to 650, which is
            // more than 600, so the title gets width 0 and weight 1 and ellipsizes in the space
            // the count leaves. While viewWidth is still 0, this branch is never taken.
            addView(createTitleView(title, true));
        } else {
            addView(createTitleView(title, false));
        }
        // Added last so it follows the title; it is never weighted, so it keeps its wrap-content
        // width and the weighted title takes what remains.
        addView(createDetailView(count));
    }

    private TextView createTitleView(String title, boolean weighted) {
        Object[] args = {title, Byte.valueOf(weighted ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c519ff42fc849a185b669b51645a117e", 4611686018427387904L)) {
            return (TextView) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c519ff42fc849a185b669b51645a117e");
        }
        TextView titleView = new TextView(getContext());
        if (weighted) {
            // Width 0 with weight 1 makes the title take only the space the count leaves; together
            // with one line and END ellipsis, this truncates long titles.
            titleView.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        } else {
            titleView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        titleView.setText(title);
        // measureTextWidth mimics this fake bold when fake is true.
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        titleView.setTextColor(Color.BLACK);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        return titleView;
    }

    private TextView createDetailView(String count) {
        Object[] args = {count};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "0936d2ccd2fa1ac00e2e9f09ec5e55e9", 4611686018427387904L)) {
            return (TextView) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "0936d2ccd2fa1ac00e2e9f09ec5e55e9");
        }
        TextView countView = new TextView(getContext());
        countView.setText(count);
        countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        countView.setTextColor(Color.BLACK);
        countView.setMaxLines(1);
        // Only top and bottom padding of 2 dp are added, so the width measured in setData is
        // unaffected.
        countView.setPadding(0, AppInfo2.dpToPx(2), 0, AppInfo2.dpToPx(2));
        return countView;
    }

    private int measureTextWidth(String text, int size, boolean fake) {
        Object[] args = {text, size, Byte.valueOf(fake ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "bb3bcd879c5f445ec00870a835027e3c", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "bb3bcd879c5f445ec00870a835027e3c");
        }
        Rect mBounds = new Rect();
        Paint mPaint = new Paint();
        // Converts sp to pixels and adds 0.5; at a scaled density of 3, size 28 gives a text size
        // of 84.5 px.
        mPaint.setTextSize(size * AppInfo2.scaledDensity +0.5f);
        mPaint.setFakeBoldText(fake);
        mPaint.getTextBounds(text, 0, text.length(), mBounds);
        // The width of the smallest rectangle enclosing the drawn glyphs of the whole string, in
        // pixels.
        return mBounds.width();
    }
}

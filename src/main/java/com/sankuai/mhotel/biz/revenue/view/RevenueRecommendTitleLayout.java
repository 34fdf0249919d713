/*
 * A one-line header view that lays out a title, an optional pay label and a price text left to
 * right, all centred vertically. The constructor inflates the child layout into this group and
 * keeps the three TextViews, which the setters then fill. onMeasure sizes the price and label
 * first and gives the title only the width they leave. onLayout then places them in reverse order:
 * title, label, price. Each method first checks PatchProxy through the shared static quickRedirect
 * and, when it reports support, dispatches there and skips its own body.
 */
package com.sankuai.mhotel.biz.revenue.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class RevenueRecommendTitleLayout extends ViewGroup {
    /**
     * Static hook that every PatchProxy.isSupport check in this class reads.
     */
    public static ChangeQuickRedirect quickRedirect;
    public TextView titleView;
    public TextView payLabelView;
    public TextView priceView;

    /**
     * Chains to the three-argument constructor, so inflation happens only once. The patch check
     * here runs after that constructor has fully finished.
     */
    public RevenueRecommendTitleLayout(final Context context) {
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a7fca795f3ebfb2c4e3ebf2dd1bf098a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a7fca795f3ebfb2c4e3ebf2dd1bf098a");
        }
    }

    public RevenueRecommendTitleLayout(final Context context, @Nullable final AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c96662bd1ae561e08a21040da8f837d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c96662bd1ae561e08a21040da8f837d4");
        }
    }

    /**
     * When PatchProxy dispatches the call, the early return skips inflation and the lookups, so
     * the three view fields stay unset.
     */
    public RevenueRecommendTitleLayout(final Context context, @Nullable final AttributeSet attributeSet, final int n) {
        super(context, attributeSet, n);
        final Object[] array = {context, attributeSet, n};
        final ChangeQuickRedirect quickRedirect = RevenueRecommendTitleLayout.quickRedirect;
        if (PatchProxy.isSupport(array, this, quickRedirect, false, "2b436ad1b9aee44cb50facd8b06e9aeb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(array, this, quickRedirect, false, "2b436ad1b9aee44cb50facd8b06e9aeb");
            return;
        }
        // The children are inflated straight into this group. Because inflation goes through
        // generateLayoutParams, they get MarginLayoutParams, which the measure and layout casts
        // rely on.
        inflate(context, R.layout.mh_layout_revenue_recommend_title_layout, this);
        this.titleView = (TextView) findViewById(R.id.title);
        this.payLabelView = (TextView) findViewById(R.id.pay_label);
        this.priceView = (TextView) findViewById(R.id.price);
    }

    public void setTitle(final String text) {
        final Object[] array = {text};
        final ChangeQuickRedirect quickRedirect = RevenueRecommendTitleLayout.quickRedirect;
        if (PatchProxy.isSupport(array, this, quickRedirect, false, "4f171638fe453946ba456059f16b4cd0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(array, this, quickRedirect, false, "4f171638fe453946ba456059f16b4cd0");
            return;
        }
        this.titleView.setText(text);
    }

    /**
     * The label text picks one of three drawables, named free, trail and paid. Any other text,
     * including null, hides the label with GONE, and then measure and layout skip it. This method
     * always overwrites the price text.
     */
    public void setPayLabel(final String text, final double n) {
        final Object[] array = {text, n};
        final ChangeQuickRedirect quickRedirect = RevenueRecommendTitleLayout.quickRedirect;
        if (PatchProxy.isSupport(array, this, quickRedirect, false, "fdcc154591f01f7572227409613981fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(array, this, quickRedirect, false, "fdcc154591f01f7572227409613981fd");
            return;
        }
        this.payLabelView.setText(text);
        this.payLabelView.setVisibility(View.VISIBLE);
        if ("免费".equals(text)) {
            this.payLabelView.setBackgroundResource(R.drawable.mh_bg_revenue_pay_label_free);
        } else if ("试用".equals(text)) {
            this.payLabelView.setBackgroundResource(R.drawable.mh_bg_revenue_pay_label_trail);
        } else if ("付费".equals(text)) {
            this.payLabelView.setBackgroundResource(R.drawable.mh_bg_revenue_pay_label_paid);
        } else {
            this.payLabelView.setVisibility(View.GONE);
        }
        // The amount is cast to int, which truncates. For example, 99.9 becomes "¥99". Zero or a
        // negative amount clears the price text, but the price view keeps its visibility.
        if (n > 0.0) {
            this.setPrice("¥" + (int) n);
        }
        else {
            this.setPrice("");
        }
    }

    public void setPrice(final String text) {
        final Object[] array = {text};
        final ChangeQuickRedirect quickRedirect = RevenueRecommendTitleLayout.quickRedirect;
        if (PatchProxy.isSupport(array, this, quickRedirect, false, "51d859ff6c942d78759c0c2ac037a9a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(array, this, quickRedirect, false, "51d859ff6c942d78759c0c2ac037a9a2");
            return;
        }
        this.priceView.setText(text);
    }

    /**
     * The order matters: price first, then label, then title. Each child after the first gets the
     * widths already used as widthUsed, so a long title shrinks or wraps instead of pushing the
     * other two out.
     */
    @Override
    public void onMeasure(final int n, final int n2) {
        final Object[] array = {n, n2};
        final ChangeQuickRedirect quickRedirect = RevenueRecommendTitleLayout.quickRedirect;
        if (PatchProxy.isSupport(array, this, quickRedirect, false, "08b802ce8dd695f0132f9191a56b2e41", 4611686018427387904L)) {
            PatchProxy.accessDispatch(array, this, quickRedirect, false, "08b802ce8dd695f0132f9191a56b2e41");
            return;
        }
        int n3 = 0;
        int max = 0;
        final int mode = View.MeasureSpec.getMode(n);
        final int mode2 = View.MeasureSpec.getMode(n2);
        final int size = View.MeasureSpec.getSize(n);
        final int size2 = View.MeasureSpec.getSize(n2);
        // Price and pay label are measured first so the title only gets the remaining width.
        if (this.priceView.getVisibility() != View.GONE) {
            // Price is measured against the full parent width spec, with nothing used yet.
            this.measureChildWithMargins(this.priceView, n, 0, n2, 0);
            final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.priceView.getLayoutParams();
            n3 = 0 + (marginLayoutParams.leftMargin + marginLayoutParams.rightMargin + this.priceView.getMeasuredWidth());
            max = Math.max(0, this.priceView.getMeasuredHeight());
        }
        if (this.payLabelView.getVisibility() != View.GONE) {
            // For example, take an AT_MOST 300 spec, a price of 40 wide with 8 of margins, and a
            // label of 30 wide with 8 of margins. n3 is 48 here and 86 after this step. The title
            // then sees 214, less its own margins.
            this.measureChildWithMargins(this.payLabelView, n, n3, n2, 0);
            final ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) this.payLabelView.getLayoutParams();
            n3 += marginLayoutParams2.leftMargin + marginLayoutParams2.rightMargin + this.payLabelView.getMeasuredWidth();
            max = Math.max(max, this.payLabelView.getMeasuredHeight());
        }
        if (this.titleView.getVisibility() != View.GONE) {
            this.measureChildWithMargins(this.titleView, n, n3, n2, 0);
            final ViewGroup.MarginLayoutParams marginLayoutParams3 = (ViewGroup.MarginLayoutParams) this.titleView.getLayoutParams();
            n3 += marginLayoutParams3.leftMargin + marginLayoutParams3.rightMargin + this.titleView.getMeasuredWidth();
            // The height is the tallest measured child height, with vertical margins not added in.
            max = Math.max(max, this.titleView.getMeasuredHeight());
        }
        int n4;
        // Any mode other than EXACTLY reports the summed child widths, margins included.
        if (mode == View.MeasureSpec.EXACTLY) {
            n4 = size;
        }
        else {
            n4 = n3;
        }
        int n5;
        // As with width, only EXACTLY uses the parent size. AT_MOST and UNSPECIFIED report the
        // tallest child, even if that is larger than an AT_MOST limit.
        if (mode2 == View.MeasureSpec.EXACTLY) {
            n5 = size2;
        }
        else {
            n5 = max;
        }
        this.setMeasuredDimension(n4, n5);
    }

    /**
     * The children are placed from x = 0 relative to this view, ignoring left and top padding.
     * Each child is centred vertically in the measured height. n5 tracks the right edge reached so
     * far, right margin included.
     */
    @Override
    public void onLayout(final boolean b, final int n, final int n2, final int n3, final int n4) {
        final Object[] array = {(byte) (b ? 1 : 0), n, n2, n3, n4};
        final ChangeQuickRedirect quickRedirect = RevenueRecommendTitleLayout.quickRedirect;
        if (PatchProxy.isSupport(array, this, quickRedirect, false, "51e69a7c438a01a75eab67982f3ce89d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(array, this, quickRedirect, false, "51e69a7c438a01a75eab67982f3ce89d");
            return;
        }
        int n5 = 0;
        if (this.titleView.getVisibility() != View.GONE) {
            final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.titleView.getLayoutParams();
            final int n6 = 0 + marginLayoutParams.leftMargin;
            // If a child is taller than this view, for example under an EXACTLY height spec, this
            // offset goes negative and the child overflows the top edge.
            final int n7 = (this.getMeasuredHeight() - this.titleView.getMeasuredHeight()) / 2;
            this.titleView.layout(n6, n7, n6 + this.titleView.getMeasuredWidth(), n7 + this.titleView.getMeasuredHeight());
            // For example, a left margin of 0, a title width of 120 and a right margin of 4 give
            // n5 = 124. A label with a left margin of 6 then starts at 126.
            n5 = n6 + (marginLayoutParams.rightMargin + this.titleView.getMeasuredWidth());
        }
        if (this.payLabelView.getVisibility() != View.GONE) {
            final ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) this.payLabelView.getLayoutParams();
            final int leftMargin = n5 + marginLayoutParams2.leftMargin;
            final int n8 = (this.getMeasuredHeight() - this.payLabelView.getMeasuredHeight()) / 2;
            this.payLabelView.layout(leftMargin, n8, leftMargin + this.payLabelView.getMeasuredWidth(), n8 + this.payLabelView.getMeasuredHeight());
            n5 = leftMargin + (marginLayoutParams2.rightMargin + this.payLabelView.getMeasuredWidth());
        }
        // Price comes last, so its right margin is not needed for positioning.
        if (this.priceView.getVisibility() != View.GONE) {
            final int n9 = n5 + ((ViewGroup.MarginLayoutParams) this.priceView.getLayoutParams()).leftMargin;
            final int n10 = (this.getMeasuredHeight() - this.priceView.getMeasuredHeight()) / 2;
            this.priceView.layout(n9, n10, n9 + this.priceView.getMeasuredWidth(), n10 + this.priceView.getMeasuredHeight());
        }
    }

    /**
     * This override turns XML attributes into MarginLayoutParams. That lets
     * measureChildWithMargins work, and the casts in onMeasure and onLayout succeed for inflated
     * children.
     */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(final AttributeSet set) {
        final Object[] array = {set};
        final ChangeQuickRedirect quickRedirect = RevenueRecommendTitleLayout.quickRedirect;
        if (PatchProxy.isSupport(array, this, quickRedirect, false, "6f1fc9ed2d82a09ffac978da8ac90b83", 4611686018427387904L)) {
            return (ViewGroup.LayoutParams) PatchProxy.accessDispatch(array, this, quickRedirect, false, "6f1fc9ed2d82a09ffac978da8ac90b83");
        }
        return new ViewGroup.MarginLayoutParams(this.getContext(), set);
    }
}

/*
 * Renders one line made of a value text, an optional fixed-width gap and a tag text, as child
 * views rebuilt on each setData call. setData measures both strings with a Paint at the configured
 * sp size. It compares their sum plus the gap against the screen width less 120dp, and from that
 * picks whether the value keeps its natural width or takes the leftover width with an end
 * ellipsis. The color and size setters only store values that the view factories read during the
 * next setData.
 */
package com.sankuai.mhotel.biz.order.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.utils.MiscUtils;

public class OrderDetailExtraConsumeItemView extends LinearLayout {
    /**
     * Static hook passed to every PatchProxy check in this class; nothing in this class assigns
     * it.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Applies to the value text only; the tag always uses a color resource.
     */
    private int valueTextColor;
    /**
     * Text size in sp, used both to measure the strings and to size the created TextViews;
     * defaults to 16.
     */
    private int textSize;

    public OrderDetailExtraConsumeItemView(Context context) {
        super(context);
        // When PatchProxy.isSupport is true the call goes to accessDispatch and returns, so the
        // defaults below are not assigned; each method here starts with the same check.
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "62d9bdb6055aa608bf930cbd22e1df6a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "62d9bdb6055aa608bf930cbd22e1df6a");
            return;
        }
        this.valueTextColor = Color.parseColor("#333333");
        this.textSize = 16;
    }

    public OrderDetailExtraConsumeItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, patchRedirect, false, "7d833b42675af9112ea382c2c76be270", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, patchRedirect, false, "7d833b42675af9112ea382c2c76be270");
            return;
        }
        this.valueTextColor = Color.parseColor("#333333");
        this.textSize = 16;
    }

    public OrderDetailExtraConsumeItemView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(defStyleAttr)}, this, patchRedirect, false, "c76bb30f4a2b75e2c69a06122d30a421", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(defStyleAttr)}, this, patchRedirect, false, "c76bb30f4a2b75e2c69a06122d30a421");
            return;
        }
        this.valueTextColor = Color.parseColor("#333333");
        this.textSize = 16;
    }

    /**
     * Rebuilds up to three children in order: value, a spacer of spacing dp, and tag. spacing is
     * forced to 0 when either string is null or empty, so a gap only appears when both texts are
     * given.
     */
    public void setData(String value, String tag, int spacing) {
        int valueWidth;
        int tagWidth;
        if (PatchProxy.isSupport(new Object[]{value, tag, new Integer(spacing)}, this, patchRedirect, false, "0d7accc6ac99a1a9d977ebffd7d7c788", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{value, tag, new Integer(spacing)}, this, patchRedirect, false, "0d7accc6ac99a1a9d977ebffd7d7c788");
            return;
        }
        // Must run first, so that repeated calls replace the row instead of appending to it.
        removeAllViews();
        if (TextUtils.isEmpty(value)) {
            valueWidth = 0;
            spacing = 0;
        } else {
            // Widths are measured at the current textSize in sp.
            valueWidth = measureTextWidth(value, this.textSize);
        }
        if (TextUtils.isEmpty(tag)) {
            spacing = 0;
            tagWidth = 0;
        } else {
            tagWidth = measureTextWidth(tag, this.textSize);
        }
        // available width: screen width minus 120dp
        int maxWidth = AppInfo2.screenWidth - AppInfo2.dp2px(120);
        // valueWidth is 0 for an empty value, and also for a non-empty value whose measured bounds
        // are 0 wide; in either case no value view is added.
        if (valueWidth != 0) {
            // when value, spacing and tag do not fit, the value text takes the remaining width and is ellipsized
            if (valueWidth + tagWidth + AppInfo2.dp2px(spacing) <= maxWidth || maxWidth <= 0) {
                addView(createValueText(value, false));
            } else {
                addView(createValueText(value, true));
            }
        }
        // spacing is still non-zero here only if both strings were non-empty; it is converted from
        // dp only at this point.
        if (spacing != 0) {
            addView(createSpacer(AppInfo2.dp2px(spacing)));
        }
        // Added last so it sits after the value and spacer; a tag measured at 0 width is not
        // added.
        if (tagWidth != 0) {
            addView(createTagText(tag));
        }
    }

    /**
     * Fixed-width blank view with WRAP_CONTENT height.
     */
    private View createSpacer(int width) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width)}, this, patchRedirect, false, "aff0a7afca7b72aa77aad42c21413e4d", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(width)}, this, patchRedirect, false, "aff0a7afca7b72aa77aad42c21413e4d");
        }
        View view = new View(getContext());
        view.setLayoutParams(new LayoutParams(width, LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * With fillRemaining true, the width is 0 with weight 1, so the view gets the row's space left
     * over after the spacer and tag, and TruncateAt.END cuts the overflow. With false, the view
     * keeps its natural width.
     */
    private TextView createValueText(String value, boolean fillRemaining) {
        // The boolean is passed to PatchProxy boxed as a Byte of 1 or 0.
        if (PatchProxy.isSupport(new Object[]{value, new Byte(fillRemaining ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "b82c6e6216f63ea1a653be9a05123c0e", 4611686018427387904L)) {
            return (TextView) PatchProxy.accessDispatch(new Object[]{value, new Byte(fillRemaining ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "b82c6e6216f63ea1a653be9a05123c0e");
        }
        TextView textView = new TextView(getContext());
        if (fillRemaining) {
            textView.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        } else {
            textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        textView.setText(value);
        // Sp, matching the sp size used for measurement.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) this.textSize);
        textView.setTextColor(this.valueTextColor);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    /**
     * No layout params, weight or ellipsize are set here, so the tag is not the view that shrinks;
     * only the value text can take weight.
     */
    private TextView createTagText(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, patchRedirect, false, "5dc6a6d8bac101b9f5dd5293dd7400f6", 4611686018427387904L)) {
            return (TextView) PatchProxy.accessDispatch(new Object[]{tag}, this, patchRedirect, false, "5dc6a6d8bac101b9f5dd5293dd7400f6");
        }
        TextView textView = new TextView(getContext());
        textView.setText(tag);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) this.textSize);
        textView.setTextColor(MiscUtils.getColor(R.color.mh_color_order_purple_tag));
        textView.setMaxLines(1);
        return textView;
    }

    /**
     * Converts sp to px by multiplying by AppInfo2.density and adding 0.5, then returns the width
     * of the glyph bounds from Paint.getTextBounds. For example, a size of 16 at density 3 sets
     * the paint size to 48.5.
     */
    private int measureTextWidth(String text, int textSizeSp) {
        if (PatchProxy.isSupport(new Object[]{text, new Integer(textSizeSp)}, this, patchRedirect, false, "1cc82a83a029b21412a7634331bf5c2c", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{text, new Integer(textSizeSp)}, this, patchRedirect, false, "1cc82a83a029b21412a7634331bf5c2c")).intValue();
        }
        Rect rect = new Rect();
        Paint paint = new Paint();
        paint.setTextSize(textSizeSp * AppInfo2.density + 0.5f);
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.width();
    }

    /**
     * Stored only; existing children keep their color until setData runs again.
     */
    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    /**
     * Size in sp; like the color, it takes effect from the next setData.
     */
    public void setTextSize(int size) {
        this.textSize = size;
    }
}

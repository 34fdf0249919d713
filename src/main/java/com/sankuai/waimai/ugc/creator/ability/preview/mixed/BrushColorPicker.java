/*
 * Draws a horizontal row of round color swatches and tracks which one, if any, is selected.
 * setColors stores the palette and rebuilds one child view per color through populateViews and
 * createColorView. Clicking a swatch calls setSelectedPosition, which reports the choice to the
 * listener and then has updateSelection restyle the old and new swatches. selectedPosition holds
 * the selection, with -1 meaning none, and colorViews keeps the swatches in the same order as
 * colors, so one index addresses both. A selected swatch gets a thicker white ring and animates to
 * full size, while unselected ones shrink to three quarters.
 */
package com.sankuai.waimai.ugc.creator.ability.preview.mixed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.RobustBitConfig;

import java.util.ArrayList;
import java.util.List;

public class BrushColorPicker extends LinearLayout {
    /**
     * Each PatchProxy.isSupport guard below checks this field. When the guard reports support, the
     * call goes to accessDispatch and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private int[] colors;
    /**
     * -1 means no swatch is selected. Any other value is an index into both colors and colorViews.
     */
    private int selectedPosition = -1;
    private OnColorSelectedListener colorSelectedListener;

    /**
     * Parallel to colors: entry i is the swatch for colors[i]. populateViews clears and refills
     * it.
     */
    private List<View> colorViews = new ArrayList<>();

    /**
     * Sizes are in dp and go through dpToPx where they are used. For example, itemSize 32 on a
     * density-2 screen gives a 64 px square.
     */
    private int itemSize = 32;
    private int strokeWidth = 2;
    private int selectedStrokeWidth = 3;
    private int noSelection = -1;
    private int itemSpacing = 6;
    private int animationDuration = 200;
    /**
     * animateScale applies these factors. At 0.75 an unselected 32 dp swatch looks 24 dp wide, but
     * it still takes its full 32 dp slot in the layout.
     */
    private float unselectedScale = 0.75f;
    private float selectedScale = 1.0f;

    /**
     * Receives (index, color) when a swatch is chosen, and (-1, 0) when the selected swatch is
     * tapped again to clear it.
     */
    public interface OnColorSelectedListener {
        void onColorSelected(int position, int color);
    }

    public BrushColorPicker(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "9be7b0f205d4e3a4caf15a2ffa5d4680", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "9be7b0f205d4e3a4caf15a2ffa5d4680");
            return;
        }
        // All three constructors end in the same init, so inflated and code-built pickers lay out
        // the same way.
        init(context);
    }

    public BrushColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "9063ee0efe4bec446d388f1e088ddf6d", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "9063ee0efe4bec446d388f1e088ddf6d");
            return;
        }
        init(context);
    }

    public BrushColorPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "0b7ee8147e863cc5d141487c46d2f79a", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "0b7ee8147e863cc5d141487c46d2f79a");
            return;
        }
        init(context);
    }

    private void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "933a8c95a46470bc6e391f696e9329f2", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "933a8c95a46470bc6e391f696e9329f2");
            return;
        }
        // Swatches sit side by side in one row, centered in whatever space the picker gets.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Clears the selection and puts every swatch back to the thin ring and reduced scale, with
     * animation and without notifying the listener. With no colors or no swatches, it only resets
     * selectedPosition.
     */
    public void refreshItemStyles() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8da9e3bac5fc1970de91b695874be9e9", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8da9e3bac5fc1970de91b695874be9e9");
            return;
        }
        if (colors == null || colors.length == 0 || colorViews.isEmpty()) {
            selectedPosition = -1;
            return;
        }

        int currentSelected = selectedPosition;
        selectedPosition = -1;

        for (int i = 0; i < colorViews.size(); i++) {
            View colorView = colorViews.get(i);
            // Skips a null entry and any swatch that has no matching color in the array.
            if (colorView != null && i < colors.length) {
                styleColorView(colorView, colors[i], false);
                animateScale(colorView, unselectedScale);
            }
        }
    }

    /**
     * Rounds dp × density to the nearest pixel. For example, 3 dp at density 2.75 is 8.25, which
     * gives 8 px.
     */
    private int dpToPx(int dp) {
        if (PatchProxy.isSupport(new Object[]{dp}, this, changeQuickRedirect, false, "5caac2cddd7f2498a4392324eb4c067f", RobustBitConfig.DEFAULT_VALUE)) {
            return (Integer)PatchProxy.accessDispatch(new Object[]{dp}, this, changeQuickRedirect, false, "5caac2cddd7f2498a4392324eb4c067f");
        }
        float density = getContext().getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /**
     * Replacing the palette clears the selection before the rebuild, so an old index never points
     * into the new array. The array is stored as given, not copied.
     */
    public void setColors(int[] colors) {
        if (PatchProxy.isSupport(new Object[]{colors}, this, changeQuickRedirect, false, "7081940147998d109f9058230c32b0ee", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{colors}, this, changeQuickRedirect, false, "7081940147998d109f9058230c32b0ee");
            return;
        }
        this.colors = colors;
        this.selectedPosition = -1;
        populateViews();
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.colorSelectedListener = listener;
    }

    /**
     * Acts as a toggle. Passing the current selection turns into a clear: position becomes -1 and
     * the listener gets (-1, 0). Any other position is looked up as colors[position], so it must
     * be a valid index into colors. The listener runs before the views are restyled.
     */
    public void setSelectedPosition(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "915d5dd56cd27c989bae5041250c8cec", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "915d5dd56cd27c989bae5041250c8cec");
            return;
        }
        if (position == selectedPosition) {
            position = -1;
            if (colorSelectedListener != null) {
                colorSelectedListener.onColorSelected(-1, 0);
            }
        } else {
            if (colorSelectedListener != null) {
                colorSelectedListener.onColorSelected(position, colors[position]);
            }
        }

        // The old index is read before it is overwritten so that updateSelection can unstyle it.
        // For example, with 1 selected, tapping 3 gives (1, 3); tapping 3 again gives (3, -1).
        int oldPosition = selectedPosition;
        selectedPosition = position;
        updateSelection(oldPosition, position);
    }

    /**
     * Removes the old children first so that repeated setColors calls do not stack up swatches. A
     * null or empty palette leaves the row empty.
     */
    private void populateViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "49d690402f522c53b0a807208d3e1d2e", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "49d690402f522c53b0a807208d3e1d2e");
            return;
        }
        removeAllViews();
        colorViews.clear();
        if (colors == null || colors.length == 0) {
            return;
        }

        int sizePx = dpToPx(itemSize);
        int marginPx = dpToPx(itemSpacing);

        for (int i = 0; i < colors.length; i++) {
            View colorView = createColorView(colors[i], i);
            colorViews.add(colorView);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sizePx, sizePx);
            // Only gaps between swatches get a margin. n swatches use n-1 gaps, so 5 colors at 32
            // dp with 6 dp spacing need 5×32 + 4×6 = 184 dp.
            if (i > 0) {
                params.leftMargin = marginPx;
            }

            addView(colorView, params);
        }
    }

    /**
     * Each new swatch starts unselected, with its scale set directly rather than animated. The
     * position is final so the click handler can capture it.
     */
    private View createColorView(int color, final int position) {
        if (PatchProxy.isSupport(new Object[]{color, position}, this, changeQuickRedirect, false, "79246502b8d7a569bcab5ee5eac6ddda", RobustBitConfig.DEFAULT_VALUE)) {
            return (View)PatchProxy.accessDispatch(new Object[]{color, position}, this, changeQuickRedirect, false, "79246502b8d7a569bcab5ee5eac6ddda");
        }
        View colorView = new View(getContext());
        styleColorView(colorView, color, false);
        colorView.setScaleX(unselectedScale);
        colorView.setScaleY(unselectedScale);
        colorView.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "8ce590398a1c86f6baeb8de8b6bfd8d6", RobustBitConfig.DEFAULT_VALUE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "8ce590398a1c86f6baeb8de8b6bfd8d6");
                    return;
                }
                // The click goes through the same toggle path as a call from code, so tapping the
                // selected swatch clears it.
                setSelectedPosition(position);
            }
        });
        return colorView;
    }

    /**
     * Builds a fresh oval drawable on each call instead of changing the current background. The
     * fill is the swatch color and the ring is white: selectedStrokeWidth when selected,
     * strokeWidth otherwise. setSelected mirrors the state on the view itself.
     */
    private void styleColorView(View view, int color, boolean isSelected) {
        if (PatchProxy.isSupport(new Object[]{view, color, new Byte(isSelected ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, "f49c31722b0fa628f4cc3bdb31f34ed9", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{view, color, new Byte(isSelected ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, "f49c31722b0fa628f4cc3bdb31f34ed9");
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);

        if (isSelected) {
            drawable.setStroke(dpToPx(selectedStrokeWidth), Color.WHITE);
        } else {
            drawable.setStroke(dpToPx(strokeWidth), Color.WHITE);
        }

        view.setBackground(drawable);
        view.setSelected(isSelected);
    }

    /**
     * Both indexes are checked against colorViews, so -1 for "no previous selection" or "cleared"
     * is simply skipped. The old swatch is restyled before the new one.
     */
    private void updateSelection(int oldPosition, int newPosition) {
        if (PatchProxy.isSupport(new Object[]{oldPosition, newPosition}, this, changeQuickRedirect, false, "08f60fce62da16dcdca85c76bcc2624b", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{oldPosition, newPosition}, this, changeQuickRedirect, false, "08f60fce62da16dcdca85c76bcc2624b");
            return;
        }
        if (oldPosition >= 0 && oldPosition < colorViews.size()) {
            View oldView = colorViews.get(oldPosition);
            styleColorView(oldView, colors[oldPosition], false);
            animateScale(oldView, unselectedScale);
        }

        if (newPosition >= 0 && newPosition < colorViews.size()) {
            View newView = colorViews.get(newPosition);
            styleColorView(newView, colors[newPosition], true);
            animateScale(newView, selectedScale);
        }
    }

    /**
     * Animates X and Y scale together over animationDuration milliseconds, easing out. A view that
     * is already animating gets a new target from wherever it currently is.
     */
    private void animateScale(View view, float targetScale) {
        if (PatchProxy.isSupport(new Object[]{view, new Float(targetScale)}, this, changeQuickRedirect, false, "3478841535ee11a0359f4e8c35144fa2", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Float(targetScale)}, this, changeQuickRedirect, false, "3478841535ee11a0359f4e8c35144fa2");
            return;
        }
        view.animate().scaleX(targetScale).scaleY(targetScale)
                .setDuration(animationDuration)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }
}

/*
 * Lays out adapter items as rows of horizontal LinearLayouts, where each item spans a whole number
 * of columns of columnWidth pixels. setAdapter builds everything in one pass: it fills each row
 * until its columns are used and moves an item that overflows a non-empty row to the next row.
 * Each item view is tagged with its adapter item, so setCheckedStateForView can find it again to
 * toggle its selected state.
 */
package com.meituan.android.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.android.base.ui.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InProportionGridLayout extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    private GridAdapter adapter;

    /**
     * One object is shared by every row, and setAdapter overwrites its margins, so an instance
     * passed to setRowLayoutParams is modified.
     */
    private LayoutParams rowLayoutParams;

    /**
     * Margin on each side of an item, in dp; setColumnSpace assigns it and leftColumnSpace
     * together.
     */
    private int rightColumnSpace;

    private int rowSpace;

    private int leftColumnSpace;

    private int checkedPosition;

    private OnClickListener onItemClickListener;

    private OnLongClickListener onLongClickListener;

    public InProportionGridLayout(Context context) {
        super(context);
        Object[] args = {context};
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, patchRedirect, false, "da79acc1e5bc8da76ae704d57295b6f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, patchRedirect, false, "da79acc1e5bc8da76ae704d57295b6f2");
            return;
        }
        // Default spacing is 1 dp. These assignments are skipped when the patch dispatch above
        // returns early.
        this.rowSpace = 1;
        this.leftColumnSpace = 1;
        this.rightColumnSpace = 1;
        this.checkedPosition = -1;
    }

    public InProportionGridLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] args = {context, attributeSet};
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, patchRedirect, false, "dbc2e9d66d065f9fc231ca45955e80f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, patchRedirect, false, "dbc2e9d66d065f9fc231ca45955e80f7");
            return;
        }
        this.rowSpace = 1;
        this.leftColumnSpace = 1;
        this.rightColumnSpace = 1;
        this.checkedPosition = -1;
    }

    /**
     * Every item view gets this same instance, and the clicked view's tag holds its adapter item.
     */
    public void setOnItemClickListener(OnClickListener onClickListener) {
        this.onItemClickListener = onClickListener;
    }

    /**
     * The listener is kept for item views rather than passed to super, so this layout itself gets
     * none.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }

    public void setRowSpace(int i) {
        this.rowSpace = i;
    }

    public void setColumnSpace(int i) {
        this.leftColumnSpace = i;
        this.rightColumnSpace = i;
    }

    public GridAdapter getAdapter() {
        return this.adapter;
    }

    public void setRowLayoutParams(LayoutParams layoutParams) {
        this.rowLayoutParams = layoutParams;
    }

    private void setCheckedPosition(int i) {
        this.checkedPosition = i;
    }

    public void setCheckedStateForView(int position, boolean checked) {
        Object[] args = {new Integer(position), new Byte(checked ? (byte) 1 : 0)};
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, patchRedirect, false, "55d8b2e1634121b56510a9eb7d24f892", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, patchRedirect, false, "55d8b2e1634121b56510a9eb7d24f892");
            return;
        }
        // The adapter must already be set, or this dereferences null. findViewWithTag matches by
        // equals, so when items are equal, only the first view found changes.
        View findViewWithTag = findViewWithTag(this.adapter.getItem(position));
        if (findViewWithTag != null) {
            findViewWithTag.setSelected(checked);
        }
    }

    /**
     * The click listeners and spacing are read here, so set them before this call. columnWidth is
     * used as pixels, while itemHeightDp is scaled by density.
     */
    public void setAdapter(GridAdapter gridAdapter, int columnCount, int columnWidth, int itemHeightDp) {
        Object[] args = {gridAdapter, new Integer(columnCount), new Integer(columnWidth), new Integer(itemHeightDp)};
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, patchRedirect, false, "5d6df4fe68d727508ead90e018257875", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, patchRedirect, false, "5d6df4fe68d727508ead90e018257875");
            return;
        }
        // Rows are appended after any existing children.
        this.adapter = gridAdapter;
        int count = gridAdapter.getCount();
        if (this.rowLayoutParams == null) {
            this.rowLayoutParams = new LayoutParams(-1, -2);
        }
        float density = getContext().getResources().getDisplayMetrics().density;
        // Row margins are truncated, not rounded: rowSpace 1 at density 2.75 gives 2 px, while the
        // item margins below give 3 px.
        this.rowLayoutParams.setMargins(0, (int) (((float) this.rowSpace) * density), 0, (int) (((float) this.rowSpace) * density));
        int leftMargin = DensityUtils.scaleByDensity(density, (float) this.leftColumnSpace);
        int rightMargin = DensityUtils.scaleByDensity(density, (float) this.rightColumnSpace);
        int itemHeight = DensityUtils.scaleByDensity(density, (float) itemHeightDp);
        // The for loop and the inner while share position, and the for increment steps to the next
        // unplaced item. Example with columnCount 4 and spans 2, 3, 1: row one takes item 0. Item
        // 1 raises used to 5, so it is backed off. Row two takes items 1 and 2, ending at used 4.
        for (int position = 0; position < count; position++) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setLayoutParams(this.rowLayoutParams);
            linearLayout.setBaselineAligned(false);
            int usedColumns = 0;
            while (usedColumns < columnCount && position < count) {
                int span = gridAdapter.getItemSpan(position);
                // An item with span 0 gets no view.
                if (span == 0) {
                    position++;
                    continue;
                }
                usedColumns += span;
                // The item does not fit into this row; it is placed again in the next one unless
                // the row is still empty, in which case it takes the row alone
                if (usedColumns > columnCount && linearLayout.getChildCount() > 0) {
                    // The for increment undoes this, so the same item starts the next row.
                    position--;
                    break;
                }
                LayoutParams layoutParams = new LayoutParams(-2, -2);
                layoutParams.setMargins(leftMargin, 0, rightMargin, 0);
                // Subtracting twice the left margin equals subtracting both margins, since they
                // are set together. Example: span 2, columnWidth 200 and margin 3 give 394 px, and
                // with 6 px of margins the item fills 400.
                layoutParams.width = (span * columnWidth) - (leftMargin * 2);
                layoutParams.height = itemHeight;
                View itemView = gridAdapter.createItemView(position);
                itemView.setTag(gridAdapter.getItem(position));
                if (this.onItemClickListener != null) {
                    itemView.setOnClickListener(this.onItemClickListener);
                }
                if (this.onLongClickListener != null) {
                    itemView.setOnLongClickListener(this.onLongClickListener);
                }
                linearLayout.addView(itemView, layoutParams);
                // When the row is exactly full, or an oversized item filled an empty row, position
                // stays and the for increment moves past it.
                if (usedColumns < columnCount) {
                    position++;
                }
            }
            addView(linearLayout, this.rowLayoutParams);
        }
        // This runs once after all rows are added, even when count is 0.
        gridAdapter.onViewsCreated();
    }
}

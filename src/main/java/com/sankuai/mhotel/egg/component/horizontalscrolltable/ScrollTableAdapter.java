/*
 * Renders a table in a RecyclerView: each element of rows becomes one item, bound into a RowHolder
 * whose LinearLayout gets one TextView cell per CellData. A cell's height comes from the longest
 * title at the same index across all rows, so cells sharing an index get equal heights in every
 * item. Each cell is columnWidth wide, and its text colour comes from the cell's value string.
 * When a CellSizeListener is set, binding the first item reports each index's computed height to
 * it. Each method first asks PatchProxy.isSupport; when that returns true, the call goes to
 * PatchProxy.accessDispatch and the method's own body is skipped.
 */
package com.sankuai.mhotel.egg.component.horizontalscrolltable;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Rows are stored as passed in, not copied, and are read again on every bind; the adapter makes no
 * notify calls itself.
 */
public class ScrollTableAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private LayoutInflater inflater;
    /**
     * The outer list holds the items in adapter order. The inner list holds one item's cells, and
     * each cell's index is the column used for sizing.
     */
    private List<List<CellData>> rows;
    /**
     * Pixel width given to every cell, also used to estimate how many characters fit on one line.
     */
    private float columnWidth;
    /**
     * Pixel height of one text line: multiplied by the line count to get a cell's height, and the
     * base for the per-character width estimate.
     */
    private float rowUnitHeight;
    /**
     * Optional; while null, no heights are reported.
     */
    private CellSizeListener cellListener;

    public ScrollTableAdapter(Context context, List<List<CellData>> rows, float columnWidth, float rowUnitHeight) {
        Object[] objArr = {context, rows, new Float(columnWidth), new Float(rowUnitHeight)};
        ChangeQuickRedirect changeQuickRedirect = ScrollTableAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a287f77ac8a19cb8e26dd56c8a5b3e0e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a287f77ac8a19cb8e26dd56c8a5b3e0e");
            return;
        }
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.rows = rows;
        this.columnWidth = columnWidth;
        this.rowUnitHeight = rowUnitHeight;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All views are created through onCreateRowHolder, so every holder is a RowHolder.
        return onCreateRowHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only ever creates RowHolder.
        bindRow((RowHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ScrollTableAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "11221b0226701f3a1934357861cfb88d", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "11221b0226701f3a1934357861cfb88d")).intValue();
        }
        // One adapter item per row.
        return rows.size();
    }

    /**
     * Collects the title at index column from every row. Throws IndexOutOfBoundsException if any
     * row has fewer than column + 1 cells, so every row needs at least as many cells as the widest
     * row that gets bound.
     */
    private List<String> getColumnTexts(int column) {
        Object[] objArr = {new Integer(column)};
        ChangeQuickRedirect changeQuickRedirect = ScrollTableAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b0a560df1df910d73eb75d77ff072612", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b0a560df1df910d73eb75d77ff072612");
        }
        List<String> texts = new ArrayList<>();
        for (List<CellData> cells : rows) {
            texts.add(cells.get(column).getTitle());
        }
        return texts;
    }

    @NonNull
    public RowHolder onCreateRowHolder(@NonNull ViewGroup parent, int viewType) {
        Object[] objArr = {parent, new Integer(viewType)};
        ChangeQuickRedirect changeQuickRedirect = ScrollTableAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4846c3221746db75b9bc783943057996", 4611686018427387904L)) {
            return (RowHolder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4846c3221746db75b9bc783943057996");
        }
        // attachToRoot is false so RecyclerView attaches the view itself, while the parent still
        // supplies layout params.
        View view = inflater.inflate(R.layout.mh_hst_activity_recycler_item, parent, false);
        return new RowHolder(view);
    }

    public void bindRow(@NonNull RowHolder holder, int position) {
        Object[] objArr = {holder, new Integer(position)};
        ChangeQuickRedirect changeQuickRedirect = ScrollTableAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6dd57a5226549442bcd90f6cd680df72", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6dd57a5226549442bcd90f6cd680df72");
        } else {
            List<CellData> cells = rows.get(position);
            // Holders are recycled, so the previous row's cells are removed before this row's
            // cells are added.
            holder.content.removeAllViews();
            for (int i = 0; i < cells.size(); i++) {
                // The line count rescans every row for each cell, so binding one item reads cells
                // × rows titles. Position 0 marks the head item, whose heights go to the listener.
                holder.content.addView(createCellView(cells.get(i), computeLineCount(getColumnTexts(i)), position == 0, i));
            }
        }
    }

    private View createCellView(CellData cell, int lineCount, boolean head, int column) {
        Object[] objArr = {cell, new Integer(lineCount), new Byte(head ? (byte) 1 : 0), new Integer(column)};
        ChangeQuickRedirect changeQuickRedirect = ScrollTableAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "183b0d0b5ec1cd5389d8e14cb6450f81", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "183b0d0b5ec1cd5389d8e14cb6450f81");
        }
        // Inflated without a parent, so the XML root's layout_* attributes are not applied;
        // addView gives it the LinearLayout's default params.
        View root = inflater.inflate(R.layout.mh_hst_layout_text_cell, null);
        TextView textView = root.findViewById(R.id.text);
        textView.setText(cell.getTitle());
        textView.setWidth((int) columnWidth);
        // parseColor throws IllegalArgumentException when the value is not a colour string it
        // accepts, such as "#RRGGBB".
        textView.setTextColor(Color.parseColor(cell.getValue()));
        // Example: lineCount 2, rowUnitHeight 40 px, density 2 gives 2 * 40 + 40 = 120 px;
        // fractions are truncated by the int cast.
        int height = (int) (lineCount * rowUnitHeight + dpToPx(20));
        textView.setHeight(height);
        // Only head-item cells report, once per index, and again each time the head item is
        // rebound.
        if (cellListener != null && head) {
            cellListener.onCellHeightChanged(height, column);
        }
        return root;
    }

    private int computeLineCount(List<String> texts) {
        Object[] objArr = {texts};
        ChangeQuickRedirect changeQuickRedirect = ScrollTableAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bc6b0bf657be0aabbb043e75a639fce8", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bc6b0bf657be0aabbb043e75a639fce8")).intValue();
        }
        // Picks the longest title; on ties the first wins because the test is strictly greater. An
        // empty list or all-empty titles leaves text empty and gives 0 lines.
        String text = "";
        int length = 0;
        for (String str : texts) {
            if (str.length() > length) {
                length = str.length();
                text = str;
            }
        }
        // estimated character width depends on the script of the longest text in the column
        float charHeight = rowUnitHeight / 2;
        if (containsChinese(text)) {
            charHeight = rowUnitHeight;
        } else if (containsLetter(text)) {
            charHeight = rowUnitHeight * 0.8f;
        }
        // Characters per line is the width minus 22 dp, divided by the per-character estimate.
        // Example: columnWidth 300, density 2, rowUnitHeight 40 with Latin text gives (300 - 44) /
        // 32 = 8.
        int maxLineCount = (int) ((columnWidth - dpToPx(22)) / charHeight);
        // Ceiling division. At 8 per line, a 20-character title gives 20 / 8 = 2, plus 1 for the
        // remainder 4, so 3 lines; 16 characters give exactly 2.
        return (text.length() / maxLineCount) + ((text.length() % maxLineCount <= 0 ? 0 : 1));
    }

    public static boolean containsChinese(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = ScrollTableAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "589e11c63f0278e3c8a5a1d0423fe6f1", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "589e11c63f0278e3c8a5a1d0423fe6f1")).booleanValue();
        }
        // True if any character lies in U+4E00 to U+9FA5; the pattern is compiled on every call.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        if (p.matcher(str).find()) {
            return true;
        }
        return false;
    }

    public static boolean containsLetter(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = ScrollTableAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "187a97bf0a8d457f4449936867e71b58", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "187a97bf0a8d457f4449936867e71b58")).booleanValue();
        }
        // True if any ASCII letter appears anywhere in the string.
        Pattern p = Pattern.compile("[a-zA-Z]");
        if (p.matcher(str).find()) {
            return true;
        }
        return false;
    }

    public int dpToPx(int dp) {
        Object[] objArr = {new Integer(dp)};
        ChangeQuickRedirect changeQuickRedirect = ScrollTableAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5096481d51a1d0c0aff523f6b2b23e7e", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5096481d51a1d0c0aff523f6b2b23e7e")).intValue();
        }
        // Truncates toward zero: at density 2.75, 20 dp gives 55 px and 22 dp gives 60 px.
        return (int) (context.getResources().getDisplayMetrics().density * dp);
    }

    /**
     * Must be set before the head item is bound for its heights to be reported; setting it does
     * not rebind anything.
     */
    public void setCellListener(CellSizeListener cellListener) {
        this.cellListener = cellListener;
    }

    public interface CellSizeListener {
        /**
         * height is in pixels; column is the cell's index within the head item.
         */
        void onCellHeightChanged(int height, int column);
    }

    public class RowHolder extends RecyclerView.ViewHolder {
        public ChangeQuickRedirect changeQuickRedirect;
        /**
         * Container the adapter empties and refills with cell views on every bind.
         */
        public LinearLayout content;

        public RowHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.content_item);
        }
    }
}

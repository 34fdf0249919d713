/*
 * Binds a list of rows of CellData into RecyclerView items, and fills each item's layout with one
 * inflated TextView per cell. Every cell gets the same width. A cell's height is estimated from
 * the longest text in its column across all rows, so cells in one column match while columns can
 * differ. While row 0 is bound, each of its cells reports its height and column index to the
 * optional OnCellMeasuredListener, such as the two listener classes that forward to a
 * HorizontalScrollTable.
 */
package com.sankuai.mhotel.egg.component.horizontalscrolltable;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TableAdapter extends RecyclerView.Adapter<TableAdapter.TableViewHolder> {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * Row-major cell data. Every row must have at least as many cells as any row being bound,
     * because columns are read across all rows.
     */
    private List<List<CellData>> rows;
    private LayoutInflater inflater;
    /**
     * Width in pixels given to every cell TextView. It also bounds how many characters fit on one
     * line.
     */
    private float cellWidth;
    /**
     * Used both as the height of one text line and as the base width of one character when
     * estimating wraps.
     */
    private float textSize;
    private OnCellMeasuredListener listener;

    public void setOnCellMeasuredListener(OnCellMeasuredListener listener) {
        this.listener = listener;
    }

    public TableAdapter(Context context, List<List<CellData>> rows, float cellWidth, float textSize) {
        // When a patch is installed through changeQuickRedirect, the call is dispatched to it and
        // the body is skipped. The same guard opens each method below.
        if (PatchProxy.isSupport(new Object[]{context, rows, new Float(cellWidth), new Float(textSize)}, this, changeQuickRedirect, false, "a287f77ac8a19cb8e26dd56c8a5b3e0e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, rows, new Float(cellWidth), new Float(textSize)}, this, changeQuickRedirect, false, "a287f77ac8a19cb8e26dd56c8a5b3e0e");
            return;
        }

        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.rows = rows;
        this.cellWidth = cellWidth;
        this.textSize = textSize;
    }

    private List<String> getColumnTexts(int columnIndex) {
        if (PatchProxy.isSupport(new Object[]{new Integer(columnIndex)}, this, changeQuickRedirect, false, "b0a560df1df910d73eb75d77ff072612", 4611686018427387904L)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[]{new Integer(columnIndex)}, this, changeQuickRedirect, false, "b0a560df1df910d73eb75d77ff072612");
        }

        // Collects one column's text from every row. A row with fewer than columnIndex + 1 cells
        // makes get throw IndexOutOfBoundsException.
        List<String> columnTexts = new ArrayList<>();
        for (List<CellData> row : rows) {
            columnTexts.add(row.get(columnIndex).getText());
        }
        return columnTexts;
    }

    @NonNull
    @Override
    public TableViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "4846c3221746db75b9bc783943057996", 4611686018427387904L)) {
            return (TableViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "4846c3221746db75b9bc783943057996");
        }

        View root = inflater.inflate(R.layout.mh_hst_activity_recycler_item, parent, false);
        return new TableViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull TableViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "6dd57a5226549442bcd90f6cd680df72", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "6dd57a5226549442bcd90f6cd680df72");
            return;
        }

        List<CellData> cells = rows.get(position);
        // A recycled holder still contains the previous row's cell views, so they are cleared
        // before refilling.
        holder.contentLayout.removeAllViews();
        for (int i = 0; i < cells.size(); i++) {
            CellData cellData = cells.get(i);
            // The line count depends on the whole column, not on this cell alone. This rescans
            // every row for each cell that is bound.
            List<String> columnTexts = getColumnTexts(i);
            int lines = computeLineCount(columnTexts);
            // position == 0 marks the first row, whose cells report their heights.
            View cellItem = createCellView(cellData, lines, position == 0, i);
            holder.contentLayout.addView(cellItem);
        }
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "11221b0226701f3a1934357861cfb88d", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "11221b0226701f3a1934357861cfb88d");
        } else {
            return rows.size();
        }
    }

    private View createCellView(CellData cellData, int lines, boolean firstRow, int index) {
        if (PatchProxy.isSupport(new Object[]{cellData, new Integer(lines), new Byte(firstRow ? (byte) 1 : (byte) 0), new Integer(index)}, this, changeQuickRedirect, false, "183b0d0b5ec1cd5389d8e14cb6450f81", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{cellData, new Integer(lines), new Byte(firstRow ? (byte) 1 : (byte) 0), new Integer(index)}, this, changeQuickRedirect, false, "183b0d0b5ec1cd5389d8e14cb6450f81");
        }

        // Inflated without a parent; the view is attached later by addView in onBindViewHolder.
        View cellItem = inflater.inflate(R.layout.mh_hst_layout_text_cell, null);
        TextView textView = (TextView) cellItem.findViewById(R.id.text);
        textView.setText(cellData.getText());
        textView.setWidth((int) cellWidth);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
        // getColor must return a valid colour.
        textView.setTextColor(Color.parseColor(cellData.getColor()));
        // Example: textSize 30 and 3 lines at density 1 give 30 * 3 + 20 = 110 pixels, with 20dp
        // added beyond the text lines.
        int height = (int) (textSize * lines + dpToPx(20));
        textView.setHeight(height);
        // Cells of the first row report their height so the header can match it
        if (listener != null && firstRow) {
            listener.onCellMeasured(height, index);
        }
        return cellItem;
    }

    // Estimates how many lines the longest text of a column wraps into
    private int computeLineCount(List<String> texts) {
        if (PatchProxy.isSupport(new Object[]{texts}, this, changeQuickRedirect, false, "bc6b0bf657be0aabbb043e75a639fce8", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{texts}, this, changeQuickRedirect, false, "bc6b0bf657be0aabbb043e75a639fce8");
        }

        // Strict > keeps the first text when several share the longest length. An empty list
        // leaves maxLengthText empty, which gives 0 lines and a height of only 20dp.
        int maxLength = 0;
        String maxLengthText = "";
        for (String text : texts) {
            if (text.length() > maxLength) {
                maxLength = text.length();
                maxLengthText = text;
            }
        }
        float weight;
        // Chinese counts as a full textSize per character, letters as 0.8 of it, and anything
        // else, such as digits, as half. The first matching test wins, so mixed Chinese and letter
        // text is weighted as Chinese.
        if (containsChinese(maxLengthText)) {
            weight = textSize;
        } else if (containsLetter(maxLengthText)) {
            weight = textSize * 0.8f;
        } else {
            weight = textSize / 2f;
        }
        // Example: cellWidth 300, density 1 and Chinese text at textSize 30 give (300 - 22) / 30 =
        // 9 characters per line after truncation. A 20-character text then needs 20 / 9 = 2 full
        // lines plus 1 for the remainder of 2, so 3 lines. If a line holds less than one
        // character, this is 0 and the division below throws ArithmeticException.
        int charsOfSingleLine = (int) ((cellWidth - dpToPx(22)) / weight);
        return maxLengthText.length() / charsOfSingleLine + (maxLengthText.length() % charsOfSingleLine > 0 ? 1 : 0);
    }

    public static boolean containsChinese(String input) {
        if (PatchProxy.isSupport(new Object[]{input}, null, changeQuickRedirect, true, "589e11c63f0278e3c8a5a1d0423fe6f1", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{input}, null, changeQuickRedirect, true, "589e11c63f0278e3c8a5a1d0423fe6f1");
        }

        // Matches any character from U+4E00 to U+9FA5. find returns true on the first hit anywhere
        // in the string.
        Pattern chineseRegex = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher matcher = chineseRegex.matcher(input);
        return matcher.find();
    }

    public static boolean containsLetter(String input) {
        if (PatchProxy.isSupport(new Object[]{input}, null, changeQuickRedirect, true, "187a97bf0a8d457f4449936867e71b58", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{input}, null, changeQuickRedirect, true, "187a97bf0a8d457f4449936867e71b58");
        }

        // Only ASCII letters count; letters from other alphabets fall through to the half-width
        // weight.
        Pattern letterRegex = Pattern.compile("[a-zA-Z]");
        Matcher matcher = letterRegex.matcher(input);
        return matcher.find();
    }

    public class TableViewHolder extends RecyclerView.ViewHolder {

        public ChangeQuickRedirect changeQuickRedirect;
        public LinearLayout contentLayout;

        public TableViewHolder(View itemView) {
            super(itemView);

            // The row's cell views are added to this layout in onBindViewHolder.
            contentLayout = (LinearLayout) itemView.findViewById(R.id.content_item);
        }
    }

    public int dpToPx(int dp) {
        if (PatchProxy.isSupport(new Object[]{new Integer(dp)}, this, changeQuickRedirect, false, "5096481d51a1d0c0aff523f6b2b23e7e", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(dp)}, this, changeQuickRedirect, false, "5096481d51a1d0c0aff523f6b2b23e7e");
        } else {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Truncates toward zero: 22dp at density 2.75 is 60.5 and becomes 60.
            return (int) (dp * dm.density);
        }
    }

    /**
     * Receives a first-row cell's pixel height and its column index. It fires on every bind of row
     * 0, so the same column can be reported more than once, and only a listener set before binding
     * receives the calls.
     */
    public interface OnCellMeasuredListener {
        void onCellMeasured(int cellHeight, int columnIndex);
    }
}

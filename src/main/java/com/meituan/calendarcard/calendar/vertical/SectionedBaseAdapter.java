/*
 * Flattens sections into the single position range a ListView expects: each section takes one
 * header position followed by its row positions. Subclasses supply only section counts, row counts
 * and views. Positions map to a section and row by walking sections from 0 and adding row count
 * plus one for each section. Results are kept in sparse caches keyed by position, along with
 * cached row counts and totals. Both notify methods clear every cache and reset the counts to -1
 * before telling observers, so a subclass whose data changes must call one of them or old mappings
 * remain.
 */
package com.meituan.calendarcard.calendar.vertical;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class SectionedBaseAdapter extends BaseAdapter implements PinnedHeaderListView.SectionAdapter {


    private SparseIntArray sectionIndexCache;
    private SparseIntArray rowIndexCache;
    private SparseIntArray rowCountCache;

    /**
     * -1 marks a count that has not been computed yet, since 0 is a valid result for an empty
     * adapter.
     */
    private int cachedItemCount;
    private int cachedSectionCount;

    public SectionedBaseAdapter() {
        sectionIndexCache = new SparseIntArray();
        rowIndexCache = new SparseIntArray();
        rowCountCache = new SparseIntArray();

        cachedItemCount = -1;
        cachedSectionCount = -1;
    }

    @Override
    public void notifyDataSetChanged() {
        sectionIndexCache.clear();
        rowIndexCache.clear();
        rowCountCache.clear();

        cachedItemCount = -1;
        cachedSectionCount = -1;

        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        sectionIndexCache.clear();
        rowIndexCache.clear();
        rowCountCache.clear();

        cachedItemCount = -1;
        cachedSectionCount = -1;

        super.notifyDataSetInvalidated();
    }

    /**
     * Example: three sections of one row each give (1 + 1) * 3 = 6 positions.
     */
    @Override
    public final int getCount() {
        if (cachedItemCount >= 0) {
            return cachedItemCount;
        }

        int count = 0;
        for (int sect = 0; sect < getCachedSectionCount(); sect++) {
            count += getCachedRowCount(sect) + 1;
        }

        cachedItemCount = count;
        return count;
    }

    @Override
    public final Object getItem(int position) {
        return getRowItem(getSectionForPosition(position),
                getPositionInSection(position));
    }

    @Override
    public final long getItemId(int position) {
        return getRowItemId(getSectionForPosition(position),
                getPositionInSection(position));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (isSectionHeader(position)) {
            return getHeaderView(getSectionForPosition(position), convertView,
                    parent);
        } else {
            return getRowView(getSectionForPosition(position),
                    getPositionInSection(position), convertView, parent);
        }
    }

    /**
     * Header view types come after the row types. With the defaults here, a row is type 0 and
     * every header is type 1: the row type count of 1 plus getPositionForSection, which returns 0.
     */
    @Override
    public final int getItemViewType(int position) {
        if (isSectionHeader(position)) {
            return getRowViewTypeCount()
                    + getPositionForSection(getSectionForPosition(position));
        } else {
            return getRowViewType(getSectionForPosition(position),
                    getPositionInSection(position));
        }
    }

    public int getRowViewTypeCount() {
        return 1;
    }

    public int getRowViewType(int section, int row) {
        return 0;
    }

    /**
     * This must cover both row and header types. A subclass that adds row types must raise
     * getRowViewTypeCount so header types stay above them.
     */
    @Override
    public final int getViewTypeCount() {
        return getRowViewTypeCount()
                + getSectionViewTypeCount();
    }

    public int getSectionViewTypeCount() {
        return 1;
    }

    @Override
    public final int getSectionForPosition(int position) {
        // The cache is read only when position is below its number of entries. Otherwise, or on a
        // miss, the walk below recomputes the answer and stores it.
        if (position < sectionIndexCache.size()) {
            if (sectionIndexCache.indexOfKey(position) >= 0) {
                return sectionIndexCache.get(position);
            }
        }

        int prevSectionEnd = 0; // the exclusive end position of the previous section
        for (int sect = 0; sect < getCachedSectionCount(); sect++) {
            int sectionEnd = prevSectionEnd + getCachedRowCount(sect) + 1;
            if (position >= prevSectionEnd && position < sectionEnd) {
                sectionIndexCache.put(position, sect);
                return sect;
            }
            prevSectionEnd = sectionEnd;
        }

        // Positions past the last section fall back to section 0.
        return 0;
    }

    public int getPositionInSection(int position) {
        if (position < rowIndexCache.size()) {
            if (rowIndexCache.indexOfKey(position) >= 0) {
                return rowIndexCache.get(position);
            }
        }

        int prevSectionEnd = 0; // the exclusive end position of the previous section
        for (int sect = 0; sect < getCachedSectionCount(); sect++) {
            int sectionEnd = prevSectionEnd + getCachedRowCount(sect) + 1;
            if (position >= prevSectionEnd && position < sectionEnd) {
                // Subtracting one skips the header, so a header position gives -1 and the first
                // row gives 0. Example: with one row per section, position 3 falls in the section
                // spanning 2 up to 4, giving 3 - 2 - 1 = 0.
                int value = position - prevSectionEnd - 1;
                rowIndexCache.put(position, value);
                return value;
            }
            prevSectionEnd = sectionEnd;
        }

        // Positions past the last section give row 0.
        return 0;
    }

    @Override
    public int getPositionForSection(int section) {
        return 0;
    }


    @Override
    public final boolean isSectionHeader(int position) {
        // Example: with one row per section, headers sit at 0, 2 and 4. Position 3 passes 0 and 2,
        // then finds 3 below 4 and returns false.
        int prevSectionEnd = 0; // the exclusive end position of the previous section
        for (int sect = 0; sect < getCachedSectionCount(); sect++) {
            // each section starts with its header
            if (position == prevSectionEnd) {
                return true;
            } else if (position < prevSectionEnd) {
                return false;
            }

            prevSectionEnd += getCachedRowCount(sect) + 1;
        }

        return false;
    }


    public abstract View getRowView(int section, int row, View convertView,
                                    ViewGroup parent);


    public abstract int getRowCount(int section);

    // Caches the results of getRowCount(int section)
    private int getCachedRowCount(int section) {
        // Every caller walks sections upward from 0, so the cached keys run without gaps from 0.
        // The cache size therefore shows whether this section is already stored.
        if (section < rowCountCache.size()) {
            return rowCountCache.get(section);
        }

        int rowCount = getRowCount(section);
        rowCountCache.put(section, rowCount);

        return rowCount;
    }


    @Override
    public abstract View getHeaderView(int section,
                                       View convertView, ViewGroup parent);


    public abstract int getSectionCount();

    // Caches the result of getSectionCount()
    private int getCachedSectionCount() {
        if (cachedSectionCount >= 0) {
            return cachedSectionCount;
        }

        cachedSectionCount = getSectionCount();
        return cachedSectionCount;
    }


    public abstract Object getRowItem(int section, int row);


    public abstract long getRowItemId(int section, int row);
}

/*
 * Flattens an ordered set of titled child adapters into one list in which each section is one
 * header row for its title followed by the child's rows. getCount, getItem, getItemViewType and
 * getView all walk the sections map in insertion order. Each subtracts a section's size (child
 * count plus one) from the position until the position lands inside a section. Header rows are
 * drawn by headerAdapter, and addSection appends to it in the same order as the map, so the n-th
 * section's header is headerAdapter item n. View type 0 is reserved for headers, and each section
 * gets its own block of types after it.
 */
package com.dianping.picassoclient.debug;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Adapter that shows several adapters one after another, each preceded by a section header.
 */
public class SectionAdapter extends BaseAdapter {
    // hot-fix hook: when a patch is installed, calls are redirected to it
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Insertion-ordered, so iterating it visits titles in the same order they were added to
     * headerAdapter; getView depends on that match to pick the right header.
     */
    public Map<String, Adapter> sections;
    public ArrayAdapter<String> headerAdapter;

    public SectionAdapter(Context context) {
        super();
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "1d5d16a4b337ed99353438456b0bc730",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "1d5d16a4b337ed99353438456b0bc730");
            return;
        }
        sections = new LinkedHashMap<String, Adapter>();
        headerAdapter = new ArrayAdapter<String>(context, R.layout.list_section_header);
    }

    /**
     * Both stores are updated together: the title goes to headerAdapter for drawing and the
     * adapter to the map for position lookup.
     */
    public void addSection(String sectionTitle, Adapter adapter) {
        Object[] args = {sectionTitle, adapter};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c42b452375279131d4631c25e191a7b4",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c42b452375279131d4631c25e191a7b4");
            return;
        }
        headerAdapter.add(sectionTitle);
        sections.put(sectionTitle, adapter);
    }

    public Object getItem(int position) {
        Object[] args = {position};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "2473038fa42908e37082b2ffaff66fb7",
                4611686018427387904L)) {
            return PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "2473038fa42908e37082b2ffaff66fb7");
        }
        // Example with section A holding 2 items and B holding 3: position 2 is below A's size of
        // 3 and returns A's item 1. Position 3 is reduced by 3 to 0, so the loop moves to B and
        // returns the title "B".
        for (Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;

            if (position == 0) return section;
            if (position < size) return adapter.getItem(position - 1);

            // otherwise jump into next section
            position -= size;
        }
        // Reached when position is at or past getCount().
        return null;
    }

    /**
     * The row index is used as the id, so a row's id shifts whenever a section is added before it.
     */
    public long getItemId(int position) {
        return position;
    }

    public int getCount() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "2ea015401b05c5d9314be96b4048f45c",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "2ea015401b05c5d9314be96b4048f45c");
        }
        // total together all sections, plus one for each section header
        int total = 0;
        for (Adapter adapter : this.sections.values())
            total += adapter.getCount() + 1;
        return total;
    }

    public int getViewTypeCount() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "5faa83da67624729443ec6af3ef6bc19",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "5faa83da67624729443ec6af3ef6bc19");
        }
        // assume that headers count as one, then total all sections
        int total = 1;
        // With A using 1 type and B using 2, the total is 1 + 1 + 2 = 4.
        for (Adapter adapter : this.sections.values())
            total += adapter.getViewTypeCount();
        return total;
    }

    public int getItemViewType(int position) {
        Object[] args = {position};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "06caa3b92fdc8002e4e05bbec0de56a9",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "06caa3b92fdc8002e4e05bbec0de56a9");
        }
        // Child types are shifted past type 0 and past all earlier sections' types, so A's rows
        // get type 1 and B's rows get 2 or 3. Tracing position 4 with A holding 2 items: A's size
        // is 3, so position becomes 1 and type becomes 2. B's row 0 then returns 2 plus B's own
        // type.
        int type = 1;
        for (Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;

            // All headers share type 0, which isEnabled reads to tell headers from child rows.
            if (position == 0) return 0;
            if (position < size) return type + adapter.getItemViewType(position - 1);

            // otherwise jump into next section
            position -= size;
            type += adapter.getViewTypeCount();
        }
        return -1;
    }

    @Override
    public boolean isEnabled(int position) {
        Object[] args = {position};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "4c0e80566154c5ed40845ed47d121e8b",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "4c0e80566154c5ed40845ed47d121e8b");
        }
        // Header rows (type 0) report as disabled, so a list view does not let them be selected;
        // child rows report as enabled.
        return (getItemViewType(position) != 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object[] args = {position, convertView, parent};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "7f806f190fe54679d072ba849bee1f94",
                4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "7f806f190fe54679d072ba849bee1f94");
        }
        // Counts the sections already passed, which gives the header's index in headerAdapter.
        int sectionnum = 0;
        for (Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;

            if (position == 0) return headerAdapter.getView(sectionnum, convertView, parent);
            // convertView is passed on unchanged. Because getItemViewType gives each section a
            // separate type range, a list view recycles a view only into a row of the same type,
            // so a header view never reaches a child adapter.
            if (position < size) return adapter.getView(position - 1, convertView, parent);

            // otherwise jump into next section
            position -= size;
            sectionnum++;
        }
        return null;
    }


}

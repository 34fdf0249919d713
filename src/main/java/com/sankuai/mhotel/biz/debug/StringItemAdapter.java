/*
 * Selectable list adapter for plain strings, rendering each as a single checked text row. The
 * selected row gets a purple tick drawable on its right and purple text, while other rows have no
 * drawable and dark text. The label is the selected string, or empty when none is selected.
 */
package com.sankuai.mhotel.biz.debug;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.global.SelectableAdapter;

public class StringItemAdapter extends SelectableAdapter<String> {

    @Override
    public String getLabel() {
        if (selectedPosition == -1) {
            return "";
        }
        return getItem(selectedPosition);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // Recycled rows keep their holder in the tag, so the name view is looked up only when a
        // row is first inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mh_common_store_item_view, parent, false);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        String item = getItem(position);
        holder.nameView.setText(item);

        if (position == selectedPosition) {
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mh_ic_right_purple, 0);
            holder.nameView.setTextColor(getColor2(R.color.mh_color_purple_text));
        } else {
            // Clearing the drawable is needed because a recycled row may still show the tick from
            // a previously selected position.
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.nameView.setTextColor(getColor2(R.color.mh_color_dark1_text));
        }
        return convertView;
    }

    /**
     * Passes null context and data to the superclass, and being protected it can only be called by
     * subclasses or same-package code.
     */
    protected StringItemAdapter() {
        super(null, null);
    }

    public class ItemViewHolder {

        public final CheckedTextView nameView;
        public final View rootView;

        public ItemViewHolder(View rootView) {
            nameView = rootView.findViewById(R.id.name);
            this.rootView = rootView;
        }
    }
}

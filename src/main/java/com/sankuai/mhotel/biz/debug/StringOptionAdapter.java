/*
 * List adapter for picking one string from a list. getView renders each item as a checked row and
 * marks the row at selectedPosition, and getPageKey returns that selected string. Rows are
 * recycled through a StringOptionViewHolder stored as each row's tag.
 */
package com.sankuai.mhotel.biz.debug;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.global.SelectableAdapter;

public class StringOptionAdapter extends SelectableAdapter<String> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Caches the name view found in mh_common_store_item_view, so a recycled row needs no second
     * findViewById.
     */
    public class StringOptionViewHolder {
        public ChangeQuickRedirect changeQuickRedirect;
        public final CheckedTextView nameView;
        public final View rootView;

        public StringOptionViewHolder(View view) {
            this.nameView = (CheckedTextView) view.findViewById(R.id.name);
            this.rootView = view;
        }
    }

    @Override
    public String getPageKey() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d781e787e99b261f52a03fd7c87ef9f1", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d781e787e99b261f52a03fd7c87ef9f1");
        }
        // -1 means nothing is selected, so the key is the empty string instead of an item; for
        // items ["a","b"] with position 1, it returns "b".
        if (selectedPosition == -1) {
            return "";
        }
        return getItem(selectedPosition);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Object[] objArr = {Integer.valueOf(i), view, viewGroup};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fe6fca771d8cbb3b0b46a3848bde255d", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fe6fca771d8cbb3b0b46a3848bde255d");
        }
        StringOptionViewHolder stringOptionViewHolder;
        // A null view means a fresh row; otherwise the tag set here is read back, which works only
        // if every row passed in came from this method.
        if (view == null) {
            view = inflater.inflate(R.layout.mh_common_store_item_view, viewGroup, false);
            stringOptionViewHolder = new StringOptionViewHolder(view);
            view.setTag(stringOptionViewHolder);
        } else {
            stringOptionViewHolder = (StringOptionViewHolder) view.getTag();
        }
        stringOptionViewHolder.nameView.setText(getItem(i));
        if (i == selectedPosition) {
            stringOptionViewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mh_ic_right_purple, 0);
            stringOptionViewHolder.nameView.setTextColor(getColor2(R.color.mh_color_purple_text));
        } else {
            stringOptionViewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            stringOptionViewHolder.nameView.setTextColor(getColor2(R.color.mh_color_dark1_text));
        }
        return view;
    }

    protected StringOptionAdapter() {
        super(null, null);
    }
}

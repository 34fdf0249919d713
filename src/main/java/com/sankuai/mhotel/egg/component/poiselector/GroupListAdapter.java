/*
 * List adapter for picking one group, with an optional synthetic all-groups entry placed first.
 * The constructor builds items from the given list, and getView renders each GroupInfo as a
 * checked text row. findPositionByDealId both locates a deal id and records that row as
 * highlighted. selectedPosition is the only state these methods share, so the highlight only shows
 * on rows bound after findPositionByDealId has run.
 */
package com.sankuai.mhotel.egg.component.poiselector;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.verify.GroupInfo;
import com.sankuai.mhotel.egg.global.ItemListAdapter;
import com.sankuai.mhotel.egg.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends ItemListAdapter<Object> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Index into items of the highlighted row, or -1 for none; after construction only
     * findPositionByDealId changes it.
     */
    private int selectedPosition;

    public GroupListAdapter(Context context, List<GroupInfo> groupList, boolean hasAllItem) {
        super(context);
        Object[] os = {context, groupList, new Byte(hasAllItem ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Each method here starts with this PatchProxy check; when it reports support,
        // accessDispatch handles the call and the body is skipped.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect2, false, "b42c4224fe951e656e643d85e9e97d3e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect2, false, "b42c4224fe951e656e643d85e9e97d3e");
            return;
        }
        selectedPosition = -1;
        items = new ArrayList<>();
        // The synthetic entry has dealId 0, so a lookup of 0 matches it first; with groups of ids
        // 5 and 9, items become [all, 5, 9].
        if (hasAllItem) {
            GroupInfo groupAll = new GroupInfo();
            groupAll.setTitle(StringUtils2.getString(R.string.mh_str_coupon_all_group));
            groupAll.setDealId(0L);
            items.add(groupAll);
        }
        // A null list leaves only the synthetic entry, or no items at all when hasAllItem is
        // false.
        if (groupList != null) {
            items.addAll(groupList);
        }
    }


    /**
     * Holds the row's CheckedTextView in the row's tag so recycled rows skip findViewById.
     */
    public class ViewHolder2 {

        public final CheckedTextView nameView;
        public final View rootView;

        public ViewHolder2(View convertView) {
            nameView = (CheckedTextView) convertView.findViewById(R.id.name);
            rootView = convertView;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object[] os = {new Integer(position), convertView, parent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect2, false, "8a914b814eb8c427a1c5b3070f5599ce", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(os, this, changeQuickRedirect2, false, "8a914b814eb8c427a1c5b3070f5599ce");
        }
        ViewHolder2 viewHolder;
        // Only new rows are inflated and given a holder; recycled rows already carry one in their
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mh_group_list_item_view, parent, false);
            viewHolder = new ViewHolder2(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder2) convertView.getTag();
        }

        // The cast assumes every item is a GroupInfo, even though the adapter is typed on Object.
        GroupInfo group = (GroupInfo) getItem(position);
        viewHolder.nameView.setText(group.getTitle());

        // Both branches set drawable and colour because a recycled row may still show the previous
        // highlight.
        if (position == selectedPosition) {
            viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mh_ic_right_purple, 0);
            viewHolder.nameView.setTextColor(getColor2(R.color.mh_color_purple_text));
        } else {
            viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            viewHolder.nameView.setTextColor(getColor2(R.color.mh_color_dark1_text));
        }
        return convertView;
    }

    /**
     * Scans items from the start and returns the first GroupInfo whose dealId equals the argument,
     * also making it the highlighted row; with items [all(0), 5, 9], a call with 9 returns 2 and
     * sets selectedPosition to 2.
     */
    public int findPositionByDealId(long dealId) {
        Object[] os = {new Long(dealId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect2, false, "c06096cd77a42f24a934fc1a6bdeeecf", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(os, this, changeQuickRedirect2, false, "c06096cd77a42f24a934fc1a6bdeeecf")).intValue();
        }
        int size = items.size();
        for (int i = 0; i < size; i++) {
            Object item = items.get(i);
            if (item instanceof GroupInfo && dealId == ((GroupInfo) item).getDealId()) {
                selectedPosition = i;
                return i;
            }
        }

        // No match returns -1 and leaves any earlier highlight unchanged.
        return -1;
    }

}

/*
 * Holds the rows of a group picker: the constructor can put a made-up "all groups" entry with deal
 * id 0 first, then appends the given groups. getView draws each entry's title and marks the row at
 * selectedIndex with a purple right-hand icon and purple text. findPositionByDealId is the only
 * code that changes selectedIndex, so it picks which row getView highlights.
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
import com.sankuai.mhotel.egg.global.ContextListAdapter;
import com.sankuai.mhotel.egg.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class GroupSelectAdapter extends ContextListAdapter<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * -1 means no row is highlighted; any other value is a position in items.
     */
    private int selectedIndex;

    public GroupSelectAdapter(Context context, List<GroupInfo> groupInfoList, boolean showAllCoupon) {
        super(context);
        // When a patch redirect is installed and supports this call, the patch runs instead and
        // the body below is skipped.
        if (changeQuickRedirect != null && PatchProxy.isSupport( new Object[]{context, groupInfoList, new Byte(showAllCoupon ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b42c4224fe951e656e643d85e9e97d3e", 4611686018427387904L )){
            PatchProxy.accessDispatch(new Object[]{context, groupInfoList, new Byte(showAllCoupon ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b42c4224fe951e656e643d85e9e97d3e" );
            return;
        }
        selectedIndex = -1;
        items = new ArrayList<Object>();
        // The extra entry shifts real groups down by one: with two groups, the positions are 0 for
        // "all", then 1 and 2, and findPositionByDealId(0) returns 0.
        if (showAllCoupon) {
            GroupInfo info = new GroupInfo();
            info.setTitle(StringUtils2.getString(R.string.mh_str_coupon_all_group));
            info.setDealId(0L);
            items.add(info);
        }

        // With a null list, items holds only the optional "all" entry or nothing.
        if (groupInfoList != null) {
            items.addAll(groupInfoList);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (changeQuickRedirect != null && PatchProxy.isSupport( new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, "8a914b814eb8c427a1c5b3070f5599ce", 4611686018427387904L )){
            return (View) PatchProxy.accessDispatch(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, "8a914b814eb8c427a1c5b3070f5599ce" );
        }
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mh_group_list_item_view, parent,
                    false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // The cast holds because the constructor adds only GroupInfo objects.
        GroupInfo info = (GroupInfo) getItem(position);
        holder.nameView.setText(info.getTitle());
        // Both branches set the icon and color, because a recycled view still carries the last
        // row's styling.
        if (position == selectedIndex) {
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.mh_ic_right_purple, 0);
            holder.nameView.setTextColor(getColor2(R.color.mh_color_purple_text));
        } else {
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.nameView.setTextColor(getColor2(R.color.mh_color_dark1_text));
        }
        return convertView;
    }

    /**
     * The scan runs in list order, so with duplicate deal ids the first one wins. When nothing
     * matches it returns -1 and leaves the old selection in place.
     */
    public int findPositionByDealId(long dealId) {
        if (changeQuickRedirect != null && PatchProxy.isSupport( new Object[]{dealId}, this, changeQuickRedirect, false, "c06096cd77a42f24a934fc1a6bdeeecf", 4611686018427387904L )){
            return (Integer) PatchProxy.accessDispatch(new Object[]{dealId}, this, changeQuickRedirect, false, "c06096cd77a42f24a934fc1a6bdeeecf" );
        }
        int len = items.size();
        for (int i = 0; i < len; i++) {
            Object obj = items.get(i);
            // The instanceof check skips any entry that is not a GroupInfo, since items is typed
            // as Object.
            if (obj instanceof GroupInfo && dealId == ((GroupInfo) obj).getDealId()) {
                selectedIndex = i;
                return i;
            }
        }
        return -1;
    }

    /**
     * Caches the text view on the row's tag, so recycled rows skip findViewById.
     */
    public class GroupViewHolder {
        public final View itemView;
        public final CheckedTextView nameView;

        public GroupViewHolder(View convertView) {
            nameView = (CheckedTextView) convertView.findViewById(R.id.name);
            itemView = convertView;
        }
    }
}

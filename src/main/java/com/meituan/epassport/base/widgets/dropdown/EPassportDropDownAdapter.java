/*
 * Shows each item's display name as one row of a drop-down list and reports the tapped item
 * through the owning EPassportDropDown. update() stores the caller's list and refreshes the list
 * view. The framework then calls getCount() and getView(), which reuses row views through
 * ViewHolder tags and fills them in setViewData(). Most methods first ask the Robust PatchProxy
 * whether a replacement is registered on changeQuickRedirect and, if so, return that result
 * instead of running their own body.
 */
package com.meituan.epassport.base.widgets.dropdown;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.List;

public class EPassportDropDownAdapter<T extends DropModelInterface> extends BaseAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    protected Context mContext;
    /**
     * Rows shown in order; getView and getItem index this list directly by position. After
     * update() is given a non-empty list, this field holds the caller's list object itself, not a
     * copy.
     */
    protected List<T> mDataList;
    protected EPassportDropDown mDropDown;

    public EPassportDropDownAdapter(Context context, EPassportDropDown dropDown) {
        Object[] objArr = {context, dropDown};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "49b55dcaf84e96483199a1d7c60d376f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "49b55dcaf84e96483199a1d7c60d376f");
            return;
        }
        this.mDataList = new ArrayList();
        this.mContext = context;
        this.mDropDown = dropDown;
    }

    public void update(List<T> dataList) {
        Object[] objArr = {dataList};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3958d6e179c0b9be9abba0ec560c0c63", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3958d6e179c0b9be9abba0ec560c0c63");
        } else if (dataList == null || dataList.isEmpty()) {
            // Null or empty input clears the current list in place rather than replacing it. If an
            // earlier update() stored a caller's list here, that caller's list is emptied as well.
            List<T> list = this.mDataList;
            if (list != null) {
                list.clear();
            }
            notifyDataSetChanged();
        } else {
            this.mDataList = dataList;
            notifyDataSetChanged();
        }
    }

    public int getCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6b964399f4ac49fd6f3199c27e45f7b2", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6b964399f4ac49fd6f3199c27e45f7b2")).intValue();
        }
        List<T> list = this.mDataList;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    public Object getItem(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3bf596f94c34c4d333ead16f19f6955b", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3bf596f94c34c4d333ead16f19f6955b");
        }
        // There is no range check, so a position outside 0..size-1 throws
        // IndexOutOfBoundsException from the list.
        return this.mDataList.get(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        Object[] objArr = {Integer.valueOf(i), view, viewGroup};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c4bb9c6a42853e2e9f86da464fcb5853", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c4bb9c6a42853e2e9f86da464fcb5853");
        }
        // A null convertView means no recycled row is available, so one is inflated and its
        // TextView lookup is cached in the tag. Otherwise the tag set here earlier is read back.
        if (view == null) {
            view = LayoutInflater.from(this.mContext).inflate(R.layout.epassport_dropdown_last_level_row, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Binding runs on every call because a recycled row still shows its previous item's text.
        setViewData(viewHolder, i);
        // A new listener is attached on each bind, so the captured position always belongs to the
        // row's current item, not to the position it held before it was recycled.
        view.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View view) {
                Object[] objArr = {Integer.valueOf(i), view};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a27098a24d96c51af46405be18fa9cc8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a27098a24d96c51af46405be18fa9cc8");
                } else if (EPassportDropDownAdapter.this.mDataList != null && i < EPassportDropDownAdapter.this.mDataList.size()) {
                    // The drop-down is hidden before the callback, and it is hidden even when no
                    // item listener is set.
                    EPassportDropDownAdapter.this.mDropDown.hideDropdown();
                    if (EPassportDropDownAdapter.this.mDropDown.getOnItemClickListener() != null) {
                        EPassportDropDownAdapter.this.mDropDown.getOnItemClickListener().onItemClick(EPassportDropDownAdapter.this.mDataList.get(i));
                    }
                }
            }
        });
        return view;
    }

    /**
     * Caches the row's name view, so findViewById runs once per inflated row instead of on every
     * bind.
     */
    public static class ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public TextView objectName;

        public ViewHolder(View view) {
            this.objectName = (TextView) view.findViewById(R.id.object_name);
        }
    }

    private void setViewData(ViewHolder viewHolder, int i) {
        String showText;
        Object[] objArr = {viewHolder, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b0859806360b2c8608032576d0726d42", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b0859806360b2c8608032576d0726d42");
        } else if (i >= 0 && this.mDataList != null && !this.mDataList.isEmpty()) {
            String showName = this.mDataList.get(i).getShowName();
            if (TextUtils.isEmpty(showName)) {
                showText = "";
            } else {
                showText = showName;
            }
            viewHolder.objectName.setText(showText);
            viewHolder.objectName.setTextColor(this.mContext.getResources().getColor(R.color.color_111111));
        }
    }
}

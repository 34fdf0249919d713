/*
 * Shows a list of OptionInfo entries as rows, each with its factor name and a check box that is
 * ticked only for the row whose FactorInfo is the same object passed to setSelectedType. The
 * constructor copies the caller's list into a new ArrayList, so later changes to that list do not
 * reach the adapter. Each row view is tagged with its FactorInfo so a click handler can read the
 * choice back.
 */
package com.meituan.android.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meituan.android.pay.model.bean.FactorInfo;
import com.meituan.android.pay.model.bean.OptionInfo;
import com.meituan.android.paycommon.lib.assist.PayListAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 证件类型选项列表
 */
public class IdentityTypeAdapter extends PayListAdapter<OptionInfo> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Compared by reference, not with equals, so only the exact instance returned by an option's
     * getFactorDisplay gets the tick; null leaves every box clear.
     */
    private FactorInfo selectedType;

    public IdentityTypeAdapter(List<OptionInfo> list, Context context) {
        super (context, new ArrayList<>(list));
        // When isSupport reports a redirect for this call, accessDispatch runs instead and the
        // rest of the body is skipped; the other methods open with the same guard.
        if (PatchProxy.isSupport(new Object[]{list, context}, this, changeQuickRedirect, false, "a6b517f61b3fe86306e77554846836fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list, context}, this, changeQuickRedirect, false, "a6b517f61b3fe86306e77554846836fe");
            return;
        }
    }

    public void setSelectedType(FactorInfo selectedType) {
        if (PatchProxy.isSupport(new Object[]{selectedType}, this, changeQuickRedirect, false, "416c248bcbeb3526e1c61de22df90960", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{selectedType}, this, changeQuickRedirect, false, "416c248bcbeb3526e1c61de22df90960");
            return;
        }
        this.selectedType = selectedType;
        // Redraws the visible rows at once so the tick moves to the new selection.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, "37f04d02d1559bb3f95f744443b070cf", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, "37f04d02d1559bb3f95f744443b070cf");
        }
        // A recycled row is reused as is, which is safe because the name, the check state and the
        // tag are all rewritten below.
        if(convertView==null){
            convertView =  getInflater().inflate(R.layout.mapy__identity_support_listview_item, parent, false);
        }
        final FactorInfo item = getItem(position).getFactorDisplay();
        TextView nameView = (TextView) convertView.findViewById(R.id.type);
        nameView.setText(item.getFactorName());
        // The check box is set in both cases because a recycled row may still carry the tick from
        // the position it showed before.
        if (item == selectedType) {
            ((CheckBox) convertView.findViewById(R.id.checkbox)).setChecked(true);
        } else {
            ((CheckBox) convertView.findViewById(R.id.checkbox)).setChecked(false);
        }
        convertView.setTag(item);
        return convertView;
    }

}

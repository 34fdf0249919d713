/*
 * Builds a styled drop-down selector and converts string lists into the models it shows.
 * interCodeDropDown sets up an EPassportDropDown with its data, optional initial text, size, arrow
 * and padding. It then routes a tap on the view to onDropDownClick, and a picked item to
 * onDropDownItemSelected, which forwards it to the caller's listener. createDropViewData produces
 * the list that is passed in as dropViewData.
 */
package com.meituan.epassport.base.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.epassport.base.utils.DensityUtil;
import com.meituan.epassport.base.widgets.dropdown.BaseDropModel;
import com.meituan.epassport.base.widgets.dropdown.EPassportDropDown;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.List;

public class ViewUtils {
    public static ChangeQuickRedirect changeQuickRedirect;


    public static EPassportDropDown interCodeDropDown(
            Context context,
            List dropViewData,
            String selectItem,
            OnDropDownItemClickListener dropDownItemListener) {
        if (PatchProxy.isSupport(new Object[]{context, dropViewData, selectItem, dropDownItemListener}, null, changeQuickRedirect, true, "7090658c8cdf51e64fc5b57217fd77ab", 4611686018427387904L)) {
            return (EPassportDropDown) PatchProxy.accessDispatch(new Object[]{context, dropViewData, selectItem, dropDownItemListener}, null, changeQuickRedirect, true, "7090658c8cdf51e64fc5b57217fd77ab");
        }
        final EPassportDropDown down = new EPassportDropDown(context);
        down.setData(dropViewData);
        // A null or empty selectItem leaves the drop-down's text as it is.
        if (!TextUtils.isEmpty(selectItem)) {
            down.setText(selectItem);
        }
        down.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        final int arrowSize = DensityUtil.dip2px(context, 12);
        // The width wraps the text, while the height fills the parent.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        down.setLayoutParams(lp);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.epassport_dropdown_arrow);
        if (drawable != null) {
            // setCompoundDrawables draws the drawable at its own bounds, so they are set here to a
            // 12dp square; a drawable whose bounds were never set has empty bounds and is not
            // drawn.
            drawable.setBounds(0, 0, arrowSize, arrowSize);
            down.setCompoundDrawables(null, null, drawable, null);
        }
        int padding = DensityUtil.dip2px(context, 5);
        down.setPadding(padding, padding, padding, padding);
        // Both listeners delegate to the static methods below, which hold the actual tap and
        // selection behavior.
        down.setOnClickListener(new View.OnClickListener() {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "755f9ab6f5fd6d4860365bbf4a0a7dc3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "755f9ab6f5fd6d4860365bbf4a0a7dc3");
                    return;
                }
                onDropDownClick(down, view);
            }
        });
        down.setOnItemClickListener(new EPassportDropDown.OnDropDownItemClickListener() {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(Object model) {
                if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, "87d01903ef8deed9c37e6a9995886037", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, "87d01903ef8deed9c37e6a9995886037");
                    return;
                }
                onDropDownItemSelected(dropDownItemListener, model);
            }
        });
        return down;
    }

    public static final void onDropDownClick(EPassportDropDown down, View view) {
        if (PatchProxy.isSupport(new Object[]{down, view}, null, changeQuickRedirect, true, "00f397973e0139fa616d493fc0d31d2c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{down, view}, null, changeQuickRedirect, true, "00f397973e0139fa616d493fc0d31d2c");
            return;
        }
        // A tap on a view that is already selected only clears that state; otherwise the list is
        // opened.
        if (view.isSelected()) {
            view.setSelected(false);
        } else {
            down.showDropDown();
        }
    }

    public static final void onDropDownItemSelected(OnDropDownItemClickListener listener, Object model) {
        if (PatchProxy.isSupport(new Object[]{listener, model}, null, changeQuickRedirect, true, "e024e1d65958ef08ea2b753d78f56d08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener, model}, null, changeQuickRedirect, true, "e024e1d65958ef08ea2b753d78f56d08");
            return;
        }
        // The listener is not null-checked, so a null listener passed to interCodeDropDown throws
        // NullPointerException when an item is picked.
        listener.onItemClick(model);
    }

    public static List createDropViewData(List<String> data) {
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, true, "f8daaf5fa994a9a8a146d829c282c40f", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, true, "f8daaf5fa994a9a8a146d829c282c40f");
        }
        // Null and empty input both return null rather than an empty list, so callers must handle
        // null.
        if (data == null || data.size() == 0) {
            return null;
        }
        List result = new ArrayList<BaseDropModel>();
        // Each string becomes one BaseDropModel in input order, duplicates included; for example,
        // ["a", "a", "b"] gives three models.
        for (String value : data) result.add(new BaseDropModel(value));
        return result;
    }

    /**
     * Callback passed to interCodeDropDown; it receives the model of the item the user picked,
     * typed as Object.
     */
    public interface OnDropDownItemClickListener {
        void onItemClick(Object value);
    }
}

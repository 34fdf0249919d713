/*
 * Renders one selectable row in a list held by a RecyclerView: an icon view and a name label whose
 * selected flag is toggled. The binder gives each row a uniqueId. setItemSelected(true) uses it to
 * walk the sibling rows under the same RecyclerView, showing the icon and selecting the label on
 * rows whose id matches and clearing the rest. setItemUnSelected clears a single row. Views are
 * found in onFinishInflate, so every setter that touches them needs the row inflated from its
 * layout first. Every method except getView can be taken over by PatchProxy through the shared
 * static patchRedirect.
 */
package com.sankuai.mhotel.biz.rent.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.utils.LayoutInflateUtils;

import com.sankuai.mhotel.egg.widget.ViewProvider;

public class RentPoiListItemView extends RelativeLayout implements ViewProvider {
    /**
     * Shared by all instances; each PatchProxy.isSupport check below reads it.
     */
    public static ChangeQuickRedirect patchRedirect;
    private ImageView iconView;
    private TextView poiNameView;
    /**
     * Defaults to 0, so rows never given an id all match each other in setItemSelected(true).
     */
    private long uniqueId;

    public RentPoiListItemView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "948855bfd2723093d92c6e4c32ad5193", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "948855bfd2723093d92c6e4c32ad5193", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public RentPoiListItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, patchRedirect, false, "21c54424681a8398a6d449027cd02429", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, patchRedirect, false, "21c54424681a8398a6d449027cd02429", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public RentPoiListItemView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(i)}, this, patchRedirect, false, "963056f9ea83f2ecf6273992637a8406", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(i)}, this, patchRedirect, false, "963056f9ea83f2ecf6273992637a8406", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        }
    }

    public static RentPoiListItemView inflate(ViewGroup viewGroup) {
        // A patched result is returned as it is. Otherwise the layout's root must be this class
        // for the cast to succeed.
        return PatchProxy.isSupport(new Object[]{viewGroup}, null, patchRedirect, true, "645866e69894aaa49efdf682a0f04a19", 4611686018427387904L, new Class[]{ViewGroup.class}, RentPoiListItemView.class) ? (RentPoiListItemView) PatchProxy.accessDispatch(new Object[]{viewGroup}, null, patchRedirect, true, "645866e69894aaa49efdf682a0f04a19", new Class[]{ViewGroup.class}, RentPoiListItemView.class) : (RentPoiListItemView) LayoutInflateUtils.inflate(viewGroup, R.layout.mh_rent_order_poi_list_item_view);
    }

    @Override
    public final View getView() {
        // Returns this row itself for callers that work through ViewProvider.
        return this;
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "1d2c73cab480df374935e17972bed189", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "1d2c73cab480df374935e17972bed189", new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        this.iconView = (ImageView) findViewById(R.id.iv_icon);
        // Both lookups run after super.onFinishInflate, and the selection and text setters
        // dereference these fields.
        this.poiNameView = (TextView) findViewById(R.id.tv_poi_name);
    }

    public void setItemSelected(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "8948b84ec8ea5350d66430a6866ce143", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "8948b84ec8ea5350d66430a6866ce143", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (!z) {
            this.iconView.setVisibility(View.VISIBLE);
            this.poiNameView.setSelected(true);
            return;
        }
        ViewParent parent = getParent();
        // Outside a RecyclerView, or before the row is attached, the call returns without changing
        // any row, this one included.
        if (parent == null || !(parent instanceof RecyclerView)) {
            return;
        }
        // Mark the sibling items with this item's id as selected, all others as unselected
        RecyclerView recyclerView = (RecyclerView) parent;
        // getChildCount counts only the rows currently attached, not every adapter item, so the
        // rows it does not count are not updated here.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View childAt = recyclerView.getChildAt(i);
            if (childAt != null && (childAt instanceof RentPoiListItemView)) {
                RentPoiListItemView rentPoiListItemView = (RentPoiListItemView) childAt;
                // Example: with sibling ids 5, 7, 5 and this row at 5, the first and third rows
                // get a visible icon and a selected label, and the second is cleared. Duplicate
                // ids are all selected, and this row is updated through the same loop because it
                // is one of the children.
                if (rentPoiListItemView.uniqueId == this.uniqueId) {
                    rentPoiListItemView.iconView.setVisibility(View.VISIBLE);
                    rentPoiListItemView.poiNameView.setSelected(true);
                } else {
                    rentPoiListItemView.iconView.setVisibility(View.GONE);
                    rentPoiListItemView.poiNameView.setSelected(false);
                }
            }
        }
    }

    public void setItemText(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, patchRedirect, false, "8349f4d71316dfa61ba71a9022c05556", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, patchRedirect, false, "8349f4d71316dfa61ba71a9022c05556", new Class[]{String.class}, Void.TYPE);
        } else {
            this.poiNameView.setText(str);
        }
    }

    /**
     * Changes only this row, unlike the sibling walk in setItemSelected(true).
     */
    public void setItemUnSelected() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ae67075abeec0f0696d1f579f7fc8de1", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ae67075abeec0f0696d1f579f7fc8de1", new Class[0], Void.TYPE);
        } else {
            this.iconView.setVisibility(View.GONE);
            this.poiNameView.setSelected(false);
        }
    }

    public void setUniqueId(long j) {
        if (PatchProxy.isSupport(new Object[]{new Long(j)}, this, patchRedirect, false, "503e884726f2bc6344c3219ad9b0fb5c", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(j)}, this, patchRedirect, false, "503e884726f2bc6344c3219ad9b0fb5c", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            // Only stores the id and refreshes nothing; the new id takes effect at the next
            // setItemSelected(true) on this row or on a sibling.
            this.uniqueId = j;
        }
    }
}

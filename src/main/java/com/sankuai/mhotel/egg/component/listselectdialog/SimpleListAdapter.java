/*
 * Renders each string item as a single-line row. The checked row shows a check icon with purple
 * text; other rows show the static view and use one text color up to and including dimFromPosition
 * and another after it. Row views are recycled through a ViewHolder2 stored in each view's tag.
 * The three int fields start at -1, meaning no row checked, left gravity and no dimmed rows.
 */
package com.sankuai.mhotel.egg.component.listselectdialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.global.ItemListAdapter;

public class SimpleListAdapter extends ItemListAdapter<String> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int checkedPosition;


    /**
     * -1 means no gravity was set, and rows fall back to Gravity.LEFT.
     */
    private int textGravity;

    public SimpleListAdapter(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "3f597ad6b31de0a59c64fe109ee52691", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "3f597ad6b31de0a59c64fe109ee52691");
            return;
        }
        checkedPosition = -1;
        textGravity = -1;
        dimFromPosition = -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position), convertView, parent}, this, changeQuickRedirect, false, "9b456b2b3d398348bbd5193136da6932", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), convertView, parent}, this, changeQuickRedirect, false, "9b456b2b3d398348bbd5193136da6932");
        }
        ViewHolder2 holder;
        // A fresh row is inflated only when the list has no view to recycle. Recycled views reuse
        // the holder from their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mh_simple_list_item_view, parent, false);
            holder = new ViewHolder2(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        String name = getItem(position);
        holder.nameView.setText(name);
        // Gravity is set on every bind, because a recycled view would otherwise keep its old
        // value.
        if (textGravity != -1) {
            holder.nameView.setGravity(textGravity);
        } else {
            holder.nameView.setGravity(Gravity.LEFT);
        }

        // For example, with checked 2 and dimFromPosition 1, row 2 gets the icon and purple text,
        // rows 0 and 1 get dark3 text, and rows from 3 on get dark1 text.
        if (position == checkedPosition) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.staticView.setVisibility(View.GONE);
            holder.nameView.setTextColor(getColor2(R.color.mh_color_purple_text));
        } else {
            holder.checkIcon.setVisibility(View.GONE);
            holder.staticView.setVisibility(View.VISIBLE);
            // With dimFromPosition at -1, no position matches, since list positions start at 0.
            if (position <= dimFromPosition) {
                holder.nameView.setTextColor(getColor2(R.color.mh_color_dark3_text));
            } else {
                holder.nameView.setTextColor(getColor2(R.color.mh_color_dark1_text));
            }
        }

        return convertView;
    }

    /**
     * Affects only rows bound after this call.
     */
    public void setTextGravity(int textGravity) {
        this.textGravity = textGravity;
    }

    public int getCheckedPosition() {
        return checkedPosition;
    }

    /**
     * Nothing is refreshed here, so rows already on screen keep their old mark until they are
     * bound again.
     */
    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
    }

    public int getDimFromPosition() {
        return dimFromPosition;
    }

    private int dimFromPosition;

    public static class ViewHolder2 {
        public static ChangeQuickRedirect changeQuickRedirect;

        public final TextView nameView;
        public final View staticView;
        public final ImageView checkIcon;

        public ViewHolder2(View itemView) {
            nameView = (TextView) itemView.findViewById(R.id.name);
            staticView = itemView.findViewById(R.id.static_view);
            checkIcon = (ImageView) itemView.findViewById(R.id.check_icon);
            // Long names are cut to one line with an ellipsis at the end.
            nameView.setEllipsize(TextUtils.TruncateAt.END);
            nameView.setMaxLines(1);
        }
    }
}

/*
 * Shows a list of MenuItem2 entries as a row of icon-and-title cells in a RecyclerView and reports
 * taps to a HotspotItemListener. onCreateViewHolder inflates one holder per cell. The holder's
 * bind sizes the cell by where it sits in the list, fills in the icon, title and tag, and attaches
 * a MenuItemClickListener. That listener routes clicks back through MenuViewHolder.handleClick to
 * the outer adapter's listener. Each method first asks PatchProxy.isSupport about
 * changeQuickRedirect; if it agrees, accessDispatch handles the call and the method's own body is
 * skipped.
 */
package com.meituan.android.uitool.plugin.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.uitool.plugin.listener.HotspotItemListener;
import com.meituan.android.uitool.plugin.model.MenuItem2;
import com.meituan.android.uitool.utils.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.List;

/**
 * 菜单栏适配
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Called from handleClick with the tapped cell's adapter position, its view and its item.
     */
    private HotspotItemListener listener;
    /**
     * Kept by reference, so later changes to the caller's list show up here; it may be null, which
     * getItemCount treats as an empty list.
     */
    private List<MenuItem2> menuItems;

    public MenuAdapter(List<MenuItem2> menuItems, HotspotItemListener listener) {
        Object[] objArr = {menuItems, listener};
        ChangeQuickRedirect changeQuickRedirect = MenuAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fccc2a14d54c397aae5fc37c66950661", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fccc2a14d54c397aae5fc37c66950661");
            return;
        }
        this.menuItems = menuItems;
        this.listener = listener;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Object[] objArr = {parent, new Integer(viewType)};
        ChangeQuickRedirect changeQuickRedirect = MenuAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "68eb2df0487126641223d7ef934180de", 4611686018427387904L)) {
            return (MenuViewHolder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "68eb2df0487126641223d7ef934180de");
        }
        // Inflating against parent with attachToRoot false gives the root
        // RecyclerView.LayoutParams without adding it to parent, which the cast in bind relies on.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pxe_menu_item_view, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        Object[] objArr = {holder, new Integer(position)};
        ChangeQuickRedirect changeQuickRedirect = MenuAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9282637dea6a97aee608b527bface443", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9282637dea6a97aee608b527bface443");
        } else {
            holder.bind(this.menuItems.get(position));
        }
    }

    @Override
    public int getItemCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MenuAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b2d2e468b6e02315fecf15318a09b34d", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b2d2e468b6e02315fecf15318a09b34d")).intValue();
        }
        List<MenuItem2> list = this.menuItems;
        // A null list yields zero cells, so RecyclerView never calls onBindViewHolder and
        // menuItems.get is never reached.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    /**
     * An inner class rather than a static one, so each holder reaches its adapter's list and
     * listener through MenuAdapter.this.
     */
    public class MenuViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The same root view that super stores in ViewHolder.itemView; bind rewrites its layout
         * params, tag and click listener on every call.
         */
        private View itemView;
        private ImageView iconView;
        private TextView titleView;

        // Click handler for a bound menu item; notifies the adapter's listener
        public static void handleClick(MenuViewHolder holder, MenuItem2 item, View v) {
            if (!PatchProxy.isSupport(new Object[]{holder, item, v}, null, changeQuickRedirect, true, "ada1b8621576bf780cfad69ed9b90b07", 4611686018427387904L)) {
                // The position is read at click time, so it reflects where the holder sits now;
                // RecyclerView returns NO_POSITION (-1) if the holder no longer maps to an item.
                holder.getOuter().listener.onItemClick(holder.getAdapterPosition(), v, item);
            } else {
                PatchProxy.accessDispatch(new Object[]{holder, item, v}, null, changeQuickRedirect, true, "ada1b8621576bf780cfad69ed9b90b07");
            }
        }

        public MenuViewHolder(View rootView) {
            super(rootView);
            Object[] objArr = {MenuAdapter.this, rootView};
            ChangeQuickRedirect changeQuickRedirect = MenuViewHolder.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3c5fbd9f04420d292a07cdad389f0cc3", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3c5fbd9f04420d292a07cdad389f0cc3");
                return;
            }
            this.itemView = rootView;
            this.iconView = (ImageView) rootView.findViewById(R.id.iconView);
            this.titleView = (TextView) rootView.findViewById(R.id.textView);
        }

        public void bind(MenuItem2 item) {
            Object[] objArr = {item};
            ChangeQuickRedirect changeQuickRedirect = MenuViewHolder.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b9ac30f248cc64a3e0f44c62332cdf7a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b9ac30f248cc64a3e0f44c62332cdf7a");
                return;
            }
            // Uses the holder's adapter position rather than the index passed to onBindViewHolder
            // to decide which edge, if any, the cell sits at.
            int pos = getAdapterPosition();
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) this.itemView.getLayoutParams();
            // Edge cells are 53dp wide plus a 4dp inner margin, so every cell takes 57dp; with
            // three items the row is 57+57+57dp. With one item only this first branch runs.
            if (pos == 0) {
                layoutParams.width = DisplayUtils.dpToPx(53.0f);
                layoutParams.setMargins(0, 0, DisplayUtils.dpToPx(4.0f), 0);
            } else if (pos == MenuAdapter.this.menuItems.size() - 1) {
                layoutParams.width = DisplayUtils.dpToPx(53.0f);
                layoutParams.setMargins(DisplayUtils.dpToPx(4.0f), 0, 0, 0);
            } else {
                layoutParams.width = DisplayUtils.dpToPx(57.0f);
                // Margins are reset explicitly because a recycled holder may still carry an edge
                // cell's margin.
                layoutParams.setMargins(0, 0, 0, 0);
            }
            // Setting the params back requests a new layout so the changed width and margins take
            // effect.
            this.itemView.setLayoutParams(layoutParams);
            this.iconView.setImageResource(item.getIconRes());
            this.titleView.setText(item.getTitle());
            // The tag carries the item's id as an Integer for code that inspects the clicked view.
            this.itemView.setTag(Integer.valueOf(item.getId()));
            // A fresh listener on each bind pins the current item, so a recycled holder never
            // reports the item it showed before.
            this.itemView.setOnClickListener(MenuItemClickListener.create(this, item));
        }

        private MenuAdapter getOuter() {
            return MenuAdapter.this;
        }
    }
}

/*
 * Shows a list of VideoLabels as single-choice rows in a RecyclerView and tracks the chosen row by
 * index. setShopTypes fills a private list. Each bind draws the row from selectedIndex: the
 * selected or unselected background and check mark, the second label as title, and the third and
 * fourth labels as description and image, hiding either one when it is blank. Selection changes by
 * a tap, by selectItem or by selectByKey. Each of these updates selectedIndex and rebinds only the
 * old and new rows, and getSelectedKey returns the first label of the chosen row. The Activity is
 * held weakly and is used for inflating rows and for Glide loads.
 */
package com.meituan.poi.video.page.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meituan.poi.video.model.VideoLabels;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ShopTypeAdapter extends RecyclerView.Adapter<ShopTypeAdapter.ShopTypeViewHolder> {
    /**
     * Each adapter method and click listener here checks this first: when PatchProxy.isSupport
     * accepts it, PatchProxy.accessDispatch handles the call and the rest of the method body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Index of the highlighted row. It starts at 0, so the first row shows as selected once data
     * arrives, and setShopTypes does not reset it when the list is replaced.
     */
    private int selectedIndex;
    /**
     * Owned by the adapter: setShopTypes copies entries into it, so later edits to the caller's
     * list are not seen until setShopTypes is called again.
     */
    private List<VideoLabels> shopTypes;
    /**
     * Held weakly so the adapter does not keep the Activity alive; get() can return null once the
     * Activity has been collected.
     */
    private WeakReference<Activity> activityRef;

    public ShopTypeAdapter(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "1e9180aa8687b02c448ea985b443337c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "1e9180aa8687b02c448ea985b443337c");
            return;
        }
        this.shopTypes = new ArrayList<>();
        this.selectedIndex = 0;

        // setActivity ignores null, so a non-null activity is needed here for onCreateViewHolder
        // and the Glide load to have a context.
        setActivity(activity);
    }

    @NonNull
    @Override
    public ShopTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, "4aa3b03de2806806a8d7e46bb6519779", 4611686018427387904L)) {
            return (ShopTypeViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, "4aa3b03de2806806a8d7e46bb6519779");
        }
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies the
        // layout params.
        return new ShopTypeViewHolder(LayoutInflater.from(activityRef.get()).inflate(R.layout.view_shop_type, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ShopTypeViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, "3be2b8d9e0aa29c10be3713271eedcbf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, "3be2b8d9e0aa29c10be3713271eedcbf");
            return;
        }
        // Bind requests past the end of the list leave the row untouched.
        if (position >= shopTypes.size()) { return; }

        final VideoLabels data = shopTypes.get(position);

        // Background and check mark (set below) come from the same comparison with selectedIndex,
        // so they always agree for a row.
        holder.rootView.setBackgroundResource(selectedIndex == position ? R.drawable.bg_select_item : R.drawable.bg_unselect_item);
        holder.titleView.setText(data.getSecondLabel());
        // isBlank counts null, empty and whitespace-only text as blank, so a third label of "  "
        // hides the description.
        if (isBlank(data.getThirdLabel())) {
            holder.descView.setVisibility(View.GONE);
        } else {
            holder.descView.setVisibility(View.VISIBLE);
            holder.descView.setText(data.getThirdLabel());
        }
        if (isBlank(data.getFourthLabel())) {
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            // The fourth label is parsed as a URI and loaded by Glide with the Activity, which
            // ties the request to that Activity.
            Glide.with(activityRef.get())
                    .load(Uri.parse(data.getFourthLabel()))
                    .into(holder.imageView);
        }
        holder.checkView.setBackgroundResource(selectedIndex == position ? R.drawable.check_on : R.drawable.check_off);

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "85dfe6c77f08ff62ad49717f0c6d327a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "85dfe6c77f08ff62ad49717f0c6d327a");
                    return;
                }
                // Position is read when the click happens, not taken from the bind-time value, so
                // a row that has moved since binding still selects its current index.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                int old = selectedIndex;
                selectedIndex = position;
                // Example: row 2 is selected and row 5 is tapped, so old=2 and selectedIndex=5;
                // rebinding both rows clears the highlight on 2 and draws it on 5.
                notifyItemChanged(old);
                notifyItemChanged(selectedIndex);
            }
        });
    }

    /**
     * A null list simply empties the adapter. selectedIndex is kept, so if the new list is shorter
     * than that index, no row highlights and getSelectedKey returns "".
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setShopTypes(List<VideoLabels> shopTypes) {
        if (PatchProxy.isSupport(new Object[]{shopTypes}, this, changeQuickRedirect, false, "f938fd8a6b53a97f1d9279612a031b78", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{shopTypes}, this, changeQuickRedirect, false, "f938fd8a6b53a97f1d9279612a031b78");
            return;
        }
        this.shopTypes.clear();
        if (shopTypes != null) {
            this.shopTypes.addAll(shopTypes);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "511593a7bd18c67f2655f74b991e79eb", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "511593a7bd18c67f2655f74b991e79eb");
        }
        return shopTypes.size();
    }

    public void setActivity(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "f69f4a13057e1ccdce0154e7e7177778", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "f69f4a13057e1ccdce0154e7e7177778");
            return;
        }
        if (activity != null) {
            this.activityRef = new WeakReference<>(activity);
        }
    }

    public void selectItem(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "c0df335160475ab4504eda847fe86af3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "c0df335160475ab4504eda847fe86af3");
            return;
        }
        // Re-selecting the current row is a no-op; otherwise this does the same two-row refresh as
        // a tap.
        if (position == selectedIndex) {
            return;
        }
        int old = selectedIndex;
        selectedIndex = position;
        notifyItemChanged(old);
        notifyItemChanged(selectedIndex);
    }

    /**
     * Finds the first row whose first label equals the key; a blank key or no match falls back to
     * row 0. Example: with first labels "a", "b", "a", the key "a" selects index 0 and "c" selects
     * 0.
     */
    public void selectByKey(String firstLabel) {
        if (PatchProxy.isSupport(new Object[]{firstLabel}, this, changeQuickRedirect, false, "a7f2c4d789855e627d00981505472ef0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{firstLabel}, this, changeQuickRedirect, false, "a7f2c4d789855e627d00981505472ef0");
            return;
        }
        if (isBlank(firstLabel)) {
            selectItem(0);
            return;
        }

        boolean found = false;
        for (int index = 0; index < shopTypes.size(); index ++) {
            if (firstLabel.equals(shopTypes.get(index).getFirstLabel())){
                selectItem(index);
                found = true;
                break;
            }
        }

        if (!found) {
            selectItem(0);
        }
    }

    private boolean isBlank(String string) {
        if (PatchProxy.isSupport(new Object[]{string}, this, changeQuickRedirect, false, "615628ec3a18e080fd920e1e3747a87d", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{string}, this, changeQuickRedirect, false, "615628ec3a18e080fd920e1e3747a87d");
        }
        // The trim check catches strings that TextUtils.isEmpty passes but that hold only
        // whitespace.
        return TextUtils.isEmpty(string) || string.trim().length() == 0;
    }

    public String getSelectedKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "58ab8e9a982b59394d1fd12baeb9ad39", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "58ab8e9a982b59394d1fd12baeb9ad39");
        }
        // Returns "" when the index is past the list, e.g. before any data arrives, when the list
        // is empty and the index is 0.
        if (selectedIndex >= shopTypes.size()) {
            return "";
        }
        return shopTypes.get(selectedIndex).getFirstLabel();
    }

    /**
     * Looks up the root and its four child views once per inflated row, so binding does not repeat
     * findViewById.
     */
    public static class ShopTypeViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public View rootView;
        public TextView titleView;
        public TextView descView;
        public ImageView imageView;
        public View checkView;

        public ShopTypeViewHolder(View itemView) {
            super(itemView);

            this.rootView = itemView;
            this.titleView = itemView.findViewById(R.id.shop_type_title);
            this.descView = itemView.findViewById(R.id.shop_type_desc);
            this.imageView = itemView.findViewById(R.id.shop_image_view);
            this.checkView = itemView.findViewById(R.id.shop_check_button);
        }
    }
}

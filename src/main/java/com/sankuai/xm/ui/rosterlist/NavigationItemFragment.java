/*
 * Binds the fixed navigation rows of a roster list, each with an icon resource and a text label.
 * bindNavigationView reuses a view only when its holder was built here, fills the icon and text,
 * and shows a separator between rows using the count reported by NavigationAdapter.
 */
package com.sankuai.xm.ui.rosterlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sankuai.xm.ui.IdRes;
import com.sankuai.xm.ui.LayoutRes;
import com.sankuai.xm.ui.processors.TextProcessor;
import com.sankuai.xm.ui.view.RoundImageView;


public class NavigationItemFragment extends BaseRosterListItemFragment {

    /**
     * Marker stored in every holder built here, so views built by other binders with a different
     * marker are not reused.
     */
    public static int viewType = 2;
    protected LayoutInflater inflater2;
    public TextProcessor processor2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater2 = LayoutInflater.from(getActivity());
        processor2 = TextProcessor.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public final View bindNavigationView(View view, final int position, int imgRes, String tvContent, final NavigationAdapter adapter) {
        RosterItemHolder holder = null;

        if (view != null) {
            holder = (RosterItemHolder) view.getTag();
        }

        // A holder without this marker came from a different layout, so a fresh navigation layout
        // is inflated and its views looked up.
        if (holder == null || holder.viewTag != viewType) {
            view = inflater2.inflate(LayoutRes.view_roster_list_navigation_item, null);

            holder = new RosterItemHolder();
            holder.nickView = (TextView) view.findViewById(IdRes.tv_roster_list_navigation_item);
            holder.portraitView = (RoundImageView) view.findViewById(IdRes.img_roster_list_navigation_item);
            holder.separatorView = (View) view.findViewById(IdRes.img_roster_item_seperate);

            holder.viewTag = viewType;
        }
        holder.portraitView.setRectAdius(20);

        holder.nickView.setText(tvContent);
        holder.portraitView.setImageResource(imgRes);
        // Tagged with the label text rather than a RosterItem.
        holder.nickView.setTag(tvContent);

        // With three navigation rows, positions 0 and 1 show a separator and position 2 hides it;
        // positions past the last leave it unchanged.
        if (position < adapter.getNavigationCount() - 1) {
            holder.separatorView.setVisibility(View.VISIBLE);
        } else if (position == adapter.getNavigationCount() - 1) {
            holder.separatorView.setVisibility(View.GONE);
        }

        view.setTag(holder);
        return view;

    }
}

/*
 * Binds selectable roster rows grouped under initial-letter headers. bindPickItemView reuses a
 * recycled view's holder or inflates and looks up the row views, sets the checkbox, lets the base
 * class fill avatar and nickname, and then setViewVisibility compares this row's initial with its
 * neighbours' in PickRosterAdapter to show or hide the letter header and the separator. It uses
 * the inflater set by the base class's onCreate.
 */
package com.sankuai.xm.ui.rosterlist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sankuai.xm.ui.IdRes;
import com.sankuai.xm.ui.LayoutRes;
import com.sankuai.xm.ui.util.NameSplitter;
import com.sankuai.xm.ui.view.RoundImageView;


public class PickRosterItemFragment extends BaseRosterListItemFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container,savedInstanceState);
    }

    public final View bindPickItemView(View view, RosterItem item, boolean isHide, final int position, PickRosterAdapter adapter, boolean isSelected) {
        PickRosterItemHolder holder = null;

        if (view != null) {
            holder = (PickRosterItemHolder) view.getTag();
        }

        if (holder == null) {
            view = inflater.inflate(LayoutRes.view_roster_list_item, null);

            holder = new PickRosterItemHolder();
            holder.nickView = (TextView) view.findViewById(IdRes.tv_roster_list_item_nick);
            holder.portraitView = (RoundImageView) view.findViewById(IdRes.img_roster_list_item_portrait);
            holder.checkBox = (CheckBox) view.findViewById(IdRes.radio_btn_pick_roster);
            holder.navLayout = (RelativeLayout) view.findViewById(IdRes.rl_roster_initials_navigation);
            holder.navText = (TextView) view.findViewById(IdRes.tv_navigation);
            holder.separatorView = (View) view.findViewById(IdRes.img_roster_item_seperate);
        }

        // isSelected sets the check mark and isHide disables the box, but the box stays visible
        // either way.
        holder.checkBox.setChecked(isSelected);
        holder.checkBox.setEnabled(!isHide);
        holder.checkBox.setVisibility(View.VISIBLE);

        bindRosterItem(holder,item);
        setViewVisibility(holder, item, position, adapter);

        // Tagged with the uid, where the public-account rows tag the whole item.
        holder.nickView.setTag(item.uid);
        view.setTag(holder);
        return view;
    }

    private void setViewVisibility(PickRosterItemHolder holder, RosterItem item, final int position, PickRosterAdapter adapter) {

        // The initial is the upper-cased first character of the first piece NameSplitter.split
        // returns for the nickname, or of the uid's decimal text when that piece is empty; uid 705
        // with no nickname gives '7'.
        String namePart = TextUtils.isEmpty(item.nickname) ? "" : NameSplitter.split(item.nickname)[0];
        if (TextUtils.isEmpty(namePart)) {
            namePart = String.valueOf(item.uid);
        }
        char nameChar = namePart.toUpperCase().charAt(0);

        // A header shows on the first row and wherever the previous row's initial differs; the
        // previous initial comes from its nickname only, and when that row has none the header is
        // left unchanged.
        if (position > 0) {
            RosterItem item2 = (RosterItem) adapter.getItem(position - 1);
            if (item2 != null && !TextUtils.isEmpty(item2.nickname)) {
                char nameChar2 = NameSplitter.split(item2.nickname)[0].toUpperCase().charAt(0);
                if (nameChar2 != nameChar) {
                    holder.navText.setText(String.valueOf(nameChar));
                    holder.navLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.navLayout.setVisibility(View.GONE);
                }
            }
        } else {
            holder.navText.setText(String.valueOf(nameChar));
            holder.navLayout.setVisibility(View.VISIBLE);
        }

        // Separators appear only between rows with the same initial, so a new letter group starts
        // without one: for "Anna", "Alex", "Bob", Anna shows header A and a separator, Alex no
        // header and no separator, and Bob header B and no separator as the last row.
        if (position == adapter.getCount() - 1) {
            holder.separatorView.setVisibility(View.GONE);
        } else {
            RosterItem item2 = (RosterItem) adapter.getItem(position + 1);
            // A null next item or an empty next nickname hides the separator.
            if (item2 == null || TextUtils.isEmpty(item2.nickname)) {
                holder.separatorView.setVisibility(View.GONE);
                return;
            }

            char nameChar2 = NameSplitter.split(item2.nickname)[0].toUpperCase().charAt(0);
            if (nameChar2 != nameChar) {
                holder.separatorView.setVisibility(View.GONE);
            } else {
                holder.separatorView.setVisibility(View.VISIBLE);
            }
        }
    }
}

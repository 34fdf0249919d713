/*
 * Builds or reuses one row view of a roster list and decides whether that row shows a letter
 * heading and a bottom separator. getRosterView reuses the passed view only when its tagged
 * RosterItemHolder carries the current viewVersion, and otherwise inflates a fresh row. It binds
 * the roster through the inherited bindRosterItem, then compares the upper-cased first pinyin
 * initial of this roster's nick with those of its neighbours in the adapter. A heading appears
 * where the letter changes from the previous row, and the separator is hidden where it changes
 * before the next row.
 */
package com.sankuai.xm.ui.rosterlist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.ui.IdRes;
import com.sankuai.xm.ui.LayoutRes;
import com.sankuai.xm.ui.util.PinyinUtil;
import com.sankuai.xm.ui.view.RoundImageView;


public class RosterItemFragment extends BaseRosterListItemFragment {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Static and checked against each holder, so raising it makes every recycled row built under
     * an older value be re-inflated on its next bind.
     */
    public static int viewVersion = 1;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (quickRedirect == null || !PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, quickRedirect, false, 7586)) {
            // Inflation of the fragment's own view is left entirely to the base class.
            return super.onCreateView(layoutInflater, viewGroup, bundle);
        }
        return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, quickRedirect, false, 7586);
    }

    public final View getRosterView(View view, Roster roster, int position, RosterListAdapter adapter) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{view, roster, new Integer(position), adapter}, this, quickRedirect, false, 7587)) {
            return (View) PatchProxy.accessDispatch(new Object[]{view, roster, new Integer(position), adapter}, this, quickRedirect, false, 7587);
        }
        RosterItemHolder holder = null;
        if (view != null) {
            // A recycled view without a holder tag, or with none passed, falls through to
            // inflation below.
            holder = (RosterItemHolder) view.getTag();
        }
        if (holder == null || holder.viewVersion != viewVersion) {
            view = this.inflater.inflate(LayoutRes.view_roster_list_item, null);
            holder = new RosterItemHolder();
            holder.nickView = (TextView) view.findViewById(IdRes.tv_roster_list_item_nick);
            holder.portraitView = (RoundImageView) view.findViewById(IdRes.img_roster_list_item_portrait);
            holder.initialsLayout = (RelativeLayout) view.findViewById(IdRes.rl_roster_initials_navigation);
            holder.initialsText = (TextView) view.findViewById(IdRes.tv_navigation);
            holder.separatorView = view.findViewById(IdRes.img_roster_item_seperate);
            holder.viewVersion = viewVersion;
        }
        // Roster data is applied before the heading and separator logic, and this happens for both
        // fresh and reused rows.
        bindRosterItem(holder, roster);
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{holder, roster, new Integer(position), adapter}, this, quickRedirect, false, 7588)) {
            PatchProxy.accessDispatchVoid(new Object[]{holder, roster, new Integer(position), adapter}, this, quickRedirect, false, 7588);
        } else if (roster != null && !TextUtils.isEmpty(roster.nick)) {
            String[] initials = PinyinUtil.toPinyinInitials(roster.nick);
            if (initials != null && initials.length != 0) {
                // Only the first character of the first initial counts; for example, an initial
                // "w" gives the letter 'W', matching upper-case letters used for neighbours.
                char letter = initials[0].toUpperCase().charAt(0);
                // Show the letter heading when the previous roster starts with another letter.
                if (position >= adapter.getHeaderCount() + 1) {
                    // Positions include header rows, so the first roster sits at getHeaderCount()
                    // and always gets a heading; with one header, position 1 shows it and position
                    // 2 compares with item 1.
                    Roster previous = (Roster) adapter.getItem(position - 1);
                    // A previous item with no usable nick is treated as a different group, so this
                    // row starts a new heading.
                    if (previous != null && !TextUtils.isEmpty(previous.nick)) {
                        String[] previousInitials = PinyinUtil.toPinyinInitials(previous.nick);
                        if (previousInitials == null || previousInitials.length == 0 || previousInitials[0].toUpperCase().charAt(0) != letter) {
                            holder.initialsText.setText("" + letter);
                            holder.initialsLayout.setVisibility(0);
                        } else {
                            holder.initialsLayout.setVisibility(8);
                        }
                    } else {
                        holder.initialsText.setText("" + letter);
                        holder.initialsLayout.setVisibility(0);
                    }
                } else {
                    holder.initialsText.setText("" + letter);
                    holder.initialsLayout.setVisibility(0);
                }
                // Hide the separator on the last item of a letter group.
                if (position == adapter.getCount() - 1) {
                    // The last adapter position never shows a separator.
                    holder.separatorView.setVisibility(8);
                } else {
                    // The separator shows only between two rows of the same letter; a next item
                    // with another letter or no usable nick hides it.
                    Roster next = (Roster) adapter.getItem(position + 1);
                    if (next != null && !TextUtils.isEmpty(next.nick)) {
                        String[] nextInitials = PinyinUtil.toPinyinInitials(next.nick);
                        if (nextInitials == null || nextInitials.length == 0 || nextInitials[0].toUpperCase().charAt(0) != letter) {
                            holder.separatorView.setVisibility(8);
                        } else {
                            holder.separatorView.setVisibility(0);
                        }
                    } else {
                        holder.separatorView.setVisibility(8);
                    }
                }
            } else {
                // A nick that yields no initials gets no heading.
                holder.initialsLayout.setVisibility(8);
            }
        } else {
            holder.initialsLayout.setVisibility(8);
        }
        // The roster object is stored on nickView; RosterListFragment.onListItemClick reads it
        // back from there to open a chat.
        holder.nickView.setTag(roster);
        // Storing the holder lets the next call with this view reuse it instead of inflating
        // again.
        view.setTag(holder);
        return view;
    }
}

/*
 * Builds and rebinds the list row that shows one group's portrait and name. onCreate stores the
 * inflater and text processor, and getItemView relies on that inflater, so onCreate must run
 * first. getItemView reuses the RosterItemHolder tagged on a recycled row, or inflates a new row,
 * then fills it from the group. If the group has no portrait, it falls back to a copy found
 * through GroupManager. The bound group is left on the name view's tag, where
 * GroupListFragment.onItemClick reads it back.
 */
package com.sankuai.xm.ui.grouplistfragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.ui.BaseFragment;
import com.sankuai.xm.ui.DrawableRes;
import com.sankuai.xm.ui.IdRes;
import com.sankuai.xm.ui.LayoutRes;
import com.sankuai.xm.ui.processors.TextProcessor;
import com.sankuai.xm.ui.view.RoundImageView;
import com.sankuai.xm.ui.view.RoundTransform;

import com.sankuai.xm.group.GroupInfo;
import com.sankuai.xm.ui.GroupManager;
import com.squareup.picasso.Picasso;
import com.sankuai.xm.ui.rosterlist.RosterItemHolder;

public class GroupItemFragment extends BaseFragment {
    /**
     * When this is non-null and PatchProxy.isSupport accepts a method's index, that method skips
     * its own body and uses PatchProxy's dispatch result instead; each method here begins with
     * that check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Serves as the loading placeholder, the load-error image and the fallback when no portrait
     * URL exists.
     */
    public static final int defaultPortrait = DrawableRes.default_group_portrait;
    protected LayoutInflater inflater;
    public TextProcessor processor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7119)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7119);
        } else {
            super.onCreate(savedInstanceState);
            // getItemView uses this inflater to build new rows, so it stays null until onCreate
            // has run.
            this.inflater = LayoutInflater.from(getActivity());
            this.processor = TextProcessor.getInstance(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 7120)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 7120);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * convertView may be null or a row this method returned earlier; the result always carries a
     * RosterItemHolder tag.
     */
    public final View getItemView(View convertView, GroupInfo group) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{convertView, group}, this, changeQuickRedirect, false, 7121)) {
            return (View) PatchProxy.accessDispatch(new Object[]{convertView, group}, this, changeQuickRedirect, false, 7121);
        }
        RosterItemHolder holder = null;
        // A recycled row's tag must be a RosterItemHolder or null, because it is cast without
        // checking.
        if (convertView != null) {
            holder = (RosterItemHolder) convertView.getTag();
        }
        if (holder == null) {
            convertView = this.inflater.inflate(LayoutRes.view_roster_list_item, null);
            holder = new RosterItemHolder();
            holder.nameView = (TextView) convertView.findViewById(IdRes.tv_roster_list_item_nick);
            holder.portraitView = (RoundImageView) convertView.findViewById(IdRes.img_roster_list_item_portrait);
        }
        // This second dispatch point covers only the binding step; the tag assignments below run
        // either way.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{holder, group}, this, changeQuickRedirect, false, 7122)) {
            PatchProxy.accessDispatchVoid(new Object[]{holder, group}, this, changeQuickRedirect, false, 7122);
        } else {
            GroupInfo info = group;
            // Without a portrait of its own, fall back to the cached group info
            if (TextUtils.isEmpty(group.portrait)) {
                // The cached copy replaces the passed group only when findGroup returns one;
                // otherwise the row keeps the passed group and shows the default portrait.
                GroupInfo ginfo = GroupManager.getInstance().findGroup(group.id, (short) 2);
                if (ginfo != null) {
                    info = ginfo;
                }
            }
            // The roundAvatars setting on the shared GroupManager picks the corner radius: 90 when
            // it is set, 20 when it is not.
            if (GroupManager.getInstance().roundAvatars) {
                holder.portraitView.setRectAdius(90.0F);
            } else {
                holder.portraitView.setRectAdius(20.0F);
            }
            if (!TextUtils.isEmpty(info.portrait)) {
                Picasso.with(getActivity()).load(info.portrait).transform(new RoundTransform()).placeholder(defaultPortrait).error(defaultPortrait).into(holder.portraitView);
            } else {
                holder.portraitView.setImageResource(defaultPortrait);
            }
            if (!TextUtils.isEmpty(info.name)) {
                holder.nameView.setText(info.name);
            } else {
                // Clears the name explicitly, so a recycled row does not keep the previous group's
                // name.
                holder.nameView.setText("");
            }
        }
        // The tag holds the passed group, not the cached copy that may have supplied the portrait
        // and name.
        holder.nameView.setTag(group);
        convertView.setTag(holder);
        return convertView;
    }
}

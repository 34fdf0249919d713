/*
 * Builds three kinds of cells for a group settings grid: member portraits, add and remove action
 * buttons, and a footer with the group's settings. Each getter checks the type on the ViewTag of
 * the recycled view: 4 for members, 5 for actions, 3 for the footer. It reuses the view only on a
 * match, so a recycled view of another kind is rebuilt rather than misbound. onCreate sets the
 * inflater that getMemberView and getActionView need. getFootView instead builds a GridFootView
 * from the context it is given.
 */
package com.sankuai.xm.ui.groupsetting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.ui.BaseFragment;
import com.sankuai.xm.ui.DrawableRes;
import com.sankuai.xm.ui.IdRes;
import com.sankuai.xm.ui.LayoutRes;
import com.sankuai.xm.ui.ResString;
import com.sankuai.xm.ui.processors.TextProcessor;
import com.sankuai.xm.ui.view.GridFootView;
import com.sankuai.xm.ui.view.RoundImageView;
import com.sankuai.xm.ui.view.RoundTransform;

import com.sankuai.xm.group.GroupInfo;
import com.sankuai.xm.ui.GroupManager;
import com.squareup.picasso.Picasso;

public class GroupMemberItemFragment extends BaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Serves as the placeholder, the error image and the fallback when a member has no portrait.
     */
    public static final int defaultPortrait = DrawableRes.default_portrait;
    protected LayoutInflater inflater;
    public TextProcessor processor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7138)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7138);
        } else {
            super.onCreate(savedInstanceState);
            this.inflater = LayoutInflater.from(getActivity());
            this.processor = TextProcessor.getInstance(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 7139)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 7139);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Rebinds the portrait, nick, owner badge and delete icon on every call, so the visibility a
     * recycled cell had before does not carry over.
     */
    public final View getMemberView(View convertView, GroupMember member, boolean isDeletable) {
        ViewTag holder;
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{convertView, member, new Boolean(isDeletable)}, this, changeQuickRedirect, false, 7140)) {
            return (View) PatchProxy.accessDispatch(new Object[]{convertView, member, new Boolean(isDeletable)}, this, changeQuickRedirect, false, 7140);
        }
        MemberItemHolder holder2 = null;
        // Reuse the view only when its tag is a member item (type 4)
        if (!(convertView == null || (holder = (ViewTag) convertView.getTag()) == null || holder.type != 4)) {
            holder2 = (MemberItemHolder) holder;
        }
        if (holder2 == null) {
            convertView = this.inflater.inflate(LayoutRes.view_group_portrait_item, null);
            holder2 = new MemberItemHolder();
            holder2.portraitView = (RoundImageView) convertView.findViewById(IdRes.img_portrait);
            holder2.ownerBadge = (ImageView) convertView.findViewById(IdRes.img_gowner);
            holder2.deleteView = (ImageView) convertView.findViewById(IdRes.img_delete);
            holder2.nameView = (TextView) convertView.findViewById(IdRes.tv_nick);
            // Stamps type 4 so later calls recognise this view as a member cell.
            holder2.type = 4;
        }
        // This dispatch point covers only the binding step; the tag assignments below still run.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{holder2, member, new Boolean(isDeletable)}, this, changeQuickRedirect, false, 7144)) {
            PatchProxy.accessDispatchVoid(new Object[]{holder2, member, new Boolean(isDeletable)}, this, changeQuickRedirect, false, 7144);
        } else {
            String portrait = null;
            String nick = "";
            // Portrait and nick are looked up by member.uid with (short) 1. Without a match,
            // portrait stays null and nick empty, so the default image is shown and the name text
            // is cleared.
            GroupInfo ginfo = GroupManager.getInstance().findGroup(member.uid, (short) 1);
            if (ginfo != null) {
                portrait = ginfo.portrait;
                nick = ginfo.name;
            }
            // The corner radius is 90 when GroupManager's roundAvatars is set and 20 otherwise, as
            // in the other getters.
            if (GroupManager.getInstance().roundAvatars) {
                holder2.portraitView.setRectAdius(90.0F);
            } else {
                holder2.portraitView.setRectAdius(20.0F);
            }
            if (!TextUtils.isEmpty(portrait)) {
                Picasso.with(getActivity()).load(portrait).transform(new RoundTransform()).placeholder(defaultPortrait).error(defaultPortrait).into(holder2.portraitView);
            } else {
                holder2.portraitView.setImageResource(defaultPortrait);
            }
            if (!TextUtils.isEmpty(nick)) {
                holder2.nameView.setText(nick);
            } else {
                holder2.nameView.setText("");
            }
            // A role of exactly "participant" hides the badge with INVISIBLE (4), which keeps its
            // space; any other role shows it with VISIBLE (0). member.role must be non-null.
            if (member.role.equals("participant")) {
                holder2.ownerBadge.setVisibility(4);
            } else {
                holder2.ownerBadge.setVisibility(0);
            }
            // INVISIBLE keeps the hidden delete icon's space, so cells stay the same size whether
            // or not they are deletable.
            if (isDeletable) {
                holder2.deleteView.setVisibility(0);
            } else {
                holder2.deleteView.setVisibility(4);
            }
        }
        // The member is stored on the name view's tag so it can be read back from the cell.
        holder2.nameView.setTag(member);
        convertView.setTag(holder2);
        return convertView;
    }

    /**
     * action 1 shows the add icon, 2 the delete icon, and 6 hides the icon; any other value leaves
     * the icon's image and visibility as the recycled view had them. Example: a view last bound
     * with 6 and now given 3 stays invisible.
     */
    public final View getActionView(View convertView, int action) {
        ViewTag holder;
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{convertView, new Integer(action)}, this, changeQuickRedirect, false, 7141)) {
            return (View) PatchProxy.accessDispatch(new Object[]{convertView, new Integer(action)}, this, changeQuickRedirect, false, 7141);
        }
        ButtonViewTag holder2 = null;
        if (!(convertView == null || (holder = (ViewTag) convertView.getTag()) == null || holder.type != 5)) {
            holder2 = (ButtonViewTag) holder;
        }
        if (holder2 == null) {
            convertView = this.inflater.inflate(LayoutRes.view_gmember_action_item, null);
            holder2 = new ButtonViewTag();
            holder2.iconView = (RoundImageView) convertView.findViewById(IdRes.img_gmember_action);
            // Stamps type 5 so later calls reuse this view only for action cells.
            holder2.type = 5;
        }
        if (GroupManager.getInstance().roundAvatars) {
            holder2.iconView.setRectAdius(90.0F);
        } else {
            holder2.iconView.setRectAdius(20.0F);
        }
        switch (action) {
            case 1:
                holder2.iconView.setImageResource(DrawableRes.selector_group_setting_add);
                holder2.iconView.setVisibility(0);
                break;
            case 2:
                holder2.iconView.setImageResource(DrawableRes.selector_group_setting_del);
                holder2.iconView.setVisibility(0);
                break;
            case 6:
                holder2.iconView.setVisibility(View.INVISIBLE);
                break;
        }
        // Stores the action as an Integer on the icon view, so the code can read it back from the
        // icon.
        holder2.iconView.setTag(Integer.valueOf(action));
        convertView.setTag(holder2);
        return convertView;
    }

    /**
     * context must be an Activity because it is cast, and group must be non-null because
     * group.name is read.
     */
    public final View getFootView(Context context, View convertView, boolean needName, GroupInfo group) {
        ViewTag holder;
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, convertView, new Boolean(needName), group}, this, changeQuickRedirect, false, 7142)) {
            return (View) PatchProxy.accessDispatch(new Object[]{context, convertView, new Boolean(needName), group}, this, changeQuickRedirect, false, 7142);
        }
        GridFootHolder holder2 = null;
        if (!(convertView == null || (holder = (ViewTag) convertView.getTag()) == null || holder.type != 3)) {
            holder2 = (GridFootHolder) holder;
        }
        // When the tagged holder matches, the recycled view is returned as it is and only rebound
        // below.
        View v = convertView;
        if (holder2 == null) {
            holder2 = new GridFootHolder();
            v = new GridFootView(context);
            Activity activity = (Activity) context;
            int width;
            // The footer width is the display width in pixels from DisplayMetrics, unless
            // PatchProxy supplies a value for dispatch index 7143.
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 7143)) {
                width = ((Integer) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 7143)).intValue();
            } else {
                DisplayMetrics dm = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                width = dm.widthPixels;
            }
            // -1 is MATCH_PARENT for the height, so the footer spans the screen width and fills
            // the available height.
            v.setLayoutParams(new AbsListView.LayoutParams(width, -1));
            // These views are looked up inside the new GridFootView and cached in the holder, so
            // reuse skips the lookups.
            holder2.dropDownLayout = (LinearLayout) v.findViewById(IdRes.drop_down_layout);
            holder2.expandText = (TextView) v.findViewById(IdRes.tv_group_members_expand);
            holder2.pullDownImage = (ImageView) v.findViewById(IdRes.pull_down_image);
            holder2.topDialogSwitcher = (ImageView) v.findViewById(IdRes.top_dialog_switcher);
            holder2.messageNotifySwitcher = (ImageView) v.findViewById(IdRes.message_notify_switcher);
            holder2.saveToContactSwitcher = (ImageView) v.findViewById(IdRes.save_to_contcat_switcher);
            holder2.roomName = (TextView) v.findViewById(IdRes.room_name);
            holder2.mucDescription = (TextView) v.findViewById(IdRes.muc_description);
            holder2.destroyText = (TextView) v.findViewById(IdRes.img_group_destory);
            holder2.quitText = (TextView) v.findViewById(IdRes.img_group_quit);
            holder2.type = 3;
        }
        // GONE, unlike INVISIBLE, removes the drop-down layout's space when no name section is
        // wanted.
        if (needName) {
            holder2.dropDownLayout.setVisibility(View.VISIBLE);
        } else {
            holder2.dropDownLayout.setVisibility(View.GONE);
        }
        // An empty or null name shows the "not set" string resource instead.
        holder2.roomName.setText(TextUtils.isEmpty(group.name) ? getString(ResString.group_setting_gname_not_set) : group.name);
        v.setTag(holder2);
        return v;
    }
}

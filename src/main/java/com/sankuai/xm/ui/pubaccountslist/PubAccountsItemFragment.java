/*
 * Builds and fills the list rows for public accounts, reusing a recycled row view when it already
 * carries a holder. bindView inflates the row layout only when no holder is attached, then
 * bindPublicAcount fills the avatar and nickname, and finally the row is tagged with its holder so
 * a later recycle can find it. The inflater and text processor are taken from the hosting activity
 * in onCreate, so rows can only be bound after onCreate has run.
 */
package com.sankuai.xm.ui.pubaccountslist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sankuai.xm.ui.BaseFragment;
import com.sankuai.xm.ui.DrawableRes;
import com.sankuai.xm.ui.IdRes;
import com.sankuai.xm.ui.LayoutRes;
import com.sankuai.xm.ui.processors.TextProcessor;
import com.sankuai.xm.ui.view.RoundImageView;
import com.sankuai.xm.ui.view.RoundTransform;

import com.sankuai.xm.ui.GroupManager;
import com.squareup.picasso.Picasso;
import com.sankuai.xm.ui.rosterlist.RosterItem;
import com.sankuai.xm.ui.rosterlist.RosterItemHolder;

public class PubAccountsItemFragment extends BaseFragment {

    /**
     * Drawable shown while an avatar loads, when loading fails, and when an account has no
     * portrait URL.
     */
    public static final int placeholderRes = DrawableRes.ic_launcher;
    protected LayoutInflater inflater;
    public TextProcessor processor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(getActivity());
        processor = TextProcessor.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public final View bindView(View view, RosterItem item) {
        RosterItemHolder holder = null;

        // A recycled view's tag holds the holder built for it earlier, which lets the row skip
        // inflation and the view lookups.
        if (view != null) {
            holder = (RosterItemHolder) view.getTag();
        }

        if (holder == null) {
            view = inflater.inflate(LayoutRes.view_roster_list_item, null);

            holder = new RosterItemHolder();
            holder.nickView = (TextView) view.findViewById(IdRes.tv_roster_list_item_nick);
            holder.portraitView = (RoundImageView) view.findViewById(IdRes.img_roster_list_item_portrait);
        }

        bindPublicAcount(holder, item);

        holder.nickView.setTag(item);       // add for onItemClick
        view.setTag(holder);

        return view;
    }

    /**
     * Picks the record to show: when the item has no portrait URL, GroupManager is asked for the
     * record with the same uid (passing 3), and that record is used if one is found, otherwise the
     * item itself.
     */
    private void bindPublicAcount(RosterItemHolder holder, RosterItem item) {
        RosterItem nickName = item;
        if (TextUtils.isEmpty(item.portraitUrl)) {
            if (GroupManager.getInstance().findItem(item.uid, (short) 3) != null) {
                RosterItem found = GroupManager.getInstance().findItem(item.uid, (short) 3);
                if (found != null) {
                    nickName = found;
                }
            }
        }

        // The corner radius is 90 when roundAvatar is set and 20 otherwise.
        if (GroupManager.getInstance().roundAvatar) {
            holder.portraitView.setRectAdius(90); // 有圆角
        } else {
            holder.portraitView.setRectAdius(20);
        }
        if (!TextUtils.isEmpty(nickName.portraitUrl)) {
            Picasso.with(getActivity())
                    .load(nickName.portraitUrl)
                    .transform(new RoundTransform())
                    .placeholder(placeholderRes)
                    .error(placeholderRes)
                    .into(holder.portraitView);
        } else {
            holder.portraitView.setImageResource(placeholderRes);
        }
        // An account with no nickname gets an empty label rather than its uid.
        if (!TextUtils.isEmpty(nickName.nickname)) {
            holder.nickView.setText(nickName.nickname);
        } else {
            holder.nickView.setText("");
        }
    }
}

/*
 * Shared base for roster row fragments: bindRosterItem fills a holder's avatar and nickname from a
 * RosterItem, falling back to the GroupManager record for the same uid when the item has no
 * portrait URL. Subclasses inflate and look up the row views with the inflater set in onCreate and
 * then call bindRosterItem, so binding needs onCreate to have run first.
 */
package com.sankuai.xm.ui.rosterlist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.sankuai.xm.ui.BaseFragment;
import com.sankuai.xm.ui.DrawableRes;
import com.sankuai.xm.ui.processors.TextProcessor;
import com.sankuai.xm.ui.view.RoundTransform;

import com.sankuai.xm.ui.GroupManager;
import com.squareup.picasso.Picasso;

public class BaseRosterListItemFragment extends BaseFragment {
    public static final int placeholderRes = DrawableRes.default_portrait;
    protected LayoutInflater inflater;
    public TextProcessor processor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(getActivity());
        processor = TextProcessor.getInstance(getActivity());
    }


    protected final void bindRosterItem(RosterItemHolder holder, RosterItem item) {
        RosterItem nickName = item;
        // A null item leaves the holder's views as they were.
        if (item != null) {
            if (TextUtils.isEmpty(item.portraitUrl)) {
                // This lookup passes 1, where the public-account rows pass 3.
                if (GroupManager.getInstance().findItem(item.uid, (short) 1) != null) {
                    RosterItem found = GroupManager.getInstance().findItem(item.uid, (short) 1);
                    if (found != null) {
                        nickName = found;
                    }
                }
            }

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
            // With no nickname the label shows the uid in decimal, so uid 1024 shows "1024".
            if (TextUtils.isEmpty(nickName.nickname)) {
                holder.nickView.setText("" + nickName.uid);
            } else {
                holder.nickView.setText(nickName.nickname);
            }
        }
    }
}

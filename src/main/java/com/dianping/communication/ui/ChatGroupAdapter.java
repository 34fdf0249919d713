package com.dianping.communication.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianping.models.ShopChatGroupItemDo;
import com.dianping.parrot.kit.commons.BellKit;
import com.dianping.parrot.kit.widget.BadgeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.squareup.picasso.q;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for chat rows with an optional header view. When the header is set it takes position 0
 * and every chat item moves down by one.
 */
public class ChatGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private View headerView;
    private List<ShopChatGroupItemDo> items;

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ImageView avatarImage;
        public LinearLayout avatarMask;
        public TextView latestMsg;
        public TextView nickName;
        public TextView shopName;
        public BadgeView unreadBadge;
        public TextView updateTime;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.avatarImage = (ImageView) itemView.findViewById(R.id.avatar);
            this.unreadBadge = (BadgeView) itemView.findViewById(R.id.badge);
            this.nickName = (TextView) itemView.findViewById(R.id.nickName);
            this.updateTime = (TextView) itemView.findViewById(R.id.update_time);
            this.latestMsg = (TextView) itemView.findViewById(R.id.latest_msg);
            this.shopName = (TextView) itemView.findViewById(R.id.shop_name);
            this.avatarMask = (LinearLayout) itemView.findViewById(R.id.avatarMask);
        }
    }

    // View type -1 marks the header row, 1 a chat item
    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the header, and only while a header view is set. Every other
        // position, and position 0 without a header, is a chat item.
        if (position != 0 || this.headerView == null) {
            return 1;
        }
        return -1;
    }

    public ChatGroupAdapter(Context context, List<ShopChatGroupItemDo> items) {
        Object[] args = {context, items};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Robust hotfix hook: hand the call to an installed patch if there is one
        if (PatchProxy.isSupport(args, this, redirect, false, "fb559c85475e6042b5b61a436e97fbb2",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "fb559c85475e6042b5b61a436e97fbb2");
            return;
        }
        // The empty list is replaced on the next line, so the adapter holds the caller's list
        // itself rather than a copy.
        this.items = new ArrayList<>();
        this.context = context;
        this.items = items;
    }

    public void setItems(List<ShopChatGroupItemDo> items) {
        Object[] args = {items};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "9f2d62ee37802988d7aba912d3d4494f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "9f2d62ee37802988d7aba912d3d4494f");
            return;
        }
        // Null becomes an empty list so getItemCount and onBindViewHolder can call size and get on
        // it unchecked.
        if (items == null) {
            items = new ArrayList<>();
        }
        this.items = items;
        // Full refresh, so every visible row rebinds.
        notifyDataSetChanged();
    }

    /**
     * Returns the list the adapter reads from, so changes to it show on screen only after a notify
     * call.
     */
    public List<ShopChatGroupItemDo> getItems() {
        return this.items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Object[] args = {viewGroup, new Integer(i)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7f00010ba331da9189ccf91c2103cb5d",
                4611686018427387904L)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(args, this, redirect, false,
                    "7f00010ba331da9189ccf91c2103cb5d");
        }
        // -1 is the header type from getItemViewType. The header holder wraps the one shared
        // headerView instead of inflating a new view.
        if (i == -1) {
            return new HeaderViewHolder(this.headerView);
        }
        return new ItemViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_user_chatlist, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        Object[] args = {holder, new Integer(i)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "22e9a86ea79a7fea2f3fdfd4fdc7d50a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "22e9a86ea79a7fea2f3fdfd4fdc7d50a");
            return;
        }
        // Header rows have nothing to bind.
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            // Converts an adapter position to a list index. With a header, position 3 reads
            // items.get(2).
            if (this.headerView != null) {
                i--;
            }
            final ShopChatGroupItemDo shopChatGroupItemDo = this.items.get(i);
            q.j(this.context).c(shopChatGroupItemDo.userFace).b(R.drawable.bell_picture_not_found).a(viewHolder.avatarImage);
            viewHolder.nickName.setText(shopChatGroupItemDo.userName);
            viewHolder.updateTime.setText(shopChatGroupItemDo.lastMessageTimeStr);
            viewHolder.latestMsg.setText(shopChatGroupItemDo.lastMessage);
            // An empty shop or branch name becomes "", so the line never shows "null". With both
            // empty, only the prefix and a space remain.
            viewHolder.shopName.setText("来自:" + (TextUtils.isEmpty(shopChatGroupItemDo.fromShop) ? "" : shopChatGroupItemDo.fromShop) + " " + (TextUtils.isEmpty(shopChatGroupItemDo.branchName) ? "" : shopChatGroupItemDo.branchName));
            setBadgeCount(viewHolder.unreadBadge, shopChatGroupItemDo.unReadNum);
            // Any blocked value other than 0 shows the mask over the avatar.
            if (shopChatGroupItemDo.blocked == 0) {
                viewHolder.avatarMask.setVisibility(8);
            } else {
                viewHolder.avatarMask.setVisibility(0);
            }
            // The listener is set again on every bind so a recycled row opens the item it now
            // shows. That item is held in the final local.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    Object[] clickArgs = {view};
                    ChangeQuickRedirect clickRedirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(clickArgs, this, clickRedirect, false, "3fd400fbeea2af2f3f16c8c907323022",
                            4611686018427387904L)) {
                        PatchProxy.accessDispatch(clickArgs, this, clickRedirect, false,
                                "3fd400fbeea2af2f3f16c8c907323022");
                        return;
                    }
                    // Opens the chatdetaillist page under the BellKit jump scheme. shopName
                    // carries the same shop-plus-branch text as the row, and chatType is always 0.
                    ChatGroupAdapter.this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(BellKit.getInstance().getJumpScheme() + "chatdetaillist?" + "userId=" + shopChatGroupItemDo.userId + "&shopId=" + shopChatGroupItemDo.shopId + "&shopLogo=" + shopChatGroupItemDo.shopLogo + "&shopName=" + (TextUtils.isEmpty(shopChatGroupItemDo.fromShop) ? "" : shopChatGroupItemDo.fromShop) + " " + (TextUtils.isEmpty(shopChatGroupItemDo.branchName) ? "" : shopChatGroupItemDo.branchName) + "&userName=" + shopChatGroupItemDo.userName + "&userLogo=" + shopChatGroupItemDo.userFace + "&chatType=" + 0)));
                }
            });
        }
    }

    /**
     * Unread badge: 0 hides it, 1 to 99 show the number, and 100 or more show "99+".
     */
    public void setBadgeCount(BadgeView badgeView, int i) {
        Object[] args = {badgeView, new Integer(i)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f9d59c64b139027f4abacf94c2266e75",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "f9d59c64b139027f4abacf94c2266e75");
            return;
        }
        if (i == 0) {
            badgeView.setVisibility(View.GONE);
            return;
        }
        // For example, 150 shows as "99+".
        if (i >= 100) {
            badgeView.setText("99+");
        } else {
            badgeView.setText(i + "");
        }
        // Needed every time, because a recycled badge may have been hidden when it last showed a
        // count of 0.
        badgeView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "5b75e068dffadc0fca94c9d27a54d719",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, this, redirect, false,
                    "5b75e068dffadc0fca94c9d27a54d719");
        }
        // One extra row for the header at position 0.
        if (this.headerView != null) {
            return this.items.size() + 1;
        }
        return this.items.size();
    }
}

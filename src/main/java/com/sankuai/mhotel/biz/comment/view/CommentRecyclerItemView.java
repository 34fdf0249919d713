/*
 * Holds the child views of one comment row: avatar, user name, rating bar, time, comment text,
 * check-in fields, a reply area with its buttons and a grid. The static inflate builds the row
 * from its layout resource, and the inflater then calls onFinishInflate, which looks up each child
 * by id and stores it in a public field. Callers fill those fields directly once inflation is
 * done. getView hands the row itself to ViewProvider users. Each method except getView first asks
 * PatchProxy whether a redirect exists and, if so, dispatches there instead of running its own
 * body.
 */
package com.sankuai.mhotel.biz.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.CircleImageView;
import com.sankuai.mhotel.egg.component.gridlayout.MtGridLayout;
import com.sankuai.mhotel.egg.utils.LayoutInflateUtils;

import com.sankuai.mhotel.egg.widget.ViewProvider;

public class CommentRecyclerItemView extends LinearLayout implements ViewProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These public child references stay null until onFinishInflate has run, so a row built with a
     * constructor alone, without inflating the layout, never gets them set.
     */
    public CircleImageView avatarView;
    public TextView checkInMonth;
    public TextView checkType;
    public TextView commentContent;
    public RelativeLayout replyLayout;
    public Button bizReplyBtn;
    public TextView bizReply;
    public MtGridLayout gridLayout;
    public RatingBar ratingBar;
    public TextView bizEditReplyBtn;
    public TextView bizReplyTime;
    public TextView timeView;
    public TextView userName;

    /**
     * The three constructors match the standard View constructors so the layout inflater can build
     * the row from XML. Each one only adds the PatchProxy check after the super call.
     */
    public CommentRecyclerItemView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "e158d0721ed0eb2c60f8205e2ed1cd81", 4611686018427387904L, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "e158d0721ed0eb2c60f8205e2ed1cd81", new Class[]{Context.class}, void.class);
        }
    }

    public CommentRecyclerItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "718cd8f7c52b32d4a7f4fbcd1a58fcb8", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "718cd8f7c52b32d4a7f4fbcd1a58fcb8", new Class[]{Context.class, AttributeSet.class}, void.class);
        }
    }

    public CommentRecyclerItemView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "878dd444e33b713a88117485f91962ad", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "878dd444e33b713a88117485f91962ad", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, void.class);
        }
    }

    /**
     * Builds a row from R.layout.mh_comment_recycler_item_view under the given parent. The cast
     * requires that layout's root to be this class, or a ClassCastException follows. When a
     * redirect is registered, its result is returned instead.
     */
    public static CommentRecyclerItemView inflate(ViewGroup viewGroup) {
        return PatchProxy.isSupport(new Object[]{viewGroup}, null, changeQuickRedirect, true, "8939e87abcb98ede863214f82bf36742", 4611686018427387904L, new Class[]{ViewGroup.class}, CommentRecyclerItemView.class) ? (CommentRecyclerItemView) PatchProxy.accessDispatch(new Object[]{viewGroup}, null, changeQuickRedirect, true, "8939e87abcb98ede863214f82bf36742", new Class[]{ViewGroup.class}, CommentRecyclerItemView.class) : (CommentRecyclerItemView) LayoutInflateUtils.inflate(viewGroup, R.layout.mh_comment_recycler_item_view);
    }

    /**
     * Returns this same instance, so the ViewProvider view and the public fields belong to one
     * object.
     */
    @Override
    public final View getView() {
        return this;
    }

    @Override
    public void onFinishInflate() {
        // The redirect branch returns before super.onFinishInflate, so when it fires none of the
        // fields below are assigned here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0ce16feac5757a85619d67c465aad367", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0ce16feac5757a85619d67c465aad367", new Class[0], void.class);
            return;
        }
        super.onFinishInflate();
        // findViewById gives null for an id the inflated layout lacks. Each cast requires the id
        // to belong to the matching widget type: reply_layout must be a RelativeLayout and
        // biz_reply_btn a Button, while biz_edit_reply_btn is only read as a TextView.
        this.avatarView = (CircleImageView) findViewById(R.id.user_avatar);
        this.userName = (TextView) findViewById(R.id.user_name);
        this.ratingBar = (RatingBar) findViewById(R.id.rating_bar);
        this.timeView = (TextView) findViewById(R.id.time);
        this.commentContent = (TextView) findViewById(R.id.comment_content);
        this.replyLayout = (RelativeLayout) findViewById(R.id.reply_layout);
        this.bizReply = (TextView) findViewById(R.id.biz_reply);
        this.bizReplyTime = (TextView) findViewById(R.id.biz_reply_time);
        this.bizEditReplyBtn = (TextView) findViewById(R.id.biz_edit_reply_btn);
        this.bizReplyBtn = (Button) findViewById(R.id.biz_reply_btn);
        this.gridLayout = (MtGridLayout) findViewById(R.id.grid_layout);
        this.checkType = (TextView) findViewById(R.id.check_type);
        this.checkInMonth = (TextView) findViewById(R.id.check_in_month);
    }
}

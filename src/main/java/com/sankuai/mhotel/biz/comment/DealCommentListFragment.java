package com.sankuai.mhotel.biz.comment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.basic.MPageItemListFragment;
import com.sankuai.mhotel.egg.bean.comment.Comment;
import com.sankuai.mhotel.egg.bean.comment.DealExtraComment;
import com.sankuai.model.Request;
import com.sankuai.model.pager.PageIterator;

import java.util.List;


/**
 * One page of deal comments at a single level. Loads, scroll position and touches are forwarded to
 * the host activity.
 */
public class DealCommentListFragment extends MPageItemListFragment {
    private DealCommentCallback callback;
    private long dealId;
    private String commentLevel;

    /**
     * Keys "id" and "level" must match what onCreate reads.
     */
    public static DealCommentListFragment newInstance(long dealId, String commentLevel) {
        DealCommentListFragment fragment = new DealCommentListFragment();
        Bundle args = new Bundle();
        args.putLong("id", dealId);
        args.putString("level", commentLevel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments, dealId stays 0 and commentLevel stays null.
        if (getArguments() != null) {
            dealId = getArguments().getLong("id");
            commentLevel = getArguments().getString("level");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getItemListView().setDividerHeight(1);
        getItemListView().setDivider(getResources().getDrawable(R.drawable.divider_global));

        //触摸列表时通知页面隐藏输入框
        getItemListView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (callback != null) {
                    callback.isLoggedIn();
                }
                // Returning false keeps the list's own scrolling and clicks working.
                return false;
            }
        });
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (callback != null) {
            // The list counts as at the top whenever row 0 is visible, even if that row is partly
            // scrolled off.
            callback.setAtListTop(firstVisibleItem == 0);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts only after onAttach has set the callback, so the first result can be
        // reported.
        loadData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time unless the host implements DealCommentCallback.
        if (!(getActivity() instanceof DealCommentCallback)) {
            throw new IllegalStateException("TargetActivity must implement Callback");
        }
        callback = (DealCommentCallback) getActivity();
    }

    @Override
    protected final PageIterator<DealExtraComment> createPageIterator(boolean forceRefresh) {
        // Pages of 10, always fetched from the network.
        return new PageIterator<DealExtraComment>(new DealCommentRequest(dealId).withLevel(commentLevel),
                Request.Origin.NET, 10);
    }

    @Override
    protected final com.sankuai.egg.BaseListAdapter<Comment> createAdapter() {
        return new CommentListAdapter(getActivity(), false);
    }

    @Override
    protected final List getItemList(Object obj) {
        DealExtraComment dealExtraComment = (DealExtraComment) obj;
        return dealExtraComment.getCommentList();
    }

    @Override
    public final void onDataLoaded(Loader loader, Object obj, Exception exception) {
        // data may be null when loading fails. It is still passed on, and the host ignores null.
        DealExtraComment data = (DealExtraComment) obj;
        super.onDataLoaded(loader, data, exception);
        if (callback != null) {
            callback.onCommentLoaded(data, commentLevel);
        }
    }
}

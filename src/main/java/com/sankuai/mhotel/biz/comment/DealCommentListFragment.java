/*
 * Loads one level of a deal's comments into a list and reports to its host activity, which must
 * implement DealCommentCallback. The deal id and level travel in the fragment arguments set by
 * newInstance and are read in onCreate. They drive the request built in createLoader once the
 * activity exists. The loader keeps the full result in a field and passes on only its comment
 * list; onLoadFinished then hands that result, or null on failure, to the host along with the
 * level. Touches on the list and whether its first row is visible are forwarded too, so the host
 * can close its input and gate header scrolling.
 */
package com.sankuai.mhotel.biz.comment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.sankuai.mhotel.R;
import com.sankuai.egg.RequestLoader;
import com.sankuai.mhotel.egg.basic.NormalItemListFragment;
import com.sankuai.mhotel.egg.bean.comment.Comment;
import com.sankuai.mhotel.egg.bean.comment.DealExtraComment;
import com.sankuai.mhotel.egg.global.ContextListAdapter;
import com.sankuai.model.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;


public class DealCommentListFragment extends NormalItemListFragment<Comment> implements AbsListView.OnScrollListener {
    private DealCommentCallback callback;
    /** The whole result of the last load; the list loader hands on only its comments. */
    private DealExtraComment loaded;
    private long dealId;
    private String commentLevel;

    /**
     * The level string is passed through unchanged; the host labels its tabs only for "all" and
     * "bad".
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

        // Without arguments, dealId stays 0 and the level stays null.
        if (getArguments() != null) {
            dealId = getArguments().getLong("id");
            commentLevel = getArguments().getString("level");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListView().setDividerHeight(1);
        getListView().setDivider(getResources().getDrawable(R.drawable.divider_global));

        //触摸列表时通知页面隐藏输入框
        getListView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (callback != null) {
                    callback.onListTouched();
                }
                // Returning false leaves the touch to the list, so it still scrolls.
                return false;
            }
        });
        getListView().setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (callback != null) {
            // This is true whenever row 0 is the first visible row, even when it is partly
            // scrolled off, and it is reported on every scroll callback.
            callback.setAtListTop(firstVisibleItem == 0);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts only once the host activity exists, because results are delivered to it
        // through callback.
        loadData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching to any other host fails at once, so callback is set from attach onward.
        if (!(getActivity() instanceof DealCommentCallback)) {
            throw new IllegalStateException("TargetActivity must implement Callback");
        }
        callback = (DealCommentCallback) getActivity();
    }

    @Override
    protected final Loader<List<Comment>> createLoader(boolean forceRefresh) {
        // The first page of 10, always fetched from the network.
        final DealCommentRequest request = new DealCommentRequest(dealId).withLevel(commentLevel);
        return new RequestLoader<List<Comment>>(getActivity(), new Request<List<Comment>>() {
            @Override
            public List<Comment> execute(Origin origin) throws IOException {
                loaded = request.execute(origin);
                // A result without a list becomes an empty list, so the base list never receives
                // null on success.
                return loaded.getCommentList() != null ? loaded.getCommentList() : new ArrayList<Comment>();
            }
        }, Request.Origin.NET, "deal_comment");
    }

    @Override
    protected final ContextListAdapter<Comment> createAdapter() {
        return new CommentListAdapter(getActivity(), false);
    }

    @Override
    protected final List<Comment> toList(Object obj) {
        return (List<Comment>) obj;
    }

    @Override
    public final void onLoadFinished(Loader<List<Comment>> loader, List<Comment> list, Exception exception) {
        // data is null when loading fails. It is still passed on, and the host ignores null.
        DealExtraComment data = exception == null ? loaded : null;
        super.onLoadFinished(loader, list, exception);
        if (callback != null) {
            callback.onCommentLoaded(data, commentLevel);
        }
    }
}

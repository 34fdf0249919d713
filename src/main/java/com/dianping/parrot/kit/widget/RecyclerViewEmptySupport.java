package com.dianping.parrot.kit.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sankuai.mhotel.R;

/**
 * 可显示空页面的列表:没有数据且已加载完时显示空页面(放在列表的父布局中,代替列表),加载中显示加载视图。
 * 列表在空与非空之间切换时通知ListHelper。
 */
public class RecyclerViewEmptySupport extends RecyclerView {

    public interface ListHelper {
        void onEmpty();

        void onEntry();
    }

    private View emptyView;
    private TextView loadView;
    private ListHelper listHelper;
    private boolean hasLoadFinish;
    private Boolean lastEmpty;

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public RecyclerViewEmptySupport(Context context) {
        super(context);
    }

    public RecyclerViewEmptySupport(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        checkIfEmpty();
    }

    /**
     * 空页面;show为true时立即按空列表显示
     */
    public void setEmptyView(View emptyView, boolean show) {
        if (this.emptyView != null && this.emptyView.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.emptyView.getParent()).removeView(this.emptyView);
        }
        this.emptyView = emptyView;
        if (emptyView.getParent() == null && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (show) {
            hasLoadFinish = true;
        }
        checkIfEmpty();
    }

    public void setLoadView(TextView loadView) {
        this.loadView = loadView;
        checkIfEmpty();
    }

    public void setListHelper(ListHelper listHelper) {
        this.listHelper = listHelper;
    }

    /**
     * 加载结束(finished)后空列表显示空页面,提示为emptyText
     */
    public void setHasLoadFinish(boolean finished, String emptyText) {
        this.hasLoadFinish = finished;
        if (emptyView != null) {
            TextView hint = emptyView instanceof TextView ? (TextView) emptyView : (TextView) emptyView.findViewById(R.id.emptyHint);
            if (hint != null && emptyText != null) {
                hint.setText(emptyText);
            }
        }
        checkIfEmpty();
    }

    private void checkIfEmpty() {
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        if (loadView != null) {
            loadView.setVisibility(empty && !hasLoadFinish ? VISIBLE : GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(empty && hasLoadFinish ? VISIBLE : GONE);
        }
        setVisibility(empty && hasLoadFinish && emptyView != null ? GONE : VISIBLE);
        if (listHelper != null && getAdapter() != null && (lastEmpty == null || lastEmpty != empty)) {
            if (empty) {
                listHelper.onEmpty();
            } else {
                listHelper.onEntry();
            }
        }
        lastEmpty = getAdapter() == null ? null : empty;
    }
}

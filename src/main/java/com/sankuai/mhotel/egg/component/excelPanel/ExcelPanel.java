package com.sankuai.mhotel.egg.component.excelPanel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.sankuai.mhotel.egg.global.AppInfo2;

import java.util.ArrayList;
import java.util.List;

/**
 * 表格面板：左上角固定，顶部一行随内容横向滚动，左侧一列随内容纵向滚动。
 * 内容滑到最右侧时通知加载更多，从右侧滑回最左侧时通知加载历史。
 */
public class ExcelPanel extends ViewGroup {

    /** 左侧列最小宽度、顶部行最小高度、加载更多占位宽度，单位 dp */
    private static int leftWidthDp = 115;
    private static int topHeightDp = 45;
    private static int loadMoreWidthDp = 80;

    private final int leftMinWidth;
    private final int topMinHeight;
    private final int loadMoreWidth;

    private final FrameLayout cornerContainer;
    private final HorizontalScrollView topScroll;
    private final LinearLayout topRow;
    private final RecyclerView leftList;
    private final HorizontalScrollView contentScroll;
    private final RecyclerView contentList;
    private final ProgressBar loadingView;
    private final ProgressBar loadMoreView;

    private final LeftAdapter leftAdapter = new LeftAdapter();
    private final RowAdapter rowAdapter = new RowAdapter();

    private ExcelPanelAdapter adapter;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled;
    private boolean loadMoreRequested;
    private boolean syncingVertical;
    private boolean syncingHorizontal;

    public interface OnLoadMoreListener {
        void onLoadMore();

        void onLoadHistory();
    }

    /**
     * 设置之后新建的面板使用的尺寸（dp）
     */
    public static void setCellSizes(int leftWidth, int topHeight, int loadMoreWidth) {
        leftWidthDp = leftWidth;
        topHeightDp = topHeight;
        loadMoreWidthDp = loadMoreWidth;
    }

    public ExcelPanel(Context context) {
        this(context, null);
    }

    public ExcelPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftMinWidth = AppInfo2.dpToPx(leftWidthDp);
        topMinHeight = AppInfo2.dpToPx(topHeightDp);
        loadMoreWidth = AppInfo2.dpToPx(loadMoreWidthDp);

        cornerContainer = new FrameLayout(context);

        topScroll = new SyncScrollView(context);
        topScroll.setHorizontalScrollBarEnabled(false);
        topRow = new LinearLayout(context);
        topRow.setOrientation(LinearLayout.HORIZONTAL);
        topScroll.addView(topRow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        loadMoreView = new ProgressBar(context);

        leftList = new RecyclerView(context);
        leftList.setLayoutManager(new LinearLayoutManager(context));
        leftList.setAdapter(leftAdapter);
        leftList.setVerticalScrollBarEnabled(false);

        contentScroll = new SyncScrollView(context);
        contentList = new RecyclerView(context);
        contentList.setLayoutManager(new LinearLayoutManager(context));
        contentList.setAdapter(rowAdapter);
        contentScroll.addView(contentList, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);

        addView(cornerContainer);
        addView(topScroll);
        addView(leftList);
        addView(contentScroll);
        addView(loadingView);

        leftList.addOnScrollListener(new VerticalSync(contentList));
        contentList.addOnScrollListener(new VerticalSync(leftList));
    }

    public void setAdapter(ExcelPanelAdapter adapter) {
        if (this.adapter == adapter) {
            return;
        }
        if (this.adapter != null) {
            this.adapter.attachPanel(null);
        }
        this.adapter = adapter;
        cornerContainer.removeAllViews();
        if (adapter != null) {
            adapter.attachPanel(this);
            View corner = adapter.onCreateTopLeftView();
            if (corner != null) {
                cornerContainer.addView(corner, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        onDataChanged();
    }

    public ExcelPanelAdapter getAdapter() {
        return adapter;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
        onLoadMoreStateChanged();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * 回到左上角，清除加载更多的请求状态
     */
    public void reset() {
        loadMoreRequested = false;
        syncingHorizontal = true;
        contentScroll.scrollTo(0, 0);
        topScroll.scrollTo(0, 0);
        syncingHorizontal = false;
        contentList.scrollToPosition(0);
        leftList.scrollToPosition(0);
    }

    void onDataChanged() {
        loadMoreRequested = false;
        rebuildTopRow();
        leftAdapter.notifyDataSetChanged();
        rowAdapter.notifyDataSetChanged();
        onLoadingChanged();
        requestLayout();
    }

    void onCellsChanged() {
        rowAdapter.notifyDataSetChanged();
    }

    void onLoadingChanged() {
        boolean empty = adapter == null || adapter.getLeftCount() == 0;
        loadingView.setVisibility(adapter != null && adapter.isLoading() && empty ? VISIBLE : GONE);
    }

    void onLoadMoreStateChanged() {
        loadMoreRequested = false;
        boolean show = canLoadMore();
        if (show && loadMoreView.getParent() == null) {
            topRow.addView(loadMoreView, new LinearLayout.LayoutParams(loadMoreWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (!show && loadMoreView.getParent() != null) {
            topRow.removeView(loadMoreView);
        }
    }

    private boolean canLoadMore() {
        return loadMoreEnabled && adapter != null && adapter.isLoadMoreEnabled() && adapter.getTopCount() > 0;
    }

    private void rebuildTopRow() {
        topRow.removeAllViews();
        if (adapter != null) {
            for (int column = 0; column < adapter.getTopCount(); column++) {
                RecyclerView.ViewHolder holder = adapter.onCreateTopViewHolder(topRow, adapter.getTopViewType(column));
                adapter.onBindTopViewHolder(holder, column);
                topRow.addView(holder.itemView);
            }
        }
        onLoadMoreStateChanged();
    }

    private void onContentScrolled(int x, int oldX) {
        if (loadMoreListener == null || adapter == null) {
            return;
        }
        View child = contentScroll.getChildAt(0);
        if (child == null) {
            return;
        }
        int maxX = child.getWidth() - contentScroll.getWidth();
        if (canLoadMore() && !loadMoreRequested && maxX > 0 && x >= maxX) {
            loadMoreRequested = true;
            loadMoreListener.onLoadMore();
        } else if (x == 0 && oldX > 0) {
            loadMoreListener.onLoadHistory();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int atMostWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
        int atMostHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);

        // 左上角跟随表格：宽取左列，高取顶行
        topScroll.measure(atMostWidth, atMostHeight);
        leftList.measure(atMostWidth, atMostHeight);
        int leftWidth = Math.min(width, Math.max(leftMinWidth, leftList.getMeasuredWidth()));
        int topHeight = Math.min(height, Math.max(topMinHeight, topScroll.getMeasuredHeight()));
        int restWidth = width - leftWidth;
        int restHeight = height - topHeight;

        cornerContainer.measure(exactly(leftWidth), exactly(topHeight));
        topScroll.measure(exactly(restWidth), exactly(topHeight));
        leftList.measure(exactly(leftWidth), exactly(restHeight));
        contentScroll.measure(exactly(restWidth), exactly(restHeight));
        loadingView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(restHeight, MeasureSpec.AT_MOST));
        setMeasuredDimension(width, height);
    }

    private static int exactly(int size) {
        return MeasureSpec.makeMeasureSpec(Math.max(0, size), MeasureSpec.EXACTLY);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int leftWidth = cornerContainer.getMeasuredWidth();
        int topHeight = cornerContainer.getMeasuredHeight();
        cornerContainer.layout(0, 0, leftWidth, topHeight);
        topScroll.layout(leftWidth, 0, leftWidth + topScroll.getMeasuredWidth(), topHeight);
        leftList.layout(0, topHeight, leftWidth, topHeight + leftList.getMeasuredHeight());
        contentScroll.layout(leftWidth, topHeight, leftWidth + contentScroll.getMeasuredWidth(), topHeight + contentScroll.getMeasuredHeight());
        int loadingLeft = (r - l - loadingView.getMeasuredWidth()) / 2;
        int loadingTop = topHeight + (b - t - topHeight - loadingView.getMeasuredHeight()) / 2;
        loadingView.layout(loadingLeft, loadingTop, loadingLeft + loadingView.getMeasuredWidth(), loadingTop + loadingView.getMeasuredHeight());
    }

    /**
     * 顶部行与内容区互相同步横向位置
     */
    private final class SyncScrollView extends HorizontalScrollView {

        SyncScrollView(Context context) {
            super(context);
        }

        @Override
        protected void onScrollChanged(int x, int y, int oldX, int oldY) {
            super.onScrollChanged(x, y, oldX, oldY);
            if (syncingHorizontal) {
                return;
            }
            syncingHorizontal = true;
            HorizontalScrollView other = this == contentScroll ? topScroll : contentScroll;
            other.scrollTo(x, 0);
            syncingHorizontal = false;
            onContentScrolled(x, oldX);
        }
    }

    /**
     * 左侧列与内容区互相同步纵向位置
     */
    private final class VerticalSync extends RecyclerView.OnScrollListener {
        private final RecyclerView other;

        VerticalSync(RecyclerView other) {
            this.other = other;
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (syncingVertical || dy == 0) {
                return;
            }
            syncingVertical = true;
            other.scrollBy(0, dy);
            syncingVertical = false;
        }
    }

    private static final class Holder extends RecyclerView.ViewHolder {
        final RecyclerView.ViewHolder inner;

        Holder(View view, RecyclerView.ViewHolder inner) {
            super(view);
            this.inner = inner;
        }
    }

    private final class LeftAdapter extends RecyclerView.Adapter<Holder> {

        @Override
        public int getItemViewType(int position) {
            return adapter.getLeftViewType(position);
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder inner = adapter.onCreateLeftViewHolder(parent, viewType);
            return new Holder(inner.itemView, inner);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            adapter.onBindLeftViewHolder(holder.inner, position);
        }

        @Override
        public int getItemCount() {
            return adapter == null ? 0 : adapter.getLeftCount();
        }

        @Override
        public void onViewRecycled(@NonNull Holder holder) {
            if (adapter != null) {
                adapter.onViewRecycled(holder.inner);
            }
        }
    }

    /**
     * 一行单元格；列的视图类型变化时重新创建该列的单元格
     */
    private static final class RowHolder extends RecyclerView.ViewHolder {
        final LinearLayout row;
        final List<RecyclerView.ViewHolder> cells = new ArrayList<>();
        final List<Integer> cellTypes = new ArrayList<>();

        RowHolder(LinearLayout row) {
            super(row);
            this.row = row;
        }
    }

    private final class RowAdapter extends RecyclerView.Adapter<RowHolder> {

        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.TOP);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RowHolder(row);
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int row) {
            int columns = adapter.getTopCount();
            for (int column = 0; column < columns; column++) {
                int type = adapter.getCellViewType(row, column);
                if (column >= holder.cells.size()) {
                    RecyclerView.ViewHolder cell = adapter.onCreateCellViewHolder(holder.row, type);
                    holder.cells.add(cell);
                    holder.cellTypes.add(type);
                    holder.row.addView(cell.itemView);
                } else if (holder.cellTypes.get(column) != type) {
                    adapter.onViewRecycled(holder.cells.get(column));
                    RecyclerView.ViewHolder cell = adapter.onCreateCellViewHolder(holder.row, type);
                    holder.cells.set(column, cell);
                    holder.cellTypes.set(column, type);
                    holder.row.removeViewAt(column);
                    holder.row.addView(cell.itemView, column);
                }
                adapter.onBindCellViewHolder(holder.cells.get(column), row, column);
            }
            while (holder.cells.size() > columns) {
                int last = holder.cells.size() - 1;
                adapter.onViewRecycled(holder.cells.remove(last));
                holder.cellTypes.remove(last);
                holder.row.removeViewAt(last);
            }
        }

        @Override
        public int getItemCount() {
            return adapter == null ? 0 : adapter.getLeftCount();
        }

        @Override
        public void onViewRecycled(@NonNull RowHolder holder) {
            if (adapter != null) {
                for (RecyclerView.ViewHolder cell : holder.cells) {
                    adapter.onViewRecycled(cell);
                }
            }
        }
    }
}

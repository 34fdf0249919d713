package com.sankuai.mhotel.egg.component.excelPanel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 表格面板的数据适配器：顶部一行（T，如日期），左侧一列（L，如房型/商品），中间单元格（M）。
 * cellData.get(行).get(列) 与 leftData 的行、topData 的列一一对应。
 */
public abstract class ExcelPanelAdapter<T, L, M> {

    protected Context context;
    protected List<T> topData;
    protected List<L> leftData;
    protected List<List<M>> cellData;

    private ExcelPanel panel;
    private boolean loading;
    private boolean loadMoreEnabled;

    public ExcelPanelAdapter(Context context) {
        this.context = context;
    }

    void attachPanel(ExcelPanel panel) {
        this.panel = panel;
    }

    /**
     * 同时替换三组数据并刷新表格
     */
    public void setData(List<L> leftData, List<T> topData, List<List<M>> cellData) {
        this.leftData = leftData;
        this.topData = topData;
        this.cellData = cellData;
        notifyDataChanged();
    }

    public void setLeftData(List<L> leftData) {
        this.leftData = leftData;
    }

    public void setCellData(List<List<M>> cellData) {
        this.cellData = cellData;
    }

    public List<T> getTopData() {
        return topData;
    }

    public List<L> getLeftData() {
        return leftData;
    }

    public List<List<M>> getCellData() {
        return cellData;
    }

    public int getTopCount() {
        return topData == null ? 0 : topData.size();
    }

    public int getLeftCount() {
        return leftData == null ? 0 : leftData.size();
    }

    public T getTopItem(int column) {
        if (topData == null || column < 0 || column >= topData.size()) {
            return null;
        }
        return topData.get(column);
    }

    public L getLeftItem(int row) {
        if (leftData == null || row < 0 || row >= leftData.size()) {
            return null;
        }
        return leftData.get(row);
    }

    public M getCellItem(int row, int column) {
        if (cellData == null || row < 0 || row >= cellData.size()) {
            return null;
        }
        List<M> rowCells = cellData.get(row);
        if (rowCells == null || column < 0 || column >= rowCells.size()) {
            return null;
        }
        return rowCells.get(column);
    }

    /**
     * 加载中：没有数据时表格显示加载进度
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        if (panel != null) {
            panel.onLoadingChanged();
        }
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * 还有下一页：滑到最右侧时通知加载更多
     */
    public void enableLoadMore() {
        loadMoreEnabled = true;
        if (panel != null) {
            panel.onLoadMoreStateChanged();
        }
    }

    public void disableLoadMore() {
        loadMoreEnabled = false;
        if (panel != null) {
            panel.onLoadMoreStateChanged();
        }
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    /**
     * 行、列或单元格数据变化后重建整个表格
     */
    public void notifyDataChanged() {
        if (panel != null) {
            panel.onDataChanged();
        }
    }

    /**
     * 只有单元格内容变化，行列不变
     */
    public void notifyCellsChanged() {
        if (panel != null) {
            panel.onCellsChanged();
        }
    }

    public int getCellViewType(int row, int column) {
        return 0;
    }

    public abstract RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindCellViewHolder(RecyclerView.ViewHolder holder, int row, int column);

    public int getTopViewType(int column) {
        return 0;
    }

    public abstract RecyclerView.ViewHolder onCreateTopViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindTopViewHolder(RecyclerView.ViewHolder holder, int column);

    public int getLeftViewType(int row) {
        return 0;
    }

    public abstract RecyclerView.ViewHolder onCreateLeftViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindLeftViewHolder(RecyclerView.ViewHolder holder, int row);

    public abstract View onCreateTopLeftView();

    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }
}

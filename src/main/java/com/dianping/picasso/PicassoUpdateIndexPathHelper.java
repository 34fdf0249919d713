package com.dianping.picasso;

import android.support.v7.widget.RecyclerView;

import com.dianping.picasso.model.IndexPathModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 列表的局部更新：把 JS 给出的 indexPath 换成适配器位置，按更新类型通知插入、删除或刷新这些项，
 * 让 RecyclerView 只动这几项（带动画）。位置无效或类型不认识时不做局部通知。
 */
public abstract class PicassoUpdateIndexPathHelper {
    public static final String TYPE_INSERT = "insert";
    public static final String TYPE_DELETE = "delete";
    public static final String TYPE_RELOAD = "reload";

    public interface onUpdateListener {
        // applied 为 true 表示已做局部通知，否则调用方需整体刷新
        void onUpdate(boolean applied);
    }

    private final RecyclerView recyclerView;
    private final String updateType;
    private final IndexPathModel[] indexPaths;

    public PicassoUpdateIndexPathHelper(RecyclerView recyclerView, String updateType, IndexPathModel[] indexPaths) {
        this.recyclerView = recyclerView;
        this.updateType = updateType;
        this.indexPaths = indexPaths;
    }

    public abstract int indexPathToPosition(int section, int item);

    public abstract int getItemCount();

    public void postUpdateItems(final onUpdateListener listener) {
        if (recyclerView == null) {
            if (listener != null) {
                listener.onUpdate(false);
            }
            return;
        }
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                boolean applied = applyUpdate();
                if (listener != null) {
                    listener.onUpdate(applied);
                }
            }
        });
    }

    private boolean applyUpdate() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || indexPaths == null || indexPaths.length == 0 || updateType == null) {
            return false;
        }
        int count = getItemCount();
        List<Integer> positions = new ArrayList<>();
        for (IndexPathModel indexPath : indexPaths) {
            if (indexPath == null || indexPath.itemIndex == null) {
                return false;
            }
            int position = indexPathToPosition(indexPath.sectionIndex == null ? 0 : indexPath.sectionIndex, indexPath.itemIndex);
            if (position < 0 || position > count) {
                return false;
            }
            positions.add(position);
        }
        switch (updateType) {
            case TYPE_INSERT:
                Collections.sort(positions);
                for (int position : positions) {
                    adapter.notifyItemInserted(position);
                }
                return true;
            case TYPE_DELETE:
                // 从后往前删，前面的位置不受影响
                Collections.sort(positions, Collections.<Integer>reverseOrder());
                for (int position : positions) {
                    adapter.notifyItemRemoved(position);
                }
                return true;
            case TYPE_RELOAD:
                for (int position : positions) {
                    if (position < count) {
                        adapter.notifyItemChanged(position);
                    }
                }
                return true;
            default:
                return false;
        }
    }
}

/*
 * Computes per-item insets for a grid RecyclerView so that the columns share the parent width
 * evenly once the outer margins and inner gaps are taken out. The caller supplies a SpacingConfig
 * in pixels, a span count and a SpacingProvider, which gives a view's column index, says whether
 * an adapter position spans the whole row, and says whether the first row is being laid out.
 * getItemOffsets reads all three on each layout pass, and setSpanCount only swaps the cached count
 * used from the next call on.
 */
package com.meituan.msc.mmpviews.perflist.view;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 用定义的spacing和provider缓存的spanCount完成item布局
    private int spanCount;
    /**
     * Held by reference, so later edits to its public fields change the next offsets that are
     * computed.
     */
    private SpacingConfig spacing;
    private SpacingProvider provider;

    public GridSpacingItemDecoration(SpacingConfig spacing, int spanCount, SpacingProvider provider) {
        Object[] objArr = {spacing, new Integer(spanCount), provider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "829eba3e9b5b34a4f3aab0caf444caa8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "829eba3e9b5b34a4f3aab0caf444caa8");
            return;
        }
        this.spacing = spacing;
        this.spanCount = spanCount;
        this.provider = provider;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public static class SpacingConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int horizontalGap;
        public int verticalGap;
        public int startEdge;
        public int endEdge;
        public int firstLeft;
        public int lastRight;

        /**
         * True when any of the six sizes is positive; all zero or negative gives false.
         */
        public boolean hasSpacing() {
            // 如果是0不会影响view绘制
            return horizontalGap > 0 || verticalGap > 0 || startEdge > 0 || endEdge > 0
                    || firstLeft > 0 || lastRight > 0;
        }

    }

    public interface SpacingProvider {
        boolean isFirstRow();
        boolean isFullSpanItem(int position);
        int getChildIndex(View view);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        Object[] objArr = {outRect, view, parent, state};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a2a65e20213b5804b62fd72447f7b828", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a2a65e20213b5804b62fd72447f7b828");
            return;
        }
        // Without a provider or a config, the rect keeps whatever values RecyclerView passed in.
        if (provider == null || spacing == null) {
            return;
        }
        // Example: 4 columns with a 400 px gap need 1200 px of gaps, so in a 1000 px parent the
        // rect is left unset.
        if (spacing.horizontalGap * (spanCount - 1) > parent.getWidth()) {
            // 说明间隔大于容器宽度，避免后续处理发生异常
            return;
        }
        int orientation = spanCount;
        int position = provider.getChildIndex(view);

        int adapterPosition = parent.getChildAdapterPosition(view);
        boolean isFullSpanItem = provider.isFullSpanItem(adapterPosition);

        // Worked case: parent 1000, firstLeft 20, lastRight 20, gap 30 and span 3 give totalWidth
        // 960, content 900, columnWidth 300 and equalWidth 320, so each column has 20 px of inset
        // to share.
        float totalWidth = parent.getWidth() - spacing.firstLeft - spacing.lastRight;
        float itemWidth_LessWeight = totalWidth - (spacing.horizontalGap * (orientation - 1));
        int columnWidth = (int) (itemWidth_LessWeight / (float) orientation);
        // 计算equalWidth是为了全平分item宽度，这样itemWidth相加之和刚好是当前容器的内部宽度
        float equalWidth = totalWidth / orientation;

        if (isFullSpanItem) {
            outRect.left = spacing.startEdge;
            outRect.right = spacing.endEdge;

        } else { // 左、中、右
            // The column comes from the provider's child index, not the adapter position; with
            // span 1 every item takes the first branch.
            int col = position % orientation;
            if (col == 0) { // 最左侧
                outRect.left = spacing.firstLeft;
                // With the numbers above, column 0 gets left 20 and right 20, and the last column
                // mirrors it.
                outRect.right = (int) (equalWidth - columnWidth);
            } else if (col == orientation - 1) { // 最右侧
                outRect.left = (int) (equalWidth - columnWidth);
                outRect.right = spacing.lastRight;
            } else { // 中间经过校准后的左右间距一致
                // 左侧间距 = （中间宽 + 间隙 - 平均宽）* 当前列数，换成公式就是：
                // ex = 平均宽 - 中间宽 -> -ex = 中间宽 - 平均宽
                // 左侧间距 = (-ex + 间隔) * col
                outRect.left = (int) ((spacing.horizontalGap + columnWidth - equalWidth) * col);
                // 右侧间距 = 平均宽 - 中间宽 - 左侧间距 -> -ex - 左侧间距
                outRect.right = (int) (equalWidth - columnWidth - outRect.left);
            }
        }

        // 最上面一行顶部不留间距
        if (provider.isFirstRow()) {
            // isFirstRow is asked without the view, so the answer reflects the provider's state at
            // the time of the call.
            outRect.top = 0;
            outRect.bottom = spacing.verticalGap;
        } else {
            // Other rows split the gap in halves with integer division, so an odd gap of 5 gives 2
            // + 2.
            outRect.top = spacing.verticalGap / 2;
            outRect.bottom = spacing.verticalGap / 2;
        }
    }

}

/*
 * Shows poster bitmaps as cards in a RecyclerView, keeping the card at currentIndex at full size
 * and shrinking the others to 0.9. Each bind posts a PosterLayoutRunnable. Once the image has a
 * measured width, that task enforces a 150dp minimum width and sets side margins. For position 0
 * it also pads the RecyclerView so the first card sits centred. scaleVisibleItems rescales visible
 * cards during scrolling by their distance from the container centre. Clicks go through
 * PosterClickListener to onItemClick, which reports a different selection to the listener;
 * currentIndex itself changes only through setCurrentIndex.
 */
package com.sankuai.android.share.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.android.common.ui.widget.RoundFrameLayout;
import com.sankuai.mhotel.R;

import java.util.List;

/**
 * 海报 RecyclerView 适配器，负责绑定单张海报视图。
 * 支持非选中卡片缩小效果和点击选中回调。
 */
public class PosterAdapter extends RecyclerView.Adapter<PosterAdapter.PosterViewHolder> {


    private Context context;
    private List<Bitmap> posters;
    /**
     * Index of the card drawn at full scale in onBindViewHolder; onItemClick uses it to ignore
     * taps on the card already selected.
     */
    private int currentIndex = 0;
    /**
     * Pixel width of the area the cards are centred in; it feeds the image max width, the
     * position-0 padding and the scroll-time centre point.
     */
    private int containerWidth = 0;
    private float scale;
    private RecyclerView recyclerView;

    /**
     * May be null; onItemClick checks it before calling.
     */
    private OnPosterSelectedListener listener;

    public interface OnPosterSelectedListener {
        void onItemSelected(int position);
        void onItemReset(int position);
    }

    public PosterAdapter(Context context, List<Bitmap> posters, int containerWidth, float scale, RecyclerView recyclerView) {
        this.context = context;
        this.posters = posters;
        this.containerWidth = containerWidth;
        this.scale = scale;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public PosterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.share_poster_adapter_layout, parent, false);
        ImageView posterImage = itemView.findViewById(R.id.posterImage);
        // 统一设置每个 item 容器与圆角（ItemView 为 RoundFrameLayout）
        if (itemView instanceof RoundFrameLayout) {
            ((RoundFrameLayout) itemView).setRadius(ShareImageUtils.dpToPx(context, 18.0f));
        }
        return new PosterViewHolder(itemView, posterImage);
    }

    @Override
    public void onBindViewHolder(@NonNull PosterViewHolder holder, int position) {
        // 使用容器宽度动态设置图片最大宽度
        int maxImageWidth = containerWidth - ShareImageUtils.dpToPx(context, 100.0f);
        // For example, a 1080px container at density 3 gives 1080 - 300 = 780px as the image's max
        // width.
        holder.posterImage.setMaxWidth(maxImageWidth);
        holder.posterImage.setImageBitmap(posters.get(position));

        // 待图片视图完成布局后再调整宽度与边距
        if (!holder.laidOut) {
            // The image width is 0 until the view is measured, so the layout work runs in a posted
            // task; laidOut stops a recycled holder that already ran it from posting again.
            holder.posterImage.post(new PosterLayoutRunnable(this, holder, position));
        }

        // 当前选中项原始大小，其余缩小
        float itemScale = (position == currentIndex) ? 1.0f : 0.9f;
        // The scale applies to the whole card view; scaleVisibleItems overwrites it while
        // scrolling.
        holder.itemView.setScaleX(itemScale);
        holder.itemView.setScaleY(itemScale);

        // 点击切换选中
        holder.itemView.setOnClickListener(new PosterClickListener(this, position));
    }

    public final void applyItemLayout(PosterViewHolder holder, int position) {
        // 容器已经是圆角，这里只处理宽度与 margin
        int itemWidth = holder.posterImage.getWidth();
        // If the view is not measured yet, this returns without setting laidOut, so the next bind
        // of this holder posts the task again.
        if (itemWidth <= 0) {
            return;
        }
        try {
            // 最小可视宽度：150dp（防止过窄显示不全）
            int minVisibleWidthPx = ShareImageUtils.dpToPx(context, 150.0f);
            // 若当前 item 宽度小于最小宽度，则强制设置为最小宽度并更新子视图布局参数
            if (itemWidth < minVisibleWidthPx) {
                ViewGroup.LayoutParams lp = holder.posterImage.getLayoutParams();
                lp.width = minVisibleWidthPx;
                holder.posterImage.setLayoutParams(lp);
                itemWidth = minVisibleWidthPx;
            }
            // Only the first item sets the RecyclerView's side padding. For example, a 1080px
            // container and an 800px card give 140px on each side, which centres the first card;
            // it then scrolls to 0 and reports onItemReset(0).
            if (position == 0) {
                int inset = (containerWidth - itemWidth) / 2;
                recyclerView.setPadding(inset, 0, inset, 0);
                recyclerView.scrollToPosition(0);
                listener.onItemReset(0);
            }

            // 缩放到 0.9 后单侧收缩的宽度
            float itemViewMarginRatio = 0.100000024f;
            float shrinkPerSide = itemWidth * itemViewMarginRatio / 2.0f;

            int defaultMarginPx = ShareImageUtils.dpToPx(context, 16.0f);
            // For example, a 300px card gives shrinkPerSide = 300 * 0.1 / 2 = 15px; with 16dp =
            // 48px, marginPx = round((48 - 15) / 2) = round(16.5) = 17px on both sides.
            int marginPx = Math.round((defaultMarginPx - shrinkPerSide) / 2.0f);
            ViewGroup.LayoutParams rootParams = holder.itemView.getLayoutParams();
            if (rootParams instanceof RecyclerView.LayoutParams) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) rootParams;
                lp.leftMargin = marginPx;
                lp.rightMargin = marginPx;
                holder.itemView.requestLayout();
            }
        } catch (Exception e) {
        }
        // This is also set after an exception is caught above, so the holder is not retried.
        holder.laidOut = true;
    }

    public final void onItemClick(int position, View v) {
        // Taps on the card already selected are ignored; currentIndex is not updated here, only
        // through setCurrentIndex.
        if (listener != null && position != currentIndex) {
            listener.onItemSelected(position);
        }
    }

    @Override
    public int getItemCount() {
        return posters.size();
    }

    /**
     * 根据滚动位置动态缩放所有可见卡片
     */
    public void scaleVisibleItems(LinearLayoutManager layoutManager, RecyclerView recyclerView) {
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        // Positions with no bound holder yield null, which the instanceof check skips, as it skips
        // invisible views.
        for (int i = firstVisible; i <= lastVisible; i++) {
            RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(i);
            if (vh instanceof PosterViewHolder) {
                View itemView = vh.itemView;
                if (itemView.getVisibility() != View.VISIBLE) {
                    continue;
                }
                int centerX = itemView.getLeft() + itemView.getWidth() / 2;
                int screenCenterX = containerWidth / 2;
                // Scale drops by 0.1 for each full card width between the card centre and the
                // container centre, capped at 0.1. For example, a 300px card 150px off centre
                // gives 1 - 0.5 * 0.1 = 0.95, and 300px or more off centre gives 0.9.
                float scaleFactor = 1.0f - Math.min(1.0f, Math.abs(screenCenterX - centerX) * 1.0f / itemView.getWidth()) * 0.1f;
                itemView.setScaleX(Math.max(0.9f, scaleFactor));
                itemView.setScaleY(Math.max(0.9f, scaleFactor));
            }
        }
    }

    public void setCurrentIndex(int index) {
        this.currentIndex = index;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setListener(OnPosterSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the same value as getCurrentIndex.
     */
    public int getSelectedIndex() {
        return currentIndex;
    }

    /**
     * 内部 PosterViewHolder 类
     */
    public static class PosterViewHolder extends RecyclerView.ViewHolder {
        public final ImageView posterImage;

        public PosterViewHolder(View itemView, ImageView posterImage) {
            super(itemView);
            this.posterImage = posterImage;
        }

        /**
         * Set only by applyItemLayout and never cleared, so it stays with the holder through
         * recycling.
         */
        public boolean laidOut = false;
    }
}

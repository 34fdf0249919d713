package com.dianping.picasso.view.list;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dianping.picasso.PicassoView;
import com.dianping.picasso.PicassoViewWrapperUtil;
import com.dianping.picasso.creator.BaseViewWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 盖在列表上的吸顶层：每个吸顶项的内容画在这一层，随列表滚动；滚到吸顶位置后停住，下一个吸顶项
 * 上来时把它顶走。
 */
public class PicassoStickyLayout extends FrameLayout implements PCSListAdapter.StickyItemManager {

    public interface StickyDelegate {
        // 列表当前纵向滚动偏移（像素）
        int getScrollOffset();

        int getItemSize();

        // 位置 pos 不吸顶时返回 null
        StickyModel createStickyModel(int pos);

        void refreshView(View view, com.dianping.picasso.model.PicassoModel model, PicassoView pagerView);

        ViewGroup getItemAt(int position);
    }

    private final StickyDelegate delegate;
    private final List<StickyModel> stickyModels = new ArrayList<>();
    private final SparseArray<View> stickyViews = new SparseArray<>();
    private PicassoView picassoView;

    public PicassoStickyLayout(Context context, StickyDelegate delegate) {
        super(context);
        this.delegate = delegate;
        setClipChildren(true);
    }

    @Override
    public void initStickyItems(PicassoView picassoView) {
        this.picassoView = picassoView;
        updateStickyViews();
    }

    @Override
    public void bindStickyView(int position, ViewGroup layout) {
        if (stickyViews.get(position) == null) {
            updateStickyViews();
        }
    }

    @Override
    public void updateStickyViews() {
        stickyModels.clear();
        SparseArray<View> kept = new SparseArray<>();
        int size = delegate.getItemSize();
        for (int pos = 0; pos < size; pos++) {
            StickyModel sticky = delegate.createStickyModel(pos);
            if (sticky == null || sticky.pModel == null) {
                continue;
            }
            stickyModels.add(sticky);
            View view = stickyViews.get(pos);
            if (view == null) {
                BaseViewWrapper wrapper = PicassoViewWrapperUtil.viewWrapperByType(sticky.pModel.type);
                view = wrapper.createView(getContext());
                addView(view);
            }
            stickyViews.remove(pos);
            kept.put(pos, view);
            delegate.refreshView(view, sticky.pModel, picassoView);
            // 位置由 layoutStickyViews 用 translationY 决定
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp instanceof MarginLayoutParams) {
                ((MarginLayoutParams) lp).topMargin = 0;
                view.setLayoutParams(lp);
            }
        }
        for (int i = 0; i < stickyViews.size(); i++) {
            removeView(stickyViews.valueAt(i));
        }
        stickyViews.clear();
        for (int i = 0; i < kept.size(); i++) {
            stickyViews.put(kept.keyAt(i), kept.valueAt(i));
        }
        layoutStickyViews();
    }

    public void onListScroll(int dx, int dy) {
        layoutStickyViews();
    }

    private void layoutStickyViews() {
        int scrollOffset = delegate.getScrollOffset();
        for (int i = 0; i < stickyModels.size(); i++) {
            StickyModel sticky = stickyModels.get(i);
            View view = stickyViews.get(sticky.pos);
            if (view == null) {
                continue;
            }
            int stickyTop = sticky.stickyTop == null ? 0 : sticky.stickyTop;
            int top = sticky.originalOffset - scrollOffset;
            if (top < stickyTop) {
                top = stickyTop;
                if (i + 1 < stickyModels.size()) {
                    StickyModel next = stickyModels.get(i + 1);
                    int nextTop = next.originalOffset - scrollOffset;
                    int height = view.getLayoutParams() != null && view.getLayoutParams().height > 0
                            ? view.getLayoutParams().height : view.getHeight();
                    if (nextTop < top + height) {
                        top = nextTop - height;
                    }
                }
            }
            view.setTranslationY(top);
        }
    }
}

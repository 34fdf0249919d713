package com.sankuai.mhotel.biz.revenue.block;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.hplus.ripper.model.RipperModel;
import com.meituan.hotel.lisper.detail.DetailPresenter;
import com.meituan.hotel.lisper.detail.DetailViewBlock;
import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.meituan.hotel.lisper.detail.RipperDetailBlock;
import com.sankuai.mhotel.biz.revenue.frgment.RevenueHeaderFragment;
import com.sankuai.mhotel.biz.revenue.service.RevenueService;
import com.sankuai.mhotel.biz.revenue.view.BlockView;
import com.sankuai.mhotel.egg.global.UrlRouter;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 收益首页头部的一个区块：每次刷新请求本区块的接口（当前门店），画进 BlockView；没有内容时区块隐藏。
 * 请求结束（成功或失败）都告诉 RevenueHeaderFragment 本区块已刷新。
 */
public abstract class RevenueHomeBlock<M> extends RipperDetailBlock<RevenueHomeBlock.Loader, RevenueHomeBlock.Holder> {

    protected RevenueHomeBlock(RipperModel model) {
        super(model);
    }

    protected abstract Observable<M> request(RevenueService service, RevenueHeaderFragment fragment);

    /** 画出内容；没有可显示的内容时返回 false */
    protected abstract boolean render(BlockView view, M model);

    protected abstract String getTitle();

    /** 引导用的锚点 id，0 为无 */
    protected int getAnchorId() {
        return 0;
    }

    public View getView() {
        return getDetailView().blockView;
    }

    protected void openUrl(String url) {
        if (!TextUtils.isEmpty(url) && getHostActivity() != null) {
            UrlRouter.openUrl(getHostActivity(), url);
        }
    }

    @Override
    public Loader createPresenter() {
        return new Loader();
    }

    @Override
    public Holder createView() {
        return new Holder();
    }

    public class Loader extends DetailPresenter<Holder> {

        @Override
        public void onInit() {
        }

        @Override
        public void bindView(Holder holder) {
            RevenueHeaderFragment fragment = (RevenueHeaderFragment) getFragment();
            if (fragment == null || fragment.getActivity() == null || holder.blockView == null) {
                return;
            }
            fragment.notifyRefreshing();
            request(ApiClientHub.getInstance(fragment.getActivity()).getRevenueService(), fragment)
                    .compose(fragment.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(model -> onLoaded(fragment, holder, model), error -> onLoaded(fragment, holder, null));
        }

        private void onLoaded(RevenueHeaderFragment fragment, Holder holder, M model) {
            if (!fragment.isAdded()) {
                return;
            }
            BlockView view = holder.blockView;
            view.getContentView().removeAllViews();
            view.setTitle(getTitle());
            view.setVisibility(model != null && render(view, model) ? View.VISIBLE : View.GONE);
            fragment.onRefreshCompleted(RevenueHomeBlock.this.getClass());
        }
    }

    public class Holder extends DetailViewBlock<DetailViewModel> {
        BlockView blockView;

        @Override
        public DetailViewModel createViewModel() {
            return new DetailViewModel();
        }

        @Override
        public View createView(ViewGroup parent) {
            blockView = new BlockView(parent.getContext());
            blockView.setVisibility(View.GONE);
            if (getAnchorId() != 0) {
                blockView.setId(getAnchorId());
            }
            blockView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return blockView;
        }

        @Override
        public void initView(View view) {
        }

        @Override
        public void bindViewModel(DetailViewModel model) {
        }
    }
}

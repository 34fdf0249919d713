package com.sankuai.mhotel.biz.rent.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.meituan.hotel.lisper.list.imp.PagedView;
import com.meituan.hotel.shutter.PageLoader;
import com.sankuai.mhotel.biz.rent.activity.RentPoiListActivity;
import com.sankuai.mhotel.biz.rent.model.RentPoiDataModel;
import com.sankuai.mhotel.biz.rent.model.RentPoiItemModel;
import com.sankuai.mhotel.biz.rent.model.RentPoiModel;
import com.sankuai.mhotel.biz.rent.view.RentPoiListItemView;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.model.CollectionUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.SerialSubscription;

/**
 * 选择公寓列表的 presenter：一次拉全部公寓（前面是“共 N 个公寓”和“全部公寓”两行），
 * 点一行即把这个公寓作为结果交回打开本页的页面。
 */
public class RentPoiListPresenter implements PagedPresenter<RentPoiDataModel, RentPoiItemModel> {
    /**
     * 不分页：一页拉全
     */
    private static final int PAGE_SIZE = 100;

    private RentPoiListFragment host;
    private final SerialSubscription request = new SerialSubscription();

    @Override
    public void bindView(PagedView listView) {
        this.host = (RentPoiListFragment) listView;
    }

    @Override
    public void attach(Activity activity) {
    }

    @Override
    public void create(Bundle savedInstanceState) {
        host.setPageLoader(new PageLoader<RentPoiDataModel>(null, 0, PAGE_SIZE) {
            @Override
            public int getTotalCount(RentPoiDataModel page) {
                // 每一项都带着服务端给的总数（见 RentPoiDataModel.append）
                return CollectionUtils.isEmpty(page.getPoilist()) ? 0 : page.getPoilist().get(0).getTotalCount();
            }

            @Override
            public void loadPage(int page, int pageSize) {
                loadPois(this, pageSize);
            }
        });
    }

    private void loadPois(PageLoader<RentPoiDataModel> loader, int pageSize) {
        request.set(ApiClientHub.getInstance(host.getActivity()).fetchPoiList(1, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((RentPoiModel model) -> {
                    if (model == null || model.getStatus() != 0 || model.getData() == null) {
                        loader.onResult(null, new IllegalStateException(model == null ? null : model.getMessage()));
                        return;
                    }
                    RentPoiDataModel list = new RentPoiDataModel();
                    list.init();
                    list.append(model.getData());
                    loader.onResult(list, null);
                }, (Throwable e) -> loader.onResult(null, e)));
    }

    /**
     * 选中这一行的公寓，返回给打开本页的页面
     */
    public void onPoiItemClicked(RentPoiListItemView itemView, RentPoiItemModel poi) {
        Activity activity = host.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        itemView.setItemSelected(true);
        Intent data = new Intent();
        data.putExtra(RentPoiListActivity.INTENT_EXTRA_SELECT_POI_ITEM, poi);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    @Override
    public void start() {
    }

    @Override
    public void viewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void resume() {
    }

    @Override
    public void activityCreated(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void destroy() {
        request.unsubscribe();
    }

    @Override
    public void detach() {
    }
}

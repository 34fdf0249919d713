/*
 * Shows home-page news items as a rotating banner. bindNews rebuilds the ViewFlipper with one item
 * view per non-null entry, tags each view with its model as JSON, and sets the block's visibility
 * from getViewType. It then replaces the BindHelper whose HomeNewsFlipCallback calls
 * trackExposure, which releases that helper and reports one view event per item. A tap on the
 * block parses the JSON tag of the item on screen and hands the model to the presenter. initView
 * must run before bindNews, which uses the flipper it sets.
 */
package com.sankuai.mhotel.biz.home.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.meituan.hotel.lisper.detail.DetailViewBlock;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.home.fragment.HomeFragment;
import com.sankuai.mhotel.biz.home.model.HomeNewsItemModel;
import com.sankuai.mhotel.biz.home.model.HomeNewsModel;
import com.sankuai.mhotel.biz.home.presenter.HomeNewsPresenter;
import com.sankuai.mhotel.egg.global.HomePrefs;
import com.sankuai.mhotel.egg.service.analyse.AnalyseParamFactory;
import com.sankuai.mhotel.egg.utils.BindHelper;
import com.sankuai.mhotel.egg.utils.StatisticsReporter;
import com.sankuai.mhotel.egg.utils.ViewPool;
import com.sankuai.model.CollectionUtils;

import java.util.List;

public class HomeNewsBannerView extends DetailViewBlock<HomeNewsModel> {

    private ViewFlipper flipper;
    /**
     * Created in bindNews only when the data is non-empty, and released both there and in
     * trackExposure.
     */
    public BindHelper autoFlipper;

    public HomeNewsPresenter getPresenter() {
        return ((HomeNewsPresenter) super.getRipperHost());
    }

    public HomeFragment getFragment() {
        return (HomeFragment) super.getRipperFragment();
    }

    @Override
    public View createView(ViewGroup parent) {
        return ViewPool.obtainView(parent, R.layout.mh_home_news_view);
    }

    @Override
    public HomeNewsModel createViewModel() {
        return new HomeNewsModel();
    }

    @Override
    public void bindViewModel(HomeNewsModel viewModel) {
        bindNews(viewModel);
    }

    @Override
    public int getViewType() {
        // Local mode hides the banner whatever the data is; otherwise it is visible only when
        // getData() is non-empty.
        if (getFragment().getLocalMode()) {
            return View.GONE;
        }
        return CollectionUtils.isEmpty(getViewModel().getData()) ? View.GONE : View.VISIBLE;
    }

    public void bindNews(final HomeNewsModel model) {
        // Stopping and clearing first means a rebind replaces the earlier item views instead of
        // appending to them.
        flipper.stopFlipping();
        flipper.removeAllViews();

        final List<HomeNewsItemModel> data = model.getData();
        if (!CollectionUtils.isEmpty(data)) {
            for (HomeNewsItemModel m : data) {
                if (m == null) continue;
                // Position is set to the item's slot before the model is serialized into the item's tag.
                m.position = flipper.getChildCount();
                flipper.addView(createItemView(flipper, m));
            }

            // Flipping starts only when there is data, so an empty model leaves the flipper
            // stopped and empty.
            flipper.startFlipping();
        }

        // getViewType returns View.GONE or View.VISIBLE, so its result is used directly as the
        // visibility; it reads getViewModel(), not the model argument.
        final int type = getViewType();
        if (getView().getVisibility() != type) {
            // 改变可见性
            getView().setVisibility(type);
        }

        // The previous BindHelper is released before it is replaced. When the data is empty no
        // new one is made, and the field keeps the released instance.
        if (autoFlipper != null) {
            autoFlipper.release();
        }

        if (CollectionUtils.isEmpty(model.getData())){
            return;
        }
        autoFlipper = new BindHelper(flipper, new HomeNewsFlipCallback(this, model), 0.0F);
    }

    public final void trackExposure(HomeNewsModel model, BindHelper.Unbinder tracker) {
        // exposure is reported once, so the current flipper is released first
        autoFlipper.release();
        List<HomeNewsItemModel> homeNews = model.getData();
        // The reported priority is the 1-based list index: the first entry is reported as 1 and
        // the third as 3. Null entries are skipped but still advance the index.
        for (int i = 0; i < homeNews.size(); i++) {
            HomeNewsItemModel news = homeNews.get(i);
            if (news != null) {
                StatisticsReporter.reportModelView("b_hotel_pms_bzv1nnl8_mv",
                        AnalyseParamFactory.withBannerPriority(HomePrefs.getSelectedPoi(),
                                news.getAdName(), i + 1).build(), "c_piu5hxas");
            }
        }
    }

    @Override
    public void initView(View view) {
        flipper = (ViewFlipper) view.findViewById(R.id.vf_flipper);
        // The listener sits on the whole block view, so a tap anywhere on it reports whichever
        // item is currently shown.
        view.setOnClickListener(v -> onBannerClick(v));
    }

    public final void onBannerClick(View view) {
        getPresenter().onBannerClicked(getCurrentNewsItem());
    }

    /**
     * Parses the shown item's model back from its JSON tag. With no current view, a non-String tag
     * or a parse failure, it returns an empty HomeNewsItemModel, so the result is never null.
     */
    public HomeNewsItemModel getCurrentNewsItem() {
        final View current = flipper.getCurrentView();
        if (current == null) {
            return new HomeNewsItemModel();
        }
        final Object item = current.getTag();
        if (item != null && item instanceof String) {
            HomeNewsItemModel itemModel = null;
            try {
                itemModel = new Gson().fromJson(
                        (String) item, HomeNewsItemModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (itemModel == null) {
                return new HomeNewsItemModel();
            }
            return itemModel;
        }

        return new HomeNewsItemModel();
    }

    private HomeNewsItemView createItemView(ViewGroup parent, HomeNewsItemModel model) {
        HomeNewsItemView itemView = HomeNewsItemView.inflate(parent);
        itemView.setText(model.getBannerText());
        // The tag carries the whole model as JSON, including the position set just before this
        // call, for getCurrentNewsItem to parse later.
        itemView.setTag(new Gson().toJson(model));
        return itemView;
    }
}

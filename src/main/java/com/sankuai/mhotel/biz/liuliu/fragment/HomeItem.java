package com.sankuai.mhotel.biz.liuliu.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.hplus.ripper.model.RipperModel;
import com.meituan.hotel.lisper.detail.DetailPresenter;
import com.meituan.hotel.lisper.detail.DetailViewBlock;
import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.meituan.hotel.lisper.detail.RipperDetailBlock;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.liuliu.activity.LiuLiuApplyForQuitActivity;
import com.sankuai.mhotel.biz.liuliu.activity.LiuLiuJoinNowActivity;
import com.sankuai.mhotel.biz.liuliu.model.LiuLiuInsurancePoiListResult;
import com.sankuai.mhotel.biz.liuliu.model.LiuLiuSimpleVpoiModel;
import com.sankuai.mhotel.egg.utils.LayoutInflateUtils;
import com.sankuai.model.CollectionUtils;

import java.util.List;

/**
 * 流量保障首页：已加入的门店列表；还有未加入的门店时可继续加入，已加入的门店可申请退出。
 */
public class HomeItem extends RipperDetailBlock<HomeItem.HomePresenter, HomeItem.HomeView> {

    public HomeItem(RipperModel model) {
        super(model);
    }

    @Override
    public HomePresenter createPresenter() {
        return new HomePresenter();
    }

    @Override
    public HomeView createView() {
        return new HomeView();
    }

    public static class HomePresenter extends DetailPresenter<HomeView> {

        @Override
        public void onInit() {
        }

        @Override
        public void bindView(HomeView view) {
            LiuLiuHomeFragment fragment = (LiuLiuHomeFragment) getFragment();
            if (fragment == null) {
                return;
            }
            view.getViewModel().setResult(fragment.getInsurancePoiList());
            view.getViewModel().setChangedFlag(DetailViewModel.UPDATE_ALL_FLAG);
            fragment.getLayoutManager().refresh();
        }
    }

    public static class HomeViewModel extends DetailViewModel {
        private LiuLiuInsurancePoiListResult result;

        public LiuLiuInsurancePoiListResult getResult() {
            return result;
        }

        public void setResult(LiuLiuInsurancePoiListResult result) {
            this.result = result;
        }
    }

    public static class HomeView extends DetailViewBlock<HomeViewModel> {
        private TextView title;
        private LinearLayout list;
        private Button joinButton;
        private Button quitButton;

        @Override
        public View createView(ViewGroup parent) {
            return LayoutInflateUtils.inflate(parent, R.layout.mh_liuliu_home_block);
        }

        @Override
        public HomeViewModel createViewModel() {
            return new HomeViewModel();
        }

        @Override
        public void initView(View view) {
            title = (TextView) view.findViewById(R.id.liuliu_home_title);
            list = (LinearLayout) view.findViewById(R.id.liuliu_home_list);
            joinButton = (Button) view.findViewById(R.id.liuliu_home_join);
            quitButton = (Button) view.findViewById(R.id.liuliu_home_quit);
        }

        @Override
        public void bindViewModel(HomeViewModel viewModel) {
            final LiuLiuInsurancePoiListResult result = viewModel.getResult();
            final List<LiuLiuSimpleVpoiModel> opened = result == null ? null : result.getOpenedVpoiList();
            int count = opened == null ? 0 : opened.size();
            title.setText(title.getResources().getString(R.string.mh_str_liuliu_home_title, count));
            list.removeAllViews();
            if (opened != null) {
                for (LiuLiuSimpleVpoiModel poi : opened) {
                    TextView row = new TextView(list.getContext());
                    row.setText(poi.getPoiName());
                    row.setMinHeight((int) (40 * list.getResources().getDisplayMetrics().density));
                    list.addView(row);
                }
            }
            boolean canJoin = result != null && !CollectionUtils.isEmpty(result.getUnOpenedVpoiList());
            joinButton.setVisibility(canJoin ? View.VISIBLE : View.GONE);
            joinButton.setOnClickListener(v -> LiuLiuJoinNowActivity.startActivity(getActivity(), result, false));
            quitButton.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            quitButton.setOnClickListener(v -> LiuLiuApplyForQuitActivity.startActivity(getActivity(), opened));
        }
    }
}

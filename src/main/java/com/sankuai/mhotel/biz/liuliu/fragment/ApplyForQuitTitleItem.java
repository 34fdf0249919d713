package com.sankuai.mhotel.biz.liuliu.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.hplus.ripper.model.RipperModel;
import com.meituan.hotel.lisper.detail.DetailPresenter;
import com.meituan.hotel.lisper.detail.DetailViewBlock;
import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.meituan.hotel.lisper.detail.RipperDetailBlock;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.utils.LayoutInflateUtils;

/**
 * 申请退出页顶部说明。
 */
public class ApplyForQuitTitleItem extends RipperDetailBlock<ApplyForQuitTitleItem.TitlePresenter, ApplyForQuitTitleItem.TitleView> {

    public ApplyForQuitTitleItem(RipperModel model) {
        super(model);
    }

    @Override
    public TitlePresenter createPresenter() {
        return new TitlePresenter();
    }

    @Override
    public TitleView createView() {
        return new TitleView();
    }

    public static class TitlePresenter extends DetailPresenter<TitleView> {
        @Override
        public void onInit() {
        }
    }

    public static class TitleView extends DetailViewBlock<DetailViewModel> {

        @Override
        public View createView(ViewGroup parent) {
            return LayoutInflateUtils.inflate(parent, R.layout.mh_liuliu_check_list_title_view);
        }

        @Override
        public DetailViewModel createViewModel() {
            return new DetailViewModel();
        }

        @Override
        public void initView(View view) {
            ((TextView) view).setText(R.string.mh_str_liuliu_quit_tip);
        }

        @Override
        public void bindViewModel(DetailViewModel viewModel) {
        }
    }
}

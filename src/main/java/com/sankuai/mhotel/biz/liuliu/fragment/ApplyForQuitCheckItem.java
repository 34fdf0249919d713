package com.sankuai.mhotel.biz.liuliu.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.hplus.ripper.model.RipperModel;
import com.meituan.hotel.lisper.detail.DetailPresenter;
import com.meituan.hotel.lisper.detail.DetailViewBlock;
import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.meituan.hotel.lisper.detail.RipperDetailBlock;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.liuliu.model.LiuLiuCanQuitModel;
import com.sankuai.mhotel.biz.liuliu.model.LiuLiuCheckListViewModel;
import com.sankuai.mhotel.biz.liuliu.model.LiuLiuQuitSimpleVpoiModel;
import com.sankuai.mhotel.biz.liuliu.model.LiuLiuSimpleVpoiModel;
import com.sankuai.mhotel.biz.liuliu.model.sync.LiuLiuCanQuitSyncModel;
import com.sankuai.mhotel.egg.utils.LayoutInflateUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请退出：勾选要退出的门店（页面 intent 的 "can_quit_list"），下一步先问能否退出，能退再填退出原因。
 */
public class ApplyForQuitCheckItem extends RipperDetailBlock<ApplyForQuitCheckItem.CheckPresenter, ApplyForQuitCheckItem.CheckView> {

    public static final String KEY_CAN_QUIT = "liuliu_can_quit";

    public ApplyForQuitCheckItem(RipperModel model) {
        super(model);
        model.addModel(new LiuLiuCanQuitSyncModel(KEY_CAN_QUIT, this));
    }

    @Override
    public CheckPresenter createPresenter() {
        return new CheckPresenter();
    }

    @Override
    public CheckView createView() {
        return new CheckView();
    }

    public static class CheckPresenter extends DetailPresenter<CheckView> {
        private List<LiuLiuSimpleVpoiModel> stores;
        private ArrayList<LiuLiuSimpleVpoiModel> tried;

        @Override
        public void onInit() {
            getModel().observe(KEY_CAN_QUIT, LiuLiuCanQuitModel.class).subscribe(this::onCanQuit);
        }

        @Override
        public void bindView(CheckView view) {
            Activity activity = getHostActivity();
            if (activity == null) {
                return;
            }
            if (stores == null && activity.getIntent() != null) {
                stores = (List<LiuLiuSimpleVpoiModel>) activity.getIntent().getSerializableExtra("can_quit_list");
            }
            LiuLiuCheckListViewModel viewModel = view.getViewModel();
            viewModel.setItems(stores);
            viewModel.setChangedFlag(DetailViewModel.UPDATE_ALL_FLAG);
            getFragment().getLayoutManager().refresh();
        }

        void onCheckAll(boolean checked) {
            getView().getViewModel().checkAll(checked);
            refresh();
        }

        void onNext() {
            tried = new ArrayList<>();
            for (Object item : getView().getViewModel().getCheckedList()) {
                tried.add((LiuLiuSimpleVpoiModel) item);
            }
            if (tried.isEmpty()) {
                ToastUtils.showToast(R.string.mh_str_liuliu_choose_poi_first);
                return;
            }
            Bundle params = new Bundle();
            params.putSerializable("try_quit_poi", tried);
            getModel().requestModelWithParams(KEY_CAN_QUIT, params);
        }

        void onCanQuit(LiuLiuCanQuitModel result) {
            if (getFragment() == null || !getFragment().isAdded()) {
                return;
            }
            if (result == null) {
                ToastUtils.showToast(R.string.mh_str_data_error);
                return;
            }
            if (!result.isCanQuit()) {
                List<String> names = new ArrayList<>();
                if (result.getPoiList() != null) {
                    for (LiuLiuQuitSimpleVpoiModel poi : result.getPoiList()) {
                        if (!poi.isCanQuit()) {
                            names.add(poi.getPoiName());
                        }
                    }
                }
                ToastUtils.showToast(getFragment().getString(R.string.mh_str_liuliu_cannot_quit, TextUtils.join("、", names)));
                return;
            }
            Fragment reason = new LiuLiuQuitReasonFragment();
            Bundle args = new Bundle();
            args.putSerializable("checked_store_list", tried);
            reason.setArguments(args);
            getFragment().getFragmentManager().beginTransaction()
                    .replace(R.id.content, reason, "checked_fragment_reason")
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
    }

    public static class CheckView extends DetailViewBlock<LiuLiuCheckListViewModel> {
        private LinearLayout list;
        private CheckBox checkAll;
        private Button button;

        @Override
        public View createView(ViewGroup parent) {
            LinearLayout root = new LinearLayout(parent.getContext());
            root.setOrientation(LinearLayout.VERTICAL);
            root.addView(LayoutInflateUtils.inflate(root, R.layout.mh_liuliu_check_list_block));
            root.addView(LayoutInflateUtils.inflate(root, R.layout.mh_liuliu_bottom_block));
            return root;
        }

        @Override
        public LiuLiuCheckListViewModel createViewModel() {
            return new LiuLiuCheckListViewModel();
        }

        @Override
        public void initView(View view) {
            view.findViewById(R.id.liuliu_list_title).setVisibility(View.GONE);
            view.findViewById(R.id.liuliu_illustration).setVisibility(View.GONE);
            list = (LinearLayout) view.findViewById(R.id.liuliu_list_container);
            checkAll = (CheckBox) view.findViewById(R.id.liuliu_check_all);
            checkAll.setText(R.string.mh_str_liuliu_check_all);
            checkAll.setOnClickListener(v -> ((CheckPresenter) getRipperHost()).onCheckAll(checkAll.isChecked()));
            button = (Button) view.findViewById(R.id.liuliu_bottom_button);
            button.setText(R.string.mh_str_liuliu_next);
            button.setOnClickListener(v -> ((CheckPresenter) getRipperHost()).onNext());
        }

        @Override
        public void bindViewModel(LiuLiuCheckListViewModel viewModel) {
            LiuLiuCheckRows.fill(list, viewModel.getItems(), (item, checked) -> checkAll.setChecked(viewModel.isAllChecked()));
            checkAll.setChecked(viewModel.isAllChecked());
        }
    }
}

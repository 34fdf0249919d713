package com.sankuai.mhotel.biz.doctor.block;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.hplus.ripper.model.RipperModel;
import com.meituan.hotel.lisper.detail.DetailPresenter;
import com.meituan.hotel.lisper.detail.DetailViewBlock;
import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.meituan.hotel.lisper.detail.RipperDetailBlock;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.doctor.activity.DoctorAimSettingsActivity;
import com.sankuai.mhotel.biz.doctor.activity.DoctorTrendActivity;
import com.sankuai.mhotel.biz.doctor.fragment.DoctorFragment;
import com.sankuai.mhotel.biz.doctor.model.DoctorHeadModel;
import com.sankuai.mhotel.biz.doctor.view.ProcessBar;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.LayoutInflateUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 经营诊断页头部：当前经营目标、已售间夜进度、系统建议，“设置目标”和“经营趋势”入口。
 * 目标读到后把 aimId 发给任务区块。
 */
public class DoctorHeadBlock extends RipperDetailBlock<DoctorHeadBlock.HeadPresenter, DoctorHeadBlock.HeadView> {

    /**
     * 目标已读到，值为 aimId（没设过目标时为 0）
     */
    public static final String KEY_AIM_LOADED = "doctor_aim_loaded";

    public DoctorHeadBlock(RipperModel model) {
        super(model);
    }

    @Override
    public HeadPresenter createPresenter() {
        return new HeadPresenter();
    }

    @Override
    public HeadView createView() {
        return new HeadView();
    }

    public static class HeadPresenter extends DetailPresenter<HeadView> {

        @Override
        public void onInit() {
        }

        @Override
        public void bindView(HeadView view) {
            DoctorFragment fragment = (DoctorFragment) getFragment();
            if (fragment == null || fragment.getActivity() == null || view.getView() == null) {
                return;
            }
            long poiId = fragment.getPoiId();
            ApiClientHub.getInstance(fragment.getActivity()).getAimData(poiId)
                    .compose(fragment.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(model -> onLoaded(poiId, model), error -> onLoaded(poiId, null));
        }

        void onLoaded(long poiId, DoctorHeadModel model) {
            DoctorFragment fragment = (DoctorFragment) getFragment();
            if (fragment == null || !fragment.isAdded() || fragment.getPoiId() != poiId) {
                return;
            }
            DoctorHeadModel viewModel = getView().getViewModel();
            viewModel.setData(model == null ? null : model.getData());
            viewModel.setChangedFlag(model == null ? DetailViewModel.ERROR : DetailViewModel.UPDATE_ALL_FLAG);
            getView().refreshView();
            getModel().publish(KEY_AIM_LOADED, Long.valueOf(model == null || model.getData() == null ? 0 : model.getData().getAimId()));
        }
    }

    public static class HeadView extends DetailViewBlock<DoctorHeadModel> {
        private TextView aimDesc;
        private ProcessBar progressBar;
        private TextView progressText;
        private TextView suggest;

        @Override
        public DoctorHeadModel createViewModel() {
            return new DoctorHeadModel();
        }

        @Override
        public View createView(ViewGroup viewGroup) {
            return LayoutInflateUtils.inflate(viewGroup, R.layout.mh_doctor_head_block);
        }

        @Override
        public void initView(View view) {
            aimDesc = (TextView) view.findViewById(R.id.doctor_aim_desc);
            progressBar = (ProcessBar) view.findViewById(R.id.doctor_progress);
            progressText = (TextView) view.findViewById(R.id.doctor_progress_text);
            suggest = (TextView) view.findViewById(R.id.doctor_suggest);
            view.findViewById(R.id.doctor_set_aim).setOnClickListener(v -> openAimSettings());
            view.findViewById(R.id.doctor_trend).setOnClickListener(v -> openTrend());
        }

        @Override
        public void bindViewModel(DoctorHeadModel model) {
            if (model == null || model.getChangedFlag() == DetailViewModel.NO_DATA_CHANGED_FLAG) {
                return;
            }
            DoctorHeadModel.DataBean data = model.getData();
            if (data == null) {
                aimDesc.setText("经营目标加载失败，下拉重试");
                progressBar.setPrecent(0);
                progressText.setText("");
                suggest.setText("");
            } else {
                aimDesc.setText(data.getAimTargetDesc());
                int aim = data.getAimRoomNightNum();
                progressBar.setPrecent(aim <= 0 ? 0 : data.getConsumeRoomNightNum() / (float) aim);
                progressText.setText(data.getAimId() == 0 ? "" : "已售 " + data.getConsumeRoomNightNum() + " / " + aim + " 间夜（"
                        + data.getConsumePercent() + "），第 " + data.getUseDay() + " / " + data.getTotalDay() + " 天");
                suggest.setText(TextUtils.isEmpty(data.getSystemSuggestDesc()) ? "" : data.getSystemSuggestDesc());
            }
            finishUpdate();
        }

        private void openAimSettings() {
            DoctorFragment fragment = (DoctorFragment) getRipperFragment();
            if (fragment == null || fragment.getActivity() == null) {
                return;
            }
            Intent intent = new Intent(fragment.getActivity(), DoctorAimSettingsActivity.class);
            intent.putExtra("", fragment.getPoiId());
            fragment.startActivityForResult(intent, DoctorAimSettingsActivity.REQUEST_CODE_DOCTOR_AIM_SETTINGS);
        }

        private void openTrend() {
            DoctorFragment fragment = (DoctorFragment) getRipperFragment();
            if (fragment == null || fragment.getActivity() == null) {
                return;
            }
            Intent intent = new Intent(fragment.getActivity(), DoctorTrendActivity.class);
            intent.putExtra("", fragment.getPoiId());
            intent.putExtra("partnerId", fragment.getSelectedPoi() == null ? 0 : fragment.getSelectedPoi().getPartnerId());
            fragment.startActivity(intent);
        }
    }
}

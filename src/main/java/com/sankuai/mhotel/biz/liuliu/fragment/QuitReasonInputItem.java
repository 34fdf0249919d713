package com.sankuai.mhotel.biz.liuliu.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.meituan.android.hplus.ripper.model.RipperModel;
import com.meituan.hotel.lisper.detail.DetailPresenter;
import com.meituan.hotel.lisper.detail.DetailViewBlock;
import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.meituan.hotel.lisper.detail.RipperDetailBlock;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.liuliu.model.CheckableItem;
import com.sankuai.mhotel.biz.liuliu.model.LiuLiuCheckListViewModel;
import com.sankuai.mhotel.biz.liuliu.model.LiuLiuQuiteReasonModel;
import com.sankuai.mhotel.egg.utils.LayoutInflateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 退出原因：勾选常见原因，也可填写其他原因；每次变化把选中的原因（含填写的）发到 {@link #KEY_REASONS}。
 */
public class QuitReasonInputItem extends RipperDetailBlock<QuitReasonInputItem.InputPresenter, QuitReasonInputItem.InputView> {

    public static final String KEY_REASONS = "liuliu_quit_reasons";

    public QuitReasonInputItem(RipperModel model) {
        super(model);
    }

    @Override
    public InputPresenter createPresenter() {
        return new InputPresenter();
    }

    @Override
    public InputView createView() {
        return new InputView();
    }

    public static class InputPresenter extends DetailPresenter<InputView> {
        private List<LiuLiuQuiteReasonModel> reasons;
        private String otherReason;

        @Override
        public void onInit() {
        }

        @Override
        public void bindView(InputView view) {
            if (getFragment() == null) {
                return;
            }
            if (reasons == null) {
                reasons = new ArrayList<>();
                for (String reason : getFragment().getResources().getStringArray(R.array.mh_arr_liuliu_quit_reasons)) {
                    reasons.add(new LiuLiuQuiteReasonModel(reason));
                }
            }
            view.getViewModel().setItems(reasons);
            view.getViewModel().setChangedFlag(DetailViewModel.UPDATE_ALL_FLAG);
            getFragment().getLayoutManager().refresh();
        }

        void onOtherReason(String text) {
            otherReason = text;
            publishReasons();
        }

        void publishReasons() {
            ArrayList<CheckableItem> checked = new ArrayList<>(getView().getViewModel().getCheckedList());
            if (!TextUtils.isEmpty(otherReason) && !TextUtils.isEmpty(otherReason.trim())) {
                LiuLiuQuiteReasonModel other = new LiuLiuQuiteReasonModel(otherReason.trim());
                other.setChecked(true);
                checked.add(other);
            }
            getModel().publish(KEY_REASONS, checked);
        }
    }

    public static class InputView extends DetailViewBlock<LiuLiuCheckListViewModel> {
        private LinearLayout list;

        @Override
        public View createView(ViewGroup parent) {
            return LayoutInflateUtils.inflate(parent, R.layout.mh_liuliu_quit_reason_block);
        }

        @Override
        public LiuLiuCheckListViewModel createViewModel() {
            return new LiuLiuCheckListViewModel();
        }

        @Override
        public void initView(View view) {
            list = (LinearLayout) view.findViewById(R.id.liuliu_reason_container);
            ((EditText) view.findViewById(R.id.liuliu_reason_other)).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    ((InputPresenter) getRipperHost()).onOtherReason(s.toString());
                }
            });
        }

        @Override
        public void bindViewModel(LiuLiuCheckListViewModel viewModel) {
            LiuLiuCheckRows.fill(list, viewModel.getItems(), (item, checked) -> ((InputPresenter) getRipperHost()).publishReasons());
        }
    }
}

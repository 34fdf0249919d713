package com.sankuai.mhotel.biz.comment.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.meituan.android.hplus.ripper.model.RipperModel;
import com.meituan.hotel.lisper.detail.DetailPresenter;
import com.meituan.hotel.lisper.detail.DetailViewBlock;
import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.meituan.hotel.lisper.detail.RipperDetailBlock;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.comment.adapter.CommentManagerPagerAdapter;
import com.sankuai.mhotel.biz.comment.model.CommentInfoItemModel;
import com.sankuai.mhotel.biz.comment.model.CommentLabelModel;
import com.sankuai.mhotel.biz.comment.model.CommentReplyModel;
import com.sankuai.mhotel.biz.comment.model.CommentScoreItemModel;
import com.sankuai.mhotel.biz.comment.model.CommentSummaryModel;
import com.sankuai.mhotel.biz.comment.type.CommentType;
import com.sankuai.mhotel.biz.comment.view.CommentContentInputView;
import com.sankuai.mhotel.biz.comment.view.CommentHeaderView;
import com.sankuai.mhotel.biz.comment.view.CommentLabelContainerView;
import com.sankuai.mhotel.biz.comment.view.CommentManagerTopView;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.LayoutInflateUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 评价管理页的主体：顶部总评分、各项评分与标签筛选，下面是“全部/差评/未回复”分页。
 * 换门店或选标签时各分页按新条件重新加载；列表里点“回复”时弹出回复框，回复成功后更新各分页里的那一条。
 */
public class CommentTabItem extends RipperDetailBlock<CommentTabItem.TabPresenter, CommentTabItem.TabView> {

    /**
     * 列表里点了“回复”，值为 {@link ReplyRequest}
     */
    public static final String KEY_REPLY_CLICK = "comment_reply_click";

    public CommentTabItem(RipperModel model) {
        super(model);
    }

    @Override
    public TabPresenter createPresenter() {
        return new TabPresenter();
    }

    @Override
    public TabView createView() {
        return new TabView();
    }

    /**
     * 要回复的一条评价：所在分页、在该分页列表中的位置
     */
    public static class ReplyRequest {
        private final CommentType commentType;
        private final int position;
        private final CommentInfoItemModel item;

        public ReplyRequest(CommentType commentType, int position, CommentInfoItemModel item) {
            this.commentType = commentType;
            this.position = position;
            this.item = item;
        }

        public CommentType getCommentType() {
            return commentType;
        }

        public int getPosition() {
            return position;
        }

        public CommentInfoItemModel getItem() {
            return item;
        }
    }

    public static class TabPresenter extends DetailPresenter<TabView> {

        @Override
        public void onInit() {
            getModel().observe(KEY_REPLY_CLICK, ReplyRequest.class).subscribe(request -> {
                if (request != null && getView() != null) {
                    getView().showReplyInput(request);
                }
            });
        }

        @Override
        public void bindView(TabView view) {
            CommentManagerFragment fragment = (CommentManagerFragment) getFragment();
            if (fragment == null || view.getView() == null) {
                return;
            }
            view.setupPages(fragment);
            loadSummary(fragment.getPoiId());
        }

        void loadSummary(long poiId) {
            CommentManagerFragment fragment = (CommentManagerFragment) getFragment();
            if (fragment == null || fragment.getActivity() == null) {
                return;
            }
            ApiClientHub.getInstance(fragment.getActivity()).getCommentSummary(poiId)
                    .compose(fragment.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(summary -> onSummaryLoaded(poiId, summary), error -> onSummaryLoaded(poiId, null));
        }

        void onSummaryLoaded(long poiId, CommentSummaryModel summary) {
            CommentManagerFragment fragment = (CommentManagerFragment) getFragment();
            if (fragment == null || !fragment.isAdded() || fragment.getPoiId() != poiId) {
                return;
            }
            CommentSummaryModel viewModel = getView().getViewModel();
            viewModel.setDataType(summary == null ? 0 : summary.getDataType());
            viewModel.setCommentNums(summary == null ? null : summary.getCommentNums());
            viewModel.setCommentScores(summary == null ? null : summary.getCommentScores());
            viewModel.setCommentScoreTerms(summary == null ? null : summary.getCommentScoreTerms());
            viewModel.setLabelList(summary == null ? null : summary.getLabelList());
            viewModel.setChangedFlag(DetailViewModel.UPDATE_ALL_FLAG);
            getView().refreshView();
        }

        void sendReply(ReplyRequest request, String reply) {
            CommentManagerFragment fragment = (CommentManagerFragment) getFragment();
            if (fragment == null || fragment.getActivity() == null) {
                return;
            }
            long commentId = request.getItem().getId();
            ApiClientHub.getInstance(fragment.getActivity()).getCommentReply(commentId, reply)
                    .compose(fragment.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> onReplied(commentId, reply, result), error -> {
                        String message = error == null ? null : error.getMessage();
                        ToastUtils.showToast(TextUtils.isEmpty(message) ? "回复失败，请稍后重试" : message);
                    });
        }

        void onReplied(long commentId, String reply, CommentReplyModel result) {
            CommentManagerFragment fragment = (CommentManagerFragment) getFragment();
            if (fragment == null || !fragment.isAdded()) {
                return;
            }
            String bizReply = result != null && !TextUtils.isEmpty(result.getBizReply()) ? result.getBizReply() : reply;
            long replyTime = result != null && result.getReplyTime() > 0 ? result.getReplyTime() : System.currentTimeMillis();
            getView().onReplied(commentId, replyTime, bizReply);
            ToastUtils.showToast("回复成功");
            loadSummary(fragment.getPoiId());
        }
    }

    public static class TabView extends DetailViewBlock<CommentSummaryModel> {
        private CommentManagerTopView topView;
        private CommentContentInputView inputView;
        private CommentManagerPagerAdapter pagerAdapter;
        private long poiId = -1;
        private String selectedLabel;
        private ReplyRequest replyRequest;

        @Override
        public View createView(ViewGroup parent) {
            return LayoutInflateUtils.inflate(parent, R.layout.mh_comment_manager_top_view);
        }

        @Override
        public CommentSummaryModel createViewModel() {
            return new CommentSummaryModel();
        }

        @Override
        public void initView(View view) {
            topView = (CommentManagerTopView) view;
            inputView = (CommentContentInputView) view.findViewById(R.id.comment_input_view);
            inputView.getSendView().setOnClickListener(v -> onSendClick());
            CommentHeaderView header = topView.getHeaderView();
            header.getAllChannelButton().setVisibility(View.GONE);
            header.getRivalButton().setVisibility(View.GONE);
        }

        /**
         * 第一次建分页；门店变了时清掉标签筛选，已建好的分页按新门店重新加载
         */
        void setupPages(CommentManagerFragment fragment) {
            ViewPager viewPager = topView.getRecyclerView();
            if (pagerAdapter == null) {
                poiId = fragment.getPoiId();
                selectedLabel = fragment.getTagFilter();
                pagerAdapter = new CommentManagerPagerAdapter(fragment.getChildFragmentManager());
                pagerAdapter.setPoiId(poiId);
                pagerAdapter.setFilter(selectedLabel);
                viewPager.setAdapter(pagerAdapter);
                int initPage = fragment.getInitPage();
                topView.getTabIndicator().setViewPager(viewPager, initPage >= 0 && initPage < pagerAdapter.getCount() ? initPage : 0);
            } else if (poiId != fragment.getPoiId()) {
                poiId = fragment.getPoiId();
                selectedLabel = null;
                hideReplyInput();
                applyFilter();
            }
        }

        private void applyFilter() {
            pagerAdapter.setPoiId(poiId);
            pagerAdapter.setFilter(selectedLabel);
            for (Fragment page : pagerAdapter.getFragments()) {
                if (page instanceof CommentListView && page.getView() != null) {
                    ((CommentListView) page).setPoiFilter(poiId, selectedLabel);
                }
            }
        }

        @Override
        public void bindViewModel(CommentSummaryModel summary) {
            CommentHeaderView header = topView.getHeaderView();
            float rating = summary.getCommentScores() == null ? 0 : summary.getCommentScores().getTotalScore() / 10f;
            header.setRating(rating);
            header.setWholeRating(rating);
            header.clearScoreTerms();
            List<CommentScoreItemModel> terms = summary.getCommentScoreTerms();
            header.setCommentScoreTermsContainerShow(terms != null && !terms.isEmpty());
            if (terms != null) {
                for (CommentScoreItemModel term : terms) {
                    TextView termView = new TextView(header.getContext());
                    termView.setText(term.getScoreTerm() + " " + term.getScoreNum());
                    termView.setPadding(0, 0, 24, 0);
                    header.addScoreTerm(termView);
                }
            }
            bindLabels(summary.getLabelList());
        }

        private void bindLabels(List<CommentLabelModel> labels) {
            CommentHeaderView header = topView.getHeaderView();
            CommentLabelContainerView labelView = new CommentLabelContainerView(header.getContext(), selectedLabel);
            labelView.setData(labels);
            labelView.setOnClickItemListener((view, label, checked) -> {
                selectedLabel = label;
                hideReplyInput();
                applyFilter();
                bindLabels(getViewModel().getLabelList());
            });
            header.setLabelData(labels, labelView);
        }

        void showReplyInput(ReplyRequest request) {
            replyRequest = request;
            inputView.setVisibility(View.VISIBLE);
            inputView.getCommentInput().setText("");
            inputView.getCommentInput().setHint("回复 " + (request.getItem().getUserName() == null ? "" : request.getItem().getUserName()));
            inputView.getCommentInput().requestFocus();
            InputMethodManager imm = (InputMethodManager) inputView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(inputView.getCommentInput(), 0);
            }
            CommentListView page = pageOf(request.getCommentType());
            if (page != null) {
                page.adjustScroll(request.getPosition(), inputView.getHeight(), 0, 0, 0, 0);
            }
        }

        private void hideReplyInput() {
            replyRequest = null;
            if (inputView == null) {
                return;
            }
            InputMethodManager imm = (InputMethodManager) inputView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(inputView.getCommentInput().getWindowToken(), 0);
            }
            inputView.setVisibility(View.GONE);
        }

        private void onSendClick() {
            if (replyRequest == null) {
                return;
            }
            String reply = inputView.getCommentInput().getText().toString().trim();
            if (TextUtils.isEmpty(reply)) {
                ToastUtils.showToast("请输入回复内容");
                return;
            }
            ((TabPresenter) getRipperHost()).sendReply(replyRequest, reply);
        }

        void onReplied(long commentId, long replyTime, String reply) {
            hideReplyInput();
            for (Fragment page : pagerAdapter.getFragments()) {
                if (page instanceof CommentListView && page.getView() != null) {
                    ((CommentListView) page).updateReply(commentId, replyTime, reply);
                }
            }
        }

        private CommentListView pageOf(CommentType type) {
            for (Fragment page : pagerAdapter.getFragments()) {
                if (page instanceof CommentListView && ((CommentListView) page).getCommentType() == type) {
                    return (CommentListView) page;
                }
            }
            return null;
        }
    }
}

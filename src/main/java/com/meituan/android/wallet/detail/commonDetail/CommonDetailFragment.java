/*
 * Loads and renders one wallet detail record. The identifiers arrive as fragment arguments.
 * onViewCreated calls onRetry, which shows the progress state and sends a CommonDetailRequest with
 * request id 0. onResult then builds the rows through showDetail and switches to the success
 * state, while onError reports the failure and switches to the error view. A click on that error
 * view retries the load through RetryClickListener, so the load can run many times, and showDetail
 * clears both row containers first so rows are never duplicated. showDetail relies on
 * createContentView having already set upLayout, downLayout and rootView.
 */
package com.meituan.android.wallet.detail.commonDetail;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.paycommon.lib.fragment.PayDetailRequestFragment;
import com.meituan.android.paycommon.lib.request.RequestCallback;
import com.meituan.android.paycommon.lib.utils.CollectionUtils2;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;
import com.meituan.android.wallet.index.WalletActivity;
import com.sankuai.mhotel.R;

import java.util.List;

public class CommonDetailFragment extends PayDetailRequestFragment implements RequestCallback {
    private long objId;
    private int objType;
    private int businessType;
    private LinearLayout upLayout;
    private LinearLayout downLayout;
    private View rootView;
    /**
     * The state codes 0, 1 and 3 match the literal values passed to setViewState in onRetry,
     * onResult and onError.
     */
    protected int stateLoading = 0;
    protected int stateSuccess = 1;
    protected int stateEmpty2 = 2;
    protected int stateError2 = 3;
    private int upperRowCount = 2;
    private int initialState = stateSuccess;

    public CommonDetailFragment() {
    }

    public static CommonDetailFragment newInstance(long objId, int objType, int businessType) {
        CommonDetailFragment commonDetailFragment = new CommonDetailFragment();
        Bundle args = new Bundle();
        args.putLong("objId", objId);
        args.putInt("objType", objType);
        args.putInt("businessType", businessType);
        commonDetailFragment.setArguments(args);
        return commonDetailFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the fragment is built without newInstance, and then all
        // three identifiers keep their 0 defaults.
        if (getArguments() != null) {
            objId = getArguments().getLong("objId");
            objType = getArguments().getInt("objType");
            businessType = getArguments().getInt("businessType");
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the first load as soon as the view exists, using the same path as a retry.
        onRetry();
    }

    @Override
    public View createContentView() {
        // The three views kept here are the ones showDetail fills, so this must run before any
        // result is shown.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.wallet__common_detail, null, false);
        rootView = v;
        upLayout = (LinearLayout)rootView.findViewById(R.id.layout_up);
        downLayout = (LinearLayout) rootView.findViewById(R.id.layout_down);
        return v;
    }



    @Override
    public void onResult(int id, Object data) {
        // Only request id 0, the one onRetry sends, is handled; a null result leaves the view in
        // the loading state that onRetry set.
        if (id == 0 && data != null) {
            CommonDetailBean commonDetailBean = (CommonDetailBean) data;
            showDetail(commonDetailBean);
            setViewState(1);
        }
    }

    @Override
    public void onError(int id, Exception error) {
        ErrorHandler.handleException(getActivity(), error, WalletActivity.class);
        // State 3 is the error state, which shows the view built by createErrorView.
        setViewState(3);
    }

    public void showDetail(CommonDetailBean commonDetailBean) {
        // Clearing first stops a retried load from adding a second copy of the rows.
        upLayout.removeAllViews();
        downLayout.removeAllViews();
        List<CommonDetailItem> commonDetailItemList = commonDetailBean.getItems();
        // Example: five items place rows 0 and 1 in upLayout and rows 2 to 4 in downLayout; an
        // empty list adds no rows.
        if (!CollectionUtils2.isListEmpty(commonDetailItemList)) {
            for (int i = 0 ; i < commonDetailItemList.size(); i++) {
                View item = LayoutInflater.from(getActivity()).inflate(R.layout.wallet__common_detail_item, null, false);
                ((TextView) item.findViewById(R.id.key_text)).setText(commonDetailItemList.get(i).getKey());
                ((TextView) item.findViewById(R.id.value_text)).setTextColor(getValueColor(commonDetailItemList.get(i).getColor()));
                ((TextView) item.findViewById(R.id.value_text)).setText(commonDetailItemList.get(i).getValue());
                // the first two rows go into the upper block, the rest into the lower one
                if (i < 2) {
                    upLayout.addView(item);
                } else {
                    downLayout.addView(item);
                }
            }
        }
        // The cast requires the host activity to be an ActionBarActivity; an empty title leaves
        // the current action bar title unchanged.
        if (!TextUtils.isEmpty(commonDetailBean.getTitle())) {
            ((ActionBarActivity)getActivity()).getSupportActionBar().setTitle(commonDetailBean.getTitle());
        }
        // An empty tip hides the tip text instead of leaving a blank line.
        if (!TextUtils.isEmpty(commonDetailBean.getBalanceTip())) {
            ((TextView) rootView.findViewById(R.id.balance_tip_text)).setText(commonDetailBean.getBalanceTip());
        } else {
            rootView.findViewById(R.id.balance_tip_text).setVisibility(View.GONE);
        }
    }

    @Override
    public void onRetry() {
        // Shows the progress view before the async call, so loading stays visible until onResult
        // or onError changes the state.
        setViewState(0);
        CommonDetailRequest commonDetailRequest = new CommonDetailRequest(objId, objType, businessType);
        commonDetailRequest.executeAsync(this,0);
    }

    /**
     * Maps an item's color code: 1 gives highlight green, 2 gives highlight orange, and any other
     * value, including 0, gives the normal value color.
     */
    public int getValueColor(int value) {
        switch (value) {
            case 1:
                return getActivity().getResources().getColor(R.color.wallet__common_detail_item_highlight_green);
            case 2:
                return getActivity().getResources().getColor(R.color.wallet__common_detail_item_highlight_orange);
            default:
                return getActivity().getResources().getColor(R.color.wallet__common_detail_item_value);
        }
    }

    @Override
    public View createErrorView() {
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.wallet__error, null);
        // The whole error view is clickable, and each click sends the request again.
        view.setOnClickListener(RetryClickListener.create(CommonDetailFragment.this));
        return view;
    }

    private void onRetryClicked(View view) {
        onRetry();
    }

    @Override
    public View createMessageView() {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.wallet__empty_view, null);
        return v;
    }

    @Override
    public View createProgressView(Context context) {
        // Ignores the context argument and inflates with the fragment's activity.
        return LayoutInflater.from(getActivity()).inflate(R.layout.paycommon__list_progress, null);
    }

    // entry point for the error view's click listener
    public static void dispatchRetry(CommonDetailFragment fragment, View view) {
        fragment.onRetryClicked(view);
    }

    @Override
    public void onStart2(int id){}

    @Override
    public void onFinish2(int id){}

}

/*
 * Loads one withdrawal record by the id in its arguments and shows it as a ListView, with summary
 * header rows above adapter rows that can be expanded. newInstance stores the id under "objId" and
 * onCreate reads it back. onViewCreated then starts the first load through onRetry, which sets
 * view state 0 and runs WithdrawDetailRequest asynchronously with this fragment as the callback.
 * onResult builds the headers and the adapter through showDetail, while onError passes the
 * exception to ErrorHandler. Tapping a step's operation link opens its URL in WebViewActivity, and
 * tapping a row toggles that row's expanded flag.
 */
package com.meituan.android.wallet.detail.withdrawDetail;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.android.paycommon.lib.WebView.WebViewActivity;
import com.meituan.android.paycommon.lib.fragment.PayDetailRequestFragment;
import com.meituan.android.paycommon.lib.request.RequestCallback;
import com.meituan.android.paycommon.lib.utils.CollectionUtils2;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;
import com.meituan.android.wallet.index.WalletActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class WithdrawDetailFragment extends PayDetailRequestFragment implements RequestCallback, View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds child_task_list from the inflated content view. It is set in createContentView, and
     * showDetail and toggleItem need it in place first.
     */
    private ListView listView;
    /**
     * Withdrawal id used to build each request in onRetry; it stays 0 when no arguments were set.
     */
    private long objId;

    public static WithdrawDetailFragment newInstance(long objId) {
        Object[] objArr = {new Long(objId)};
        // When PatchProxy takes the call, its dispatched result is returned instead of a new
        // fragment; most methods below open with the same check.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "5fd9412cdbfe6184acbb7b33b184e382", 4611686018427387904L)) {
            return (WithdrawDetailFragment) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "5fd9412cdbfe6184acbb7b33b184e382");
        }
        WithdrawDetailFragment fragment = new WithdrawDetailFragment();
        Bundle bundle = new Bundle();
        // This key must match the one onCreate reads back.
        bundle.putLong("objId", objId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onStart2(int i) {
    }

    @Override
    public void onFinish2(int i) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ed07362131bd97e28dab957f2d1fd705", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ed07362131bd97e28dab957f2d1fd705");
            return;
        }
        super.onCreate(savedInstanceState);
        // Without arguments, objId keeps its default of 0.
        if (getArguments() != null) {
            this.objId = getArguments().getLong("objId");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Object[] objArr = {view, savedInstanceState};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3fed247680e5cd62df83c625f665a102", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3fed247680e5cd62df83c625f665a102");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // onCreate has already run by this point, so objId is set before this first request.
        onRetry();
    }

    @Override
    public View createContentView() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0d111f8663e967d5b1f69f435d801143", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0d111f8663e967d5b1f69f435d801143");
        }
        View detailView = LayoutInflater.from(getActivity()).inflate(R.layout.wallet__withdraw_detail_fragment, null, false);
        this.listView = (ListView) detailView.findViewById(R.id.child_task_list);
        return detailView;
    }

    /**
     * Adds the headers in the order title, step timeline, count, and then attaches the adapter.
     */
    private void showDetail(WithdrawDetailResult withdrawDetailResult) {
        Object[] objArr = {withdrawDetailResult};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8b2599b409dde751fa7235f854c10ab9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8b2599b409dde751fa7235f854c10ab9");
            return;
        }
        // Without status info, no title or timeline header is added and state 2 is set; the count
        // header and the adapter are still built below.
        if (withdrawDetailResult.getStatusInfo() != null) {
            View titleView = LayoutInflater.from(getActivity()).inflate(R.layout.wallet__withdraw_detail_title, null, false);
            // An empty title or subtitle leaves the layout's own text in place.
            if (!TextUtils.isEmpty(withdrawDetailResult.getStatusInfo().getTitle())) {
                ((TextView) titleView.findViewById(R.id.title_text)).setText(withdrawDetailResult.getStatusInfo().getTitle());
            }
            if (!TextUtils.isEmpty(withdrawDetailResult.getStatusInfo().getSubtitle())) {
                ((TextView) titleView.findViewById(R.id.value_text)).setText(withdrawDetailResult.getStatusInfo().getSubtitle());
            }
            // Headers are added as not selectable. All of them go in before setAdapter below,
            // which older ListView versions require.
            this.listView.addHeaderView(titleView, null, false);
            // Adds the step timeline right after the title header, but only when the status info
            // has steps.
            addStatusHeader(withdrawDetailResult.getStatusInfo());
        } else {
            setViewState(2);
        }
        // The header is shown only when the list has entries; for example, 3 entries fill the
        // string's placeholder with 3.
        if (!CollectionUtils2.isListEmpty(withdrawDetailResult.getWithdrawInfoList())) {
            View countView = LayoutInflater.from(getActivity()).inflate(R.layout.wallet__withdraw_count_text, null, false);
            ((TextView) countView.findViewById(R.id.withdraw_child_count_text)).setText(getString(R.string.wallet__withdraw_count_text, Integer.valueOf(withdrawDetailResult.getWithdrawInfoList().size())));
            this.listView.addHeaderView(countView, null, false);
        }
        WithdrawDetailAdapter adapter = new WithdrawDetailAdapter(getActivity());
        adapter.setData(withdrawDetailResult.getWithdrawInfoList());
        this.listView.setAdapter(adapter);
        // 1 is ListView.CHOICE_MODE_SINGLE.
        this.listView.setChoiceMode(1);
        // The listener is built from this fragment and this adapter; dispatchItemClick below is
        // the static route into the private toggleItem.
        this.listView.setOnItemClickListener(WithdrawItemClickListener.create(this, adapter));
    }

    /**
     * Flips the expanded flag of the tapped adapter item and redraws the list; parent, view and id
     * are not used.
     */
    private void toggleItem(WithdrawDetailAdapter adapter, AdapterView parent, View view, int position, long id) {
        Object[] objArr = {adapter, parent, view, new Integer(position), new Long(id)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2240805a360450be9632c2b490a7d446", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2240805a360450be9632c2b490a7d446");
            return;
        }
        // ListView positions count header rows first. For example, with the title, timeline and
        // count headers (3 of them), a tap at position 5 is adapter index 2.
        int pos = position - this.listView.getHeaderViewsCount();
        boolean isExpand = !adapter.getItem(pos).isExpanded();
        adapter.getItem(pos).setExpanded(isExpand);
        // Redraws the rows so the changed expanded flag shows.
        adapter.notifyDataSetChanged();
        // Adds the header count back, so it scrolls to the same list position that was tapped and
        // brings the expanded row into view.
        this.listView.smoothScrollToPosition(this.listView.getHeaderViewsCount() + pos);
    }

    @Override
    public void onResult(int requestId, Object result) {
        Object[] objArr = {new Integer(requestId), result};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f366663073e491bb828e4a9a943dc0c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f366663073e491bb828e4a9a943dc0c7");
            return;
        }
        // The cast assumes the request delivers a WithdrawDetailResult. requestId is not checked,
        // and onRetry only ever sends request 0.
        showDetail((WithdrawDetailResult) result);
        // This is set after showDetail returns, so it replaces the state 2 that showDetail sets
        // when status info is missing.
        setViewState(1);
    }

    @Override
    public void onError(int requestId, Exception exception) {
        Object[] objArr = {new Integer(requestId), exception};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b8256e01cea36e6203870dd60fbf5d96", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b8256e01cea36e6203870dd60fbf5d96");
            return;
        }
        // The handler receives the activity, the exception and WalletActivity.class; state 3 is
        // then set in every case.
        ErrorHandler.handleException(getActivity(), exception, WalletActivity.class);
        setViewState(3);
    }

    private int getStatusColor(int status) {
        Object[] objArr = {new Integer(status)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9f29754d7f2619c9ecdf649802d245ed", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9f29754d7f2619c9ecdf649802d245ed")).intValue();
        }
        // Only status 4 picks the failed colour; every other value, including 0, uses the success
        // colour.
        switch (status) {
            case 4:
                return getActivity().getResources().getColor(R.color.wallet__withdraw_status_failed);
            default:
                return getActivity().getResources().getColor(R.color.wallet__withdraw_status_success);
        }
    }

    /**
     * Inflates one row per process step into a LinearLayout and adds that layout as a single list
     * header; with no steps, nothing is added. Each row gets a title, a time, status text, an
     * optional message and an optional operation link. Its connector lines and icon are then set
     * from the step index and the overall status.
     */
    public void addStatusHeader(WithdrawStatusInfo withdrawStatusInfo) {
        Object[] objArr = {withdrawStatusInfo};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4c8cd5615c386149d21114ca3b2d8831", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4c8cd5615c386149d21114ca3b2d8831");
            return;
        }
        LinearLayout headView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.wallet__withdraw_detail_headview_state, null, false);
        if (!CollectionUtils2.isListEmpty(withdrawStatusInfo.getProcessList())) {
            for (int i = 0; i < withdrawStatusInfo.getProcessList().size(); i++) {
                View processView = LayoutInflater.from(getActivity()).inflate(R.layout.wallet__withdraw_state_item_layout, null, false);
                WithdrawProcessStep step = (WithdrawProcessStep) withdrawStatusInfo.getProcessList().get(i);
                if (!TextUtils.isEmpty(step.getTitle())) {
                    ((TextView) processView.findViewById(R.id.title_text)).setText(step.getTitle());
                }
                if (!TextUtils.isEmpty(step.getTime())) {
                    ((TextView) processView.findViewById(R.id.time_text)).setText(step.getTime());
                }
                // The status text colour comes from the record's overall status, not from the
                // step, so all steps share one colour.
                if (!TextUtils.isEmpty(step.getStatusText())) {
                    ((TextView) processView.findViewById(R.id.status_text)).setTextColor(getStatusColor(withdrawStatusInfo.getStatus()));
                    ((TextView) processView.findViewById(R.id.status_text)).setText(step.getStatusText());
                }
                if (!TextUtils.isEmpty(step.getMessage())) {
                    ((TextView) processView.findViewById(R.id.msg_text)).setText(step.getMessage());
                    // 0 is View.VISIBLE, so the message view is shown only when there is text.
                    processView.findViewById(R.id.msg_text).setVisibility(0);
                }
                // 8 is View.GONE, so a step without operation text takes no space for it.
                if (step.getOperation() == null || TextUtils.isEmpty(step.getOperation().getText())) {
                    processView.findViewById(R.id.operation_text).setVisibility(8);
                } else {
                    TextView operationView = (TextView) processView.findViewById(R.id.operation_text);
                    operationView.setVisibility(0);
                    operationView.setText(step.getOperation().getText());
                    // The URL rides on the view's tag under this key, which is the same key
                    // onClick reads.
                    operationView.setTag(R.id.wallet__tag_withdraw_web, step.getOperation().getUrl());
                    operationView.setOnClickListener(this);
                }
                ((ImageView) processView.findViewById(R.id.imageView)).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.wallet__withdraw_status_success_green));
                // Default look: the first row shows only the line below it, and later rows only
                // the line above it. 4 is View.INVISIBLE, which keeps the space. All rows start
                // with the green success icon.
                if (i == 0) {
                    processView.findViewById(R.id.line_down).setBackgroundColor(getActivity().getResources().getColor(R.color.wallet__withdraw_status_success));
                    processView.findViewById(R.id.line_up).setVisibility(4);
                } else {
                    processView.findViewById(R.id.line_down).setVisibility(4);
                    processView.findViewById(R.id.line_up).setBackgroundColor(getActivity().getResources().getColor(R.color.wallet__withdraw_status_success));
                }
                // Status-specific overrides of the default look; other status values keep it.
                // Status 0 gives row index 1 the doing icon. Status 4 recolours the lines with the
                // failed colour: row 0 gets the red success icon and every later row the failed
                // icon. For example, status 4 with two steps gives a red-lined success_red icon
                // followed by a failed icon.
                switch (withdrawStatusInfo.getStatus()) {
                    case 0:
                        if (i != 1) {
                            break;
                        } else {
                            processView.findViewById(R.id.line_down).setVisibility(4);
                            processView.findViewById(R.id.line_up).setBackgroundColor(getActivity().getResources().getColor(R.color.wallet__withdraw_status_success));
                            ((ImageView) processView.findViewById(R.id.imageView)).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.wallet__withdraw_status_doing));
                            break;
                        }
                    case 4:
                        if (i != 0) {
                            processView.findViewById(R.id.line_down).setVisibility(4);
                            processView.findViewById(R.id.line_up).setBackgroundColor(getActivity().getResources().getColor(R.color.wallet__withdraw_status_failed));
                            ((ImageView) processView.findViewById(R.id.imageView)).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.wallet__withdraw_status_failed));
                            break;
                        } else {
                            processView.findViewById(R.id.line_up).setVisibility(4);
                            processView.findViewById(R.id.line_down).setBackgroundColor(getActivity().getResources().getColor(R.color.wallet__withdraw_status_failed));
                            ((ImageView) processView.findViewById(R.id.imageView)).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.wallet__withdraw_status_success_red));
                            break;
                        }
                }
                // Rows are added in list order, so index 0 comes first.
                headView.addView(processView);
            }
            // Reached only when at least one step exists.
            this.listView.addHeaderView(headView, null, false);
        }
    }

    @Override
    public void onRetry() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a5d13391ac9f247cab11de2665dae447", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a5d13391ac9f247cab11de2665dae447");
            return;
        }
        // State 0 is set before each request; onResult then sets 1 and onError sets 3.
        setViewState(0);
        // 0 is the requestId that onResult and onError receive back.
        new WithdrawDetailRequest(this.objId).executeAsync(this, 0);
    }

    @Override
    public View createErrorView() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "deb820b0af1f74cdb20c5c0adf4e920d", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "deb820b0af1f74cdb20c5c0adf4e920d");
        }
        View errorView = LayoutInflater.from(getActivity()).inflate(R.layout.wallet__error, null);
        // A tap anywhere on the error view goes to a listener built from this fragment;
        // dispatchRetryClick below leads to onRetryClicked.
        errorView.setOnClickListener(WithdrawDetailClickListener.create(this));
        return errorView;
    }

    /**
     * Ignores the clicked view and reloads through onRetry.
     */
    private void onRetryClicked(View view) {
        Object[] objArr = {view};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d31e9e8105323b95610fa5dafb7c8290", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d31e9e8105323b95610fa5dafb7c8290");
        } else {
            onRetry();
        }
    }

    @Override
    public View createMessageView() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "45cd004deeb4a0de94a8305074c65db1", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "45cd004deeb4a0de94a8305074c65db1");
        }
        return LayoutInflater.from(getActivity()).inflate(R.layout.wallet__empty_view, null);
    }

    @Override // com.meituan.android.paycommon.lib.fragment.PayDetailRequestFragment
    public View createProgressView(Context context) {
        Object[] objArr = {context};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "60186501c1a387905e5fa4669e072977", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "60186501c1a387905e5fa4669e072977");
        }
        return LayoutInflater.from(getActivity()).inflate(R.layout.paycommon__list_progress, null);
    }

    @Override
    public void onClick(View v) {
        Object[] objArr = {v};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e231f4debf173f6f9f3519fabc565cd2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e231f4debf173f6f9f3519fabc565cd2");
            return;
        }
        // This listener is registered only on the operation views in addStatusHeader, which set
        // this tag. toString turns the stored URL object into the string that
        // WebViewActivity.start takes.
        String url = v.getTag(R.id.wallet__tag_withdraw_web).toString();
        WebViewActivity.start(v.getContext(), url);
    }

    // Entry points used by the generated listener classes.
    public static void dispatchRetryClick(WithdrawDetailFragment fragment, View view) {
        fragment.onRetryClicked(view);
    }

    /**
     * Static bridge into the private toggleItem, passing the click arguments through unchanged.
     */
    public static void dispatchItemClick(WithdrawDetailFragment fragment, WithdrawDetailAdapter adapter, AdapterView parent, View view, int position, long id) {
        fragment.toggleItem(adapter, parent, view, position, id);
    }
}

/*
 * Lists the items the survey screen added under the result key, or shows a hint when there are
 * none. startVdSurveyResultActivity launches it with a plain intent, so the data reaches it only
 * through DataProxy. onCreate reads the list once. If the list is empty, it hides the RecyclerView
 * and shows the hint; otherwise it wires the list into a SurveyResultAdapter with a header.
 * onDestroy clears the result key so a later survey run starts from an empty list.
 */
package com.meituan.virtualdoctor.display.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.meituan.android.common.performance.RecyclerviewOnScrollListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.virtualdoctor.R;
import com.meituan.virtualdoctor.display.adapter.SurveyResultAdapter;
import com.meituan.virtualdoctor.display.widget.ListItemDecoration;
import com.meituan.virtualdoctor.model.VdSurveyData;

import java.util.List;

import com.meituan.android.mss.utils.ListUtils;

public class VdSurveyResultActivity extends VdLifecycleActivity {
    public static final String KEY_SURVEY_RESULT_DATA = "key_survey_result_data";
    public static ChangeQuickRedirect changeQuickRedirect;
    private SurveyResultAdapter mAdapter;
    private DataProxy mDataProxy;
    private LayoutInflater mInflater;
    private List<VdSurveyData> mList;
    private RecyclerView mRecyclerView;
    private LinearLayout mResultHint;

    public VdSurveyResultActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "78f217d619b90794911a9324826fbf05", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "78f217d619b90794911a9324826fbf05", new Class[0], Void.TYPE);
        }
    }

    /**
     * Carries no extras; onCreate reads the list from DataProxy, so the caller must store the
     * results before calling this.
     */
    public static void startVdSurveyResultActivity(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "d51fc346a7491fe62ac629bfadf80906", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "d51fc346a7491fe62ac629bfadf80906", new Class[]{Context.class}, Void.TYPE);
        } else {
            context.startActivity(new Intent(context, VdSurveyResultActivity.class));
        }
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.vd_activity_survey_result;
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "fdbdb08ca1e451e9780b9924cf64996f", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "fdbdb08ca1e451e9780b9924cf64996f", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        this.mRecyclerView = (RecyclerView) findViewById(R.id.vd_survey_result);
        this.mResultHint = (LinearLayout) findViewById(R.id.vd_survey_hint);
        this.mDataProxy = new DataProxy();
        // Looked up by the same key the survey screen adds its status-3 items to.
        this.mList = this.mDataProxy.getList("key_data_survey_result");
        // ListUtils.isEmpty chooses between the hint and the list; setTitle runs only in this
        // branch, so a non-empty report keeps whatever title it already has.
        if (ListUtils.isEmpty(this.mList)) {
            setTitle("网络诊断报告");
            // 8 is View.GONE and 0 is View.VISIBLE, so only one of the list and the hint is shown
            // and takes space.
            this.mRecyclerView.setVisibility(8);
            this.mResultHint.setVisibility(0);
        } else {
            this.mRecyclerView.setVisibility(0);
            this.mResultHint.setVisibility(8);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(1);
            this.mRecyclerView.setLayoutManager(linearLayoutManager);
            this.mRecyclerView.addItemDecoration(new ListItemDecoration(this));
            this.mAdapter = new SurveyResultAdapter(this, this.mList);
            SurveyResultAdapter surveyResultAdapter = this.mAdapter;
            RecyclerView recyclerView = this.mRecyclerView;
            new RecyclerviewOnScrollListener().setOnScrollerListener(recyclerView);
            recyclerView.setAdapter(surveyResultAdapter);
            // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
            this.mInflater = (LayoutInflater) getSystemService("layout_inflater");
            // Inflated with attachToRoot false, so the RecyclerView supplies layout params while
            // the adapter, not the view, decides where the header goes.
            this.mAdapter.addHeaderView(this.mInflater.inflate(R.layout.vd_header_survey_result, this.mRecyclerView, false));
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "899e12cfe36a2cd17bcafded6082f8d8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "899e12cfe36a2cd17bcafded6082f8d8", new Class[0], Void.TYPE);
            return;
        }
        // Clearing after super.onDestroy empties the result key. The survey screen appends with
        // add, so its next run starts from an empty list instead of accumulating old results.
        super.onDestroy();
        if (this.mDataProxy != null) {
            this.mDataProxy.clear("key_data_survey_result");
        }
    }
}

/*
 * Shows the progress of a SurveyShell over a list of survey items, then hands the finished items
 * to the result screen. onCreate clears the survey list in DataProxy, builds the shell with this
 * activity's subscriber, and records the list size as totalCount. It then binds that list to a
 * RecyclerView and starts the shell. Each onNext or onError from the shell advances curIndex,
 * redraws the percentage bar and checks for completion. Once curIndex reaches totalCount, items
 * with status 3 are added under the result key, the result screen opens and this one finishes.
 * onDestroy releases the survey group, clears the survey list and stops the shell.
 */
package com.meituan.virtualdoctor.display.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.meituan.android.common.performance.RecyclerviewOnScrollListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.virtualdoctor.R;
import com.meituan.virtualdoctor.display.adapter.SurveyAdapter;
import com.meituan.virtualdoctor.display.widget.ListItemDecoration;
import com.meituan.virtualdoctor.display.widget.progress.NumberProgressBar;
import com.meituan.virtualdoctor.model.VdSurveyData;

import rx.Subscriber;


public class VdSurveyActivity extends VdLifecycleActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SurveyAdapter mAdapter;
    /**
     * Count of reports received so far, errors included; compared with totalCount to decide
     * completion.
     */
    private int curIndex;
    private DataProxy mDataProxy;
    private RecyclerView mRecyclerView;
    private SurveyShell mShell;
    private Subscriber<VdSurveyData> mSubscriber;
    /**
     * List size captured once in onCreate, so the completion target does not move with later
     * changes to the list.
     */
    private int totalCount;
    private GroupStrategyStore mVdLifeProxy;
    private NumberProgressBar mVdSurveyProgress;

    public VdSurveyActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2ae9516c7a34626d26f8a6c1bb4a668f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2ae9516c7a34626d26f8a6c1bb4a668f", new Class[0], Void.TYPE);
            return;
        }
        this.curIndex = 0;
        // The shell reports through this subscriber. Success and failure take the same step, so an
        // error still moves the survey toward completion.
        this.mSubscriber = new Subscriber<VdSurveyData>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onCompleted() {
            }

            @Override
            public final void onError(Throwable e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "2421928947fd3eb1ca5c434a89bba71f", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "2421928947fd3eb1ca5c434a89bba71f", new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                VdSurveyActivity.this.curIndex++;
                VdSurveyActivity.this.updateProgress();
                VdSurveyActivity.this.startResultActivity();
            }

            @Override
            public final void onNext(VdSurveyData vdSurveyData) {
                if (PatchProxy.isSupport(new Object[]{vdSurveyData}, this, changeQuickRedirect, false, "9a8e1e7e8b0ff705b38ce7b813af3bd1", 4611686018427387904L, new Class[]{VdSurveyData.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{vdSurveyData}, this, changeQuickRedirect, false, "9a8e1e7e8b0ff705b38ce7b813af3bd1", new Class[]{VdSurveyData.class}, Void.TYPE);
                    return;
                }
                VdSurveyActivity.this.curIndex++;
                VdSurveyActivity.this.updateProgress();
                VdSurveyActivity.this.startResultActivity();
            }
        };
    }

    // Once every survey item has reported, copies the items with status 3 into the result list and opens the result screen.
    private void startResultActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dc1ac2745ca00b04eb4aa86bf4f53675", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dc1ac2745ca00b04eb4aa86bf4f53675", new Class[0], Void.TYPE);
        } else if (this.curIndex >= this.totalCount) {
            // finish() still runs when mDataProxy is null, so the screen closes even though no
            // result screen opens.
            if (this.mDataProxy != null) {
                for (VdSurveyData vdSurveyData : this.mDataProxy.getList("key_data_survey")) {
                    if (vdSurveyData != null && vdSurveyData.getSurveyStatus() == 3) {
                        this.mDataProxy.add("key_data_survey_result", new VdSurveyData(vdSurveyData));
                    }
                }
                // Started before finish() so the result screen comes up as this one closes; the
                // results travel through DataProxy, not the intent.
                VdSurveyResultActivity.startVdSurveyResultActivity(this);
            }
            finish();
        }
    }

    private void updateProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e93e4f4b86aa73e8ee93cd9b5146ba89", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e93e4f4b86aa73e8ee93cd9b5146ba89", new Class[0], Void.TYPE);
        } else {
            // Float division keeps the fraction before truncation. For example, 3 of 8 reported
            // gives 3/8*100 = 37.5, shown as 37, whereas integer division would show 0 until the
            // last item.
            this.mVdSurveyProgress.setProgress((int) ((float) this.curIndex / this.totalCount * 100.0f));
        }
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.vd_activity_survey;
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "5fccedea5cbf459c90c2722d8d69bf37", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "5fccedea5cbf459c90c2722d8d69bf37", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        setTitle("本地网络诊断中...");
        this.mDataProxy = new DataProxy();
        this.mVdLifeProxy = new GroupStrategyStore();
        // Cleared before the shell is built and the size is read, so items left from an earlier
        // run are not counted in totalCount.
        this.mDataProxy.clear("key_data_survey");
        this.mShell = new SurveyShell(this, this.mSubscriber);
        this.totalCount = this.mDataProxy.getList("key_data_survey").size();
        this.mVdSurveyProgress = (NumberProgressBar) findViewById(R.id.vd_survey_progress);
        this.mRecyclerView = (RecyclerView) findViewById(R.id.vd_survey_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // 1 is LinearLayoutManager.VERTICAL.
        linearLayoutManager.setOrientation(1);
        this.mRecyclerView.setLayoutManager(linearLayoutManager);
        this.mRecyclerView.addItemDecoration(new ListItemDecoration(this));
        this.mAdapter = new SurveyAdapter(this, this.mDataProxy.getList("key_data_survey"));
        SurveyAdapter surveyAdapter = this.mAdapter;
        RecyclerView recyclerView = this.mRecyclerView;
        new RecyclerviewOnScrollListener().setOnScrollerListener(recyclerView);
        recyclerView.setAdapter(surveyAdapter);
        // Started last, after totalCount is known and the adapter is attached, because every
        // report updates the progress bar and may finish the activity.
        this.mShell.start();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2a171a42b062d8cf2884782b5ae3d0ee", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2a171a42b062d8cf2884782b5ae3d0ee", new Class[0], Void.TYPE);
            return;
        }
        // super.onDestroy runs first and emits DESTROY, so streams bound through the lifecycle
        // base end before the shell stops and the data is cleared.
        super.onDestroy();
        // Each field is null-checked because a forwarded onCreate returns early without assigning
        // them.
        if (this.mVdLifeProxy != null) {
            this.mVdLifeProxy.release("key_group_survey");
        }
        if (this.mDataProxy != null) {
            this.mDataProxy.clear("key_data_survey");
        }
        if (this.mShell != null) {
            this.mShell.stop();
        }
    }
}

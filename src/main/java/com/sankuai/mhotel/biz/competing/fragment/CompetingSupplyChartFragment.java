/*
 * Shows one day's supply figures for a poiId as a thermometer value and a two-slice pie chart.
 * newInstance stores a position and poiId in the arguments, onCreate reads them back with defaults
 * of -1 and 0, and onViewCreated binds the chart views, creates the pie model and either draws the
 * zero state at once or requests data for the date that position offsets to. The request runs on
 * the io scheduler and delivers on the main thread, and success, null data and failure all end in
 * showSupply, which must not run before onViewCreated has set the views and model.
 */
package com.sankuai.mhotel.biz.competing.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.competing.model.CompetingSupplyModel;
import com.sankuai.mhotel.egg.component.chart.PieChart;
import com.sankuai.mhotel.egg.component.chart.ThermometerView;
import com.sankuai.mhotel.egg.component.chart.model.ChartModel;
import com.sankuai.mhotel.egg.component.fragment.RxBaseFragment;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.DateFormatUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CompetingSupplyChartFragment extends RxBaseFragment {
    public static ChangeQuickRedirect changeRedirect;
    /**
     * Color of the first pie slice, with inactiveColor always on the second, so the two slices
     * keep fixed colors in both the empty and the loaded state.
     */
    private int activeColor;
    private int inactiveColor;
    /**
     * Used as a day offset for DateFormatUtils.getDateByOffset; -1 means it was missing from the
     * arguments.
     */
    private int position;
    private PieChart pieChart;
    /**
     * Created in onViewCreated and reused by each showSupply call, which clears it before adding
     * the two new entries.
     */
    private ChartModel pieData;
    private long poiId;
    private ThermometerView thermometer;

    public CompetingSupplyChartFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "e7903198b97af500b1ece47cd6c086c8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "e7903198b97af500b1ece47cd6c086c8", new Class[0], Void.TYPE);
            return;
        }
        this.activeColor = Color.parseColor("#01C9D2");
        this.inactiveColor = Color.parseColor("#7C5BE6");
    }

    public static CompetingSupplyChartFragment newInstance(int i, long j) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Long(j)}, null, changeRedirect, true, "15e1648c014a661bc6b79b474b8e8219", 4611686018427387904L, new Class[]{Integer.TYPE, Long.TYPE}, CompetingSupplyChartFragment.class)) {
            return (CompetingSupplyChartFragment) PatchProxy.accessDispatch(new Object[]{new Integer(i), new Long(j)}, null, changeRedirect, true, "15e1648c014a661bc6b79b474b8e8219", new Class[]{Integer.TYPE, Long.TYPE}, CompetingSupplyChartFragment.class);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("position", i);
        bundle.putLong("poiId", j);
        CompetingSupplyChartFragment competingSupplyChartFragment = new CompetingSupplyChartFragment();
        competingSupplyChartFragment.setArguments(bundle);
        return competingSupplyChartFragment;
    }

    public final void showSupply(CompetingSupplyModel competingSupplyModel) {
        if (PatchProxy.isSupport(new Object[]{competingSupplyModel}, this, changeRedirect, false, "840cc630ff7e09ef1041087db05ac49f", 4611686018427387904L, new Class[]{CompetingSupplyModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{competingSupplyModel}, this, changeRedirect, false, "840cc630ff7e09ef1041087db05ac49f", new Class[]{CompetingSupplyModel.class}, Void.TYPE);
        } else if (competingSupplyModel == null) {
            // With no data the thermometer drops to 0 and both slices get value 0 with placeholder
            // labels.
            this.thermometer.setValue(0.0f);
            // Clearing first keeps the model at exactly two entries no matter how often showSupply
            // runs.
            this.pieData.clear();
            this.pieData.addEntry("本酒店 -", 0.0f, this.activeColor);
            this.pieData.addEntry("同行 -", 0.0f, this.inactiveColor);
            this.pieChart.setPieData(this.pieData);
        } else {
            this.thermometer.setValue(competingSupplyModel.getHotIndex());
            this.pieData.clear();
            // The percent is rounded to a whole number for the first slice and the second gets the
            // rest of 100: 37.6 becomes 38 and 62, labelled with those same numbers.
            int round = Math.round(competingSupplyModel.getStockPercent());
            this.pieData.addEntry("本酒店" + round + "%", round, this.activeColor);
            this.pieData.addEntry("同行" + (100 - round) + "%", 100 - round, this.inactiveColor);
            this.pieChart.setPieData(this.pieData);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeRedirect, false, "df03004bda5a07197651e8abebebf991", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeRedirect, false, "df03004bda5a07197651e8abebebf991", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // Missing arguments fall back to -1 and 0, which onViewCreated treats as no data to load.
        this.position = getArguments().getInt("position", -1);
        this.poiId = getArguments().getLong("poiId", 0L);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // Only inflates; view lookups and loading happen in onViewCreated.
        return PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, changeRedirect, false, "487ece294f1e50a954a7395094447fd7", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, changeRedirect, false, "487ece294f1e50a954a7395094447fd7", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) : layoutInflater.inflate(R.layout.mh_fragment_competing_supply_chart_section, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeRedirect, false, "5ca651c557d95cd1534e6cf81d761177", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeRedirect, false, "5ca651c557d95cd1534e6cf81d761177", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, bundle);
        // Views are looked up here, not in onCreateView, and showSupply depends on them being set.
        this.pieChart = (PieChart) view.findViewById(R.id.pieChart);
        this.thermometer = (ThermometerView) view.findViewById(R.id.thermometerView);
        // A fresh model per view creation, so a rebuilt view never draws entries left from an
        // older one.
        this.pieData = new ChartModel();
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "4ecfb1062733d97b6696a0f85a5f6441", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "4ecfb1062733d97b6696a0f85a5f6441", new Class[0], Void.TYPE);
        } else if (this.position < 0 || this.poiId == 0) {
            // Without a usable position or poiId the zero state is drawn and no request is made.
            showSupply((CompetingSupplyModel) null);
        } else {
            // compose(bindToLifecycle()) ties the subscription to this fragment's lifecycle,
            // subscribeOn(Schedulers.io()) moves the network call off the main thread, and
            // observeOn(AndroidSchedulers.mainThread()) brings results back there because
            // showSupply touches views. The date argument is String.valueOf of the date for this
            // position's offset.
            ApiClientHub.getInstance(getActivity()).getCompetitionSupply(this.poiId, String.valueOf(DateFormatUtils.getDateByOffset(this.position))).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SupplyLoadedAction(this), new SupplyErrorAction(this));
        }
    }

    // Shows the loaded supply data.
    private static final class SupplyLoadedAction implements Action1 {
        public static ChangeQuickRedirect changeRedirect;
        private final CompetingSupplyChartFragment fragment;

        SupplyLoadedAction(CompetingSupplyChartFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void call(Object o) {
            // The untyped Action1 argument is cast to CompetingSupplyModel; a null value passes
            // the cast and reaches showSupply's zero-state branch.
            CompetingSupplyModel competingSupplyModel = (CompetingSupplyModel) o;
            if (PatchProxy.isSupport(new Object[]{competingSupplyModel}, this, changeRedirect, false, "72d123fab23b5bd43272f7f2785ce47d", 4611686018427387904L, new Class[]{CompetingSupplyModel.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{competingSupplyModel}, this, changeRedirect, false, "72d123fab23b5bd43272f7f2785ce47d", new Class[]{CompetingSupplyModel.class}, Void.TYPE);
                return;
            }
            this.fragment.showSupply(competingSupplyModel);
        }
    }

    // Falls back to the empty chart when the request fails.
    private static final class SupplyErrorAction implements Action1 {
        public static ChangeQuickRedirect changeRedirect;
        private final CompetingSupplyChartFragment fragment;

        SupplyErrorAction(CompetingSupplyChartFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void call(Object o) {
            Throwable throwable = (Throwable) o;
            if (PatchProxy.isSupport(new Object[]{throwable}, this, changeRedirect, false, "c2bd111381f2d3704dcae227045b2e68", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{throwable}, this, changeRedirect, false, "c2bd111381f2d3704dcae227045b2e68", new Class[]{Throwable.class}, Void.TYPE);
                return;
            }
            // Any error is handled only by drawing the zero state; there is no retry and the
            // throwable is not reported further.
            this.fragment.showSupply((CompetingSupplyModel) null);
        }
    }
}

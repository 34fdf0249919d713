/*
 * Base for fragments that show a list of per-day amounts under a header with a total and a title.
 * onCreate decodes the list, the total and the title from the fragment arguments. onViewCreated
 * builds the header and then hands the amounts to an adapter that a subclass supplies. Subclasses
 * choose the text colour of the total and the adapter.
 */
package com.sankuai.mhotel.biz.statistic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.basic.BaseFragment;
import com.sankuai.mhotel.egg.bean.statistic.DayAmount;

import java.util.List;

import roboguice.inject.InjectView;

public abstract class ProgressDetailFragment extends BaseFragment {

    /**
     * Hook used by this class's methods: when it is set and PatchProxy supports a method's id,
     * that method's work goes to PatchProxy instead.
     */
    public static ChangeQuickRedirect quickRedirect;
    @InjectView(R.id.list)
    private ListView listView;

    /**
     * Filled only in onCreate from the arguments; without arguments they stay 0 and null.
     */
    private int count;
    private String title;
    private List<DayAmount> amounts;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, 14626)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, quickRedirect, false, 14626);
            return;
        }

        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The list arrives as one JSON string under "amount_list"; the Type from
            // DayAmountListType tells Gson which element class to build.
            String dayAmountListStr = getArguments().getString("amount_list");
            amounts = new Gson().fromJson(dayAmountListStr, new DayAmountListType(this).getType());
            this.count = getArguments().getInt("count");
            this.title = getArguments().getString("title");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, 14627)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, 14627);
        }

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_deal_static, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, quickRedirect, false, 14628)) {
            PatchProxy.accessDispatchVoid(new Object[]{view, savedInstanceState}, this, quickRedirect, false, 14628);
            return;
        }

        super.onViewCreated(view, savedInstanceState);
        // A second hook (id 14629) can replace the whole header and adapter setup that follows.
        if (quickRedirect != null && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 14629)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, quickRedirect, false, 14629);
            return;
        }

        // Example: count 12 and title "Sales" show 12 in the total view, coloured by
        // getTotalColorRes, above the label "Sales"; the header is inflated without a parent.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_poi_detail_header, null);
        ((TextView) headerView.findViewById(R.id.total)).setText(String.valueOf(count));
        ((TextView) headerView.findViewById(R.id.total)).setTextColor(getResources().getColor(getTotalColorRes()));
        ((TextView) headerView.findViewById(R.id.total_title)).setText(title);
        // The header is added before setAdapter, the order older ListView versions require for
        // headers.
        listView.addHeaderView(headerView);
        DayAmountAdapter adapter = createAdapter();
        adapter.setData(amounts);
        listView.setAdapter(adapter);
    }

    /**
     * Colour resource id for the total figure, resolved through getResources().getColor.
     */
    protected abstract int getTotalColorRes();

    /**
     * Called in onViewCreated; the returned adapter receives the decoded amounts before it is
     * attached to the list.
     */
    protected abstract DayAmountAdapter createAdapter();

}

/*
 * Builds one vertical card made of a title, a row of summary sections added one at a time, a bar
 * chart with an optional target line, and a jump button shown only when a click listener is given.
 * Every constructor reaches initView, either directly or by chaining to the three-argument
 * constructor; initView inflates the layout and caches the child views that the setters later
 * write to. Each constructor and method first asks PatchProxy.isSupport whether patchRedirect
 * handles the call, and if it does, PatchProxy.accessDispatch runs and the local body is skipped.
 */
package com.sankuai.mhotel.biz.doctor.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.meituan.android.pay.widget.IcsLinearLayout;
import com.sankuai.mhotel.egg.component.chart.BarChartItem;
import com.sankuai.mhotel.egg.component.chart.BarChartView;

import java.util.List;

public class DoctorTrendItemView extends LinearLayout {
    /**
     * Static redirect handle passed to every PatchProxy check in this class; it decides whether a
     * member runs its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    private TextView titleView;
    private IcsLinearLayout summaryLayout;
    private BarChartView barChartView;
    private TextView jumpButton;

    /**
     * Cached in initView and used by addSummarySection to inflate each new section into
     * summaryLayout.
     */
    private LayoutInflater layoutInflater;

    public DoctorTrendItemView(Context context) {
        // Chaining runs the three-argument constructor, and with it initView, before this
        // constructor's own PatchProxy check, so a redirect here comes after the views are already
        // set up.
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9298ff4a097423e8786bc3e0b1b3b7e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9298ff4a097423e8786bc3e0b1b3b7e9");
        }
    }

    public DoctorTrendItemView(Context context, @Nullable AttributeSet attributeSet) {
        // Passes 0 as defStyleAttr, so no default style attribute is applied; initView runs inside
        // that call.
        this(context, attributeSet, 0);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7a51404dc98431f0f80129d62c16f52d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7a51404dc98431f0f80129d62c16f52d");
        }
    }

    public DoctorTrendItemView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Object[] objArr = {context, attributeSet, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f4ab547fe5f45673c70dd7fd05d3c8f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f4ab547fe5f45673c70dd7fd05d3c8f0");
        } else {
            initView(context, attributeSet);
        }
    }

    /**
     * Only callable on API 21 and above, where LinearLayout has the four-argument constructor with
     * a default style resource; it does not chain, so it calls initView itself.
     */
    @TargetApi(21)
    public DoctorTrendItemView(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
        Object[] objArr = {context, attributeSet, new Integer(i), new Integer(i2)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5994bc18d170ea04570365352160fe46", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5994bc18d170ea04570365352160fe46");
        } else {
            initView(context, attributeSet);
        }
    }

    /**
     * The layout must be inflated into this view before findViewById can return its children.
     * setOrientation(VERTICAL) stacks the children vertically.
     */
    private void initView(Context context, AttributeSet attributeSet) {
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0b0705e81d90adfaeff92da17f4888b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0b0705e81d90adfaeff92da17f4888b4");
            return;
        }
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.mh_doctor_trend_item_view, this);
        this.titleView = (TextView) findViewById(R.id.title);
        this.summaryLayout = (IcsLinearLayout) findViewById(R.id.summary);
        this.barChartView = (BarChartView) findViewById(R.id.bar_chart_view);
        this.jumpButton = (TextView) findViewById(R.id.btn_jump);
        // The "layout_inflater" service name returns the context's LayoutInflater, kept here so
        // addSummarySection need not look it up on each call.
        this.layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    public void setTitle(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "647fa193cb14a69238ab0f45b656fe93", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "647fa193cb14a69238ab0f45b656fe93");
        } else {
            this.titleView.setText(str);
        }
    }

    public void addSummarySection(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ccc1271fe784358792d6c4552f9cde73", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ccc1271fe784358792d6c4552f9cde73");
            return;
        }
        // attachToRoot is false, so the section gets summaryLayout's layout params without being
        // added yet; it is added explicitly once both text fields are filled.
        View inflate = this.layoutInflater.inflate(R.layout.mh_doctor_trend_summary_section_view, this.summaryLayout, false);
        ((TextView) inflate.findViewById(R.id.title)).setText(str);
        ((TextView) inflate.findViewById(R.id.data)).setText(str2);
        // Sections only accumulate, because nothing in this class removes them; calling this twice
        // with the same strings shows two identical sections.
        this.summaryLayout.addView(inflate);
    }

    public void setBarChartTarget(int i, String str, String str2) {
        Object[] objArr = {new Integer(i), str, str2};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "295822ca467a006c16bbc0a9a8a06aa3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "295822ca467a006c16bbc0a9a8a06aa3");
            return;
        }
        // Turns on the target line before giving its label strings and value i, so one call fully
        // configures the target; nothing in this class turns the line back off.
        this.barChartView.setShowTargerLine(true);
        this.barChartView.setTargetNumber(str);
        this.barChartView.setTargetText(str2);
        this.barChartView.setTarget(i);
    }

    public void setBarChartData(List<BarChartItem> list, String str, String str2) {
        Object[] objArr = {list, str, str2};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b12616be9f424e8e76ed3421e79de086", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b12616be9f424e8e76ed3421e79de086");
        } else {
            this.barChartView.setData(list, str, str2);
        }
    }

    public void setJumpBtnListener(String str, View.OnClickListener optInterceptClickhandler) {
        Object[] objArr = {str, optInterceptClickhandler};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7b4e5ea308249533752dd60c9e2452a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7b4e5ea308249533752dd60c9e2452a9");
            return;
        }
        // A null listener hides the button with GONE, so it takes no space; any non-null listener
        // makes it VISIBLE.
        if (optInterceptClickhandler == null) {
            this.jumpButton.setVisibility(View.GONE);
        } else {
            this.jumpButton.setVisibility(View.VISIBLE);
        }
        // Text and listener are set in both cases, so passing null also clears any earlier
        // listener.
        this.jumpButton.setText(str);
        this.jumpButton.setOnClickListener(optInterceptClickhandler);
    }
}

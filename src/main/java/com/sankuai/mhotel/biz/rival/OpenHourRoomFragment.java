/*
 * Lets the poi set through setPoiId apply to open hour rooms. It shows a carousel of three intro
 * images with a dot indicator, and an apply button. The host must call setPoiId and setStatus
 * before onActivityCreated: status decides there whether the button stays enabled, and poiId is
 * read whenever the request is built. A click logs an analytics event and restarts loader 101. The
 * loader sends a HourRoomRequest over the network, and onLoadFinished turns the integer result
 * into a toast and a button state. onPause and onResume stop and restart the carousel's auto
 * scroll.
 */
package com.sankuai.mhotel.biz.rival;

import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.egg.RequestLoader;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.fragment.BaseFragment;
import com.sankuai.mhotel.egg.global.DensityUtils;
import com.sankuai.model.Request;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;


import com.sankuai.mhotel.egg.utils.Analytics;
import com.sankuai.mhotel.egg.utils.ToastUtils;

public class OpenHourRoomFragment extends BaseFragment implements LoaderCallbacks<Integer>, View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Button applyButton;
    private TextView errorTextView;
    private CirclePageIndicator introduceIndicator;
    private AutoScrollViewPager introduceViewPager;
    private List<Integer> imageResIds;
    /**
     * Sent in the hour room request. It stays 0 if setPoiId is never called.
     */
    private long poiId;
    /**
     * Status from the host. 1 leaves the apply button enabled. Any other value disables it and
     * shows the error tip, and 4 and 5 also set the tip's text.
     */
    private int status;

    public final void setPoiId(long pid) {
        this.poiId = pid;
    }

    public final void setStatus(int status2) {
        this.status = status2;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 13329)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 13329);
        }
        return inflater.inflate(R.layout.fragment_open_hour_room, container, false);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 13330)) {
            super.onActivityCreated(savedInstanceState);
            View root = getView();
            this.applyButton = (Button) root.findViewById(R.id.apply_btn);
            this.errorTextView = (TextView) root.findViewById(R.id.error_text_tip);
            this.introduceIndicator = (CirclePageIndicator) root.findViewById(R.id.introduce_indicator);
            this.introduceViewPager = (AutoScrollViewPager) root.findViewById(R.id.introduce_view);
            // This nested patch check wraps the whole carousel and button setup. If a patch claims
            // it, none of the setup below runs, though the views above are already bound.
            if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13331)) {
                this.imageResIds = new ArrayList();
                this.imageResIds.add(Integer.valueOf(R.drawable.hr_intro_1));
                this.imageResIds.add(Integer.valueOf(R.drawable.hr_intro_2));
                this.imageResIds.add(Integer.valueOf(R.drawable.hr_intro_3));
                this.introduceViewPager.setAdapter(new IntroduceImageAdapter(getActivity(), this.imageResIds).setInfiniteLoop(false));
                // Pages flip every 2000 ms. The scroll starts here and is paused and resumed with
                // the fragment's lifecycle.
                this.introduceViewPager.setInterval(2000);
                this.introduceViewPager.startAutoScroll();
                if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13332)) {
                    // the page indicator is only shown when there is more than one page
                    if (this.introduceViewPager.getAdapter().getCount() > 1) {
                        // With the three images added above, the count is 3, so this branch runs
                        // and binds the dots to the pager.
                        this.introduceIndicator.setViewPager(this.introduceViewPager);
                        this.introduceIndicator.setFillColor(getResources().getColor(R.color.text_purple));
                        this.introduceIndicator.setPageColor(getResources().getColor(R.color.text_dark3));
                        // A stroke width of 0 draws the dots with no outline. The radius is 3 dp
                        // converted to pixels for the current screen density.
                        this.introduceIndicator.setStrokeWidth(0.0f);
                        this.introduceIndicator.setRadius(DensityUtils.dp2px(3));
                        this.introduceIndicator.setVisibility(View.VISIBLE);
                    } else {
                        this.introduceIndicator.setVisibility(View.GONE);
                    }
                } else {
                    PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 13332);
                }
                // The listener is attached for every status. For any status other than 1 the
                // button is disabled just below, so clicks only reach onClick when status is 1.
                this.applyButton.setOnClickListener(this);
                // Example: status 4 gives a disabled button with the already-notified text and a
                // visible tip saying the user is not registered. Status 2 gives the same button,
                // but the tip keeps whatever text the layout gives it.
                if (this.status != 1) {
                    this.applyButton.setText("已通知您的业务经理");
                    this.applyButton.setEnabled(false);
                    this.errorTextView.setVisibility(View.VISIBLE);
                    switch (this.status) {
                        case 4:
                            this.errorTextView.setText("没有注册大象");
                            return;
                        case 5:
                            this.errorTextView.setText("没有找到业务经理");
                            return;
                        default:
                            return;
                    }
                }
            } else {
                PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 13331);
            }
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 13330);
        }
    }

    public void onPause() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13333)) {
            super.onPause();
            // introduceViewPager is bound in onActivityCreated, which runs before onResume and
            // onPause, so it is set here unless the onActivityCreated patch path was taken.
            this.introduceViewPager.stopAutoScroll();
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 13333);
    }

    public void onResume() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13334)) {
            super.onResume();
            // The scroll was already started in onActivityCreated. Starting it again on each
            // resume restores it after a pause.
            this.introduceViewPager.startAutoScroll();
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 13334);
    }

    public void onClick(View v) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 13335)) {
            switch (v.getId()) {
                case R.id.apply_btn:
                    Analytics.trackEvent(getString(R.string.cid_near_rank_poi_hour), getString(R.string.act_click_i_want_open));
                    // restartLoader replaces any existing loader with id 101 and builds a new
                    // request, so each click sends a fresh request.
                    getLoaderManager().restartLoader(101, null, this);
                    return;
                default:
                    return;
            }
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{v}, this, changeQuickRedirect, false, 13335);
        }
    }

    public Loader<Integer> onCreateLoader(int id, Bundle args) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{Integer.valueOf(id), args}, this, changeQuickRedirect, false, 13336)) {
            // The loader id and args are ignored. Every request is built from the current poiId
            // with a fixed second argument of 2, and Origin.NET makes the loader fetch from the
            // network.
            return new RequestLoader(getActivity(), new HourRoomRequest(this.poiId, 2), Request.Origin.NET, "");
        }
        return (Loader) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(id), args}, this, changeQuickRedirect, false, 13336);
    }

    public void onLoadFinished(Loader<Integer> loader, Integer openResult) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{loader, openResult}, this, changeQuickRedirect, false, 13337)) {
            // Only result 3 disables the button. Results 4 and 5 show a toast and leave it
            // enabled, a failed request (null) shows the network error, and any other value does nothing.
            if (openResult == null) {
                ToastUtils.showToast(R.string.mh_str_net_error_connect);
            } else if (openResult.intValue() == 3) {
                Toast.makeText(getActivity(), "已通知您的业务经理", Toast.LENGTH_SHORT).show();
                this.applyButton.setText("已通知您的业务经理");
                this.applyButton.setEnabled(false);
            } else if (openResult.intValue() == 5) {
                Toast.makeText(getActivity(), "没有找到您的业务经理", Toast.LENGTH_SHORT).show();
            } else if (openResult.intValue() == 4) {
                Toast.makeText(getActivity(), "您还没有注册大象", Toast.LENGTH_SHORT).show();
            }
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{loader, openResult}, this, changeQuickRedirect, false, 13337);
        }
    }

    /**
     * No cleanup is done on reset, because the fragment keeps no reference to loader data.
     */
    public void onLoaderReset(Loader<Integer> loader) {
    }
}

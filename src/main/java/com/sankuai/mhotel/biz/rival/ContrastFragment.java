/*
 * Compares the user's own hotel with one competitor, row by row. The competitor's PoiDetail
 * arrives as JSON in the arguments and is parsed once in onCreate, while the own detail is fetched
 * by myId through an Rx-backed loader. When onDataLoaded receives a non-null detail, it stores it
 * and bindDetail fills names, total counts, service rows, score bars and fee rows, always with the
 * competitor in the first slot and the own hotel in the second. Score bars are sized by turning a
 * score into a LinearLayout weight through scoreToWeight. The booking row is the only one given a
 * click listener, and its click opens an explanatory alert dialog.
 */
package com.sankuai.mhotel.biz.rival;

import com.sankuai.mhotel.egg.service.net.retrofit.ObservableLoader;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.rival.model.bean.PoiDetail;
import com.sankuai.mhotel.egg.basic.NormalBaseDetailFragment;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import com.sankuai.mhotel.egg.utils.Analytics;
import com.sankuai.mhotel.egg.utils.DialogUtils;

import java.util.Locale;

public class ContrastFragment extends NormalBaseDetailFragment<PoiDetail> implements View.OnClickListener {

    /**
     * Defaults to null, and while it is null every PatchProxy guard here falls through to the
     * normal body.
     */
    public static ChangeQuickRedirect changeRedirect;

    /**
     * Supplies the user id sent with the detail request in createLoader.
     */
    private UserCenter2 userCenter = DataModuleManager.getInstance().getByClass(UserCenter2.class);

    /**
     * Detail of the user's own hotel. It stays null until onDataLoaded receives a non-null result,
     * and isContentEmpty reports empty while it is null.
     */
    private PoiDetail myDetail;
    /**
     * Parsed from the "other" argument in onCreate. bindDetail reads it without a null check, so
     * it has to be set by the time the own detail arrives.
     */
    private PoiDetail competitorDetail;
    /**
     * Id of the own hotel, taken from the "myId" argument and used as the request key in
     * createLoader.
     */
    private long myId;

    /**
     * Keeps the competitor as its raw JSON string under "other" and the own id under "myId";
     * onCreate parses both back.
     */
    public static ContrastFragment newInstance(String otherDetailJson, long myId) {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[]{otherDetailJson, new Long(myId)}, null, changeRedirect, true, 13165)) {
            return (ContrastFragment) PatchProxy.accessDispatch(new Object[]{otherDetailJson, new Long(myId)}, null, changeRedirect, true, 13165);
        }
        ContrastFragment fragment = new ContrastFragment();
        Bundle args = new Bundle();
        args.putString("other", otherDetailJson);
        args.putLong("myId", myId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeRedirect, false, 13166)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeRedirect, false, 13166);
            return;
        }
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            myId = getArguments().getLong("myId");
            // Gson turns a null string into a null PoiDetail, and without arguments neither field
            // is set at all.
            competitorDetail = new Gson().fromJson(getArguments().getString("other"), PoiDetail.class);
        }
    }

    @Override
    protected final View createContentView() {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 13167)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 13167);
        }
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_contrast_detail, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeRedirect, false, 13168)) {
            PatchProxy.accessDispatchVoid(new Object[]{view, savedInstanceState}, this, changeRedirect, false, 13168);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected final boolean isContentEmpty() {
        // Emptiness depends only on the own detail; the competitor parsed from the arguments does
        // not count.
        return myDetail == null;
    }

    @Override
    protected final void onDataLoaded(PoiDetail poiDetail, Exception ex) {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[]{poiDetail, ex}, this, changeRedirect, false, 13177)) {
            PatchProxy.accessDispatchVoid(new Object[]{poiDetail, ex}, this, changeRedirect, false, 13177);
            return;
        }
        // A null result, including one that comes with an error, is ignored and leaves any earlier
        // detail on screen; ex itself is not inspected.
        if (poiDetail != null) {
            myDetail = poiDetail;
            bindDetail();
        }
    }

    private void bindDetail() {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 13170)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeRedirect, false, 13170);
            return;
        }
        // When there is no view, the data stays in myDetail but nothing is bound.
        View view = getView();
        if (view != null) {
            TextView competitorText = (TextView) view.findViewById(R.id.competitor_name);
            competitorText.setText(competitorDetail.getPoiName());

            TextView myText = (TextView) view.findViewById(R.id.my_name);
            myText.setText(myDetail.getPoiName());

            TextView competitorConsume = (TextView) view.findViewById(R.id.competitor_consume);
            competitorConsume.setText(String.valueOf(competitorDetail.getTotalCount()));

            TextView myConsume = (TextView) view.findViewById(R.id.my_consume);
            myConsume.setText(String.valueOf(myDetail.getTotalCount()));

            // Only the booking row passes onOff as true, so it alone gets the query icon and this
            // fragment as its click listener; its view id, R.id.booking, is what onClick checks.
            bindServiceRow(view.findViewById(R.id.day_room), competitorDetail.isHasDR(), myDetail.isHasDR(), "全日房", false);
            bindServiceRow(view.findViewById(R.id.hour_room), competitorDetail.isHasHR(), myDetail.isHasHR(), "钟点房", false);
            bindServiceRow(view.findViewById(R.id.booking), competitorDetail.isOnlineApt(), myDetail.isOnlineApt(), "房态预约", true);
            // The overall average is multiplied by ten before binding, while the four sub-scores
            // are passed unchanged. For example, an avgScore of 45 becomes 450, which bindScoreRow
            // shows as 4.5.
            bindScoreRow(view.findViewById(R.id.overview), competitorDetail.getAvgScore() * 10, myDetail.getAvgScore() * 10, "总分");
            bindScoreRow(view.findViewById(R.id.location), competitorDetail.getPosScore(), myDetail.getPosScore(), "位置");
            bindScoreRow(view.findViewById(R.id.health), competitorDetail.getHealthScore(), myDetail.getHealthScore(), "卫生");
            bindScoreRow(view.findViewById(R.id.service), competitorDetail.getServiceScore(), myDetail.getServiceScore(), "服务");
            bindScoreRow(view.findViewById(R.id.facility), competitorDetail.getFacilityScore(), myDetail.getFacilityScore(), "设施");

            // Fee rows take int codes rather than booleans; 0, 1 and any other value map to three
            // different labels in bindFeeRow.
            bindFeeRow(view.findViewById(R.id.breakfast), competitorDetail.getBreakfast(), myDetail.getBreakfast(), "早餐");
            bindFeeRow(view.findViewById(R.id.wifi), competitorDetail.getWifi(), myDetail.getWifi(), "Wi-Fi");
        }
    }

    /**
     * Fills one service row: the name label, then the competitor's state in service_type1 and the
     * own state in service_type2. onOff selects which pair of active and inactive texts is used.
     * With onOff true, the name also gets a trailing query icon and the whole row becomes
     * clickable through onClick.
     */
    private void bindServiceRow(View row, boolean competitor, boolean my, String name, boolean onOff) {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[]{row, new Boolean(competitor), new Boolean(my), name, new Boolean(onOff)}, this, changeRedirect, false, 13171)) {
            PatchProxy.accessDispatchVoid(new Object[]{row, new Boolean(competitor), new Boolean(my), name, new Boolean(onOff)}, this, changeRedirect, false, 13171);
            return;
        }
        String active = onOff ? "已开通" : "在售";
        String notActive = onOff ? "未开通" : "无";
        ((TextView) row.findViewById(R.id.service_name)).setText(name);
        if (onOff) {
            ((TextView) row.findViewById(R.id.service_name)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_query, 0);
            row.setOnClickListener(this);
        }
        ((TextView) row.findViewById(R.id.service_type1)).setText(competitor ? active : notActive);
        ((TextView) row.findViewById(R.id.service_type2)).setText(my ? active : notActive);
        // Inactive text is set gray and active text gets back the label's original colors, so a
        // row bound twice with a changed value shows the current state.
        ColorStateList competitorColors = defaultTextColors((TextView) row.findViewById(R.id.service_type1));
        ColorStateList myColors = defaultTextColors((TextView) row.findViewById(R.id.service_type2));
        if (!competitor) {
            ((TextView) row.findViewById(R.id.service_type1)).setTextColor(getResources().getColor(R.color.text_gray1));
        } else {
            ((TextView) row.findViewById(R.id.service_type1)).setTextColor(competitorColors);
        }
        if (!my) {
            ((TextView) row.findViewById(R.id.service_type2)).setTextColor(getResources().getColor(R.color.text_gray1));
        } else {
            ((TextView) row.findViewById(R.id.service_type2)).setTextColor(myColors);
        }

    }

    // Keeps the colors a label had before its first bind.
    private static ColorStateList defaultTextColors(TextView text) {
        // The cache lives in the label's own tag under the R.id.service_type1 key, so each label
        // keeps its own colors. The first call stores getTextColors() and later calls return that
        // stored value. Both bind methods call this before any setTextColor on the label, so the
        // gray they apply is never what gets cached.
        Object saved = text.getTag(R.id.service_type1);
        if (saved == null) {
            saved = text.getTextColors();
            text.setTag(R.id.service_type1, saved);
        }
        return (ColorStateList) saved;
    }

    /**
     * Fills one fee row from int codes. A code of 0 shows the none text in gray, 1 shows the free
     * text, and any other value, such as 2 or -1, shows the charged text; the non-gray cases
     * restore the label's original colors.
     */
    private void bindFeeRow(View row, int competitor, int my, String name) {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[]{row, new Integer(competitor), new Integer(my), name}, this, changeRedirect, false, 13172)) {
            PatchProxy.accessDispatchVoid(new Object[]{row, new Integer(competitor), new Integer(my), name}, this, changeRedirect, false, 13172);
            return;
        }
        String competitorFee = competitor == 0 ? "无" : (competitor == 1 ? "免费" : "收费");
        String myFee = my == 0 ? "无" : (my == 1 ? "免费" : "收费");
        ((TextView) row.findViewById(R.id.service_name)).setText(name);
        ((TextView) row.findViewById(R.id.service_type1)).setText(competitorFee);
        ((TextView) row.findViewById(R.id.service_type2)).setText(myFee);
        ColorStateList competitorColors = defaultTextColors((TextView) row.findViewById(R.id.service_type1));
        ColorStateList myColors = defaultTextColors((TextView) row.findViewById(R.id.service_type2));
        if (competitor == 0) {
            ((TextView) row.findViewById(R.id.service_type1)).setTextColor(getResources().getColor(R.color.text_gray1));
        } else {
            ((TextView) row.findViewById(R.id.service_type1)).setTextColor(competitorColors);
        }
        if (my == 0) {
            ((TextView) row.findViewById(R.id.service_type2)).setTextColor(getResources().getColor(R.color.text_gray1));
        } else {
            ((TextView) row.findViewById(R.id.service_type2)).setTextColor(myColors);
        }
    }

    /**
     * Draws one score comparison: the competitor's bar on the left, the own bar on the right, then
     * the row label. A raw score below 10 turns that side into a gray badge with placeholder text.
     * Otherwise the score is shown divided by 100 with one decimal, and the bar's weight comes
     * from scoreToWeight scaled by the layout's weight sum.
     */
    private void bindScoreRow(View row, float competitorScore, float myScore, String type) {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[]{row, new Float(competitorScore), new Float(myScore), type}, this, changeRedirect, false, 13173)) {
            PatchProxy.accessDispatchVoid(new Object[]{row, new Float(competitorScore), new Float(myScore), type}, this, changeRedirect, false, 13173);
            return;
        }
        View competitorBlank = row.findViewById(R.id.left_blank);
        TextView competitorScText = (TextView) row.findViewById(R.id.left_progress);
        TextView myScText = (TextView) row.findViewById(R.id.right_progress);
        // The right layout's weight sum is read up front and passed to the second PatchProxy
        // check, while the left layout itself is passed to the first.
        float myScWeight = ((LinearLayout) row.findViewById(R.id.right_layout)).getWeightSum();
        LinearLayout competitorLayout = (LinearLayout) row.findViewById(R.id.left_layout);

        // Each side has its own PatchProxy check in addition to the method's check, and neither
        // returns. When one half is dispatched elsewhere, the other half and the row label are
        // still bound here.
        if (changeRedirect != null && PatchProxy.isSupport(new Object[]{competitorScText, competitorBlank, new Float(competitorScore), competitorLayout}, this, changeRedirect, false, 13175)) {
            PatchProxy.accessDispatchVoid(new Object[]{competitorScText, competitorBlank, new Float(competitorScore), competitorLayout}, this, changeRedirect, false, 13175);
        } else if (competitorScore < 10) {
            // For a score under 10, the left side hides the blank spacer, stacks the layout
            // vertically, and right-aligns a wrap-content badge whose text size is a pixel
            // dimension resource.
            competitorBlank.setVisibility(View.GONE);
            competitorLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.RIGHT;
            competitorScText.setLayoutParams(params);
            competitorScText.setBackgroundResource(R.drawable.bg_contrast_gray_left);
            competitorScText.setText("暂无评分");
            competitorScText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_13));
        } else {
            // Worked example: a score of 447 becomes "4.5". Parsing that back and multiplying by
            // 100 gives 450, so the bar follows the rounded value on screen rather than the raw
            // score.
            String competitorStr = String.format(Locale.US, "%.1f", competitorScore / 100);
            competitorScText.setText(competitorStr);
            // scoreToWeight(450) is 0.3 + 150 × 0.0035, about 0.825. That is then multiplied by
            // the left layout's weight sum, giving 82.5 for a sum of 100.
            float competitorWeight = scoreToWeight((int) (Float.valueOf(competitorStr) * 100));
            competitorWeight *= competitorLayout.getWeightSum();

            ViewGroup.LayoutParams competitorScParams = competitorScText.getLayoutParams();
            competitorScText.setLayoutParams(new LinearLayout.LayoutParams(competitorScParams.width, competitorScParams.height, competitorWeight));

            ViewGroup.LayoutParams competitorBlankParams = competitorBlank.getLayoutParams();
            // The spacer takes 100 minus the bar weight, for example 17.5 next to an 82.5 bar, so
            // with a weight sum of 100 the two fill the left layout together.
            competitorBlank.setLayoutParams(new LinearLayout.LayoutParams(competitorBlankParams.width, competitorBlankParams.height, 100 - competitorWeight));
        }

        if (changeRedirect != null && PatchProxy.isSupport(new Object[]{myScText, new Float(myScore), new Float(myScWeight)}, this, changeRedirect, false, 13176)) {
            PatchProxy.accessDispatchVoid(new Object[]{myScText, new Float(myScore), new Float(myScWeight)}, this, changeRedirect, false, 13176);
        } else if (myScore < 10) {
            // Only the text view changes here: wrap-content width, match-parent height and no
            // weight.
            myScText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            myScText.setBackgroundResource(R.drawable.bg_contrast_gray_right);
            myScText.setText("暂无评分");
            myScText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_13));
        } else {
            String myStr = String.format(Locale.US, "%.1f", myScore / 100);
            myScText.setText(myStr);
            // Same conversion as the left side, but scaled by the right layout's weight sum read
            // at the top; no spacer is resized on this side.
            float myWeight = scoreToWeight((int) (Float.valueOf(myStr) * 100));
            myWeight *= myScWeight;

            ViewGroup.LayoutParams myScParams = myScText.getLayoutParams();
            myScText.setLayoutParams(new LinearLayout.LayoutParams(myScParams.width, myScParams.height, myWeight));
        }

        ((TextView) row.findViewById(R.id.type)).setText(type + "");
    }

    //分数转换成权重
    private static float scoreToWeight(float score) {
        // Piecewise linear mapping: anything below 300 gets the floor of 0.3, and above that each
        // point adds about 0.0035. So 300 maps to 0.3, 400 to 0.65 and 500 to about 1.0.
        return score < 300 ? 0.3f : (score - 300) * 0.0034999999f + 0.3f;
    }

    @Override
    protected final android.support.v4.content.Loader<PoiDetail> createLoader() {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 13178)) {
            return (android.support.v4.content.Loader<PoiDetail>) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 13178);
        }
        // Requests the own hotel's detail by myId and user id on the IO scheduler, delivers it on
        // the main thread, and binds it to this fragment's lifecycle. The competitor is never
        // fetched; it comes only from the arguments.
        Observable<PoiDetail> resultObservable = RivalService.getInstance(getActivity())
                .getPoiDetail(myId, userCenter.getUserId())
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        return new ObservableLoader<>(getActivity(), resultObservable);
    }

    @Override
    public void onClick(View v) {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, changeRedirect, false, 13179)) {
            PatchProxy.accessDispatchVoid(new Object[]{v}, this, changeRedirect, false, 13179);
            return;
        }
        // Only the booking row has this fragment as its listener, so the id check selects that
        // row, and any other view is ignored.
        if (v.getId() == R.id.booking) {
            Analytics.logEvent("附近同行-对比详情页", "点击了解房态预约");
            FragmentActivity activity = getActivity();
            // The dialog call first goes through DialogUtils' own PatchProxy check. Otherwise it
            // falls back to showAlertDialog with the title, the message, 0, a single button text,
            // and three null arguments.
            if (DialogUtils.changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{activity, "房态预约",
                    "顾客网上预约，减少来电；项目排序提前，更多销量。如需开通请登录云途商家后台进行申请",
                    new Integer(0), "知道了"}, null, DialogUtils.changeQuickRedirect, true, 16052)) {
                PatchProxy.accessDispatchVoid(new Object[]{activity, "房态预约",
                        "顾客网上预约，减少来电；项目排序提前，更多销量。如需开通请登录云途商家后台进行申请",
                        new Integer(0), "知道了"}, null, DialogUtils.changeQuickRedirect, true, 16052);
            } else {
                DialogUtils.showAlertDialog(activity, "房态预约",
                        "顾客网上预约，减少来电；项目排序提前，更多销量。如需开通请登录云途商家后台进行申请",
                        0, "知道了", null, null, null);
            }
        }
    }
}

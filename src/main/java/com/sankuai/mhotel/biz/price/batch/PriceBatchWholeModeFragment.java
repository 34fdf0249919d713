/*
 * Runs the whole-adjustment mode of a batch price change. The user picks add or subtract and an
 * amount, and the fragment sends them, through the shared calendarParams, to the prepay goods
 * price calendar request. When the view is created it loads the calendar once without a callback,
 * only to learn the sale-price mode. confirm loads it again with a callback that splits the
 * returned items into sub-ratio errors and price errors and lists them in two sections where goods
 * can be removed; only when both lists are empty does it hand the items to the host activity's
 * batchValidate. The goods ids in calendarParams shrink as responses or the user drop goods, and
 * every change is reported to the host as a count.
 */
package com.sankuai.mhotel.biz.price.batch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.price.model.Goods;
import com.sankuai.mhotel.biz.price.model.PriceCalendarInfo;
import com.sankuai.mhotel.biz.price.model.PriceCalendarParams;
import com.sankuai.mhotel.biz.price.view.PriceBatchChangeGoodsLine;
import com.sankuai.mhotel.biz.price.view.PriceBatchChangeGoodsSection;
import com.sankuai.mhotel.biz.price.view.PriceBatchChangeOperationLine;
import com.sankuai.mhotel.biz.price.view.PriceBatchChangeRadioLine;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.component.fragment.RxBaseFragment;
import com.sankuai.mhotel.egg.global.UriRoutes;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.LayoutUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 批量操作-整体调整模式
 */
public class PriceBatchWholeModeFragment extends RxBaseFragment implements PriceBatchChangeActivity.BatchPageCallback {

    /**
     * Read by this class's PatchProxy.isSupport checks. When a call is reported as supported, its
     * arguments go to accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Forwarded unchanged to the detail screen in openDetail.
     */
    private PoiInfo poiInfo;
    /**
     * Shared request state. fillParams writes the amount and operation type into it, goods ids are
     * pruned from it, and it is passed to the detail screen and to BatchValidateTask. Later
     * methods use it without null checks, so the fragment must be built through newInstance.
     */
    private PriceCalendarParams calendarParams;
    /**
     * Synced against every loaded calendar by BatchGoodsSync.syncGoods and passed on to the detail
     * screen.
     */
    private ArrayList<Goods> goodsList;
    /**
     * Read back from the arguments with a default of 0 and forwarded to the detail screen.
     */
    private long launchTime;

    /**
     * Radio row that chooses add or minus; its checked index sets operateType.
     */
    private PriceBatchChangeRadioLine operationTypeLine;
    /**
     * Label, plus and minus buttons, numeric input and hint text for the adjustment amount.
     */
    private PriceBatchChangeOperationLine operationLine;
    /**
     * Lists the items that BatchGoodsSync.isSubRatioError flags, with a count in its header.
     */
    private PriceBatchChangeGoodsSection subRatioErrorSection;
    /**
     * Lists price errors, leaving out any item that is already in the sub-ratio section.
     */
    private PriceBatchChangeGoodsSection priceErrorSection;
    /**
     * Taken from the first item of the initial calendar load and used to pick the modify price
     * type, both there and in setBaseMode.
     */
    private boolean salePriceMode;
    //调整数值
    private int operatorNum;
    //操作类型
    private String operateType;
    /**
     * Defaults to true and is changed only by setBaseMode. It feeds the modify price type and is
     * passed to the detail screen.
     */
    private boolean modifiable;
    /**
     * Reassigned by splitErrors and cleared in place by refresh. The section's remove buttons edit
     * this same list object.
     */
    public List<PriceCalendarInfo> subRatioErrors;
    /**
     * Same life cycle as subRatioErrors. By construction it never holds an item that
     * subRatioErrors holds.
     */
    public List<PriceCalendarInfo> priceErrors;

    /**
     * Packs the four inputs into the argument bundle. onCreate reads them back with the same keys,
     * so the keys in both methods must stay in step.
     */
    public static PriceBatchWholeModeFragment newInstance(PoiInfo poiInfo, PriceCalendarParams priceCalendarParams,
                                                          ArrayList<Goods> goodsList, long launchTime) {
        if (PatchProxy.isSupport(new Object[]{poiInfo, priceCalendarParams, goodsList, new Long(launchTime)}, null, changeQuickRedirect, true, "b903bb4952f321b927d5f008017e53a1", 4611686018427387904L)) {
            return (PriceBatchWholeModeFragment) PatchProxy.accessDispatch(new Object[]{poiInfo, priceCalendarParams, goodsList, new Long(launchTime)}, null, changeQuickRedirect, true, "b903bb4952f321b927d5f008017e53a1");
        }
        PriceBatchWholeModeFragment fragment = new PriceBatchWholeModeFragment();
        Bundle args = new Bundle();
        args.putSerializable("poiInfo", poiInfo);
        args.putSerializable("price_calendar_params", priceCalendarParams);
        args.putSerializable("goods_list", goodsList);
        args.putLong("launch_time", launchTime);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Defaults: an amount of 0, the add operation, empty error lists and a modifiable state.
     */
    public PriceBatchWholeModeFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dafa95c3665aaee3398b5002e77c96d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dafa95c3665aaee3398b5002e77c96d4");
            return;
        }
        operatorNum = 0;
        operateType = "add";
        subRatioErrors = new ArrayList<>();
        priceErrors = new ArrayList<>();
        modifiable = true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "eaeadb2d901cbe99c2081431db9d831d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "eaeadb2d901cbe99c2081431db9d831d");
            return;
        }
        super.onCreate(savedInstanceState);

        // When there are no arguments the fields stay null, and later calls on calendarParams
        // would fail.
        if (getArguments() != null) {
            poiInfo = (PoiInfo) getArguments().getSerializable("poiInfo");
            calendarParams = (PriceCalendarParams) getArguments().getSerializable("price_calendar_params");
            // The cast is unchecked. It relies on newInstance having stored an ArrayList of Goods
            // under this key.
            goodsList = (ArrayList<Goods>) getArguments().getSerializable("goods_list");
            launchTime = getArguments().getLong("launch_time", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "28df7f2509e2cb7fb65ebd2ed9c30a5a", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "28df7f2509e2cb7fb65ebd2ed9c30a5a");
        }
        return inflater.inflate(R.layout.mh_fragment_price_batch_whole_mode, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "7fc4d67bffa7770e4f335003dd9e5b90", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "7fc4d67bffa7770e4f335003dd9e5b90");
            return;
        }
        // The four rows are looked up before bindOperationLines runs, which dereferences them.
        // loadInitialData comes last, so the first response finds the views already wired.
        super.onViewCreated(view, savedInstanceState);
        operationTypeLine = (PriceBatchChangeRadioLine) view.findViewById(R.id.operation_type_line);
        operationLine = (PriceBatchChangeOperationLine) view.findViewById(R.id.operation_line);
        subRatioErrorSection = (PriceBatchChangeGoodsSection) view.findViewById(R.id.sub_ratio_error_section);
        priceErrorSection = (PriceBatchChangeGoodsSection) view.findViewById(R.id.price_error_section);
        bindOperationLines();
        loadInitialData();
    }

    private void bindOperationLines() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "65e184895915742c30fd3039da50c329", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "65e184895915742c30fd3039da50c329");
            return;
        }
        operationTypeLine.getLabelText().setText(R.string.mh_str_price_batch_label_operation_type);
        operationTypeLine.getFirstRadioButton().setText(R.string.mh_str_price_batch_operation_type_add);
        operationTypeLine.getSecondRadioButton().setText(R.string.mh_str_price_batch_operation_type_minus);
        // Changing the checked button recomputes operateType and refreshes the sections.
        operationTypeLine.getRadioGroup().setOnCheckedChangeListener((radioGroup, checkId) -> onOperationTypeChanged(radioGroup, checkId));
        operationLine.getLabelText().setText(R.string.mh_str_price_batch_label_operation);
        operationLine.getAddButton().setOnClickListener(v -> onPlusClicked(v));
        operationLine.getMinusButton().setOnClickListener(v -> onMinusClicked(v));

        // Limits the input to five characters, which matches the 99999 ceiling that onPlusClicked
        // enforces.
        operationLine.getNumberInput().setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        operationLine.getNumberInput().addTextChangedListener(new TextWatcher() {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "442121429905bf38714e4f7d3a28ac73", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "442121429905bf38714e4f7d3a28ac73");
                    return;
                }
                // This watcher is the only code that copies the line's value into operatorNum
                // after construction. Each edit also refreshes the hint and clears both error
                // sections.
                operatorNum = operationLine.getOperatorNum();
                refresh();
            }
        });
    }

    private void onOperationTypeChanged(RadioGroup radioGroup, int checkId) {
        if (PatchProxy.isSupport(new Object[]{radioGroup, new Integer(checkId)}, this, changeQuickRedirect, false, "710defba4059e322c9ce1810f53fe536", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{radioGroup, new Integer(checkId)}, this, changeQuickRedirect, false, "710defba4059e322c9ce1810f53fe536");
            return;
        }
        // The checked button is resolved to its position in the group: index 0 means add, and any
        // other index means minus.
        RadioButton radioButton = (RadioButton) radioGroup.findViewById(checkId);
        int idx = radioGroup.indexOfChild(radioButton);
        operateType = idx == 0 ? "add" : "minus";
        refresh();
    }

    private void onPlusClicked(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "41e231ac61780c0cdd7ad9eef385eec6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "41e231ac61780c0cdd7ad9eef385eec6");
            return;
        }
        // Reads the current value from the line and steps it up only while it is below 99999, so
        // the five-digit input never overflows.
        int count = operationLine.getOperatorNum();
        if (count < 99999) {
            operationLine.setOperatorNum(++count);
        }
    }

    private void onMinusClicked(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "6feafbedbcf5899fa120d99ce801cbd4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "6feafbedbcf5899fa120d99ce801cbd4");
            return;
        }
        // Steps down only while the value is above 0, so the amount never goes negative.
        int count = operationLine.getOperatorNum();
        if (count > 0) {
            operationLine.setOperatorNum(--count);
        }
    }

    private void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c9491ec9420b1d6119df2987af8eecf7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c9491ec9420b1d6119df2987af8eecf7");
            return;
        }
        // The hint is rebuilt and both error lists are emptied. Errors found for an earlier amount
        // or type are therefore no longer shown once either one changes.
        updateOperationHint();
        refreshSection(subRatioErrorSection, subRatioErrors);
        refreshSection(priceErrorSection, priceErrors);
    }

    private void updateOperationHint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "04964736a09ce8bd0612dfa8cdc33014", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "04964736a09ce8bd0612dfa8cdc33014");
            return;
        }
        // A null text clears the hint. That happens when the amount is 0 or when operateType is
        // neither add nor minus. For example, operatorNum 5 with add formats the add hint with 5.
        String text = null;
        if (operatorNum != 0) {
            if ("add".equals(operateType)) {
                text = ResourceUtils.getString(R.string.mh_str_price_batch_operation_hint_add, new Object[]{operatorNum});
            } else if ("minus".equals(operateType)) {
                text = ResourceUtils.getString(R.string.mh_str_price_batch_operation_hint_minus, new Object[]{operatorNum});
            }
        }
        operationLine.getHintText().setText(text);
    }

    private void refreshSection(PriceBatchChangeGoodsSection section, List<PriceCalendarInfo> priceCalendars) {
        if (PatchProxy.isSupport(new Object[]{section, priceCalendars}, this, changeQuickRedirect, false, "d8cf2778601ff770402ed0ce3a4ace06", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{section, priceCalendars}, this, changeQuickRedirect, false, "d8cf2778601ff770402ed0ce3a4ace06");
            return;
        }
        // Drops the row views and clears the backing list in place. setSectionVisibility then sees
        // a count of 0 and hides the section.
        section.getItemList().removeAllViews();
        priceCalendars.clear();
        setSectionVisibility(section, priceCalendars);
    }

    private void loadInitialData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3fa3f9647cc4654322a87195355be498", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3fa3f9647cc4654322a87195355be498");
            return;
        }
        // A null callback makes applyPriceCalendar take its initial-load branch: it reads the
        // sale-price mode instead of validating.
        loadPriceCalendar(null);
    }

    @Override
    public void confirm() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a599512806934dea342d7fa39668d9d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a599512806934dea342d7fa39668d9d1");
            return;
        }
        // Guards run in order: no goods left, then an amount of 0. Each shows a toast and returns
        // before any request is sent.
        if (calendarParams.getGoodsIds().isEmpty()) {
            ToastUtils.showToast(R.string.mh_str_price_batch_no_goods);
            return;
        }
        if (operatorNum == 0) {
            ToastUtils.showToast(R.string.mh_str_price_batch_no_modification);
            return;
        }
        // This reload uses the current amount and type. Its result goes to validateBatch rather
        // than the initial-load branch.
        PriceCalendarCallback callback = priceCalendars -> validateBatch(priceCalendars);
        loadPriceCalendar(callback);
    }

    private void validateBatch(List<PriceCalendarInfo> priceCalendars) {
        if (PatchProxy.isSupport(new Object[]{priceCalendars}, this, changeQuickRedirect, false, "6b9fd5383edcd024404f4642096f1d50", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{priceCalendars}, this, changeQuickRedirect, false, "6b9fd5383edcd024404f4642096f1d50");
            return;
        }
        // splitErrors fills and shows both sections first. Submission goes ahead only when neither
        // list has entries; otherwise the user has to remove the listed goods or change the input
        // and confirm again.
        splitErrors(priceCalendars);
        if (subRatioErrors.isEmpty() && priceErrors.isEmpty()) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                Map<String, Object> params = new HashMap<>();
                // Marks the request as coming from this whole-adjustment mode; the value is 0.
                params.put("batch_mode", 0);
                ((PriceBatchChangeActivity) activity).batchValidate(priceCalendars, true, BatchValidateTask.create(calendarParams), params);
            }
        }
    }

    private void loadPriceCalendar(final PriceCalendarCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "d259739e6b959b977190268e1c7482b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "d259739e6b959b977190268e1c7482b1");
            return;
        }
        // fillParams runs before the request so it carries the current amount and operation type.
        fillParams();
        // The request runs on the IO scheduler and its result is observed on the main thread, so
        // applyPriceCalendar and showNetError can touch views. The request is composed with the
        // fragment's bindToLifecycle transformer.
        ApiClientHub.getInstance(getActivity())
                .getPrepayGoodsPriceCalendar(calendarParams)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(priceCalendars -> applyPriceCalendar(callback, priceCalendars), throwable -> showNetError(throwable));
    }

    private void applyPriceCalendar(PriceCalendarCallback callback, List<PriceCalendarInfo> priceCalendars) {
        if (PatchProxy.isSupport(new Object[]{callback, priceCalendars}, this, changeQuickRedirect, false, "d33f8d1b2337cc704907907d784a9d8b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback, priceCalendars}, this, changeQuickRedirect, false, "d33f8d1b2337cc704907907d784a9d8b");
            return;
        }
        // Syncing and pruning run before the null and empty checks. retainGoodsIds returns early
        // on null.
        BatchGoodsSync.syncGoods(priceCalendars, goodsList);
        retainGoodsIds(priceCalendars);
        // Branches: a null list shows no-data. An empty list shows no-data only on the initial
        // load, while a confirm callback receives even an empty list. Otherwise the initial load
        // reads the mode from item 0, which is safe because an empty list has been filtered out
        // above.
        if (priceCalendars == null || (callback == null && priceCalendars.isEmpty())) {
            ToastUtils.showToast(R.string.mh_str_no_data);
        } else if (callback != null) {
            callback.onPriceCalendarLoaded(priceCalendars);
        } else if (getActivity() != null) {
            salePriceMode = priceCalendars.get(0).isSalePriceMode();
            ((PriceBatchChangeActivity) getActivity()).getSalePriceMode(salePriceMode);
            // The sale-price mode maps to type 1, and any other mode to type 2.
            calendarParams.setModifyPriceType(salePriceMode ? 1 : 2);
        }
    }

    private static void showNetError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, null, changeQuickRedirect, true, "c92dd29075ff8931668f7277283922f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, null, changeQuickRedirect, true, "c92dd29075ff8931668f7277283922f8");
            return;
        }
        // Every failure shows the same generic network toast; the throwable is not examined.
        ToastUtils.showToast(R.string.mh_str_net_error);
    }

    private void retainGoodsIds(List<PriceCalendarInfo> priceCalendars) {
        if (PatchProxy.isSupport(new Object[]{priceCalendars}, this, changeQuickRedirect, false, "c70888acfb42d074d0f46b3f564b214d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{priceCalendars}, this, changeQuickRedirect, false, "c70888acfb42d074d0f46b3f564b214d");
            return;
        }
        if (priceCalendars == null) {
            return;
        }
        // Keeps only ids that appear in the response. For example, ids [1, 2, 3] with calendars
        // for goods 1 and 3 become [1, 3], and the host is told 2.
        List<Long> goodsIds = new ArrayList<>();
        for (PriceCalendarInfo item : priceCalendars) {
            goodsIds.add(item.getGoodsId());
        }
        calendarParams.getGoodsIds().retainAll(goodsIds);
        notifyGoodsCount();
    }

    private void fillParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "beac643bda73311b6be0ed89664afdaf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "beac643bda73311b6be0ed89664afdaf");
            return;
        }
        // The amount is scaled by 100 before it is sent. For example, an input of 12 is sent as
        // 1200.
        calendarParams.setPrice(operatorNum * 100);
        calendarParams.setOperateType(operateType);
    }

    @Override
    public int getGoodsCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bc79737907ae29d9d2bfc8775913979d", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bc79737907ae29d9d2bfc8775913979d");
        }
        // Counts the goods ids that are still selected, after pruning by responses, removals or
        // the detail screen.
        return calendarParams.getGoodsIds().size();
    }

    private void notifyGoodsCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "de5669adec785a45e0e442ddf427e36f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "de5669adec785a45e0e442ddf427e36f");
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ((PriceBatchChangeActivity) activity).setGoodsNum(getGoodsCount());
        }
    }

    private void splitErrors(List<PriceCalendarInfo> priceCalendars) {
        if (PatchProxy.isSupport(new Object[]{priceCalendars}, this, changeQuickRedirect, false, "6f1f7a63ec9aadd9c0e65200ad60c14e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{priceCalendars}, this, changeQuickRedirect, false, "6f1f7a63ec9aadd9c0e65200ad60c14e");
            return;
        }
        // The sub-ratio check runs first. filterPriceErrors then skips those items, so each item
        // appears in at most one section.
        subRatioErrors = filterSubRatioErrors(priceCalendars);
        priceErrors = filterPriceErrors(priceCalendars, subRatioErrors);
        fillSection(subRatioErrorSection, R.string.mh_str_price_batch_sub_ratio_error_header, subRatioErrors);
        fillSection(priceErrorSection, R.string.mh_str_price_batch_price_error_header, priceErrors);
    }

    private void fillSection(PriceBatchChangeGoodsSection section, @StringRes int headerText, List<PriceCalendarInfo> priceCalendars) {
        if (PatchProxy.isSupport(new Object[]{section, new Integer(headerText), priceCalendars}, this, changeQuickRedirect, false, "07f559b4ad561b1cfbb916a9775cedd6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{section, new Integer(headerText), priceCalendars}, this, changeQuickRedirect, false, "07f559b4ad561b1cfbb916a9775cedd6");
            return;
        }
        // A null list is treated as 0 for the header count.
        int count = priceCalendars != null ? priceCalendars.size() : 0;
        section.getHeaderText().setText(ResourceUtils.getString(headerText, new Object[]{count}));
        section.getItemList().removeAllViews();
        if (priceCalendars != null) {
            for (PriceCalendarInfo priceCalendar : priceCalendars) {
                // Every row gets the list itself, so removing a row edits the same list that is
                // stored in the field.
                addGoodsLine(section, priceCalendars, priceCalendar);
            }
        }
        setSectionVisibility(section, priceCalendars);
    }

    private static void setSectionVisibility(PriceBatchChangeGoodsSection section, List<PriceCalendarInfo> priceCalendars) {
        if (PatchProxy.isSupport(new Object[]{section, priceCalendars}, null, changeQuickRedirect, true, "830b56971f759d2f22268819ca8f5cad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{section, priceCalendars}, null, changeQuickRedirect, true, "830b56971f759d2f22268819ca8f5cad");
            return;
        }
        int count = priceCalendars != null ? priceCalendars.size() : 0;
        // The section is hidden when it has no items and shown otherwise, including when the list
        // is null.
        section.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
    }

    private void addGoodsLine(final PriceBatchChangeGoodsSection section, final List<PriceCalendarInfo> priceCalendars,
                              final PriceCalendarInfo priceCalendar) {
        if (PatchProxy.isSupport(new Object[]{section, priceCalendars, priceCalendar}, this, changeQuickRedirect, false, "f0834d85b294a5cbffdb7a064d813cc8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{section, priceCalendars, priceCalendar}, this, changeQuickRedirect, false, "f0834d85b294a5cbffdb7a064d813cc8");
            return;
        }
        // The inflated row is added explicitly in the next steps, after its text and remove
        // handler are set.
        final PriceBatchChangeGoodsLine line = (PriceBatchChangeGoodsLine) LayoutUtils.inflate(section.getItemList(),
                R.layout.mh_price_batch_change_goods_line_view_instance);
        line.getValueText().setText(priceCalendar.getGoodsName());
        // The listener captures this row and this item, so each remove button deletes only its own
        // entry.
        line.getRemoveButton().setOnClickListener(v -> removeGoodsLine(section, line, priceCalendars, priceCalendar, v));
        section.getItemList().addView(line);
    }

    private void removeGoodsLine(PriceBatchChangeGoodsSection section, PriceBatchChangeGoodsLine line,
                                 List<PriceCalendarInfo> priceCalendars, PriceCalendarInfo priceCalendar, View view) {
        if (PatchProxy.isSupport(new Object[]{section, line, priceCalendars, priceCalendar, view}, this, changeQuickRedirect, false, "9f25389f3df2e58a27b0a9c5aad7bfdd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{section, line, priceCalendars, priceCalendar, view}, this, changeQuickRedirect, false, "9f25389f3df2e58a27b0a9c5aad7bfdd");
            return;
        }
        // The view, the list entry and the goods id are all removed together. The id removal means
        // the next confirm or detail request no longer includes these goods. Removing the last row
        // hides the section.
        section.getItemList().removeView(line);
        priceCalendars.remove(priceCalendar);
        setSectionVisibility(section, priceCalendars);
        removeGoodsId(priceCalendar.getGoodsId());
    }

    private void removeGoodsId(long goodsId) {
        if (PatchProxy.isSupport(new Object[]{new Long(goodsId)}, this, changeQuickRedirect, false, "bd00f7a741fb8efb20d6e993c8dd5261", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(goodsId)}, this, changeQuickRedirect, false, "bd00f7a741fb8efb20d6e993c8dd5261");
            return;
        }
        // Removal is by value: the boxed Long is matched by equals, and the goods count is then
        // re-sent to the host.
        calendarParams.getGoodsIds().remove(Long.valueOf(goodsId));
        notifyGoodsCount();
    }

    /**
     * Returns a new list, empty for null input, holding every item that
     * BatchGoodsSync.isSubRatioError flags, in the original order.
     */
    private static List<PriceCalendarInfo> filterSubRatioErrors(List<PriceCalendarInfo> priceCalendars) {
        if (PatchProxy.isSupport(new Object[]{priceCalendars}, null, changeQuickRedirect, true, "7ecd15300022fc030d118563d81ca644", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{priceCalendars}, null, changeQuickRedirect, true, "7ecd15300022fc030d118563d81ca644");
        }
        List<PriceCalendarInfo> list = new ArrayList<>();
        if (priceCalendars == null)
            return list;

        for (PriceCalendarInfo item : priceCalendars) {
            if (BatchGoodsSync.isSubRatioError(item)) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Returns a new list of price errors, skipping items found in subRatioErrors by contains,
     * which compares with equals. A null subRatioErrors means nothing is skipped.
     */
    private static List<PriceCalendarInfo> filterPriceErrors(List<PriceCalendarInfo> priceCalendars,
                                                             List<PriceCalendarInfo> subRatioErrors) {
        if (PatchProxy.isSupport(new Object[]{priceCalendars, subRatioErrors}, null, changeQuickRedirect, true, "3a91f2e694bdc81c52c224882e5f34d2", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{priceCalendars, subRatioErrors}, null, changeQuickRedirect, true, "3a91f2e694bdc81c52c224882e5f34d2");
        }
        List<PriceCalendarInfo> list = new ArrayList<>();
        if (priceCalendars == null)
            return list;

        for (PriceCalendarInfo item : priceCalendars) {
            if (subRatioErrors != null && subRatioErrors.contains(item)) {
                continue;
            }
            if (BatchGoodsSync.isPriceError(item)) {
                list.add(item);
            }
        }
        return list;
    }

    public void openDetail() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c8087645115f00680d63cd97f4acaf8e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c8087645115f00680d63cd97f4acaf8e");
            return;
        }
        // Refuses to open when no goods remain. It then writes the current amount and type so the
        // detail screen sees the same parameters a confirm would use.
        if (calendarParams.getGoodsIds().isEmpty()) {
            ToastUtils.showToast(R.string.mh_str_price_batch_no_goods);
            return;
        }
        fillParams();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            String pageInfoKey = ((PriceBatchChangeActivity) activity).getPageInfoKey();
            Intent intent = PriceBatchChangeDetailActivity.buildIntent(activity, poiInfo, calendarParams, goodsList,
                    pageInfoKey, launchTime, modifiable);
            // Request code 100 is matched in onActivityResult.
            startActivityForResult(intent, 100);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "8513a4f1781585633336d87e7661bf49", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "8513a4f1781585633336d87e7661bf49");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data for request 100 is applied. The returned errors are re-split
        // and shown, and the returned goods ids replace the current ones.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<PriceCalendarInfo> priceCalendars = (ArrayList<PriceCalendarInfo>) data.getSerializableExtra("price_calendar_info_list");
            ArrayList<Long> goodsIds = (ArrayList<Long>) data.getSerializableExtra("goods_id_list");
            // A null list from the extras is fine here, since both filters return empty lists for
            // null input.
            splitErrors(priceCalendars);
            calendarParams.setGoodsIds(goodsIds);
            notifyGoodsCount();
        }
    }

    @Override
    public void onBatchValidated(boolean succeed, String output) {
        if (PatchProxy.isSupport(new Object[]{new Byte(succeed ? (byte) 1 : (byte) 0), output}, this, changeQuickRedirect, false, "64e302ee3d5b898b7a3bbe497aac81a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(succeed ? (byte) 1 : (byte) 0), output}, this, changeQuickRedirect, false, "64e302ee3d5b898b7a3bbe497aac81a0");
            return;
        }
        // The success flag is not checked. The host's output string becomes the toast shown on the
        // deal manager screen.
        openDealManager(output);
    }

    private void openDealManager(String toast) {
        if (PatchProxy.isSupport(new Object[]{toast}, this, changeQuickRedirect, false, "acbd4b2b2478cd2ee9e68c1322f959ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{toast}, this, changeQuickRedirect, false, "acbd4b2b2478cd2ee9e68c1322f959ff");
            return;
        }
        Intent intent = new UriRoutes.ImhotelUriBuilder("manager/deal").toIntent();
        // CLEAR_TOP together with SINGLE_TOP reuses an existing deal manager instance in the task
        // and closes the screens above it, instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("refreshMainPage", true);
        intent.putExtra("toast", toast);
        startActivity(intent);
    }

    @Override
    public void handleBack(BackPressSupport support) {
        if (PatchProxy.isSupport(new Object[]{support}, this, changeQuickRedirect, false, "622d1306265699dd59a0c5b3ad03f962", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{support}, this, changeQuickRedirect, false, "622d1306265699dd59a0c5b3ad03f962");
            return;
        }
        // Back press goes straight to the default handling, with no prompt.
        support.superOnBackPressed();
    }

    @Override
    public void setBaseMode(boolean b) {
        if (PatchProxy.isSupport(new Object[]{new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6c061a74c61362dd3a0eb0bea2e623d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6c061a74c61362dd3a0eb0bea2e623d5");
            return;
        }
        // Non-modifiable mode forces modify price type 1, just as sale-price mode does. For
        // example, salePriceMode false and b true gives 2, while b false gives 1.
        modifiable = b;
        calendarParams.setModifyPriceType(salePriceMode || !modifiable ? 1 : 2);
        // The operation radio is reset to its first button and the amount is reset to 0.
        operationTypeLine.getRadioGroup().check(R.id.radio_btn_0);
        operationLine.setOperatorNum(0);
    }

    /**
     * Single-method callback that confirm uses to send a fresh calendar load to validateBatch
     * instead of the initial-load branch.
     */
    interface PriceCalendarCallback {

        /**
         * Called on the main thread with a non-null list, which may be empty, after goods sync and
         * id pruning.
         */
        void onPriceCalendarLoaded(List<PriceCalendarInfo> priceCalendars);
    }
}

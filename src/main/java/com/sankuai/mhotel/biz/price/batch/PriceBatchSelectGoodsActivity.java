/*
 * Lets the user pick goods of one poi for a date range before a batch price change, allowing at
 * most 10. runActivity passes the poi and the start and end times; onCreate checks them, falls
 * back to today and the stored selected poi when any is invalid, then wires the fragment, the
 * check-all box and the submit button. Both the fragment's selection callback and the check-all
 * box end in updateMsg, which sets the hint text, enables submit only for 1 to 10 goods and
 * re-syncs the box with the fragment. Submit either opens PriceBatchChangeActivity with the chosen
 * goods or, when this screen was started for a result, returns them to the caller.
 */
package com.sankuai.mhotel.biz.price.batch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.price.model.Goods;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.bean.price.prepay.PricePrepayListInfo;
import com.sankuai.mhotel.egg.component.SpecialCheckBox;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.global.HomePrefs;
import com.sankuai.mhotel.egg.utils.DateUtils3;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PriceBatchSelectGoodsActivity extends BaseToolbarActivity {

    public static ChangeQuickRedirect changeQuickRedirect;
    public Button mSubmitBtn;
    public TextView mNotifyMsg;
    public SpecialCheckBox checkAll;
    public PriceBatchSelectGoodsFragment mFragment;
    public PoiInfo mPoiInfo;
    /**
     * Epoch-style longs read from the extras; a value of 0 or below is treated as invalid.
     */
    public long mStartDate;
    public long mEndDate;

    public static void runActivity(Context context, PoiInfo poiInfo, long startTime, long endTime) {
        Object[] objArr = {context, poiInfo, new Long(startTime), new Long(endTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d543a07da5e7235a513f4e5f0fd90602", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d543a07da5e7235a513f4e5f0fd90602");
            return;
        }
        Intent intent = new Intent(context, PriceBatchSelectGoodsActivity.class);
        intent.putExtra("poiInfo", poiInfo);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9696a383b1366c696fcc2c284c5b596d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9696a383b1366c696fcc2c284c5b596d");
            return;
        }
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.mh_str_room_select_goods);
        // Returning here skips all view setup, so every view field and mFragment stay null.
        if (getIntent() == null) {
            ToastUtils.showToast(R.string.mh_str_data_error);
            return;
        }
        Intent intent = getIntent();
        this.mStartDate = intent.getLongExtra("startTime", 0);
        this.mEndDate = intent.getLongExtra("endTime", 0);
        this.mPoiInfo = (PoiInfo) intent.getSerializableExtra("poiInfo");
        // One bad value resets all three: for example, startTime 0 with a valid poi still replaces
        // the poi with HomePrefs.getSelectedPoi().
        if (this.mStartDate <= 0 || this.mEndDate <= 0 || this.mPoiInfo == null) {
            // Invalid extras: fall back to today and the current poi
            ToastUtils.showToast(R.string.mh_str_data_error);
            this.mStartDate = DateUtils3.today();
            this.mEndDate = DateUtils3.today();
            this.mPoiInfo = HomePrefs.getSelectedPoi();
        }
        this.mNotifyMsg = (TextView) findViewById(R.id.notify_message);
        this.mFragment = PriceBatchSelectGoodsFragment.newInstance(this.mPoiInfo, this.mStartDate, this.mEndDate);
        // The fragment reports selection changes through this listener, so the hint and button
        // follow taps inside the list.
        this.mFragment.setListener(this::onSelectionChanged);
        replaceFragment(R.id.fragment_container, this.mFragment);
        this.checkAll = (SpecialCheckBox) findViewById(R.id.checkall);
        this.checkAll.setListener(this::onCheckAllChanged);
        this.mSubmitBtn = (Button) findViewById(R.id.btn_ok);
        // Starts disabled because nothing is selected yet; only updateMsg enables it.
        this.mSubmitBtn.setEnabled(false);
        this.mSubmitBtn.setOnClickListener(this::onSubmitClick);
    }

    final void onSelectionChanged(List list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d989544e0626356b66abe87e2e2f0c31", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d989544e0626356b66abe87e2e2f0c31");
        } else {
            // A null list counts as 0 goods, which clears the hint and disables submit.
            updateMsg(list != null ? list.size() : 0);
        }
    }

    final void onCheckAllChanged(SpecialCheckBox checkBox, boolean isChecked) {
        Object[] objArr = {checkBox, new Byte(isChecked ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e03eb3b8e22edb7380fb8a442127d6bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e03eb3b8e22edb7380fb8a442127d6bf");
            return;
        }
        // After selecting or clearing everything, the count is read back from the fragment instead
        // of assumed, and updateMsg then sets the box from isAllSelected.
        this.mFragment.selectAll(isChecked);
        List<PricePrepayListInfo> list = this.mFragment.getSelectedGoods();
        updateMsg(list != null ? list.size() : 0);
    }

    final void onSubmitClick(View v) {
        Object[] objArr = {v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6cadad041276832a5046f7156dac864d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6cadad041276832a5046f7156dac864d");
        } else if (getCallingActivity() == null) {
            List<PricePrepayListInfo> list = this.mFragment.getSelectedGoods();
            if (list != null) {
                // Each selected item becomes a Goods carrying its goods id and its title as the
                // name; a null selection does nothing.
                ArrayList<Goods> as = new ArrayList<>();
                for (PricePrepayListInfo item : list) {
                    Goods goods = new Goods();
                    goods.setGoodsId(item.getGoodsId());
                    goods.setGoodsName(item.getTitle());
                    as.add(goods);
                }
                // This screen is not finished, so going back from the change screen returns to the
                // selection.
                startActivity(PriceBatchChangeActivity.buildIntent(this, this.mPoiInfo, this.mStartDate, this.mEndDate, as));
            }
        } else {
            Intent intent = new Intent();
            ArrayList<PricePrepayListInfo> arrayList = new ArrayList<>();
            // The selection is copied into an ArrayList so it can be stored as a Serializable
            // extra under "dataResult".
            arrayList.addAll(this.mFragment.getSelectedGoods());
            intent.putExtra("dataResult", arrayList);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    private void updateMsg(int num) {
        Object[] objArr = {new Integer(num)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c948a0d76ced115c506d9b4022eab907", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c948a0d76ced115c506d9b4022eab907");
            return;
        }
        // The cap is 10: 11 selected shows the max-count message with 10 and disables submit, 0
        // clears the text, and 3 shows a count of 3 and enables submit.
        if (num > 10) {
            this.mNotifyMsg.setText(ResourceUtils.getString(R.string.mh_str_price_batch_max_select_count, new Object[]{Integer.valueOf(10)}));
            this.mSubmitBtn.setEnabled(false);
        } else if (num <= 0) {
            this.mNotifyMsg.setText("");
            this.mSubmitBtn.setEnabled(false);
        } else {
            this.mNotifyMsg.setText(ResourceUtils.getString(R.string.mh_str_price_batch_select_x_goods, new Object[]{Integer.valueOf(num)}));
            this.mSubmitBtn.setEnabled(true);
        }
        // Runs on every branch, so the check-all box always reflects the fragment after any
        // change.
        this.checkAll.setChecked(this.mFragment.isAllSelected());
    }

    @Override
    public int contentLayoutRes() {
        // The layout must contain the notify_message, fragment_container, checkall and btn_ok ids
        // that onCreate looks up.
        return R.layout.mh_activity_price_batch_select_goods;
    }
}

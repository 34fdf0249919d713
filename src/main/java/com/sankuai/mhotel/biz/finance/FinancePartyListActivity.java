/*
 * Lets the user pick one FinancePartyInfo from a list and returns the picked index as the activity
 * result. onCreate takes the list under "pagingData" and the marked index under "position",
 * preferring saved state over the intent extras, and finishes at once if neither source has the
 * list. The nested adapter draws each row through a view holder and marks only that one index; a
 * tap puts the tapped row's index back under the same "position" key with RESULT_OK and closes the
 * screen.
 */
package com.sankuai.mhotel.biz.finance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.android.common.performance.ListViewOnScrollerListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.finance.FinancePartyInfo;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.global.ContextListAdapter;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

import java.util.List;

public class FinancePartyListActivity extends BaseToolbarActivity implements AdapterView.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ListView financePartyList;

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_finance_party_list;
    }

    public FinancePartyListActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fb6c14ca2447dee86805ed67297864f8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fb6c14ca2447dee86805ed67297864f8", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        Bundle bundle2 = null;
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "f738d23223d023e95dd5d0f34e9a88f1", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "f738d23223d023e95dd5d0f34e9a88f1", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        setToolbarTitle(ResourceUtils.getString(R.string.mh_str_finance_party_choice));
        // The extras are read first so they can serve as the fallback chosen just below.
        if (getIntent() != null) {
            bundle2 = getIntent().getExtras();
        }
        // A saved-state bundle without "pagingData" gives way to the intent extras.
        if (bundle == null || !bundle.containsKey("pagingData")) {
            bundle = bundle2;
        }
        // When neither source holds the list the activity finishes, so nothing is shown without
        // data.
        if (bundle != null && bundle.containsKey("pagingData")) {
            List<FinancePartyInfo> parcelableArrayList = bundle.getParcelableArrayList("pagingData");
            // Defaults to 0, so the first row is marked when no position is passed.
            int i = bundle.getInt("position", 0);
            this.financePartyList = (ListView) findViewById(R.id.finance_party_list);
            PartyListAdapter partyListAdapter = new PartyListAdapter(this, parcelableArrayList, i);
            new ListViewOnScrollerListener().setOnScrollerListener(this.financePartyList);
            this.financePartyList.setAdapter(partyListAdapter);
            this.financePartyList.setOnItemClickListener(this);
            return;
        }
        finish();
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (PatchProxy.isSupport(new Object[]{adapterView, view, new Integer(i), new Long(j)}, this, changeQuickRedirect, false, "8712684d18e403c2b00b7a728e3336b5", 4611686018427387904L, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adapterView, view, new Integer(i), new Long(j)}, this, changeQuickRedirect, false, "8712684d18e403c2b00b7a728e3336b5", new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        // Only the index of the tapped row is returned, not the party object, so the result is
        // meaningful only against the same list that was passed in.
        Intent intent = new Intent();
        intent.putExtra("position", i);
        // The result is set before finish(), so it is the one delivered back to the activity that
        // started this screen for a result.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Adapter over the party list that remembers one selected index, fixed at construction; it
     * never changes here, since a tap finishes the activity.
     */
    private static final class PartyListAdapter extends ContextListAdapter<FinancePartyInfo> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int selectedPosition;

        public PartyListAdapter(Context context, List<FinancePartyInfo> list, int i) {
            super(context, list);
            if (PatchProxy.isSupport(new Object[]{context, list, new Integer(i)}, this, changeQuickRedirect, false, "ca8b66cc73ef31732bcb5f5f4e00ead7", 4611686018427387904L, new Class[]{Context.class, List.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, list, new Integer(i)}, this, changeQuickRedirect, false, "ca8b66cc73ef31732bcb5f5f4e00ead7", new Class[]{Context.class, List.class, Integer.TYPE}, Void.TYPE);
            } else {
                this.selectedPosition = i;
            }
        }

        @Override
        public final View getView(int i, View view, ViewGroup viewGroup) {
            View view2;
            PartyViewHolder partyViewHolder;
            if (PatchProxy.isSupport(new Object[]{new Integer(i), view, viewGroup}, this, changeQuickRedirect, false, "35725deae655777af47d2f424556d285", 4611686018427387904L, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(i), view, viewGroup}, this, changeQuickRedirect, false, "35725deae655777af47d2f424556d285", new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            // Holder reuse: a new row is inflated and tagged with its holder once, and recycled
            // rows take the holder back from the tag instead of looking up their child views
            // again.
            if (view == null) {
                view2 = this.inflater.inflate(R.layout.mh_finance_party_list_item_view, viewGroup, false);
                partyViewHolder = new PartyViewHolder(view2);
                view2.setTag(partyViewHolder);
            } else {
                PartyViewHolder partyViewHolder2 = (PartyViewHolder) view.getTag();
                view2 = view;
                partyViewHolder = partyViewHolder2;
            }
            FinancePartyInfo item = getItem(i);
            if (item != null) {
                partyViewHolder.nameView.setText(item.getPartyName());
                // Clearing the image on other rows matters because a recycled view may still carry
                // the check mark from the selected row.
                if (this.selectedPosition == i) {
                    partyViewHolder.radioView.setImageResource(R.drawable.mh_ic_right_purple);
                } else {
                    partyViewHolder.radioView.setImageDrawable(null);
                }
            }
            return view2;
        }
    }

    /**
     * Caches the two child views of a row so getView does not search for them on every bind.
     */
    static final class PartyViewHolder {
        public final TextView nameView;
        public final ImageView radioView;

        PartyViewHolder(View view) {
            this.nameView = (TextView) view.findViewById(R.id.finance_party_name);
            this.radioView = (ImageView) view.findViewById(R.id.finance_party_radio);
        }
    }
}

/*
 * Builds a bottom list dialog that shows a titled list of strings to choose from. newInstance
 * packs the title, items, preselected row and back-icon flag into the fragment arguments. onCreate
 * later copies the title and items out of them and into the inherited adapter. getTitle supplies
 * the header text, so the arguments must be set before the fragment is created.
 */
package com.sankuai.mhotel.egg.component.listselectdialog;

import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.utils.StringUtils2;

import java.util.ArrayList;

public class ListSelectDialogFragment extends BaseSimpleListDialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both fields are copied from the arguments in onCreate and stay null when no arguments were
     * set.
     */
    private ArrayList<String> content;
    private String title;

    /**
     * checkItem 为预选中的行；showBackIcon 决定标题栏是否显示返回键。
     */
    public static ListSelectDialogFragment newInstance(String title, ArrayList<String> content, int checkItem, boolean showBackIcon) {
        ListSelectDialogFragment fragment = new ListSelectDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("dialogTitle", title);
        bundle.putStringArrayList("dialogContent", content);
        // checkItem and showBackIcon are stored but not read by this class's onCreate; they stay
        // in the arguments for other readers.
        bundle.putInt("checkItem", checkItem);
        bundle.putBoolean("showBackIcon", showBackIcon);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override // com.sankuai.mhotel.egg.component.listselectdialog.BaseSimpleListDialogFragment
    public void onCreate(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When the Robust patch proxy reports a redirect for this method, the patched body runs
        // instead and the rest is skipped; getTitle uses the same guard.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d0cce8d1e1baf517bd12e19a96b32de8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d0cce8d1e1baf517bd12e19a96b32de8");
            return;
        }
        super.onCreate(savedInstanceState);
        // Without arguments, title and content stay null and the adapter is not touched, so
        // getTitle falls back to the resource string.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            this.title = bundle.getString("dialogTitle");
            this.content = bundle.getStringArrayList("dialogContent");
            // newInstance never puts item_gravity, so unless a caller adds it, Bundle.getInt
            // returns its default of 0.
            this.adapter.setTextGravity(bundle.getInt("item_gravity"));
            this.adapter.setItems(this.content);
        }
    }

    @Override // com.sankuai.mhotel.egg.component.fragment.BaseBottomDialogFragment
    public String getTitle() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // TextUtils.isEmpty treats null and "" alike: a title of "Rooms" is shown as is, while
        // null or "" shows the resource string.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e0fae474c40a9f69ad3d655d0428acbd", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e0fae474c40a9f69ad3d655d0428acbd") : !TextUtils.isEmpty(this.title) ? this.title : StringUtils2.getString(R.string.mh_str_pms_select_poi_title);
    }
}

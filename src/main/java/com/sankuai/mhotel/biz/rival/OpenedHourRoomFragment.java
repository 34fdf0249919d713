/*
 * Fragment whose only behavior is to inflate the fragment_opened_hour_room layout. It has no
 * fields, listeners or data loading of its own, so all of its content comes from that layout.
 */
package com.sankuai.mhotel.biz.rival;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.fragment.BaseFragment;

public class OpenedHourRoomFragment extends BaseFragment {

    public static ChangeQuickRedirect changeQuickRedirect;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 13117)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 13117);
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_opened_hour_room, container, false);
    }
}

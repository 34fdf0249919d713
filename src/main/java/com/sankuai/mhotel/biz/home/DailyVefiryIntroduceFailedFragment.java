/*
 * Only inflates the daily-verify "introduce failed" layout. DailyVerifyIntroduceActivity shows it
 * when the merchant store has no prepay POI entries.
 */
package com.sankuai.mhotel.biz.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.fragment.BaseFragment;

public class DailyVefiryIntroduceFailedFragment extends BaseFragment {
    public static ChangeQuickRedirect quickRedirect;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, 11531)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, 11531);
        }
        // attachToRoot is false; the fragment manager attaches the view to the container.
        return inflater.inflate(R.layout.fragment_daily_verify_introduce_failed, container, false);
    }
}

package com.meituan.android.mrn.container;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MRNBaseFragmentTest {

    /** 宿主里放一个 MRN 页面：本机没有这个 bundle、也取不到时，容器先显示加载中，再换成它自己的出错页 */
    @Test
    public void aPageWhoseBundleCannotBeFetchedShowsTheContainersErrorView() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MRNBaseFragment fragment = new MRNBaseFragment();
        Bundle args = new Bundle();
        args.putParcelable(MRNSceneCompatDelegate.KEY_MRN_ARG,
                Uri.parse("imhotel://www.meituan.com/mrn?mrn_biz=hotel&mrn_entry=notinstalled&mrn_component=main"));
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertEquals(View.VISIBLE, fragment.getProgressView().getVisibility());
        assertEquals(View.GONE, fragment.getErrorView().getVisibility());

        long end = System.currentTimeMillis() + 20000;
        while (fragment.getErrorView().getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(View.VISIBLE, fragment.getErrorView().getVisibility());
        assertEquals(View.GONE, fragment.getProgressView().getVisibility());
    }
}

package com.sankuai.mhotel.egg.mrn.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MhotelMrnPageRouterTest {

    /** 页面的 MRNPageRouter.openUrl：带参数打开另一个页面，参数（值里的 & 也一样）拼进跳转链接 */
    @Test
    public void openUrlStartsThePageWithItsParameters() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(activity.getApplicationContext());
        context.onHostResume(activity);
        MhotelMrnPageRouter router = new MhotelMrnPageRouter(context);

        router.openUrl("imhotel://mhotel.meituan.com/order/detail", JavaOnlyMap.of("orderId", "42", "roomName", "Twin & Sea View"));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no page was opened", started);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("imhotel", started.getData().getScheme());
        assertEquals("/order/detail", started.getData().getPath());
        assertEquals("42", started.getData().getQueryParameter("orderId"));
        assertEquals("Twin & Sea View", started.getData().getQueryParameter("roomName"));
    }
}

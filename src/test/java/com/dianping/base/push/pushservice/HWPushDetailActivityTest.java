package com.dianping.base.push.pushservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HWPushDetailActivityTest {

    private static final String PAGE = "imhotel://mhotel.example/im";

    private Intent openFromPush(Intent push) {
        Application app = RuntimeEnvironment.getApplication();
        // 应用内有能打开 imhotel:// 的页面
        ComponentName page = new ComponentName(app.getPackageName(), "com.example.ImPage");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(page);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("imhotel");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(page, filter);
        HWPushDetailActivity activity = Robolectric.buildActivity(HWPushDetailActivity.class, push).create().get();
        assertTrue(activity.isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aVendorPushOpensThePageItCarries() {
        Intent push = new Intent(Intent.ACTION_VIEW,
                Uri.parse("dpmtpush://push?detail=" + Uri.encode("{\"url\":\"" + PAGE + "\",\"pushmsgid\":\"m1\"}")));
        Intent opened = openFromPush(push);
        assertEquals(PAGE, opened.getDataString());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), opened.getPackage());
    }

    @Test
    public void aNotificationClickWithoutUrlClosesAndOpensNothing() {
        Intent push = new Intent("com.dianping.dpmtpush.CLICK_NOTIFICATION");
        assertNull(openFromPush(push));
    }

    @Test
    public void aPushWithoutDetailOpensNothing() {
        Intent push = new Intent(Intent.ACTION_VIEW, Uri.parse("dpmtpush://push"));
        assertNull(openFromPush(push));
    }
}

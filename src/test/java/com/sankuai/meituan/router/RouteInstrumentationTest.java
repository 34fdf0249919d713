package com.sankuai.meituan.router;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.sankuai.meituan.router.config.RouteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RouteInstrumentationTest {

    private static RouteConfig config(String srcUri, String target) {
        RouteConfig config = new RouteConfig();
        config.activity = new RouteConfig.Config_Activity();
        config.activity.srcUri = srcUri;
        config.activity.target = target;
        return config;
    }

    @Test
    public void aMatchingRouteRewritesTheIntentOnceAndKeepsItsQuery() {
        RouteInstrumentation instrumentation = new RouteInstrumentation(RuntimeEnvironment.getApplication(), null);
        RouteConfig config = config("imhotel://www.meituan.com/old/page", "imhotel://www.meituan.com/new/page?from=route");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("imhotel://www.meituan.com/old/page?poiId=42"));

        instrumentation.processIntent2(RuntimeEnvironment.getApplication(), intent, config);
        assertEquals("imhotel://www.meituan.com/new/page?from=route&poiId=42", intent.getData().toString());

        // the second pass over the same intent (newActivity) only strips the marker
        instrumentation.processIntent2(RuntimeEnvironment.getApplication(), intent, config);
        assertEquals("imhotel://www.meituan.com/new/page?from=route&poiId=42", intent.getData().toString());
    }

    @Test
    public void aRouteForAnotherPageLeavesTheIntentAlone() {
        RouteInstrumentation instrumentation = new RouteInstrumentation(RuntimeEnvironment.getApplication(), null);
        RouteConfig config = config("imhotel://www.meituan.com/old/page", "imhotel://www.meituan.com/new/page");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("imhotel://www.meituan.com/other?poiId=42"));

        instrumentation.processIntent2(RuntimeEnvironment.getApplication(), intent, config);
        assertEquals("imhotel://www.meituan.com/other?poiId=42", intent.getData().toString());
    }
}

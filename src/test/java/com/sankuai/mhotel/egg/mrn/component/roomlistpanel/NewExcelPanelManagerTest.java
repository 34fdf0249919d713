package com.sankuai.mhotel.egg.mrn.component.roomlistpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.MRNReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.uimanager.ThemedReactContext;
import com.sankuai.mhotel.start.Phone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewExcelPanelManagerTest {

    private static final String ROOM_GOODS = "{\"pattern\":1,"
            + "\"nameList\":[{\"name\":\"大床房\",\"roomId\":11,\"isRoom\":true},{\"name\":\"双床房\",\"roomId\":22,\"isRoom\":true}],"
            + "\"rowList\":[{\"date\":1765756800000},{\"date\":1765843200000}],"
            + "\"indexerContainers\":[{\"key\":11,\"value\":{\"position\":0,\"length\":1}},{\"key\":22,\"value\":{\"position\":1,\"length\":1}}],"
            + "\"colList\":[" + column(1765756800000L) + "," + column(1765843200000L) + "]}";

    private static String column(long date) {
        return "{\"date\":" + date + ",\"cellList\":["
                + "{\"roomId\":11,\"date\":" + date + ",\"roomStatus\":1,\"availableCnt\":5},"
                + "{\"roomId\":22,\"date\":" + date + ",\"roomStatus\":0,\"availableCnt\":0}],"
                + "\"indexerContainers\":[{\"key\":11,\"value\":{\"position\":0,\"length\":1}},{\"key\":22,\"value\":{\"position\":1,\"length\":1}}]}";
    }

    @Before
    public void pauseFrames() {
        // React Native's event dispatcher asks for the next frame in every frame: frames come only as the clock moves
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void resumeFrames() {
        ShadowChoreographer.setPaused(false);
        Phone.restoreSystemInstrumentation();
    }

    /** 房态页的表格：JS 传来房型与日期，左侧列出全部房型；选中一个房型后只剩它的行 */
    @Test
    public void roomGoodsFillTheTableAndARoomIdKeepsOnlyThatRoomsRows() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ThemedReactContext context = new ThemedReactContext((ReactApplicationContext) startReactContext(activity), activity);
        NewExcelPanelManager manager = new NewExcelPanelManager();
        NewExcelPanelProxy panel = manager.createViewInstance(context);
        manager.setHeight(panel, 400);
        activity.setContentView(panel);

        manager.setRoomGoods(panel, ROOM_GOODS);
        idle();
        List<String> texts = texts(panel);
        assertEquals(1, count(texts, "大床房"));
        assertEquals(1, count(texts, "双床房"));

        manager.setRoomId(panel, 22);
        idle();
        texts = texts(panel);
        assertEquals(0, count(texts, "大床房"));
        assertEquals(1, count(texts, "双床房"));
    }

    private static ReactContext startReactContext(FragmentActivity activity) throws InterruptedException {
        // React Native's SoLoader reads the app's native library directory, which the host leaves unset
        activity.getApplicationInfo().nativeLibraryDir = activity.getCacheDir().getAbsolutePath();
        MRNReactInstanceManager manager = new MRNReactInstanceManager(activity.getApplicationContext(), activity, null,
                Collections.<ReactPackage>emptyList(), false, LifecycleState.BEFORE_CREATE, null);
        manager.createReactContextInBackground();
        long end = System.currentTimeMillis() + 20000;
        ReactContext reactContext = null;
        while (reactContext == null && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
            reactContext = manager.getCurrentReactContext();
        }
        assertNotNull("react context not created", reactContext);
        return reactContext;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }

    private static int count(List<String> texts, String text) {
        int n = 0;
        for (String t : texts) {
            if (t.equals(text)) {
                n++;
            }
        }
        return n;
    }
}

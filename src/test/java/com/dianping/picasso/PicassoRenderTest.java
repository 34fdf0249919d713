package com.dianping.picasso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dianping.archive.ArchiveWriter;
import com.dianping.jscore.model.Unarchived;
import com.dianping.picasso.model.GroupModel;
import com.dianping.picasso.model.ImageModel;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picasso.model.TextModel;
import com.dianping.picasso.view.PicassoGroupView;
import com.dianping.picasso.view.PicassoImageView;
import com.dianping.picassocontroller.bridge.PicassoBridge;
import com.dianping.picassocontroller.vc.PicassoHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "xhdpi")
public class PicassoRenderTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // 上一个测试的应用留在静态字段里，换成本测试的（xhdpi）
        PicassoEnvironment.globalContext = null;
        PicassoManager.setPicassoEnvironment(app, 22, false, "u");
    }

    private static TextModel text(String viewId, String content, float x, float y) {
        TextModel model = new TextModel();
        model.type = PicassoViewMap.TYPE_TEXT;
        model.viewId = viewId;
        model.text = content;
        model.textColor = "#ff0000";
        model.x = x;
        model.y = y;
        model.width = 100;
        model.height = 20;
        model.switchModel();
        return model;
    }

    private static GroupModel root(PicassoModel... children) {
        GroupModel root = new GroupModel();
        root.width = 200;
        root.height = 100;
        root.subviews = children;
        root.switchModel();
        return root;
    }

    @Test
    public void modelTreeIsDrawnAtItsFramesAndViewsAreReusedByComponentId() {
        PicassoView picassoView = new PicassoView(app);
        picassoView.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
        ImageModel image = new ImageModel();
        image.type = PicassoViewMap.TYPE_IMAGE;
        image.viewId = "avatar";
        image.width = 40;
        image.height = 40;
        image.switchModel();

        picassoView.setPicassoInput(input(root(text("title", "房型", 10, 5), image)));

        // 根视图按模型大小（xhdpi 下 1dp = 2px）
        assertEquals(400, picassoView.getLayoutParams().width);
        ViewGroup group = (ViewGroup) picassoView.getChildAt(0);
        assertTrue(group instanceof PicassoGroupView);
        TextView title = (TextView) group.getChildAt(0);
        assertEquals("房型", title.getText().toString());
        FrameLayout.LayoutParams frame = (FrameLayout.LayoutParams) title.getLayoutParams();
        assertEquals(20, frame.leftMargin);
        assertEquals(10, frame.topMargin);
        assertEquals(200, frame.width);
        assertTrue(group.getChildAt(1) instanceof PicassoImageView);
        assertSame(title, picassoView.viewWithTag("title"));

        // 同 id 的节点原地刷新；换了组件的位置换新视图
        picassoView.setPicassoInput(input(root(text("title", "标准间", 10, 5), text("price", "¥199", 0, 30))));
        group = (ViewGroup) picassoView.getChildAt(0);
        assertSame(title, group.getChildAt(0));
        assertEquals("标准间", title.getText().toString());
        View second = group.getChildAt(1);
        assertTrue(second instanceof TextView);
        assertEquals(2, group.getChildCount());

        picassoView.setPicassoInput(input(root(text("title", "标准间", 10, 5))));
        assertEquals(1, ((ViewGroup) picassoView.getChildAt(0)).getChildCount());
        assertNotSame(second, ((ViewGroup) picassoView.getChildAt(0)).getChildAt(0));
    }

    private static PicassoInput input(PicassoModel model) {
        PicassoInput input = new PicassoInput();
        input.viewModel = model;
        return input;
    }

    @Test
    public void textModelDecodesFromTheArchiveTheJsSideHandsOver() throws Exception {
        byte[] archive = new ArchiveWriter().beginObject(0)
                .writeMemberKey(PicassoModel.KEY_TYPE).writeDouble(PicassoViewMap.TYPE_TEXT)
                .writeMemberKey(PicassoModel.KEY_VIEW_ID).writeString("title")
                .writeMemberKey(PicassoModel.KEY_WIDTH).writeDouble(50)
                .writeMemberKey(9999).writeString("unknown member is skipped")
                .writeMemberKey(TextModel.KEY_TEXT).writeString("大床房")
                .endObject().toByteArray();

        TextModel model = new Unarchived(archive).readObject(TextModel.DECODER);

        assertEquals("title", model.viewId);
        assertEquals("大床房", model.text);
        assertEquals(100, model.getViewParams().width);
    }

    @Test
    public void bridgeAnswersJsOnceButEventsMayRepeat() throws Exception {
        final List<Integer> statuses = new ArrayList<>();
        class Host implements PicassoHost, PicassoBridge.ResultReceiver {
            public android.content.Context getContext() {
                return RuntimeEnvironment.getApplication();
            }

            public String getId() {
                return "host";
            }

            public void onBridgeResult(String callbackId, int status, Object data) {
                statuses.add(status);
            }
        }
        PicassoBridge bridge = new PicassoBridge(new Host(), "cb1");
        bridge.emit(new JSONObject());
        bridge.emit(new JSONObject());
        bridge.success(new JSONObject());
        bridge.fail(0, "late", "");
        bridge.resolveString("not json", true);

        assertEquals(3, statuses.size());
        assertEquals(PicassoBridge.STATUS_SUCCESS, (int) statuses.get(2));
    }
}

package com.dianping.communication.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dianping.dataservice.mapi.impl.DefaultMApiService;
import com.dianping.parrot.kit.commons.BellKit;
import com.dianping.parrot.kit.commons.DefaultImageLoader;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.kit.commons.model.ImageMessage;
import com.dianping.parrot.kit.generate.MessageTypeGenerate;
import com.dianping.parrot.kit.mvp.translator.ImageMessageTranslator;
import com.dianping.parrot.kit.mvp.translator.TextMessageTranslator;
import com.dianping.parrot.kit.widget.fragment.AddQuickFragment;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.standin.ImRoutes;
import com.sankuai.mhotel.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;

/**
 * 与顾客聊天(BellChatActivity):发出的文字显示在列表里,经服务端存下,再打开会话时从历史里拉回;
 * 顾客发来的消息(打开时拉取或之后轮询)显示在列表里;"+"面板里选一张相册的图片发出,成为图片消息;
 * 加一条快捷回复后它出现在输入框上方,点它填进输入框。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BellChatActivityTest {
    private static final Uri CHAT = Uri.parse("imhotel://app.example/parrot/chatdetaillist?userId=u1&shopId=s1&userName=张先生&shopName=湖畔酒店&chatType=0");

    @Before
    public void setUp() {
        String base = StandInServer.start();
        StandInServer.pointApp(base);
        Application app = RuntimeEnvironment.getApplication();
        BellKit.init("22", "3", app, new DefaultMApiService(app), "DPMerchantChat", "ImChatUpdate", "ImMsgReadUpdate", "DzimStateSync",
                "https://mapi.example", new ArrayList<>()).setImageLoader(new DefaultImageLoader()).register(0, TextMessageTranslator.getInstance()).register(2, ImageMessageTranslator.getInstance());
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    private static BellChatActivity open() {
        ActivityController<BellChatActivity> controller = Robolectric.buildActivity(BellChatActivity.class, new Intent(Intent.ACTION_VIEW, CHAT));
        return controller.setup().get();
    }

    /** 让主线程跑到列表里有这句话、且不再是发送中(网络回调在主线程上);返回这条消息 */
    private static BaseMessage waitFor(BellChatActivity activity, String text) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (Object item : activity.messageAdapter.getMessageList()) {
                BaseMessage message = (BaseMessage) item;
                if (text.equals(message.getMessageBody()) && !message.getMessageId().startsWith("local_")) {
                    return message;
                }
            }
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void sentTextShowsAndComesBackInHistory() throws Exception {
        BellChatActivity activity = open();
        ((EditText) activity.findViewById(R.id.parrot_input_edit)).setText("今晚还有大床房");
        activity.findViewById(R.id.parrot_input_send).performClick();

        BaseMessage sent = waitFor(activity, "今晚还有大床房");
        assertNotNull(sent);
        assertSame(BaseMessage.SendStatus.SEND_SUCCEED, sent.getSendStatus());
        assertSame(MessageTypeGenerate.SEND_TEXT, sent.getRealType());
        assertEquals(0, activity.messageAdapter.getMessageList().indexOf(sent));
        assertEquals("", ((EditText) activity.findViewById(R.id.parrot_input_edit)).getText().toString());

        BellChatActivity again = open();
        BaseMessage history = waitFor(again, "今晚还有大床房");
        assertNotNull(history);
        assertEquals(sent.getMessageId(), history.getMessageId());
    }

    /** 媒体库:两张图片,各在一个目录 */
    public static class Photos extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            String[][] rows = {{"b1", "相机", "/sdcard/DCIM/room.jpg"}, {"b2", "截图", "/sdcard/Pictures/bill.png"}};
            for (String[] row : rows) {
                if (selectionArgs != null && !selectionArgs[0].equals(row[0])) {
                    continue;
                }
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = "bucket_id".equals(projection[i]) ? row[0] : "bucket_display_name".equals(projection[i]) ? row[1] : row[2];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void photoPickedInPlusPanelIsSentAsImage() throws Exception {
        Robolectric.buildContentProvider(Photos.class).create("media");
        BellChatActivity activity = open();
        activity.findViewById(R.id.parrot_input_plus).performClick();
        RecyclerView grid = null;
        for (int i = 0; i < 300 && (grid == null || grid.getAdapter().getItemCount() < 2); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            grid = (RecyclerView) activity.findViewById(R.id.parrot_media_grid);
            Thread.sleep(10);
        }
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 600);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        activity.findViewById(R.id.parrot_media_send).performClick();

        BaseMessage sent = (BaseMessage) activity.messageAdapter.getMessageList().get(0);
        assertTrue(sent instanceof ImageMessage);
        assertEquals("/sdcard/Pictures/bill.png", ((ImageMessage) sent).getLocalPath());
        assertSame(MessageTypeGenerate.SEND_IMAGE, sent.getRealType());
        assertEquals(0, activity.provideSelectedItemCollection().count());
    }

    @Test
    public void guestMessageReachesOpenChat() throws Exception {
        BellChatActivity activity = open();
        String id = ImRoutes.guestSays("s1", "u1", "请问可以延迟退房吗");

        BaseMessage received = waitFor(activity, "请问可以延迟退房吗");
        assertNotNull(received);
        assertEquals(id, received.getMessageId());
        assertSame(MessageTypeGenerate.RECEIVE_TEXT, received.getRealType());
    }

    /** 视图树里文字为 text 的 TextView(输入框除外) */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && !(view instanceof EditText) && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void addedQuickReplyShowsAboveInputAndFillsIt() throws Exception {
        BellChatActivity activity = open();
        AddQuickFragment add = new AddQuickFragment();
        add.show(activity.getSupportFragmentManager(), "addQuick");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ((EditText) add.getView().findViewById(R.id.parrot_quick_edit)).setText("  您好,今晚还有房  ");
        add.getView().findViewById(R.id.parrot_quick_ok).performClick();

        TextView reply = null;
        for (int i = 0; i < 300 && reply == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            reply = findText(activity.getWindow().getDecorView(), "您好,今晚还有房");
            Thread.sleep(10);
        }
        assertNotNull(reply);
        reply.performClick();
        assertEquals("您好,今晚还有房", ((EditText) activity.findViewById(R.id.parrot_input_edit)).getText().toString());

        BellChatActivity again = open();
        TextView kept = null;
        for (int i = 0; i < 300 && kept == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            kept = findText(again.getWindow().getDecorView(), "您好,今晚还有房");
            Thread.sleep(10);
        }
        assertNotNull(kept);
    }
}

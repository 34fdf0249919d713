package com.dianping.communication.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dianping.base.ParrotPicassoFragment;
import com.dianping.cache.CacheManager;
import com.dianping.communication.plugins.subscription.SubscriptionMessageTranslator;
import com.dianping.dataservice.mapi.impl.DefaultMApiService;
import com.dianping.parrot.kit.commons.BellKit;
import com.dianping.parrot.kit.commons.DefaultImageLoader;
import com.dianping.parrot.kit.mvp.translator.TextMessageTranslator;
import com.sankuai.mhotel.standin.ImRoutes;
import com.sankuai.mhotel.standin.StandInServer;

import android.support.v7.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;

/**
 * 聊天里"17"类卡片(待确认订单)点开的 Picasso 页:参数原样交给 ParrotPicassoFragment;
 * 卡片给的脚本地址不带 scheme,没有能取它的加载器,页面显示出错遮罩(点一下重试)。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PicassoActivityTest {

    @Before
    public void setUp() {
        StandInServer.pointApp(StandInServer.start());
        // 应用启动时 ParrotChatTask 做的
        Application app = RuntimeEnvironment.getApplication();
        CacheManager.init(app);
        BellKit.init("22", "3", app, new DefaultMApiService(app), "DPMerchantChat", "ImChatUpdate", "ImMsgReadUpdate", "DzimStateSync",
                "https://mapi.example", new ArrayList<>()).setImageLoader(new DefaultImageLoader())
                .register(0, TextMessageTranslator.getInstance()).register(17, SubscriptionMessageTranslator.getInstance());
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void tappingPendingBookingCardInGuestChatOpensPicassoPage() throws Exception {
        ImRoutes.guestSends("s17", "u17", 17, "您有一笔订单待确认");
        BellChatActivity chat = Robolectric.buildActivity(BellChatActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("imhotel://app.example/parrot/chatdetaillist?userId=u17&shopId=s17&userName=李女士&shopName=湖畔酒店&chatType=0"))).setup().get();
        RecyclerView list = chat.messageList.getRecyclerView();
        for (int i = 0; i < 300 && chat.messageAdapter.getMessageList().isEmpty(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        Intent opened = null;
        for (int i = 0; i < list.getChildCount() && opened == null; i++) {
            list.getChildAt(i).performClick();
            opened = Shadows.shadowOf(chat).getNextStartedActivity();
        }
        assertNotNull(opened);
        assertEquals(PicassoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("MTAParrotPicassoJS/src/extension/OrderToConfirmDetail-bundle.js", opened.getStringExtra("url"));
        String id = ((com.dianping.parrot.kit.commons.model.BaseMessage) chat.messageAdapter.getMessageList().get(0)).getMessageId();
        assertEquals(id, new JSONObject(opened.getStringExtra("messageid")).getString("messageid"));
    }

    /** 与 BellChatActivity 点开 state 0 的卡片时一样的 extras */
    private static Intent cardIntent() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("url", "MTAParrotPicassoJS/src/extension/OrderToConfirmDetail-bundle.js");
        bundle.putString("messageid", new JSONObject().put("messageid", "m17").toString());
        return new Intent().putExtras(bundle);
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void cardPageWithoutLoadableScriptShowsErrorMask() throws Exception {
        PicassoActivity activity = Robolectric.buildActivity(PicassoActivity.class, cardIntent()).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        ParrotPicassoFragment fragment = (ParrotPicassoFragment) activity.getSupportFragmentManager().findFragmentByTag("picasso_fragment");
        assertNotNull(fragment);
        assertEquals("MTAParrotPicassoJS/src/extension/OrderToConfirmDetail-bundle.js", fragment.pageUrl);
        assertEquals("m17", new JSONObject(fragment.getArguments().getString("messageid")).getString("messageid"));
        assertNull(fragment.picassoController);
        assertEquals(View.VISIBLE, fragment.overlay.getVisibility());
        assertTrue(showsText(fragment.overlay, "网络出错啦，请点击按钮重新加载"));
    }

    @Test
    public void jumpToHomeIsSwallowedUnlessMarkedWithSourceOne() throws Exception {
        PicassoActivity activity = Robolectric.buildActivity(PicassoActivity.class, cardIntent()).setup().get();

        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("dpmer://home")), 1);
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());

        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("dpmer://home")).putExtra("source", 1), 1);
        assertEquals(Uri.parse("dpmer://home"), Shadows.shadowOf(activity).getNextStartedActivity().getData());
    }
}

package com.sankuai.android.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareListener;
import com.sankuai.android.share.interfaces.ShareListener2;
import com.sankuai.android.share.interfaces.ShareTypes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShareActivityTest {

    /** 网页发起的分享：面板里点“复制链接”，链接进剪贴板，发起方按 listenercode 收到结果 */
    @Test
    public void chosenChannelGetsTheLinkAndCallerGetsTheResult() {
        final Object[] result = new Object[2];
        ShareActivity.ListenerManager.register("42", new ShareListener2() {
            @Override
            public void onShareEvent(int requestCode) {
            }

            @Override
            public void onShareResult(ShareTypes.ShareType shareType, ShareListener.ShareStatus status) {
                result[0] = shareType;
                result[1] = status;
            }
        });
        Intent intent = new Intent();
        intent.putExtra("extra_share_data", new ShareBaseBean("标题", "内容", "https://app.example/deal/1"));
        intent.putExtra("listenercode", "42");
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();

        ViewGroup panel = (ViewGroup) activity.findViewById(android.R.id.content);
        ViewGroup channels = (ViewGroup) panel.getChildAt(0);
        channels.findViewWithTag(ShareTypes.ShareType.COPY).performClick();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://app.example/deal/1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(ShareTypes.ShareType.COPY, result[0]);
        assertEquals(ShareListener.ShareStatus.COMPLETE, result[1]);
        assertTrue(activity.isFinishing());
    }
}

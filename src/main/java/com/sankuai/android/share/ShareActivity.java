package com.sankuai.android.share;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareListener;
import com.sankuai.android.share.interfaces.ShareListener2;
import com.sankuai.android.share.interfaces.ShareTypes;
import com.sankuai.android.share.util.ShareUtils;
import com.sankuai.mhotel.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享面板：imeituan://www.meituan.com/shareActivity 打开，extra_share_data 带分享内容，listenercode 找回发起方登记的回调
 */
public class ShareActivity extends Activity {

    public static final String EXTRA_SHARE_DATA = "extra_share_data";
    public static final String EXTRA_LISTENER_CODE = "listenercode";

    private static final ShareTypes.ShareType[] CHANNELS = {
            ShareTypes.ShareType.WEIXIN_FRIEDN, ShareTypes.ShareType.WEIXIN_CIRCLE, ShareTypes.ShareType.QQ,
            ShareTypes.ShareType.QZONE, ShareTypes.ShareType.COPY, ShareTypes.ShareType.MORE_SHARE};
    private static final int[] CHANNEL_NAMES = {
            R.string.share_channel_weixin_friend, R.string.share_channel_weixin_circle, R.string.share_channel_qq,
            R.string.share_channel_qzone, R.string.share_channel_copy_url, R.string.share_channel_more};

    private ShareBaseBean shareBaseBean;
    private String listenerCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareBaseBean = (ShareBaseBean) getIntent().getSerializableExtra(EXTRA_SHARE_DATA);
        listenerCode = getIntent().getStringExtra(EXTRA_LISTENER_CODE);
        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < CHANNELS.length; i++) {
            final ShareTypes.ShareType shareType = CHANNELS[i];
            TextView channel = new TextView(this);
            channel.setText(CHANNEL_NAMES[i]);
            channel.setTag(shareType);
            channel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(shareType);
                }
            });
            panel.addView(channel);
        }
        setContentView(panel);
    }

    /**
     * 选中的渠道去分享，结果交给发起方登记的回调，然后关掉面板
     */
    public void share(ShareTypes.ShareType shareType) {
        ShareUtils.dispatchShare(this, shareType, shareBaseBean, new ShareListener() {
            @Override
            public void share(ShareTypes.ShareType type, ShareListener.ShareStatus status) {
                ShareListener2 listener = ListenerManager.unregister(listenerCode);
                if (listener != null) {
                    listener.onShareResult(type, status);
                }
                finish();
            }
        });
    }

    /**
     * 分享页的回调登记处：发起方按 listenercode 登记，分享页按同一个 code 取回
     */
    public static class ListenerManager {

        private static final Map<String, ShareListener2> LISTENERS = new HashMap<>();

        public static synchronized void register(String code, ShareListener2 listener) {
            LISTENERS.put(code, listener);
        }

        public static synchronized ShareListener2 unregister(String code) {
            return code == null ? null : LISTENERS.remove(code);
        }
    }
}

/*
 * Hosts the bell user chat list screen: it inflates a layout with a container and places a
 * BellUserChatListFragment in it under a fixed tag.
 */
package com.dianping.communication.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dianping.communication.callback.CallbackMarker;
import com.dianping.communication.ui.fragment.BellUserChatListFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class BellUserChatListActivity extends FragmentActivity implements CallbackMarker {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle bundle) {
        Object[] objArr = new Object[]{bundle};
        ChangeQuickRedirect changeQuickRedirect = BellUserChatListActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2ca88360dda44ca9fdba0e0c58a20360", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2ca88360dda44ca9fdba0e0c58a20360");
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.activity_userchat_list);
        // The tag lookup avoids adding a second fragment when the activity is recreated and the
        // fragment manager has already restored one; commitAllowingStateLoss lets the add go
        // through even after state has been saved.
        if (getSupportFragmentManager().findFragmentByTag("bell_user_chat_list_fragment") == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.bell_chatlist_container, new BellUserChatListFragment(), "bell_user_chat_list_fragment").commitAllowingStateLoss();
        }
    }
}

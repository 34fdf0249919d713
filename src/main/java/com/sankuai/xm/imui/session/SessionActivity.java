package com.sankuai.xm.imui.session;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.ImUiFacade;
import com.sankuai.xm.imui.R;

/**
 * 聊天界面的容器：显示打开会话时 SessionProvider 给出的 SessionFragment（没有则用默认的）。
 */
public class SessionActivity extends FragmentActivity {

    public static final String EXTRA_SESSION_ID = "session_id";
    public static final String EXTRA_SESSION_PARAMS = "session_params";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xm_imui_session_activity);
        SessionId sessionId = (SessionId) getIntent().getSerializableExtra(EXTRA_SESSION_ID);
        if (sessionId == null) {
            finish();
            return;
        }
        if (savedInstanceState == null) {
            SessionProvider provider = ImUiFacade.getInstance().getSessionProvider(sessionId);
            Fragment fragment = provider != null ? provider.createSessionFragment() : null;
            if (fragment == null) {
                fragment = new SessionFragment();
            }
            Bundle args = new Bundle();
            args.putSerializable(SessionFragment.ARG_SESSION_ID, sessionId);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.xm_imui_session_container, fragment)
                    .commit();
        }
    }
}

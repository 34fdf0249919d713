/*
 * Hosts the React Native "Comment" module in a toolbar-less activity and adds to its launch props.
 * onCreate reads the launch intent to decide the push flag. getInitialProps later writes that flag
 * and the current login name into the bundle's sakContext. Back presses go to the React instance
 * manager while one exists, and it can hand them back through invokeDefaultOnBackPressed.
 */
package com.sankuai.mhotel.biz.comment;

import android.os.Bundle;
import android.view.KeyEvent;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.basic.BaseRNActivity;
import com.sankuai.mhotel.egg.global.AnalyticsTracker;
import com.sankuai.mhotel.egg.global.UriRoutes;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;

import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;

public class CommentManagerActivity extends BaseRNActivity {

    /**
     * Looked up once when the activity is constructed; getInitialProps reads the login name from
     * it each time props are built.
     */
    private final UserCenter2 userCenter = DataModuleManager.getInstance().getByClass(UserCenter2.class);
    private boolean pushEnabled = true;

    @Override
    public final int contentLayoutRes() {
        return R.layout.activity_base_rn;
    }

    @Override
    protected final String getAuthModule() {
        return AnalyticsTracker.COMMENT.getKey();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        UriRoutes.UriReader intentArgs = new UriRoutes.UriReader(getIntent());
        if (intentArgs.matchCode() != 52) {//不是推送传递过来的数据，则将push的参数置为false
            pushEnabled = false;
        }
        super.onCreate(savedInstanceState);
        setToolbarVisible(false);
    }

    @Override
    public final String getModuleName() {
        return "Comment";
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && getReactInstanceManager() != null) {
            getReactInstanceManager().showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Calls the superclass directly and so bypasses this class's onBackPressed; a press handed
        // back from React therefore does not loop into the React manager again.
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (getReactInstanceManager() != null) {
            getReactInstanceManager().onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final Bundle getInitialProps() {
        Bundle bundle = super.createLaunchBundle(false);
        Bundle sakContext = bundle.getBundle("sakContext");
        // Without a sakContext bundle, neither the push flag nor the user is added, and the base
        // bundle is returned as it is.
        if (sakContext != null) {
            Bundle pushParameter = new Bundle();
            pushParameter.putBoolean("push", pushEnabled);
            sakContext.putBundle("pushParameter", pushParameter);
            Bundle user = new Bundle();
            user.putString("login", userCenter.getLoginName());
            sakContext.putBundle("user", user);
            bundle.putBundle("sakContext", sakContext);
        }
        return bundle;
    }
}

/*
 * Declares what a mini-app page must support so its host can forward Android lifecycle,
 * activity-result, permission, key and back-press events to it, and pre- and post-hooks around
 * instance-state saving and restoring. A host can also get the page's Fragment and inject a
 * load-speed meter and a ContainerPluginManager.
 */
package com.meituan.doraemon.sdk.container;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.meituan.doraemon.sdk.monitor.MCPageLoadSpeedMeter;
import com.meituan.doraemonpluginframework.sdk.ContainerPluginManager;

public interface IMiniAppPage {
    void onCreate(Bundle saveInsanceState);

    void onResume();

    void onPause();

    void reload(Bundle options);

    void onLowMemory();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    boolean onBackPressed();

    void close();

    boolean onKeyUp(int keyCode, KeyEvent event);

    Intent preHandleStartActivityIntent(Intent intent);

    void onPreSaveInstanceState(Bundle saveState);

    void onPreRestoreInstanceState(Bundle savedState);

    void onAfterSaveInstanceState(Bundle state);

    Fragment getFragment();

    void setPageLoadSpeedMeter(MCPageLoadSpeedMeter pageMeter);

    void onPreStart();

    boolean onNewIntent(Intent intent);

    /**
     * 设置Page里面的ContainerPluginManager实例
     */
    void setContainerPluginManager(ContainerPluginManager parentContainerPluginManager);
}

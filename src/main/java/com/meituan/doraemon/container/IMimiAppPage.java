/*
 * Declares the lifecycle and callback contract a page object must implement so that a hosting
 * component can forward Android events to it: creation, resume, pause, destruction, saved and
 * restored state, low memory, key-up, activity results, new intents, permission results and back
 * presses. It also exposes the backing Fragment and lets the host reload the page, hide its title
 * bar or rewrite an Intent before an activity is started from it.
 */
package com.meituan.doraemon.container;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

public interface IMimiAppPage {
    void onCreate(Bundle savedInstanceState);

    void onResume();

    void onPause();

    void close();

    void onDestroy();

    Fragment getFragment();

    void reload(Bundle bundle);

    void hideTitleBar();

    void onPreSaveInstanceState(Bundle outState);// 对应 onSaveInstanceState

    void onAfterSaveInstanceState(Bundle outState);// 对应 onSaveInstanceState

    void onPreStart();// 对应 onStart

    void onPreRestoreInstanceState(Bundle savedInstanceState);//进程被杀时， onRestoreInstanceState

    void onLowMemory();

    boolean onKeyUp(int keyCode, KeyEvent event);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean onNewIntent(Intent intent);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    Intent preHandleStartActivityIntent(Intent intent);

    boolean onBackPressed();
}

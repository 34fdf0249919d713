/*
 * Implements every Application.ActivityLifecycleCallbacks method with an empty body, so a subclass
 * registered on an Application overrides only the events it needs and inherits no-ops for the
 * rest; it holds no state.
 */
package com.meituan.android.uitool.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * 主要用来监听应用的生命周期进行相关逻辑处理
 */
open class UiToolLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity?) {
    }

    override fun onActivityResumed(activity: Activity?) {
    }

    override fun onActivityStopped(activity: Activity?) {
    }

    override fun onActivityPaused(activity: Activity?) {
    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity?) {
    }


}

/*
 * Supplies one process-wide Context. A context set from outside takes precedence. Otherwise it
 * reaches the current Application through reflection on android.app.ActivityThread and caches that
 * Application's base context. A failed lookup leaves the cache empty, so the next call tries
 * again.
 */
package com.meituan.android.common.locate.provider;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AppContextProvider {

    /**
     * Shared by every caller. It is filled either by setAppContext or lazily by getAppContext, and
     * once it is non-null it is returned unchanged.
     */
    private static Context appContext;

    public static Context getAppContext(){
        //appContext从外部设置
        if ( appContext != null){
            return appContext;
        }
        //未设置则从内部寻找
        Application application = findApplication();
        // If reflection yields nothing, appContext keeps its old value (null here), so null is
        // returned and the next call repeats the lookup.
        if ( application != null){
            appContext = application.getBaseContext();
        }
        return appContext;
    }

    /**
     * Overwrites any cached context, including one found by reflection. Passing null clears it, so
     * the next getAppContext call searches again.
     */
    public static void setAppContext(Context context){
        AppContextProvider.appContext = context;
    }

    private static Application findApplication(){
        Application application = null;
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            if ( activityThreadClass == null){
                return null;
            }
            Method currentActivityThreadMethod = activityThreadClass.getMethod("currentActivityThread");
            if ( currentActivityThreadMethod == null){
                return null;
            }
            // currentActivityThread is static, hence the null receiver below. Access is widened
            // only around that single call and then reset.
            currentActivityThreadMethod.setAccessible( true);
            Object activityThread = currentActivityThreadMethod.invoke( null);
            currentActivityThreadMethod.setAccessible( false);
            if ( activityThread == null){
                return null;
            }
            Class<?> activityThreadInstanceClass = activityThread.getClass();
            Method getApplicationMethod = activityThreadInstanceClass.getMethod("getApplication");
            if ( getApplicationMethod == null){
                return null;
            }
            Object app = getApplicationMethod.invoke(activityThread);
            // The instanceof test also rejects a null result, leaving application null.
            if ( app instanceof Application){
                application = (Application) app;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return application;
    }
}

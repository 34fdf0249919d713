/*
 * Ends a picture-in-picture session kept in static fields: exitPipMode releases the controller,
 * drops the view, unregisters the float-view receiver, tells the session listener the exit reason,
 * clears the session and broadcasts a false float-view status to this app's package. Any broadcast
 * that FloatViewReceiver gets runs that same exit.
 */
package com.meituan.msi.pip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.log.LogHelper;
import com.sankuai.common.utils.ProcessUtils;

public class PipManager {
    private static PipState pipState;


    private static boolean inPipMode = false;
    private static PipViewWrapper pipView;
    private static PipController pipController;
    private static FloatViewReceiver floatViewReceiver;


    /**
     * Returns false and does nothing when there is no session, so repeated exits notify the
     * listener and broadcast only once.
     */
    public static boolean exitPipMode(PipExitReason exitReason) {
        if (pipState != null) {
            LogHelper.log("exitPipMode" + exitReason.toString());

            releasePipViews();
            // 进行各种清理工作: remove pipView / 关闭悬浮窗(etc...)

            if (pipState != null && pipState.listener != null) {
                pipState.listener.onExit(exitReason);
            }
            // Comes after onExit because the listener is read from pipState; clearing earlier
            // would skip it.
            clearPipState();

            sendFloatViewStatus(false);

            return true;
        }

        return false;
    }

    private static void clearPipState() {
        pipState = null;
    }

    private static void releasePipViews() {
        if (pipController != null) {
            pipController.release();
            pipController = null;
        }

        pipView = null;

        unregisterFloatViewReceiver();
    }



    public static class FloatViewReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            exitPipMode(PipExitReason.EXIT_CLOSE_BY_BIZ_OPERATION);
        }
    }

    public static void sendFloatViewStatus(boolean floatViewStatus) {
        LogHelper.log("FloatdispatchFloatStatus " + floatViewStatus);

        Intent floatIntent = new Intent("float-view-status-action");
        floatIntent.putExtra("floatViewStatus", floatViewStatus);
        floatIntent.putExtra("processName", ProcessUtils.getCurrentProcessName());
        // Setting the package keeps delivery within this app.
        floatIntent.setPackage(MsiEnvironment.getContext().getPackageName());
        MsiEnvironment.getContext().sendBroadcast(floatIntent);
    }

    public static void unregisterFloatViewReceiver() {
        if (floatViewReceiver != null) {
            MsiEnvironment.getContext().unregisterReceiver(floatViewReceiver);
            // Nulling the field makes a second call skip unregistering.
            floatViewReceiver = null;
        }
    }

}

/*
 * Maps any Throwable from a passport request to an EpassportException that carries a user-facing
 * message from string resources. caughtException runs the category checks in a fixed order
 * (network, JSON parsing, null pointer, server) and returns the first non-null result, falling
 * back to a generic login-failure message. The shared instance is created through the Stub holder
 * and reads the SDK context once, which the network check later uses to test connectivity.
 */
package com.meituan.epassport.base.error;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.support.annotation.MainThread;

import com.google.gson.JsonParseException;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.utils.StringUtils;
import com.sankuai.meituan.retrofit2.exception.RetrofitException;
import com.sankuai.mhotel.R;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

public class PassportErrorHandler {
    /**
     * Returned by convertException when the throwable is null.
     */
    private static String EMPTY = "";
    /**
     * Read once in the constructor; if the SDK context is null at that moment, isConnected always
     * reports offline for this instance.
     */
    private Context application;

    /**
     * The instance is built when Stub is first loaded, so the SDK context must already be set
     * before the first use of Stub.
     */
    public static PassportErrorHandler singleInstance() {
        return Stub.INSTANCE;
    }

    public PassportErrorHandler() {
        application = EPassportSdkManager.getContext();
    }

    /**
     * Renders the full stack trace, including any chained causes, as text; a null throwable gives
     * an empty string.
     */
    public static String convertException(Throwable e) {
        if (e == null) {
            return EMPTY;
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        return writer.toString();
    }

    private EpassportException caughtNullException(Throwable e) {
        if (e instanceof NullPointerException) {
            return new EpassportException(e, StringUtils.getString(R.string.epassport_operate_fail_exit_retry));
        }
        return null;
    }

    private EpassportException caughtNetException(Throwable e) {
        if (e instanceof RetrofitException) {
            return new EpassportException(e, StringUtils.getString(R.string.epassport_service_error_retry));
        } else if (e instanceof SSLException) {
            return new EpassportException(e, StringUtils.getString(R.string.epassport_error_net_check_datetime));
        } else if (e instanceof SocketException || e instanceof UnknownHostException) {
            return new EpassportException(e, StringUtils.getString(R.string.epassport_error_net_check_network));
        } else if (e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException) {
            return new EpassportException(e, StringUtils.getString(R.string.epassport_error_timeout_retry));
        } else {
            // Any other throwable leads to a connectivity check. With no active connected network,
            // the result is a network-unavailable error with a null cause, so on an offline device
            // this wins over the JSON, null-pointer and server checks that follow.
            if (!isConnected(application)) {
                return new EpassportException(null, StringUtils.getString(R.string.epassport_network_unavailable));
            }
        }
        // The device is online and the throwable is not a network type, so the next category
        // decides.
        return null;
    }

    private EpassportException caughtJsonException(Throwable e) {
        if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            return new EpassportException(e, StringUtils.getString(R.string.epassport_error_data_parse));
        }
        return null;
    }

    private EpassportException caughtOtherException(Throwable e) {
        return new EpassportException(e, StringUtils.getString(R.string.epassport_login_failure_exit_retry));
    }

    private EpassportException caughtServerException(Throwable e) {
        if (!(e instanceof ServerException)) {
            return null;
        }

        ServerException serverException = (ServerException) e;
        // With no server message, the one-argument constructor is used and no text is attached
        // here.
        if (serverException.getErrorMsg() == null) {
            return new EpassportException(e);
        }

        return new EpassportException(
                e,
                serverException.getErrorMsg()
        );
    }


    /**
     * The order matters because of the offline branch in caughtNetException. Example: a
     * JsonParseException with no connection returns the network-unavailable message; the same
     * exception with a connection returns the data-parse message. A ServerException is handled the
     * same way.
     */
    @MainThread
    public EpassportException caughtException(Throwable e) {
        EpassportException epassportException = caughtNetException(e);
        if (epassportException != null) {
            return epassportException;
        }

        epassportException = caughtJsonException(e);
        if (epassportException != null) {
            return epassportException;
        }

        epassportException = caughtNullException(e);
        if (epassportException != null) {
            return epassportException;
        }

        epassportException = caughtServerException(e);
        if (epassportException != null) {
            return epassportException;
        }

        return caughtOtherException(e);
    }


    /**
     * 判断网络情况
     *
     * @return false 表示没有网络 true 表示有网络
     */
    private boolean isConnected(Context context) {
        // Returns false rather than throwing when the context, the service or the active network
        // info is missing.
        if (context == null) {
            return false;
        }
        // 获得网络状态管理器
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            // 获取网络连接管理的对象
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return false;
            } else {
                return true;
            }
        }
    }


    public static class Stub {
        public static PassportErrorHandler INSTANCE = new PassportErrorHandler();
    }

}

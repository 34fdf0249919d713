package com.meituan.ssologin.retrofit;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import retrofit2.HttpException;

/**
 * 把网络请求的异常转成给用户看的错误描述
 */
public class NetExceptionHandler {

    public static String getMessage(Throwable e) {
        if (e instanceof ResponseThrowable) {
            return e.getMessage();
        }
        if (e instanceof HttpException) {
            return "网络错误(" + ((HttpException) e).code() + ")";
        }
        if (e instanceof SocketTimeoutException) {
            return "网络连接超时，请稍后重试";
        }
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return "网络连接失败，请检查网络";
        }
        if (e instanceof JsonParseException || e instanceof JSONException) {
            return "数据解析错误";
        }
        return "未知错误";
    }

    /**
     * 转换后的异常，message 为错误描述
     */
    public static class ResponseThrowable extends Exception {
        public ResponseThrowable(Throwable cause) {
            super(NetExceptionHandler.getMessage(cause), cause);
        }
    }

    public static class HttpResponseFunc<T> implements Function<Throwable, ObservableSource<T>> {
        @Override
        public ObservableSource<T> apply(Throwable throwable) {
            return Observable.error(new ResponseThrowable(throwable));
        }
    }
}

/*
 * Groups the contracts a container uses. Input marker types all extend ActivityHandler. Request
 * handlers turn a RequestInput into a Result2 and a ResponseInput into a JSONObject response, and
 * validators return a boolean for a ValidationInput.
 */
package com.meituan.doraemonpluginframework.sdk.contract;

import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONObject;

public class ContainerContract {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Adds no methods; it only tags an ActivityHandler as request input, as the two types below
     * do.
     */
    public interface RequestInput extends ActivityHandler{

    }

    public interface ValidationInput extends ActivityHandler{

    }

    public interface ResponseInput extends ActivityHandler{

    }

    public interface RequestHandler extends BaseContract {
        Result2 handleRequest(RequestInput containerRequestParams);
        JSONObject buildResponse(ResponseInput containerResponseInput);
    }

    /**
     *    校验接口，返回校验结果
     */
    public interface Validator extends BaseContract {
        boolean validate(ValidationInput containerValidationInput);
    }

    /**
     * Has the same signatures as RequestHandler but is a separate type, so an implementation of
     * one is not accepted where the other is expected.
     */
    public interface RequestProcessor extends BaseContract {
        Result2 handleRequest(RequestInput containerRequestParams);
        JSONObject buildResponse(ResponseInput containerResponseInput);
    }


    public interface Checker extends BaseContract {
        boolean check(ValidationInput containerValidationInput);
    }

    /**
     * API处理结果
     */
    public static class Result2 {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int code;
        public String message;
        public Result2(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }


    /**
     *  容器的标记接口
     */
    public interface ContainerMarker {

    }



}

/*
 * Turns numeric map-service error codes into a checked exception that carries both the code and a
 * Chinese message. Paired int and String constants cover general, input, server, route-planning,
 * search and client errors. The one-argument constructor passes its code to parseMessage, a switch
 * that returns the matching message, or the unknown-server-error text for any code it does not
 * list, and hands that text to Exception as the message. The three-argument constructor instead
 * formats caller-supplied text and never consults parseMessage. Both constructors and parseMessage
 * first let PatchProxy replace their body, and they skip the rest of it when it does.
 */
package com.sankuai.meituan.mapsdk.search.core;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Declared final, so new codes cannot come from a subclass; they have to be added as constants and
 * as cases in parseMessage. Beyond what Exception inherits, getCode and getReason are the only
 * accessors.
 */
public final class MTMapException extends Exception {
    /**
     * Every PatchProxy.isSupport and accessDispatch call in the class receives this field, from
     * the instance constructors and from the static parseMessage alike; nothing in this class
     * assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 通用参数
     */
    // 请求成功
    public static final int CODE_SUCCESS = 1000;
    // 地图Key无效
    public static final int CODE_MTMAP_SEARCH_KEY_INVALID_ERROR = 1108;
    /**
     * Each int code is paired with the String that parseMessage returns for it. A new code needs
     * both a constant pair and a case; without the case it falls through to the default message.
     */
    public static final String MTMAP_SEARCH_KEY_INVALID_ERROR = "地图key无效";
    // 数字签名未通过
    public static final int CODE_MTMAP_DIGITAL_SIGNATURE_ERROR = 1109;
    public static final String MTMAP_DIGITAL_SIGNATURE_ERROR = "数字签名未通过";
    // 请求未被授权
    public static final int CODE_MTMAP_REQUEST_NOT_AUTHORIZED_ERROR = 1110;
    public static final String MTMAP_REQUEST_NOT_AUTHORIZED_ERROR = "请求未被授权";
    // 不支持的操作
    public static final int CODE_MTMAP_OPERATION_UNSUPPORTED_ERROR = 1111;
    public static final String MTMAP_OPERATION_UNSUPPORTED_ERROR = "不支持的操作";
    // 请求方法不支持
    public static final int CODE_MTMAP_REQUEST_METHOD_UNSUPPORTED_ERROR = 1112;
    public static final String MTMAP_REQUEST_METHOD_UNSUPPORTED_ERROR = "请求方法不支持";
    // IP不在白名单内
    public static final int CODE_MTMAP_IP_NOT_IN_WHITELIST_ERROR = 1113;
    public static final String MTMAP_IP_NOT_IN_WHITELIST_ERROR = "IP不在白名单内";
    // 域名不在白名单内
    public static final int CODE_MTMAP_DOMAIN_NAME_NOT_IN_WHITELIST_ERROR = 1114;
    public static final String MTMAP_DOMAIN_NAME_NOT_IN_WHITELIST_ERROR = "域名不在白名单内";
    // 请求Key未被授权调用该类型服务
    public static final int CODE_MTMAP_REQUEST_SERVICE_TYPE_ERROR = 1116;
    public static final String MTMAP_REQUEST_SERVICE_TYPE_ERROR = "请求Key未被授权调用该类型服务";
    // 短时访问频繁
    public static final int CODE_MTMAP_PERIOD_VISITS_FREQUENT_ERROR = 1120;
    public static final String MTMAP_PERIOD_VISITS_FREQUENT_ERROR = "短时访问频繁";
    // 日访问量超额
    public static final int CODE_MTMAP_DAILY_VISITS_EXCEEDED_ERROR = 1121;
    public static final String MTMAP_DAILY_VISITS_EXCEEDED_ERROR = "日访问量超额";

    /**
     * 输入参数
     */
    // 缺少必要的参数
    public static final int CODE_MTMAP_WITHOUT_REQUIRED_PARAMETER_ERROR = 1300;
    public static final String MTMAP_WITHOUT_REQUIRED_PARAMETER_ERROR = "缺少必要的参数";
    // 缺少依赖的参数
    public static final int CODE_MTMAP_WITHOUT_DEPENDENT_PARAMETER_ERROR = 1301;
    public static final String MTMAP_WITHOUT_DEPENDENT_PARAMETER_ERROR = "缺少依赖的参数";
    // 参数数据类型错误
    public static final int CODE_MTMAP_PARAMETER_DATA_TYPE_UNMATCHED_ERROR = 1302;
    public static final String MTMAP_PARAMETER_DATA_TYPE_UNMATCHED_ERROR = "参数数据类型错误";
    // 第三方请求响应错误
    public static final int CODE_MTMAP_THIRD_PART_REQUEST_RESPONSE_ERROR = 1303;
    public static final String MTMAP_THIRD_PART_REQUEST_RESPONSE_ERROR = "第三方请求响应错误";
    // 查询坐标超出中国大陆
    public static final int CODE_MTMAP_QUERY_COORDINATE_BEYOND_MAINLAND_ERROR = 1310;
    public static final String MTMAP_QUERY_COORDINATE_BEYOND_MAINLAND_ERROR = "查询坐标超出中国大陆";
    // 周边没有POI,AOI,商圈，门址等
    public static final int CODE_MTMAP_NOT_FOUND_POI_AOI_AREA_NEARBY_ERROR = 1311;
    public static final String MTMAP_NOT_FOUND_POI_AOI_AREA_NEARBY_ERROR = "周边没有POI,AOI,商圈，门址等";
    // 请求参数错误
    public static final int CODE_MTMAP_REQUEST_PARAMETER_ERROR = 1305;
    public static final String MTMAP_REQUEST_PARAMETER_ERROR = "请求参数错误";

    /**
     * 服务端错误
     */
    // 服务端内部错误
    public static final int CODE_MTMAP_SERVER_INTERNAL_ERROR = 1500;
    public static final String MTMAP_SERVER_INTERNAL_ERROR = "服务端内部错误";
    // 第三方服务不可用
    public static final int CODE_MTMAP_THIRD_PART_SERVICE_UNAVAILABLE_ERROR = 1501;
    public static final String MTMAP_THIRD_PART_SERVICE_UNAVAILABLE_ERROR = "第三方服务不可用";
    // 三方服务请求超时
    public static final int CODE_MTMAP_THIRD_PART_SERVICE_TIMEOUT_ERROR = 1502;
    public static final String MTMAP_THIRD_PART_SERVICE_TIMEOUT_ERROR = "三方服务请求超时";
    // 三方服务已屏蔽
    public static final int CODE_MTMAP_THIRD_PART_SERVICE_SHIELD_ERROR = 1503;
    public static final String MTMAP_THIRD_PART_SERVICE_SHIELD_ERROR = "三方服务已屏蔽";
    // 请求失败稍后重试
    public static final int CODE_MTMAP_REQUEST_FAIL_AND_RETRY_LATER_ERROR = 1429;
    public static final String MTMAP_REQUEST_FAIL_AND_RETRY_LATER_ERROR = "请求失败稍后重试";
    // 服务端连接超时
    public static final int CODE_MTMAP_SERVER_CONNECT_TIMEOUT_ERROR = 1505;
    public static final String MTMAP_SERVER_CONNECT_TIMEOUT_ERROR = "服务端连接超时";
    // 服务端无法连接
    public static final int CODE_MTMAP_SERVER_CANNOT_CONNECT_ERROR = 1510;
    public static final String MTMAP_SERVER_CANNOT_CONNECT_ERROR = "服务端无法连接";
    // 服务端处理请求失败
    public static final int CODE_MTMAP_SERVER_PROCESS_REQUEST_ERROR = 1520;
    public static final String MTMAP_SERVER_PROCESS_REQUEST_ERROR = "服务端处理请求失败";
    // 服务端返回数据解析失败
    public static final int CODE_MTMAP_SERVER_PARSE_RESULT_ERROR = 1530;
    public static final String MTMAP_SERVER_PARSE_RESULT_ERROR = "服务端返回数据解析失败";
    // 管理平台策略配置错误，请联系管理员
    public static final int CODE_MTMAP_SERVER_STRATEGY_CONFIG_ERROR = 1555;
    public static final String MTMAP_SERVER_STRATEGY_CONFIG_ERROR = "管理平台策略配置错误，请联系管理员";

    /**
     * 路线规划错误码
     */
    // 请求原始距离太远
    public static final int CODE_MTMAP_REQUEST_ORIGIN_DISTANCE_TOO_FAR_ERROR = 1651;
    public static final String MTMAP_REQUEST_ORIGIN_DISTANCE_TOO_FAR_ERROR = "请求原始距离太远";
    // 没有可达的公交路线
    public static final int CODE_MTMAP_NO_REACHABLE_TRANSIT_ROUTE_ERROR = 1652;
    public static final String MTMAP_NO_REACHABLE_TRANSIT_ROUTE_ERROR = "没有可达的公交路线";
    // 附近没有公交站点
    public static final int CODE_MTMAP_NO_BUS_STOP_NEARBY_ERROR = 1653;
    public static final String MTMAP_NO_BUS_STOP_NEARBY_ERROR = "附近没有公交站点";
    // 请求点数量太多
    public static final int CODE_MTMAP_REQUEST_POINTS_TOO_MANY_ERROR = 1650;
    public static final String MTMAP_REQUEST_POINTS_TOO_MANY_ERROR = "请求点数量太多";
    // 起终点间距离太远
    public static final int CODE_MTMAP_START_TO_END_TOO_FAR_ERROR = 1603;
    public static final String MTMAP_START_TO_END_TOO_FAR_ERROR = "起终点间距离太远";
    // 起终点附近无道路
    public static final int CODE_MTMAP_START_OR_END_NEARBY_NO_ROAD_ERROR = 1604;
    public static final String MTMAP_START_OR_END_NEARBY_NO_ROAD_ERROR = "起终点附近无道路";
    // 起终点间无路径
    public static final int CODE_MTMAP_START_TO_END_NO_ROUTE_ERROR = 1605;
    public static final String MTMAP_START_TO_END_NO_ROUTE_ERROR = "起终点间无路径";
    // 批量路线规划时起点数超额
    public static final int CODE_MTMAP_START_POINTS_EXCEEDED_FOR_BATCH_ROUTE_ERROR = 1606;
    public static final String MTMAP_START_POINTS_EXCEEDED_FOR_BATCH_ROUTE_ERROR = "批量路线规划时起点数超额";
    // 起终点坐标错误
    public static final int CODE_MTMAP_START_OR_END_COORDINATE_ERROR = 1607;
    public static final String MTMAP_START_OR_END_COORDINATE_ERROR = "起终点坐标错误";
    // 起终点间距离太近
    public static final int CODE_MTMAP_START_TO_END_TOO_CLOSE_ERROR = 1608;
    public static final String MTMAP_START_TO_END_TOO_CLOSE_ERROR = "起终点间距离太近";
    // 途经点坐标错误
    public static final int CODE_MTMAP_WAYPOINT_COORDINATE_ERROR = 1609;
    public static final String MTMAP_WAYPOINT_COORDINATE_ERROR = "途经点坐标错误";
    // 途经点数量太多
    public static final int CODE_MTMAP_WAYPOINTS_TOO_MANY_ERROR = 1610;
    public static final String MTMAP_WAYPOINTS_TOO_MANY_ERROR = "途经点数量太多";

    /**
     * 搜索错误码
     */
    // ES查询失败
    public static final int CODE_MTMAP_ES_QUERY_FAILED_ERROR = 1701;
    public static final String MTMAP_ES_QUERY_FAILED_ERROR = "ES查询失败";
    // 面积超限制
    public static final int CODE_MTMAP_QUERY_AREA_TOO_LARGE_ERROR = 1702;
    /**
     * The 2000 square-kilometre limit appears only in this message text; nothing in this class
     * measures or checks an area.
     */
    public static final String MTMAP_QUERY_AREA_TOO_LARGE_ERROR= "暂不支持查询面积大于2000平方公里区域的数据，请重试";
    // 未查到数据
    public static final int CODE_MTMAP_REQUIRED_DATA_NOT_FOUND__ERROR = 1703;
    public static final String MTMAP_REQUIRED_DATA_NOT_FOUND__ERROR = "区域内未查询到对应数据";

    /**
     * Client error code
     */
    // 请求成功但无结果
    public static final int CODE_MTMAP_REQUEST_SUCCESS_BUT_NO_RESULT_ERROR = 1404;
    public static final String MTMAP_REQUEST_SUCCESS_BUT_NO_RESULT_ERROR = "请求成功但无结果";

    // 客户端解析异常
    public static final int CODE_MTMAP_PARSE_CLIENT_ERROR = 1810;
    public static final String MTMAP_PARSE_CLIENT_ERROR = "客户端解析异常";
    // 客户端验证数据异常
    public static final int CODE_MTMAP_VERIFY_DATA_CLIENT_ERROR = 1820;
    public static final String MTMAP_VERIFY_DATA_CLIENT_ERROR = "客户端验证数据异常";
    // 客户端未知异常
    public static final int CODE_MTMAP_UNKNOWN_CLIENT_ERROR = 1890;
    public static final String MTMAP_UNKNOWN_CLIENT_ERROR = "客户端未知异常";
    // 服务端未知异常
    public static final int CODE_MTMAP_UNKNOWN_SERVER_ERROR = 1999;
    public static final String MTMAP_UNKNOWN_SERVER_ERROR = "服务端未知异常";

    //错误码
    private int code;
    //错误信息
    private String reason;

    /**
     * The message is computed by parseMessage inside super(...) before the patch check, because
     * super must be the first statement. By the time PatchProxy is asked, the Exception message is
     * already fixed.
     */
    public MTMapException(int code){
        super(parseMessage(code));
        // When isSupport reports a replacement for this constructor, accessDispatch runs it and
        // the body returns early, so the code and reason assignments below are skipped.
        if (PatchProxy.isSupport(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, "61a64381120eb9e229427239f951fa29", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, "61a64381120eb9e229427239f951fa29");
            return;
        }
        // Worked example: new MTMapException(1604) stores code 1604, and both getMessage() and
        // getReason() return "起终点附近无道路".
        this.code = code;
        this.reason = getMessage();
    }

    /**
     * Builds the message as "info [message]" and never calls parseMessage, so the code and the
     * text are not checked against each other. For example, (1530, "解析失败", "bad json") gives the
     * message "解析失败 [bad json]". String.format writes a null argument as the word null.
     */
    public MTMapException(int code, String errorInfo, String errorMessage){
        super(String.format("%s [%s]", errorInfo, errorMessage));
        // Same early return as the other constructor: if a patch handles the call, the message is
        // already set but code and reason are left unassigned by this body.
        if (PatchProxy.isSupport(new Object[]{new Integer(code), errorInfo, errorMessage}, this, changeQuickRedirect, false, "bfd2d94eb50c558988c4928045cb328b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), errorInfo, errorMessage}, this, changeQuickRedirect, false, "bfd2d94eb50c558988c4928045cb328b");
            return;
        }
        this.code = code;
        // reason gets the whole formatted string, brackets included, not errorInfo on its own.
        this.reason = getMessage();
    }

    /**
     * Returns whichever code was passed in, whether or not it matches a declared constant or
     * agrees with the message text.
     */
    public int getCode() {
        return this.code;
    }

    /**
     * With either constructor this returns the same text as getMessage(), because both assign
     * reason from it after super has run.
     */
    public String getReason() {
        return reason;
    }

    /**
     * 构建错误信息
     */
    private static String parseMessage(int code) {
        // The method is static, so null is passed in place of an instance. A patched result is
        // cast to String and returned instead of the switch below.
        if (PatchProxy.isSupport(new Object[]{new Integer(code)}, null, changeQuickRedirect, true, "66b1719404ce9b12d1e91b644282b019", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(code)}, null, changeQuickRedirect, true, "66b1719404ce9b12d1e91b644282b019");
        }
        // Java rejects duplicate constant case labels at compile time, so each listed code has
        // exactly one message. Every declared code has a case except CODE_SUCCESS and
        // CODE_MTMAP_UNKNOWN_SERVER_ERROR.
        switch (code) {
            // 通用参数
            case MTMapException.CODE_MTMAP_SEARCH_KEY_INVALID_ERROR:
                return MTMapException.MTMAP_SEARCH_KEY_INVALID_ERROR;
            case MTMapException.CODE_MTMAP_DIGITAL_SIGNATURE_ERROR:
                return MTMapException.MTMAP_DIGITAL_SIGNATURE_ERROR;
            case MTMapException.CODE_MTMAP_REQUEST_NOT_AUTHORIZED_ERROR:
                return MTMapException.MTMAP_REQUEST_NOT_AUTHORIZED_ERROR;
            case MTMapException.CODE_MTMAP_OPERATION_UNSUPPORTED_ERROR:
                return MTMapException.MTMAP_OPERATION_UNSUPPORTED_ERROR;
            case MTMapException.CODE_MTMAP_REQUEST_METHOD_UNSUPPORTED_ERROR:
                return MTMapException.MTMAP_REQUEST_METHOD_UNSUPPORTED_ERROR;
            case MTMapException.CODE_MTMAP_IP_NOT_IN_WHITELIST_ERROR:
                return MTMapException.MTMAP_IP_NOT_IN_WHITELIST_ERROR;
            case MTMapException.CODE_MTMAP_DOMAIN_NAME_NOT_IN_WHITELIST_ERROR:
                return MTMapException.MTMAP_DOMAIN_NAME_NOT_IN_WHITELIST_ERROR;
            case MTMapException.CODE_MTMAP_REQUEST_SERVICE_TYPE_ERROR:
                return MTMapException.MTMAP_REQUEST_SERVICE_TYPE_ERROR;
            case MTMapException.CODE_MTMAP_PERIOD_VISITS_FREQUENT_ERROR:
                return MTMapException.MTMAP_PERIOD_VISITS_FREQUENT_ERROR;
            case MTMapException.CODE_MTMAP_DAILY_VISITS_EXCEEDED_ERROR:
                return MTMapException.MTMAP_DAILY_VISITS_EXCEEDED_ERROR;

            // 输入参数
            case MTMapException.CODE_MTMAP_WITHOUT_REQUIRED_PARAMETER_ERROR:
                return MTMapException.MTMAP_WITHOUT_REQUIRED_PARAMETER_ERROR;
            case MTMapException.CODE_MTMAP_WITHOUT_DEPENDENT_PARAMETER_ERROR:
                return MTMapException.MTMAP_WITHOUT_DEPENDENT_PARAMETER_ERROR;
            case MTMapException.CODE_MTMAP_PARAMETER_DATA_TYPE_UNMATCHED_ERROR:
                return MTMapException.MTMAP_PARAMETER_DATA_TYPE_UNMATCHED_ERROR;
            case MTMapException.CODE_MTMAP_THIRD_PART_REQUEST_RESPONSE_ERROR:
                return MTMapException.MTMAP_THIRD_PART_REQUEST_RESPONSE_ERROR;
            case MTMapException.CODE_MTMAP_QUERY_COORDINATE_BEYOND_MAINLAND_ERROR:
                return MTMapException.MTMAP_QUERY_COORDINATE_BEYOND_MAINLAND_ERROR;
            case MTMapException.CODE_MTMAP_NOT_FOUND_POI_AOI_AREA_NEARBY_ERROR:
                return MTMapException.MTMAP_NOT_FOUND_POI_AOI_AREA_NEARBY_ERROR;
            case MTMapException.CODE_MTMAP_REQUEST_PARAMETER_ERROR:
                return MTMapException.MTMAP_REQUEST_PARAMETER_ERROR;

            // 服务端错误
            case MTMapException.CODE_MTMAP_SERVER_INTERNAL_ERROR:
                return MTMapException.MTMAP_SERVER_INTERNAL_ERROR;
            case MTMapException.CODE_MTMAP_THIRD_PART_SERVICE_UNAVAILABLE_ERROR:
                return MTMapException.MTMAP_THIRD_PART_SERVICE_UNAVAILABLE_ERROR;
            case MTMapException.CODE_MTMAP_THIRD_PART_SERVICE_TIMEOUT_ERROR:
                return MTMapException.MTMAP_THIRD_PART_SERVICE_TIMEOUT_ERROR;
            case MTMapException.CODE_MTMAP_THIRD_PART_SERVICE_SHIELD_ERROR:
                return MTMapException.MTMAP_THIRD_PART_SERVICE_SHIELD_ERROR;
            case MTMapException.CODE_MTMAP_REQUEST_FAIL_AND_RETRY_LATER_ERROR:
                return MTMapException.MTMAP_REQUEST_FAIL_AND_RETRY_LATER_ERROR;
            case MTMapException.CODE_MTMAP_SERVER_CONNECT_TIMEOUT_ERROR:
                return MTMapException.MTMAP_SERVER_CONNECT_TIMEOUT_ERROR;
            case MTMapException.CODE_MTMAP_SERVER_CANNOT_CONNECT_ERROR:
                return MTMapException.MTMAP_SERVER_CANNOT_CONNECT_ERROR;
            case MTMapException.CODE_MTMAP_SERVER_PROCESS_REQUEST_ERROR:
                return MTMapException.MTMAP_SERVER_PROCESS_REQUEST_ERROR;
            case MTMapException.CODE_MTMAP_SERVER_PARSE_RESULT_ERROR:
                return MTMapException.MTMAP_SERVER_PARSE_RESULT_ERROR;
            case MTMapException.CODE_MTMAP_SERVER_STRATEGY_CONFIG_ERROR:
                return MTMapException.MTMAP_SERVER_STRATEGY_CONFIG_ERROR;

            // 公交
            case MTMapException.CODE_MTMAP_REQUEST_ORIGIN_DISTANCE_TOO_FAR_ERROR:
                return MTMapException.MTMAP_REQUEST_ORIGIN_DISTANCE_TOO_FAR_ERROR;
            case MTMapException.CODE_MTMAP_NO_REACHABLE_TRANSIT_ROUTE_ERROR:
                return MTMapException.MTMAP_NO_REACHABLE_TRANSIT_ROUTE_ERROR;
            case MTMapException.CODE_MTMAP_NO_BUS_STOP_NEARBY_ERROR:
                return MTMapException.MTMAP_NO_BUS_STOP_NEARBY_ERROR;
            // 骑行、驾车、步行
            case MTMapException.CODE_MTMAP_REQUEST_POINTS_TOO_MANY_ERROR:
                return MTMapException.MTMAP_REQUEST_POINTS_TOO_MANY_ERROR;
            case MTMapException.CODE_MTMAP_START_TO_END_TOO_FAR_ERROR:
                return MTMapException.MTMAP_START_TO_END_TOO_FAR_ERROR;
            case MTMapException.CODE_MTMAP_START_OR_END_NEARBY_NO_ROAD_ERROR:
                return MTMapException.MTMAP_START_OR_END_NEARBY_NO_ROAD_ERROR;
            case MTMapException.CODE_MTMAP_START_TO_END_NO_ROUTE_ERROR:
                return MTMapException.MTMAP_START_TO_END_NO_ROUTE_ERROR;
            case MTMapException.CODE_MTMAP_START_POINTS_EXCEEDED_FOR_BATCH_ROUTE_ERROR:
                return MTMapException.MTMAP_START_POINTS_EXCEEDED_FOR_BATCH_ROUTE_ERROR;
            case MTMapException.CODE_MTMAP_START_OR_END_COORDINATE_ERROR:
                return MTMapException.MTMAP_START_OR_END_COORDINATE_ERROR;
            case MTMapException.CODE_MTMAP_START_TO_END_TOO_CLOSE_ERROR:
                return MTMapException.MTMAP_START_TO_END_TOO_CLOSE_ERROR;
            case MTMapException.CODE_MTMAP_WAYPOINT_COORDINATE_ERROR:
                return MTMapException.MTMAP_WAYPOINT_COORDINATE_ERROR;
            case MTMapException.CODE_MTMAP_WAYPOINTS_TOO_MANY_ERROR:
                return MTMapException.MTMAP_WAYPOINTS_TOO_MANY_ERROR;

            // 搜索
            case MTMapException.CODE_MTMAP_ES_QUERY_FAILED_ERROR:
                return MTMapException.MTMAP_ES_QUERY_FAILED_ERROR;
            case MTMapException.CODE_MTMAP_QUERY_AREA_TOO_LARGE_ERROR:
                return MTMapException.MTMAP_QUERY_AREA_TOO_LARGE_ERROR;
            case MTMapException.CODE_MTMAP_REQUIRED_DATA_NOT_FOUND__ERROR:
                return MTMapException.MTMAP_REQUIRED_DATA_NOT_FOUND__ERROR;

            // Code 1404 is handled here between the search and client groups, so it is not
            // swallowed by the default branch.
            case MTMapException.CODE_MTMAP_REQUEST_SUCCESS_BUT_NO_RESULT_ERROR:
                return MTMapException.MTMAP_REQUEST_SUCCESS_BUT_NO_RESULT_ERROR;

            // Client
            case MTMapException.CODE_MTMAP_PARSE_CLIENT_ERROR:
                return MTMapException.MTMAP_PARSE_CLIENT_ERROR;
            case MTMapException.CODE_MTMAP_VERIFY_DATA_CLIENT_ERROR:
                return MTMapException.MTMAP_VERIFY_DATA_CLIENT_ERROR;
            case MTMapException.CODE_MTMAP_UNKNOWN_CLIENT_ERROR:
                return MTMapException.MTMAP_UNKNOWN_CLIENT_ERROR;
            // Catches CODE_SUCCESS, 1999, zero, negative values and any undeclared code. The text
            // it returns therefore does not show which of these the code was; only getCode does.
            default:
                return MTMapException.MTMAP_UNKNOWN_SERVER_ERROR;
        }
    }
}

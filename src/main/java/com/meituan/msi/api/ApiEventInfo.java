/*
 * Holds the metadata for one event node in the ApiNode tree. Only the name and children are set,
 * and they go to the ApiNode constructor. Every other field is public and keeps its default null,
 * false or 0 until a caller assigns it. The fields cover parameter, return and result types, a
 * handler method, permission sets, behaviour flags, a logging rule and a parent link.
 */
package com.meituan.msi.api;

import com.meituan.msi.bean.EventType;
import com.meituan.msi.bean.LoganRule;
import com.meituan.robust.ChangeQuickRedirect;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Set;

/**
 Event节点信息
 */
public class ApiEventInfo extends ApiNode {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ApiEventInfo(String name, ArrayList<ApiNode> children) {
        super(name, children);
    }

    public Class<?> paramClass;
    public Class<?> returnClass;
    public Class<?> resultClass;
    /**
     * Reflected method object; this class stores it but never invokes it.
     */
    public Method handler;
    public EventType eventType;

    public Set<String> requiredPermissions;
    public Set<String> optionalPermissions;

    public boolean callbackOnce;
    public boolean keepAlive;

    public boolean deprecated;
    public boolean throttled;
    public boolean debug;
    public boolean multiProcess;

    public String scheme;

    public LoganRule loganRule;

    public ApiEventInfo parent;
    public String group;
    public String description;
    public float timeout;
    public boolean logEnabled;
}

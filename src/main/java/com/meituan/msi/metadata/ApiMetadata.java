/*
 * Holds the fixed description of one API: its name, scope, parameter names and flag bits, all set
 * once in the constructor.
 */
package com.meituan.msi.metadata;

/**
 * @Description api元数据
 */
public class ApiMetadata {
    /**
     * The paramNames array is stored as passed, so later changes the caller makes to that array
     * show through here.
     */
    public ApiMetadata(String name, String scope, String[] paramNames, int flags) {
        this.name = name;
        this.scope = scope;
        this.paramNames = paramNames;
        this.flags = flags;
    }

    /**
     * 参数名列表
     */
    public final String[] paramNames;

    /**
     * 接口名
     */
    public final String name;

    /**
     * 接口所属scope
     */
    public final String scope;

    /**
     * 接口属性
     */
    public final int flags;
}

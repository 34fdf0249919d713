package com.meituan.msi.api;

import java.util.ArrayList;

/**
 * API 树上的节点：名字和子节点
 */
public class ApiNode {
    public final String name;
    public final ArrayList<ApiNode> children;

    public ApiNode(String name, ArrayList<ApiNode> children) {
        this.name = name;
        this.children = children;
    }
}

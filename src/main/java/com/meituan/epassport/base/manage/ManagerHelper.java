package com.meituan.epassport.base.manage;

public class ManagerHelper {
}

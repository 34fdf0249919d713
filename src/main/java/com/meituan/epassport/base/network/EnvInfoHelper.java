package com.meituan.epassport.base.network;

public class EnvInfoHelper {
}

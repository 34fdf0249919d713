package com.meituan.epassport.base.plugins;

public class EPassportSdkPlugins {
}

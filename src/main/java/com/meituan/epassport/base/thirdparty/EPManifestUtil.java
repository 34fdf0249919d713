package com.meituan.epassport.base.thirdparty;

public class EPManifestUtil {
}

package com.meituan.epassport.base.network;

public class EpassportApiManager {
}

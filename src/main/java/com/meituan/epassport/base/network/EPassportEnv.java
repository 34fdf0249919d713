package com.meituan.epassport.base.network;

public enum EPassportEnv {
}

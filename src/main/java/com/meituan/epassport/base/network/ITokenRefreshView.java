package com.meituan.epassport.base.network;

public interface ITokenRefreshView {
}

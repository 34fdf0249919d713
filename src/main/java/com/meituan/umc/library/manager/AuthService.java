package com.meituan.umc.library.manager;

public interface AuthService {
}

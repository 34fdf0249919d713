package com.meituan.ssologin;

public class LoginResultListener {
}

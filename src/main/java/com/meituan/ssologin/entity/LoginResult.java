package com.meituan.ssologin.entity;

public class LoginResult {
}

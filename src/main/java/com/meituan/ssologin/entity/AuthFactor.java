package com.meituan.ssologin.entity;

public class AuthFactor {
}

package com.meituan.ssologin;

public class LoginSwitches {
}

package com.meituan.epassport.base.intent;

public class EpassportIntentCenter {
}

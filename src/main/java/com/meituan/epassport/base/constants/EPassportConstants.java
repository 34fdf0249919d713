package com.meituan.epassport.base.constants;

public class EPassportConstants {
}

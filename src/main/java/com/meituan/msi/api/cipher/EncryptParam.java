/*
 * Request fields for the encrypt API; encryptType picks the cipher branch, and biz is only
 * forwarded for types 3 and 4.
 */
package com.meituan.msi.api.cipher;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class EncryptParam {
    public String encryptStr;
    // 加密用的密钥
    public String encryptKey;
    // 初始化向量
    public String iv;
    //0: aesECB  1: aesCBC  2: rsa  3、4: TTE  其他值不支持
    public int encryptType;
    // encryptStr字符格式，默认"string"按utf8字符串处理；"base64"：base64编码
    public String encryptStrFormat = "string";

    public String biz;
}

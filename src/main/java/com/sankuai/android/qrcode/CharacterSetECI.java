package com.sankuai.android.qrcode;

public class CharacterSetECI {
}

/*
 * Holds poster-sharing settings: a poster list, logo and image URLs, titles, QR code text and jump
 * URL. It also has flags for hiding the main title, opening a poster directly, using a custom
 * poster and showing the QR code.
 */
package com.meituan.msi.addapter.share;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 分享数据
 */
@MsiSupport
public class SharePosterConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<String> posterList;
    public String logoImageUrl;
    public String imageUrl;
    public boolean isHideMainTitie = false;
    public String mainTitle;
    public String posterTitle;
    public String qrCodeDesc;
    public String qrCodeJumpUrl;
    public boolean directPoster;
    public boolean customPoster;
    public boolean showQrCode;
}

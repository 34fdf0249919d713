package com.sankuai.android.share.bean;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.sankuai.android.share.util.ShareConfigMatcher;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What is shared: title, content, link and image, plus the share panel's options (channels,
 * poster, mini program, custom channels and their matched configs).
 */
public class ShareBaseBean implements Serializable {

    private String title;
    private String content;
    private String url;
    private String imageUrl;
    private String extra;
    private String mainTitle;
    private String subTitle;
    private String shareUrl;
    private String shareId;
    private String beanId;
    private String cid;
    private String bgName;
    private String buName;
    private String sign;
    private String appShare;
    private String appSharePath;
    private String jumpUrl;
    private String imagePath;
    private String miCarContent;
    private String miniProgramId;
    private String miniProgramPath;
    private String miniProgramImageUrl;
    private String posterContent;
    private String posterExtra;
    private transient Bitmap image;
    private transient Bitmap poster;
    private boolean imageShare;
    private boolean imageFromLocal;
    private boolean localImage;
    private boolean imageOnly;
    private boolean posterShare;
    private boolean posterHidden;
    private boolean showQrCode;
    private boolean miniProgramShare;
    private boolean appShareEnabled;
    private boolean extendedShareEnabled = true;
    private boolean silent;
    private int[] shareTo;
    private CustomConfig customConfig;
    private PosterConfig posterConfig;
    private MiniProgramBaseBean miniProgramBean;
    private HashMap<String, UpdateItemConfig> updateItemConfigs;
    private HashMap<String, String> bubbleMap;
    private List<String> validCustomConfigIds;
    private transient ShareConfigMatcher configMatcher;
    private transient Map<String, ShareConfigMatcher> configMatcherMap;

    public ShareBaseBean(String title, String content) {
        this(title, content, null, null, null);
    }

    public ShareBaseBean(String title, String content, String url) {
        this(title, content, url, null, null);
    }

    public ShareBaseBean(String title, String content, String url, String imageUrl) {
        this(title, content, url, imageUrl, null);
    }

    public ShareBaseBean(String title, String content, String url, String imageUrl, String extra) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.imageUrl = imageUrl;
        this.extra = extra;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * The poster's headline: its own main title, else the share title.
     */
    public String getMainTitle() {
        return TextUtils.isEmpty(mainTitle) ? title : mainTitle;
    }

    public String getSubTitle() {
        return TextUtils.isEmpty(subTitle) ? content : subTitle;
    }

    public String getShareUrl() {
        return TextUtils.isEmpty(shareUrl) ? url : shareUrl;
    }

    public String getShareId() {
        return shareId;
    }

    public String getBeanId() {
        return beanId;
    }

    public String getCid() {
        return cid;
    }

    public String getBgName() {
        return bgName;
    }

    public String getBuName() {
        return buName;
    }

    public String getSign() {
        return sign;
    }

    public String getAppShare() {
        return appShare;
    }

    public String getAppSharePath() {
        return appSharePath;
    }

    public boolean isAppShareEnabled() {
        return appShareEnabled;
    }

    public String getJumpUrl() {
        return TextUtils.isEmpty(jumpUrl) ? url : jumpUrl;
    }

    public Bitmap getImage() {
        return image;
    }

    public String getImagePath() {
        return imagePath;
    }

    public boolean isImageShare() {
        return imageShare;
    }

    public void setImageShare(boolean imageShare) {
        this.imageShare = imageShare;
    }

    public void setImageFromLocal(boolean imageFromLocal) {
        this.imageFromLocal = imageFromLocal;
    }

    /**
     * The image url is a local file path, not a link.
     */
    public void setLocalImage(boolean localImage) {
        this.localImage = localImage;
        if (localImage) {
            imagePath = imageUrl;
        }
    }

    public boolean isImageOnly() {
        return imageOnly;
    }

    public String getMiCarContent() {
        return miCarContent;
    }

    public String getMiniProgramId() {
        return miniProgramId;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public boolean isMiniProgramShareEnabled() {
        return miniProgramShare;
    }

    public void setMiniProgramShare(boolean miniProgramShare) {
        this.miniProgramShare = miniProgramShare;
    }

    public void setMiniProgramBean(MiniProgramBaseBean miniProgramBean) {
        this.miniProgramBean = miniProgramBean;
    }

    public MiniProgramBaseBean getMiniProgramBean() {
        return miniProgramBean;
    }

    public void setMiniProgramImageUrl(String miniProgramImageUrl) {
        this.miniProgramImageUrl = miniProgramImageUrl;
    }

    public Bitmap getPoster() {
        return poster;
    }

    public PosterConfig getPosterConfig() {
        return posterConfig;
    }

    public void setPosterConfig(PosterConfig posterConfig) {
        this.posterConfig = posterConfig;
    }

    public PosterConfig n() {
        return getPosterConfig();
    }

    public boolean isPosterEnabled() {
        return posterShare;
    }

    public void setPosterShare(boolean posterShare) {
        this.posterShare = posterShare;
    }

    public boolean isPosterHidden() {
        return posterHidden;
    }

    public String getPosterContent() {
        return TextUtils.isEmpty(posterContent) ? content : posterContent;
    }

    public String getPosterExtra() {
        return posterExtra;
    }

    public HashMap<String, UpdateItemConfig> getUpdateItemConfigs() {
        return updateItemConfigs;
    }

    public boolean isQrCodeEnabled() {
        return showQrCode;
    }

    public boolean o() {
        return isQrCodeEnabled();
    }

    public void setShowQrCode(boolean showQrCode) {
        this.showQrCode = showQrCode;
    }

    public boolean isSilent() {
        return silent;
    }

    public boolean isExtendedShareEnabled() {
        return extendedShareEnabled;
    }

    /**
     * Share types this share is limited to; none set means every channel.
     */
    public void setShareTo(int[] shareTo) {
        this.shareTo = shareTo;
    }

    public boolean isChannelEnabled(int shareType) {
        if (shareTo == null || shareTo.length == 0) {
            return true;
        }
        for (int type : shareTo) {
            if ((type & shareType) != 0) {
                return true;
            }
        }
        return false;
    }

    // ---- custom channels ----

    public CustomConfig getCustomConfig() {
        return customConfig;
    }

    public boolean isCustomShare() {
        return customConfig != null && !TextUtils.isEmpty(customConfig.getId());
    }

    /**
     * A custom share carries what it shares in its matched config's params.
     */
    public boolean hasCustomContent() {
        ShareConfigMatcher matcher = configMatcher;
        return matcher != null && matcher.matched && matcher.params != null && !matcher.params.isEmpty();
    }

    public ShareConfigMatcher getShareConfig() {
        return configMatcher;
    }

    public void setConfigMatcher(ShareConfigMatcher configMatcher) {
        this.configMatcher = configMatcher;
    }

    public Map<String, ShareConfigMatcher> getShareConfigMap() {
        return configMatcherMap;
    }

    public void setConfigMatcherMap(Map<String, ShareConfigMatcher> configMatcherMap) {
        this.configMatcherMap = configMatcherMap;
    }

    public List<String> getValidCustomConfigIds() {
        return validCustomConfigIds;
    }

    public void setValidCustomConfigIds(List<String> validCustomConfigIds) {
        this.validCustomConfigIds = validCustomConfigIds;
    }

    public HashMap<String, String> getBubbleMap() {
        return bubbleMap;
    }

    public void setBubbleMap(HashMap<String, String> bubbleMap) {
        this.bubbleMap = bubbleMap;
    }

    private PTCustomConfig customConfigOf(String id) {
        ShareConfigMatcher matcher = configMatcherMap == null ? null : configMatcherMap.get(id);
        return matcher == null ? null : matcher.customConfig;
    }

    public String getCustomConfigTitle(String id) {
        PTCustomConfig config = customConfigOf(id);
        return config == null ? "" : config.title;
    }

    public String getCustomConfigIconUrl(String id) {
        PTCustomConfig config = customConfigOf(id);
        return config == null ? "" : config.iconUrl;
    }

    public String getCustomConfigBubble(String id) {
        PTCustomConfig config = customConfigOf(id);
        return config == null ? "" : config.bubble;
    }

    public String getDefaultCustomIconUrl() {
        ShareConfigMatcher matcher = configMatcher;
        return matcher == null || matcher.customConfig == null ? "" : matcher.customConfig.iconUrl;
    }

    public String getDefaultCustomBubble() {
        ShareConfigMatcher matcher = configMatcher;
        return matcher == null || matcher.customConfig == null ? "" : matcher.customConfig.bubble;
    }

    private static String param(ShareConfigMatcher matcher, String key) {
        return matcher == null || matcher.params == null ? null : matcher.params.get(key);
    }

    public String getCustomType() {
        return param(configMatcher, "customType");
    }

    public String getTemplateId() {
        return param(configMatcher, "templateId");
    }

    /**
     * The template of the matched config whose custom type is the given one.
     */
    public String getTemplateIdByType(String customType) {
        if (configMatcherMap == null || customType == null) {
            return null;
        }
        for (ShareConfigMatcher matcher : configMatcherMap.values()) {
            if (customType.equals(param(matcher, "customType"))) {
                return param(matcher, "templateId");
            }
        }
        return null;
    }
}

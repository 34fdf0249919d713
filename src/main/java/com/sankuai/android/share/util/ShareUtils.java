/*
 * Static helpers for the share flow: routing a share request to its channel, building the channel
 * items shown in a share panel, matching custom channel configs onto a share bean, and probing in
 * the background whether a shared web link is blocked by WeChat. prepareChannelConfigs must run
 * before addDefaultChannels for a bean to list one custom item per matched config ID; otherwise a
 * single default custom item is added. Callers store a per-session JSON ext string through
 * saveShareInfo. applyPosterConfig and applyCustomMediumParams later read that shared map to
 * override the poster image and custom WeChat message fields.
 */
package com.sankuai.android.share.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.android.share.ShareMediumNames;
import com.sankuai.android.share.ShareInitializer;
import com.sankuai.android.share.bean.PTCustomConfig;
import com.sankuai.android.share.bean.PosterConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.bean.ShareItem;
import com.sankuai.android.share.common.ShareDialog;
import com.sankuai.android.share.common.util.PosterUtils;
import com.sankuai.android.share.interfaces.ShareListener;
import com.sankuai.android.share.interfaces.ShareTypes;
import com.sankuai.android.share.interfaces.presenter.SharePresenter;
import com.sankuai.android.share.keymodule.shareChannel.password.PasswordShareListener;
import com.sankuai.android.share.keymodule.shareChannel.service.ShareChannelService;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.meituan.skyeye.library.core.SkyEyeReporter;
import com.sankuai.mhotel.R;
import com.sankuai.titans.protocol.utils.PublishCenter;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareUtils {
    public static boolean enabled;
    /**
     * Maps a share session ID to the raw JSON ext string from saveShareInfo. It is static and
     * concurrent, so threads share one set of entries, and a later save for the same ID replaces
     * the earlier string.
     */
    public static Map<String, String> sessionExtMap = new ConcurrentHashMap();

    /**
     * 使用口令渠道包装后的回调进行分享
     */
    public static void shareWithPasswordCallback(Activity activity,
                                                 ShareTypes.ShareType shareType, ShareBaseBean shareBaseBean,
                                                 final ShareListener shareListener) {
        // Initialization runs before the dispatch below, and the caller's listener is reached only
        // through the PasswordShareListener wrapper.
        ShareInitializer.init();
        ShareUtils.dispatchShare(activity, shareType, shareBaseBean,
                new PasswordShareListener(activity, shareListener));
    }

    /**
     * Both paths return null; outcomes go to shareListener through SharePresenter or
     * ShareChannelService.
     */
    public static ShareTypes dispatchShare(Context context,
                                           ShareTypes.ShareType shareType, ShareBaseBean shareBaseBean,
                                           ShareListener shareListener) {


        // SINA_WEIBO is not shared: the listener is notified at once with a null third argument,
        // and nothing is prepared or sent.
        if (shareType == ShareTypes.ShareType.SINA_WEIBO) {
            SharePresenter.notifyShareResult(shareType, shareListener, null);
            return null;
        }
        // The share type is rebuilt from its integer value for preparation, and preparation runs
        // before the channel share, in that order.
        AsyncUtils.prepareShare(context, ShareTypes.ShareType.fromValue(shareType.getValue()), shareBaseBean);
        ShareChannelService.share(context, shareType, shareBaseBean, shareListener);
        return null;

    }

    /**
     * 微信分享链接检测是否被封
     */
    public static void checkWechatShareAsync(final Context context, final WXMediaMessage.IMediaObject mediaObject, final ShareBaseBean shareBaseBean) {
        // The check makes a blocking HTTP request, so it runs on a new named thread that starts
        // right away. Nothing is returned or reported back to the caller.
        Jarvis.newThread("share-check-wechat-thread", new Runnable() {
            @Override
            public void run() {
                checkWechatWebpage(mediaObject, context, shareBaseBean);
            }
        }).start();
    }

    /**
     * 检测分享链接是否被微信封禁
     */
    public static final void checkWechatWebpage(WXMediaMessage.IMediaObject mediaObject, Context context, ShareBaseBean shareBaseBean) {

        // Only web-page media objects are probed. Other media types, or a disabled
        // isWechatBanCheckEnabled switch, return without network access.
        if (mediaObject instanceof WXWebpageObject) {

            if (!PosterUtils.isWechatBanCheckEnabled()) {
                return;
            }

            reportWechatBanned(context, shareBaseBean);
        }

    }

    /**
     * 通过请求302做链接封号检测
     */
    private static void reportWechatBanned(Context context, ShareBaseBean shareBaseBean) {
        HttpURLConnection httpURLConnection = null;
        // A null bean or an empty URL ends the check before any request is made.
        String url = shareBaseBean != null ? shareBaseBean.getUrl() : "";

        if (TextUtils.isEmpty(url)) {
            return;
        }

        String testUrl = "https://mp.weixinbridge.com/mp/wapredirect?url=" + Uri.encode(url);
        try {
            httpURLConnection = (HttpURLConnection) com.meituan.metrics.traffic.hurl.HurlConnectionWrapper.wrap(new URL(testUrl).openConnection());
            // Redirects are not followed, so the 302 status and its Location header can be read
            // directly; following them would hide the target the endpoint chose.
            httpURLConnection.setInstanceFollowRedirects(false);
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.connect();

            // Only a 302 whose Location differs from the original link is reported. Any other
            // status, or a 302 back to the same link, reports nothing.
            if (httpURLConnection.getResponseCode() == 302) {
                String redirectHeaderUrl = httpURLConnection.getHeaderField("location");
                if (!TextUtils.equals(redirectHeaderUrl, url)) {
                    Map<String, Object> params = new HashMap<>();
                    Uri uri = Uri.parse(url);
                    String address = uri != null ? uri.getHost() + uri.getPath() : "";
                    params.put("url", url);
                    params.put("address", address);
                    params.put("bu_name", AsyncUtils.getBuName(context, shareBaseBean));
                    params.put("cid", AsyncUtils.getCid(shareBaseBean));
                    SkyEyeReporter.getInstance().report("biz_share", "share_wechat_org_perception", "share_wechat_org_perception_banned", "分享链接被微信封禁", params);
                }
            }

        } catch (Exception e) {

        } finally {
            // Runs on every path, including after an exception; exceptions are otherwise dropped
            // silently, so a failed probe has no effect on sharing.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    public static void prepareChannelConfigs(ShareBaseBean bean) {

        if (bean == null) {
            return;
        }

        // signLimit is true only when the remote sign list is non-empty and contains the bean's
        // sign; it is passed to every matcher below.
        List<String> allowSign = PosterUtils.getSignList();
        boolean signLimit = false;
        if (allowSign != null && !allowSign.isEmpty() && allowSign.contains(bean.getSign())) {
            signLimit = true;
        }

        String customConfigListJson = "";
        if (bean.getCustomConfig() != null) {
            customConfigListJson = bean.getCustomConfig().getId();
        }
        List<String> customConfigIDList = new ArrayList<>();
        // Splitting happens only for IDs that contain a comma. "a,b" gives two IDs and the
        // multi-config path, while "a" leaves the list empty and takes the single path.
        // String.split drops trailing empty strings, so "a," yields one element and also falls to
        // the single path, where the whole string "a," is passed as the ID.
        if (!TextUtils.isEmpty(customConfigListJson) && customConfigListJson.contains(",")) {
            customConfigIDList = new ArrayList<>(Arrays.asList(customConfigListJson.split(",")));
        }
        if (customConfigIDList.size() > 1) {
            List<String> matchConfigIDs = new ArrayList<>();
            Map<String, ShareConfigMatcher> matcherMap = new HashMap<>();
            for (int i = 0; i < customConfigIDList.size(); i++) {
                ShareConfigMatcher matcher = new ShareConfigMatcher(bean.getCustomConfig(), bean.getSign(), signLimit, customConfigIDList.get(i));
                // The bubble is applied for every ID before the match test, so unmatched configs
                // can still write into the bean's bubble map. Matched IDs keep their input order;
                // a repeated ID appears twice in the list, while the map keeps its last matcher.
                applyBubbleConfig(matcher.customConfig, bean);

                if (matcher.matched) {
                    matchConfigIDs.add(customConfigIDList.get(i));
                    matcherMap.put(customConfigIDList.get(i), matcher);
                }
            }

            // Only this path fills validCustomConfigIds and the matcher map, which
            // addCustomChannels later reads to add one custom item per ID.
            bean.setValidCustomConfigIds(matchConfigIDs);
            bean.setConfigMatcherMap(matcherMap);
        } else {
            // With no custom config an empty ID is passed, and the single matcher is stored
            // through setConfigMatcher instead of the list and map.
            ShareConfigMatcher matcher = new ShareConfigMatcher(bean.getCustomConfig(), bean.getSign(), signLimit, bean.getCustomConfig() != null ? bean.getCustomConfig().getId() : "");
            applyBubbleConfig(matcher.customConfig, bean);
            bean.setConfigMatcher(matcher);
        }
    }

    private static void applyBubbleConfig(PTCustomConfig customConfig, @NonNull ShareBaseBean bean) {
        // Nothing is written unless both the config and its bubble are valid. The bubble is then
        // stored under the config's channel, replacing any earlier bubble for that channel, and
        // the map is created and attached to the bean on first use.
        if (customConfig != null && customConfig.isValid()) {

            if (!customConfig.isBubbleValid()) {
                return;
            }

            HashMap<String, String> bubbleMap = bean.getBubbleMap();
            if (bubbleMap != null) {
                bubbleMap.put(customConfig.channel, customConfig.bubble);
            } else {
                bubbleMap = new HashMap<>();
                bubbleMap.put(customConfig.channel, customConfig.bubble);
                bean.setBubbleMap(bubbleMap);
            }
        }
    }

    /**
     * 检查渠道是否安装
     */
    public static boolean checkChannelInstalled(Activity activity, ShareItem shareDialog, int platform) {

        // Returns true after a toast when the chosen platform's client is missing, and also,
        // without a toast, when activity or item is null; it returns false only when no check
        // fires. IDs 128 and 256 are the ones this class gives the "wx" and "pyq" items, and 512
        // and 2 those of "qq" and "qqzone". Any other platform skips both install checks.
        if (activity == null || shareDialog == null) {
            return true;
        }

        if ((platform == 128 || platform == 256)
                && !AppInstallUtils.isWeChatInstalled(activity)) {
            ShareDialog.showToast(activity, "未安装微信客户端");
            return true;
        }

        if ((platform == 512 || platform == 2)
                && !AppInstallUtils.isQQInstalled(activity)) {
            ShareDialog.showToast(activity, "未安装QQ客户端");
            return true;
        }

        return false;
    }

    @NonNull
    public static List<ShareItem> parseShareChannels(final Context context, String channels, boolean showReport) {
        // The result is never null: a CopyOnWriteArrayList that stays empty when context is null
        // or no known key is found.
        List<ShareItem> shareItems = new CopyOnWriteArrayList<>();

        if (context == null) {

            return shareItems;
        }

        // Channel names come from a JSON array parsed by PosterUtils; a null array leaves the name
        // list empty, so no items are built.
        JsonArray jsonArray = PosterUtils.getChannelArray(channels);
        List<String> channleList = new ArrayList<>();
        if (jsonArray != null) {
            for (JsonElement jsonElement : jsonArray) {
                channleList.add(jsonElement.getAsString());
            }
        }

        // Items follow the fixed order of these checks, not the input order, and each key adds at
        // most one item: ["qq","wx","qq"] yields wx then qq. Unknown names are ignored, and the
        // poster item has no key here.
        if (channleList.contains("wx")) {
            shareItems.add(new ShareItem(128, R.drawable.share_ic_base_share_default,
                    context.getString(R.string.share_channel_weixin_friend), "wx").setMediumName(ShareUtils.getMediumName(0)));
        }
        if (channleList.contains("wxminiprogram")) {
            shareItems.add(new ShareItem(131072, R.drawable.share_ic_base_share_default,
                    context.getString(R.string.share_channel_weixin_mini_program), "wxminiprogram").setMediumName(ShareUtils.getMediumName(2)));
        }
        if (channleList.contains("pyq")) {
            shareItems.add(new ShareItem(256, R.drawable.share_ic_base_share_default,
                    context.getString(R.string.share_channel_weixin_circle), "pyq").setMediumName(ShareUtils.getMediumName(1)));
        }
        if (channleList.contains("qq")) {
            shareItems.add(new ShareItem(512, R.drawable.share_ic_base_share_default,
                    context.getString(R.string.share_channel_qq), "qq").setMediumName(ShareUtils.getMediumName(3)));
        }
        if (channleList.contains("qqzone")) {
            shareItems.add(new ShareItem(2, R.drawable.share_ic_base_share_default,
                    context.getString(R.string.share_channel_qzone), "qqzone").setMediumName(ShareUtils.getMediumName(4)));
        }
        if (channleList.contains("xiaomicar")) {
            shareItems.add(new ShareItem(32768, R.drawable.share_ic_base_share_default,
                    context.getString(R.string.share_channel_micar), "xiaomicar").setMediumName(ShareUtils.getMediumName(9)));
        }
        if (channleList.contains("copy")) {
            shareItems.add(new ShareItem(2048, R.drawable.share_ic_base_share_default,
                    context.getString(R.string.share_channel_copy_url), "copy").setMediumName(ShareUtils.getMediumName(7)));
        }
        if (channleList.contains("password")) {
            shareItems.add(new ShareItem(4096, R.drawable.share_ic_base_share_default,
                    context.getString(R.string.share_channel_copy_password), "password").setMediumName(ShareUtils.getMediumName(11)));
        }
        // The input key "feedback" creates an item whose own key is "cem", the same item
        // addDefaultChannels adds.
        if (channleList.contains("feedback")) {
            shareItems.add(new ShareItem(16384, R.drawable.share_ic_base_share_default,
                    context.getString(R.string.share_channel_feedback), "cem").setMediumName(ShareUtils.getMediumName(8)));
        }
        if (channleList.contains("more")) {
            shareItems.add(new ShareItem(1024, R.drawable.share_ic_base_share_default,
                    context.getString(R.string.share_channel_more), "more").setMediumName(ShareUtils.getMediumName(10)));
        }

        // The report item needs both showReport and the "report" key.
        if (showReport) {
            if (channleList.contains("report")) {
                shareItems.add(new ShareItem(65536, R.drawable.share_ic_base_share_default,
                        context.getString(R.string.share_channel_report), "report").setMediumName(ShareUtils.getMediumName(12)));
            }
        }

        return shareItems;
    }

    /**
     * Any index outside ShareMediumNames.NAMES, negatives included, yields "" instead of throwing.
     */
    public static String getMediumName(int index) {
        if (index >= 0 && index < ShareMediumNames.NAMES.length) {
            return ShareMediumNames.NAMES[index];
        }
        return "";
    }

    public static void addDefaultChannels(final Context context, List<ShareItem> mShareItems, boolean showPoster, boolean isPriva, ShareBaseBean shareBaseBean) {

        // Items are appended to the caller's list without clearing it, so a second call duplicates
        // every item.
        if (context == null) {
            return;
        }
        // The three WeChat items are added in every case; when isPriva is true, nothing else
        // follows.
        mShareItems.add(new ShareItem(128, R.drawable.share_ic_base_share_default,
                context.getString(R.string.share_channel_weixin_friend), "wx").setMediumName(ShareUtils.getMediumName(0)));
        mShareItems.add(new ShareItem(131072, R.drawable.share_ic_base_share_default,
                context.getString(R.string.share_channel_weixin_mini_program), "wxminiprogram").setMediumName(ShareUtils.getMediumName(2)));
        mShareItems.add(new ShareItem(256, R.drawable.share_ic_base_share_default,
                context.getString(R.string.share_channel_weixin_circle), "pyq").setMediumName(ShareUtils.getMediumName(1)));

        if (!isPriva) {
            mShareItems.add(new ShareItem(512, R.drawable.share_ic_base_share_default,
                    context.getString(R.string.share_channel_qq), "qq").setMediumName(ShareUtils.getMediumName(3)));
            mShareItems.add(new ShareItem(2, R.drawable.share_ic_base_share_default,
                    context.getString(R.string.share_channel_qzone), "qqzone").setMediumName(ShareUtils.getMediumName(4)));
            mShareItems.add(new ShareItem(32768, R.drawable.share_ic_base_share_default,
                    context.getString(R.string.share_channel_micar), "xiaomicar").setMediumName(ShareUtils.getMediumName(9)));

            // Custom items sit between the fixed app channels and the poster. Their count depends
            // on whether prepareChannelConfigs has filled the bean's valid config IDs.
            addCustomChannels(mShareItems, shareBaseBean);


            // The poster item appears only when showPoster is true and isPriva is false.
            if (showPoster) {
                mShareItems.add(new ShareItem(8192, R.drawable.share_ic_base_share_default,
                        context.getString(R.string.share_channel_generate_poster), "poster").setMediumName(ShareUtils.getMediumName(5)));
            }

            // Here password comes before copy, whereas parseShareChannels lists copy before
            // password.
            mShareItems.add(new ShareItem(4096, R.drawable.share_ic_base_share_default,
                    context.getString(R.string.share_channel_copy_password), "password").setMediumName(ShareUtils.getMediumName(11)));

            mShareItems.add(new ShareItem(2048, R.drawable.share_ic_base_share_default,
                    context.getString(R.string.share_channel_copy_url), "copy").setMediumName(ShareUtils.getMediumName(7)));

            mShareItems.add(new ShareItem(16384, R.drawable.share_ic_base_share_default,
                    context.getString(R.string.share_channel_feedback), "cem").setMediumName(ShareUtils.getMediumName(8)));

            mShareItems.add(new ShareItem(65536, R.drawable.share_ic_base_share_default,
                    context.getString(R.string.share_channel_report), "report").setMediumName(ShareUtils.getMediumName(12)));

            mShareItems.add(new ShareItem(1024, R.drawable.share_ic_base_share_default,
                    context.getString(R.string.share_channel_more), "more").setMediumName(ShareUtils.getMediumName(10)));
        }


    }

    private static void addCustomChannels(List<ShareItem> mShareItems, ShareBaseBean shareBaseBean) {

        // Each valid ID gets its own item, tagged with that ID, whose title, icon link and bubble
        // are looked up by the ID; IDs ["a","b"] give two items, both with platform 262144.
        if (!CollectionUtils.isEmpty(shareBaseBean.getValidCustomConfigIds())) {
            List<String> validCustomConfigIDs = shareBaseBean.getValidCustomConfigIds();
            for (int i = 0; i < validCustomConfigIDs.size(); i ++) {
                String customConfigTitle = shareBaseBean.getCustomConfigTitle(validCustomConfigIDs.get(i));
                String customConfigIconLink = shareBaseBean.getCustomConfigIconUrl(validCustomConfigIDs.get(i));
                String customConfigBubble = shareBaseBean.getCustomConfigBubble(validCustomConfigIDs.get(i));
                mShareItems.add(new ShareItem(262144, R.drawable.share_ic_base_share_default,
                        customConfigTitle,
                        customConfigIconLink,customConfigBubble).setCustomConfigId(validCustomConfigIDs.get(i)));
            }
        } else {
            // Without valid IDs, one default item is added with no config ID. Its title comes from
            // ShareBgHelper for platform 262144, and its icon and bubble are the bean's defaults,
            // or empty strings for a null bean.
            String customConfigTitle = ShareBgHelper.getChannelTitle(shareBaseBean, 262144);
            String customConfigIconLink = shareBaseBean == null ? "" : shareBaseBean.getDefaultCustomIconUrl();
            String customConfigBubble = shareBaseBean == null ? "" : shareBaseBean.getDefaultCustomBubble();
            mShareItems.add(new ShareItem(262144, R.drawable.share_ic_base_share_default,
                    customConfigTitle, customConfigIconLink, customConfigBubble));
        }
    }

    public static String getChannelDisplayName(String channel) {
        // Matching is exact and case-sensitive; any other value, null included, yields an empty
        // label.
        if (TextUtils.equals(channel, "mmp")) {
            return "小程序";
        } else if (TextUtils.equals(channel, "h5")) {
            return "H5";
        } else if (TextUtils.equals(channel, "image")) {
            return "图片";
        } else if (TextUtils.equals(channel, "text")) {
            return "文本";
        } else if (TextUtils.equals(channel, "password")) {
            return "口令";
        }
        return "";
    }

    public static void publishShareClick(String channelName, String channelTitle) {
        try {
            // The channel name goes under panelType and the title under buttonName before
            // publishing on the share-click topic; any exception is dropped, so a failed publish
            // does not interrupt the click.
            JSONObject json = new JSONObject();
            json.put("panelType", channelName);
            json.put("buttonName", channelTitle);
            PublishCenter.getInstance().publish("com.meituan.notification.share.click", json);
        } catch (Exception e) {

        }
    }

    /**
     * 按 sessionId 保存 ext 信息
     */
    public static void saveShareInfo(String sessionId, String extString) {
        // TextUtils.isEmpty also rejects null, which the ConcurrentHashMap below would refuse with
        // a NullPointerException; rejected input is only logged.
        if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(extString)) {
            ShareLog.log("更新分享信息失败 , sessionId = " + sessionId + " , extString = " + extString);
            return;
        }

        ShareLog.log("更新分享信息 , sessionId = " + sessionId + " , extString = " + extString);
        // A second save for the same session replaces the stored ext string.
        sessionExtMap.put(sessionId, extString);
    }

    /**
     * 从 ext 中拿到海报的底图链接并设置给 poseterConfig
     */
    public static void applyPosterConfig(String sessionId, PosterConfig posterConfig) {
        // Any missing piece (no session, no config, or no stored ext) leaves posterConfig
        // untouched.
        if (TextUtils.isEmpty(sessionId) || posterConfig == null || !sessionExtMap.containsKey(sessionId)) {
            return;
        }

        String extString = sessionExtMap.get(sessionId);

        if (TextUtils.isEmpty(extString)) {
            return;
        }

        try {
            // Expected shape: {"posterConfig":{"posterImageString":"..."}}. The value is applied
            // only if it is an http(s) URL or a local file that decodes as an image. Anything
            // else, including malformed JSON caught below, keeps the existing poster image.
            JSONObject jsonObject = new JSONObject(extString);
            if (jsonObject.has("posterConfig")) {
                JSONObject posterObj = jsonObject.getJSONObject("posterConfig");
                if (posterObj.has("posterImageString")) {
                    String posterImageStr = posterObj.getString("posterImageString");
                    if (URLUtil.isNetworkUrl(posterImageStr) || isValidImageFile(posterImageStr))
                        posterConfig.setPosterImageString(posterImageStr);
                }
            }
        } catch (JSONException e) {

        }
    }

    /**
     * 设置分享时外部业务透传的参数
     */
    public static void applyCustomMediumParams(String sessionId, Map<String, String> customWXMediumMap, ShareTypes.ShareType shareType) {
        // Entries already in customWXMediumMap stay unless the ext overrides their key.
        if (TextUtils.isEmpty(sessionId) || !sessionExtMap.containsKey(sessionId) || customWXMediumMap == null)
            return;
        String extString = sessionExtMap.get(sessionId);
        String customType = "";
        // Only friend and circle shares get a named section: "customWXMediumMap" feeds friend
        // shares and "customPYQMediumMap" circle shares.
        if (shareType == ShareTypes.ShareType.WEIXIN_FRIEDN) {
            customType = "customWXMediumMap";
        } else if (shareType == ShareTypes.ShareType.WEIXIN_CIRCLE) {
            customType = "customPYQMediumMap";
        }
        if (TextUtils.isEmpty(extString))
            return;
        try {
            JSONObject jsonObject = new JSONObject(extString);
            if (jsonObject.has(customType)) {
                JSONObject customWXMediumObj = jsonObject.getJSONObject(customType);
                Iterator<String> iterator = customWXMediumObj.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object obj = customWXMediumObj.get(key);
                    // Only string values are copied; numbers, booleans and nested objects are
                    // skipped. For {"title":"T","n":1} only title=T is put.
                    if (obj instanceof String) {
                        // imageUrl gets the same check as the poster image: it is kept only for an
                        // http(s) URL or a local file that decodes as an image.
                        if (TextUtils.equals(key, "imageUrl")) {
                            String imageUrl = customWXMediumObj.get(key).toString();
                            if (URLUtil.isNetworkUrl(imageUrl) || isValidImageFile(imageUrl))
                                customWXMediumMap.put(key, customWXMediumObj.get(key).toString());
                        } else {
                            customWXMediumMap.put(key, customWXMediumObj.get(key).toString());
                        }

                    }
                }
            }
        } catch (JSONException e) {

        }
    }

    /**
     * 校验图片是否合法
     */
    private static boolean isValidImageFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        // A missing path or a directory fails before any decode is attempted.
        File file = new File(filePath);
        if (!file.exists() || file.isDirectory())
            return false;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded, so no pixel memory is allocated; a positive width and height
        // show that BitmapFactory can read the file as an image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

}

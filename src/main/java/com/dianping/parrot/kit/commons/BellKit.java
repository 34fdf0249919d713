package com.dianping.parrot.kit.commons;

import android.content.Context;
import android.util.SparseArray;

import com.dianping.dataservice.mapi.MApiService;
import com.dianping.parrot.kit.commons.interfaces.IImageLoader;
import com.dianping.parrot.kit.commons.interfaces.IInterceptor;
import com.dianping.parrot.kit.commons.model.PluginInfo;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.dianping.parrot.parrotlib.interfaces.MessageTranslator;

import java.io.File;
import java.util.List;

/**
 * 聊天组件的入口:init把服务、地址和推送命令交给ParrotManager,再以链式调用注册各消息类型的翻译器、
 * 图片加载器、收消息拦截器和页面跳转scheme。
 */
public class BellKit {

    public static String appId;
    public static Context context;
    public static boolean isDebug;

    private static class InstanceHolder {
        private static final BellKit INSTANCE = new BellKit();
    }

    public static BellKit getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private final SparseArray<MessageTranslator> translators = new SparseArray<>();
    private MessageTranslator picassoTranslator;
    private IInterceptor interceptor;
    private IImageLoader imageLoader;
    private String accountId;
    private String jumpScheme;
    private String accountDeviceIdentify;
    private String cx;
    private List<PluginInfo> pluginInfos;

    /**
     * @param appId        业务id,发送消息时带上
     * @param accountId    账号类型id
     * @param chatCmd      会话推送命令,imCmd/msgCmd/noticeCmd同理,依次交给推送注册
     * @param baseUrl      接口地址
     * @param pluginInfos  聊天页底部的功能插件
     */
    public static BellKit init(String appId, String accountId, Context context, MApiService service, String chatCmd, String imCmd, String msgCmd, String noticeCmd, String baseUrl, List<PluginInfo> pluginInfos) {
        BellKit.appId = appId;
        BellKit.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        BellKit kit = getInstance();
        kit.accountId = accountId;
        kit.pluginInfos = pluginInfos;
        ParrotManager.getInstance().init(service, baseUrl, new File(context.getCacheDir(), "parrot"), chatCmd, imCmd, msgCmd, noticeCmd);
        return kit;
    }

    public BellKit setImageLoader(IImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /**
     * 为服务端的消息类型注册翻译器,同一翻译器可注册多个类型
     */
    public BellKit register(int type, MessageTranslator translator) {
        translators.put(type, translator);
        return this;
    }

    /**
     * 没有注册翻译器、但带Picasso模板的消息由它翻译
     */
    public BellKit picassoTranslator(MessageTranslator translator) {
        this.picassoTranslator = translator;
        return this;
    }

    public BellKit receiveInterceptor(IInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    /**
     * 页面跳转的scheme前缀,如 "imhotel://host/parrot/"
     */
    public BellKit setScheme(String scheme) {
        this.jumpScheme = scheme;
        return this;
    }

    public MessageTranslator getTranslate(int type) {
        return translators.get(type);
    }

    public MessageTranslator getPicassoTranslate() {
        return picassoTranslator;
    }

    public IInterceptor getInterceptor() {
        return interceptor;
    }

    public IImageLoader getImageLoader() {
        return imageLoader;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getJumpScheme() {
        return jumpScheme;
    }

    public String getAccountDeviceIdentify() {
        return accountDeviceIdentify;
    }

    public void setAccountDeviceiDentify(String accountDeviceIdentify) {
        this.accountDeviceIdentify = accountDeviceIdentify;
    }

    public void setCx(String cx) {
        this.cx = cx;
    }
}

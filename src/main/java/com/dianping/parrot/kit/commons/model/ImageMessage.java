/*
 * Holds an image message: small and large remote URLs, a local path, an in-memory Bitmap, and
 * width and height, alongside the common fields it inherits from BaseMessage. A message is made by
 * calling build() and chaining setters, each of which assigns one field and returns this. The
 * inherited setters are overridden to return ImageMessage instead of the base type, so the
 * image-specific setters can still follow them in the chain. getTranslate asks the shared BellKit
 * instance for the translator registered under 2 on every call.
 */
package com.dianping.parrot.kit.commons.model;

import android.graphics.Bitmap;

import com.dianping.parrot.kit.commons.BellKit;
import com.dianping.parrot.kit.commons.interfaces.IMsgType;
import com.dianping.parrot.parrotlib.interfaces.MessageTranslator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 业务层具体的图片消息实体,若有新的字段请在builder模式中同步添加
 */

public class ImageMessage extends BaseMessage {

    /**
     * Read by build and getTranslate; when PatchProxy.isSupport reports a redirect through it, the
     * call goes to PatchProxy.accessDispatch instead of running the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * 小尺寸的图片链接地址
	 */
	private String remoteSmallURL;

	/**
	 * 大尺寸的图片链接地址
	 */
	private String remoteLargeURL;
	/**
	 * 保存到本地相册或者沙盒目录的图片路径
	 */
	private String localPath;
	/**
	 * 保存在内存中的图片
	 */
	private Bitmap image;
	/**
	 * width
	 */
	private float width;
    /**
     * height
     */
	private float height;

	public String getRemoteSmallURL() {
		return remoteSmallURL;
	}

	public String getRemoteLargeURL() {
		return remoteLargeURL;
	}

	public String getLocalPath() {
		return localPath;
	}

	public Bitmap getImage() {
		return image;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public ImageMessage remoteSmallURL(String remoteSmallURL) {
		this.remoteSmallURL = remoteSmallURL;
		return this;
	}

	public ImageMessage remoteLargeURL(String remoteLargeURL) {
		this.remoteLargeURL = remoteLargeURL;
		return this;
	}

	public ImageMessage localPath(String localPath) {
		this.localPath = localPath;
		return this;
	}

	public ImageMessage image(Bitmap image) {
		this.image = image;
		return this;
	}

	/**
	 * Width and height stay 0 unless set; nothing here checks them against the Bitmap or against
	 * each other.
	 */
	public ImageMessage width(float width){
		this.width = width;
		return this;
	}

	public ImageMessage height(float height){
		this.height = height;
		return this;
	}

	/**
	 * Returns a fresh message with every object field null, isSender false and width and height 0,
	 * unless PatchProxy dispatches the call, whose result is then cast to ImageMessage.
	 */
	public static ImageMessage build() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "28dec057f0d778a197310b3879a4ed3f", 4611686018427387904L)) {
            return (ImageMessage) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "28dec057f0d778a197310b3879a4ed3f");
        }
		return new ImageMessage();
	}

	/**
	 * Narrows the return type so chains such as build().messageId(id).remoteSmallURL(url) compile;
	 * it writes the inherited field directly and returns this.
	 */
	@Override
	public ImageMessage messageId(String messageId) {
		this.messageId = messageId;
		return this;
	}

	@Override
	public ImageMessage selfId(String selfId) {
		this.selfId = selfId;
		return this;
	}

	@Override
	public ImageMessage selfName(String selfName) {
		this.selfName = selfName;
		return this;
	}

	@Override
	public ImageMessage selfAvatar(String selfAvatar) {
		this.selfAvatar = selfAvatar;
		return this;
	}

	@Override
	public ImageMessage peerId(String peerId) {
		this.peerId = peerId;
		return this;
	}

	@Override
	public ImageMessage peerName(String peerName) {
        this.peerName = peerName;
		return this;
	}

	@Override
	public ImageMessage peerAvatar(String peerAvatar) {
		this.peerAvatar = peerAvatar;
		return this;
	}

	@Override
	public ImageMessage dateTime(String dateTime) {
		this.dateTime = dateTime;
		return this;
	}

	@Override
	public ImageMessage messageSummary(String messageSummary) {
		this.messageSummary = messageSummary;
		return this;
	}

	@Override
	public ImageMessage messageBody(String messageBody) {
		this.messageBody = messageBody;
		return this;
	}

	@Override
	public ImageMessage sendStatus(SendStatus sendStatus) {
		this.sendStatus = sendStatus;
		return this;
	}

	@Override
	public ImageMessage messageType(IMsgType messageType) {
		this.messageType = messageType;
		return this;
	}

	@Override
	public ImageMessage isSender(boolean isSender) {
		this.isSender = isSender;
		return this;
	}

	/**
	 * 获取图片翻译器
	 *
	 * @return {@link MessageTranslator}
	 */
	@Override
	public MessageTranslator getTranslate() {
		// A dispatched result from PatchProxy replaces the lookup below when isSupport is true.
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8dfdf1a3c46bc41617c169569cdd8be8", 4611686018427387904L)) {
			return (MessageTranslator) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8dfdf1a3c46bc41617c169569cdd8be8");
		}
		// The translator is fetched from the BellKit singleton each time and never stored on the
		// message, so a different registration under 2 takes effect on the next call.
		return BellKit.getInstance().getTranslate(2);
	}
}

package com.sankuai.xm.integration.mediaeditor;

import android.content.Context;
import android.content.Intent;

import com.sankuai.xm.base.service.IIntegrable;

/**
 * 媒体编辑接口定义
 * Service interface for media editor.
 */
public interface IMediaEditor extends IIntegrable {

    /**
     * 启动编辑图片Intent
     *
     * @param context 发送intent的上下文
     */
    Intent createEditIntent(Context context);

    /**
     * 启动图片裁剪Intent
     *
     * @param context 发送intent的上下文
     */
    Intent createCropIntent(Context context);

    /**
     * 启动图片滤镜Intent
     *
     * @param context 发送intent的上下文
     */
    Intent createFilterIntent(Context context);
}

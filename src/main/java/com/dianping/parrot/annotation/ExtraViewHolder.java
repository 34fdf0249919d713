package com.dianping.parrot.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记一个消息的ViewHolder。viewType为服务端的消息类型,linkName为生成的注册类(kit.generate中的
 * linkName_ViewHolder)和消息类型的名字;不写布局时用通用的收发消息布局。
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ExtraViewHolder {

    String viewType();

    String linkName();

    String sendLayoutIdToString() default "R.layout.item_send_common_message";

    String receiveLayoutIdToString() default "R.layout.item_receive_common_message";
}

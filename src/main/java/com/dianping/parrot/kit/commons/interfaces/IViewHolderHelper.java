package com.dianping.parrot.kit.commons.interfaces;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dianping.parrot.kit.commons.MessageWrapper;
import com.dianping.parrot.kit.commons.ViewHolder;
import com.dianping.parrot.kit.commons.style.CommonListStyle;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * 消息类型与ViewHolder的对应:getItemType给出每一项的类型,getViewHolder按类型建出ViewHolder。
 * ViewHolder类按类名反射创建,构造参数为(View, boolean isSender)。
 */
public abstract class IViewHolderHelper {
    protected List<MessageWrapper> mItems;
    protected CommonListStyle mStyle;

    public IViewHolderHelper(List<MessageWrapper> list, CommonListStyle commonListStyle) {
        this.mItems = list;
        this.mStyle = commonListStyle;
    }

    public abstract int getItemType(int position);

    public abstract ViewHolder getViewHolder(ViewGroup viewGroup, int viewType);

    /**
     * 类名中的泛型部分(如"<MESSAGE>")去掉后再加载;类不存在时返回null。
     */
    public ViewHolder getHolder(ViewGroup viewGroup, int layout, String className, boolean isSender) {
        String name = className;
        int index = name.indexOf('<');
        if (index > 0) {
            name = name.substring(0, index);
        }
        try {
            Class<?> holderClass = Class.forName(name);
            Constructor<?> constructor = holderClass.getDeclaredConstructor(View.class, boolean.class);
            constructor.setAccessible(true);
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(layout, viewGroup, false);
            return (ViewHolder) constructor.newInstance(view, isSender);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

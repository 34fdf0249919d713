package com.sankuai.mhotel.egg.component.forms;

import android.content.Context;

/**
 * 表单校验项，挂在行（Line）或表单（Form）上。校验不通过时 validate() 返回它本身，
 * getMessage 给出要提示的文案。value 是它校验的对象（行、表单），没有时为 null。
 */
public abstract class ValidationError<T> extends ValueHolder<T> {

    public ValidationError(T target) {
        super(target);
    }

    /**
     * 校验通过返回 true
     */
    public abstract boolean isValid();

    public abstract String getMessage(Context context);
}

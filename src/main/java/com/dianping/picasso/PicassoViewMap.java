package com.dianping.picasso;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.dianping.jscore.model.DecodingFactory;
import com.dianping.picasso.creator.BaseViewWrapper;
import com.dianping.picasso.model.GroupModel;
import com.dianping.picasso.model.ImageModel;
import com.dianping.picasso.model.InputModel;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picasso.model.TextModel;
import com.dianping.picasso.model.params.PicassoModelParams;
import com.dianping.picasso.model.params.TextViewParams;
import com.dianping.picasso.view.PicassoGroupView;
import com.dianping.picasso.view.PicassoImageView;
import com.dianping.picasso.view.PicassoInputView;

/**
 * 节点类型到视图工厂的映射：内置视图、文本、图片、输入框，自定义组件经 registerViewWrapper 加入。
 */
public class PicassoViewMap {
    public static final int TYPE_VIEW = 0;
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_INPUT = 3;

    private static final SparseArray<BaseViewWrapper> wrappers = new SparseArray<>();

    static {
        wrappers.put(TYPE_VIEW, new GroupViewWrapper());
        wrappers.put(TYPE_TEXT, new TextViewWrapper());
        wrappers.put(TYPE_IMAGE, new ImageViewWrapper());
        wrappers.put(TYPE_INPUT, new InputViewWrapper());
    }

    public static synchronized void registerViewWrapper(int type, BaseViewWrapper wrapper) {
        if (wrapper != null) {
            wrappers.put(type, wrapper);
        }
    }

    /**
     * 未知类型按普通容器处理。
     */
    public static synchronized BaseViewWrapper getViewWrapper(int type) {
        BaseViewWrapper wrapper = wrappers.get(type);
        return wrapper != null ? wrapper : wrappers.get(TYPE_VIEW);
    }

    static class GroupViewWrapper extends BaseViewWrapper<PicassoGroupView, PicassoModel> {
        @Override
        public PicassoGroupView createView(Context context) {
            return new PicassoGroupView(context);
        }

        @Override
        public void updateView(PicassoGroupView view, PicassoView root, PicassoModel model, PicassoModel oldModel) {
        }

        @Override
        public DecodingFactory<PicassoModel> getDecodingFactory() {
            return (DecodingFactory) GroupModel.DECODER;
        }
    }

    static class TextViewWrapper extends BaseViewWrapper<TextView, TextModel> {
        @Override
        public TextView createView(Context context) {
            TextView textView = new TextView(context);
            textView.setIncludeFontPadding(false);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            return textView;
        }

        @Override
        public void updateView(TextView view, PicassoView root, TextModel model, TextModel oldModel) {
            applyText(view, model);
        }

        @Override
        public DecodingFactory<TextModel> getDecodingFactory() {
            return TextModel.DECODER;
        }
    }

    static class ImageViewWrapper extends BaseViewWrapper<PicassoImageView, ImageModel> {
        @Override
        public PicassoImageView createView(Context context) {
            return new PicassoImageView(context);
        }

        @Override
        public void updateView(PicassoImageView view, PicassoView root, ImageModel model, ImageModel oldModel) {
            view.setImage(model.imageUrl, model.cacheType);
        }

        @Override
        public DecodingFactory<ImageModel> getDecodingFactory() {
            return ImageModel.DECODER;
        }
    }

    static class InputViewWrapper extends BaseViewWrapper<PicassoInputView, InputModel> {
        @Override
        public PicassoInputView createView(Context context) {
            return new PicassoInputView(context);
        }

        @Override
        public void updateView(PicassoInputView view, PicassoView root, InputModel model, InputModel oldModel) {
            // 用户正在输入的内容不被同一文本的刷新打断
            if (oldModel == null || !TextUtils.equals(model.text, oldModel.text)) {
                applyText(view, model);
            } else {
                applyTextStyle(view, model);
            }
        }

        @Override
        public DecodingFactory<InputModel> getDecodingFactory() {
            return InputModel.DECODER;
        }
    }

    static void applyText(TextView view, TextModel model) {
        PicassoModelParams params = model.getViewParams();
        if (!(params instanceof TextViewParams)) {
            view.setText(model.text);
            return;
        }
        TextViewParams textParams = (TextViewParams) params;
        view.setText(textParams.text);
        view.setTextColor(textParams.textColor);
        if (textParams.textSize > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textParams.textSize);
        }
        view.setMaxLines(textParams.maxLines > 0 ? textParams.maxLines : Integer.MAX_VALUE);
    }

    private static void applyTextStyle(TextView view, TextModel model) {
        PicassoModelParams params = model.getViewParams();
        if (!(params instanceof TextViewParams)) {
            return;
        }
        TextViewParams textParams = (TextViewParams) params;
        view.setTextColor(textParams.textColor);
        if (textParams.textSize > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textParams.textSize);
        }
        view.setMaxLines(textParams.maxLines > 0 ? textParams.maxLines : Integer.MAX_VALUE);
    }

    static View createView(Context context, BaseViewWrapper wrapper) {
        View view = wrapper.createView(context);
        view.setTag(com.sankuai.mhotel.R.id.id_picasso_wrapper, wrapper);
        return view;
    }
}

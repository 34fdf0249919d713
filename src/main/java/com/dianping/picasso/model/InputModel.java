package com.dianping.picasso.model;

import com.dianping.jscore.model.DecodingFactory;

/**
 * 输入框节点：文本属性同 TextModel。
 */
public class InputModel extends TextModel {
    public static final DecodingFactory<InputModel> DECODER = new DecodingFactory<InputModel>() {
        @Override
        public InputModel[] createArray(int length) {
            return new InputModel[length];
        }

        @Override
        public InputModel createInstance() {
            return new InputModel();
        }
    };
}

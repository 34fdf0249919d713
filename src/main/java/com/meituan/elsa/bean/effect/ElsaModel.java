package com.meituan.elsa.bean.effect;

/**
 * 特效使用的算法模型：本地模型文件路径与模型类型（ModelType 的序号）。
 */
public class ElsaModel {

    /** 模型类型 */
    public enum ModelType {
        DISHES_SEGMENTATION_MODEL
    }

    public String modelPath;
    public int modelType;
}

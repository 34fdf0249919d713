package com.sankuai.waimai.ugc.creator.entity;

import java.io.Serializable;

/**
 * 返回给调用方的数据实体的基类，以 JSON 序列化。
 */
public abstract class BaseEntity implements Serializable {
}

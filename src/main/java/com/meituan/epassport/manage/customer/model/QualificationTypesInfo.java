package com.meituan.epassport.manage.customer.model;

import android.support.annotation.Keep;

import java.util.Map;

import java.io.Serializable;

/**
 * 可选的资质类型：类型 id 到名称
 */
@Keep
public class QualificationTypesInfo implements Serializable {
    private Map<String, String> qualificationTypes;

    public Map<String, String> getQualificationTypes() {
        return qualificationTypes;
    }
}

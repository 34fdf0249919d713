/*
 * Identifies a configuration by project id, namespace id and an optional name. Value equality and
 * hashing cover all three fields, so instances can be compared or used as hash keys.
 */
package com.rallavik.android.i18n.client.model;

import android.support.annotation.Keep;

import java.util.Objects;

/**
 * 国际化配置
 */
@Keep
public class I18nConfig {

    public String projectId;

    public String namespaceId;

    public String name;

    public I18nConfig(String projectId, String namespaceId) {
        this.projectId = projectId;
        this.namespaceId = namespaceId;
    }

    public I18nConfig(String projectId, String namespaceId, String name) {
        this.projectId = projectId;
        this.namespaceId = namespaceId;
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        I18nConfig that = (I18nConfig) o;
        // The name takes part in equality, so a config built with the two-argument constructor
        // (name null) differs from one with the same ids and a name. Objects.equals treats two
        // nulls as equal.
        boolean equals = Objects.equals(projectId, that.projectId)
                && Objects.equals(namespaceId, that.namespaceId)
                && Objects.equals(name, that.name);
        return equals;
    }

    @Override
    public int hashCode() {
        return Objects.hash(projectId, namespaceId, name);
    }
}

package com.meituan.msi.api.file;

import com.meituan.msi.annotations.MsiSupport;

/**
 * 打开文档的入参
 */
@MsiSupport
public class OpenDocumentParam {
    public String filePath;
    public String fileType;
}

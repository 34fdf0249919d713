package com.meituan.android.mss.msi.upload;

import android.support.annotation.Keep;

/**
 * uploadFileToMss 的结果：本地文件、对象名、任务与上传方式，以及 S3 或 Venus 的地址。
 */
@Keep
public class UploadFileToMssResponse {
    public String filePath;
    public String name;
    public String taskId;
    public String uploadType;
    public String sThreeUrl;
    public String venusUrl;
}

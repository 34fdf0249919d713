package com.meituan.doraemon.api.net.upload;

class UploadMultipartTask {
}

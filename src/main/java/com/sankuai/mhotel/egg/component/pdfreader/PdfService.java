package com.sankuai.mhotel.egg.component.pdfreader;

import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Url;

import rx.Observable;

/**
 * 下载 PDF 文件，地址为完整 url
 */
public interface PdfService {
    @GET
    Observable<ResponseBody> downLoadFile(@Url String fileUrl);
}

/*
 * Prepares each outgoing request and then post-processes its response on the way back. The request
 * side fills in a CAT command, reads Content-Type, the parse flag and the Crawler-Filter header.
 * The response side decodes the body, derives a final status code and records CAT fields. A
 * CompressContext created per request is shared by both sides: it sees the request URL and
 * headers, then decodes the response, and finally receives the CAT map and status code before it
 * decides whether to report. The status code returned downstream may be a business code parsed
 * from the body, an empty-body code or 8900 rather than the HTTP code.
 */
package com.sankuai.meituan.kernel.net.nvnetwork;

import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.sankuai.meituan.kernel.net.utils.NetUtils;
import com.sankuai.meituan.kernel.net.zstd.CompressContext;
import com.sankuai.meituan.kernel.net.zstd.CompressReporter;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import com.sankuai.meituan.retrofit2.ContentType2;

/**
 * 响应结果预处理：响应体解码、业务码解析、403 拦截识别及 CAT 记录
 */
public class ResponseProcessingInterceptor implements RxInterceptor {

  // 1 普通文本，2 thrift，3 html
  private int responseType;

  @Override public Observable<Response> intercept(Chain chain) {
    return interceptRequest(chain);
  }

  private Observable<Response> interceptRequest(Chain chain) {
    Request request = chain.request();
    if (request == null) {
      // With no request there is nothing to annotate, so the chain proceeds as is and no response
      // mapping is attached.
      return chain.proceed(null);
    }
    final CompressContext processor = new CompressContext();
    if (request.headers() != null) {
      // The compression context sees the request here, before decode is called on the response;
      // this step is skipped when the request has no headers.
      processor.onRequest(request.url(), new CompressContext.HeaderAdapter(request.headers()));
    }
    String catCommand = request.catCommand();
    if (TextUtils.isEmpty(catCommand)) {
      String url = request.url();
      if (!TextUtils.isEmpty(url)) {
        URL parsedUrl = null;
        try {
          parsedUrl = new URL(url);
        } catch (MalformedURLException ignored) {
        }
        if (parsedUrl != null) {
          String host = parsedUrl.getHost() + parsedUrl.getPath();
          request = request.newBuilder().catCommand(host).build();
        }
      }
    } else {
      request = request.newBuilder().catCommand(catCommand).build();
    }
    int responseType = 1;
    boolean parseResponse = true;
    boolean needForbidden = false;
    HashMap<String, String> headers = request.headers();
    if (headers != null) {
      // 根据 Content-Type 判定响应类型
      String contentValue = headers.get("Content-Type");
      if (!TextUtils.isEmpty(contentValue)) {
        if (contentValue.equalsIgnoreCase("application/x-thrift")) {
          responseType = 2;
        } else if (contentValue.toUpperCase().contains("html".toUpperCase())) {
          responseType = 3;
        }
      }
      String parse = headers.get("parse");
      if (!TextUtils.isEmpty(parse) && parse.equalsIgnoreCase("false")) {
        parseResponse = false;
      }
      // Crawler-Filter is removed before the request is rebuilt, so it is read here and not sent
      // on.
      needForbidden = "true".equalsIgnoreCase(headers.remove("Crawler-Filter"));
      request = request.newBuilder().headers(headers).build();
    }

    final Request finalRequest = request;

    // Thrift (2) and HTML (3) requests never get a business code parsed, even when the parse
    // header is not false.
    final boolean finalParseResponse = parseResponse && responseType == 1;
    final boolean finalNeedForbidden = needForbidden;
    return chain.proceed(request).map(new Func1() {
      @Override public Object call(Object o) {
        return handleResponse((Response) o);
      }

      public Response handleResponse(Response response) {
        return processResponse(finalRequest, response, finalParseResponse, finalNeedForbidden,
            processor);
      }
    });
  }

  private Response processResponse(Request request, Response response, boolean parseResponse,
      boolean needForbidden, CompressContext processor) {

    // Later steps write into the response headers and the CAT map, so both are made non-null
    // first.
    if (response.headers() == null) {
      response = response.newBuilder().headers(new HashMap<String, String>()).build();
    }
    if (response.getCatExtendMap() == null) {
      response.setCatExtendMap(new HashMap<String, String>());
    }

    // 尝试解码响应数据
    byte[] originByte = response.result();
    byte[] newData =
        processor.decode(response.statusCode(), response.result(),
            new CompressContext.HeaderAdapter(response.headers()));
    // A null from decode keeps the body as is; otherwise the decoded bytes replace it in the
    // response and in the empty-body and business-code checks below.
    if (newData != null) {
      response = response.newBuilder().result(newData).build();
      originByte = newData;
    }
    int statusCode = response.statusCode();

    // 成功但响应体为空时使用空响应码
    if ((originByte == null || originByte.length == 0) && 2 == statusCode / 100) {
      statusCode = NetUtils.getEmptyBodyCode();
    }

    // parseResponse already requires responseType 1, taken from the request's Content-Type, not the response's.
    if (2 == statusCode / 100
      && parseResponse) {
      HashMap<String, String> headers = response.headers();
      String contentStr = headers.get("Content-Type");
      ContentType2 contentType = null;
      if (!TextUtils.isEmpty(contentStr)) {
        contentType = ContentType2.parse(contentStr);
      }
      // UTF-8 is the fallback when Content-Type is missing or carries no charset.
      Charset charsetForReading = Charset.forName("UTF-8");
      if (contentType != null && contentType.charset() != null) {
        charsetForReading = contentType.charset();
      }
      String contentCode = headers.get("Content-Encoding");
      // The status is replaced by the business code NetUtils derives from the body bytes, the
      // charset and Content-Encoding.
      statusCode = NetUtils.parseBusinessCode(originByte, charsetForReading, contentCode);
      // 业务码写入响应头
      response.headers().put("nt_business_code", String.valueOf(statusCode));
    } else {
      // http code 为 403 且 X-Forbid-Reason 为 "." 时返回封禁码
      if (needForbidden && isForbidden(response)) {
        // Only requests sent with Crawler-Filter: true can be mapped to 8900, and only outside the
        // business-code branch.
        statusCode = 8900;
      }
    }

    // 仅为Cat记录
    recordCatExtend(request, response, statusCode);
    // The context gets the CAT map after recordCatExtend has merged into it, and the final status
    // code before needReport is asked.
    processor.setCatExtendMap(response.getCatExtendMap());
    processor.setStatusCode(statusCode);

    if (processor.needReport()) {
      CompressReporter.report(request.url(), " ", response.getCatExtendMap());
    }
    // Only the returned copy carries the derived status code; response.statusCode() above is still
    // the HTTP code, which CAT records as the raw value.
    return response.newBuilder().statusCode(statusCode).build();
  }

  private static boolean isForbidden(Response response) {
    // Null-safe check for a 403 whose X-Forbid-Reason header is exactly "." (case-insensitive).
    return response != null
        && response.statusCode() == 403
        && response.headers() != null
        && ".".equalsIgnoreCase((String) response.headers().get("X-Forbid-Reason"));
  }

  private void recordCatExtend(Request request, Response response, int responseCode) {
    if (request == null || response == null) {
      return;
    }
    // The record holds both the raw HTTP code from the response and the derived code passed in.
    final Map<String, String> extendRecords =
        NetUtils.buildCatExtendMap("shark", response.statusCode(),
            String.valueOf(responseCode), request.url());

    String traceId = null;
    if (request.headers() != null) {
      traceId = request.headers().get("M-TraceId");
    }

    // The response's M-TraceId is used only when the request headers have none.
    if (TextUtils.isEmpty(traceId) && response.headers() != null) {
      traceId = (String) response.headers().get("M-TraceId");
    }
    if (!TextUtils.isEmpty(traceId)) {
      extendRecords.put("M-TraceId", traceId);
    }
    Map<String, String> originExtendRecords = response.getCatExtendMap();
    if (originExtendRecords == null) {
      response.setCatExtendMap(extendRecords);
    } else {
      // Merging into the existing map keeps earlier entries, and keys already present take the new
      // values.
      originExtendRecords.putAll(extendRecords);
    }
  }
}

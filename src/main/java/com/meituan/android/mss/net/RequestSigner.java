/*
 * Builds S3-style "AWS accessKey:signature" authorization values by signing a canonical string
 * with HMAC-SHA1 and Base64-encoding the result without line wraps. buildAuthorization and signS3
 * pull the verb, Content-MD5, content type and URL from their request type and hand them, with the
 * headers, to computeSignature. computeSignature gets its text from buildStringToSign, which
 * appends the output of canonicalizeAmzHeaders and canonicalizeResource to four fixed lines.
 * signVenus skips that chain and signs only an expiry and a path. The static SUB_RESOURCES list is
 * the shared filter for which query parameters reach the signed resource.
 */
package com.meituan.android.mss.net;

import android.net.Uri;
import android.util.Base64;

import com.meituan.android.mss.utils.HmacUtils;
import com.meituan.android.mss.utils.ListUtils;
import com.meituan.android.mss.utils.LogUtils2;
import com.meituan.android.mss.utils.UrlEncoder;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import com.sankuai.meituan.retrofit2.Header2;

public class RequestSigner {
    // Query parameters that are kept in the canonicalized resource
    private static List<String> SUB_RESOURCES = new ArrayList<>();

    static {
        // Filled once at class load; canonicalizeResource matches names exactly and
        // case-sensitively, so "UploadId" or "ACL" would be dropped.
        SUB_RESOURCES.add("acl");
        SUB_RESOURCES.add("uploads");
        SUB_RESOURCES.add("location");
        SUB_RESOURCES.add("cors");
        SUB_RESOURCES.add("logging");
        SUB_RESOURCES.add("website");
        SUB_RESOURCES.add("lifecycle");
        SUB_RESOURCES.add("delete");
        SUB_RESOURCES.add("uploadId");
        SUB_RESOURCES.add("partNumber");
        SUB_RESOURCES.add("response-content-type");
        SUB_RESOURCES.add("response-content-language");
        SUB_RESOURCES.add("response-expires");
        SUB_RESOURCES.add("response-cache-control");
        SUB_RESOURCES.add("response-content-disposition");
        SUB_RESOURCES.add("response-content-encoding");
        SUB_RESOURCES.add("domain");
        SUB_RESOURCES.add("notification");
        SUB_RESOURCES.add("policy");
        SUB_RESOURCES.add("requestPayment");
        SUB_RESOURCES.add("torrent");
        SUB_RESOURCES.add("versionId");
        SUB_RESOURCES.add("versioning");
        SUB_RESOURCES.add("versions");
        SUB_RESOURCES.add("security-token");
    }

    public static String buildAuthorization(Request request, String currentDate, List<Header2> headers,
                                            String accessKey, String secretKey) {
        // A request without a Content-MD5 header contributes an empty line in that slot rather
        // than the text "null".
        return "AWS " + accessKey + ":" + RequestSigner.computeSignature(request.method(), request.header("Content-MD5") == null ? "" : request.header("Content-MD5"),
                getContentType(request.body()), currentDate, request.url(), headers, secretKey);
    }

    /**
     * S3 form for the STS path: headers come as collected by RequestWrapper, with the security
     * token already among them.
     */
    public static String signS3(RequestWrapper request, String currentDate, List<HttpHeader> headers,
                                String accessKey, String secretKey) {
        // Copies each HttpHeader into a Header2 so this request type goes through the same header
        // canonicalization as buildAuthorization.
        List<Header2> signHeaders = new ArrayList<>();
        for (HttpHeader header : headers) {
            signHeaders.add(new Header2(header.getName(), header.getValue()));
        }
        return "AWS " + accessKey + ":" + RequestSigner.computeSignature(request.getMethod(), request.getHeader("Content-MD5") == null ? "" : request.getHeader("Content-MD5"),
                request.getContentType(), currentDate, request.getUrl(), signHeaders, secretKey);
    }

    /**
     * Venus form: the expiry time and the encoded path, one per line, signed with the secret key.
     */
    public static String signVenus(String expireTime, String path, String secretKey, String accessKey) {
        // Example: expiry E and path "/b/k" give the two-line string "E\n/b/k"; if hmacSha1
        // throws, the exception is printed and the result still starts with "AWS accessKey:" but
        // has nothing after the colon.
        String stringToSign = expireTime + "\n" + path;
        LogUtils2.logError("mss_android", "stringTosign : " + stringToSign);
        String signature = "";
        try {
            signature = Base64.encodeToString(HmacUtils.hmacSha1(stringToSign, secretKey), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "AWS " + accessKey + ":" + signature;
    }

    private static String computeSignature(String verb, String contentMd5, String contentType, String currentDate,
                                           String resource, List<Header2> headers, String hmacKey) {
        String stringToSign = buildStringToSign(verb, contentMd5, contentType, currentDate, resource, headers);
        LogUtils2.logError("mss_android", "stringTosign : " + stringToSign);
        String signature = "";
        // An exception from hmacSha1 is printed and the initial empty string is returned, so the
        // caller's header then ends at the colon.
        try {
            signature = Base64.encodeToString(HmacUtils.hmacSha1(stringToSign, hmacKey), Base64.NO_WRAP);
            LogUtils2.logError("mss_android", "Signature = " + signature);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signature;
    }

    public static String buildStringToSign(String verb, String contentMd5, String contentType, String currentDate,
                                           String resource, List<Header2> headers) {
        // Four fixed lines, then the x-amz block (each entry ends with its own newline, or
        // nothing) and the resource with no trailing newline. Example: PUT, no MD5, image/png,
        // date D, header x-amz-acl: public-read and URL ".../b/k?acl" give
        // "PUT\n\nimage/png\nD\nx-amz-acl:public-read\n/b/k?acl".
        return verb + "\n" + contentMd5 + "\n" + contentType + "\n" + currentDate + "\n"
                + canonicalizeAmzHeaders(headers) + canonicalizeResource(resource);
    }

    private static String getContentType(RequestBody requestBody) {
        if (requestBody == null)
            return "";
        // A null body and a body with no content type both yield "", so the third line stays
        // present but blank.
        return requestBody.contentType() != null ? requestBody.contentType() : "";
    }

    private static String canonicalizeAmzHeaders(List<Header2> headers) {
        String canonicalizedAmzHeaders = "";
        if (ListUtils.isEmpty(headers))
            return canonicalizedAmzHeaders;
        // KeyComparator orders the lowercased names by String.compareTo, so the output order does
        // not depend on the order of the input list.
        Map<String, String> headersMap = new TreeMap<String, String>(new KeyComparator());
        for (Header2 header : headers) {
            // Names are lowercased before the prefix test and before grouping, so X-Amz-Date and
            // x-amz-date merge into one entry.
            String key = header.name().toLowerCase();
            if (!key.startsWith("x-amz-"))
                continue;
            String value = header.value();
            // Repeated names are merged in list order, joined by commas and not trimmed:
            // "x-amz-meta-a: 1" then "x-amz-meta-a: 2" becomes "x-amz-meta-a:1,2".
            if (headersMap.containsKey(key)) {
                String val = headersMap.get(key);
                headersMap.put(key, val + "," + value);
            } else {
                headersMap.put(key, value);
            }
        }

        StringBuilder canonicalizedBuilder = new StringBuilder();
        Set<String> keySets = headersMap.keySet();
        Iterator iter = keySets.iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            final String value = headersMap.get(key);
            canonicalizedBuilder.append(key);
            canonicalizedBuilder.append(":");
            canonicalizedBuilder.append(value);
            canonicalizedBuilder.append("\n");
        }
        canonicalizedAmzHeaders = canonicalizedBuilder.toString();
        // Reached when headers exist but none of them starts with x-amz-.
        if(UrlEncoder.isEmpty(canonicalizedAmzHeaders)) {
            return "";
        }
        LogUtils2.logError("mss_android", "CanonicalizedAmzHeaders = " + canonicalizedAmzHeaders);
        return canonicalizedAmzHeaders;
    }


    private static String canonicalizeResource(String uri) {
        String canonicalizedResource;
        if(UrlEncoder.isEmpty(uri))
            return "";
        Uri uriEntity = Uri.parse(uri);
        // Android returns the distinct names in the order they first appear in the query, and
        // getQueryParameter gives the decoded first value for each name.
        Set<String> hostParamNames = uriEntity.getQueryParameterNames();
        StringBuilder canonicalizedResourceBuilder = new StringBuilder();
        for(String name : hostParamNames) {
            if(SUB_RESOURCES.contains(name)) {
                canonicalizedResourceBuilder.append(name);
                String value = uriEntity.getQueryParameter(name);
                // A parameter with an empty or missing value, such as "?acl", is written as the
                // bare name without "=".
                if(!UrlEncoder.isEmpty(value)) {
                    canonicalizedResourceBuilder.append("=");
                    canonicalizedResourceBuilder.append(value);
                }
                canonicalizedResourceBuilder.append("&");
            }
        }
        canonicalizedResource = canonicalizedResourceBuilder.toString();
        // Removes the "&" left after the last parameter.
        if(canonicalizedResource.endsWith("&"))
            canonicalizedResource = canonicalizedResource.substring(0, canonicalizedResource.length() - 1);
        String host = UrlEncoder.isEmpty(uriEntity.getPath()) ? "/" : uriEntity.getPath();
        if(!UrlEncoder.isEmpty(canonicalizedResource)) {
            host += "?" + canonicalizedResource;
        }
        canonicalizedResource = host;
        LogUtils2.logError("mss_android", "CanonicalizedResource = " + canonicalizedResource);
        return canonicalizedResource;
    }

    /**
     * Raw Comparator that casts both arguments to String, so only String keys may be compared;
     * ordering is String.compareTo, by UTF-16 code unit.
     */
    public static class KeyComparator implements Comparator {
        @Override
        public int compare(Object a, Object b) {
            return compareKeys((String) a, (String) b);
        }

        public int compareKeys(String key1, String key2) {
            return key1.compareTo(key2);
        }
    }
}

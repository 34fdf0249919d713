/*
 * Base for chained request limitations; each instance registers with NetLimiter when constructed.
 * A subclass's handle either calls proceed, which passes the request to the next link or to the
 * network chain after the last link, or ends the walk itself.
 */
package com.sankuai.mhotel.egg.service.netlimiter.nvlimitation;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.sankuai.mhotel.egg.service.netlimiter.NetLimiter;
import com.squareup.okhttp.HttpUrl;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import rx.Observable;

public abstract class NvLimitation {

    private NvLimitation next;

    public NvLimitation() {
        NetLimiter.addNvLimitation(this);
    }

    public void setNext(NvLimitation next) {
        this.next = next;
    }

    /**
     * Links the elements in argument order and returns the first one, or null for a null or empty
     * array.
     */
    public static NvLimitation chain(NvLimitation... nvLimitations){
        if(nvLimitations == null || nvLimitations.length == 0){
            return null;
        }
        NvLimitation head = null;
        NvLimitation current = null;
        for(int i=0;i<nvLimitations.length;i++){
            NvLimitation item = nvLimitations[i];
            if(i == 0){
                head = item;
            }else{
                current.setNext(item);
            }
            current = item;
        }
        return head;
    }

    public Observable<Response> proceed(RxInterceptor.Chain chain, Request request){
        if(next != null){
            return next.handle(chain, request);
        }else{
            return chain.proceed(request);
        }
    }

    public abstract Observable<Response> handle(RxInterceptor.Chain chain, Request request);

    public abstract void refresh();

    public static String baseUrl(Request request){
        if(request == null){
            return null;
        }
        try {
            URI uri = HttpUrl.parse(request.url()).uri();
            URI filteredUri = new URI(uri.getScheme(), uri.getAuthority(), uri.getPath(), null, null);
            return filteredUri.toString();
        } catch (URISyntaxException e) {
            //解析失败时返回null
            return null;
        }
    }

    public static String limitKey(Request request){
        if(request == null){
            return "";
        }
        URL url = HttpUrl.parse(request.url()).url();
        return "limit_" + url.getHost() + url.getPath();
    }
}

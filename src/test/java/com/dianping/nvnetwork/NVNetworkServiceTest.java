package com.dianping.nvnetwork;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sankuai.meituan.retrofit2.LocalHttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NVNetworkServiceTest {
    private LocalHttpServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalHttpServer();
    }

    @After
    public void tearDown() {
        server.stop();
        NVMockManager.getInstance().setMockEnabled(false);
        NVMockManager.getInstance().register(null);
    }

    @Test
    public void interceptorsSeeTheRequestAndTheAnswerComesOverHttp() throws Exception {
        server.answer(200, "text/plain", "ok".getBytes("UTF-8"));
        NVDefaultNetworkService service = new NVDefaultNetworkService.Builder(RuntimeEnvironment.getApplication())
                .addRxInterceptor(new RxInterceptor() {
                    @Override
                    public Observable<Response> intercept(Chain chain) {
                        Request request = chain.request();
                        request.addHeaders("User-Agent", "MHotel");
                        return chain.proceed(request);
                    }
                }).build();
        Response response = service.execSync(new Request.Builder().url(server.url("/a?x=1")).build());
        assertEquals(200, response.statusCode());
        assertEquals("ok", new String(response.result(), "UTF-8"));
        assertEquals("MHotel", server.requests.get(0).header("User-Agent"));
        assertEquals("/a?x=1", server.requests.get(0).uri);
    }

    @Test
    public void mockSendsRequestsToTheMockServerWithTheOriginalHost() throws Exception {
        server.answer(200, "text/plain", "mocked".getBytes("UTF-8"));
        NVMockManager.getInstance().register(server.url("/register"));
        NVMockManager.getInstance().setMockEnabled(true);
        NVDefaultNetworkService mocked = new NVDefaultNetworkService.Builder(RuntimeEnvironment.getApplication()).enableMock(true).build();
        Response response = mocked.execSync(new Request.Builder().url("https://api.example/bizapp/x").build());
        assertEquals("mocked", new String(response.result(), "UTF-8"));
        assertEquals("/bizapp/x", server.requests.get(0).uri);
        assertEquals("api.example", server.requests.get(0).header("MKOriginHost"));

        // a service built without enableMock still goes to the real host, which does not resolve
        NVDefaultNetworkService plain = new NVDefaultNetworkService.Builder(RuntimeEnvironment.getApplication()).build();
        Response failed = plain.execSync(new Request.Builder().url("https://api.example/bizapp/x").timeout(2000).build());
        assertTrue(failed.statusCode() < 0);
        assertEquals(1, server.requests.size());
    }
}

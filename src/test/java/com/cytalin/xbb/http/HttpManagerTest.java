/*
 * Runs HttpManager's Retrofit service against a local com.sun HttpServer to check how failures
 * reach ObserverImp.onErr. useBase swaps the base-URL property and clears the cached service, so
 * the next getHttpService() call builds a new one. The reset after each test points it back at
 * ShopTest's shop server.
 */
package com.cytalin.xbb.http;

import static org.junit.Assert.assertEquals;

import com.cytalin.xbb.ShopTest;
import com.cytalin.xbb.base.ObserverImp;
import com.cytalin.xbb.mvp.model.ConfirmKeyModel;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's HTTP stack (HttpManager's Retrofit, the status-checking converter, ObserverImp) on loopback. */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest extends ShopTest {
    /**
     * Arrays let the anonymous observer write results back; -1 means no callback yet, and 200
     * marks doNext.
     */
    private final int[] code = {-1};
    private final String[] msg = {null};
    private final ObserverImp<ConfirmKeyModel> observer = new ObserverImp<ConfirmKeyModel>() {
        @Override protected void doNext(ConfirmKeyModel model) {
            code[0] = 200;
        }

        @Override protected void onErr(int c, String m) {
            code[0] = c;
            msg[0] = m;
        }
    };

    /** Points HttpManager at another base URL: it reads the setting when it builds its service. */
    static void useBase(String url) throws Exception {
        System.setProperty("xbb.base.url", url);
        Field field = HttpManager.class.getDeclaredField("httpService");
        field.setAccessible(true);
        // Clearing the cached field forces the next getHttpService() to rebuild the service and
        // read the new property.
        field.set(null, null);
    }

    @After public void reset() throws Exception {
        useBase("http://127.0.0.1:" + server.port() + "/app/");
    }

    @Test public void serverStatusAndRefusedConnectionReachOnErr() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every answer is HTTP 200, but the body carries status 500, so only the status-checking
        // converter can turn it into onErr.
        server.createContext("/app/", exchange -> {
            byte[] body = "{\"status\":500,\"msg\":\"手机号未注册\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        int port = server.getAddress().getPort();
        useBase("http://127.0.0.1:" + port + "/app/");
        // The assertions right after subscribe need the observer to be called before subscribe
        // returns.
        HttpManager.getHttpService().getCode("13800000000").subscribe(observer);
        assertEquals(500, code[0]);
        assertEquals("手机号未注册", msg[0]);

        // With the server stopped the connection is refused, and onErr receives the code and
        // message asserted below.
        server.stop(0);
        HttpManager.getHttpService().getCode("13800000000").subscribe(observer);
        assertEquals(0x113, code[0]);
        assertEquals("服务器异常", msg[0]);
    }
}

package com.owen.player.network;

import static org.junit.Assert.assertEquals;

import com.owen.player.rule.bean.KPlay;
import com.sun.net.httpserver.HttpServer;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Waits;

@RunWith(RobolectricTestRunner.class)
public class DataConverterTest {

    /** Kan360Parser's episode lookup: the answer's "data" object, after any leading bytes, becomes a KPlay. */
    @Test
    public void episodeAnswerBecomesKPlay() throws Exception {
        AtomicReference<String> query = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/episode", exchange -> {
            query.set(exchange.getRequestURI().getQuery());
            byte[] body = "\uFEFF{\"errno\":0,\"data\":{\"error\":0,\"data\":{\"episode\":\"http://cdn.test/1.m3u8\",\"cat\":2}}}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        AtomicReference<SimpleResponse<KPlay, String>> result = new AtomicReference<>();
        try {
            Kalle.get("http://127.0.0.1:" + server.getAddress().getPort() + "/episode?method=episode.single")
                    .param("index", 3).param("site", "qq")
                    .converter(new DataConverter())
                    .perform(new SimpleCallback<KPlay>() {
                        @Override
                        public void onResponse(SimpleResponse<KPlay, String> response) {
                            result.set(response);
                        }
                    });
            Waits.until(() -> result.get() != null, 500, 10);
        } finally {
            server.stop(0);
        }
        assertEquals("method=episode.single&index=3&site=qq", query.get());
        assertEquals(true, result.get().isSucceed());
        assertEquals("http://cdn.test/1.m3u8", result.get().succeed().getData().getEpisode());
        assertEquals(2, result.get().succeed().getData().getCat());
    }
}

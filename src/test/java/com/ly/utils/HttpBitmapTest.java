/*
 * Exercises HttpClient and BitmapUtil against a local HTTP server and local files. The server,
 * started fresh for each test and stopped afterwards, echoes a request's method, query, content
 * type and body, serves a PNG from a seeded noise bitmap, and returns 404 for anything else. The
 * tests cover synchronous and callback requests, bitmaps from HTTP, files and the app icon,
 * compression to a byte budget, and failures.
 */
package com.ly.utils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.ly.game.GameActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import okio.Okio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** HttpClient and BitmapUtil as plug-ins use them, against local files and a local HTTP server. */
@RunWith(RobolectricTestRunner.class)
public class HttpBitmapTest {

    /**
     * Started before each test and stopped after it; errorPaths also stops it partway through.
     */
    private HttpServer server;
    private String base;
    /**
     * A PNG of a 40×30 noise bitmap, both served as /pic.png and written to a file.
     */
    private byte[] png;

    @Before
    public void startGameAndServer() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        png = BitmapUtil.bmpToByteArray(noise(40, 30), false);
        // /echo answers "METHOD query content-type body", /pic.png the picture, the rest 404
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The body is read in full before the reply, so the echo can include it.
            String body = Okio.buffer(Okio.source(exchange.getRequestBody())).readUtf8();
            String path = exchange.getRequestURI().getPath();
            byte[] reply = path.equals("/pic.png") ? png : (path.equals("/echo") ? exchange.getRequestMethod() + " "
                    + exchange.getRequestURI().getRawQuery() + " " + exchange.getRequestHeaders().getFirst("Content-Type")
                    + " " + body : "no such page").getBytes(StandardCharsets.UTF_8);
            // The length is known in advance, so it is sent with the status: 200 for the two known
            // paths, 404 otherwise.
            exchange.sendResponseHeaders(path.equals("/pic.png") || path.equals("/echo") ? 200 : 404, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Random(1) gives the same pixels on every run, and OR-ing 0xFF000000 makes each pixel opaque;
     * noise barely compresses, so its PNG size grows with the pixel count.
     */
    private static Bitmap noise(int width, int height) {
        int[] pixels = new int[width * height];
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = random.nextInt() | 0xFF000000;
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void httpClientSyncAndAsync() throws Exception {
        HttpClient client = new HttpClient();
        // The space in "a b" is sent as "+"; a GET has no content type or body, hence the "null"
        // and the trailing space.
        HttpResponse get = client.get(base + "/echo", Collections.singletonMap("q", "a b"));
        assertEquals(200, get.getCode());
        assertEquals("GET q=a+b null ", get.getBody());
        assertEquals("POST null text/plain; charset=utf-8 hello", client.post(base + "/echo", "hello").getBody());
        assertEquals("POST null application/x-www-form-urlencoded k=v", client.postForm(base + "/echo", Collections.singletonMap("k", "v")).getBody());
        assertEquals("POST null application/json; charset=utf-8 {\"k\":\"v\"}", client.postJson(base + "/echo", Collections.singletonMap("k", "v")).getBody());

        // Callbacks may arrive from other threads, so the list is synchronized.
        final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());
        HttpClient.HttpCallback callback = response -> bodies.add(response.getCode() + " " + response.getBody());
        client.getAsync(base + "/echo", Collections.singletonMap("n", "1"), callback);
        client.postAsync(base + "/echo", "two", callback);
        client.postFormAsync(base + "/echo", Collections.singletonMap("n", "3"), callback);
        client.postJsonAsync(base + "/echo", "{\"n\":4}", callback);
        // Waits at most 100 rounds of 50 ms, about five seconds, for all four answers.
        for (int i = 0; i < 100 && bodies.size() < 4; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The answers arrive in no fixed order, so they are sorted before comparing.
        Collections.sort(bodies);
        assertEquals("[200 GET n=1 null , 200 POST null application/json; charset=utf-8 {\"n\":4}, "
                + "200 POST null application/x-www-form-urlencoded n=3, 200 POST null text/plain; charset=utf-8 two]", bodies.toString());
    }

    @Test
    public void bitmapsFromHttpFileAndAppIcon() throws Exception {
        Bitmap fromHttp = BitmapUtil.getBitmap(base + "/pic.png");
        assertEquals(40, fromHttp.getWidth());
        assertEquals(30, fromHttp.getHeight());
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pic.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png);
        }
        assertEquals(30, BitmapUtil.getBitmap(Uri.fromFile(file)).getHeight());
        assertEquals(96, BitmapUtil.getBitmap("app://appicon").getWidth());

        Bitmap big = noise(200, 200);
        int full = BitmapUtil.bmpToByteArray(big, false).length;
        // The budget is a third of the full PNG size, so the bitmap has to shrink below 200 pixels
        // per side to fit.
        Bitmap small = BitmapUtil.bmpCompress(big, full / 3);
        assertTrue(small.getWidth() < 200);
        byte[] bytes = BitmapUtil.bmpToByteArray(small, true);
        assertTrue(bytes.length <= full / 3);
        // A PNG file begins with one byte and then the letters "PNG", so bytes 1 to 3 show the
        // format.
        assertEquals("PNG", new String(bytes, 1, 3, StandardCharsets.US_ASCII));
        assertTrue(small.isRecycled());
        // a size that never fits: the last bitmap that still has a pixel per side
        assertEquals(1, BitmapUtil.bmpCompress(noise(40, 3), 1).getHeight());
    }

    @Test
    public void errorPaths() throws Exception {
        HttpClient client = new HttpClient();
        // A 404 keeps its code and body, while getBitmap returns null for a missing picture.
        HttpResponse missing = client.get(base + "/missing");
        assertEquals(404, missing.getCode());
        assertEquals("no such page", missing.getBody());
        assertNull(BitmapUtil.getBitmap(base + "/missing.png"));
        server.stop(0);
        // Once the server is stopped, a failed connection gives code 0 rather than an exception.
        assertEquals(0, client.get(base + "/echo").getCode());
        assertEquals(0, client.postJson(base + "/echo", "{}").getCode());
        assertNull(BitmapUtil.getBitmap("file:///no/such/picture.png"));
    }
}

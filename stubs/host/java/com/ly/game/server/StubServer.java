// Stand-in for the company's servers that the SDK calls by name: the game center's mini-app info
// service (miniapp-api.example: /api/h5/getinfo and the games' icons) and the ad gateway's show
// report (gateway.example: /ad/show_upload, and the stand-in ads' pictures under /ads/). One HTTPS
// server on 127.0.0.1:443 answers for both names; runs point them here with -Djdk.net.hosts.file
// and trust its key store (-Dly.stub.keystore) with -Djavax.net.ssl.trustStore.
package com.ly.game.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    private static final String MINIAPP_HOST = "https://miniapp-api.example";
    /** The salt the SDK signs its show reports with (AdItemWrapper.upload). */
    private static final String SIGN_SALT = "YOUR_SIGN_SALT";

    /** The game center's mini apps: appId -> {appName, version}. */
    private static final Map<String, String[]> MINI_APPS = new HashMap<>();
    static {
        MINI_APPS.put("1001", new String[] {"Star Puzzle", "1.0.3"});
        MINI_APPS.put("1002", new String[] {"Tile Racer", "2.1.0"});
    }

    /** Every show report with a valid sign, its data decoded, in arrival order. */
    public static final List<JSONObject> showRecords = new CopyOnWriteArrayList<>();

    private static HttpsServer sServer;

    /** Starts the server once; later calls do nothing. */
    public static synchronized void start() {
        if (sServer != null) {
            return;
        }
        try {
            char[] password = "changeit".toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("ly.stub.keystore"))) {
                keyStore.load(in, password);
            }
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(keyStore, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keyManagerFactory.getKeyManagers(), null, null);

            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.createContext("/api/h5/getinfo", handler(StubServer::getInfo));
            server.createContext("/h5/", handler(StubServer::page));
            server.createContext("/ad/show_upload", handler(StubServer::showUpload));
            server.createContext("/ads/", handler(StubServer::adPicture));
            server.start();
            sServer = server;
            System.out.println("[server] listening on https://127.0.0.1:443");
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server cannot start", e);
        }
    }

    private interface Answer {
        void answer(HttpExchange exchange) throws Exception;
    }

    /** A request the answer cannot read gets 400. */
    private static HttpHandler handler(final Answer answer) {
        return exchange -> {
            try {
                answer.answer(exchange);
            } catch (Exception e) {
                System.out.println("[server] " + exchange.getRequestURI() + " -> 400 " + e);
                send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        };
    }

    /** {"appId":..} -> the mini app's info, or code 1 for an id not in the table. */
    private static void getInfo(HttpExchange exchange) throws Exception {
        String appId = new JSONObject(read(exchange)).optString("appId");
        String[] app = MINI_APPS.get(appId);
        JSONObject answer = new JSONObject();
        if (app == null) {
            answer.put("code", 1).put("msg", "no mini app " + appId);
        } else {
            String base = MINIAPP_HOST + "/h5/" + appId + "/";
            answer.put("code", 0).put("msg", "ok").put("data", new JSONObject()
                    .put("appId", appId).put("appName", app[0]).put("version", app[1])
                    .put("iconUrl", base + "icon.png").put("url", base + "index.html")
                    .put("down_url", ""));
        }
        System.out.println("[server] getinfo " + appId + " -> code " + answer.getInt("code"));
        send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A known game's files: /h5/<appId>/icon.png (the SDK's placeholder picture) and index.html. */
    private static void page(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        String[] app = parts.length == 4 ? MINI_APPS.get(parts[2]) : null;
        if (app != null && "icon.png".equals(parts[3])) {
            send(exchange, 200, "image/png", Files.readAllBytes(Paths.get("res/drawable/ly_icon.png")));
        } else if (app != null && "index.html".equals(parts[3])) {
            String html = "<html><head><title>" + app[0] + "</title></head><body>" + app[0] + "</body></html>";
            send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    /** An ad's icon or image, /ads/<placement>/<name>.png: the SDK's placeholder picture. */
    private static void adPicture(HttpExchange exchange) throws IOException {
        System.out.println("[server] ad picture " + exchange.getRequestURI());
        if (exchange.getRequestURI().getPath().endsWith(".png")) {
            send(exchange, 200, "image/png", Files.readAllBytes(Paths.get("res/drawable/ly_icon.png")));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    /** {"timestamp","data","sign"}: keeps the decoded data when sign = md5(data + salt + timestamp). */
    private static void showUpload(HttpExchange exchange) throws Exception {
        JSONObject request = new JSONObject(read(exchange));
        String data = request.optString("data");
        byte[] md5 = MessageDigest.getInstance("MD5").digest((data + SIGN_SALT + request.optLong("timestamp")).getBytes(StandardCharsets.UTF_8));
        String sign = String.format("%032x", new BigInteger(1, md5));
        int code = 1;
        if (sign.equals(request.optString("sign"))) {
            showRecords.add(new JSONObject(new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8)));
            code = 0;
        }
        System.out.println("[server] show_upload -> code " + code);
        send(exchange, 200, "application/json", new JSONObject().put("code", code).toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String read(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        return new String(body.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

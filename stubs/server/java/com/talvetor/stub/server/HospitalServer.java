// Stand-in of the hospital's server, for development and tests (the real server can't be had):
// a plain JDK HTTP server on the address of the app's setting assets/url.xml.
package com.talvetor.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talvetor.stub.server.HospitalEndpoints.Endpoint;
import com.talvetor.stub.server.HospitalEndpoints.Refusal;
import com.talvetor.stub.server.HospitalEndpoints.Reply;
import com.talvetor.stub.server.HospitalEndpoints.Request;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * The hospital's server as the app sees it: POST /api/&lt;name&gt; with a JSON body (multipart for
 * /api/upload) answered with the envelope {success, code, message, data}; GET /images/*,
 * /files/* (uploads) and /download/* (the app update). Endpoints the app posts as authed need the
 * "authentication" header of a session and, for JSON bodies, the "sign" header:
 * Base64(HmacSHA256(key = token, data = body text)).
 */
public final class HospitalServer {

    /**
     * Where the running server leaves its SMS inbox and feedback for lastCode() and feedbacks():
     * JDK types in the system properties, so that copies of this class in other class loaders
     * (each Robolectric sandbox has its own) reach the one server of the JVM.
     */
    private static final String INBOX = "com.talvetor.stub.server.inbox";
    private static final String FEEDBACK = "com.talvetor.stub.server.feedback";
    private static boolean started;

    private final HospitalData data;
    private final HospitalEndpoints endpoints;

    private HospitalServer(HospitalData data) {
        this.data = data;
        this.endpoints = new HospitalEndpoints(data);
    }

    /** Starts the server and blocks. */
    public static void main(String[] args) throws InterruptedException {
        ensureStarted();
        new CountDownLatch(1).await();
    }

    /** Starts the server once in this JVM; a port already bound is taken as the server already running. */
    public static synchronized void ensureStarted() {
        if (started) {
            return;
        }
        try {
            String base = serverUrl();
            URI uri = URI.create(base);
            HospitalServer server;
            try (InputStream seed = HospitalServer.class.getResourceAsStream("/hospital-data.json")) {
                server = new HospitalServer(new HospitalData(base, seed));
            }
            HttpServer http = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
            http.createContext("/api/", server::api);
            http.createContext("/images/", server::image);
            http.createContext("/files/", server::file);
            http.createContext("/download/", server::download);
            http.setExecutor(Executors.newFixedThreadPool(8, task -> {
                Thread thread = new Thread(task, "hospital-server");
                thread.setDaemon(true);
                return thread;
            }));
            http.start();
            HospitalData data = server.data;
            System.getProperties().put(INBOX, (Function<String, String>) mobile -> {
                synchronized (data) {
                    return data.lastCode(mobile);
                }
            });
            System.getProperties().put(FEEDBACK, (Supplier<List<String>>) () -> {
                synchronized (data) {
                    List<String> out = new ArrayList<>();
                    data.feedbacks.forEach(feedback -> out.add(feedback.toString()));
                    return out;
                }
            });
            log("listening on " + base);
        } catch (BindException e) {
            log("port in use: the hospital server is taken as already running");
        } catch (Exception e) {
            throw new IllegalStateException("hospital server did not start", e);
        }
        started = true;
    }

    /**
     * The verify code last sent to mobile, or null. Stands in for the phone's SMS inbox, since the
     * SMS gateway is a device. Reaches a server started in this JVM only.
     */
    @SuppressWarnings("unchecked")
    public static String lastCode(String mobile) {
        Object inbox = System.getProperties().get(INBOX);
        return inbox instanceof Function ? ((Function<String, String>) inbox).apply(mobile) : null;
    }

    /** The feedback stored so far, each a JSON text {contactId, checkCode, mobile, userId, time}. */
    @SuppressWarnings("unchecked")
    public static List<String> feedbacks() {
        Object feedback = System.getProperties().get(FEEDBACK);
        return feedback instanceof Supplier ? ((Supplier<List<String>>) feedback).get() : new ArrayList<>();
    }

    static void log(String message) {
        System.out.println("[hospital-server] " + message);
    }

    /** The base address the app uses: the setting's "release" element in release mode, else "debug". */
    private static String serverUrl() throws Exception {
        try (InputStream in = HospitalServer.class.getResourceAsStream("/assets/url.xml")) {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            String which = "release".equals(root.getAttribute("mode")) ? "release" : "debug";
            String url = root.getElementsByTagName(which).item(0).getTextContent().trim();
            return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        }
    }

    // ---- /api/<name> ----

    private void api(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/api/".length());
        byte[] raw = exchange.getRequestBody().readAllBytes();
        int status = 200;
        JSONObject reply;
        try {
            synchronized (data) {
                reply = call(name, exchange, raw).json;
            }
        } catch (Refusal refusal) {
            reply = failure(refusal.code, refusal.getMessage());
        } catch (Exception e) {
            log("/api/" + name + " failed: " + e);
            e.printStackTrace();
            status = 500;
            reply = failure(500, "服务器内部错误");
        }
        if (reply.optInt("code") == 404) {
            status = 404;
        }
        send(exchange, status, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private Reply call(String name, HttpExchange exchange, byte[] raw) throws Exception {
        Endpoint endpoint = endpoints.authed.get(name);
        boolean authed = endpoint != null;
        if (!authed) {
            endpoint = endpoints.open.get(name);
        }
        if (endpoint == null) {
            return Reply.failure(404, "接口不存在: " + name);
        }
        String token = exchange.getRequestHeaders().getFirst("authentication");
        JSONObject account = token == null ? null : data.sessions.get(token);
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        byte[] upload = null;
        JSONObject body;
        String text = new String(raw, StandardCharsets.UTF_8);
        if (contentType.startsWith("multipart/")) {
            upload = part(raw, contentType, "upload");
            body = new JSONObject();
        } else {
            try {
                body = text.trim().isEmpty() ? new JSONObject() : new JSONObject(text);
            } catch (Exception e) {
                throw new Refusal(400, "请求格式错误");
            }
        }
        if (authed) {
            if (account == null) {
                throw new Refusal(401, "请先登录");
            }
            if (upload == null && !signed(token, text, exchange.getRequestHeaders().getFirst("sign"))) {
                throw new Refusal(401, "请求签名无效，请重新登录");
            }
        }
        return endpoint.handle(new Request(body, account, account == null ? null : token,
                exchange.getRequestHeaders().getFirst("hospital"), upload));
    }

    /** Whether sign is Base64(HmacSHA256(key = token, data = body)), line breaks aside. */
    private static boolean signed(String token, String body, String sign) throws Exception {
        if (sign == null) {
            return false;
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(token.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        String expected = Base64.getEncoder().encodeToString(mac.doFinal(body.getBytes(StandardCharsets.UTF_8)));
        return MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8),
                sign.replaceAll("\\s", "").getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject failure(int code, String message) {
        try {
            return Reply.failure(code, message).json;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The bytes of the named part of a multipart/form-data body, or null. */
    private static byte[] part(byte[] body, String contentType, String name) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        byte[] boundary = ("--" + contentType.substring(at + 9).replace("\"", "").split(";")[0].trim())
                .getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        for (int start = indexOf(body, boundary, 0); start >= 0; ) {
            int next = indexOf(body, boundary, start + boundary.length);
            int headersEnd = indexOf(body, blank, start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                return null;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            if (headers.contains("name=\"" + name + "\"")) {
                int from = headersEnd + blank.length;
                int to = next - 2;
                byte[] out = new byte[Math.max(0, to - from)];
                System.arraycopy(body, from, out, 0, out.length);
                return out;
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- static content ----

    /** /images/<name>: a small picture coloured after its name, for photos and report images. */
    private void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/images/".length());
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65535f, 0.35f, 0.9f);
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) {
                image.setRGB(x, y, (x / 12 + y / 12) % 2 == 0 ? rgb : 0xffffff);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    /** /files/<name>: an uploaded file. */
    private void file(HttpExchange exchange) throws IOException {
        byte[] bytes;
        synchronized (data) {
            bytes = data.files.get(exchange.getRequestURI().getPath().substring("/files/".length()));
        }
        if (bytes == null) {
            send(exchange, 404, "text/plain; charset=utf-8", "文件不存在".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/octet-stream", bytes);
        }
    }

    /** /download/<apk>: the package of the latest version that /api/versionInfo names. */
    private void download(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/download/".length());
        if (!name.equals(data.version.optString("apkFile"))) {
            send(exchange, 404, "text/plain; charset=utf-8", "文件不存在".getBytes(StandardCharsets.UTF_8));
            return;
        }
        // The body is one line of text served as an Android package, so an app that installs or
        // inspects the download gets no valid archive here, unlike a real update package.
        String text = "stand-in package of version " + data.version.optString("versionName") + "\n";
        send(exchange, 200, "application/vnd.android.package-archive", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

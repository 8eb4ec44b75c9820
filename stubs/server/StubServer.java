/*
 * Stand-in for the app's own backend (the .ashx handlers and the /api services), which can't be had
 * here: a small JDK HttpServer on 127.0.0.1. A request for path P and action A (query or form field
 * "action", or the last path segment for /api/...) is answered with the file
 * stubs/server/data/<p>/<a>.json (path and action in lower case; "default.json" when there is no
 * action) where one exists. Every POST is recorded and, without a data file, answered
 * {"status":200,"msg":"提交成功"}. Anything else gets status 404 and a msg naming what is missing.
 * The login action sets a cookie. Tests may set an answer for one path and action with answer().
 * The same answers are served over https on a second port (a self-signed certificate for
 * 127.0.0.1 made with the JDK's keytool) for the /api services, which the app reaches by https.
 * The per-company hosts (https://<company code>.skyfiles.example/..., .boardhost.example, ...) reach
 * it through a third port, an http proxy that tunnels each CONNECT to the https port; the
 * certificate names those hosts too. A request with a "controller" field (the synchronization
 * handler's action=app&controller=...) is answered from <p>/<a>/<controller>.json.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    /** 一次请求: 方法、路径、action 和参数(查询串与表单合并) */
    public static class Call {
        public final String method, path, action;
        public final Map<String, String> params;

        Call(String method, String path, String action, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.action = action;
            this.params = params;
        }

        @Override
        public String toString() {
            return method + " " + path + " action=" + action + " " + params;
        }
    }

    /** 证书所列的名字: 本机与各公司域名 */
    private static final String NAMES = "IP:127.0.0.1,DNS:*.skyfiles.example,DNS:*.boardhost.example,"
            + "DNS:*.appserver.example,DNS:*.service-host.example,DNS:*.tenant.example,DNS:*.tenant-portal.example,"
            + "DNS:*.tenant-cloud.example,DNS:*.app-host.example,DNS:*.vendorcloud.example";

    /** 自签名证书所在的 PKCS12 文件 (名字随所列域名而变), 口令 changeit */
    public static final File KEYSTORE = new File(System.getProperty("java.io.tmpdir"),
            "cloudcubic-stub-" + Integer.toHexString(NAMES.hashCode()) + ".p12");

    private final HttpServer server;
    private final HttpsServer https;
    private final ServerSocket proxy;
    private final File data;
    private final List<Call> calls = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> answers = new ConcurrentHashMap<>();

    public StubServer(int port, File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", this::handle);
        https.start();
        proxy = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::tunnel, "stub-proxy");
        accept.setDaemon(true);
        accept.start();
    }

    /** CONNECT host:443 的请求都接到本机 https 端口 */
    private void tunnel() {
        while (!proxy.isClosed()) {
            try {
                Socket client = proxy.accept();
                StringBuilder head = new StringBuilder();
                InputStream in = client.getInputStream();
                for (int b; !head.toString().endsWith("\r\n\r\n") && (b = in.read()) >= 0; ) {
                    head.append((char) b);
                }
                Socket target = new Socket("127.0.0.1", httpsPort());
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                pipe(in, target.getOutputStream(), target);
                pipe(target.getInputStream(), client.getOutputStream(), client);
            } catch (IOException e) {
                // 代理已关闭
            }
        }
    }

    private static void pipe(InputStream from, OutputStream to, Socket close) {
        Thread t = new Thread(() -> {
            try (Socket ignored = close) {
                from.transferTo(to);
            } catch (IOException e) {
                // 连接已断开
            }
        }, "stub-proxy-pipe");
        t.setDaemon(true);
        t.start();
    }

    private static synchronized SSLContext sslContext() throws IOException {
        try {
            if (!KEYSTORE.isFile()) {
                Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                        "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=127.0.0.1",
                        "-ext", "SAN=" + NAMES, "-validity", "3650", "-storetype", "PKCS12",
                        "-keystore", KEYSTORE.getPath(), "-storepass", "changeit", "-keypass", "changeit")
                        .redirectErrorStream(true).start();
                p.getInputStream().readAllBytes();
                p.waitFor();
            }
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(KEYSTORE)) {
                ks.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "changeit".toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** 在空闲端口上启动, 数据取自 stubs/server/data */
    public static StubServer start() throws IOException {
        return new StubServer(0, new File(System.getProperty("stub.data", "stubs/server/data")));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** https 端口 (/api 服务) */
    public int httpsPort() {
        return https.getAddress().getPort();
    }

    /** 各公司域名所用的 http 代理端口 */
    public int proxyPort() {
        return proxy.getLocalPort();
    }

    /** http://127.0.0.1:port */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        https.stop(0);
        try {
            proxy.close();
        } catch (IOException e) {
            // 已关闭
        }
    }

    /** 该路径与 action 以后都答 json (测试用) */
    public void answer(String path, String action, String json) {
        answers.put(key(path, action), json);
    }

    public List<Call> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /** 最近一次对该路径(与 action, 可为 null)的 POST, 没有则 null */
    public Call lastPost(String path, String action) {
        List<Call> all = calls();
        for (int i = all.size() - 1; i >= 0; i--) {
            Call c = all.get(i);
            if (c.method.equals("POST") && c.path.equalsIgnoreCase(path)
                    && (action == null || action.equalsIgnoreCase(c.action))) {
                return c;
            }
        }
        return null;
    }

    private static String key(String path, String action) {
        return (path + "/" + (action == null || action.isEmpty() ? "default" : action)).toLowerCase();
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        // "//mobileHandle/..." (host + "/" + "/mobileHandle...") reads as an authority: fold it back
        if (ex.getRequestURI().getRawAuthority() != null) {
            path = "/" + ex.getRequestURI().getRawAuthority() + path;
        }
        Map<String, String> params = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), params);
        } else if (type.startsWith("multipart/")) {
            parts(body, type.substring(type.indexOf("boundary=") + 9), params);
        } else if (body.length > 0) {
            params.put("body", new String(body, StandardCharsets.UTF_8));
        }
        String action = params.get("action");
        if (action == null && path.toLowerCase().startsWith("/api/")) {
            action = path.substring(path.lastIndexOf('/') + 1);
            path = path.substring(0, path.lastIndexOf('/'));
        }
        if (action != null && params.get("controller") != null) {
            action = action + "/" + params.get("controller");
        }
        calls.add(new Call(method, path, action, params));

        String json = answers.get(key(path, action));
        if (json == null) {
            File f = new File(data, key(path, action).substring(1) + ".json");
            if (f.isFile()) {
                json = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            }
        }
        if (json == null && method.equals("POST")) {
            json = "{\"status\":200,\"msg\":\"提交成功\"}";
        }
        if (json == null) {
            json = "{\"status\":404,\"msg\":\"后台替身没有 " + path + (action == null ? "" : "?action=" + action) + " 的数据\"}";
        }
        if ("login".equalsIgnoreCase(action)) {
            ex.getResponseHeaders().add("Set-Cookie", "stub_session=" + System.nanoTime() + "; Path=/");
        }
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** 上传的各部分: 文件记为 "<n bytes>", 文本字段记其值 */
    private static void parts(byte[] body, String boundary, Map<String, String> into) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary.replace("\"", ""))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            boolean file = part.substring(0, head).contains("filename=");
            into.put(key, file ? "<" + value.length() + " bytes>"
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }
}
